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
 * Range finder that measures along a line from its owner towards a target offset. Each reading can
 * fail at the configured break rate.
 */
public class LaserRangeFinderImpl extends AbstractCapabilityAction implements
    LaserRangeFinder {

  /**
   * DEBUG is turned off by default.
   */
  private static final boolean DEBUG = false;

  /** The rate of device failure. */
  private double breakFailure;

  /**
   * This constructor is used to create a new laser range finder.
   * 
   * @param ownerAgent
   *          The agent that owns this LaserRangeFinder system.
   * @param environment
   *          The environment in which this robot can be aware of.
   * @param breakFailure
   *          The rate of breakage failure.
   */
  public LaserRangeFinderImpl(final IAgent ownerAgent,
      final Environment environment, final double breakFailure) {
    super(LaserRangeFinder.class, ownerAgent, environment);
    // The setter clamps the rate to [0, 1], so out-of-range constructor values are accepted
    // without error.
    setBreakFailure(breakFailure);
  }

  /**
   * x and y are offsets from the owner's actual location, not absolute cells. Returns -1.0 when
   * the device fails on this call, Double.MAX_VALUE when nothing tangible lies on the line, and
   * otherwise the distance to the nearest tangible cell.
   */
  @Override
  public double range(final int x, final int y) {
    agentStatus();
    double range = -1.0d;
    lockData();
    try {
      // Math.random() is in [0, 1). A breakFailure of 1.0 therefore fails every call, and 0.0
      // fails only when random returns exactly 0.0.
      if (Math.random() > breakFailure) {
        range = rangeObject(getOwnerAgent().getActualLocation().getX() + x,
            getOwnerAgent().getActualLocation().getY() + y);
      }
      // Runs whether or not the reading failed, while the lock is still held.
      updateChangeList(getOwnerAgent().toDisplayInformation());
    } finally {
      // Released in finally, so an exception in rangeObject or the display update does not leave
      // the data locked.
      unlockData();
    }
    return range;
  }

  /**
   * <p>
   * Computes the distance to the nearest tangible object on the range finder's
   * line of sight towards the given point.
   * </p>
   * Warning: Do not call this method without calling lockData() first.
   * 
   * @param x
   *          The x coordinate of a point on this range finder's line of sight.
   * @param y
   *          The y coordinate of a point on this range finder's line of sight.
   * @return The distance to the nearest tangible object, or Double.MAX_VALUE
   *         if there is none.
   */
  private double rangeObject(final int x, final int y) {
    double range = Double.MAX_VALUE;
    double tmpRange;

    final LocationData currentPoint = getOwnerAgent().getActualLocation();
    // Every cell is checked instead of stopping at the first hit, because the list holds the
    // x-pass cells before the y-pass cells and is not ordered by distance.
    for (final LocationData point : computeLineOfSight(x, y)) {
      if (hasTangibleObjectAt(point.getX(), point.getY())) {
        tmpRange = currentPoint.distance(point);
        if (tmpRange < range) {
          range = tmpRange;
        }
      }
    }
    return range;
  }

  /**
   * <p>
   * Retrieves a hypothetical line representing the range finder's line of
   * sight.
   * </p>
   * Warning: Do not call this method without calling lockData() first.
   * 
   * @param x
   *          The x coordinate of a point on this range finder's line of sight.
   * @param y
   *          The y coordinate of a point on this range finder's line of sight.
   * @return An collection of points which represents this range finder's line
   *         of sight.
   */
  private Collection<LocationData> computeLineOfSight(final int x, final int y) {
    /* The line of sight collection */
    final Collection<LocationData> list = new ArrayList<LocationData>();

    double m = 0.0d;
    double c = 0.0d;
    double offset = 0.0d;
    int tmpX = 0;
    int tmpY = 0;
    int stepX = 0;
    int stepY = 0;
    double newX = 0.0d;
    double newY = 0.0d;
    int currentX = 0;
    int currentY = 0;
    LocationData p1 = null;
    LocationData p2 = null;

    // Slope and intercept of the line from the owner through (x, y). A vertical line gets m = 0 as
    // a placeholder. The x pass then does not run, and the y pass uses the owner's x, so m is
    // never a divisor while it is 0.
    m =
        (x == getOwnerAgent().getActualLocation().getX()) ? 0.0d
            : ((y - getOwnerAgent().getActualLocation().getY()) / ((double) (x - getOwnerAgent()
                .getActualLocation().getX())));
    c = (getOwnerAgent().getActualLocation().getY() - (m * (getOwnerAgent()
        .getActualLocation().getX())));

    /* Calculate intersections with vertical lines */
    offset = (getOwnerAgent().getActualLocation().getX() < x) ? 0.5d : -0.5d;
    // Walks from the owner's column towards x, stopping before x, and tests the boundary crossing
    // at currentX ± 0.5.
    currentX = getOwnerAgent().getActualLocation().getX();
    stepX = (getOwnerAgent().getActualLocation().getX() < x) ? 1 : -1;
    for (; currentX != x; currentX += stepX) {
      newX = currentX + offset;
      newY = (m * newX) + c;
      if (Double.compare(newX, newY) != 0) {
        // Example: owner (0,0) and target (2,1) give m = 0.5 and c = 0. The crossings at x = 0.5
        // and x = 1.5 give y = 0.25 and y = 0.75, which round to 0 and 1. This adds (1,0), (1,1)
        // and (2,1); the owner cell (0,0) is skipped.
        tmpY = (int) Math.round(newY);
        p1 = new LocationData((int) Math.floor(newX), tmpY);
        p2 = new LocationData((int) Math.ceil(newX), tmpY);
        // The owner's own cell is never added, so the agent cannot block its own line. contains()
        // keeps each cell only once.
        if ((p1.getX() != getOwnerAgent().getActualLocation().getX() || p1.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p1)) {
          list.add(p1);
        }
        if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p2)) {
          list.add(p2);
        }
      } else {
        tmpY =
            (int) ((getOwnerAgent().getActualLocation().getX() < x) ? Math
                .ceil(newY) : Math.floor(newY));
        p2 =
            new LocationData((int) ((getOwnerAgent().getActualLocation()
                .getX() < x) ? Math.ceil(newX) : Math.floor(newX)), tmpY);
        if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p2)) {
          list.add(p2);
        }
      }
    }

    /* Calculate intersections with horizontal lines */
    offset = (getOwnerAgent().getActualLocation().getY() < y) ? 0.5d : -0.5d;
    // The same walk along y picks up cells the x pass misses on steep lines.
    currentY = getOwnerAgent().getActualLocation().getY();
    stepY = (getOwnerAgent().getActualLocation().getY() < y) ? 1 : -1;
    for (; currentY != y; currentY += stepY) {
      newY = currentY + offset;
      // A vertical line stays in the owner's column; otherwise x is solved from y = m * x + c.
      newX =
          (x == getOwnerAgent().getActualLocation().getX()) ? getOwnerAgent()
              .getActualLocation().getX() : ((newY - c) / m);
      if (Double.compare(newX, newY) != 0) {
        tmpX = (int) Math.round(newX);
        p1 = new LocationData(tmpX, (int) Math.floor(newY));
        p2 = new LocationData(tmpX, (int) Math.ceil(newY));
        if ((p1.getX() != getOwnerAgent().getActualLocation().getX() || p1.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p1)) {
          list.add(p1);
        }
        if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p2)) {
          list.add(p2);
        }
      } else {
        tmpX =
            (int) ((getOwnerAgent().getActualLocation().getY() < y) ? Math
                .ceil(newX) : Math.floor(newX));
        p2 =
            new LocationData(tmpX, (int) ((getOwnerAgent().getActualLocation()
                .getY() < y) ? Math.ceil(newY) : Math.floor(newY)));
        if ((p2.getX() != getOwnerAgent().getActualLocation().getX() || p2.getY() != getOwnerAgent()
            .getActualLocation().getY())
            && !list.contains(p2)) {
          list.add(p2);
        }
      }
    }

    /* Return the list */
    return list;
  }

  /**
   * @param breakFailure
   *          the breakFailure to set
   */
  public void setBreakFailure(final double breakFailure) {
    // Values outside [0, 1] become the nearest bound. A NaN passes through unchanged, and then
    // every range() call fails because comparisons with NaN are false.
    this.breakFailure =
        (breakFailure < 0.0d) ? 0.0d : ((breakFailure > 1.0d) ? 1.0d : breakFailure);
  }

  /**
   * @return the breakFailure
   */
  public double getBreakFailure() {
    return breakFailure;
  }

  /**
   * This method calculates the overall failure rate.
   * 
   * @return <b>Double</b> This provides the overall failure rate.
   */
  @Override
  public double getFailure() {
    // Breakage is the only failure source here, so this equals getBreakFailure().
    return breakFailure;
  }

  /*
   * (non-Javadoc)
   * 
   * @see edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#reset()
   */
  @Override
  public void reset() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#toElement(
   * org.w3c.dom.Document)
   */
  @Override
  public Element toElement(final Document document) {
    final Element capability = super.toElement(document);
    Element parameter;

    // Writes breakFailure as one "double" parameter, matching the constructor's trailing argument.
    parameter = (Element) capability.appendChild(document.createElement("parameter"));
    parameter.setAttribute("type", Double.TYPE.getSimpleName());
    parameter.appendChild(document.createTextNode(Double.toString(breakFailure)));
    return capability;
  }

  /*
   * (non-Javadoc)
   * 
   * @see edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction#
   * populateCapabilitiesOfDisplayObject
   * (edu.ellavo.cis.macr.simulator.display.DisplayInformation)
   */
  @Override
  public void populateCapabilitiesOfDisplayObject(final DisplayInformation displayInformation) {
    // The base class adds its fields first; breakFailure is then put into the map for this
    // capability's identifier.
    super.populateCapabilitiesOfDisplayObject(displayInformation);
    final Map<String, String> fields = displayInformation.getCapability(getIdentifier());
    fields.put("breakFailure", Double.toString(breakFailure));
  }
}
