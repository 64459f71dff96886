package rensafen;

import java.io.File;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "RensaFen";

	// The shared instance
	private static Activator plugin;

	/**
	 * Starts the plug-in and makes it the shared instance.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * the separator of the file system's paths ("/" or "\")
	 */
	public static String getFileSeparator() {
		return File.separator;
	}

	/**
	 * a file path with its URL-encoded spaces ("%20") turned back into spaces, so the file can be
	 * opened
	 */
	public static String getFileNoSpaces(String path) {
		return path.replace("%20", " ");
	}
}
