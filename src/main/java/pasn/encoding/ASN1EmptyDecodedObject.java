/*
 * Decoding result with no content: it refers to no object, and decodeInto writes nothing.
 * decodeInto returns true when the target is optional or has a default value, and false for a
 * required target without a default. A null target throws instead.
 */
package pasn.encoding;

import pasn.ASN1GenericObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;

public final class ASN1EmptyDecodedObject extends ASN1DecodedObject {
    public ASN1EmptyDecodedObject() {
        // Built without a decoder, so getValueDecoder returns null.
        super(null);
    }

    public boolean decodeInto(ASN1TaggedObject tasn, boolean optional) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        if(tasn == null) throw new ASN1DecodingException("Null ASN.1 tagged object to decode value into");
        if(!optional && !tasn.hasDefaultValue()) return false;
        return true;
    }

    public boolean decodeInto(ASN1GenericObject asn, boolean optional) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        if(asn == null) throw new ASN1DecodingException("Null ASN.1 object to decode value into");
        if(!optional && !asn.hasDefaultValue()) return false;
        return true;
    }

    public boolean refersTo(ASN1TaggedObject tasn) {
        return false;
    }

    public boolean refersTo(ASN1GenericObject asn) {
        return false;
    }
}
