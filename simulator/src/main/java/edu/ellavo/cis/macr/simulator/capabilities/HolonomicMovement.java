package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;

/**
 * The <i>HolonomicMovement</i> interface enables simple movement that is one
 * square horizontally or vertically, but not diagonally.
 * 
 */
public interface HolonomicMovement extends Capability {

	/**
	 * Moves the agent to the absolute location (<code>toX</code>,
	 * <code>toY</code>).
	 * 
	 * @param toX
	 *            the x coordinate to move the agent to
	 * @param toY
	 *            the y coordinate to move the agent to
	 * 
	 * @return <code>true</code> if the move succeeded, otherwise
	 *         <code>false</code> is returned
	 */
	public boolean move(int toX, int toY);
}
