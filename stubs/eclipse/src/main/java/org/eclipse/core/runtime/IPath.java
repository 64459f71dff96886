// Stand-in for the Eclipse IDE host: a file system path; toString gives it as the system writes it.
package org.eclipse.core.runtime;

import java.io.File;

public interface IPath {

	File toFile();

	String toString();
}
