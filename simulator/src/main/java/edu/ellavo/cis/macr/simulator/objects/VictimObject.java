/*
 * Places a tangible object at the given cell with Temperature 0.2 and Weight 1, and displays it as
 * a single red pixel.
 */
package edu.ellavo.cis.macr.simulator.objects;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.object.AbstractTangibleObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Temperature;
import edu.ellavo.cis.macr.simulator.objects.attributes.Weight;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class VictimObject extends AbstractTangibleObject
{
    /**
     * Shared by all victims; it is drawn once, on the first toDisplayInformation call, and then
     * reused.
     */
    private static BufferedImage image = null;

    public VictimObject(String identifier, int x, int y)
    {
        super(identifier, x, y);
        addAttribute(new Temperature(0.2));
        addAttribute(new Weight(1));
    }

    @Override
    public DisplayInformation toDisplayInformation()
    {
        DisplayInformation displayInformation = super.toDisplayInformation();

        if (image == null)
        {
            image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();
            g2.setColor(Color.RED);
            g2.fillRect(0, 0, 1, 1);
        }
        // Every victim's display record points at this same image object.
        displayInformation.image = image;

        return displayInformation;
    }
}
