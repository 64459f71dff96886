// Stand-in for the Eclipse IDE host: an installed plug-in, its files and its class path.
package org.osgi.framework;

import java.net.URL;

public interface Bundle {

	/** a file of the plug-in's folder, path relative to it; null if there is none */
	URL getEntry(String path);

	/** a resource from the plug-in's class path; null if there is none */
	URL getResource(String name);
}
