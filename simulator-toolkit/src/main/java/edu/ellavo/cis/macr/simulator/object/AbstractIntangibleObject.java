package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Single-point intangible object whose instances share one image held in a static field.
 */
public class AbstractIntangibleObject extends AbstractObject implements IntangibleObject {

	private static BufferedImage image = null;

	/**
	 * Creates a new simple IObject instance with an identifier and coordinate system.
	 * 
	 * @param identifier
	 *            used to identify the unique instance of an object
	 * @param x
	 *            the x coordinate of the object
	 * @param y
	 *            the y coordinate of the object
	 */
	protected AbstractIntangibleObject(String identifier, int x, int y) {
		super(identifier, x, y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.object.AbstractObject#toDisplayInformation()
	 */
	@Override
	public DisplayInformation toDisplayInformation() {
		DisplayInformation displayInformation = super.toDisplayInformation();
		// If the object's image hasn't been set then create a default image
		if (AbstractIntangibleObject.image == null) {
			AbstractIntangibleObject.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = AbstractIntangibleObject.image.createGraphics();
			// Light gray marks intangible point objects; the other object classes in this package
			// use black.
			g2.setColor(Color.LIGHT_GRAY);
			g2.fillRect(0, 0, 1, 1);
		}
		// Assign the object's image to the display information
		displayInformation.image = AbstractIntangibleObject.image;
		return displayInformation;
	}
}
