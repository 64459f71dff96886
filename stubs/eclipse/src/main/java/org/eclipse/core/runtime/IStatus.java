// Stand-in for the Eclipse IDE host: the outcome of an operation, as written to the log.
package org.eclipse.core.runtime;

public interface IStatus {

	int ERROR = 4;
}
