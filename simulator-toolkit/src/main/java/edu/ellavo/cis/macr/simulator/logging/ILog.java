package edu.ellavo.cis.macr.simulator.logging;

  /**
   * Every message sent through Logger ends up in one implementation of this interface.
   */
  public interface ILog {
  /**
   * Allows for appending a message to the log.
   * @param message the message to log, data is normally given as 'Class.Method: Message'
   */
  public void log(String message);
}
