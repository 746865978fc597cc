package pasn;

/**
 * Represents any generic ASN.1 object.
 * It gathers standard properties and methods of ASN.1 objects :
 * <ul>
 * <li>Positive ASN.1 type;</li>
 * <li>Positive ASN.1 class;</li>
 * <li>ASN.1 name;</li>
 * <li>ASN.1 value;</li>
 * <li>ASN.1 default value;</li>
 * <li>Methods for reinitializing the object.</li>
 * </ul>
 */
public interface ASN1GenericObject extends ASN1DefaultValuedObject, ASN1EncodingSpecificObject, ASN1Resetable {
	
	/**
	 * Returns the positive ASN.1 type of the object.
	 * It might be any positive integer value, it does not have to be an assigned 
	 * ASN.1 type.
	 * @return the ASN.1 type of the object
	 */
	public int getType();
	
	/**
	 * Returns the class of the object.
	 * @return the class of the object
	 */
	public int getAsnClass();
	
	/**
	 * Returns the ASN.1 name of the object.
	 * Examples : INTEGER, OBJECT IDENTIFIER, BOOLEAN...
	 * @return the ASN.1 name of the object
	 */
	public String getASN1Name();
	
	/**
	 * Indicates whether a value has already been assigned to the object.
	 * @return <code>true</code> if a value has already been assigned, 
	 *         <code>false</code> otherwise
	 */
	public boolean hasValue();
		
}
