// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.identifiers;

/**
 * An identifier made from a class: identifiers of the same class are equal. It prints as the
 * class's simple name.
 *
 * @param <T> the type of the element identified
 */
public class ClassIdentifier<T> extends UniqueIdentifier<T> {

	private static final long serialVersionUID = 1L;

	private final Class<? extends T> type;

	public ClassIdentifier(final Class<? extends T> type) {
		this.type = type;
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof ClassIdentifier && ((ClassIdentifier<?>) object).type.equals(type);
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}

	@Override
	public String toString() {
		return type.getSimpleName();
	}
}
