package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;

/**
 * The <i>LaserRangeFinder</i> interface allows an agent  to determine the distance to a 
 * tangible object in a particular direction.
 * 
 */
public interface LaserRangeFinder extends Capability {
	
	 /**
     * Gets the distance to the tangible object in the vector (x, y), if the object 
     * is in the range of the laser range finder. The range is the same horizontally, 
     * vertically, and diagonally.
     * 
     * @param x the horizontal vector to check for a tangible object
     * @param y the vertical vector to check for a tangible object
     * 
     * @return the distance to the tangible object in the vector (x, y). Different values
     * are sent back for an out of range error versus when nothing is detected.
     */
	public double range( int x, int y);

}
