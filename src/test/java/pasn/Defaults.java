/*
 * A SEQUENCE whose two components both have defaults; the defaults are set in the constructor.
 */
package pasn;

import java.util.Arrays;
import java.util.Collection;

import pasn.encoding.ASN1Component;

/** Defaults ::= SEQUENCE { ver INTEGER DEFAULT 1, b BOOLEAN DEFAULT TRUE } */
public class Defaults extends ASN1ConstructedStructuredObject {
	public final ASN1Integer ver = new ASN1Integer();
	public final ASN1Boolean b = new ASN1Boolean();
	private final Collection<ASN1Component> components = Arrays.asList(new ASN1Component("ver", ver),
			new ASN1Component("b", b));

	public Defaults() {
		super(16);
		// setDefaultValue declares checked exceptions, so any failure is rethrown unchecked as
		// IllegalStateException.
		try {
			ver.setDefaultValue(1);
			b.setDefaultValue(Boolean.TRUE);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Collection<ASN1Component> getComponents() {
		return components;
	}
}
