/*
 * A test SEQUENCE with an optional INTEGER before a nested Entry, used to check that an absent
 * primitive is passed over.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Wrapper ::= SEQUENCE { a INTEGER OPTIONAL, b Entry } */
public class Wrapper extends ASN1ConstructedStructuredObject {
	public final ASN1Integer a = new ASN1Integer();
	public final Entry b = new Entry();
	/**
	 * The true argument marks a as OPTIONAL; b is required.
	 */
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("a", a, true),
			new ASN1Component("b", b));

	public Wrapper() {
		super(16);
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
