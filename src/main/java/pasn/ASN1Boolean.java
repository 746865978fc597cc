/*
 * Wraps a Boolean for BOOLEAN values, and an unset value falls back to the default in isTrue,
 * isValueDefault and toString.
 */
package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Implements ASN.1 BOOLEAN objects
 */
public class ASN1Boolean extends ASN1SimpleObject<Boolean> {
	public ASN1Boolean() {
		super(1);
	}
	
	public final String getASN1Name() {
		return "BOOLEAN";
	}
	
	public final void validateConstraints(Boolean value) throws ASN1ConstraintException {
		// Any value is allowed
	}
	
	/**
	 * Returns the value, else the default, else false.
	 */
	public final boolean isTrue() {
		if(value == null) {
			if(defaultValue == null)
				return false;
			return defaultValue;
		}
		return value;
	}

	/**
	 * With a default and no value set, the object counts as holding its default.
	 */
	public final boolean isValueDefault() {
		if(defaultValue == null)
			return false;
		if((value != null) && !value.equals(defaultValue))
			return false;
		return true;
	}
	
	public final void reset() {
		value = null;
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
	
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		// A null decoded value is ignored and leaves the current value, while a non-Boolean throws
		// before setValue is reached.
		if(value == null)
			return;
		if(!(value instanceof Boolean))
			throw new ASN1FormatException("Invalid decoded value type");
		setValue((Boolean)value);
	}
	
	@Override
	public final String toString() {
		if(value == null)
			return ((defaultValue == null) ? null : defaultValue.toString());
		return value.toString();
	}
}
