/*
 * Wraps an encoded octet-string value together with an int index, and orders such wrappers by
 * their encoded bytes alone. The index is only carried along and read back through its getter; it
 * never affects the ordering.
 */
package pasn.misc.encoding;

import pasn.misc.ASN1OctetStringValue;

public final class ASN1IndexedEncodedValue implements Comparable<ASN1IndexedEncodedValue> {

	// =========================================================================
	// FIELDS
	// =========================================================================

	private int index;
	private ASN1OctetStringValue value;

	// =========================================================================
	// ACCESS METHODS
	// =========================================================================
	
	public ASN1IndexedEncodedValue(int index, ASN1OctetStringValue encodedValue) {
		this.index = index;
		this.value = encodedValue;
	}
	
	public int getIndex() {
		return index;
	}
	
	public ASN1OctetStringValue getEncodedValue() {
		return value;
	}	

	// =========================================================================
	// METHODS
	// =========================================================================

	@Override
	public int compareTo(ASN1IndexedEncodedValue o) {
		
		// A null argument sorts before this object. Between two wrappers, a null value sorts
		// before any non-null one and two nulls compare equal. Otherwise the octet-string values
		// decide.
		if (o == null)
			return 1;
		if (o.value == null)
			return value == null ? 0 : 1;
		if (value == null)
			return -1;
		return value.compareTo(o.value);
		
	} // compareTo
	
} // ASN1IndexedEncodedValue
