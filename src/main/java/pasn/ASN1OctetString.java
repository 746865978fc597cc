package pasn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.misc.ASN1OctetStringValue;

/**
 * Represents an ASN.1 <code>OCTET STRING</code> type.
 */
public class ASN1OctetString extends ASN1UnformedOrderedObject<ASN1OctetStringValue> {

	/**
	 * Public constructor.
	 */
	public ASN1OctetString() {
		// 4 is the UNIVERSAL tag number of OCTET STRING.
		super(4, true);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "OCTET STRING";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isValueDefault() {
		if ((value == null) || (defaultValue == null)) {
			return false;
		}
		if (equals(value, defaultValue)) {
			return true;
		}
		return false;
	}
	
	public final Collection<ASN1PrimitiveObject> getConstructedValues(int maxSize) throws ASN1ConstraintException {
		ASN1OctetStringValue value = getValue();
		if ((value == null) || (value.getValue() == null)) {
			return null;
		}
		int valueSize = value.size();
		maxSize = getMaximumConstructedSize(valueSize, maxSize);
		// The bytes are cut into chunks of maxSize in order, and each chunk becomes its own OCTET
		// STRING. For example, 10 bytes with maxSize 4 give chunks of 4, 4 and 2.
		LinkedList<ASN1OctetStringValue> decomposedValues = decompose(value.getValue(), maxSize);
		Collection<ASN1PrimitiveObject> l = new LinkedList<ASN1PrimitiveObject>();
		while (!(decomposedValues.isEmpty())) {
			ASN1OctetStringValue currentValue = decomposedValues.remove();
			ASN1OctetString current = new ASN1OctetString();
			current.setValue(currentValue);
			l.add(current);
		}
		
		return l;
	}
	
	private LinkedList<ASN1OctetStringValue> decompose(byte[] value, int maxSize) {
		LinkedList<ASN1OctetStringValue> l = new LinkedList<ASN1OctetStringValue>();
		for (int index = 0; index < value.length; index += maxSize) {
			byte[] v = get(value, index, maxSize);
			l.add(new ASN1OctetStringValue(v));
		}
		return l;
	}
	
	private byte[] get(byte[] value, int index, int length) {
		// The last chunk is shortened to the bytes that remain.
		if ((index + length) > value.length) {
			length = (value.length - index);
		}
		byte[] v = new byte[length];
		System.arraycopy(value, index, v, 0, v.length);
		return v;
	}
	
	private boolean equals(ASN1OctetStringValue v1, ASN1OctetStringValue v2) {
		byte[] val1 = v1.getValue();
		byte[] val2 = v2.getValue();
		if ((val1 == null) || (val2 == null)) {
			return false;
		}
		if (val1.length != val2.length) {
			return false;
		}
		for (int i = 0; i < val1.length; i++) {
			// Bytes are compared one by one, so equal content in different arrays counts as equal.
			if (!(val1[i] == val2[i])) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Resets the object : value is removed, it becomes unset.
	 */
	public final void reset() {
		value = null;
	}

	/**
	 * Indicates whether a value is set to the object.
	 * @return <code>true</code> if a value is set
	 */
	public final boolean hasValue() {
		if ((value != null) && (value.getValue() != null)) {
			return true;
		}
		return false;
	}

	/**
	 * Indicates whether a default value is set to the object.
	 * @return <code>true</code> if a default value is set
	 */
	public final boolean hasDefaultValue() {
		if ((defaultValue != null) && (defaultValue.getValue() != null)) {
			return true;
		}
		return false;
	}

	/**
	 * Validates the value relatively to the constraints of the object.
	 * @param value the value to validate
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void validateConstraints(ASN1OctetStringValue value) throws ASN1ConstraintException {
		if (value == null) {
			return;
		}
		byte[] v = value.getValue();
		if (v == null) {
			return;
		}
		int minLength = getMinimumLength();
		// A minimum of 0 or less is never checked. The maximum applies only when it is 0 or more
		// and not below the minimum.
		if (minLength > 0) {
			if (v.length < minLength) {
				throw new ASN1ConstraintException("OCTET STRING value length is less than minimum required");
			}
		}
		int maxLength = getMaximumLength();
		if (maxLength > -1) {
			if (maxLength >= minLength) {
				if (v.length > maxLength) {
					throw new ASN1ConstraintException("OCTET STRING value length exceeds maximum length allowed");
				}
			}
		}
	}
	
	public final int getValueLength() {
		// Returns 0 when no value is set.
		return size(value);
	}
	
	private int size(ASN1OctetStringValue value) {
		if (value == null) {
			return 0;
		}
		return value.size();
	}
	
	public final int getDefaultValueLength() {
		return size(defaultValue);
	}
	
	/**
	 * Sets the value of the object from constructed objects.
	 * The values of the objects are concatenated; objects without value are skipped.
	 * It does not support null value.
	 * @param values the values to set
	 * @exception ASN1DecodingException if the temporary stream cannot be written
	 * @exception ClassCastException whenever an object of this class does not support the current decoded value
	 *                               (e.g. direct subclass of that class)
	 */
	public final void setConstructedValues(Collection<ASN1PrimitiveOrConstructedObject> values) throws ASN1DecodingException, ASN1ConstraintException, ClassCastException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// creates the complete value and checks that all primitive objects
		// are of the same class
		try {
			for (ASN1PrimitiveOrConstructedObject value : values) {
				// A piece of any other class throws ClassCastException. Null pieces and pieces
				// without value add nothing. An empty collection yields a zero-length value, not
				// null.
				ASN1OctetString current = (ASN1OctetString) value;
				if ((current != null) && (current.hasValue())) {
					ASN1OctetStringValue val = current.getValue();
					baos.write(val.getValue());
				}
			}
			baos.close();
		} catch (IOException e) {
			throw new ASN1DecodingException("Unable to write temporary stream");
		}
		byte[] v = baos.toByteArray();
		baos = null;
		// The joined bytes go through setValue like any single value.
		setValue(new ASN1OctetStringValue(v));
	}
	
	public final ASN1PrimitiveOrConstructedObject newInstance() {
		return new ASN1OctetString();
	}

	/**
	 * Returns the OCTET STRING value.
	 * @return the OCTET STRING value
	 */
	@Override
	public final String toString() {
		if (value == null) {
			if (defaultValue == null) {
				return null;
			}
			byte[] v = defaultValue.getValue();
			// The bytes are turned into text with the platform default charset, so bytes that are
			// not text may be replaced.
			return (v == null) ? null : new String(v);
		}
		byte[] v = value.getValue();
		// A value that holds a null array falls back to the default value's bytes.
		if (v == null) {
			if (defaultValue == null) {
				return null;
			}
			v = defaultValue.getValue();
		}
		return (v == null) ? null : new String(v);
	}
	
}
