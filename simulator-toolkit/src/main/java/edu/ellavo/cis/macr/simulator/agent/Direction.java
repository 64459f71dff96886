package edu.ellavo.cis.macr.simulator.agent;

/**
 * The four directions an agent can face, in clockwise order.
 */
public enum Direction {
	NORTH, EAST, SOUTH, WEST;

	/**
	 * @return the direction a quarter turn clockwise from this one
	 */
	public Direction turnRight() {
		return values()[(ordinal() + 1) % 4];
	}

	/**
	 * @return the direction a quarter turn counterclockwise from this one
	 */
	public Direction turnLeft() {
		return values()[(ordinal() + 3) % 4];
	}
}
