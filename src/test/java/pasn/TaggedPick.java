/*
 * A test CHOICE whose two alternatives are told apart only by their implicit context tags [0] and
 * [1].
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1MandatoryComponent;
import pasn.encoding.ASN1TaggedObject;

/** TaggedPick ::= CHOICE { i [0] INTEGER, s [1] IA5String } */
public class TaggedPick extends ASN1Choice {
	public final ASN1Integer i = new ASN1Integer();
	public final ASN1IA5String s = new ASN1IA5String();
	/**
	 * The tags are needed because the alternatives are matched by tag when read.
	 */
	private final Collection<ASN1MandatoryComponent> components = Arrays.asList(
			new ASN1MandatoryComponent("i", new ASN1TaggedObject(i, 0)),
			new ASN1MandatoryComponent("s", new ASN1TaggedObject(s, 1)));

	public Collection<ASN1MandatoryComponent> getComponents() {
		return components;
	}
}
