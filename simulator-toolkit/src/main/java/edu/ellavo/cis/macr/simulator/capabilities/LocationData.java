package edu.ellavo.cis.macr.simulator.capabilities;

/**
 * A cell position (x, y) in the environment's grid, where 0,0 is the top left. Objects hand out
 * copies of their location, so changing one never moves an object. Two locations are equal when
 * both coordinates are.
 */
public class LocationData {
	private int x;
	private int y;

	public LocationData(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Shifts this location in place by (dx, dy).
	 */
	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/**
	 * @return the straight-line distance to the other location, in cells
	 */
	public double distance(LocationData other) {
		return Math.hypot(other.x - x, other.y - y);
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof LocationData) {
			LocationData o = (LocationData) object;
			return o.x == x && o.y == y;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}
}
