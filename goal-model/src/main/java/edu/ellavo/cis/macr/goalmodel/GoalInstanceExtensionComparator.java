package edu.ellavo.cis.macr.goalmodel;

import java.util.Comparator;

/**
 * Orders goal instances by their extension: specification name, then parameter, then uid.
 */
public class GoalInstanceExtensionComparator implements Comparator<GoalInstance> {

	public int compare(GoalInstance g1, GoalInstance g2) {
		int result = g1.getSpecName().compareTo(g2.getSpecName());
		if (result == 0) {
			result = String.valueOf(g1.getParameter()).compareTo(String.valueOf(g2.getParameter()));
		}
		if (result == 0) {
			result = Long.compare(g1.getUid(), g2.getUid());
		}
		return result;
	}

}
