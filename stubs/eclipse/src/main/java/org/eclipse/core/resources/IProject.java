// Stand-in for the Eclipse IDE host: a workspace project, a sub-folder of the workspace folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject {

	String getName();

	/** true when the project's folder exists */
	boolean exists();

	/** creates the project's folder; fails if the project exists */
	void create(IProgressMonitor monitor) throws CoreException;

	/** opens the project; fails if it does not exist */
	void open(IProgressMonitor monitor) throws CoreException;

	IPath getLocation();
}
