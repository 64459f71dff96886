/*
 * Checks the Simple.xml scenario three ways: it loads with the expected agents, objects,
 * capabilities and attributes; a state saved to a temporary file loads back with the same objects
 * and agent positions; and the GUI's pause button starts, pauses and resumes agent turns. Each of
 * the first two tests loads into its own new Environment. The GUI test uses the shared
 * Environment.getEnvironment() instead, and it disables the agents and disposes the window at the
 * end.
 */
package edu.ellavo.cis.macr.simulator.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.display.GUIDisplay;
import edu.ellavo.cis.macr.simulator.display.PauseButton;
import edu.ellavo.cis.macr.simulator.object.ComplexObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.objects.Wall;
import edu.ellavo.cis.macr.simulator.objects.WeightObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Temperature;
import edu.ellavo.cis.macr.simulator.utils.XMLUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shipped scenario configs/Simple.xml (tests run in simulator, beside configs/).
 */
public class ScenarioTest {
	/**
	 * The path is relative to the working directory, so these tests only find the file when run
	 * from the simulator directory.
	 */
	private static final File SIMPLE = new File("../configs/Simple.xml");

	/**
	 * JUnit gives each test a fresh temporary directory and deletes it after the test.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private static IAgent agent(Environment environment, String name) {
		return environment.getAgent(StringIdentifier.getIdentifier(name));
	}

	@Test
	public void simpleScenarioLoads() {
		final Environment environment = new Environment();
		XMLUtils.loadFile(SIMPLE, environment);

		assertEquals(4, environment.getAgents().size());
		assertEquals(5, environment.getObjectsByClass(Wall.class).size());
		// 5 + 2 + 4 = 11 tangible objects in all, of which the 5 walls are counted above.
		assertEquals(5 + 2 + 4, environment.getTangibleObjects().size());

		final IAgent agent = agent(environment, "Random2");
		assertEquals(new LocationData(35, 5), agent.getActualLocation());
		assertNotNull(agent.getCapability(GPS.class));
		assertNotNull(agent.getCapability(HolonomicMovement.class));
		// Takes any one WeightObject; if the scenario had none, next() would throw
		// NoSuchElementException instead of failing an assertion.
		final WeightObject weight = (WeightObject) environment.getObjectsByClass(WeightObject.class).iterator().next();
		assertTrue(weight.hasAttribute(Temperature.class));
	}

	/** Each tangible object as class, name and cells, which a reload must give back. */
	private static Set<String> describe(Environment environment) {
		// A set makes the comparison independent of the order getTangibleObjects returns, but two
		// identical descriptions collapse into one.
		final Set<String> result = new HashSet<String>();
		for (TangibleObject object : environment.getTangibleObjects()) {
			String cells = object.getActualLocation().getX() + "," + object.getActualLocation().getY();
			// A complex object spans cells, so its end location is appended too; a wall from (0,0)
			// to (0,9) gives "0,0 0,9".
			if (object instanceof ComplexObject)
				cells += " " + ((ComplexObject) object).getActualEndLocation().getX() + "," + ((ComplexObject) object).getActualEndLocation().getY();
			result.add(object.getClass().getSimpleName() + " " + object.getObjectIdentifier() + " " + cells);
		}
		return result;
	}

	@Test
	public void savedEnvironmentLoadsBack() throws Exception {
		final Environment saved = new Environment();
		XMLUtils.loadFile(SIMPLE, saved);
		// The agent is moved before saving, so the check below shows that the saved file holds the
		// current position and not the one Simple.xml gives.
		agent(saved, "Random1").setActualLocation(new LocationData(6, 5));
		final File file = folder.newFile("saved.xml");

		saved.saveState(file);
		final Environment loaded = new Environment();
		loaded.loadState(file);

		assertEquals(describe(saved), describe(loaded));
		assertEquals(4, loaded.getAgents().size());
		assertEquals(new LocationData(6, 5), agent(loaded, "Random1").getActualLocation());
		assertNotNull(agent(loaded, "Random1").getCapability(GPS.class));
	}

	private static PauseButton findPauseButton(Container container) {
		// Depth-first search over the component tree; it returns the first PauseButton found, or
		// null when the tree has none.
		for (Component component : container.getComponents()) {
			if (component instanceof PauseButton)
				return (PauseButton) component;
			// Containers are searched recursively so a button nested inside panels is still found.
			if (component instanceof Container) {
				final PauseButton found = findPauseButton((Container) component);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static Set<LocationData> agentCells(Environment environment) {
		// Collapsing the positions into a set means two agents on the same cell count once; the
		// assertions only need to see whether the set changed.
		final Set<LocationData> result = new HashSet<LocationData>();
		for (IAgent agent : environment.getAgents())
			result.add(agent.getActualLocation());
		return result;
	}

	/** Needs a display (xvfb-run); skipped when headless. */
	@Test
	public void startPauseAndUnpauseButtonRunStopAndResumeTurns() throws Exception {
		// Without a display the test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final Environment environment = Environment.getEnvironment();
		XMLUtils.loadFile(SIMPLE, environment);
		final Set<LocationData> start = agentCells(environment);

		final GUIDisplay display = new GUIDisplay("Simple");
		final PauseButton button = findPauseButton(display);
		assertTrue(button.isEnabled());
		// invokeAndWait runs the click on the Swing event thread and blocks until the click is
		// handled, so the state checked next follows the click.
		SwingUtilities.invokeAndWait(button::doClick);
		// 500 ms gives the agents time to take turns; the assertion needs at least one agent to
		// have moved.
		Thread.sleep(500);
		assertNotEquals(start, agentCells(environment));

		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("Unpause", button.getText());
		// The short wait lets a turn that was already running finish before the paused snapshot is
		// taken.
		Thread.sleep(100);
		final Set<LocationData> paused = agentCells(environment);
		Thread.sleep(300);
		assertEquals(paused, agentCells(environment));

		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("Pause", button.getText());
		Thread.sleep(300);
		assertNotEquals(paused, agentCells(environment));
		// Disabling the agents stops their turns so they do not run on into later tests using the
		// same shared environment.
		environment.getAgents().forEach(IAgent::disable);
		display.dispose();
	}
}
