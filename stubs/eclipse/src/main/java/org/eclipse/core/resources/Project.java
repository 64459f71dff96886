// Stand-in for the Eclipse IDE host: a project is a folder under the workspace folder.
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

class Project implements IProject {

	private final File folder;
	private final String name;

	Project(File folder, String name) {
		this.folder = folder;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean exists() {
		return folder.isDirectory();
	}

	public void create(IProgressMonitor monitor) throws CoreException {
		if (exists() || !folder.mkdirs())
			throw new CoreException("Cannot create project " + name + " at " + folder);
	}

	/**
	 * Only checks that the folder exists and ignores the monitor; unlike Eclipse, opening changes
	 * no project state.
	 */
	public void open(IProgressMonitor monitor) throws CoreException {
		if (!exists())
			throw new CoreException("Project " + name + " does not exist");
	}

	public IPath getLocation() {
		return new Path(folder.getPath());
	}
}
