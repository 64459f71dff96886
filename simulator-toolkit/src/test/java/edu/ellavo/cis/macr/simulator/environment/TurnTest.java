/*
 * Runs agents that count their turns under Environment.run() and checks how turns are taken.
 * Agents of different speeds stay in step, a sleep time slows every turn, and an agent that
 * finishes stops holding the others back. Objects listed by class can also be iterated while
 * another thread adds one. After each test every agent is disabled so its thread ends.
 */
package edu.ellavo.cis.macr.simulator.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/**
 * Turns: started by Environment.run() (what Start calls), every agent's endTurn waits for the
 * others, and the barrier action sleeps (pause: ScenarioTest in simulator).
 */
public class TurnTest {

	/** Counts its turns, spending workMillis in each, until lastTurn or until disabled. */
	static class CountingAgent extends AbstractAgent {
		final AtomicInteger turns = new AtomicInteger();
		private final int lastTurn;
		private final long workMillis;

		CountingAgent(Environment environment, String name, int x, int lastTurn, long workMillis) {
			super(environment, name, x, 0, null);
			this.lastTurn = lastTurn;
			this.workMillis = workMillis;
		}

		@Override
		public void robotCode() {
			// The loop ends when the agent is disabled, after lastTurn turns, or on interrupt; a
			// lastTurn of 0 means no turn is taken at all.
			while (isAlive() && turns.get() < lastTurn) {
				try {
					Thread.sleep(workMillis);
				} catch (InterruptedException e) {
					return;
				}
				turns.incrementAndGet();
				endTurn();
			}
		}
	}

	private final Environment environment = new Environment();

	@After
	public void stopAgents() {
		environment.getAgents().forEach(agent -> agent.disable());
	}

	private CountingAgent agent(String name, int x, int lastTurn, long workMillis) {
		return new CountingAgent(environment, name, x, lastTurn, workMillis);
	}

	@Test
	public void turnsWaitOnEachOther() throws InterruptedException {
		final CountingAgent fast = agent("Fast", 0, Integer.MAX_VALUE, 0);
		final CountingAgent slow = agent("Slow", 2, Integer.MAX_VALUE, 10);

		environment.run();
		Thread.sleep(400);

		final int fastTurns = fast.turns.get();
		final int slowTurns = slow.turns.get();
		// At 10 ms a turn, 400 ms leaves room for about 40 slow turns, and the fast agent, which
		// does no work, may differ from it by at most 2.
		assertTrue("slow agent ran " + slowTurns + " turns", slowTurns >= 5);
		assertTrue("fast " + fastTurns + " vs slow " + slowTurns, Math.abs(fastTurns - slowTurns) <= 2);
	}

	@Test
	public void sleepTimePacesTurns() throws InterruptedException {
		final CountingAgent counter = agent("Paced", 0, Integer.MAX_VALUE, 0);

		environment.run();
		Thread.sleep(300);
		final int unpaced = counter.turns.get();
		// The first 100 ms lets the new sleep time take hold before counting. At about 100 ms a
		// turn, 300 ms allows roughly 3 turns, which must be under a quarter of the unpaced count.
		environment.setSleepTime(100);
		Thread.sleep(100);
		final int start = counter.turns.get();
		Thread.sleep(300);
		final int paced = counter.turns.get() - start;

		assertTrue("300 ms: " + unpaced + " turns at sleep time 0, " + paced + " at 100", paced * 4 < unpaced);
	}

	@Test
	public void objectsByClassIterateWhileAnotherThreadAdds() throws InterruptedException {
		agent("First", 0, 0, 0);
		// The second agent is added from another thread and joined while this iteration is still
		// open; an exception here fails the test.
		for (Object first : environment.getObjectsByClass(CountingAgent.class)) {
			final Thread adder = new Thread(() -> agent("Second", 2, 0, 0));
			adder.start();
			adder.join();
		}
		assertEquals(2, environment.getObjectsByClass(CountingAgent.class).size());
	}

	@Test
	public void finishedAgentLeavesTheTurns() throws InterruptedException {
		agent("Short", 0, 3, 0);
		final CountingAgent longer = agent("Long", 2, 50, 0);

		environment.run();
		// Polls up to 100 times at 50 ms, 5 s in all, for Long's 50 turns, which it can finish
		// only if Short's 3 turns do not stall it.
		for (int i = 0; i < 100 && longer.turns.get() < 50; i++)
			Thread.sleep(50);

		assertEquals(50, longer.turns.get());
	}
}
