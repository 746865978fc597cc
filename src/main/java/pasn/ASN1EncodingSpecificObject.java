package pasn;

import pasn.encoding.ASN1OutputStream;

/**
 * Interface for PASN objects defining/using specific encodings regarding the value
 * of their internal elements
 */
public interface ASN1EncodingSpecificObject {
	/**
	 * Indicates if the object or any of its contained objects is encoding specific
	 * 
	 * @return true if the object is encoding specific, else false
	 */
	public boolean hasSpecificEncodings();
	
	/** 
	 * Returns the encoding for the specified encoding name. If the object or its 
	 * contained objects are not encoding specific (i.e. hasSpecificEncodings() 
	 * returns false), the method will always return null. If no encoding is found
	 * for this object or a contained object, then the method also returns null.
	 * 
	 * @param encodingName The name of the encoding to be retrieved
	 * @return The specific encoding output stream corresponding to the specified
	 * 			encoding name
	 */
	public ASN1OutputStream getSpecificEncoding(String encodingName);
}
