/*
 * Holds one weight in kilograms as an attribute that cannot change after construction, storing any
 * double as passed.
 */
package edu.ellavo.cis.macr.simulator.objects.attributes;

import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

public class Weight implements Attribute {
	private final double kilograms;

	public Weight(double kilograms) {
		this.kilograms = kilograms;
	}

	public final double getKilograms() {
		return kilograms;
	}
}
