// Stand-in for the Eclipse IDE host: turns a plug-in URL into one java.net can open.
package org.eclipse.core.runtime;

import java.io.IOException;
import java.net.URL;

public final class FileLocator {

	private FileLocator() {
	}

	/**
	 * The stand-in's bundles hand out file: and jar: URLs already, which java.net opens as they
	 * are, so they resolve to themselves.
	 */
	public static URL resolve(URL url) throws IOException {
		if (url == null)
			throw new IOException("no such plug-in resource");
		return url;
	}
}
