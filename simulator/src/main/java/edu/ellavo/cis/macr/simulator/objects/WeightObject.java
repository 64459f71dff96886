/*
 * Places a tangible object at the given cell with a Weight attribute of 1, the same weight as a
 * victim.
 */
package edu.ellavo.cis.macr.simulator.objects;

import edu.ellavo.cis.macr.simulator.object.AbstractTangibleObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Weight;

public class WeightObject extends AbstractTangibleObject
{
    public WeightObject(String identifier, int x, int y)
    {
        super(identifier, x, y);
        addAttribute(new Weight(1));
    }
}
