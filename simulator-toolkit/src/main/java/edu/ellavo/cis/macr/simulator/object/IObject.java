package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.display.Displayable;
import edu.ellavo.cis.macr.simulator.environment.XMLFormat;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

import java.util.Collection;

/**
 * Provides a base implementation for any object to be built off of to simulate an agent using in the environment or from
 * another agent within the organization.
 * 
 * Abstract Class: AbstractObject
 * 
 * Interface: IObject ->> AbstractObject<br>
 * 			  -> ComplexObject -> AbstractComplexObject<br>
 *            -> TangibleObject -> AbstractTangibleObejct & AbstractComplexTangibleObejct<br>
 *            -> IntangibleObject -> AbstractIntangibleObejct & AbstractComplexIntangibleObejct
 */
public interface IObject extends XMLFormat, Displayable {

	/**
	 * Retrieves the identifier associated with this object.
	 * 
	 * @return the unique identifier for this object
	 */
	public UniqueIdentifier getObjectIdentifier();

	/**
	 * Retrieves the object's current location as a copy of the object's location.
	 * 
	 * @return the current location of this object
	 */
	public abstract LocationData getActualLocation();

	/**
	 * Assigns this object's current location by copying over values from the given location data.
	 * 
	 * @param locationData
	 *            the new location to set to the current object
	 */
	public abstract void setActualLocation(LocationData locationData);

	/**
	 * Maintains a reference to the given attribute, by referencing it by class instance.
	 * 
	 * @param attribute
	 *            the instance of the attribute to remember in the object
	 * @return if the attribute was added to the object
	 */
	public abstract boolean addAttribute(Attribute attribute);

	/**
	 * Determines if an object contains an instance of an attribute type.
	 * 
	 * @param attributeClass
	 *            the attribute type
	 * @return whether the attribute type is already saved for this object
	 */
	public abstract <AttributeType extends Attribute> boolean hasAttribute(Class<AttributeType> attributeClass);

	/**
	 * Retrieves the instance of a particular attribute type from this object.
	 * 
	 * @param attributeClass
	 *            the class of attribute to retrieve
	 * @return the instance of the attribute assigned to this object
	 */
	public abstract <AttributeType extends Attribute> AttributeType getAttribute(Class<AttributeType> attributeClass);

	/**
	 * Retrieves the collection of attributes recorded for this object.
	 * 
	 * @return the collection of saved attribute objects
	 */
	public abstract Collection<Attribute> getAttributes();

	/**
	 * Determines if the object is located at a particular location on the map.
	 * 
	 * @param x
	 *            the x dimension for the location to check for the object it
	 * @param y
	 *            the y dimension for the location to check for the object it
	 * @return if the object is at the particular location on the map
	 */
	public boolean isAt(int x, int y);

	/**
	 * Determines if the object is colliding with a particular location on the map.
	 * 
	 * @param object
	 *            the object to check to see if it is in the same location as this object
	 * @return if the object is located at the same location as this object
	 */
	public abstract boolean isColliding(IObject object);
}
