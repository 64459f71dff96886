package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;

import java.io.Serializable;
import java.util.Collection;

/**
 * The <i>HeatSensor</i> interface allows an agent to sense the heat of objects
 * in the immediate area without providing exact locations of the objects.
 * 
 */
public interface HeatSensor extends Capability {

	/**
	 * Detects the heat in the surrounding area and returns a collection of the
	 * HeatReadings. The collection contains no duplicates.
	 * 
	 * @return the HeatReadings from the heat sensor.
	 */
	public Collection<HeatReading> sense();

	/**
	 * Stores a temperature reading at a specific (x,y) location.
	 * 
	 * 
	 */
	public class HeatReading implements Serializable {

		/**
		 * Serial ID for serialization.
		 */
		private static final long serialVersionUID = 1L;

		/** The temperature reading. */
		private final double heat;

		/** The x coordinate of the heat reading. */
		private final int x;

		/** The y coordinate of the heat reading. */
		private final int y;

		/**
		 * Creates a HeatReading with the given temperature and location.
		 * 
		 * @param heat
		 *            the temperature
		 * @param x
		 *            the x coordinate of the heat reading
		 * @param y
		 *            the y coordinate of the heat reading
		 */
		public HeatReading(double heat, int x, int y) {
			this.heat = heat;
			this.x = x;
			this.y = y;
		}

		/**
		 * Gets the temperature of the reading.
		 * 
		 * @return the temperature
		 */
		public double getHeat() {
			return heat;
		}

		/**
		 * Gets the x coordinate of the reading.
		 * 
		 * @return the x coordinate
		 */
		public int getX() {
			return x;
		}

		/**
		 * Gets the y coordinate of the reading.
		 * 
		 * @return the y coordinate
		 */
		public int getY() {
			return y;
		}

		/**
		 * Checks if the specified <code>object</code> is the same as this
		 * HeatReading.
		 * 
		 * @return <code>true</code> if the HeatReadings contain the same data
		 *         (heat, x, and y) otherwise <code>false</code>
		 */
		@Override
		public boolean equals(Object object) {
			if (object instanceof HeatReading) {
				HeatReading o = (HeatReading) object;

				// Double.compare makes NaN readings equal to each other and 0.0 differ from -0.0,
				// so equality follows the stored bits.
				if (Double.compare(o.getHeat(), getHeat()) == 0
						&& o.getX() == getX() && o.getY() == getY()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		/**
		 * Calculate hashcode from members to facilitate hashing HeatReadings.
		 * 
		 * @return the hashcode for this HeatReading
		 */
		@Override
		public int hashCode() {
			// The cast applies to the heat alone before the multiplication, so heat 300.7 at (2,
			// 3) gives 300 * 2 * 3 = 1800. Readings that are equal always have equal hashes, and
			// any reading with x or y equal to 0 hashes to 0.
			return (int) getHeat() * getX() * getY();
		}

		/**
		 * Get a textual representation of the data in the HeatReading.
		 * 
		 * @return a textual representation of the data in the HeatReading.
		 */
		@Override
		public String toString() {
			// %f prints six decimals, for example "HeatReading[300.500000,(2,3)]".
			return String.format("%s[%f,(%d,%d)]", HeatReading.class
					.getSimpleName(), getHeat(), getX(), getY());
		}
	}
}
