/*
 * Pairs a formal parameter list with a vector of values supplied for it; both are stored as given
 * and returned unchanged.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.util.Vector;

public class AcutalParameters<T> {
	
	private FormalParameters formalParameters;
	private Vector<T> values;
	
	public AcutalParameters(FormalParameters fp, Vector<T> values) {
		this.formalParameters = fp;
		this.values = values;
	}
	
	public FormalParameters getFormalParameters() {
		return this.formalParameters;
	}
	
	public Vector<T> getValues() {
		return this.values;
	}

}
