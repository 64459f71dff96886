/*
 * Generates the SAR project once per class from the full example diagrams into a temporary
 * workspace and checks the text of the generated sources against expected fragments. The
 * BeforeClass step fills the shared jade folder that most tests read. Other tests call run again
 * on copied or edited diagram folders, and each run points the host at a fresh workspace. The
 * roles test points the host back at the first workspace before it generates into it.
 */
package rensafen.CodeGen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import rensafen.Activator;
import rensafen.CodeGen.utils.RoleGenerator;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.host.Host;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the generators on the example diagrams (examples/diagrams) as the IDE's action does.
 */
public class CodeGenTest {

	/**
	 * Resolved against the working directory, so the diagrams are found only when the tests run
	 * from a folder that sits beside examples.
	 */
	static final File DIAGRAMS = new File("../examples/diagrams");

	/**
	 * One temporary folder for the whole class; each newFolder call gives a fresh subfolder, so
	 * separate runs never share a workspace and their projects cannot collide.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The src folder of the arch 1 project built from every example diagram; it is set once and
	 * shared by the tests that only read generated files.
	 */
	static File jade;

	@BeforeClass
	public static void generate() throws Exception {
		// The plug-in has to be started before CodeGen runs; "." is the plug-in folder here
		// because the tests run from inside the module.
		Host.startPlugin(new Activator(), new File("."));
		jade = run(DIAGRAMS, 1);
	}

	/** runs CodeGen for project SAR in a new workspace; gives the generated project's src folder */
	static File run(File diagrams, int arch) throws IOException {
		File workspace = tmp.newFolder();
		// CodeGen finds the workspace through the host, so this must come before run, and it
		// leaves the host on this workspace for later calls.
		Host.setWorkspace(workspace);
		new CodeGen().run(diagrams.getPath(), "SAR", arch);
		// Arch 1 gives SAR.jade and any other value SAR.jadecros; for example run(dir, 2) returns
		// workspace/SAR.jadecros/src.
		return new File(workspace, "SAR." + (arch == 1 ? "jade" : "jadecros") + "/src");
	}

	static String read(File src, String file) throws IOException {
		// Decodes with the platform default charset.
		return new String(Files.readAllBytes(new File(src, file).toPath()));
	}

	// goal types come from the diagram: a leaf, OR children (disjunctive), AND children (conjunctive)
	@Test
	public void goals() throws IOException {
		assertTrue(read(jade, "goals/SearchAndRescue.java").contains("goalType.CONJUNCTIVE"));
		assertTrue(read(jade, "goals/FindVictims.java").contains("goalType.DISJUNCTIVE"));
		String rescue = read(jade, "goals/RescueVictims.java");
		assertTrue(rescue.contains("public class RescueVictims extends GoalSpecification"));
		assertTrue(rescue.contains("goalType.LEAF") && rescue.contains("public String victim;"));
	}

	@Test
	public void agents() throws IOException {
		// (?s) lets . span newlines; the alternation accepts the two leaf goals in either order,
		// since their order in the generated list is not fixed.
		assertTrue(read(jade, "agents/RescueAgent1.java").matches(
				"(?s).*public class RescueAgent1 extends Agent.*\"(RescueVictims|ReportResults)\", \"(RescueVictims|ReportResults)\".*"));
		assertTrue(read(jade, "agents/SearchAgent2.java").matches("(?s).*\"(SweepArea|ScanArea)\", \"(SweepArea|ScanArea)\".*"));
	}

	@Test
	public void organization() throws IOException {
		String org = read(jade, "organization/Organization.java");
		// Expected text has no space after commas, so any change to the generator's formatting
		// breaks these checks.
		assertTrue(org.contains("goalTree.addChildren(FindVictims,SweepArea);"));
		assertTrue(org.contains("goalTree.addPrecedes(FindVictims,ReportResults);"));
		assertTrue(org.contains("Rescuer.addAchieves(RescueVictims,1.0);"));
		assertTrue(org.contains("agentModel.setCapableOf(RescueAgent1,Reporter);"));
		// a trigger is a positive event, a negative trigger a negative one
		assertTrue(org.contains("goalTree.addTriggers(SweepArea,RescueVictims,new EventSpec(\"found\",new FormalParameters("
				+ "new ParameterPair(\"victim\",VARCHAR.class.getClass())),EventSpec.eventType.POSITIVE));"));
		// NEGITIVE is spelled as the EventSpec enum constant is.
		assertTrue(org.contains("new EventSpec(\"falseAlarm\",new FormalParameters(new ParameterPair(\"victim\",VARCHAR.class"
				+ ".getClass())),EventSpec.eventType.NEGITIVE));"));
		// In arch 1 the event model is its own class rather than a field of Organization; arch 2
		// adds the field, as the last arch test checks.
		assertFalse(org.contains("eventModel"));
		assertTrue(read(jade, "organization/EventModel.java").contains("public class EventModel"));
	}

