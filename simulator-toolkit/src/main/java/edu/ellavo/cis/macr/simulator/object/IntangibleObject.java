package edu.ellavo.cis.macr.simulator.object;

/**
 * Indicates that the object is an intangible object which is similar to a tangible object in implementation but different
 * in terms of the mobility restrictions and other specified conditions for the object.
 * 
 * A tangible object has a location and also implicit rules for physical mobility where an intangible object does not directly
 * correspond to physical objects such as spacial changes between boundaries, such as if an object enters a room or goes hot
 * or cold. Examples of intangible objects might include spilled toxins where they enter a region and they have an effect for
 * the region but aren't tangible in space on the map.  Or another scenario where an object has affected rules depending on the
 * starting location and ending location such as the dimensions of building or with a portal connecting different spaces within
 * the organization's region.
 * 
 * Abstract Class: AbstractObject
 * 
 * Interface: IObject ->> AbstractObject<br>
 * 			  -> ComplexObject -> AbstractComplexObject<br>
 *            -> TangibleObject -> AbstractTangibleObejct & AbstractComplexTangibleObejct<br>
 *            -> IntangibleObject -> AbstractIntangibleObejct & AbstractComplexIntangibleObejct
 */
public interface IntangibleObject extends IObject {
}
