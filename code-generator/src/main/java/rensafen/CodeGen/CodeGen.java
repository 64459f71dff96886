/*
 * Sets up a workspace project and generates skeleton code into it from a folder of design-model
 * files. run reads every file in the folder, parses it, and keeps the schema of the diagram type
 * that matches its extension, setting a flag for each type it finds. If an agent model was found,
 * setJadeProcess first prepares the target project. The generators then run in a fixed order:
 * goal, agent and organization (only when agent, goal and role models all exist), domain,
 * capability, plan and messages. Errors are written to the plugin log instead of being thrown, and
 * a dialog reports the result.
 */
package rensafen.CodeGen;

import rensafen.Activator;
import rensafen.CodeGen.utils.AgentGenerator;
import rensafen.CodeGen.utils.CapabilityGenerator;
import rensafen.CodeGen.utils.CodeGenerator;
import rensafen.CodeGen.utils.DomainGenerator;
import rensafen.CodeGen.utils.GoalGenerator;
import rensafen.CodeGen.utils.MessageGenerator;
import rensafen.CodeGen.utils.OrgGenerator;
import rensafen.CodeGen.utils.PlanGenerator;
import rensafen.CodeGen.utils.Utility;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Holds per-call state in fields, so archs, set by one run, carries over to later calls on the
 * same instance.
 */
public class CodeGen {

	/**
	 * Suffix for the target project name and library layout, assigned by run from arch;
	 * setJadeProcess builds the project name as pci + "." + archs.
	 */
	private String archs;

	/**
	 * Reused handle for each placeholder file that setJadeProcess creates before copying content
	 * into it.
	 */
	private File file = null;

	/**
	 * Separator used for every filesystem path built here; the bundle URLs below use "/" instead.
	 */
	private String FileSeparator = Activator.getFileSeparator();

	/**
	 * Workspace root, looked up once when the instance is created; its location is the base of
	 * every target path, and each generator receives it.
	 */
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

