package edu.ellavo.cis.macr.goalmodel;

/**
 * Console output of the goal model.
 */
public class Utils {

	public static void println(String s) {
		System.out.println(s);
	}

}
