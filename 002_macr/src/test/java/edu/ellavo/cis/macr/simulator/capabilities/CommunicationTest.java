package edu.ellavo.cis.macr.simulator.capabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.organization.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CommunicationTest {

	static class IdleAgent extends AbstractAgent {
		IdleAgent(Environment environment, String name, int x, int y) {
			super(environment, name, x, y, null);
		}

		@Override
		public void robotCode() {
		}
	}

	private final Environment environment = new Environment();
	// B is 5 cells from A, C is 10 cells from A
	private final IdleAgent a = new IdleAgent(environment, "CommA", 0, 0);
	private final IdleAgent b = new IdleAgent(environment, "CommB", 3, 4);
	private final IdleAgent c = new IdleAgent(environment, "CommC", 6, 8);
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
		assertTrue(b.getReasoning().send(message));
		assertEquals(message, a.getReasoning().receive());
	}

	@Test
	public void sendFailsOutOfRangeWithoutListenerOrWhenLost() {
		assertFalse(listenAndLimitA(0.0).send(c.getAgentIdentifier(), "ch", "too far"));
		assertFalse(a.getCommunicationCapability().send(b.getAgentIdentifier(), "nobody listens", "unheard"));

		// every delivery is lost at a send failure rate of 1
		assertFalse(listenAndLimitA(1.0).send(b.getAgentIdentifier(), null, "lost"));
		assertNull(b.getCommunicationCapability().receive());
		assertEquals(Collections.emptyList(), heardByB);
	}
}
