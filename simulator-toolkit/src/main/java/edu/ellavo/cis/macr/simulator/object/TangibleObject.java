package edu.ellavo.cis.macr.simulator.object;

/**
 *	Indicates that the object is a tangible object that can move about the environment and has certain spacial awareness
 *	relative to its environment. 
 *
 * Abstract Class: AbstractObject
 * 
 * Interface: IObject ->> AbstractObject<br>
 * 			  -> ComplexObject -> AbstractComplexObject<br>
 *            -> TangibleObject -> AbstractTangibleObejct & AbstractComplexTangibleObejct<br>
 *            -> IntangibleObject -> AbstractIntangibleObejct & AbstractComplexIntangibleObejct
 */
public interface TangibleObject extends IObject {
}
