// Stand-in for the Eclipse IDE host: the workspace root on a plain folder.
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

class WorkspaceRoot implements IWorkspaceRoot {

	private final File folder;

	WorkspaceRoot(File folder) {
		this.folder = folder;
	}

	public IProject getProject(String name) {
		return new Project(new File(folder, name), name);
	}

	public IPath getLocation() {
		return new Path(folder.getPath());
	}
}
