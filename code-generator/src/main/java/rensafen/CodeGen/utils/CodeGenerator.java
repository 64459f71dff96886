package rensafen.CodeGen.utils;

import rensafen.Activator;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.List;

import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.DefaultTemplateLexer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * the base class of the code generators. Care more about the strategies and use of string templates.
 * 
 *
 */
public abstract class CodeGenerator {

	/**
	 * this includes the workspace location
	 */
	protected final IWorkspaceRoot path;
	/**
	 * the project name
	 */
	protected final String name;
	
	/**
	 * the architecture selector
	 */
	protected final int arch;

	/**
	 * holds the schema need for the generator (some may not have all schema passed as parameter)
	 */
	protected Schema schema,schemaG,schemaA, schemaR;
	/**
	 * holds the leaf goals for plans-cum-capabilities
	 */
	protected List<List<Goal>> leaffGoals;
	String FileSeparator = Activator.getFileSeparator();
	/**
	 * the constructor for the code generator which takes the goal schema, agent schema and the resource
	 * schema as parameters.
	 * 
	 * @param goalSchema --- the schema of g
	 * @param agentSchema --- the schema of a
	 * @param resourceSchema --- the resource schema
	 * @param path --- the project workspace root
	 * @param projectName --- the project name
	 * @param architectureSelector --- an integer to differentiate the architecture for which the code is being generated
	 */
	public CodeGenerator(Schema goalSchema, Schema agentSchema, Schema resourceSchema, 
			IWorkspaceRoot path, String projectName, int architectureSelector) {
		schemaG = goalSchema;
		schemaA = agentSchema;
		schemaR= resourceSchema;
		this.path = path;
		name = projectName;
		arch = architectureSelector;
	}
	
	/**
	 * the constructor for the code generator  which takes the agent schema and the plans-cum-capabilities
	 * @param a --- the schema of a
	 * @param listofLeaffGoalsA --- list of the leaf goals of the agents (or list of list of goals)
	 * @param path --- the project workspace root
	 * @param projectName --- the project name
	 * @param architectureSelector --- an integer to differentiate the architecture for which the code is being generated
	 */
	public CodeGenerator(Schema a, List<List<Goal>> listofLeaffGoalsA,
			IWorkspaceRoot path, String projectName, int architectureSelector) {
		schemaA = a;
		leaffGoals = listofLeaffGoalsA;
		this.path = path;
		name = projectName;
		arch = architectureSelector;
	}
	/**
	 * the constructor for other code generators
	 * 
	 * @param s --- the schema of the model ==> g, a, or d
	 * @param path --- the project workspace root
	 * @param name --- the project name
	 * @param architectureSelector --- an integer to differentiate the architecture for which the code is being generated
	 */
	public CodeGenerator(Schema s, IWorkspaceRoot path, String name, int architectureSelector) {
		// Only schema is set; schemaG, schemaA, schemaR and leaffGoals stay null for generators
		// built this way.
		schema = s;
		this.path = path;
		this.name = name;
		arch = architectureSelector;
	}
	
	/**
	 * the constructor for the message code generator
	 * 
	 * @param path --- the project workspace root
	 * @param name --- the project name
	 * @param architectureSelector --- an integer to differentiate the architecture for which the code is being generated
	 */
	public CodeGenerator(IWorkspaceRoot path, String name, int architectureSelector) {
		// No schema is set, so a generator built this way must not read any schema field.
		this.path = path;
		this.name = name;
		arch = architectureSelector;
	}

	/**
	 * main generator method. All subclasses must implement this
	 */
	public abstract void generate();

	/**
	 * getter for the JavaTemplate
	 */
	@SuppressWarnings("unchecked")
	public StringTemplateGroup getTemplateGroup() throws IOException {
		Bundle bundle = Activator.getDefault().getBundle();
		// The group file is re-read and parsed on every call, so each generate fetches it only
		// once.
		URL url = FileLocator.resolve(bundle.getResource("templates/JavaTemplate.stg"));
		// DefaultTemplateLexer means the templates use $attribute$ delimiters.
		Reader in = new InputStreamReader(url.openStream());
		try {
			return new StringTemplateGroup(in,DefaultTemplateLexer.class);
		} finally {
			in.close();
		}
	}
	
	
	
	/**
	 * Method to write the code strings to the appropriate folder in Eclipse.
	 * 
	 * @param className --- class name 
	 * @param code --- constructed code
	 * @param dir --- the package to which it should be written
	 */
	protected void write(final String className, final String code,final String dir) {
		IWorkspaceRunnable op = new IWorkspaceRunnable() {
			
			public void run(IProgressMonitor monitor) {
				String archs = ""; //$NON-NLS-1$
				
				// Arch 1 gives the suffix jade and 2 gives jadecros; any other value leaves it
				// empty, so the project name ends in a bare dot. For project Demo, arch 2, dir
				// agents and class Foo, the file is Demo.jadecros/src/agents/Foo.java under the
				// workspace location.
				if (arch == 1) {
					archs = "jade"; //$NON-NLS-1$
				} else
				if (arch == 2) {
					archs = "jadecros"; //$NON-NLS-1$
				}
				
				
				IProject project;
				// If anything throws before the file is made, the error is logged and nothing is
				// written.
				String outFile=null;
				
				try {
					project = path.getProject(name + "." + archs); //$NON-NLS-1$
					if (!project.exists()) {
																											
						// Without an existing project the file is created straight on disk;
						// createNewFile throws IOException if the src or package folders are
						// missing.
						outFile = path.getLocation() + FileSeparator+name + "." + archs
						+ FileSeparator+"src" + FileSeparator+ dir + FileSeparator+className + ".java";
						
						File newFile = new File(outFile);
						if (!newFile.exists())
							newFile.createNewFile();
					
						
						
					} else {
					
					project.open(null);
					
					outFile = path.getLocation() + FileSeparator+name + "." + archs
					+ FileSeparator+"src" + FileSeparator+ dir + FileSeparator+className + ".java"; 							
				
					
					File newFile = new File(outFile);
					// createNewFile returns false for an existing file, so reruns still reach the
					// writer below and overwrite it.
					newFile.createNewFile();
					
					
				}
				} catch (Exception e) {IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
				Activator.getDefault().getLog().log(status); 
				return;
				}
				
				
				
				try {
					// FileWriter truncates any existing file and uses the platform default
					// encoding; writing through java.io does not refresh the workspace.
					Writer out = new BufferedWriter(new FileWriter(outFile));
					try {
						out.write(code);
					} finally {
						out.close();
					}
				
				} catch (IOException e) {
					IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
					Activator.getDefault().getLog().log(status); 
				}
				
			}
			
			
		};

		try {
			// Runs on the calling thread with no monitor rather than through the workspace, so no
			// workspace lock or batching applies.
			op.run(null);
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR,Activator.getDefault().PLUGIN_ID, 0,e.getMessage(), e); //$NON-NLS-1$
			Activator.getDefault().getLog().log(status); 
		} 
	}
}
