package edu.ellavo.cis.macr.organization.model;

import static org.junit.Assert.assertEquals;

import edu.ellavo.cis.macr.organization.model.identifiers.IntegerIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.util.Arrays;

import org.junit.Test;

public class OrganizationTest {

	private final Organization<SpecificationGoal, InstanceGoal<?, ?>> organization = new Organization<>("test");
	private final SpecificationGoal search = new SpecificationGoalImpl(StringIdentifier.getIdentifier("search"));
	private final SpecificationGoal rescue = new SpecificationGoalImpl(StringIdentifier.getIdentifier("rescue"));
	private final Role searcher = new RoleImpl(StringIdentifier.getIdentifier("searcher"));
	private final Capability gps = new CapabilityImpl(StringIdentifier.getIdentifier("gps"));
	private final Capability sonar = new CapabilityImpl(StringIdentifier.getIdentifier("sonar"));

	public OrganizationTest() {
		organization.addSpecificationGoal(search);
		organization.addSpecificationGoal(rescue);
		organization.addRole(searcher);
		organization.addCapabilities(Arrays.asList(gps, sonar));
		organization.specifyAchievesRelation(StringIdentifier.getIdentifier("searcher"), StringIdentifier.getIdentifier("search"), 0.5);
		organization.specifyRequiresRelation(StringIdentifier.getIdentifier("searcher"), StringIdentifier.getIdentifier("gps"));
		organization.specifyRequiresRelation(StringIdentifier.getIdentifier("searcher"), StringIdentifier.getIdentifier("sonar"));
	}

	private static Agent<String> agent(final String name, final Capability... capabilities) {
		final Agent<String> agent = new AgentImpl<String>(StringIdentifier.getIdentifier(name));
		for (final Capability capability : capabilities) {
			agent.addPossesses(capability, 0.8);
		}
		return agent;
	}

	@Test
	public void rcfIsZeroUnlessTheRoleAchievesTheGoalAndTheAgentHasEveryRequiredCapability() {
		final InstanceGoal<?, ?> searchGoal = search.getInstanceGoal(search, new IntegerIdentifier(1), "area");
		final InstanceGoal<?, ?> rescueGoal = rescue.getInstanceGoal(rescue, new IntegerIdentifier(2), "area");

		assertEquals(0.8 * 0.8, searcher.rcf(agent("a", gps, sonar), searchGoal), 1e-9);
		assertEquals(0.0, searcher.rcf(agent("b", gps), searchGoal), 0.0);
		assertEquals(0.0, searcher.rcf(agent("c", gps, sonar), rescueGoal), 0.0);
		assertEquals(Arrays.asList(searcher), Arrays.asList(searchGoal.getAchievedBySet().toArray()));
	}

	@Test
	public void oafSumsAchievesScoreTimesRcfOverTheCurrentAssignments() {
		final InstanceGoal<?, ?> first = search.getInstanceGoal(search, new IntegerIdentifier(1), "north");
		final InstanceGoal<?, ?> second = search.getInstanceGoal(search, new IntegerIdentifier(2), "south");
		organization.addAssignments(Arrays.asList(new Assignment(agent("a", gps, sonar), searcher, first),
				new Assignment(agent("b", gps), searcher, second)));

		assertEquals(0.5 * 0.64, organization.oaf(), 1e-9);

		organization.clearAssignments();
		assertEquals(0.0, organization.oaf(), 0.0);
	}
}
