// Stand-in for the Eclipse IDE host: a failure of a workspace operation.
package org.eclipse.core.runtime;

public class CoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public CoreException(String message) {
		super(message);
	}
}
