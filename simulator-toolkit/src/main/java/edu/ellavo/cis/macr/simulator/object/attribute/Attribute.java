package edu.ellavo.cis.macr.simulator.object.attribute;

/**
 * A tag interface for all types of attributes.
 */
public interface Attribute {

}
