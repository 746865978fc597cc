package pasn;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1MandatoryComponent;

/**
 * Interface for PASN objects that are encoded as one of their components (<i>CHOICE</i>)
 */
public interface ASN1TransparentObject extends ASN1GenericObject {
	
	/**
	 * Returns the component that is encoded in place of this object, or null if none is set.
	 * 
	 * @return The component that is encoded in place of this object
	 */
	public ASN1MandatoryComponent getInnerComponent();
	
	/**
	 * Indicates whether the decoded object matches one of the components of this object.
	 * 
	 * @param ado The decoded object
	 * @return true if a component matches, else false
	 */
	public boolean refersTo(ASN1DecodedObject ado);
	
	/**
	 * Decodes the decoded object into the component it matches.
	 * 
	 * @param ado The decoded object
	 * @return true if a component was decoded, else false
	 */
	public boolean decode(ASN1DecodedObject ado);
	
}
