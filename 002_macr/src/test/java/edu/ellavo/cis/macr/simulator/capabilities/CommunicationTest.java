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

	@Test
	public void sendAndBroadcastReachOnlyAgentsInRange() {
		final List<Object> heardByB = new ArrayList<Object>();
		final List<Object> heardByC = new ArrayList<Object>();
		b.getCommunicationCapability().addChannel("ch", heardByB::add);
		c.getCommunicationCapability().addChannel("ch", heardByC::add);
		a.setCommunicationCapability(new CommunicationImpl(a, environment, 5, 0.0, 0.0));
		final Communication communication = a.getCommunicationCapability();

		assertTrue(communication.broadcast("ch", "hello"));
		assertEquals(Arrays.asList("hello"), heardByB);
		assertEquals(Collections.emptyList(), heardByC);

		assertFalse(communication.send(c.getAgentIdentifier(), "ch", "too far"));
		assertFalse(communication.send(b.getAgentIdentifier(), "nobody listens", "lost"));
		assertTrue(communication.send(b.getAgentIdentifier(), "ch", "direct"));
		assertEquals(Arrays.asList("hello", "direct"), heardByB);

		// with no channel the content waits for receive()
		assertTrue(communication.send(b.getAgentIdentifier(), null, "queued"));
		assertEquals("queued", b.getCommunicationCapability().receive());
		assertNull(b.getCommunicationCapability().receive());
	}

	@Test
	public void reasoningAgentsExchangeMessagesAfterCapabilityIsReplaced() {
		// the replacement keeps the channel B's reasoning agent added to its first capability
		b.setCommunicationCapability(new CommunicationImpl(b, environment, 100, 0.0, 0.0));

		final Message<Thread.State> message = new Message<Thread.State>(a.getAgentIdentifier(),
				b.getAgentIdentifier(), Thread.State.NEW, "content");
		assertTrue(a.getReasoning().send(message));

		assertEquals(message, b.getReasoning().receive());
		assertNull(c.getReasoning().receive());
	}

	@Test
	public void lostDeliveriesFailTheSend() {
		a.setCommunicationCapability(new CommunicationImpl(a, environment, 100, 1.0, 0.0));

		assertFalse(a.getCommunicationCapability().send(b.getAgentIdentifier(), null, "lost"));
		assertNull(b.getCommunicationCapability().receive());
	}
}
