// Stand-in for the Eclipse IDE host: the outcome of an operation; the log prints it.
package org.eclipse.core.runtime;

public class Status implements IStatus {

	private final int severity;
	private final String pluginId;
	private final String message;
	private final Throwable exception;

	public Status(int severity, String pluginId, int code, String message, Throwable exception) {
		this.severity = severity;
		this.pluginId = pluginId;
		this.message = message;
		this.exception = exception;
	}

	public String toString() {
		return (severity == ERROR ? "ERROR " : "") + pluginId + ": " + message
				+ (exception != null ? " (" + exception + ")" : "");
	}
}
