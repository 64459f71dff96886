/*
 * Pairs a parameter name with its class; two pairs are equal exactly when both fields match, and
 * the hash is built from the same two fields.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.util.Objects;

public class ParameterPair {
	public String name;

	@SuppressWarnings("rawtypes")
	public Class className;

	@SuppressWarnings("rawtypes")
	public ParameterPair(String name, Class className) {
		super();
		this.name = name;
		this.className = className;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append(" ").append(className.getName())
				.toString();
	}

	@Override
	public boolean equals(Object arg0) {
		boolean result = false;
		if (arg0 != null && arg0 instanceof ParameterPair) {
			ParameterPair that = (ParameterPair) arg0;
			// name may be null on both sides, but className is called directly, so it must be
			// non-null, which toString also needs.
			if (that.className.equals(this.className)
					&& Objects.equals(that.name, this.name))
				result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, className);
	}
}
