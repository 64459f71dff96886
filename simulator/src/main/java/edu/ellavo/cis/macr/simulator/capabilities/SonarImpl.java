package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Scans the diamond of cells with |dx| + |dy| <= range around its owner. It keeps only readings
 * not hidden behind a nearer tangible object and reports them as offsets from the owner.
 */
public class SonarImpl extends AbstractCapabilityAction implements Sonar{

    /**
     * DEBUG is turned off by default.
     */
    private static final boolean DEBUG = false;
    
    /** The minimum sensing range of this sensor. */
    public static final int MIN_RANGE = 1;
    
    /** The maximum sensing range of this sensor. */
    public static final int MAX_RANGE = Integer.MAX_VALUE;
    
    /** The sensing range of this sensor. */
    private int range;
    
    /** The rate of failure. */
    private double rangeFailure;
    
    /** The rate of false positives/negatives (not implemented). */
    private double qualityFailure;
    
    /**
     * This constructor is used to create a new sonar.
     * 
     * @param ownerAgent The agent that owns this Sonar system.
     * @param environment The environment in which this robot can be aware of.
     * @param range The range of this sensor.
     * @param rangeFailure The rate of range failure.
     * @param qualityFailure The rate of false positives/negatives (not Implemented).
     */
    public SonarImpl(final IAgent ownerAgent, final Environment environment, final int range, final double rangeFailure,
                     final double qualityFailure) {
        super(Sonar.class, ownerAgent, environment);
        // The setters clamp range to at least 1 and both rates to [0, 1].
        setRange(range);
        setRangeFailure(rangeFailure);
        setQualityFailure(qualityFailure);
    }
    
    /**
     * Senses the tangible objects in range that are in line of sight.
     * 
     * @return A list of sensor readings relative to this sonar agent's
     *         position.
     */
    public Collection<LocationData> sense() {
        // Checked before the lock is taken.
        agentStatus();
        Collection<LocationData> sonarReadings;
        lockData();
        try {
            // The scan and the occlusion filter both run inside the same locked section, as their
            // warnings require.
            sonarReadings = postProcess(senseArea());
            updateChangeList(getOwnerAgent().toDisplayInformation());
        } finally {
            unlockData();
        }
        return sonarReadings;
    }
    
    /**
     * <p>
     * This method scans the area around this sonar agent for tangibles.
     * </p>
     * Warning: Do not call this method without calling lockData() and
     * agentStatus() first.
     * 
     * @return A list of points relative to this sonar agent's position where
     *         the sonar detects tangibles.
     */
    private Collection<LocationData> senseArea() {
        // Visits each (x, y) with x, y >= 0 and x + y <= range, then mirrors it into the four
        // quadrants. Work grows with the square of range.
        Collection<LocationData> sonarReadings = new ArrayList<LocationData>();
        for (int x = 0; x <= range; ++x) {
            for (int y = 0; y <= (range - x); ++y) {
                // The owner's own cell is never reported. The x != 0 and y != 0 guards stop axis
                // cells from being reported twice: x = 0 uses only the two right-hand checks, and
                // y = 0 only the two lower ones. With range 1 the cells tested are (0,-1), (0,1),
                // (-1,0) and (1,0).
                if ((x != 0) || (y != 0)) {
                	// top-left
                	if ((x != 0) && (y != 0) && hasTangibleObjectAt(getOwnerAgent().getActualLocation().getX() - x, getOwnerAgent().getActualLocation().getY() - y)) {
                		sonarReadings.add(new LocationData(-x, -y));
                	}
                    // bottom-left
                	if ((x != 0) && hasTangibleObjectAt(getOwnerAgent().getActualLocation().getX() - x, getOwnerAgent().getActualLocation().getY() + y))
                		sonarReadings.add(new LocationData(-x, y));
                	// top-right
                	if ((y != 0) && hasTangibleObjectAt(getOwnerAgent().getActualLocation().getX() + x, getOwnerAgent().getActualLocation().getY() - y))
                		sonarReadings.add(new LocationData(x, -y));
                	// bottom-right
                	if (hasTangibleObjectAt(getOwnerAgent().getActualLocation().getX() + x, getOwnerAgent().getActualLocation().getY() + y))
                		sonarReadings.add(new LocationData(x, y));
                }
            }
        }
        return sonarReadings;
    }
    
