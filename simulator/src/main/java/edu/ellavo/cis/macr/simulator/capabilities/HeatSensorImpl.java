package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Temperature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <i>HeatSensorImpl</i> class allows an agent to detect the heat of
 * objects in the immediate area without providing exact locations for the
 * objects.
 * 
 */
public class HeatSensorImpl extends AbstractCapabilityAction implements
		HeatSensor {
	/** The smallest allowable range. */
	public static final int MIN_RANGE = 1;

	/** The largest allowable range. */
	public static final int MAX_RANGE = Integer.MAX_VALUE;

	/** The debug setting for help with development. */
	private static final boolean DEBUG = false;

	/** The range. */
	private int range;

	/** The chance that failure occurs. */
	private double rangeFailure;

	/** The chance that the quality of the reading is bad. */
	private double qualityFailure;

	/**
	 * Creates a HeatSensorImpl for the specified <code>agent</code> with the
	 * specified range and the failure rates.
	 * 
	 * @param agent
	 *            the agent with the capability
	 * @param environment
	 *            the environment surrounding the agent
	 * @param range
	 *            the range that the sensor can detect heat
	 * @param rangeFailure
	 *            the range failure rate
	 * @param qualityFailure
	 *            the quality failure rate
	 */
	public HeatSensorImpl(IAgent agent, Environment environment, int range,
			double rangeFailure, double qualityFailure) {
		super(HeatSensor.class, agent, environment);

		// Each setter clamps its value, so the constructor never rejects its arguments.
		setRange(range);
		setRangeFailure(rangeFailure);
		setQualityFailure(qualityFailure);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<HeatReading> sense() {
		agentStatus();
		// The scan takes and releases the data lock itself; the display update below happens
		// outside it.
		Collection<HeatReading> result = senseArea();
		
		updateChangeList(getOwnerAgent().toDisplayInformation());
		
		return result;
	}

	/**
	 * Senses the area surrounding the agent at a specified range and returns
	 * the HeatReadings.
	 * 
	 * @return a collection of the HeatReadings
	 */
	private Collection<HeatReading> senseArea() {
		Collection<HeatReading> result = new ArrayList<HeatReading>();

		// Travel across the area, returning to the center.
		lockData();
		// The lock covers the whole scan and is released in the finally block even if a lookup
		// throws.
		try {
			// x runs 0 to range, and y runs 0 to range-x. For range 2 the offsets are (0,1),
			// (0,2), (1,0), (1,1) and (2,0), each mirrored into the quadrants below.
			for (int x = 0; x <= range; x++) {
				for (int y = 0; y <= range - x; y++) {

					// Skip the center since, an object cannot be at the
					// origin (no gripper and the agent is at the origin.)
					if(x == 0 && y == 0)
						continue;

					// Cells are looked up around the actual location, but readings are reported
					// around the Location capability's position, so they are in the agent's own
					// frame.
					Location capability = getOwnerAgent()
							.getCapability(Location.class);

					// -1 marks "no temperature", so an object whose temperature is exactly -1 K is
					// not reported.
					double temperature = -1;

					// Upper-right
					if (x != 0 && y != 0) {
						// The x != 0 and y != 0 guards keep cells on an axis from being added
						// twice, because mirroring a zero offset gives the same cell.
						if ((temperature = checkLocation(getOwnerAgent()
								.getActualLocation().getX()
								- x, getOwnerAgent().getActualLocation().getY()
								- y)) != -1) {
							result.add(new HeatReading(temperature, capability
									.getLocation().getX()
									- x, capability.getLocation().getY() - y));
						}
					}

					// Upper-left
					if (x != 0) {
						if ((temperature = checkLocation(getOwnerAgent()
								.getActualLocation().getX()
								- x, getOwnerAgent().getActualLocation().getY()
								+ y)) != -1) {
							result.add(new HeatReading(temperature, capability
									.getLocation().getX()
									- x, capability.getLocation().getY() + y));
						}
					}

					// Lower-right
					if (y != 0) {
						if ((temperature = checkLocation(getOwnerAgent()
								.getActualLocation().getX()
								+ x, getOwnerAgent().getActualLocation().getY()
								- y)) != -1) {
							result.add(new HeatReading(temperature, capability
									.getLocation().getX()
									+ x, capability.getLocation().getY() - y));
						}
					}

					// Lower-left
					if ((temperature = checkLocation(getOwnerAgent()
							.getActualLocation().getX()
							+ x, getOwnerAgent().getActualLocation().getY()
							+ y)) != -1) {
						result.add(new HeatReading(temperature, capability
								.getLocation().getX()
								+ x, capability.getLocation().getY() + y));
					}
				}
			}
		} finally {
			unlockData();
		}

		// Readings are returned in scan order.
		return filter(result);
	}

	/**
	 * Check for a location for a temperature.
	 * 
	 * @param x_target
	 *            the x location to check for a temperature
	 * @param y_target
	 *            the y location to check for a temperature
	 * 
	 * @return the temperature in Kelvins for the specified location or -1 if
	 *         there is no tangible object with a temperature
	 */
	private double checkLocation(int x_target, int y_target) {
		// Check to make sure that there is an object at this
		// location.
		if (hasTangibleObjectAt(x_target, y_target)) {
			// Get the object that was found to see if it
			// has a temperature.
			TangibleObject object = getTangibleObjectAt(x_target, y_target);
			// An object without a Temperature attribute counts as no reading.
			if (object.hasAttribute(Temperature.class)) {
				return object.getAttribute(Temperature.class)
						.getKelvins();
			}
		}

		return -1;
	}

	/**
	 * Hook for filtering readings based on the quality of the data in the
	 * HeatReadings. Currently the readings are returned unchanged.
	 * 
	 * @param readings
	 *            the readings to check for quality
	 * 
	 * @return the readings
	 */
	private Collection<HeatReading> filter(Collection<HeatReading> readings) {
		return readings;
	}

	/**
	 * Sets the sensing range, clamped to [MIN_RANGE, MAX_RANGE].
	 * 
	 * @param range
	 *            the range
	 */
	public void setRange(int range) {
		// For example, a range of 0 or below becomes MIN_RANGE, which is 1.
		this.range = range < MIN_RANGE ? MIN_RANGE : range > MAX_RANGE ? MAX_RANGE
				: range;
	}

	/**
	 * Gets the sensing range.
	 * 
	 * @return the range
	 */
	public int getRange() {
		return range;
	}

	/**
	 * Sets the range failure rate, clamped to the range [0, 1].
	 * 
	 * @param rangeFailure
	 *            the range failure rate
	 */
	public void setRangeFailure(double rangeFailure) {
		this.rangeFailure = rangeFailure < 0 ? 0 : rangeFailure > 1 ? 1
				: rangeFailure;
	}

	/**
	 * Gets the range failure rate.
	 * 
	 * @return the range failure rate
	 */
	public double getRangeFailure() {
		return rangeFailure;
	}

	/**
	 * Sets the quality failure rate, clamped to the range [0, 1].
	 * 
	 * @param qualityFailure
	 *            the quality failure rate
	 */
	public void setQualityFailure(double qualityFailure) {
		this.qualityFailure = qualityFailure < 0 ? 0 : qualityFailure > 1 ? 1
				: qualityFailure;
	}

	/**
	 * Gets the quality failure rate.
	 * 
	 * @return the quality failure rate
	 */
	public double getQualityFailure() {
		return qualityFailure;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * For this capability, it is the average of the range and quality failure
	 * rates.
	 */
	@Override
	public double getFailure() {
		// For example, rates of 0.2 and 0.6 give 0.4.
		return (rangeFailure + qualityFailure) / 2;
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

		// The parameters are written in constructor order: range, range failure, then quality
		// failure.
		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", int.class.getSimpleName());
		parameterElement.appendChild(configDoc.createTextNode(Integer
				.toString(range)));

		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(rangeFailure)));

		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(qualityFailure)));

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

		infoFields.put("range", Integer.toString(range));
		infoFields.put("rangeFailure", Double.toString(rangeFailure));
		infoFields.put("qualityFailure", Double.toString(qualityFailure));
	}
}
