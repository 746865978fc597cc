/*
 * Turns a primitive object's value into content bytes by passing its type, current value and
 * default value to the subclass's encode; a null object raises an encoding exception.
 */
package pasn.encoding;

import pasn.ASN1PrimitiveObject;
import pasn.error.ASN1EncodingException;

public abstract class ASN1ValueEncoder {
	
	//PUBLIC METHOD(S)
	
	public final byte[] encode(ASN1PrimitiveObject asn) throws ASN1EncodingException {
		if(asn == null) {
			throw new ASN1EncodingException("Null ASN.1 object to encode value from");
		}
		
		return encode(asn.getType(), asn.getValue(), asn.getDefaultValue());
	}
	
	//PROTECTED ABSTRACT METHOD(S)
	
	protected abstract byte[] encode(int simpleType, Object obj, Object defVal) throws ASN1EncodingException;
	
}