	@Test
	public void domain() throws IOException {
		assertTrue(read(jade, "domain/Rover.java").contains("public class Rover extends Robot"));
		String area = read(jade, "domain/Area.java");
		// One association in the domain diagram gives a field on each end, Area pointing to Robot
		// and Robot to Area.
		assertTrue(area.contains("public int width;") && area.contains("public Robot association1;"));
		assertTrue(read(jade, "domain/Robot.java").contains("public Area association1;"));
	}

	@Test
	public void capabilities() throws IOException {
		assertTrue(read(jade, "capabilities/HeatSensor.java").contains("public class HeatSensor extends Sensor"));
		assertTrue(read(jade, "capabilities/RescueKit.java").contains("protected final Gripper composite1 = new Gripper();"));
		assertTrue(read(jade, "capabilities/HolonomicMovement.java").contains("protected final actions.Move action1"));
		assertTrue(read(jade, "actions/Move.java").contains("public boolean moveTo(int x, int y) {"));
	}

	@Test
	public void plans() throws IOException {
		String plan = read(jade, "behaviors/RescueVictimsFSMBehaviour.java");
		assertTrue(plan.contains("registerFirstState(new StartFSMBehaviour(a), Start_state);"));
		assertTrue(plan.contains("private static final int CarryVictim_to_End = 4;"));
		assertTrue(plan.contains("registerTransition(WaitForReport_state,GoToVictim_state,WaitForReport_to_GoToVictim);"));
		String carry = read(jade, "behaviors/CarryVictimFSMBehaviour.java");
		assertTrue(carry.contains("held = pickUp(victim);") && carry.contains("if(held){"));
		assertTrue(read(jade, "behaviors/WaitForReportFSMBehaviour.java").contains("// receive found(victim,x,y) from SearchAgent1"));
	}

	@Test
	public void roles() throws Exception {
		Schema roles = new XMLParser(new File(DIAGRAMS, "sar.role").getPath()).getSchema(Schema.DiagramType.ROLE);
		// jade is workspace/SAR.jade/src, so two parents up is the first workspace; later run
		// calls moved the host elsewhere, so it must be set again before RoleGenerator writes.
		Host.setWorkspace(jade.getParentFile().getParentFile());
		new RoleGenerator(roles, ResourcesPlugin.getWorkspace().getRoot(), "SAR", 1).generate();
		assertTrue(read(jade, "organization/Searcher.java").contains("public class Searcher"));
	}

	@Test
	public void arch2WritesTheJadeCrosProject() throws IOException {
		File cros = run(DIAGRAMS, 2);
		assertTrue(read(cros, "organization/Organization.java").contains("public final EventModel eventModel"));
		assertTrue(new File(cros, "goals/SweepArea.java").exists());
	}

	// rules the generators rest on

	/** copies the example diagrams of the given kinds to a new folder */
	static File diagrams(String... kinds) throws IOException {
		// The diagrams are copied into a fresh folder, so tests can add or edit files without
		// touching the shared examples; a missing kind makes Files.copy throw.
		File dir = tmp.newFolder();
		for (String kind : kinds)
			Files.copy(new File(DIAGRAMS, "sar." + kind).toPath(), new File(dir, "sar." + kind).toPath());
		return dir;
	}

	// agents and organization need the agent, goal and role diagrams; the others run on their own
	@Test
	public void missingRoleDiagramSkipsAgentsAndOrganization() throws IOException {
		File src = run(diagrams("goal", "agent", "domain", "capability", "plan"), 1);
		assertTrue(new File(src, "goals/SweepArea.java").exists());
		assertTrue(new File(src, "domain/Area.java").exists());
		assertTrue(new File(src, "capabilities/Sonar.java").exists());
		assertTrue(new File(src, "behaviors/RescueVictimsFSMBehaviour.java").exists());
		assertTrue(new File(src, "messages/Message.java").exists());
		// The agents folder always exists because Utility creates it with the project, so list()
		// gives an array here and only emptiness is checked.
		assertFalse(new File(src, "agents").list().length > 0);
		assertFalse(new File(src, "organization/Organization.java").exists());
	}

