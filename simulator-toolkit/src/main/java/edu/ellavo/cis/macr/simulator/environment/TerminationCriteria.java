package edu.ellavo.cis.macr.simulator.environment;

/**
 * <p>Title: TerminationCriteria</p>
 * <p>Description: This class check if the simulation should be stopped</p>
 * 
 *
 */
public interface TerminationCriteria {

	/**
	 * @return true if the criteria (defined in each implementation class)
	 * are met
	 */
	public boolean isAccomplished();
}
