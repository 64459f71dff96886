/*
 * Places a tangible object at the given cell with a Temperature attribute of 0.5, hotter than a
 * victim's 0.2.
 */
package edu.ellavo.cis.macr.simulator.objects;

import edu.ellavo.cis.macr.simulator.object.AbstractTangibleObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Temperature;

public class HeatObject extends AbstractTangibleObject
{
    public HeatObject(String identifier, int x, int y)
    {
        super(identifier, x, y);
        addAttribute(new Temperature(0.5));
    }
}
