package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides an implementation of a <code>IObject</code> and thus a base class for other objects within the simulator to
 * extend, the object and subsequent extensions.
 * 
 * This class provides a means of accessing object location, references to attached (non-shared) attributes, and object
 * identifiers.
 * 
 * 
 */
abstract class AbstractObject implements IObject {

	/**
	 * number of objects used to maintain a count of how many objects have been created (for a unique identifier)
	 */
	private static final AtomicInteger OBJECT_COUNTER = new AtomicInteger(0);

	/**
	 * whether or not to output the debug messages to the <code>Logger</code>
	 */
	private static final boolean DEBUG = false;

	/**
	 * used to uniquely identify this object
	 */
	private final UniqueIdentifier identifier;

	/**
	 * stores the location data of this object
	 */
	private final LocationData actualLocation;

	/**
	 * stores a set of attributes related to this object
	 */
	private final Map<Class<?>, Attribute> attributes = new HashMap<Class<?>, Attribute>();

	/**
	 * Creates a new simple IObject instance with an identifier and coordinate system.
	 * 
	 * @param description
	 *            the text representation of this object's identifier
	 * @param x
	 *            the x coordinate of the object
	 * @param y
	 *            the y coordinate of the object
	 */
	protected AbstractObject(String description, int x, int y) {
		// The counter is shared by every subclass and is atomic across threads, so numbers start
		// at 1 and never repeat within a run. The description does not need to be unique.
		this.identifier = new ObjectIdentifier(AbstractObject.OBJECT_COUNTER.incrementAndGet(), description);
		this.actualLocation = new LocationData(x, y);
	}

	/**
	 * Retrieves the identifier associated with this object.
	 * 
	 * @return the unique identifier for this object
	 */
	public final UniqueIdentifier getObjectIdentifier() {
		return identifier;
	}

	/**
	 * Retrieves the object's current location as a copy of the object's location.
	 * 
	 * @return the current location of this object
	 */
	public final LocationData getActualLocation() {
		// Returns a copy, so changing the result does not move the object.
		return new LocationData(actualLocation.getX(), actualLocation.getY());
	}

	/**
	 * Assigns this object's current location by copying over values from the given location data.
	 * 
	 * @param location
	 *            the new location to set to the current object
	 */
	public final void setActualLocation(LocationData location) {
		// Copies values into the existing location rather than keeping the caller's instance.
		actualLocation.setX(location.getX());
		actualLocation.setY(location.getY());
	}

	/**
	 * Maintains a reference to the given attribute, by referencing it by class instance.
	 * 
	 * @param attribute
	 *            the instance of the attribute to remember in the object
	 * @return if the attribute was added to the object
	 */
	public final boolean addAttribute(Attribute attribute) {
		// Keyed by the attribute's exact runtime class. A second attribute of the same class is
		// rejected and the first one stays.
		if (!attributes.containsKey(attribute.getClass())) {
			attributes.put(attribute.getClass(), attribute);
			return true;
		}
		return false;
	}

	/**
	 * Determines if an object contains an instance of an attribute type.
	 * 
	 * @param attributeClass
	 *            the attribute type
	 * @return whether the attribute type is already saved for this object
	 */
	public final <AttributeType extends Attribute> boolean hasAttribute(Class<AttributeType> attributeClass) {
		return attributes.containsKey(attributeClass);
	}

	/**
	 * Retrieves the instance of a particular attribute type from this object.
	 * 
	 * @param attributeClass
	 *            the class of attribute to retrieve
	 * @return the instance of the attribute assigned to this object
	 */
	public final <AttributeType extends Attribute> AttributeType getAttribute(Class<AttributeType> attributeClass) {
		// Returns null when nothing is stored under exactly this class; subclasses of the
		// requested type are not matched.
		return attributeClass.cast(attributes.get(attributeClass));
	}

	/**
	 * Retrieves the collection of attributes recorded for this object.
	 * 
	 * @return the collection of saved attribute objects
	 */
	public final Collection<Attribute> getAttributes() {
		// This is the map's live values view, not a copy, so later additions show through it.
		return attributes.values();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.object.IObject#isAt(int, int)
	 */
	public boolean isAt(int x, int y) {
		if (getActualLocation().getX() == x && getActualLocation().getY() == y) return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.object.IObject#isColliding(edu.ellavo.cis.macr.simulator.object.IObject)
	 */
	public boolean isColliding(IObject object) {
		// if it is a ComplexObject, check to ensure that it does or does not collide with the area of the object
		if (object instanceof ComplexObject) {
			ComplexObject complexObject = (ComplexObject) object;
			// A point collides with an area when it lies inside it, with edges included on both
			// axes.
			if ((complexObject.getActualLocation().getX() <= getActualLocation().getX() && getActualLocation().getX() <= complexObject
					.getActualEndLocation().getX())
					&& (complexObject.getActualLocation().getY() <= getActualLocation().getY() && getActualLocation().getY() <= complexObject
							.getActualEndLocation().getY())) {
				return true;
			}
			return false;
		}
		// Two point objects collide only when both coordinates are equal.
		if (getActualLocation().getX() == object.getActualLocation().getX()
				&& getActualLocation().getY() == object.getActualLocation().getY()) return true;
		return false;
	}

	public Element toElement(Document document) {
		// Produces an objects element with type, package and category attributes. It holds one simple child
		// that carries x and y, with the identifier text as its content.
		Element element = document.createElement("objects");
		element.setAttribute("type", this.getClass().getSimpleName());
		element.setAttribute("package", this.getClass().getPackage().getName());
		element.setAttribute("category", this instanceof TangibleObject ? "tangible" : "intangible");

		Element name = (Element) element.appendChild(document.createElement("simple"));
		name.setAttribute("x", Integer.toString(getActualLocation().getX()));
		name.setAttribute("y", Integer.toString(getActualLocation().getY()));
		name.appendChild(document.createTextNode(this.getObjectIdentifier().toString()));

		return element;
	}

	public DisplayInformation toDisplayInformation() {
		return new DisplayInformation(getObjectIdentifier(), getActualLocation().getX(), getActualLocation().getY());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Equality rests only on the identifier, so objects with the same description and location
		// are still distinct.
		if (object instanceof AbstractObject) {
			AbstractObject abstractObject = (AbstractObject) object;
			return getObjectIdentifier().equals(abstractObject.getObjectIdentifier());
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getObjectIdentifier().hashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For example, description "rock" with number 7 at (2,3) gives "rock[7] @ (2,3)".
		return String.format("%s[%d] @ (%d,%d)", getObjectIdentifier().toString(), getObjectIdentifier().hashCode(),
				getActualLocation().getX(), getActualLocation().getY());
	}
}
