/*
 * Base class for actions that an agent performs on the simulated environment. Each action is tied
 * to one owning agent and one environment, and it is identified by its capability class.
 * Subclasses get final helpers that forward object and agent queries, removals, data locking and
 * display notifications to the environment. Subclasses can call agentStatus to stop once the owner
 * is no longer alive, and endTurn to hand the turn back to the owner.
 */
package edu.ellavo.cis.macr.simulator.capability;

import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IntangibleObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractCapabilityAction extends CapabilityImpl implements CapabilityAction {
	private static final boolean DEBUG = false;
	private final IAgent ownerAgent;
	private final Environment environment;
	
	/**
	 * The identifier wraps the capability class, so every action built for the same class shares
	 * one identifier.
	 */
	protected <CapabilityType extends Capability> AbstractCapabilityAction(Class<CapabilityType> capabilityClass, IAgent ownerAgent, Environment environment) {
		super(new ClassIdentifier(capabilityClass));
		
		this.ownerAgent = ownerAgent;
		this.environment = environment;
	}
	
	protected final IAgent getOwnerAgent() {
		return ownerAgent;
	}
	
	/**
	 * Throws the unchecked AgentDisabledException when the owner is not alive, so a caller can
	 * stop mid-action without declaring a throws clause.
	 */
	protected final void agentStatus() throws AgentDisabledException {
		if (!getOwnerAgent().isAlive()) {
			throw new AgentDisabledException();
		}
	}

	protected final boolean hasTangibleObjectAt(final int x, final int y) {
		return environment.hasTangibleObjectAt(x, y);
	}
	
	protected final TangibleObject getTangibleObjectAt(final int x, final int y) {
		return environment.getTangibleObjectAt(x, y);
	}
	
	protected final void removeTangibleObject(TangibleObject tangibleObject) {
		environment.removeTangibleObject(tangibleObject);
	}
	
	protected final void removeTangibleObjectAt(final int x, final int y) {
		environment.removeTangibleObjectAt(x, y);
	}
	
	protected final Collection<TangibleObject> getTangibleObjects() {
		return environment.getTangibleObjects();
	}
	
	protected final Collection<IntangibleObject> getIntangibleObjectsAt(final int x, final int y) {
		return environment.getIntangibleObjectsAt(x, y);
	}
	
	protected final void removeIntangibleObject(IntangibleObject intangibleObject) {
		environment.removeIntangibleObject(intangibleObject);
	}
	
	protected final void removeIntangibleObjectAt(final int x, final int y) {
		environment.removeIntangibleObjectsAt(x, y);
	}
	
	protected final IAgent getAgent(UniqueIdentifier identifier) {
		return environment.getAgent(identifier);
	}
	
	protected final Collection<IAgent> getAgents() {
		return environment.getAgents();
	}
	
	/**
	 * Forwards to the environment's lock; unlockData is the matching release.
	 */
	protected final void lockData() {
		environment.lockData();
	}
	
	protected final void unlockData() {
		environment.unlockData();
	}
	
	protected final void updateChangeList(DisplayInformation displayInformation) {
		environment.notifyDisplayChanges(displayInformation);
	}
	
	protected final void endTurn() {
		getOwnerAgent().endTurn();
	}

	/**
	 * Records the concrete subclass's simple name and its package. createElement does not attach
	 * the element to the document, so the caller must append it.
	 */
	public Element toElement(Document document) {
		final Element capability = document.createElement("capability");
		capability.setAttribute("type", this.getClass().getSimpleName());
		capability.setAttribute("package", this.getClass().getPackage().getName());
		
		return capability;
	}
	
	/**
	 * Registers an empty field map under this action's identifier. Two actions of the same
	 * capability class share that key, so the later call replaces the earlier entry.
	 */
	public void populateCapabilitiesOfDisplayObject(DisplayInformation displayInformation) {
		final Map<String, String> fields = new HashMap<String, String>();
		
		displayInformation.addCapability(this.getIdentifier(), fields);
	}
}