    /**
     * This method filters sonar readings based on line of sight.
     * 
     * @param sonarReadings The sonar readings that will be postprocessed.
     * @return An modified list of sonar readings.
     */
    private Collection<LocationData> postProcess(final Collection<LocationData> sonarReadings) {
        Collection<LocationData> newSonarReadings = new ArrayList<LocationData>();
        
        for (LocationData reading : sonarReadings) {
            // Converts the relative reading back to a grid cell for the line-of-sight test.
            LocationData actualPoint = new LocationData(reading.getX() + getOwnerAgent().getActualLocation().getX(),
                                                        reading.getY() + getOwnerAgent().getActualLocation().getY());
            double distance = getOwnerAgent().getActualLocation().distance(actualPoint);
            // newDistance starts at the reading's own distance and can only shrink.
            double newDistance = distance;
            double tmpDistance;
            
            for (LocationData point : computeLineOfSight(actualPoint.getX(), actualPoint.getY())) {
                if (hasTangibleObjectAt(point.getX(), point.getY())) {
                    tmpDistance = getOwnerAgent().getActualLocation().distance(point);
                    if (tmpDistance < newDistance) {
                        newDistance = tmpDistance;
                    }
                }
            }
            
            // Equality means no tangible cell on the line is strictly nearer. A tangible cell at
            // exactly the same distance does not hide the reading. Because both neighbours of each
            // crossing are on the line, a cell slightly off the true line can still hide it.
            if (Double.compare(distance, newDistance) == 0) {
                newSonarReadings.add(reading);
            }
        }
        return newSonarReadings;
    }
    
