package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <i>GPSImpl</i> provides the means to get the current location of the agent.
 * 
 */
public class GPSImpl extends AbstractCapabilityAction implements GPS {

	/** The debug setting for help with development. */
	private static final boolean DEBUG = false;
	
	/** The chance that the break fails. */
	private double breakFailure;

	/**
	 * Creates a <i>GPSImpl</i> for the specified <code>agent</code> that has
	 * the specified break failure rate.
	 * 
	 * @param agent
	 *            the agent with the capability
	 * @param environment
	 *            the environment surrounding the agent
	 * @param failure
	 *            the break failure rate
	 */
	public GPSImpl(IAgent agent, Environment environment, double failure) {
		// The base constructor runs first, so the failure rate is set only after the capability is
		// registered under the GPS type.
		super(GPS.class, agent, environment);
		// Out-of-range rates are clamped here rather than rejected.
		setBreakFailure(failure);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LocationData read() {
		agentStatus();

		LocationData result = null;
		double breakRandom = Math.random();
		// Math.random() is in [0, 1), so a rate of 0.25 gives a reading about 75% of the time, a
		// rate of 1 never gives one, and a failed roll returns null.
		if (breakRandom > breakFailure) {
			result = getOwnerAgent().getActualLocation();
		}
		
		// The display is refreshed whether or not the reading succeeded.
		updateChangeList(getOwnerAgent().toDisplayInformation());
		
		return result;
	}

	/**
	 * Sets the chance that the GPS breaks, clamped to the range [0, 1].
	 * 
	 * @param breakFailure
	 *            the break failure rate
	 */
	public void setBreakFailure(double breakFailure) {
		// For example, -0.2 becomes 0 and 1.5 becomes 1; NaN fails both comparisons and is kept as
		// it is, so every later roll fails.
		this.breakFailure = breakFailure < 0 ? 0 : breakFailure > 1 ? 1
				: breakFailure;		
	}

	/**
	 * Gets the chance that the GPS breaks.
	 * 
	 * @return the break failure rate
	 */
	public double getBreakFailure() {
		return breakFailure;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * For this capability, it is simply the chance that the break fails.
	 */
	@Override
	public double getFailure() {
		return breakFailure;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() { }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element toElement(Document configDoc) {
		// Get the base XML element.
		Element capabilityElement = super.toElement(configDoc);

		// Add the constructor parameters.
		Element parameterElement;

		// This single parameter is written as a double, the failure argument of the constructor.
		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(breakFailure)));

		// Return the XML representation.
		return capabilityElement;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populateCapabilitiesOfDisplayObject(
			DisplayInformation displayData) {
		super.populateCapabilitiesOfDisplayObject(displayData);

		Map<String, String> infoFields;
		infoFields = displayData.getCapability(getIdentifier());

		// The key name is the one the display reads for this capability.
		infoFields.put("breakFailure", Double.toString(breakFailure));
	}	
}
