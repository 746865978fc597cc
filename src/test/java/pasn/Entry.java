/*
 * SEQUENCE of an integer, an optional string and a boolean with default TRUE, used by the BER, CER
 * and DER tests.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Entry ::= SEQUENCE { id INTEGER, name IA5String OPTIONAL, flag BOOLEAN DEFAULT TRUE } */
public class Entry extends ASN1ConstructedStructuredObject {
	public final ASN1Integer id = new ASN1Integer();
	public final ASN1IA5String name = new ASN1IA5String();
	public final ASN1Boolean flag = new ASN1Boolean();
	/**
	 * The third argument true marks name as optional, so an unset name is left out of the
	 * encoding.
	 */
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("id", id),
			new ASN1Component("name", name, true), new ASN1Component("flag", flag));

	public Entry() {
		super(16);
		try {
			// Because of this default, DER omits flag whenever it is true.
			flag.setDefaultValue(Boolean.TRUE);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
