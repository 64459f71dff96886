// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.identifiers;

/**
 * An identifier made from a number: identifiers with the same number are equal.
 */
public class IntegerIdentifier extends UniqueIdentifier<Object> {

	private static final long serialVersionUID = 1L;

	private final int value;

	public IntegerIdentifier(final int value) {
		this.value = value;
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof IntegerIdentifier && ((IntegerIdentifier) object).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
