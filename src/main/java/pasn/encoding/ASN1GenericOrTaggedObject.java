/*
 * Wraps a plain ASN.1 object or a tagged one, as chosen by the constructor, and forwards value
 * queries, reset and toString to it. The value queries go through getInnerObject, which for a
 * tagged wrapper takes the object inside the tag, so both kinds answer the same way. If the
 * constructor got null, queries return false, toString returns null and isPrimitive returns true.
 */
package pasn.encoding;

import pasn.ASN1DefaultValuedObject;
import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1Resetable;

public abstract class ASN1GenericOrTaggedObject implements ASN1DefaultValuedObject, ASN1Resetable {
    /**
     * Each constructor sets one of these two fields, and no method here changes them afterwards.
     */
    private ASN1GenericObject asn = null;
    private ASN1TaggedObject tasn = null;

    public ASN1GenericOrTaggedObject(ASN1GenericObject asn) {
        this.asn = asn;
    }

    public ASN1GenericOrTaggedObject(ASN1TaggedObject tasn) {
        this.tasn = tasn;
    }

    public ASN1GenericObject getObject() {
        return asn;
    }

    public final boolean hasObject() {
        if(asn != null) return true;
        return false;
    }

    public final ASN1TaggedObject getTaggedObject() {
        return tasn;
    }

    public final ASN1GenericObject getInnerObject() {
        if(asn != null) return asn;
        // For a tagged wrapper, the inner object sits inside the tag.
        return (tasn == null) ? null : tasn.getInnerObject();
    }

    public final boolean hasTaggedObject() {
        if(tasn != null) return true;
        return false;
    }

    public final boolean hasValue() {
        ASN1GenericObject asn = getInnerObject();
        if(asn != null && asn.hasValue()) return true;
        return false;
    }

    public final boolean hasDefaultValue() {
        ASN1GenericObject asn = getInnerObject();
        return (asn == null) ? false : asn.hasDefaultValue();
    }

    public final boolean hasValueOrDefault() {
        ASN1GenericObject asn = getInnerObject();
        return (asn == null) ? false : asn.hasValueOrDefault();
    }

    public final boolean isValueDefault() {
        ASN1GenericObject asn = getInnerObject();
        return (asn == null) ? false : asn.isValueDefault();
    }

    public final boolean isPrimitive() {
        // A plain object counts as primitive by its type alone, while a tagged one asks the tag.
        if(asn != null) return asn instanceof ASN1PrimitiveObject;
        // An empty wrapper reports itself as primitive.
        return (tasn == null) ? true : tasn.isPrimitive();
    }

    public final void reset() {
        if(asn != null) asn.reset();
        if(tasn != null) tasn.reset();
    }

    public final String toString() {
        if(asn != null) return asn.toString();
        if(tasn != null) return tasn.toString();
        return null;
    }

    public final boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj == this) return true;
        if(!(obj instanceof ASN1GenericOrTaggedObject)) return false;

        ASN1GenericOrTaggedObject asnComp = (ASN1GenericOrTaggedObject)obj;
        // A plain object equals only an equal plain object. Two empty wrappers are equal, and an
        // empty wrapper never equals a plain or tagged one.
        if(asn != null) {
            if(asnComp.asn == null) return false;
            return asn.equals(asnComp.asn);
        } else if(tasn == null) {
            if(asnComp.tasn == null && asnComp.asn == null) return true;
            return false;
        } else return tasn.equals(asnComp.tasn);
    }

    /**
     * Equal wrappers hold the same kind of object, plain, tagged or none, so that kind is the hash.
     */
    public final int hashCode() {
        if(asn != null) return 1;
        return (tasn == null) ? 0 : 2;
    }
}
