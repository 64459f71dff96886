/*
 * Holds one temperature in kelvins as an attribute that cannot change after construction, storing
 * any double as passed.
 */
package edu.ellavo.cis.macr.simulator.objects.attributes;

import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

public class Temperature implements Attribute {
	private final double kelvins;

	public Temperature(double kelvins) {
		this.kelvins = kelvins;
	}

	public final double getKelvins() {
		return kelvins;
	}
}
