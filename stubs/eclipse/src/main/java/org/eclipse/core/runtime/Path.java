// Stand-in for the Eclipse IDE host: a file system path.
package org.eclipse.core.runtime;

import java.io.File;

public class Path implements IPath {

	private final String path;

	public Path(String path) {
		this.path = path;
	}

	public File toFile() {
		return new File(path);
	}

	public String toString() {
		return path;
	}
}
