/*
 * A CHOICE between a boolean and a string; only the alternative that has a value is encoded, in
 * place of the choice itself.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1MandatoryComponent;

/** Pick ::= CHOICE { b BOOLEAN, s IA5String } */
public class Pick extends ASN1Choice {
	public final ASN1Boolean b = new ASN1Boolean();
	public final ASN1IA5String s = new ASN1IA5String();
	private final Collection<ASN1MandatoryComponent> components = Arrays.asList(new ASN1MandatoryComponent("b", b),
			new ASN1MandatoryComponent("s", s));

	public Collection<ASN1MandatoryComponent> getComponents() {
		return components;
	}
}
