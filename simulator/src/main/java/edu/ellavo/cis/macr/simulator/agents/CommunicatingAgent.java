/*
 * Shows messages from other agents in a small scrolling window while broadcasting its own numbered
 * messages once per turn. robotCode registers the agent as a channel under a fixed filter string,
 * then sends on that filter until the agent is no longer alive. Incoming content reaches
 * channelContent and is appended to the shared text area.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Element;

public class CommunicatingAgent extends AbstractAgent implements Communication.CommunicationChannel {

	private final JTextArea textArea = new JTextArea();

	public CommunicatingAgent(final Environment env, final String identifier,
			final int x, final int y, final Element organizationElement) {
		super(env, identifier, x, y, organizationElement);

		final JFrame frame = new JFrame(identifier);

		frame.getContentPane().add(
				new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
		frame.setSize(300, 200);
		frame.setVisible(true);

	}

	@Override
	public void robotCode() {
		final String filter = "test filter";
		// Registration comes before the loop, so the channel exists before the first broadcast.
		getCapability(Communication.class).addChannel(filter, this);

		int i = 0;
		while (isAlive()) {
			// The counter numbers turns, so the first broadcast reads "message 0 from" plus the
			// identifier, the next "message 1 ...".
			getCapability(Communication.class).broadcast(filter,
					String.format("message %d from %s", i, getObjectIdentifier()));
			endTurn();
			i++;
		}
	}

	@Override
	public void channelContent(final Object content) {
		// Content that is not a String is dropped without output.
		if (content != null && content instanceof String) {
			textArea.append((String)content + "\n");
			// Moving the caret to the end of the text makes the scroll pane follow the newest
			// line.
			textArea.setCaretPosition(textArea.getText().length());
		}
	}

}
