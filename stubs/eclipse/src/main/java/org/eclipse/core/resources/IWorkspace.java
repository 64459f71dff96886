// Stand-in for the Eclipse IDE host: the workspace, a plain folder.
package org.eclipse.core.resources;

public interface IWorkspace {

	IWorkspaceRoot getRoot();
}
