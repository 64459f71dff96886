package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.simulator.display.DisplayInformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Single-point tangible object; every instance shares one image held in a static field.
 */
public abstract class AbstractTangibleObject extends AbstractObject implements TangibleObject {

	/**
	 * a certain tangible object's attribute used to differentiate how a tangible object might looks on a map
	 */
	private static BufferedImage image = null;
	
	/**
	 * Calls the <code>AbstractObject</code> constructor to creates a new simple IObject instance with an identifier and
	 * coordinate system.
	 * 
	 * @param identifier
	 *            used to identify the unique instance of an object
	 * @param x
	 *            the x coordinate of the object
	 * @param y
	 *            the y coordinate of the object
	 */
	protected AbstractTangibleObject(String identifier, int x, int y) {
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
		// Created on first display as one opaque black pixel, then reused by every instance of
		// this class.
		if (AbstractTangibleObject.image == null) {
			AbstractTangibleObject.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = AbstractTangibleObject.image.createGraphics();
			g2.setColor(Color.BLACK);
			g2.fillRect(0, 0, 1, 1);
		}
		displayInformation.image = AbstractTangibleObject.image;
		return displayInformation;
	}
}