	/*
	 * Generate Code
	 */
	public void run(String pluginPath, String pci, int arch) {

		// Only 1 and 2 assign archs; any other value leaves it as it was, which is null on a fresh
		// instance.
		if (arch == 1)
			archs = "jade";
		if (arch == 2)
			archs = "jadecros";

		System.out.println(pluginPath + " " + pci + " " + arch);

		// Any exception not caught inside this block is logged by the outer catch, and then
		// neither result dialog is shown.
		try {
			// if met is true will print a message informing the user about the
			// code generation process
			boolean met = false;
			// A schema stays null when no file with its extension is found, and only schemas whose
			// flag is set reach a generator. If two files share an extension, the one listed later
			// replaces the earlier, and listFiles gives no fixed order. listFiles returns null
			// when pluginPath is not a directory, so the loop throws and the outer catch logs it.
			Schema schemaG = null;
			Schema schemaA = null;
			Schema schemaR = null;
			Schema schemaP = null;
			Schema schemaD = null;
			Schema schemaC = null;
			// Holds one goal list per agent, in the order of schemaA.getChildren(); an agent whose
			// roles achieve no goal gets an empty list, so every agent finds its own list.
			List<List<Goal>> leaffGoals = new ArrayList<List<Goal>>();
			// leafGoalstmp is used to check for and to avoid redundancy such as
			// when two roles achieve the same goal.
			HashSet<Goal> leafGoalstmp = new HashSet<Goal>();
			boolean fGoal = false, fPlan = false, fRole = false, fAgent = false, fCap = false, fDomain = false;

			CodeGenerator generator = null;
			// get the selected project (pci) files
			File dir = new File(pluginPath);
			// open every file in the directory.
			for (File f : dir.listFiles()) {

				// Every file is handed to XMLParser before its extension is checked. A failure on
				// one file is logged, and the loop moves on to the next file.
				try {
					XMLParser parser = new XMLParser(
							Activator.getFileNoSpaces(f.getAbsolutePath()
									.toString()));
					// The extension is the text after the last dot in the full path, for example
					// "/m/x.goal" gives "goal". If there is no dot anywhere, lastIndexOf returns
					// -1 and the whole path becomes ext. A dot only in a folder name yields text
					// that includes the separator, so that file matches no type.
					String ext = f.toString().substring(
							f.toString().lastIndexOf(".") + 1,
							f.toString().length());

					//get CAPABILITY diagram objects 
					if (ext.equals("capability")) {
						schemaC = parser.getSchema(Schema.DiagramType.CAPABILITY);
						fCap = true;
					}
					
					//get DOMAIN diagram objects 
					if (ext.equals("domain")) {
						schemaD = parser.getSchema(Schema.DiagramType.DOMAIN);
						fDomain = true;
					}
					
					//get GOAL diagram objects 
					if (ext.equals("goal")) {
						schemaG = parser.getSchema(Schema.DiagramType.GOAL);
						fGoal = true;
					}

					//get AGENT diagram objects 
					if (ext.equals("agent")) {
						schemaA = parser.getSchema(Schema.DiagramType.AGENT);
						fAgent = true;
					}
					
					//get ROLE diagram objects 
					if (ext.equals("role")) {
						schemaR = parser.getSchema(Schema.DiagramType.ROLE);
						fRole = true;
					}
					
					//get PLAN diagram objects 
					if (ext.equals("plan")) {
						schemaP = parser.getSchema(Schema.DiagramType.PLAN);
						fPlan = true;
					}
					
				} catch (Exception ec) {
					Activator.getDefault();
					// Logging here instead of rethrowing lets the remaining files in the folder
					// still be read.
					IStatus status = new Status(IStatus.ERROR,
							"RensaFen", 0, ec.getMessage(), ec);
					Activator.getDefault().getLog().log(status);

				}
			}
			
			// set JadeProcess: jade jar files & dependencies
			if (fAgent)
				setJadeProcess(pluginPath, pci, schemaA, arch, archs);

			// Goal code needs only the goal schema, so it is generated even when the agent or role
			// model is absent.
			if (fGoal) {
				generator = new GoalGenerator(schemaG, root, pci, arch);
				if (generator != null)
					generator.generate();
				fGoal = true;
			}

			// Goals are reached only through agent PLAYS role and role ACHIEVES goal, so all three
			// models are needed before agent and organization code can be generated.
			if (fAgent && fGoal && fRole) {

				try {
					// j counts only Agent children, so index j is the agent's position among
					// agents. Because j always equals the list size, add(j, ...) appends.
					int j = 0;
					for (ModelElement a : schemaA.getChildren()) {
						if (a instanceof Agent) {
							// The set is reused for each agent. Duplicates collapse: an agent that
							// plays roles R1 and R2, both achieving goal G, gets G once. Its
							// iteration order is not fixed.
							leafGoalstmp.clear();

							if (((Agent) a).getSrcRelationships(
									Relationship.RelationshipType.PLAYS).size() > 0) {
								for (Relationship roles : ((Agent) a)
										.getSrcRelationships(Relationship.RelationshipType.PLAYS)) {

									// Each played role is looked up in the role schema by name, so
									// its ACHIEVES relationships come from the role diagram's
									// element. Every role with that name contributes goals.
									for (ModelElement r : schemaR.getChildren()) {
										if (r instanceof Role
												&& r.getName()
														.equals(
																((Role) roles
																		.getChild())
																		.getName())) {

											if (((Role) r)
													.getSrcRelationships(
															Relationship.RelationshipType.ACHIEVES)
													.size() > 0) {
												for (Relationship achieves : ((Role) r)
														.getSrcRelationships(Relationship.RelationshipType.ACHIEVES)) {

													// The cast fails if an ACHIEVES child is not a Goal.
													// The inner catch then logs the error and skips both
													// agent and organization generation.
													leafGoalstmp
															.add((Goal) achieves
																	.getChild());

												}

											}

										}
									}
								}
							}

							// Copying the set into a new list means the clear on the next agent
							// leaves stored lists unchanged.
							leaffGoals.add(j, new ArrayList<Goal>(leafGoalstmp));
							j++;
						}
					}

					/* Generate Agent Code */
					generator = new AgentGenerator(schemaA, leaffGoals, root, pci,
							arch);
					if (generator != null)
						generator.generate();

					/* Generate Organization Code */
					generator = new OrgGenerator(schemaG, schemaA, schemaR, root,
							pci, arch);
					if (generator != null)
						generator.generate();
				} catch (Exception e) {
					Activator.getDefault();
					// A failure in this block is logged, and domain, capability, plan and message
					// generation still run after it.
					IStatus status = new Status(IStatus.ERROR,
							"RensaFen", 0, e.getMessage(), e);
					Activator.getDefault().getLog().log(status);
				}

			}

			// Domain, capability and plan generation each depend only on their own schema and
			// flag, so each runs independently of the others.
			if (fDomain) {
				generator = new DomainGenerator(schemaD, root, pci, arch);
				if (generator != null)
					generator.generate();
			}

			if (fCap) {
				generator = new CapabilityGenerator(schemaC, root, pci, arch);
				if (generator != null)
					generator.generate();
			}

			/* Generate Plan Code */

			if (fPlan) {
				generator = new PlanGenerator(schemaP, root, pci, arch);
				if (generator != null)
					generator.generate();
				fPlan = false;
			}


			/* Generate Messages Code */
			generator = new MessageGenerator(root, pci, arch);
			// Message generation takes no schema and runs even when no model file was found.
			if (generator != null)
				generator.generate();
			// met becomes true only after message generation returns. An exception thrown before
			// this point goes to the outer catch instead.
			if (generator != null) {
				generator.generate();
				met = true;
			}
			
			/*
			 * Pop up a dialog assuring user of the generation of the jade file
			 * to the selected project (pci) or the user was failed in doing so
			 */
			if (met) {
				// No parent shell is given. arch 1 selects the JADE wording, and every other value
				// selects the JADE/CROS wording.
				MessageDialog
						.openInformation(
								null,
								"aT3 Code Generation Utility",
								arch == 1 ? "JADE-based skeleton code was generated"
										: "(JADE/CROS)-based skeleton code was generated");
			} else
				MessageDialog
						.openError(
								null,
								"aT3 Code Generation Utility",
								arch == 1 ? "JADE-based skeleton code was not generated"
										: "(JADE/CROS)-based skeleton code was not generated");
		}

		catch (Exception e) {
			Activator.getDefault();
			IStatus status = new Status(IStatus.ERROR, "RensaFen", 0,
					e.getMessage(), e);
			Activator.getDefault().getLog().log(status);
		}

	}

