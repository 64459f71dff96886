/*
 * Swing panel that paints the simulation grid. A background thread copies display changes from the
 * shared Environment into a concurrent map and requests repaints. Each paint scans every stored
 * object to find the pixel bounds, sizes an off-screen image from them and fills it with the
 * canvas color. It then draws each object's image once per grid cell the object covers, skipping
 * cells outside the visible area, and copies the image to the screen. The scale factor and colors
 * are set through GUIDisplay, and each setter triggers a repaint.
 */
package edu.ellavo.cis.macr.simulator.display;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

public class DrawingPanel extends JPanel implements Runnable, MouseListener {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private static final boolean DEBUG = false;
	private static final Dimension defaultDimension = new Dimension(500, 500);
	private static final Color defaultBackgroundColor = Color.WHITE;
	private static final Color defaultColor = Color.WHITE;
	private static final int MIN_SCALE_FACTOR = 1;
	/**
	 * The updater thread in run writes this map while paintComponent reads it on the Swing event
	 * thread, which is why it is concurrent. An object's latest DisplayInformation replaces any
	 * earlier entry with the same identifier.
	 */
	private final Map<UniqueIdentifier, DisplayInformation> displayInformation = new ConcurrentHashMap<UniqueIdentifier, DisplayInformation>();
	private int scaleFactor = 6;
	private Color canvasColor = defaultColor;
	private Color backgroundColor = defaultBackgroundColor;
	private Dimension currentDimension = new Dimension(defaultDimension);
	/**
	 * Pixel bounds of all drawn cells. They are reset to extreme values at the start of each
	 * paint, so the first object scanned sets them.
	 */
	private final Point maxPoint = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
	private final Point minPoint = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
	private Image image = null;
	private Graphics2D canvas = null;
	
	public DrawingPanel() {
		super(true);
		
		this.setPreferredSize(currentDimension);
		this.setBackground(backgroundColor);
		this.addMouseListener(this);
	}
	
	public final int getScaleFactor() {
		return scaleFactor;
	}
	
	public final void setScaleFactor(int newScaleFactor) {
		// Values below 1 are raised to 1, so a request for 0 or a negative scale leaves a scale of
		// 1.
		this.scaleFactor = newScaleFactor < MIN_SCALE_FACTOR ? MIN_SCALE_FACTOR : newScaleFactor;
		this.repaint();
	}
	
	public final Color getCanvasColor() {
		return canvasColor;
	}
	
	public final void setCanvasColor(final Color newColor) {
		canvasColor = newColor;
		this.repaint();
	}
	
	public final Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public final void setBackgroundColor(final Color newColor) {
		// Stores the color and applies it to the Swing background around the off-screen image in
		// one step.
		this.setBackground(backgroundColor = newColor);
		this.repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// With no objects, only the background painted by the superclass appears, and image and
		// canvas are left as they were.
		if (!displayInformation.isEmpty()) {
			// The local names refer to the same Point objects as the fields. Resetting them here
			// clears the bounds that determineDimension then widens.
			final Point maxPoint = this.maxPoint;
			
			this.maxPoint.x = Integer.MIN_VALUE;
			maxPoint.y = Integer.MIN_VALUE;
			
			final Point minPoint = this.minPoint;
			
			this.minPoint.x = Integer.MAX_VALUE;
			minPoint.y = Integer.MAX_VALUE;
			
			for (DisplayInformation object : displayInformation.values()) {
				determineDimension(object);
			}
			
			// rebuild the off-screen image whenever the bounds of the drawn objects change
			if (image == null
					|| canvas == null
					|| currentDimension.width != maxPoint.x + Math.abs(minPoint.x)
					|| currentDimension.height != maxPoint.y + Math.abs(minPoint.y)) {
				// Both extents plus one cell and one pixel. Example: one object from (0,0) to
				// (9,9) at scale 6 gives maxPoint (54,54) and minPoint (0,-6), so the size is
				// 61x67.
				currentDimension = new Dimension(Math.abs(maxPoint.x) + Math.abs(minPoint.x) + scaleFactor+1, Math.abs(maxPoint.y) + Math.abs(minPoint.y) + scaleFactor+1);
				this.setPreferredSize(currentDimension);
				image = this.createImage(currentDimension.width, currentDimension.height);
				if (canvas != null) canvas.dispose();
				canvas = (Graphics2D) image.getGraphics();
				canvas.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				this.revalidate();
			}
			
			canvas.setColor(canvasColor);
			// Each side of the fill uses the larger of the panel size and the image size; anything
			// drawn outside the image is clipped by its graphics.
			canvas.fillRect(0, 0, Math.max(this.getWidth(), currentDimension.width), Math.max(this.getHeight(), currentDimension.height));
			
			final Rectangle r = this.getVisibleRect();
			
			for (DisplayInformation object : displayInformation.values()) {
				for (int i = 0; i <= object.x2 - object.x1; i++) {
					for (int j = 0; j <= object.y2 - object.y1; j++) {
						// X is shifted by minPoint.x, and y is flipped so that a larger grid y
						// appears higher. With maxPoint.y at 54 and scale 6, cell y 9 draws at
						// pixel 0 and cell y 0 draws at pixel 54.
						int x = ((object.x1 + i) * scaleFactor) - minPoint.x;
						int y = maxPoint.y - ((object.y1 + j) * scaleFactor);
						
						// only draw cells that fall inside the visible area
						if ((x + scaleFactor >= r.x) && (y + scaleFactor >= r.y) && (x <= r.width + r.x + scaleFactor) && (y <= r.height + r.y + scaleFactor)) {
							canvas.drawImage(object.image, x, y, scaleFactor, scaleFactor, this);
						}
					}
				}
			}
			
			g.drawImage(image, 0, 0, this);
		}
	}
	
	/**
	 * Widens the bounds to cover every cell of the object at the current scale. Minimum y uses
	 * the cell index minus one.
	 */
	private void determineDimension(final DisplayInformation object) {
		for (int i = 0; i <= object.x2 - object.x1; i++) {
			for (int j = 0; j <= object.y2 - object.y1; j++) {
				maxPoint.x = ((object.x1 + i) * scaleFactor > maxPoint.x) ? (object.x1 + i) * scaleFactor : maxPoint.x;
				maxPoint.y = ((object.y1 + j) * scaleFactor > maxPoint.y) ? (object.y1 + j) * scaleFactor : maxPoint.y;
				minPoint.x = ((object.x1 + i) * scaleFactor < minPoint.x) ? (object.x1 + i) * scaleFactor : minPoint.x;
				minPoint.y = ((object.y1 + j - 1) * scaleFactor < minPoint.y) ? (object.y1 + j - 1) * scaleFactor : minPoint.y;
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Runs on its own thread, started by GUIDisplay, and polls the environment without sleeping,
	 * yielding after each repaint request. An InterruptedException is printed and polling resumes.
	 */
	public void run() {
		while (true) {
			try {
				while (true) {
					// Removals are applied before updates, so an object that appears in both lists
					// in one pass ends up present with its updated information.
					for (DisplayInformation object : Environment.getEnvironment().getRemovedDisplayChanges()) {
						displayInformation.remove(object.getIdentifier());
					}
					
					for (DisplayInformation object : Environment.getEnvironment().getUpdatedDisplayChanges()) {
						displayInformation.put(object.getIdentifier(), object);
					}
					
					repaint();
					Thread.yield();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
