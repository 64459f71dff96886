// Stand-in for the Eclipse IDE host: the workspace is a plain folder, named by the system property osgi.instance.area.
package org.eclipse.core.resources;

import java.io.File;

/**
 * Gives the workspace. Its root is the folder named by the system property
 * {@code osgi.instance.area} (what the IDE's -data option sets), or ~/workspace when it is unset.
 */
public final class ResourcesPlugin {

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		String area = System.getProperty("osgi.instance.area",
				System.getProperty("user.home") + File.separator + "workspace");
		final IWorkspaceRoot root = new WorkspaceRoot(new File(area).getAbsoluteFile());
		return new IWorkspace() {
			public IWorkspaceRoot getRoot() {
				return root;
			}
		};
	}
}