	// an agent whose roles achieve no goal gets no goals, and the agents after it keep their own
	@Test
	public void agentWithoutGoalsLeavesTheOthersTheirGoals() throws IOException {
		File dir = diagrams("goal", "role");
		String agents = new String(Files.readAllBytes(new File(DIAGRAMS, "sar.agent").toPath()));
		Files.write(new File(dir, "sar.agent").toPath(),
				agents.replace("<agent id=\"a1\"", "<agent id=\"a0\" name=\"Idle\"/>\n  <agent id=\"a1\"").getBytes());
		File src = run(dir, 1);
		// The two spaces come from the generator joining an empty goal list.
		assertTrue(read(src, "agents/Idle.java").contains("LEAF_GOALS = {  };"));
		assertTrue(read(src, "agents/SearchAgent1.java").contains("\"SweepArea\"")
				|| read(src, "agents/SearchAgent1.java").contains("\"ScanArea\""));
		assertTrue(read(src, "agents/RescueAgent1.java").contains("\"RescueVictims\""));
	}

	// a trigger of a goal without parameters gives an empty parameter list
	@Test
	public void triggersOfAGoalWithoutParameters() throws IOException {
		File dir = diagrams("agent", "role");
		String goals = new String(Files.readAllBytes(new File(DIAGRAMS, "sar.goal").toPath()));
		// The added relationships name no parameters, so both events are expected with an empty
		// FormalParameters().
		Files.write(new File(dir, "sar.goal").toPath(), goals.replace("</diagram>",
				"<relationship type=\"TRIGGERS\" from=\"g4\" to=\"g3\" event=\"done\"/>\n"
						+ "<relationship type=\"NEGATIVE_TRIGGERS\" from=\"g5\" to=\"g3\" event=\"undone\"/></diagram>").getBytes());
		String org = read(run(dir, 1), "organization/Organization.java");
		assertTrue(org.contains("new EventSpec(\"done\",new FormalParameters(),EventSpec.eventType.POSITIVE)"));
		assertTrue(org.contains("new EventSpec(\"undone\",new FormalParameters(),EventSpec.eventType.NEGITIVE)"));
	}

	// each start state gets its own class and the first one starts the machine; names lose their spaces
	@Test
	public void planWithTwoStartStates() throws IOException {
		File dir = diagrams("agent");
		// The plan is written inline with two start states and an end state whose names contain
		// spaces; the plan class is named after its goal, G, giving GFSMBehaviour.
		Files.write(new File(dir, "p.plan").toPath(), ("<diagram type=\"plan\" name=\"P\"><goal id=\"g\" name=\"G\"/>"
				+ "<startState id=\"s0\" name=\"Start\"/><startState id=\"s1\" name=\"Wake Up\"/><endState id=\"s2\" name=\"All Done\"/>"
				+ "<relationship type=\"TRANSITION\" from=\"s0\" to=\"s2\"/><relationship type=\"TRANSITION\" from=\"s1\" to=\"s2\"/>"
				+ "</diagram>").getBytes());
		File src = run(dir, 1);
		assertTrue(read(src, "behaviors/StartFSMBehaviour.java").contains("class StartFSMBehaviour"));
		assertTrue(read(src, "behaviors/WakeUpFSMBehaviour.java").contains("class WakeUpFSMBehaviour"));
		String plan = read(src, "behaviors/GFSMBehaviour.java");
		// Only the first start state is registered as the first state; the second is registered as
		// an ordinary state.
		assertTrue(plan.contains("registerFirstState(new StartFSMBehaviour(a), Start_state);"));
		assertTrue(plan.contains("registerState(new WakeUpFSMBehaviour(a), WakeUp_state);"));
		// The transition constant joins the space-free state names: "Wake Up" to "All Done" gives
		// WakeUp_to_AllDone.
		assertTrue(plan.contains("registerTransition(WakeUp_state,AllDone_state,WakeUp_to_AllDone);"));
		assertTrue(plan.contains("private static final String AllDone_state"));
	}
}
