package pasn;

import java.util.Collection;

import pasn.encoding.ASN1MandatoryComponent;
import pasn.error.ASN1ConstraintException;

/**
 * Interface for PASN <i>SEQUENCE OF</i> and <i>SET OF</i> objects
 * 
 * @param <T> The type of the inner elements of the collection
 */
public interface ASN1Collection<T extends ASN1GenericObject> extends ASN1ConstructedObject, ASN1StructuredMandatoryObject,
ASN1MandatoryComponentCreator<T>
{
	/**
	 * Adds an inner PASN object to this object
	 * 
	 * @param asn The PASN object to be added
	 * @return true if it could be added, else false
	 */
	public boolean add(T asn);
	
	/**
	 * Returns the collection of components of this object
	 * 
	 * @return The collection of components of this object
	 */
	public Collection<ASN1MandatoryComponent> getComponents();

	/**
	 * Creates a new inner component from the specified PASN object. The whole
	 * construction is as follows:
	 * <ul>
	 *   <li><i>COMPONENT</i> (<i>ASN1MandatoryComponent</i>): The components of the collection;</li>
	 *   <li><i>INNER OBJECT</i> (<i>ASN1GenericObject</i> extends T): The specified object.</li>
	 * </ul>
	 * 
	 * @param asn The PASN object to be added to components
	 * @return The generated component item
	 */
	public ASN1MandatoryComponent createComponent(T asn);
	
	/**
	 * Checks if the collection is empty
	 * 
	 * @return true if the collection is empty, else false
	 */
	public boolean isEmpty();

	/**
	 * Checks if the internal default collection is empty
	 * 
	 * @return true if the default collection is empty, else false
	 */
	public boolean isDefaultEmpty();
	
	/**
	 * Removes every element from the collection
	 */
	public void clear();
	
	/**
	 * Validates the collection size
	 * 
	 * @param size The decoded length of the collection object
	 * @throws ASN1ConstraintException
	 */
	public void validateConstraints(int size) throws ASN1ConstraintException;
}
