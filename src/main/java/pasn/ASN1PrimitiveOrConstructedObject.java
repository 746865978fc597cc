package pasn;

import java.util.Collection;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;

/**
 * Interface for PASN objects whose value can be encoded either as one primitive
 * element or as constructed (inner) primitive elements.
 * 
 * @param <T> The type of the value
 */
public interface ASN1PrimitiveOrConstructedObject<T> extends ASN1PrimitiveObject<T>, ASN1ConstructedObject {
	
	/**
	 * Indicates whether the object is encoded in primitive form.
	 * @return <code>true</code> for the primitive form, <code>false</code> for the constructed one
	 */
	public boolean isPrimitive();
	
	/**
	 * Returns the length in octets of the value, 0 when no value is set.
	 * @return the length in octets of the value
	 */
	public int getValueLength();
	
	/**
	 * Splits the value into primitive objects of at most maxSize octets each.
	 * @param maxSize the maximum size of each part
	 * @return the primitive parts, or <code>null</code> if there is no value
	 * @exception ASN1ConstraintException if a part does not fulfil the constraints
	 */
	public Collection<ASN1PrimitiveObject> getConstructedValues(int maxSize) throws ASN1ConstraintException;
	
	/**
	 * Sets the value of the object from decoded constructed parts.
	 * @param values the decoded parts
	 * @exception ASN1DecodingException if the parts cannot be joined
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public void setConstructedValues(Collection<ASN1PrimitiveOrConstructedObject> values) throws ASN1DecodingException, ASN1ConstraintException;
	
	/**
	 * Creates a new object of the same class, used to decode each constructed part.
	 * @return a new object of the same class
	 */
	public ASN1PrimitiveOrConstructedObject newInstance();
	
}
