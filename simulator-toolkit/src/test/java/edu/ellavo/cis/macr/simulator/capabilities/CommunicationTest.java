/*
 * Checks the Communication capability among three idle agents that stand 0, 5 and 10 cells from
 * agent A, whose capability is replaced by one with range 5 and a chosen send failure. Listeners
 * on channel "ch" collect what B and C hear, so the tests can assert what arrived and in what
 * order. Broadcasts, direct sends, contents queued for receive(), reasoning-agent messages, and
 * sends that are lost or out of reach are all checked. A scenario file then shows char parameters
 * reaching capability and attribute constructors.
 */
package edu.ellavo.cis.macr.simulator.capabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.attribute.Attribute;
import edu.ellavo.cis.macr.simulator.organization.Message;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

public class CommunicationTest {

	/**
	 * Its own code does nothing, so only the test drives its capabilities.
	 */
	public static class IdleAgent extends AbstractAgent {
		public IdleAgent(Environment environment, String name, int x, int y, Element organization) {
			super(environment, name, x, y, organization);
		}

		@Override
		public void robotCode() {
		}
	}

	private final Environment environment = new Environment();
	// B is 5 cells from A, C is 10 cells from A
	private final IdleAgent a = new IdleAgent(environment, "CommA", 0, 0, null);
	/**
	 * B is hypot(3, 4) = 5 away, exactly the range given to A, and the first test expects B to
	 * hear A, so a distance equal to the range counts as in range.
	 */
	private final IdleAgent b = new IdleAgent(environment, "CommB", 3, 4, null);
	private final IdleAgent c = new IdleAgent(environment, "CommC", 6, 8, null);
	private final List<Object> heardByB = new ArrayList<Object>();
	private final List<Object> heardByC = new ArrayList<Object>();

	/** A's replaced capability (range 5) keeps the channel of A's reasoning agent. */
	private Communication listenAndLimitA(double sendFailure) {
		b.getCommunicationCapability().addChannel("ch", heardByB::add);
		c.getCommunicationCapability().addChannel("ch", heardByC::add);
		a.setCommunicationCapability(new CommunicationImpl(a, environment, 5, sendFailure, 0.0));
		return a.getCommunicationCapability();
	}

	@Test
	public void broadcastSendAndReceiveReachAgentsInRange() {
		final Communication communication = listenAndLimitA(0.0);

		assertTrue(communication.broadcast("ch", "hello"));
		assertTrue(communication.send(b.getAgentIdentifier(), "ch", "direct"));
		assertEquals(Arrays.asList("hello", "direct"), heardByB);
		assertEquals(Collections.emptyList(), heardByC);

		// with no channel the content waits for receive()
		assertTrue(communication.send(b.getAgentIdentifier(), null, "queued"));
		assertEquals("queued", b.getCommunicationCapability().receive());
		assertNull(b.getCommunicationCapability().receive());

		// reasoning agents talk on their own channel
		final Message<Thread.State> message = new Message<Thread.State>(b.getAgentIdentifier(),
				a.getAgentIdentifier(), Thread.State.NEW, "content");
		// Message does not override equals, so this passes only if the very object B sent comes
		// out of A's receive.
		assertTrue(b.getReasoning().send(message));
		assertEquals(message, a.getReasoning().receive());
	}

	@Test
	public void sendFailsOutOfRangeWithoutListenerOrWhenLost() {
		// C at 10 cells is out of range, and a channel with no listener also makes send return
		// false.
		assertFalse(listenAndLimitA(0.0).send(c.getAgentIdentifier(), "ch", "too far"));
		assertFalse(a.getCommunicationCapability().send(b.getAgentIdentifier(), "nobody listens", "unheard"));

		// every delivery is lost at a send failure rate of 1
		assertFalse(listenAndLimitA(1.0).send(b.getAgentIdentifier(), null, "lost"));
		// At failure rate 1 the content is neither queued for receive nor handed to a listener.
		assertNull(b.getCommunicationCapability().receive());
		assertEquals(Collections.emptyList(), heardByB);
	}

	/** Built from a scenario's char parameters. */
	public static class CharRange extends CommunicationImpl {
		/**
		 * The char widens to its numeric value where CommunicationImpl takes a number, as the int
		 * range passed in listenAndLimitA shows.
		 */
		public CharRange(IAgent agent, Environment environment, char range) {
			super(agent, environment, range, 0.0, 0.0);
		}
	}

	public static class Label implements Attribute {
		final char label;

		public Label(char label) {
			this.label = label;
		}
	}

	@Test
	public void scenarioCharParametersReachConstructors() throws IOException {
		final File file = File.createTempFile("chars", ".xml");
		file.deleteOnExit();
		// Nested classes are named by their binary names, so the type attribute ends with
		// "CommunicationTest$", and each use appends the class name and the closing quote.
		final String type = " package='" + getClass().getPackage().getName() + "' type='CommunicationTest$";
		Files.write(file.toPath(), ("<environment><agents" + type + "IdleAgent'>"
				+ "<capability" + type + "CharRange'><parameter type='char'>d</parameter></capability>"
				+ "<attribute" + type + "Label'><parameter type='char'>L</parameter></attribute>"
				+ "<agent x='9' y='9'>CommD</agent></agents></environment>").getBytes());
		environment.loadState(file);

		// Only the Label's char is read back, from the agent looked up by its scenario name.
		assertEquals('L', environment.getAgent(StringIdentifier.getIdentifier("CommD")).getAttribute(Label.class).label);
	}
}
