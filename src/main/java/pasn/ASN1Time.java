package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1TimeFormat;
import pasn.misc.ASN1TimeValue;

/**
 * Base of the ASN.1 time types. Subclasses parse the text forms of their type.
 */
public abstract class ASN1Time extends ASN1SimpleObject<ASN1TimeValue> {
	
	/**
	 * Indicates whether years are kept on two digits.
	 */
	private boolean shortYear;
	
	/**
	 * Public constructor.
	 * @param type the type of the object
	 * @param shortYear <code>true</code> if years are kept on two digits
	 */
	public ASN1Time(int type, boolean shortYear) {
		super(type);
		this.shortYear = shortYear;
	}
	
	/**
	 * Assigns a value to the object from its text form.
	 * @param value the value to set
	 * @exception ASN1FormatException if the text is not a time of this type
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public abstract void setValue(String value) throws ASN1FormatException, ASN1ConstraintException;
	
	/**
	 * Creates an empty time value with the year length of this type.
	 * @return an empty time value
	 */
	protected final ASN1TimeValue createValue() {
		return new ASN1TimeValue(shortYear);
	}
	
	/**
	 * Sets the text format of the value being built, which the encoders write.
	 * @param format the time format
	 */
	protected final void setTimeFormat(ASN1TimeFormat format) {
		value.setTimeFormat(format);
	}
	
	/**
	 * Checks that the last five characters are a time zone offset, +HHMM or -HHMM.
	 * @param value the text to check
	 * @param length the length of the text
	 * @exception ASN1FormatException if there is no such offset
	 */
	protected final void checkTimeZone(String value, int length) throws ASN1FormatException {
		char sign = value.charAt(length - 5);
		if ((sign != '+') && (sign != '-')) {
			throw new ASN1FormatException("Invalid time zone");
		}
		for (int i = length - 4; i < length; i++) {
			if (!Character.isDigit(value.charAt(i))) {
				throw new ASN1FormatException("Invalid time zone");
			}
		}
	}
	
	/**
	 * Refuses a time whose fields do not make a real date, such as month 13.
	 * @param value the value to validate
	 * @exception ASN1ConstraintException if the value is not a valid time
	 */
	public final void validateConstraints(ASN1TimeValue value) throws ASN1ConstraintException {
		if ((value != null) && !value.isValid()) {
			throw new ASN1ConstraintException("Invalid " + getASN1Name() + " value");
		}
	}
	
	/**
	 * Takes a decoded text, parsed with setValue(String), or a time value.
	 */
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		// A null decoded value is ignored and leaves the current value untouched.
		if (value == null) {
			return;
		}
		if (value instanceof String) {
			setValue((String) value);
		} else if (value instanceof ASN1TimeValue) {
			setValue((ASN1TimeValue) value);
		} else {
			throw new ASN1FormatException("Invalid decoded value type");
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
	 * A value left empty, such as by setValue(""), is not counted.
	 */
	public final boolean hasValue() {
		return (value != null) && value.isInitialized();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean hasDefaultValue() {
		return (defaultValue != null);
	}
	
	/**
	 * Returns the text of the value, or of the default value when no value is set.
	 * @return the text of the value
	 */
	@Override
	public final String toString() {
		if (!hasValue()) {
			return (defaultValue == null) ? null : defaultValue.toString();
		}
		return value.toString();
	}
	
}
