package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides an implementation of a <code>ComplexObject</code> and thus a base class for other objects within the simulator to 
 * extend.  Normally, extending classes will be either <code>AbstractComplexTangibleObject</code> or a <code>AbstractComplexIntangibleObject</code>.
 * 
 * This class provides a means of accessing object location by two pairs of coordinates, a start location and an end location.
 * <p>
 * <code>
 *         object.getActualLocation();<br>
 * 		   object.getActualEndLocation();
 * </code>
 */
public abstract class AbstractComplexObject extends AbstractObject implements ComplexObject {

	/**
	 * stores the end location data of this complex object
	 */
	private final LocationData actualEndLocation;

	/**
	 * Creates a new instance of a complex object spanning from (x1, y1) to (x2, y2).
	 */
	protected AbstractComplexObject(String identifier, int x1, int y1, int x2, int y2) {
		// The start corner is stored by the base class; only the end corner is kept here.
		super(identifier, x1, y1);
		actualEndLocation = new LocationData(x2, y2);
	}

	/**
	 * Retrieves the end location of this object as a copy of the object's location.
	 * 
	 * @return the location of this object
	 */
	public LocationData getActualEndLocation() {
		// Returns a copy, so editing the result never moves the object.
		return new LocationData(actualEndLocation.getX(), actualEndLocation.getY());
	}

	/**
	 * Assigns this object's end location by copying over values from the given location data.
	 * 
	 * @param location
	 *            the new end location to set to the current object
	 */
	public void setActualEndLocation(LocationData location) {
		// Copies the values into the existing instance; the caller's object is not kept.
		actualEndLocation.setX(location.getX());
		actualEndLocation.setY(location.getY());
	}

	/**
	 * Overrides the collision detection for a complex object at particular map locations because a complex object takes up
	 * an area on the map.
	 */
	@Override
	public boolean isAt(int x, int y) {
		LocationData al = this.getActualLocation();
		LocationData ael = this.getActualEndLocation();
		// Inclusive on every edge: with start (1,1) and end (3,3), the points (1,1) and (3,3) are
		// both inside. This assumes start is not greater than end on either axis; otherwise no
		// point matches.
		if (al.getX() <= x && x <= ael.getX() && al.getY() <= y && y <= ael.getY()) return true;
		return false;
	}

	/**
	 * Overrides the collision detection for a complex object because a complex object takes up an area on the map, so a
	 * collision must be detected by the two areas not overlapping.
	 */
	@Override
	public boolean isColliding(IObject object) {
		LocationData al = this.getActualLocation();
		LocationData ael = this.getActualEndLocation();
		LocationData oal = object.getActualLocation();
		// For two areas, they collide unless one ends at or before the other starts on some axis.
		// Touching edges count as no collision: (2,2)-(4,4) against (0,0)-(2,5) gives false.
		if (object instanceof ComplexObject) {
			ComplexObject complexObject = (ComplexObject) object;
			LocationData oael = complexObject.getActualEndLocation();
			// one area lies entirely before the other in the X or Y dimension
			if ((oael.getX() >= oal.getX() && oael.getX() <= al.getX())
					|| (oael.getY() >= oal.getY() && oael.getY() <= al.getY())
					|| (ael.getX() >= al.getX() && ael.getX() <= oal.getX()) || (ael.getY() >= al.getY() && ael.getY() <= oal.getY())) {
				return false;
			}
			return true;
		}
		// A point object collides when it lies inside this area, with edges included.
		if (al.getX() <= oal.getX() && oal.getX() <= ael.getX() && al.getY() <= oal.getY() && oal.getY() <= ael.getY())
			return true;
		return false;
	}

	@Override
	public Element toElement(Document document) {
		// Produces an objects element with type, package and category attributes. It holds one complex child
		// that carries x1, y1, x2 and y2, with the identifier text as its content.
		Element element = document.createElement("objects");
		element.setAttribute("type", this.getClass().getSimpleName());
		element.setAttribute("package", this.getClass().getPackage().getName());
		element.setAttribute("category", this instanceof TangibleObject ? "tangible" : "intangible");

		Element name = (Element) element.appendChild(document.createElement("complex"));
		name.setAttribute("x1", Integer.toString(getActualLocation().getX()));
		name.setAttribute("y1", Integer.toString(getActualLocation().getY()));
		name.setAttribute("x2", Integer.toString(getActualEndLocation().getX()));
		name.setAttribute("y2", Integer.toString(getActualEndLocation().getY()));
		name.appendChild(document.createTextNode(this.getObjectIdentifier().toString()));

		return element;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.display.Displayable#toDisplayInformation()
	 */
	@Override
	public DisplayInformation toDisplayInformation() {
		return new DisplayInformation(getObjectIdentifier(), getActualLocation().getX(), getActualLocation().getY(),
				getActualEndLocation().getX(), getActualEndLocation().getY());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.object.AbstractObject#toString()
	 */
	@Override
	public String toString() {
		// Appends the end corner to the base form, for example "rock[7] @ (1,1):(3,3)".
		return super.toString() + ":(" + getActualEndLocation().getX() + "," + getActualEndLocation().getY() + ")";
	}
}
