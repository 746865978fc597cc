package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Represents an ASN.1 <code>NULL</code> type.
 */
public class ASN1Null extends ASN1SimpleObject<Object> {
	
	/**
	 * Public constructor.
	 */
	public ASN1Null() {
		// 5 is the UNIVERSAL tag number of NULL.
		super(5);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "NULL";
	}
	
	/**
	 * Always return false as NULL type is never DEFAULT.
	 * @return false
	 */
	public final boolean isValueDefault() {
		return false;
	}

	/**
	 * NULL type does not support any value.
	 * It cannot be reset.
	 */
	public final void reset() {
	}

	/**
	 * Always return true as NULL type is always set.
	 * @return true
	 */
	public final boolean hasValue() {
		// Reports a value even though nothing is stored, because a NULL carries no content.
		return true;
	}

	/**
	 * NULL type never has any default value.
	 * @return false
	 */
	public final boolean hasDefaultValue() {
		return false;
	}

	/**
	 * Only null is an acceptable decoded value. Storing it keeps the object without content.
	 */
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		if (value != null) {
			throw new ASN1FormatException("Invalid decoded value type");
		}
		setValue(null);
	}
	
	/**
	 * Any non-null value is rejected, whether it came from decoding or was set directly.
	 */
	public final void validateConstraints(Object value) throws ASN1ConstraintException {
		if (value != null) {
			throw new ASN1ConstraintException("Invalid decoded value type");
		}
	}

	/**
	 * Always return null.
	 * @return null
	 */
	@Override
	public final String toString() {
		return null;
	}
	
}
