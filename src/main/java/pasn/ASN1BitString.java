/*
 * Holds a BIT STRING value, which is a byte array plus an unused-bit count, and converts it to and
 * from constructed form. getConstructedValues cuts the octets into chunks, each wrapped in a new
 * ASN1BitString, and only the last chunk carries the unused-bit count. setConstructedValues joins
 * the parts again and rejects a non-zero unused-bit count on any part that has more elements after
 * it. validateConstraints measures length in bits, while getValueLength and getDefaultValueLength
 * report octets.
 */
package pasn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.misc.ASN1BitStringValue;

public class ASN1BitString extends ASN1UnformedOrderedObject<ASN1BitStringValue> {
	public ASN1BitString() {
		super(3, true);
	}
	
	public final String getASN1Name() {
		return "BIT STRING";
	}
	
	/**
	 * True when a default exists and the value is either unset or equal to it, so a default with
	 * no value counts as default.
	 */
	public final boolean isValueDefault() {
		if(defaultValue == null)
			return false;
		if((value != null) && !defaultValue.equals(value))
			return false;
		return true;
	}
	
	/*
	 * Note : BIT STRING constructed values are considered valid only if the "unused bit counter" of
	 * intermediate elements is equal to 0 : a bit string is aligned on octet boundaries if built through
	 * CONSTRUCTED BIT STRING parts.
	 * 
	 * NOTE: the "unused bit counter" in a BIT STRING decomposed value is assumed to be equal to 0 by
	 * default.
	 */

	public final Collection<ASN1PrimitiveObject> getConstructedValues(int maxSize) throws ASN1ConstraintException {
		ASN1BitStringValue value = getValue();
		// A missing value or missing byte array gives null, not an empty collection.
		if((value == null) || (value.getValue() == null))
			return null;
		int valueSize = value.getNumberOfOctets();
		// The caller's limit is replaced by the chunk size derived from the octet count before
		// splitting.
		maxSize = getMaximumConstructedSize(valueSize, maxSize);
		// The unused-bit count goes only to the final chunk, so earlier chunks keep the assumed
		// count of 0.
		LinkedList<ASN1BitStringValue> decomposedValues = decompose(value.getValue(), maxSize, value.getUnusedBits());
		Collection<ASN1PrimitiveObject> l = new LinkedList<ASN1PrimitiveObject>();
		ASN1BitString current;
		while(!decomposedValues.isEmpty()) {
			ASN1BitStringValue currentValue = decomposedValues.remove();
			current = new ASN1BitString();
			current.setValue(currentValue);
			l.add(current);
		}
		return l;
	}
	
	/**
	 * Steps through the array in strides of maxSize, which must be positive for the index to
	 * advance: 10 octets with maxSize 4 give chunks of 4, 4 and 2, and the unused bits are set on
	 * the 2-octet chunk. An empty array gives an empty list and sets no unused bits.
	 */
	private LinkedList<ASN1BitStringValue> decompose(byte[] value, int maxSize, int unusedBits) {
		LinkedList<ASN1BitStringValue> l = new LinkedList<ASN1BitStringValue>();
		ASN1BitStringValue v = null;
		for(int index = 0;index < value.length;index += maxSize) {
			v = get(value, index, maxSize);
			l.add(v);
		}
		if(v != null)
			v.setUnusedBits(unusedBits);
		return l;
	}
	
	// Length is truncated for the last item if necessary
	private ASN1BitStringValue get(byte[] value, int index, int length) {
		// Shortens only the last chunk: with 10 octets, index 8 and length 4, the length becomes
		// 2.
		if((index + length) > value.length)
			length = value.length - index;
		byte[] v = new byte[length];
		System.arraycopy(value, index, v, 0, v.length);
		return new ASN1BitStringValue(v);
	}

	public final void reset() {
		try {
			// Clears through setValue, and any exception it throws is ignored so reset itself
			// never throws.
			setValue(null);
		} catch(Exception e) {
			// <Silent>
		}
	}

	public final boolean hasValue() {
		if(value != null)
			return true;
		return false;
	}

	public final boolean hasDefaultValue() {
		if(defaultValue != null)
			return true;
		return false;
	}
	
	public final void validateConstraints(ASN1BitStringValue value) throws ASN1ConstraintException {
		if(value == null)
			return;
		// -1 marks the bit count as not yet computed, so it is computed at most once and only when
		// a check needs it.
		int nbBits = -1;
		int minLength = getMinimumLength();
		// The minimum is enforced only when it is positive.
		if(minLength > 0) {
			nbBits = value.getNumberOfBits();
			if(nbBits < minLength)
				throw new ASN1ConstraintException("BIT STRING value length is less than minimum required");
		}
		int maxLength = getMaximumLength();
		// The maximum is skipped when it is -1 or below the minimum: with minimum 8 and maximum
		// 16, a 20-bit value throws here.
		if((maxLength > -1) && (maxLength >= minLength)) {
			if(nbBits < 0)
				nbBits = value.getNumberOfBits();
			if(nbBits > maxLength)
				throw new ASN1ConstraintException("BIT STRING value length exceeds maximum allowed");
		}
	}

	public final int getValueLength() {
		// Counts octets, not bits, and 0 when unset.
		return size(value);
	}
	
	private int size(ASN1BitStringValue value) {
		if(value == null)
			return 0;
		return value.getNumberOfOctets();
	}
	
	public final int getDefaultValueLength() {
		return size(defaultValue);
	}
	
	public final void setConstructedValues(Collection<ASN1PrimitiveOrConstructedObject> values) throws ASN1DecodingException,
	ASN1ConstraintException, ClassCastException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int unusedBits = 0;
		try {
			ASN1BitString current;
			Iterator<ASN1PrimitiveOrConstructedObject> it = values.iterator();
			while(it.hasNext()) {
				// Each part must be an ASN1BitString or a ClassCastException escapes; null parts
				// and parts without a value are skipped.
				current = (ASN1BitString)it.next();
				if(current == null)
					continue;
				ASN1BitStringValue val = current.getValue();
				if(val == null)
					continue;
				// Keeps the count of the latest part with a value, so the result gets the last
				// part's unused bits.
				unusedBits = val.getUnusedBits();
				// A non-zero count is allowed only when no element of any kind follows it in the
				// iterator.
				if((unusedBits != 0) && it.hasNext())
					throw new ASN1DecodingException("Invalid CONSTRUCTED BIT STRING part encoding");
				baos.write(val.getValue());
			}
			baos.close();
		} catch(IOException ioe) {
			throw new ASN1DecodingException("Unable to write temporary stream");
		}
		byte[] v = baos.toByteArray();
		baos = null;
		// An empty collection gives an empty byte array with 0 unused bits.
		setValue(new ASN1BitStringValue(v, unusedBits));
	}

	public final ASN1PrimitiveOrConstructedObject newInstance() {
		return new ASN1BitString();
	}
	
	@Override
	public final String toString() {
		// Falls back to the default's text, and gives null when neither is set.
		if(value == null)
			return ((defaultValue == null) ? null : defaultValue.toString());
		return value.toString();
	}
}
