/*
 * A SET whose declared order, name then id, differs from tag order; DER and CER write id first.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Pair ::= SET { name IA5String, id INTEGER } */
public class Pair extends ASN1ConstructedStructuredObject implements ASN1UnorderedObject {
	public final ASN1IA5String name = new ASN1IA5String();
	public final ASN1Integer id = new ASN1Integer();
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("name", name),
			new ASN1Component("id", id));

	public Pair() {
		super(17);
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
