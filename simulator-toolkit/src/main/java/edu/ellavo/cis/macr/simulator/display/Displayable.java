/*
 * Implemented by objects that can report how they should be drawn.
 */
package edu.ellavo.cis.macr.simulator.display;

public interface Displayable {
	public DisplayInformation toDisplayInformation();
}
