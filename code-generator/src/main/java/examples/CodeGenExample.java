package examples;

import rensafen.Activator;
import rensafen.CodeGen.CodeGen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.host.Host;

/**
 * Does what the IDE does for the code generation action: starts the plug-in, points the workspace
 * at a folder and runs the generator on the diagrams of examples/diagrams (run from the repository
 * root). Then lists the files of the generated project.
 * <p>
 * Arguments: 1 (JADE) or 2 (JADE/CROS), and the workspace folder (default "workspace").
 */
public class CodeGenExample {

	public static void main(String[] args) throws Exception {
		int arch = args.length > 0 ? Integer.parseInt(args[0]) : 1;
		File workspace = new File(args.length > 1 ? args[1] : "workspace");

		Host.startPlugin(new Activator(), new File("code-generator"));
		Host.setWorkspace(workspace);
		new CodeGen().run("examples/diagrams", "SAR", arch);

		File project = new File(workspace, "SAR." + (arch == 1 ? "jade" : "jadecros"));
		List<String> files = new ArrayList<String>();
		list(project, "", files);
		Collections.sort(files);
		System.out.println("Generated in " + project + ":");
		for (String f : files)
			System.out.println("  " + f);
	}

	private static void list(File dir, String prefix, List<String> files) {
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File f : children) {
			if (f.isDirectory())
				list(f, prefix + f.getName() + "/", files);
			else
				files.add(prefix + f.getName() + " (" + f.length() + " bytes)");
		}
	}
}
