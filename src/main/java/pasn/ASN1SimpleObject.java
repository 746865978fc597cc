package pasn;

import java.util.Objects;

import pasn.error.ASN1ConstraintException;

/**
 * Base of the ASN.1 simple types, holding a value and a default value of type T.
 * 
 * @param <T> The type of the value
 */
public abstract class ASN1SimpleObject<T> extends ASN1Object implements ASN1PrimitiveObject<T> {
	
	protected T value = null;
	protected T defaultValue = null;
	
	/**
	 * Public constructor.
	 * @param type the type of the object
	 */
	public ASN1SimpleObject(int type) {
		super(type);
	}
	
	/**
	 * Assigns a value to the object; null clears it.
	 * The default value is not impacted.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setValue(T value) throws ASN1ConstraintException {
		if (value != null) {
			validateConstraints(value);
		}
		this.value = value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final T getValue() {
		return value;
	}
	
	/**
	 * Assigns a default value to the object; null clears it.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setDefaultValue(T value) throws ASN1ConstraintException {
		if (value != null) {
			validateConstraints(value);
		}
		defaultValue = value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final T getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean hasValueOrDefault() {
		return hasValue() || hasDefaultValue();
	}
	
	/**
	 * Compares only current values, not defaults or constraints; two objects that both
	 * lack a value are equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ASN1SimpleObject)) {
			return false;
		}
		ASN1SimpleObject<?> other = (ASN1SimpleObject<?>) obj;
		if (!hasValue()) {
			return !other.hasValue();
		}
		return other.hasValue() && Objects.equals(value, other.value);
	}
	
}
