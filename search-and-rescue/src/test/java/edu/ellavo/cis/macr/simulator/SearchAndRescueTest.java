/*
 * Loads the shipped environment and agent configurations from ../configs and runs the environment.
 * Each test then polls until the victims reach the expected cells or the searcher stops. Checks
 * cover final positions, agent liveness and, in the first test, captured console lines. The @After
 * hook restores System.out, disables every agent, and joins threads whose names match agent
 * identifiers.
 */
package edu.ellavo.cis.macr.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.objects.VictimObject;
import edu.ellavo.cis.macr.simulator.organization.knowledge.SARKnowledge;
import edu.ellavo.cis.macr.simulator.organization.reasoning.AssignmentOrg;
import edu.ellavo.cis.macr.simulator.utils.XMLUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/**
 * The shipped search and rescue scenario (configs/SimpleSearch&RescueEnvironment.xml and
 * configs/SimpleSearch&RescueAgents.xml; tests run in search-and-rescue, beside configs/).
 */
public class SearchAndRescueTest {
	private final Environment environment = new Environment();
	private final PrintStream console = System.out;

	@After
	public void stopAgents() throws InterruptedException {
		System.setOut(console);
		// Agents are disabled before their threads are joined, with at most five seconds of
		// waiting per thread.
		environment.getAgents().forEach(IAgent::disable);
		// A thread counts as an agent thread when its name is an identifier the environment
		// contains.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (environment.containsAgent(StringIdentifier.getIdentifier(thread.getName())))
				thread.join(5000);
	}

	/**
	 * Collects the actual cells holding VictimObjects. Being a set, two victims in one cell count
	 * once.
	 */
	private Set<LocationData> victimCells() {
		final Set<LocationData> cells = new HashSet<LocationData>();
		for (IObject victim : environment.getObjectsByClass(VictimObject.class))
			cells.add(victim.getActualLocation());
		return cells;
	}

	@Test
	public void searcherReportsVictimsAndRescuerCarriesThemBack() throws InterruptedException {
		XMLUtils.loadFile("../configs/SimpleSearch&RescueEnvironment.xml", environment);
		XMLUtils.loadFile("../configs/SimpleSearch&RescueAgents.xml", environment);
		final IAgent searcher = environment.getAgent(StringIdentifier.getIdentifier("SearchAgent1"));
		final IAgent rescuer = environment.getAgent(StringIdentifier.getIdentifier("RescueAgent1"));
		assertTrue(searcher.getReasoning() instanceof AssignmentOrg);
		assertEquals(SARKnowledge.class, ((AssignmentOrg) rescuer.getReasoning()).getOrganizationModel().getClass());
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Autoflush is on, so printed lines reach the buffer without an explicit flush.
		System.setOut(new PrintStream(output, true));

		// the victims end up stacked beside the rescuer's start (110,14), one row lower each
		final Set<LocationData> rescued = new HashSet<LocationData>();
		// Five expected cells, (111,10) through (111,14).
		for (int y = 10; y <= 14; y++)
			rescued.add(new LocationData(111, y));
		environment.run();
		// Polls every 100 ms, up to 300 times (about 30 seconds), and stops early once the cells
		// match.
		for (int i = 0; i < 300 && !victimCells().equals(rescued); i++)
			Thread.sleep(100);
		// An extra 200 ms lets trailing output arrive before capture stops.
		Thread.sleep(200);
		System.setOut(console);

		assertEquals(rescued, victimCells());
		assertEquals(new LocationData(110, 10), rescuer.getActualLocation());
		assertFalse(searcher.isAlive());
		assertEquals(new LocationData(105, 50), searcher.getActualLocation());
		final String lines = output.toString();
		assertTrue(lines.contains("VictimFound @ (38,47)"));
		assertTrue(lines.contains("performative:RESCUE, content:HeatReading[0.200000,(38,47)]"));
		assertTrue(lines.contains("performative:SEARCH_COMPLETED"));
		// Counts the occurrences of "Grabbing @" as split pieces minus one; the test expects five.
		assertEquals(5, lines.split("Grabbing @").length - 1);
	}

	@Test
	public void searcherCompletesWhenOneCallReportsTwoVictimsPastFive() throws InterruptedException {
		XMLUtils.loadFile("../configs/SimpleSearch&RescueEnvironment.xml", environment);
		XMLUtils.loadFile("../configs/SimpleSearch&RescueAgents.xml", environment);
		// sensed in the same call as Victim5 (88,33), so the reported count goes from four to six
		environment.addTangibleObject(new VictimObject("Victim6", 89, 36));
		final IAgent searcher = environment.getAgent(StringIdentifier.getIdentifier("SearchAgent1"));
		environment.run();
		// Waits up to about 10 seconds for the searcher to stop.
		for (int i = 0; i < 100 && searcher.isAlive(); i++)
			Thread.sleep(100);
		assertFalse(searcher.isAlive());
		assertEquals(new LocationData(105, 50), searcher.getActualLocation());
	}
}
