/*
 * Loads each shipped agent scenario into a fresh environment, runs it, and checks the outcome
 * through the agents' actual cells and the Swing components in their windows. Windows are found by
 * agent name among the open frames, their components are collected depth-first, and painted()
 * turns grid cells back into offsets from the centre. await() polls a condition for about 5 s.
 * After each test, stopAgents() disables the agents, waits for their threads and disposes every
 * frame, so nothing carries into the next test.
 */
package edu.ellavo.cis.macr.simulator.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.environment.AbstractTerminationCriteria;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.objects.WeightObject;
import edu.ellavo.cis.macr.simulator.organization.algorithms.CentralizedBruteForce;
import edu.ellavo.cis.macr.simulator.organization.reasoning.NullOrg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Each agent of this module run from its shipped scenario configs/Agents-&lt;Name&gt;.xml (tests run in
 * simulator, beside configs/), as Start runs it, and its window read. Agents that open a window
 * need a display (xvfb-run); those tests are skipped when headless.
 */
public class AgentsTest {
	private final Environment environment = new Environment();

	@After
	public void stop() throws InterruptedException {
		stopAgents(environment);
	}

	/** Disables the environment's agents, waits for their threads and closes their windows. */
	public static void stopAgents(Environment environment) throws InterruptedException {
		// Agent threads are found by name, since each carries its agent's name; each join waits at
		// most 5 s before every frame is disposed.
		environment.getAgents().forEach(IAgent::disable);
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (environment.containsAgent(StringIdentifier.getIdentifier(thread.getName())))
				thread.join(5000);
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	private IAgent load(String agentClass, String agentName) {
		environment.loadState("../configs/Agents-" + agentClass + ".xml");
		return environment.getAgent(StringIdentifier.getIdentifier(agentName));
	}

	/** Whether every agent's thread has ended (it is named after the agent). */
	private boolean agentsEnded() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (environment.containsAgent(StringIdentifier.getIdentifier(thread.getName())))
				return false;
		return true;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// 200 tries 25 ms apart give about 5 s before the test fails.
		for (int i = 0; i < 200; i++) {
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	private static void headed() {
		// When no display is present, Assume skips the test instead of failing it.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	/** The components of the agent's window of that type, in the order they were added. */
	private static <T extends Component> List<T> window(String title, Class<T> type) {
		final List<T> result = new ArrayList<T>();
		for (Frame frame : Frame.getFrames())
			if (frame.isDisplayable() && frame.getTitle().equals(title))
				collect(frame, type, result);
		return result;
	}

	private static <T extends Component> void collect(Container container, Class<T> type, List<T> result) {
		for (Component component : container.getComponents()) {
			// A matching component is not searched further; other containers are descended into,
			// which keeps the order the components were added.
			if (type.isInstance(component))
				result.add(type.cast(component));
			else if (component instanceof Container)
				collect((Container) component, type, result);
		}
	}

	/** The cells of a (2r+1)-square grid window painted in other than white, as offsets from the centre. */
	private static Map<LocationData, Color> painted(String title, int range) {
		final List<JTextField> cells = window(title, JTextField.class);
		final Map<LocationData, Color> result = new HashMap<LocationData, Color>();
		// Index i maps to column i % (2r+1) and row i / (2r+1), each minus r. Index r(2r+2) is row
		// r, column r, the agent's own centre cell, so it is left out. For r = 4, index 40 is
		// (0,0) and 41 is (1,0).
		for (int i = 0; i < cells.size(); i++)
			if (!Color.white.equals(cells.get(i).getBackground()) && i != range * (2 * range + 2))
				result.put(new LocationData(i % (2 * range + 1) - range, i / (2 * range + 1) - range), cells.get(i).getBackground());
		return result;
	}

	private static Set<String> lines(JTextArea area) {
		// A set, so line order and duplicate lines do not matter.
		return new HashSet<String>(Arrays.asList(area.getText().split("\n")));
	}

	/** A move ends the turn when it is the second in the turn, so no agent goes more than one cell a turn; the criteria stop them after 30 turns. */
	@Test
	public void randomMovingAgentsStepAtMostOneFreeCellPerTurnUntilTerminated() throws Exception {
		load("RandomMovingAgent", "Random1");
		final List<Map<IAgent, LocationData>> turns = new ArrayList<Map<IAgent, LocationData>>();
		// Each check records every agent's actual cell. The criteria are met once 31 snapshots
		// exist, and the test later expects exactly 32, one more check after that.
		new AbstractTerminationCriteria(environment) {
			@Override
			public boolean isAccomplished() {
				final Map<IAgent, LocationData> cells = new HashMap<IAgent, LocationData>();
				for (IAgent agent : getAgents())
					cells.put(agent, agent.getActualLocation());
				turns.add(cells);
				return turns.size() > 30;
			}
		};

		environment.run();
		await(this::agentsEnded);

		final Set<LocationData> visited = new HashSet<LocationData>();
		// Between consecutive snapshots each agent moves at most one cell in Manhattan distance
		// and never stands on the inner wall, row 6 from x 10 to 20. More than 6 distinct cells
		// shows that they did move.
		for (int turn = 1; turn < turns.size(); turn++)
			for (IAgent agent : environment.getAgents()) {
				final LocationData before = turns.get(turn - 1).get(agent);
				final LocationData after = turns.get(turn).get(agent);
				assertTrue(before + " -> " + after, Math.abs(after.getX() - before.getX()) + Math.abs(after.getY() - before.getY()) <= 1);
				assertFalse("inner wall", after.getY() == 6 && after.getX() >= 10 && after.getX() <= 20);
				visited.add(after);
			}
		assertTrue(visited.size() > 6);
		assertEquals("stopped after the criteria were met", 32, turns.size());
	}

	@Test
	public void gpsAgentListsEachMoveAsBelievedAndAsRead() throws Exception {
		headed();
		final IAgent agent = load("GPSAgent", "GPS1");
		environment.run();
		// Waits on the actual cell, then on the last line of the second area, so both lists are
		// complete before they are read.
		await(() -> agent.getActualLocation().equals(new LocationData(12, 102)));

		final List<JTextArea> areas = window("GPS1", JTextArea.class);
		await(() -> areas.get(1).getText().endsWith("(11,102) -> (12,102)\n"));
		// The trailing newline leaves an empty last line, hence minus one. Believed moves start at
		// (0,0) and reads at (2,2), and they end the same 2 cells apart on each axis, (10,100)
		// against (12,102).
		assertEquals(110, areas.get(0).getLineCount() - 1);
		assertTrue(areas.get(0).getText().startsWith("(0,0) -> (0,1)\n"));
		assertTrue(areas.get(0).getText().endsWith("(9,100) -> (10,100)\n"));
		assertTrue(areas.get(1).getText().startsWith("(2,2) -> (2,3)\n"));
	}

	/** Boxed in by four weights, the agent cannot move and its sonar finds just those. */
	@Test
	public void sonarAgentPaintsTheCellsItsSonarFinds() throws Exception {
		headed();
		load("SonarAgent", "Sonar1");
		// Weights on the four neighbours of (8,6) box the agent in, so it cannot move, and its
		// sonar finds only those four, painted cyan in a radius-4 grid.
		for (int[] cell : new int[][] {{7, 6}, {9, 6}, {8, 5}, {8, 7}})
			environment.addTangibleObject(new WeightObject("Box" + cell[0] + cell[1], cell[0], cell[1]));
		environment.run();

		final Map<LocationData, Color> expected = new HashMap<LocationData, Color>();
		for (LocationData offset : Arrays.asList(new LocationData(-1, 0), new LocationData(1, 0), new LocationData(0, -1), new LocationData(0, 1)))
			expected.put(offset, Color.cyan);
		await(() -> expected.equals(painted("Sonar1", 4)));
	}

	@Test
	public void heatDetectingAgentPaintsTemperaturesInRed() throws Exception {
		headed();
		load("HeatDetectingAgent", "Heat1Detector");
		environment.run();

		final Map<LocationData, Color> expected = new HashMap<LocationData, Color>();
		expected.put(new LocationData(-4, 0), new Color(0.5f, 0, 0));
		expected.put(new LocationData(3, 6), new Color(0.5f, 0, 0));
		expected.put(new LocationData(2, -4), new Color(0.2f, 0, 0));
		expected.put(new LocationData(6, 0), new Color(1.0f, 0, 0));
		// The offsets lie in a radius-10 grid, 21 cells a side.
		await(() -> expected.equals(painted("Heat1Detector", 10)));
	}

	@Test
	public void rangeDetectingAgentListsTheDistanceToWhatItsSonarFinds() throws Exception {
		headed();
		load("RangeDetectingAgent", "Range1");
		environment.run();
		final JTextArea area = window("Range1", JTextArea.class).get(0);
		await(this::agentsEnded);

		final Set<String> lines = lines(area);
		// Lines use the agent's %f format. The cell (-4,-2) is hypot(4, 2) = √20 away, and (10,0)
		// must be missing because a weight stands before it.
		assertTrue(lines.contains(String.format("Distance (%d,%d):%f", 3, 0, 3.0)));
		assertTrue(lines.contains(String.format("Distance (%d,%d):%f", 0, 4, 4.0)));
		assertTrue(lines.contains(String.format("Distance (%d,%d):%f", -4, -2, Math.sqrt(20))));
		assertTrue(lines.contains(String.format("Distance (%d,%d):%f", 0, -7, 7.0)));
		assertFalse("behind the weight", lines.contains(String.format("Distance (%d,%d):%f", 10, 0, 10.0)));
	}

	@Test
	public void objectMovingAgentCarriesTheObjectBackBesideItsStart() throws Exception {
		final IAgent agent = load("ObjectMovingAgent", "Mover1");
		final IObject weight = environment.getObjectsByClass(WeightObject.class).iterator().next();
		// The scenario gives this agent a NullOrg reasoning agent with no algorithm.
		assertTrue(agent.getReasoning() instanceof NullOrg);
		assertNull(agent.getReasoning().getAlgorithm());
		environment.run();

		await(this::agentsEnded);
		// The weight ends at (6,5), one cell east of the agent at (5,5).
		assertEquals(new LocationData(6, 5), weight.getActualLocation());
		assertEquals(new LocationData(5, 5), agent.getActualLocation());
	}

	@Test
	public void communicatingAgentsShowWhatTheOthersBroadcast() throws Exception {
		headed();
		load("CommunicatingAgent", "Talker1");
		environment.run();
		final JTextArea area = window("Talker1", JTextArea.class).get(0);
		// Talker1 must see the third message from both other talkers and none of its own.
		await(() -> area.getText().contains("message 3 from Talker2") && area.getText().contains("message 3 from Talker3"));
		assertFalse(area.getText().contains("from Talker1"));
	}

	/** Its capabilities, attributes and reasoning agent (with its algorithm) all come from the scenario file. */
	@Test
	public void genericAgentListsItsCapabilitiesAndAttributes() throws Exception {
		headed();
		final IAgent agent = load("GenericAgent", "Generic1");
		assertTrue(agent.getReasoning() instanceof NullOrg);
		assertTrue(agent.getReasoning().getAlgorithm() instanceof CentralizedBruteForce);
		environment.run();
		final List<JTextArea> areas = window("Generic1", JTextArea.class);
		await(this::agentsEnded);

		// Both lists are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("Location", "Communication", "HolonomicMovement", "SteeredMovement", "GPS", "Sonar",
				"HeatSensor", "LaserRangeFinder", "Gripper")), lines(areas.get(0)));
		assertEquals(new HashSet<String>(Arrays.asList("Weight", "Temperature")), lines(areas.get(1)));
	}
}
