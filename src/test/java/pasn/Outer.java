/*
 * A SEQUENCE that nests the Defaults SEQUENCE ahead of an integer, so a whole structured value
 * appears as one component.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Outer ::= SEQUENCE { d Defaults, x INTEGER } */
public class Outer extends ASN1ConstructedStructuredObject {
	public final Defaults d = new Defaults();
	public final ASN1Integer x = new ASN1Integer();
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("d", d),
			new ASN1Component("x", x));

	public Outer() {
		super(16);
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
