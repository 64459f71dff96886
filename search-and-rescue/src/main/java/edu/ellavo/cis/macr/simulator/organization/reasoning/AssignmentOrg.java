package edu.ellavo.cis.macr.simulator.organization.reasoning;

import edu.ellavo.cis.macr.organization.model.AgentImpl;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.IntegerIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.AgentBody;
import edu.ellavo.cis.macr.simulator.goals.FindVictims;
import edu.ellavo.cis.macr.simulator.goals.RescueVictims;
import edu.ellavo.cis.macr.simulator.organization.AbstractReasoningAgent;
import edu.ellavo.cis.macr.simulator.organization.AssignmentTask;
import edu.ellavo.cis.macr.simulator.organization.RolePlan;
import edu.ellavo.cis.macr.simulator.organization.roles.RescuerRole;
import edu.ellavo.cis.macr.simulator.utils.ClassUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>AssignmentOrg</code> is a pre-programmed organization that assigns explicitly assigned roles to agents.
 * 
 */
public class AssignmentOrg extends
		AbstractReasoningAgent<SpecificationGoal, InstanceGoal<SpecificationGoal, ?>> {
	/** Map from agent types to assignment tasks. */
	private final Map<Class<?>, AssignmentTask> assignments = new HashMap<>();

	/**
	 * Constructs a new <code>AssignmentOrg</code>.
	 * 
	 * @param name the name of the organization
	 * @param robot the robot that is controlled by this organization
	 * @param organization the XML document element of the organization
	 */
	public AssignmentOrg(String name, AgentBody robot, Element organization) {
		// Reads every assignment element under the first custom element and builds one task per
		// agent class. If there is no custom element, the map stays empty.
		super(name, robot, organization);

		// use custom data to get assignments
		Element customElement = (Element) organization.getElementsByTagName("custom").item(0);

		// custom element may not be present
		if (customElement != null) {
			NodeList n = customElement.getElementsByTagName("assignment");
			for (int i = 0; i < n.getLength(); i++) {
				Element e = (Element) n.item(i);

				String agentName = e.getAttribute("agent_type");
				String agentPackage = e.getAttribute("agent_package");

				String roleName = e.getAttribute("role_type");
				String rolePackage = e.getAttribute("role_package");

				// The class name is formed as package plus "." plus type. The role class must
				// offer a constructor that ClassUtils can use to build a RolePlan.
				Class agentClass = ClassUtils.getClass(agentPackage + "." + agentName);
				Class roleClass =
						ClassUtils.getOrgRoleClass(rolePackage + "." + roleName);
				Constructor c = ClassUtils.getOrgRoleConstructor(roleClass);
				RolePlan rp = ClassUtils.newOrgRole(c);

				SpecificationGoal sg = null;

				// rescuer roles get the rescue goal, all others the search goal
				if (rp instanceof RescuerRole) {
					sg = getOrganizationModel().getSpecificationGoal(new ClassIdentifier(RescueVictims.class));
				} else {
					sg = getOrganizationModel().getSpecificationGoal(new ClassIdentifier(FindVictims.class));
				}

				// The map is keyed by agent class, so a later assignment for the same agent type
				// replaces an earlier one. Every instance goal uses identifier 1 and the parameter
				// "No Parameter".
				assignments.put(agentClass, new AssignmentTask(new Assignment(new AgentImpl(
						StringIdentifier.getIdentifier(agentClass.getSimpleName())), rp, sg.getInstanceGoal(
								sg, new IntegerIdentifier(1), "No Parameter"))));
			}
		}
	}

	@Override
	public void organizationCode() {
		if (assignments.get(agentBody.getClass()) != null) {
			// remove makes the task get pushed at most once. Later calls find no entry and do
			// nothing.
			pushAssignment(assignments.remove(agentBody.getClass()));
		}
	}

	@Override
	public void updateAgentInformation() {
		// There is no agent information to update, since assignments come only from the XML.
		return;
	}
}
