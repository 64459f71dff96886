package edu.ellavo.cis.macr.simulator.capability;

/**
 * Values from getFailure are expected between MIN_FAILURE and MAX_FAILURE, inclusive.
 */
public interface Failure {
	// 0% = min failure rate, always successful
	public static final double MIN_FAILURE = 0.0;
	// 100% = max failure rate, always failing
	public static final double MAX_FAILURE = 1.0;
	
	// this method is where the failure rate is generated
	// it is up to the designer to set up the probability distribution and return a valid value
	// between 0 and 1, inclusive
	public double getFailure();
}
