// Stand-in for the Eclipse IDE host: a plug-in's log.
package org.eclipse.core.runtime;

public interface ILog {

	void log(IStatus status);
}
