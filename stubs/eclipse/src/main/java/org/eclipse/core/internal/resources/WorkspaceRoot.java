// Stand-in for the Eclipse IDE host: the workspace root on a plain folder.
package org.eclipse.core.internal.resources;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class WorkspaceRoot implements IWorkspaceRoot {

	private final File folder;

	public WorkspaceRoot(File folder) {
		this.folder = folder;
	}

	public IProject getProject(String name) {
		return new Project(new File(folder, name), name);
	}

	public IPath getLocation() {
		return new Path(folder.getPath());
	}
}
