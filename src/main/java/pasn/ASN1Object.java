package pasn;

import java.util.HashMap;

import pasn.encoding.ASN1OutputStream;

/**
 * Represents an ASN.1 object.
 * It does not manage any ASN.1 value, only the positive ASN.1 type and tag relatively 
 * to the class it belongs to.
 * It gathers standard properties and methods of ASN.1 objects :
 * <ul>
 * <li>Positive ASN.1 type;</li>
 * <li>Positive ASN.1 class;</li>
 * <li>Specific encodings.</li>
 * </ul>
 */
public abstract class ASN1Object implements ASN1GenericObject {
	
	/** Positive ASN.1 type of the object */
	private int type;
	/** Contains any specific encoding that could be defined for this object */
	private HashMap<String, ASN1OutputStream> specificEncodings;
	
	/**
	 * Public Constructor that inits type of the object, and the list for specific encodings.
	 * @param type the type of the object
	 */
	public ASN1Object(int type) {
		this.type = type;
		// Each instance owns its own map, keyed by the identifier of the calling output stream.
		specificEncodings = new HashMap<String, ASN1OutputStream>();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final int getType() {
		return type;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final int getAsnClass() {
		// UNIVERSAL class
		return 0;
	}
	
	/**
	 * Indicates whether the object has at least one specific encoding.
	 * @return <code>true</code> if the object has at least one specific encoding,
	 *         <code>false</code> otherwise
	 */
	public final boolean hasSpecificEncodings() {
		return !specificEncodings.isEmpty();
	}
	
	/**
	 * Returns the specific <code>ASN1OutputStream</code> for a particular caller
	 * or <code>null</code> if it is not defined.
	 * @param caller the calling stream
	 * @return the specific <code>ASN1OutputStream</code> for a particular caller
	 * 		   or <code>null</code> if it is not defined
	 */
	public final ASN1OutputStream getSpecificEncoding(ASN1OutputStream caller) {
		// A null caller gives null rather than an exception.
		return (caller == null) ? null : getSpecificEncoding(caller.getIdentifier());
	}
	
	/**
	 * Returns the specific <code>ASN1OutputStream</code> for a particular caller
	 * or <code>null</code> if it is not defined.
	 * @param callerId the id of the caller
	 * @return the specific <code>ASN1OutputStream</code> for a particular caller
	 * 		   or <code>null</code> if it is not defined
	 */
	public final ASN1OutputStream getSpecificEncoding(String callerId) {
		// Null or empty ids are never looked up, matching setSpecificEncoding, which refuses to
		// store them.
		if ((callerId == null) || "".equals(callerId)) {
			return null;
		}
		return specificEncodings.get(callerId);
	}
	
	/**
	 * Adds a specific encoding for the object via an <code>ASN1OutputStream</code>.
	 * The caller id is used as a reference to identify the specific encoding;
	 * any encoding already set for that caller is replaced.
	 * @param callerId the id of the caller
	 * @param specific the specific <code>ASN1OutputStream</code> for the object
	 * @return <code>true</code> if the specific encoding was set, <code>false</code> 
	 *         if the caller id is <code>null</code> or empty
	 * @see ASN1EncodingSpecificObject#getSpecificEncoding(ASN1OutputStream)
	 */
	public final boolean setSpecificEncoding(String callerId, ASN1OutputStream specific) {
		if ((callerId == null) || "".equals(callerId)) {
			return false;
		}
		// A null stream can be stored. getSpecificEncoding then returns null as if nothing were
		// defined, yet hasSpecificEncodings counts the entry.
		specificEncodings.put(callerId, specific);
		return true;
	}
	
}
