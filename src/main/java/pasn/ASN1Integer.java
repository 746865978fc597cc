package pasn;

import java.math.BigInteger;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Represents an ASN.1 <code>INTEGER</code> type.
 */
public class ASN1Integer extends ASN1SimpleObject<BigInteger> {
	
	/**
	 * A null bound means that side of the range is not checked.
	 */
	private BigInteger minValue = null;
	private BigInteger maxValue = null;
	
	/**
	 * Public constructor.
	 */
	public ASN1Integer() {
		// 2 is the UNIVERSAL tag number of INTEGER.
		super(2);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "INTEGER";
	}
	
	/**
	 * Assigns a value to the object.
	 * The value is supposed to respect potential constraints.
	 * The default value is not impacted.
	 * <code>ASN1ConstraintException</code> can be thrown if the value does not 
	 * fulfil the constraints.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setValue(long value) throws ASN1ConstraintException {
		setValue(BigInteger.valueOf(value));
	}
	
	/**
	 * Assigns a default value to the object.
	 * The value is supposed to respect potential constraints.
	 * <code>ASN1ConstraintException</code> can be thrown if the value does not 
	 * fulfil the constraints.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setDefaultValue(long value) throws ASN1ConstraintException {
		setDefaultValue(BigInteger.valueOf(value));
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean isValueDefault() {
		if ((defaultValue != null) && (value != null)) {
			return (value.compareTo(defaultValue) == 0);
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
		if (value != null) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean hasDefaultValue() {
		if (defaultValue != null) {
			return true;
		}
		return false;
	}

	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		// A null decoded value is ignored and leaves the current value untouched.
		if (value == null) {
			return;
		}
		if (!(value instanceof BigInteger)) {
			throw new ASN1FormatException("Invalid decoded value type");
		}
		setValue((BigInteger) value);
	}

	/**
	 * Returns the maximum value allowed for that integer object.
	 * The maximum value is included in the range.
	 * @return the maximum value allowed for that integer object
	 */
	public final BigInteger getMaximumValue() {
		return maxValue;
	}

	/**
	 * Modifies the maximum value allowed for that integer object.
	 * The maximum value is included in the range.
	 * If the parameter is <code>null</code>, the constraint is not used.
	 * @param maxValue the maximum value allowed
	 */
	public final void setMaximumValue(BigInteger maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Modifies the maximum value allowed for that integer object.
	 * The maximum value is included in the range.
	 * @param maxValue the maximum value allowed
	 */
	public final void setMaximumValue(long maxValue) {
		// This overload always sets a bound. Pass null to the BigInteger overload to remove one.
		this.maxValue = BigInteger.valueOf(maxValue);
	}

	/**
	 * Returns the minimum value allowed for that integer object.
	 * The minimum value is included in the range.
	 * When the minimum value of the object is set to <code>null</code>,
	 * the validation of the constraint is not used.
	 * @return the minimum value allowed for that integer object
	 */
	public final BigInteger getMinimumValue() {
		return minValue;
	}

	/**
	 * Modifies the minimum value allowed for that integer object.
	 * The minimum value is included in the range.
	 * If the parameter is <code>null</code>, the constraint is not used.
	 * @param minValue the minimum value allowed
	 */
	public final void setMinimumValue(BigInteger minValue) {
		this.minValue = minValue;
	}

	/**
	 * Modifies the minimum value allowed for that integer object.
	 * The minimum value is included in the range.
	 * @param minValue the minimum value allowed
	 */
	public final void setMinimumValue(long minValue) {
		this.minValue = BigInteger.valueOf(minValue);
	}

	public final void validateConstraints(BigInteger value) throws ASN1ConstraintException {
		if (value == null) {
			return;
		}
		
		if (minValue != null) {
			// Both bounds are inclusive. If the minimum is greater than the maximum, every value
			// fails one of the two checks.
			if (value.compareTo(minValue) < 0) {
				throw new ASN1ConstraintException("INTEGER value is lower than minimum value required");
			}
		}
		if (maxValue != null) {
			if (value.compareTo(maxValue) > 0) {
				throw new ASN1ConstraintException("INTEGER value is greater than maximum value allowed");
			}
		}
	}
	
	/**
	 * Returns the INTEGER value.
	 * @return the INTEGER value
	 */
	@Override
	public final String toString() {
		if (value == null) {
			// With no value set, the default value is printed instead.
			return (defaultValue == null) ? null : defaultValue.toString();
		}
		return value.toString();
	}

}
