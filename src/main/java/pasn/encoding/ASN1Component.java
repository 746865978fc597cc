/*
 * Adds an optional flag to a named mandatory component that wraps either a plain or a tagged ASN.1
 * object. The two-argument constructors set the flag to false.
 * ASN1DecodedObject.decodeInto(ASN1Component) passes this flag to the decoding step.
 */
package pasn.encoding;

import pasn.ASN1GenericObject;

public class ASN1Component extends ASN1MandatoryComponent {
    private boolean optional;

    public ASN1Component(String name, ASN1GenericObject asn, boolean optional) {
        super(name, asn);
        this.optional = optional;
    }

    public ASN1Component(String name, ASN1TaggedObject tasn, boolean optional) {
        super(name, tasn);
        this.optional = optional;
    }

    public ASN1Component(String name, ASN1GenericObject asn) {
        this(name, asn, false);
    }

    public ASN1Component(String name, ASN1TaggedObject tasn) {
        this(name, tasn, false);
    }

    public final boolean isOptional() {
        return optional;
    }
}
