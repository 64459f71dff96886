// Stand-in for the Eclipse IDE host: what the IDE does before a plug-in's action runs.
package org.eclipse.host;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public final class Host {

	private Host() {
	}

	/** Points the workspace at folder, as the IDE's -data option does. */
	public static void setWorkspace(File folder) {
		System.setProperty("osgi.instance.area", folder.getAbsolutePath());
	}

	/**
	 * Starts the plug-in installed in folder: its entries are the folder's files and its resources
	 * come from the plug-in's class path.
	 */
	public static void startPlugin(final Plugin plugin, File folder) throws Exception {
		final File root = folder.getAbsoluteFile();
		final Bundle bundle = new Bundle() {
			public URL getEntry(String path) {
				File f = new File(root, path);
				try {
					return f.exists() ? f.toURI().toURL() : null;
				} catch (MalformedURLException e) {
					return null;
				}
			}

			public URL getResource(String name) {
				return plugin.getClass().getClassLoader().getResource(name);
			}
		};
		plugin.start(new BundleContext() {
			public Bundle getBundle() {
				return bundle;
			}
		});
	}
}