	/*
	 * set the project (pci) jade jar files and their dependencies by adding
	 * them to the Java build path
	 */
	private void setJadeProcess(String path, String pci, Schema schemaA,
			int arch, String archs) {
		try {
			// For example, pci "Rescue" with arch 2 gives project "Rescue.jadecros". All setup
			// below runs only when that project does not yet exist, so an existing project keeps
			// its libraries and build path unchanged.
			IProject p = root.getProject(pci + "." + archs);
			if (!p.exists()) {
				System.out.println(root.getLocation());
				// The information dialog is modal and blocks until the user dismisses it, so setup
				// starts only after that.
				MessageDialog.openInformation(null,
						"aT3 Code Genereation Utility",
						"This process would take a few seconds ...");
				// The monitor discards progress reports.
				IProgressMonitor monitor = new NullProgressMonitor();
				// Utility receives the same name parts, and its javaProject is the target of every
				// addJar call below.
				Utility utility = new Utility(pci, monitor, archs);
				/************** Adding Jar files ***************/
				/**** To lib.jade ****/
				try {
					// Each target file is created empty before its content is copied.
					// createNewFile throws IOException if the folder is missing, which jumps to
					// the catch and skips every remaining copy.
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.jade"
							+ FileSeparator + "jade.jar");
					file.createNewFile();
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.jade"
							+ FileSeparator + "http.jar");
					file.createNewFile();
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.jade"
							+ FileSeparator + "iiop.jar");
					file.createNewFile();
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.jade"
							+ FileSeparator + "jadeTools.jar");
					file.createNewFile();
					/**** To lib.extras ****/
					file = new File(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "google-collect-snapshot-20071022.jar");
					file.createNewFile();
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.extras"
							+ FileSeparator + "GoalModel.jar");
					file.createNewFile();
					file = new File(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "OrganizationModel.jar");
					file.createNewFile();
					file = new File(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "SimpleSimulatorToolkit.jar");
					file.createNewFile();
					// The two configuration files are prepared only for arch 2.
					if (arch == 2){
					file = new File(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "configs"
							+ FileSeparator + "SimpleSearch&RescueAgents.xml");
					file.createNewFile();
					file = new File(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "configs"
									+ FileSeparator
									+ "SimpleSearch&RescueEnvironment.xml");

					file.createNewFile();
					}
					// Source paths are resolved relative to this plugin's bundle root, with "/" as in any URL.
					URL installURL = Activator.getDefault().getBundle()
							.getEntry("/");
					// saveJarFiles overwrites each placeholder with the bundle entry of the same
					// relative name, resolved against the bundle root.
					saveJarFiles(new URL(installURL, "lib.jade"
							+ "/" + "jade.jar"), root.getLocation()
							+ FileSeparator + pci + "." + archs + FileSeparator
							+ "lib.jade" + FileSeparator + "jade.jar");
					saveJarFiles(new URL(installURL, "lib.jade"
							+ "/" + "http.jar"), root.getLocation()
							+ FileSeparator + pci + "." + archs + FileSeparator
							+ "lib.jade" + FileSeparator + "http.jar");
					saveJarFiles(new URL(installURL, "lib.jade"
							+ "/" + "iiop.jar"), root.getLocation()
							+ FileSeparator + pci + "." + archs + FileSeparator
							+ "lib.jade" + FileSeparator + "iiop.jar");
					saveJarFiles(new URL(installURL, "lib.jade"
							+ "/" + "jadeTools.jar"),
							root.getLocation() + FileSeparator + pci + "."
									+ archs + FileSeparator + "lib.jade"
									+ FileSeparator + "jadeTools.jar");
					saveJarFiles(
							new URL(
									installURL,
									"lib.extras"
											+ "/"
											+ "google-collect-snapshot-20071022.jar"),
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "google-collect-snapshot-20071022.jar");
					saveJarFiles(new URL(installURL, "lib.extras"
							+ "/" + "GoalModel.jar"), root
							.getLocation()
							+ FileSeparator
							+ pci
							+ "."
							+ archs
							+ FileSeparator
							+ "lib.extras"
							+ FileSeparator + "GoalModel.jar");
					saveJarFiles(new URL(installURL, "lib.extras"
							+ "/" + "OrganizationModel.jar"), root
							.getLocation()
							+ FileSeparator
							+ pci
							+ "."
							+ archs
							+ FileSeparator
							+ "lib.extras"
							+ FileSeparator + "OrganizationModel.jar");
					saveJarFiles(new URL(installURL, "lib.extras"
							+ "/" + "SimpleSimulatorToolkit.jar"),
							root.getLocation() + FileSeparator + pci + "."
									+ archs + FileSeparator + "lib.extras"
									+ FileSeparator
									+ "SimpleSimulatorToolkit.jar");
					// arch 2 copies the two configuration files and three more jars. The jars were
					// not pre-created, but opening a FileOutputStream creates them.
					if (arch == 2) {
						saveJarFiles(new URL(installURL, "configs"
								+ "/"
								+ "SimpleSearch&RescueAgents.xml"), root
								.getLocation()
								+ FileSeparator
								+ pci
								+ "."
								+ archs
								+ FileSeparator
								+ "configs"
								+ FileSeparator
								+ "SimpleSearch&RescueAgents.xml");
						saveJarFiles(new URL(installURL, "configs"
								+ "/"
								+ "SimpleSearch&RescueEnvironment.xml"), root
								.getLocation()
								+ FileSeparator
								+ pci
								+ "."
								+ archs
								+ FileSeparator
								+ "configs"
								+ FileSeparator
								+ "SimpleSearch&RescueEnvironment.xml");
						saveJarFiles(new URL(installURL, "lib.extras"
								+ "/" + "OrganizationSimulator.jar"),
								root.getLocation() + FileSeparator + pci + "."
										+ archs + FileSeparator + "lib.extras"
										+ FileSeparator
										+ "OrganizationSimulator.jar");
						saveJarFiles(
								new URL(
										installURL,
										"lib.extras" + "/"
												+ "OrganizationSimulatorExtra.jar"),
								root.getLocation() + FileSeparator + pci + "."
										+ archs + FileSeparator + "lib.extras"
										+ FileSeparator
										+ "OrganizationSimulatorExtra.jar");
						saveJarFiles(
								new URL(
										installURL,
										"lib.extras" + "/"
												+ "CROS-SimpleSearch&Rescue.jar"),
								root.getLocation() + FileSeparator + pci + "."
										+ archs + FileSeparator + "lib.extras"
										+ FileSeparator
										+ "CROS-SimpleSearch&Rescue.jar");

					}
				} catch (Exception e) {
					// A copy failure stops the remaining copies but not the build-path steps
					// below, which still add the same paths.
					MessageDialog
							.openError(
									null,
									"aT3 Code Generation Utility",
									e
											+ " "
											+ root.getLocation()
											+ pci
											+ "."
											+ archs
											+ FileSeparator
											+ "lib.jade"
											+ FileSeparator
											+ "jade.jar");
					System.out.println("Saving jar Files " + e);
				}
				// Jars are added in the same order they were copied. Classpath entries follow the
				// order of these calls.
				IPath jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.jade"
						+ FileSeparator + "jade.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.jade"
						+ FileSeparator + "http.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.jade"
						+ FileSeparator + "iiop.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.jade"
						+ FileSeparator + "jadeTools.jar");
				utility.addJar(utility.javaProject, jarfile);

				jarfile = new Path(
						root.getLocation()
								+ FileSeparator
								+ pci
								+ "."
								+ archs
								+ FileSeparator
								+ "lib.extras"
								+ FileSeparator
								+ "google-collect-snapshot-20071022.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.extras"
						+ FileSeparator + "GoalModel.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(
						root.getLocation()
								+ FileSeparator
								+ pci
								+ "."
								+ archs
								+ FileSeparator
								+ "lib.extras"
								+ FileSeparator
								+ "OrganizationModel.jar");
				utility.addJar(utility.javaProject, jarfile);
				jarfile = new Path(root.getLocation() + FileSeparator + pci
						+ "." + archs + FileSeparator + "lib.extras"
						+ FileSeparator + "SimpleSimulatorToolkit.jar");
				utility.addJar(utility.javaProject, jarfile);

				// arch 2 adds the three extra jars. After that, setDebug receives the agent list
				// built by setofAgents.
				if (arch == 2) {
					jarfile = new Path(root.getLocation() + FileSeparator + pci
							+ "." + archs + FileSeparator + "lib.extras"
							+ FileSeparator + "OrganizationSimulator.jar");
					utility.addJar(utility.javaProject, jarfile);
					jarfile = new Path(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "OrganizationSimulatorExtra.jar");
					utility.addJar(utility.javaProject, jarfile);
					jarfile = new Path(
							root.getLocation()
									+ FileSeparator
									+ pci
									+ "."
									+ archs
									+ FileSeparator
									+ "lib.extras"
									+ FileSeparator
									+ "CROS-SimpleSearch&Rescue.jar");
					utility.addJar(utility.javaProject, jarfile);
				}
				/************** Agent debug ***************/
				utility.setDebug(setofAgents(schemaA));
			}
		} catch (Exception e) {
			Activator.getDefault();
			// Errors from project setup are logged, and run continues with code generation.
			IStatus status = new Status(IStatus.ERROR, "RensaFen", 0,
					e.getMessage(), e);
			Activator.getDefault().getLog().log(status);
		}
	}

	/*
	 * get all the selected project (pci) agent names
	 */
	private String setofAgents(Schema schemaA) {
		// For each Agent child, appends a space, then name:agents.name. For example, agents Scout
		// and Medic give " Scout:agents.Scout Medic:agents.Medic". With no agents the result is
		// "".
		String agentNames = "";
		for (ModelElement a : schemaA.getChildren())
			if (a instanceof Agent)
				agentNames += " "
						+ a.getName()
						+ ":agents."
						+ a.getName();
		return agentNames;
	}

	/*
	 * Copy jar files from the internal jar files (of this plugin) to the
	 * selected project under (lib.jade and lib.extras folders)
	 */
	private void saveJarFiles(URL source, String location) throws Exception {
		// The source is opened before the try, so if openStream throws, nothing has been opened
		// that needs closing.
		InputStream is = null;
		FileOutputStream fos = null;
		is = source.openStream(); // throws an IOException
		// count ends as the number of bytes copied.
		int oneChar, count = 0;
		try {
			// FileOutputStream creates the file or truncates an existing one, so the copy replaces
			// the empty placeholder.
			fos = new FileOutputStream(location);

			// Bytes are read and written one at a time without buffering. read returns -1 at the
			// end of the stream.
			while ((oneChar = is.read()) != -1) {
				fos.write(oneChar);
				count++;

			}
		} finally {
			// The input is always closed. The output is closed only if it was opened.
			is.close();
			if (fos != null)
				fos.close();
		}

		// Reached only after a copy succeeds, so a failed copy prints no count.
		System.out.println(count + " byte(s) copied");

	}

}
