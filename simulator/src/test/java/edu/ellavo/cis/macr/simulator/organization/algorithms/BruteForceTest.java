/*
 * Writes a three-agent scenario to a temporary file for each algorithm and loads it. It gives
 * every agent's organization model all three reasoning agents and runs the environment. On its
 * first turn, each Reorganizer asks the named algorithm to reorganize and stores the result in a
 * static map, keyed by the agent's contact information. The test polls that map until all three
 * results arrive and checks that every agent got the same expected assignments. The centralized
 * test also captures the Logger output and checks the combination count and the best score.
 */
package edu.ellavo.cis.macr.simulator.organization.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.agent.architecture.OrganizationModel;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.RoleImpl;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoalImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.AgentBody;
import edu.ellavo.cis.macr.simulator.agents.AgentsTest;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.Gripper;
import edu.ellavo.cis.macr.simulator.capabilities.Sonar;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.logging.ConsoleLog;
import edu.ellavo.cis.macr.simulator.logging.Logger;
import edu.ellavo.cis.macr.simulator.organization.AbstractReasoningAgent;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Both brute force algorithms, called by a minimal reasoning agent of each of three simulator agents
 * loaded from a scenario: Both has a gripper and a sonar, SonarOnly a sonar, Neither none of them.
 */
public class BruteForceTest {

	/**
	 * Capabilities are identified by the simulator's capability classes, while roles and goals are
	 * identified by string names.
	 */
	static final Capability GRIPPER = new CapabilityImpl(new ClassIdentifier<Gripper>(Gripper.class));
	static final Capability SONAR = new CapabilityImpl(new ClassIdentifier<Sonar>(Sonar.class));
	static final Role CARRIER = new RoleImpl(StringIdentifier.getIdentifier("Carrier"));
	static final Role LOOKOUT = new RoleImpl(StringIdentifier.getIdentifier("Lookout"));
	static final SpecificationGoal CARRY = new SpecificationGoalImpl(StringIdentifier.getIdentifier("Carry"));
	static final SpecificationGoal LOOK = new SpecificationGoalImpl(StringIdentifier.getIdentifier("Look"));
	/**
	 * The instance goals carry the parameters "victim" and "area", which appear in the expected
	 * assignments as Carry(victim) and Look(area).
	 */
	static final List<InstanceGoal<?, ?>> GOALS = Arrays.asList(
			CARRY.getInstanceGoal(CARRY, StringIdentifier.getIdentifier("carry1"), "victim"),
			LOOK.getInstanceGoal(LOOK, StringIdentifier.getIdentifier("look1"), "area"));

	/** The knowledge element's class: the carrier needs a gripper, the lookout a sonar. */
	public static class Knowledge extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>> {
		/**
		 * The scenario names this class by its binary name BruteForceTest$Knowledge in this
		 * package, so it stays a public static nested class with a no-argument constructor.
		 */
		public Knowledge() {
			super("Rescue");
			addCapabilities(Arrays.asList(GRIPPER, SONAR));
			addRoles(Arrays.asList(CARRIER, LOOKOUT));
			addSpecificationGoal(CARRY);
			addSpecificationGoal(LOOK);
			// The achieves scores give the expected total: Both as Carrier for Carry scores 1.0,
			// and Both and SonarOnly as Lookout for Look score 0.5 each, so the sum is 2.0.
			specifyAchievesRelation(CARRIER.getIdentifier(), CARRY.getIdentifier(), 1.0);
			specifyAchievesRelation(LOOKOUT.getIdentifier(), LOOK.getIdentifier(), 0.5);
			// With these requires relations only an agent with a gripper can be Carrier and only
			// one with a sonar can be Lookout, so Neither qualifies for nothing.
			specifyRequiresRelation(CARRIER.getIdentifier(), GRIPPER.getIdentifier());
			specifyRequiresRelation(LOOKOUT.getIdentifier(), SONAR.getIdentifier());
		}
	}

	/** The caller of reorganize: once, when the agent starts (and not again on its later turns). */
	public static class Reorganizer extends AbstractReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>> {
		/**
		 * Static and concurrent because the agents write to it on their turns while the test
		 * thread polls it; reorganize clears it before each load.
		 */
		static final Map<String, Collection<Assignment>> results = new ConcurrentHashMap<String, Collection<Assignment>>();
		private boolean called = false;

		public Reorganizer(String name, AgentBody body, Element organization) {
			super(name, body, organization);
		}

		@Override
		public void organizationCode() {
			// The flag confines reorganization to the first turn, so each agent stores exactly one
			// result.
			if (!called) {
				called = true;
				// The model's agents are copied into a new list before they are passed to the
				// algorithm.
				results.put(getContactInformation(), getAlgorithm().reorganize(getOrganizationModel(), GOALS,
						new ArrayList<Agent<?>>(getOrganizationModel().getAgents())));
			}
		}

		@Override
		public void updateAgentInformation() {
		}
	}

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit creates a new test instance for each test method, so each test loads into its own
	 * environment.
	 */
	private final Environment environment = new Environment();

	@After
	public void stop() throws InterruptedException {
		// Stops the agents after each test so they do not keep running into later tests.
		AgentsTest.stopAgents(environment);
	}

