package pasn;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Set;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Abstract class of ENUMERATED object types. Any subclass of this class has an internal
 * set of values, and the <code>setValue/setDefaultValue</code> methods are thus subject
 * to constraints.
 */
public abstract class ASN1Enumerated extends ASN1SimpleObject<BigInteger> implements Iterable<BigInteger> {
	private Set<BigInteger> values;
	
	public ASN1Enumerated() {
		// getValues runs before subclass field initializers, so implementations must not rely on
		// instance fields; the returned set is kept as is.
		super(10);
		this.values = getValues();
	}
	
	public ASN1Enumerated(BigInteger value) throws ASN1ConstraintException {
		super(10);
		this.values = getValues();
		setValue(value);
	}
	
	public ASN1Enumerated(long value) throws ASN1ConstraintException {
		this(BigInteger.valueOf(value));
	}
	
	/**
	 * The returned metaobject name is always 'ENUMERATED'
	 */
	public final String getASN1Name() {
		return "ENUMERATED";
	}
	
	/**
	 * The set of allowed values must NOT be null !
	 */
	public abstract Set<BigInteger> getValues();

	public final void reset() {
		value = null;
	}
	
	/**
	 * Sets the specified long value (converted to a BigInteger) as the new value of this object,
	 * otherwise throws an exception
	 * 
	 * @param value The new value of this object
	 * @throws ASN1ConstraintException
	 */
	public final void setValue(long value) throws ASN1ConstraintException {
		setValue(BigInteger.valueOf(value));
	}
	
	/**
	 * Sets the specified long value (converted to a BigInteger) as the new default value of
	 * this object, otherwise throws an exception
	 * 
	 * @param defaultValue The new default value of this object
	 * @throws ASN1ConstraintException
	 */
	public final void setDefaultValue(long defaultValue) throws ASN1ConstraintException {
		setDefaultValue(BigInteger.valueOf(defaultValue));
	}
	
	/**
	 * Sets the specified value (see below) as the new value of this object, otherwise throws
	 * an exception.
	 * 
	 * @param value The new enumerated value of this object. If the specified value is null,
	 * 				this object becomes valueless.
	 * @throws ASN1ConstraintException
	 */
	public final void setValue(ASN1Enumerated value) throws ASN1ConstraintException {
		// Null clears the value without any constraint check.
		if(value == null) {
			this.value = null;
			return;
		}
		// Takes the other object's current value, not its default.
		setValue(value.getValue());
	}

	/**
	 * Sets the specified value (see below) as the new default value of this object, otherwise throws
	 * an exception.
	 * 
	 * @param defaultValue The new enumerated value of this object. If the specified value is null,
	 * 					this object becomes valueless.
	 * @throws ASN1ConstraintException
	 */
	public final void setDefaultValue(ASN1Enumerated defaultValue) throws ASN1ConstraintException {
		if(defaultValue == null) {
			this.defaultValue = null;
			return;
		}
		setDefaultValue(defaultValue.getValue());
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
	
	public final boolean isValueDefault() {
		// Both must be set; an unset value never counts as the default.
		if((defaultValue != null) && (value != null) && (value.compareTo(defaultValue) == 0))
			return true;
		return false;
	}
	
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		// A null decoded value is ignored and the current value is kept.
		if(value == null)
			return;
		if(!(value instanceof BigInteger))
			throw new ASN1FormatException("Invalid decoded value type");
		setValue((BigInteger)value);
	}
	
	public final void validateConstraints(BigInteger value) throws ASN1ConstraintException {
		// With no value or no allowed set, nothing is rejected.
		if((value == null) || (values == null))
			return;
		for(BigInteger val : values) {
			// Null entries in the allowed set are skipped.
			if(val == null)
				continue;
			if(value.compareTo(val) == 0)
				return;
		}
		throw new ASN1ConstraintException("Unknown ENUMERATED value");
	}
	
	@Override
	public final String toString() {
		if(value == null)
			return ((defaultValue == null) ? null : defaultValue.toString());
		return value.toString();
	}
	
	public final Iterator<BigInteger> iterator() {
		return values.iterator();
	}
}
