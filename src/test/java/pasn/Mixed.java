/*
 * A SET with an integer, a Pick CHOICE and an optional NULL; implementing ASN1UnorderedObject
 * marks it as a SET.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Mixed ::= SET { i INTEGER, c Pick, n NULL OPTIONAL } */
public class Mixed extends ASN1ConstructedStructuredObject implements ASN1UnorderedObject {
	public final ASN1Integer i = new ASN1Integer();
	public final Pick c = new Pick();
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("i", i),
			new ASN1Component("c", c), new ASN1Component("n", new ASN1Null(), true));

	public Mixed() {
		super(17);
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
