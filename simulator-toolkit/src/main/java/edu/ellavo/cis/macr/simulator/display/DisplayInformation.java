package edu.ellavo.cis.macr.simulator.display;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.awt.Image;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects will place their representation into the Environment as an instance of
 * this object. Whenever an Agent, Capability Action, or Intangible Object that in
 * some way modifies the Environment must generate DisplayInformation, merge it,
 * and update the corresponding field(s) in the Environment.
 */
public class DisplayInformation implements Serializable {

	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private final UniqueIdentifier identifier;
	/**
	 * Corners of an inclusive cell rectangle in grid units. DrawingPanel multiplies them by its
	 * scale factor.
	 */
	public final int x1;
	public final int y1;
	public final int x2;
	public final int y2;
	private final Map<String, String> fields = new HashMap<String, String>();
	private final Map<UniqueIdentifier, Map<String, String>> capabilities = new HashMap<UniqueIdentifier, Map<String, String>>();
	/**
	 * Tile image drawn once for every cell of the rectangle.
	 */
	public Image image;
	
	public DisplayInformation(final UniqueIdentifier objectIdentifier, final int x, final int y) {
		// Single cell: both corners are the same point.
		this(objectIdentifier, x, y, x, y);
	}
	
	public DisplayInformation(final UniqueIdentifier identifier, final int x1, final int y1, final int x2, final int y2) {
		this.identifier = identifier;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	public UniqueIdentifier getIdentifier() {
		return identifier;
	}
	
	public void addField(final String key, final String value) {
		fields.put(key, value);
	}
	
	public void addCapability(final UniqueIdentifier identifier, final Map<String, String> fields) {
		// Replaces any earlier entry for the same identifier. The map is stored as given.
		capabilities.put(identifier, fields);
	}
	
	public Map<String, String> getCapability(final UniqueIdentifier identifier) {
		// Returns null when nothing was added under the identifier.
		return capabilities.get(identifier);
	}
}
