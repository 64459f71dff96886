package edu.ellavo.cis.macr.simulator.organization.reasoning;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.simulator.agent.AgentBody;
import edu.ellavo.cis.macr.simulator.organization.AbstractReasoningAgent;

import org.w3c.dom.Element;

/**
 * A subclass of the base reasoning agent that provides no implementation for any abstract stubs. Using one of these with
 * an agent that requires communication does nothing.
 */
public class NullOrg extends AbstractReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>> {

	/**
	 * @see AbstractReasoningAgent#AbstractReasoningAgent(String, AgentBody, Element)
	 */
	public NullOrg(final String name, final AgentBody robot, final Element organization) {
		// The organization element is still parsed, so any configured knowledge and algorithm are
		// loaded. Incoming messages and events still queue, but nothing in this class reads them.
		super(name, robot, organization);
	}

	/**
	 * Does nothing.
	 * 
	 * @see edu.ellavo.cis.macr.simulator.organization.ReasoningAgent#organizationCode()
	 */
	@Override
	public void organizationCode() {
	}

	/**
	 * Does nothing.
	 * 
	 * @see edu.ellavo.cis.macr.simulator.organization.ReasoningAgent#updateAgentInformation()
	 */
	@Override
	public void updateAgentInformation() {

	}
}
