package edu.ellavo.cis.macr.simulator.logging;

/**
 * Provides a formal logging process to allow for disabling or changing performance logging easy
 * 
 * 
 */
public class Logger {

	/**
	 * stores the ILog object that is the actual destination of all messages
	 */
	private static ILog log = new ConsoleLog();

	/**
	 * Logs a message, preceding by the class and method that do the logging.
	 * 
	 * @param classInfo
	 *            the particular class to log
	 * @param methodInfo
	 *            the method from the class
	 * @param message
	 *            the message to log
	 */
	public static <ClassType> void log(Class<ClassType> classInfo, String methodInfo, String message) {
		// Keeps only the simple class name, so Foo in package a.b with method run gives "Foo@run:
		// message".
		log(classInfo.getName().substring(classInfo.getName().lastIndexOf(".") + 1) + "@" + methodInfo + ": "
				+ message);
	}

	/**
	 * Logs a message directly to the ILog data output stream.
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void log(String message) {
		// Forwards the text unchanged, with no prefix and no line break added.
		log.log(message);
	}

	/**
	 * Assigns a new Ilog for logging, default is ConsoleLog
	 * 
	 * @param logHandler
	 *            the new Ilog to use for reporting messages
	 * @return if the ILog was successfully assigned
	 */
	public static boolean setLog(ILog logHandler) {
		// A null handler is refused: the current log stays in place and false is returned.
		if (logHandler != null) {
			log = logHandler;
			return log.equals(logHandler);
		}
		return false;
	}
}