    /**
     * <p>
     * Retrieves a hypothetical line representing the sonar's line of sight.
     * </p>
     * Warning: Do not call this method without calling lockData() first.
     * 
     * @param x The x coordinate of a point on this sonar's line of sight.
     * @param y The y coordinate of a point on this sonar's line of sight.
     * @return An collection of points which represents the Sonar's line of
     *         sight.
     */
    private Collection<LocationData> computeLineOfSight(final int x, final int y) {
        /* The line of sight collection */
        Collection<LocationData> list = new ArrayList<LocationData>();
        
        double m = 0.0d;
        double c = 0.0d;
        double offset = 0.0d;
        int tmpX = 0;
        int tmpY = 0;
        int step = 0;
        double newX = 0.0d;
        double newY = 0.0d;
        int current = 0;
        LocationData p1 = null;
        LocationData p2 = null;
        
        // Same setup as the range finder. A vertical line gets m = 0 as a placeholder and is
        // handled in the y pass by using the owner's x, so m is never a divisor while it is 0.
        // Casting the numerator avoids integer division.
        m = (x == getOwnerAgent().getActualLocation().getX()) ? 0.0d : (((double) (y - getOwnerAgent().getActualLocation().getY())) / (x - getOwnerAgent().getActualLocation().getX()));
        c = (getOwnerAgent().getActualLocation().getY() - (m * getOwnerAgent().getActualLocation().getX()));
        
        /* Calculate intersections with vertical lines */
        offset = (getOwnerAgent().getActualLocation().getX() < x) ?  0.5d : -0.5d;
        current = getOwnerAgent().getActualLocation().getX();
        step = (getOwnerAgent().getActualLocation().getX() < x) ? 1 : -1;
        // Walks towards x and stops before it. The last crossing at x ± 0.5 still yields cells in
        // the target's column through ceil or floor.
        for (; current != x; current += step) {
            newX = current + offset;
            newY = (m * newX) + c;
            if (Double.compare(newX, newY) != 0) {
                tmpY = (int) Math.round(newY);
                p1 = new LocationData((int) Math.floor(newX), tmpY);
                p2 = new LocationData((int) Math.ceil(newX), tmpY);
                // Excluding the owner's cell keeps the agent from hiding its own readings.
                // contains() keeps each cell once, at the cost of a linear search per insert.
                if ((p1.getX() != getOwnerAgent().getActualLocation().getX() || p1.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p1)) {
                    list.add(p1);
                }
                if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p2)) {
                    list.add(p2);
                }
            } else {
                tmpY = (int) ((getOwnerAgent().getActualLocation().getX() < x) ? Math.ceil(newY) : Math.floor(newY));
                p2 = new LocationData((int) ((getOwnerAgent().getActualLocation().getX() < x) ?
                        Math.ceil(newX) : Math.floor(newX)), tmpY);
                if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p2)) {
                    list.add(p2);
                }
            }
        }
        
        /* Calculate intersections with horizontal lines */
        offset = (getOwnerAgent().getActualLocation().getY() < y) ? 0.5d : -0.5d;
        current = getOwnerAgent().getActualLocation().getY();
        step = (getOwnerAgent().getActualLocation().getY() < y) ? 1 : -1;
        // The second pass along y picks up cells the x pass misses on steep lines. For example,
        // owner (0,0) to target (1,3) adds (0,1), (1,1) and (1,3) here.
        for (; current != y; current += step) {
            newY = current + offset;
            newX = (x == getOwnerAgent().getActualLocation().getX()) ? getOwnerAgent().getActualLocation().getX() : ((newY - c) / m);
            if (Double.compare(newX, newY) != 0) {
                tmpX = (int) Math.round(newX);
                p1 = new LocationData(tmpX, (int) Math.floor(newY));
                p2 = new LocationData(tmpX, (int) Math.ceil(newY));
                if ((p1.getX() != getOwnerAgent().getActualLocation().getX() || p1.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p1)) {
                    list.add(p1);
                }
                if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p2)) {
                    list.add(p2);
                }
            } else {
                tmpX = (int) ((getOwnerAgent().getActualLocation().getY() < y) ? Math.ceil(newX) : Math.floor(newX));
                p2 = new LocationData(tmpX, (int) ((getOwnerAgent().getActualLocation().getY() < y) ? Math.ceil(newY) : Math.floor(newY)));
                if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent().getActualLocation().getY()) && !list.contains(p2)) {
                    list.add(p2);
                }
            }
        }
        
        /* Return the list */
        return list;
    }
    
    /**
     * @param range the range to set
     */
    public void setRange(final int range) {
        // Raises values below 1 to 1. The upper clamp to Integer.MAX_VALUE can never change an
        // int.
        this.range = range < SonarImpl.MIN_RANGE ? SonarImpl.MIN_RANGE
                : (range > SonarImpl.MAX_RANGE ? SonarImpl.MAX_RANGE
                : range);
    }

    /**
     * @return the range
     */
    public int getRange() {
        return range;
    }

    /**
     * @param rangeFailure the rangeFailure to set
     */
    public void setRangeFailure(final double rangeFailure) {
        // Values outside [0, 1] become the nearest bound; a NaN passes through unchanged.
        this.rangeFailure = rangeFailure < 0.0d ? 0.0d
                : (rangeFailure > 1.0d? 1.0d : rangeFailure);
    }

    /**
     * @return the rangeFailure
     */
    public double getRangeFailure() {
        return rangeFailure;
    }

    /**
     * @param qualityFailure the qualityFailure to set
     */
    public void setQualityFailure(double qualityFailure) {
        this.qualityFailure = qualityFailure < 0.0d ? 0.0d
                : (qualityFailure > 1.0d? 1.0d : qualityFailure);
    }

    /**
     * @return the qualityFailure
     */
    public double getQualityFailure() {
        return qualityFailure;
    }
    
    /**
     * This method calculates the overall failure rate.
     * 
     * @return <b>Double</b> This provides the overall failure rate.
     */
	public double getFailure() {
    	// Plain average of the two clamped rates, so the result stays within [0, 1]. For example,
    	// 0.2 and 0.4 give 0.3.
    	return (rangeFailure + qualityFailure) / 2.0;
    }

	/* (non-Javadoc)
	 * @see edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#reset()
	 */
	@Override
	public void reset() {
	}

	/* (non-Javadoc)
	 * @see edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#toElement(org.w3c.dom.Document)
	 */
	@Override
	public Element toElement(Document document) {
		final Element capability = super.toElement(document);
		Element parameter;
        // Three parameters in constructor order after owner and environment: range as "int", then
        // rangeFailure and qualityFailure as "double".
        parameter = (Element) capability.appendChild(document.createElement("parameter"));
        parameter.setAttribute("type", Integer.TYPE.getSimpleName());
        parameter.appendChild(document.createTextNode(Integer.toString(range)));
        parameter = (Element) capability.appendChild(document.createElement("parameter"));
        parameter.setAttribute("type", Double.TYPE.getSimpleName());
        parameter.appendChild(document.createTextNode(Double.toString(rangeFailure)));
        parameter = (Element) capability.appendChild(document.createElement("parameter"));
        parameter.setAttribute("type", Double.TYPE.getSimpleName());
        parameter.appendChild(document.createTextNode(Double.toString(qualityFailure)));
		return capability;
	}
	
	/* (non-Javadoc)
	 * @see edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#populateCapabilitiesOfDisplayObject(edu.ellavo.cis.macr.simulator.display.DisplayInformation)
	 */
	@Override
	public void populateCapabilitiesOfDisplayObject(
			DisplayInformation displayInformation) {
		// The base class adds its fields first; range and both rates are then put into the map for
		// this capability's identifier.
		super.populateCapabilitiesOfDisplayObject(displayInformation);
		Map<String, String> fields = displayInformation.getCapability(getIdentifier());
		fields.put("range", Integer.toString(range));
		fields.put("rangeFailure", Double.toString(rangeFailure));
		fields.put("qualityFailure", Double.toString(qualityFailure));
	}
}
