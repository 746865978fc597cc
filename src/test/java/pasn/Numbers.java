/*
 * A SET OF INTEGER whose elements are ASN1Integer values, each wrapped in a mandatory component.
 */
package pasn;

import java.util.ArrayList;

import pasn.encoding.ASN1MandatoryComponent;

/** Numbers ::= SET OF INTEGER */
public class Numbers extends ASN1ConstructedStructuredCollection<ASN1Integer> implements ASN1UnorderedObject {
	public Numbers() {
		super(17, new ArrayList<ASN1MandatoryComponent>());
	}

	public ASN1Integer createObject() {
		return new ASN1Integer();
	}

	public ASN1MandatoryComponent createComponent(ASN1Integer value) {
		return new ASN1MandatoryComponent(value);
	}

	/**
	 * Each value goes through setValue, which may throw, and is then added. The method returns
	 * this so it can be chained after the constructor.
	 */
	public Numbers with(long... values) throws Exception {
		for (long value : values) {
			ASN1Integer i = createObject();
			i.setValue(value);
			add(i);
		}
		return this;
	}
}
