// Stand-in for the Eclipse IDE host: the workspace root folder and its projects (sub-folders).
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot {

	/** the project of that name, whether or not it exists yet */
	IProject getProject(String name);

	/** the absolute location of the workspace folder */
	IPath getLocation();
}
