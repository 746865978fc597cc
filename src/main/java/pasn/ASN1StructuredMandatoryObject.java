package pasn;

import pasn.encoding.ASN1MandatoryComponent;

/**
 * Interface for PASN objects made of mandatory components sharing one name
 * (<i>SEQUENCE OF</i> and <i>SET OF</i>)
 */
public interface ASN1StructuredMandatoryObject extends Iterable<ASN1MandatoryComponent> {
	
	/**
	 * Returns the name given to every component, or <code>null</code> if none is set.
	 * 
	 * @return The name given to every component
	 */
	public String getComponentsName();
	
}
