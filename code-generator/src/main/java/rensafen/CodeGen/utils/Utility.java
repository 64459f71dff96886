package rensafen.CodeGen.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates the generated Java project pci + "." + archs in the workspace, with the source package
 * folders the generators write into and the folders the jars are copied to; keeps its build path
 * (.classpath) and its run configuration (a .launch file starting the agents with jade.Boot).
 */
public class Utility {

	/**
	 * the folders of the generated project
	 */
	private static final String[] FOLDERS = { "src/goals", "src/agents", "src/organization", "src/domain",
			"src/actions", "src/capabilities", "src/behaviors", "src/messages", "lib.jade", "lib.extras",
			"configs" };

	/**
	 * the generated project
	 */
	public IProject javaProject;

	/**
	 * the jars on the project's build path
	 */
	private List<IPath> jars = new ArrayList<IPath>();

	public Utility(String pci, IProgressMonitor monitor, String archs) throws CoreException, IOException {
		javaProject = ResourcesPlugin.getWorkspace().getRoot().getProject(pci + "." + archs);
		javaProject.create(monitor);
		javaProject.open(monitor);
		for (String folder : FOLDERS)
			new File(javaProject.getLocation().toFile(), folder).mkdirs();
		writeClasspath(javaProject);
	}

	/**
	 * adds the jar to the project's build path
	 */
	public void addJar(IProject project, IPath jar) throws IOException {
		jars.add(jar);
		writeClasspath(project);
	}

	/**
	 * writes the run configuration that starts JADE with the given agents (" name:class ...")
	 */
	public void setDebug(String agents) throws IOException {
		write(javaProject, javaProject.getName() + ".launch",
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
						+ "<launchConfiguration type=\"org.eclipse.jdt.launching.localJavaApplication\">\n"
						+ "<stringAttribute key=\"org.eclipse.jdt.launching.PROJECT_ATTR\" value=\""
						+ escape(javaProject.getName()) + "\"/>\n"
						+ "<stringAttribute key=\"org.eclipse.jdt.launching.MAIN_TYPE\" value=\"jade.Boot\"/>\n"
						+ "<stringAttribute key=\"org.eclipse.jdt.launching.PROGRAM_ARGUMENTS\" value=\"-gui"
						+ escape(agents) + "\"/>\n" + "</launchConfiguration>\n");
	}

	private void writeClasspath(IProject project) throws IOException {
		String entries = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n"
				+ "\t<classpathentry kind=\"src\" path=\"src\"/>\n"
				+ "\t<classpathentry kind=\"con\" path=\"org.eclipse.jdt.launching.JRE_CONTAINER\"/>\n";
		for (IPath jar : jars)
			entries += "\t<classpathentry kind=\"lib\" path=\"" + escape(jar.toString()) + "\"/>\n";
		write(project, ".classpath", entries + "\t<classpathentry kind=\"output\" path=\"bin\"/>\n</classpath>\n");
	}

	private static void write(IProject project, String file, String text) throws IOException {
		Writer out = new FileWriter(new File(project.getLocation().toFile(), file));
		out.write(text);
		out.close();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
