// Stand-in for the Eclipse IDE host: a message dialog prints its title and message.
package org.eclipse.jface.dialogs;

public class MessageDialog {

	public static void openInformation(Object parent, String title, String message) {
		System.out.println("[" + title + "] " + message);
	}

	public static void openError(Object parent, String title, String message) {
		System.out.println("[" + title + "] Error: " + message);
	}
}
