/*
 * A complex tangible object that spans from (x1,y1) to (x2,y2) and is drawn with an image read
 * from resources/Wall.png, relative to the working directory.
 */
package edu.ellavo.cis.macr.simulator.objects;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.object.AbstractComplexTangibleObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Wall extends AbstractComplexTangibleObject
{
    private static BufferedImage image = null;

    public Wall(String identifier, int x, int y)
    {
        // A single-cell wall is a span whose two corners coincide.
        this(identifier, x, y, x, y);
    }

    public Wall(String identifier, int x1, int y1, int x2, int y2)
    {
        super(identifier, x1, y1, x2, y2);
    }

    @Override
    public DisplayInformation toDisplayInformation()
    {
        DisplayInformation displayInformation = super.toDisplayInformation();

        try
        {
            // Loaded once and cached for all walls; if reading fails, image stays null, so each
            // later call tries again and the record goes out without an image.
            if (image == null)
                image = ImageIO.read(new File("resources/Wall.png"));
            displayInformation.image = image;
        }
        catch (IOException e)
        {
            // image unavailable; display without it
        }

        return displayInformation;
    }
}
