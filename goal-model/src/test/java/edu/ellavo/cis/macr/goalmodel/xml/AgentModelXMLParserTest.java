/*
 * Reads the search and rescue role and agent diagrams against the parsed goal tree and checks the
 * roles, the achieves links written back onto goal specifications, the organization's
 * capabilities, and which capabilities each agent possesses.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

public class AgentModelXMLParserTest {

	@Test
	public void readsAnOrganizationFromRoleAndAgentDiagrams() throws Exception {
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>("../examples/diagrams/sar.goal");
		Organization<GoalSpecification, GoalInstance> organization = AgentModelXMLParser.getOrganization(tree,
				"../examples/diagrams/sar.agent", "../examples/diagrams/sar.role");

		assertEquals("[Searcher, Rescuer, Reporter]", organization.getRoles().toString());
		// getOrganization also records on each goal specification which roles achieve it.
		assertEquals("[Searcher]", tree.getGoalByName("SweepArea").getAchievedBySet().toString());
		assertEquals("[Rescuer]", tree.getGoalByName("RescueVictims").getAchievedBySet().toString());
		// Sonar is named by the agent diagram only, so it is no capability of the organization
		assertEquals("[HolonomicMovement, HeatSensor, Gripper, Communication]", organization.getCapabilities().toString());
		// The TreeMap orders entries by agent name, so the expected string does not depend on the
		// organization's agent order.
		Map<String, String> possesses = new TreeMap<String, String>();
		for (Agent<?> agent : organization.getAgents()) {
			StringBuilder line = new StringBuilder();
			for (Capability capability : organization.getCapabilities()) {
				// Capabilities follow the organization's order, and each is followed by a space,
				// hence the trailing spaces in the expected string.
				if (agent.getPossesses(capability.getIdentifier()) != null) {
					line.append(capability).append(' ');
				}
			}
			possesses.put(agent.toString(), line.toString());
			// Sonar resolves to a StringIdentifier by name, but no agent has a possesses entry for
			// it.
			assertNull(agent.getPossesses(StringIdentifier.getIdentifier("Sonar")));
		}
		assertEquals("{RescueAgent1=HolonomicMovement Gripper Communication , SearchAgent1=HolonomicMovement HeatSensor , "
				+ "SearchAgent2=HolonomicMovement HeatSensor }", possesses.toString());
	}
}
