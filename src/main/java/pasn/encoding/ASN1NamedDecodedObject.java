/*
 * Decoding result identified by a name. refersTo matches a target whose ASN.1 type name equals
 * that name, looking inside the tag for tagged targets. Both decodeInto overloads return false
 * without writing anything.
 */
package pasn.encoding;

import pasn.ASN1GenericObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;

public abstract class ASN1NamedDecodedObject extends ASN1DecodedObject {
    private String name;

    public ASN1NamedDecodedObject(ASN1ValueDecoder decoder, String name) {
        // No checker is passed, so getValueSizeChecker returns null.
        super(decoder);
        this.name = name;
    }

    public final boolean isNamed() {
        if(name != null && !"".equals(name)) return true;
        return false;
    }

    public final String getName() {
        return name;
    }

    public final boolean refersTo(ASN1TaggedObject tasn) {
        if(tasn == null) return false;
        return refersTo(tasn.getInnerObject());
    }

    public final boolean refersTo(ASN1GenericObject asn) {
        if(asn == null) return false;
        // Case-sensitive comparison via String.equals, so a null own name never matches a non-null
        // type name.
        return asn.getASN1Name().equals(name);
    }

    public final boolean decodeInto(ASN1TaggedObject tasn, boolean optional) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        return false;
    }

    public final boolean decodeInto(ASN1GenericObject asn, boolean optional) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        return false;
    }
}
