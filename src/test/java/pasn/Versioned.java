/*
 * A test SEQUENCE with a defaulted [0] version followed by a required INTEGER, used for default
 * handling and missing-component errors.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;
import pasn.encoding.ASN1TaggedObject;

/** Versioned ::= SEQUENCE { ver [0] INTEGER DEFAULT 1, v INTEGER } */
public class Versioned extends ASN1ConstructedStructuredObject {
	public final ASN1Integer ver = new ASN1Integer();
	public final ASN1Integer v = new ASN1Integer();
	private final Collection<ASN1Component> components = Arrays.asList(
			new ASN1Component("ver", new ASN1TaggedObject(ver, 0)), new ASN1Component("v", v));

	public Versioned() {
		super(16);
		try {
			// Any exception from setting the default is rethrown unchecked, so the constructor
			// needs no throws clause.
			ver.setDefaultValue(1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
