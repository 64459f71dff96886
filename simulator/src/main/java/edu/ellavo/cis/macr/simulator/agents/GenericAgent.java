/*
 * Opens a window with two titled panels, then lists in them what the agent has: the identifier of
 * each capability and the simple class name of each attribute. robotCode makes a single pass with
 * no loop and no endTurn, so the lists show only what exists when it runs.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;

import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Element;

/**
 * A generic agent that displays its capabilities and attributes
 * 
 */
public class GenericAgent extends AbstractAgent {

	/**
	 * Filled with one line per capability identifier.
	 */
	private final JTextArea capabilitiesTextArea = new JTextArea(20, 20);
	/**
	 * Filled with one line per attribute class name, so two attributes of the same class show
	 * identical lines.
	 */
	private final JTextArea attributesTextArea = new JTextArea(20, 20);

	public GenericAgent(final Environment env, final String identifier, final int x,
			final int y, final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);

		final JFrame frame = new JFrame(identifier);
		// A plain JPanel uses a flow layout, so the two titled panels sit side by side.
		JPanel main;
		JPanel panel;

		main = new JPanel();

		panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Capabilities"));
		panel.add(new JScrollPane(capabilitiesTextArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
		main.add(panel);

		panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Attributes"));
		panel.add(new JScrollPane(attributesTextArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
		main.add(panel);

		frame.getContentPane().add(main);
		frame.pack();
		frame.setVisible(true);
	}

	public void robotCode() {
		// The collection is read once, so capabilities added afterwards never appear.
		final Collection<CapabilityAction> capabilities = getCapabilities();
		for (final CapabilityAction c : capabilities) {
			capabilitiesTextArea.append(c.getIdentifier() + "\n");
		}
		for (final Attribute a : getAttributes()) {
			attributesTextArea.append(a.getClass().getSimpleName() + "\n");
		}
	}
}
