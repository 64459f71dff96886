// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

/** A TRANSITION between plan states, with its guard and the messages it receives and sends (or null). */
public class Transition extends Relationship {
	private final String guard;
	private final Message recvMsg;
	private final Message sendMsg;

	public Transition(ModelElement from, ModelElement to, String guard, Message recvMsg, Message sendMsg) {
		super(RelationshipType.TRANSITION, from, to, "");
		this.guard = guard;
		this.recvMsg = recvMsg;
		this.sendMsg = sendMsg;
	}

	/** The guard expression, empty when the transition is unguarded. */
	public String getGuard() {
		return guard;
	}

	public Message getRecvMsg() {
		return recvMsg;
	}

	public Message getSendMsg() {
		return sendMsg;
	}
}
