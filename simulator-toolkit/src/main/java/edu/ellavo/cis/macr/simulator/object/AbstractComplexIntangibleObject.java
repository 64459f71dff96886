/*
 * Gives complex intangible objects a display form: it takes the rectangle display information from
 * the complex base class and attaches one shared 1x1 black image, built on the first display
 * request and reused by every instance afterwards.
 */
package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public abstract class AbstractComplexIntangibleObject extends AbstractComplexObject implements IntangibleObject {
	private static BufferedImage image = null;

	protected AbstractComplexIntangibleObject(String identifier, int x1, int y1, int x2, int y2) {
		super(identifier, x1, y1, x2, y2);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.object.AbstractComplexObject#toDisplayInformation()
	 */
	@Override
	public DisplayInformation toDisplayInformation() {
		DisplayInformation displayInformation = super.toDisplayInformation();
		// The image is built only on the first call, and later calls reuse that same
		// BufferedImage.
		if (AbstractComplexIntangibleObject.image == null) {
			AbstractComplexIntangibleObject.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = AbstractComplexIntangibleObject.image.createGraphics();
			g2.setColor(Color.BLACK);
			g2.fillRect(0, 0, 1, 1);
		}
		displayInformation.image = AbstractComplexIntangibleObject.image;
		return displayInformation;
	}
}
