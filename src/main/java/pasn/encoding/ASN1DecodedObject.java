/*
 * Base for a decoding result that holds a value decoder and an optional size checker, and that
 * subclasses match against target objects and write into them. Each refersTo and decodeInto entry
 * point that takes a wrapper unpacks it and forwards to the abstract overloads for tagged or plain
 * objects. When a tagged object is present, it takes precedence over the plain one. Only the
 * ASN1Component overload passes on the component's optional flag; every other path passes false.
 * The boolean result is decided by the subclass.
 */
package pasn.encoding;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pasn.ASN1GenericObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;

public abstract class ASN1DecodedObject {
    private ASN1ValueDecoder decoder;
    private ASN1ValueChecker checker;

    public ASN1DecodedObject(ASN1ValueDecoder decoder) {
        this.decoder = decoder;
        // Without a checker argument, getValueSizeChecker returns null.
        this.checker = null;
    }

    public ASN1DecodedObject(ASN1ValueDecoder decoder, ASN1ValueChecker checker) {
        this.decoder = decoder;
        this.checker = checker;
    }

    public final ASN1ValueDecoder getValueDecoder() {
        return decoder;
    }

    public final ASN1ValueChecker getValueSizeChecker() {
        return checker;
    }

    /**
     * Copies the collection into a new list in its iteration order. No sorting happens, so the
     * result is only as ordered as the collection that was passed in.
     */
    public final static List<ASN1Component> orderComponents(Collection<ASN1Component> components) {
        if(components == null) return null;
        List<ASN1Component> res = new LinkedList<ASN1Component>();
        for(ASN1Component component : components) res.add(component);

        return res;
    }

    /**
     * Same copy for a set, so the list order is whatever order the set iterates in.
     */
    public final static List<ASN1MandatoryComponent> orderRequiredComponents(Set<ASN1MandatoryComponent> components) {
        if(components == null) return null;
        List<ASN1MandatoryComponent> res = new LinkedList<ASN1MandatoryComponent>();
        for(ASN1MandatoryComponent component : components) res.add(component);

        return res;
    }

    public final boolean refersTo(ASN1GenericOrTaggedObject comp) {
        // A null wrapper simply does not match.
        if(comp == null) return false;
        return (comp.hasTaggedObject()) ? refersTo(comp.getTaggedObject()) : refersTo(comp.getObject());
    }

    public abstract boolean refersTo(ASN1TaggedObject tasn);

    public abstract boolean refersTo(ASN1GenericObject asn);

    public final boolean decodeInto(ASN1GenericOrTaggedObject comp) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        // Unlike refersTo, a null wrapper is an error here, not a false result.
        if(comp == null) throw new ASN1DecodingException("Null component to decode into");
        // Plain wrappers are always decoded as required, since optional is passed as false.
        return (comp.hasTaggedObject()) ? decodeInto(comp.getTaggedObject(), false) : decodeInto(comp.getObject(), false);
    }

    public final boolean decodeInto(ASN1Component comp) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        if(comp == null) throw new ASN1DecodingException("Null component to decode into");
        return (comp.hasTaggedObject()) ? decodeInto(comp.getTaggedObject(), comp.isOptional()) : decodeInto(comp.getObject(), comp.isOptional());
    }

    public final boolean decodeInto(ASN1TaggedObject tasn) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        // Decoded as required.
        return decodeInto(tasn, false);
    }

    public final boolean decodeInto(ASN1GenericObject asn) throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
        return decodeInto(asn, false);
    }

    public abstract boolean decodeInto(ASN1TaggedObject tasn, boolean optional)
            throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException;

    public abstract boolean decodeInto(ASN1GenericObject asn, boolean optional)
        throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException;
}
