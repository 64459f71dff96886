package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.capabilities.LocationData;

/**
 * Provides a complex object to an environment so that tracking how an agent might view an object of a 2-dimensional area within
 * the environment.
 * 
 * Abstract Class: AbstractComplexObject
 * 
 * Interface: IObject ->> AbstractObject<br>
 * 			  -> AbstractComplexObject<br>
 *            -> TangibleObject -> AbstractComplexTangibleObejct<br>
 *            -> IntangibleObject -> AbstractComplexIntangibleObejct
 */
public interface ComplexObject extends IObject {

	/**
	 * Retrieves the end location of this object as a copy of the object's location.
	 * 
	 * @return the location of this object
	 */
	public abstract LocationData getActualEndLocation();

	/**
	 * Assigns this object's end location by copying over values from the given location data.
	 * 
	 * @param locationData
	 *            the new end location to set to the current object
	 */
	public abstract void setActualEndLocation(LocationData locationData);

}
