package edu.ellavo.cis.macr.simulator.logging;

/**
 * Implements a simple logging process where all messages are logged to the console.
 * 
 * 
 */
public class ConsoleLog implements ILog {

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.simulator.logging.ILog#log(java.lang.String)
	 */
	@Override
	public void log(String message) {
		// Uses print, not println, so callers must supply any line break.
		System.out.print(message);
	}

}
