package pasn;

import pasn.encoding.ASN1MandatoryComponent;

/**
 * Enables the creation of predefined valued components.
 * It provides methods to create any <code>ASN1MandatoryComponent</code>, whatever its parent class.
 */
public interface ASN1MandatoryComponentCreator<T extends ASN1GenericObject> {

	/**
	 * Creates an object represented by the interface.
	 * @return an object represented by the interface
	 */
	public T createObject();
	
	/**
	 * Creates an ASN1MandatoryComponent (or one of its subclasses) filled with the object in parameter.
	 * @param value the object to put in the component
	 * @return an ASN1MandatoryComponent (or one of its subclasses)
	 * 		   filled with the object in parameter
	 */
	public ASN1MandatoryComponent createComponent(T value);
	
}
