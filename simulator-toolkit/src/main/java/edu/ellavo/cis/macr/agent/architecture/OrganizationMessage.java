/*
 * Holds one message between two agents, each identified by a UniqueIdentifier, plus a performative
 * from whatever enum the caller picks and arbitrary content. All fields are final and set once in
 * the constructor. Because the class is Serializable, writing a message succeeds only if its
 * content object is serializable too.
 */
package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.Serializable;

/**
 * Purpose:
 * 
 * A message between agents, carrying a sender, a receiver, a performative and
 * some content.
 * 
 * 
 */
public class OrganizationMessage<PerformativeType extends Enum<?>> implements
        Serializable {

  private static final long serialVersionUID = 1L;
  private final UniqueIdentifier sender;
  private final UniqueIdentifier receiver;
  private final PerformativeType performative;
  private final Object content;

  public OrganizationMessage(UniqueIdentifier sender, UniqueIdentifier receiver,
          PerformativeType performative, Object content) {
    // Nulls are rejected only when assertions are enabled; otherwise a null field is stored and
    // later shown as "null" by toString.
    assert sender != null && receiver != null && performative != null && content != null;
    this.sender = sender;
    this.receiver = receiver;
    this.performative = performative;
    this.content = content;
  }

  public UniqueIdentifier getSender() {
    return sender;
  }

  public UniqueIdentifier getReceiver() {
    return receiver;
  }

  public PerformativeType getPerformative() {
    return performative;
  }

  public Object getContent() {
    return content;
  }

  @Override
  public String toString() {
    // Yields a form like OrganizationMessage(sender:a, receiver:b, performative:X, content:c),
    // built from each value's own toString.
    return String.format("%s(sender:%s, receiver:%s, performative:%s, content:%s)",
            getClass().getSimpleName(), getSender(), getReceiver(), getPerformative(), getContent());
  }
}