	/**
	 * The format slots are the implementation class, its int parameter and any extra parameter
	 * elements appended before the closing tag.
	 */
	private static final String CAPABILITY = "<capability package=\"edu.ellavo.cis.macr.simulator.capabilities\" type=\"%s\">"
			+ "<parameter type=\"int\">%s</parameter><parameter type=\"double\">0.0</parameter>%s</capability>";

	private static String agents(String algorithm, String capabilities, String name, int x) {
		return "<agents package=\"edu.ellavo.cis.macr.simulator.agents\" type=\"RandomMovingAgent\">"
				+ "<organization package=\"" + BruteForceTest.class.getPackage().getName() + "\" type=\"BruteForceTest$Reorganizer\">"
				+ "<knowledge package=\"" + BruteForceTest.class.getPackage().getName() + "\" type=\"BruteForceTest$Knowledge\"/>"
				+ "<algorithm package=\"" + BruteForceTest.class.getPackage().getName() + "\" type=\"" + algorithm + "\"/>"
				+ "</organization>" + capabilities + "<agent x=\"" + x + "\" y=\"5\">" + name + "</agent></agents>";
	}

	/** Loads the three agents, gives each model all three reasoning agents, and runs until all have reorganized. */
	private Collection<Collection<Assignment>> reorganize(String algorithm) throws Exception {
		Reorganizer.results.clear();
		final String gripper = String.format(CAPABILITY, "GripperImpl", "10", "");
		// The sonar gets one more double parameter than the gripper.
		final String sonar = String.format(CAPABILITY, "SonarImpl", "3", "<parameter type=\"double\">0.0</parameter>");
		final File scenario = folder.newFile(algorithm + ".xml");
		try (FileWriter writer = new FileWriter(scenario)) {
			// All three agents sit on row 5, at x = 2, 10 and 18.
			writer.write("<environment>" + agents(algorithm, gripper + sonar, "Both", 2) + agents(algorithm, sonar, "SonarOnly", 10)
					+ agents(algorithm, "", "Neither", 18) + "</environment>");
		}
		environment.loadState(scenario);
		final List<Agent<?>> reasoningAgents = new ArrayList<Agent<?>>();
		for (IAgent agent : environment.getAgents())
			reasoningAgents.add(agent.getReasoning());
		// Every model, including the agent's own, must hold all three agents before run(), since
		// the first turn already reorganizes.
		for (Agent<?> agent : reasoningAgents)
			((Reorganizer) agent).getOrganizationModel().addAgents(reasoningAgents);

		environment.run();
		// The loop polls for at most 100 × 50 ms = 5 s and stops early once three results are in.
		for (int i = 0; i < 100 && Reorganizer.results.size() < 3; i++)
			Thread.sleep(50);
		assertEquals(3, Reorganizer.results.size());
		return Reorganizer.results.values();
	}

	private Set<String> expected() {
		final Set<String> result = new HashSet<String>();
		result.add("<Both, Carrier, Carry(victim)>");
		result.add("<Both, Lookout, Look(area)>");
		result.add("<SonarOnly, Lookout, Look(area)>");
		return result;
	}

	private static Set<String> describe(Collection<Assignment> assignments) {
		final Set<String> result = new HashSet<String>();
		for (Assignment assignment : assignments)
			result.add(assignment.toString());
		// Comparing the set size with the collection size catches an assignment returned twice,
		// which the set would otherwise hide.
		assertEquals("no assignment twice: " + assignments, assignments.size(), result.size());
		return result;
	}

	@Test
	public void centralizedBruteForcePicksTheBestOafAndLogsIt() throws Exception {
		final StringBuilder log = new StringBuilder();
		// Log output is gathered into the builder so its text can be checked; the console log is
		// set again right after.
		Logger.setLog(log::append);
		final Collection<Collection<Assignment>> results = reorganize("CentralizedBruteForce");
		Logger.setLog(new ConsoleLog());

		// Neither lacks both required capabilities and gets no assignment
		for (Collection<Assignment> result : results)
			assertEquals(expected(), describe(result));
		final OrganizationModel<?, ?> model = ((Reorganizer) environment.getAgent(StringIdentifier.getIdentifier("Both")).getReasoning())
				.getOrganizationModel();
		assertEquals(1.0 + 0.5 + 0.5, model.oaf(), 1e-9);
		// 4 capable subsets for Both, 2 for SonarOnly, 1 (the empty one) for Neither
		assertTrue(log.toString(), log.toString().contains("Number Of Combinations = 8\n"));
		// The best score, 2.0, matches the oaf above.
		assertTrue(log.toString(), log.toString().contains("Best Assignment Set: (2.0)"));
	}

	/** The algorithm opens a window; needs a display (xvfb-run), skipped when headless. */
	@Test
	public void distributedBruteForceExchangesCapableSetsAndAgrees() throws Exception {
		// When headless the test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Each agent runs the algorithm itself, so all three results must equal the expected set
		// for the agents to agree.
		for (Collection<Assignment> result : reorganize("DistributedBruteForce"))
			assertEquals(expected(), describe(result));
	}
}
