package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

/**
 * Interface for PASN objects holding a single value of type T.
 * 
 * @param <T> The type of the value
 */
public interface ASN1PrimitiveObject<T> extends ASN1GenericObject {
	
	/**
	 * Returns the value of the object, or <code>null</code> if it is not set.
	 * @return the value of the object
	 */
	public T getValue();
	
	/**
	 * Returns the default value of the object, or <code>null</code> if it is not set.
	 * @return the default value of the object
	 */
	public T getDefaultValue();
	
	/**
	 * Validates a value relatively to the constraints of the object.
	 * @param value the value to validate
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public void validateConstraints(T value) throws ASN1ConstraintException;
	
	/**
	 * Sets the value given by a value decoder.
	 * @param value the decoded value
	 * @exception ASN1FormatException if the decoded value is not of the expected type
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException;
	
}
