// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.identifiers;

/**
 * An identifier made from a name: identifiers with the same name are equal.
 */
public final class StringIdentifier extends UniqueIdentifier<Object> {

	private static final long serialVersionUID = 1L;

	private final String name;

	private StringIdentifier(final String name) {
		this.name = name;
	}

	public static StringIdentifier getIdentifier(final String name) {
		return new StringIdentifier(name);
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof StringIdentifier && ((StringIdentifier) object).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
