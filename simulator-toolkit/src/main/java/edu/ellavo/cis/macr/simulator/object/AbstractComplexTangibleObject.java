/*
 * Gives complex tangible objects a display form by taking the rectangle display information from
 * the complex base class and attaching a shared 1x1 black image that is created on first use.
 */
package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public abstract class AbstractComplexTangibleObject extends AbstractComplexObject implements TangibleObject {
	
	/**
	 * Held once for the class rather than per instance, so every complex tangible object points at
	 * this one image; it stays null until the first toDisplayInformation call.
	 */
	private static BufferedImage image = null;
	
	/**
	 * Creates a new instance of a complex object spanning from (x1, y1) to (x2, y2).
	 */
	protected AbstractComplexTangibleObject(String identifier, int x1, int y1, int x2, int y2) {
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
		if (AbstractComplexTangibleObject.image == null) {
			AbstractComplexTangibleObject.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = AbstractComplexTangibleObject.image.createGraphics();
			g2.setColor(Color.BLACK);
			g2.fillRect(0, 0, 1, 1);
		}
		displayInformation.image = AbstractComplexTangibleObject.image;
		return displayInformation;
	}
}
