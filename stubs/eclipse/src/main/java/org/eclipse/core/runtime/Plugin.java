// Stand-in for the Eclipse IDE host: a plug-in, started with its bundle; its log prints to System.err.
package org.eclipse.core.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class Plugin {

	private Bundle bundle;

	private final ILog log = new ILog() {
		public void log(IStatus status) {
			System.err.println(status);
		}
	};

	public void start(BundleContext context) throws Exception {
		bundle = context.getBundle();
	}

	public final Bundle getBundle() {
		return bundle;
	}

	public final ILog getLog() {
		return log;
	}
}
