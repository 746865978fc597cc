/*
 * Turns primitive content bytes into values. The object overload first checks an untagged item's
 * type against the requested one, while tagged items skip that check, and a null object yields
 * null.
 */
package pasn.encoding;

import pasn.error.ASN1FormatException;

public abstract class ASN1ValueDecoder {
	
	//PUBLIC METHOD(S)
	
	public final Object decode(int simpleType, ASN1UnnamedDecodedPrimitiveObject obj) throws ASN1FormatException {
		if(obj == null) {
			return null;
		}
		
		if(!(obj.isTagged())) {
			if(simpleType != obj.getTypeOrTag()) {
				throw new ASN1FormatException("Invalid ASN.1 object to decode to");
			}
		}
		
		return decode(simpleType, obj.getValue());
	}
	
	//PUBLIC ABSTRACT METHOD(S)
	
	public abstract Object decode(int simpleType, byte[] value) throws ASN1FormatException;
	
}
