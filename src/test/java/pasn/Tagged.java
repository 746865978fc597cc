/*
 * A test SEQUENCE whose three components show implicit context, explicit context and implicit
 * APPLICATION tagging; they are encoded in list order.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;
import pasn.encoding.ASN1TaggedObject;
import pasn.misc.ASN1Class;

/**
 * Tagged ::= SEQUENCE { a [0] INTEGER, b [1] EXPLICIT INTEGER, c [APPLICATION 2] IA5String OPTIONAL }
 */
public class Tagged extends ASN1ConstructedStructuredObject {
	public final ASN1Integer a = new ASN1Integer();
	public final ASN1Integer b = new ASN1Integer();
	public final ASN1IA5String c = new ASN1IA5String();
	/**
	 * The third argument true on c marks it OPTIONAL, and the true on b makes its tag explicit.
	 */
	private final Collection<ASN1Component> components = Arrays.asList(
			new ASN1Component("a", new ASN1TaggedObject(a, 0)),
			new ASN1Component("b", new ASN1TaggedObject(b, 1, true)),
			new ASN1Component("c", new ASN1TaggedObject(c, 2, ASN1Class.APPLICATION), true));

	public Tagged() {
		super(16);
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
