package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Base of the ASN.1 character string types. Each subclass tells which characters it accepts.
 */
public abstract class ASN1String extends ASN1SimpleObject<String> {
	
	/**
	 * Public constructor.
	 * @param type the type of the string
	 */
	public ASN1String(int type) {
		super(type);
	}
	
	/**
	 * Validates one character of a value.
	 * @param c the character to validate
	 * @param index the position of the character in the string
	 * @return <code>true</code> if the character is accepted at that position
	 */
	public abstract boolean validateChar(char c, int index);
	
	/**
	 * Refuses the value at its first character that validateChar refuses.
	 * @param value the value to validate
	 * @exception ASN1ConstraintException if a character is refused
	 */
	public final void validateConstraints(String value) throws ASN1ConstraintException {
		if (value == null) {
			return;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!validateChar(value.charAt(i), i)) {
				throw new ASN1ConstraintException("Invalid " + getASN1Name() + " character at index " + i);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isValueDefault() {
		if ((defaultValue != null) && (value != null)) {
			return value.equals(defaultValue);
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void reset() {
		value = null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean hasValue() {
		return (value != null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean hasDefaultValue() {
		return (defaultValue != null);
	}
	
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		// A null decoded value is ignored and leaves the current value untouched.
		if (value == null) {
			return;
		}
		if (!(value instanceof String)) {
			throw new ASN1FormatException("Invalid decoded value type");
		}
		setValue((String) value);
	}
	
	/**
	 * Returns the string value, or the default value when no value is set.
	 * @return the string value
	 */
	@Override
	public final String toString() {
		if (value == null) {
			return defaultValue;
		}
		return value;
	}
	
}
