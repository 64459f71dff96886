// Stand-in for the Eclipse IDE host: what a plug-in gets when it is started.
package org.osgi.framework;

public interface BundleContext {

	Bundle getBundle();
}
