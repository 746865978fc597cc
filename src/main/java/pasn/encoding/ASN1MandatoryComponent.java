/*
 * Gives a wrapper for a plain or tagged ASN.1 object a name and an integer version. The version
 * defaults to PRIMARY_VERSION (1) and the name to null. The name helpers treat null and empty
 * names differently: isNamed is false for both, while hasName(null) is true only for a null name.
 * getASN1Name comes from the inner object, so a tagged component reports the type inside its tag.
 */
package pasn.encoding;

import pasn.ASN1GenericObject;

public class ASN1MandatoryComponent extends ASN1GenericOrTaggedObject {
    public final static int PRIMARY_VERSION = 1;

    private String name = null;
    private int version;

    public ASN1MandatoryComponent(ASN1GenericObject asn) {
        this(asn, PRIMARY_VERSION);
    }

    public ASN1MandatoryComponent(ASN1TaggedObject tasn) {
        this(tasn, PRIMARY_VERSION);
    }

    public ASN1MandatoryComponent(String name, ASN1GenericObject asn) {
        this(name, asn, PRIMARY_VERSION);
    }

    public ASN1MandatoryComponent(String name, ASN1TaggedObject tasn) {
        this(name, tasn, PRIMARY_VERSION);
    }

    /**
     * Unnamed: the name stays null.
     */
    public ASN1MandatoryComponent(ASN1GenericObject asn, int version) {
        super(asn);
        this.version = version;
    }

    public ASN1MandatoryComponent(ASN1TaggedObject tasn, int version) {
        super(tasn);
        this.version = version;
    }

    public ASN1MandatoryComponent(String name, ASN1GenericObject asn, int version) {
        super(asn);
        this.name = name;
        this.version = version;
    }

    public ASN1MandatoryComponent(String name, ASN1TaggedObject tasn, int version) {
        super(tasn);
        this.name = name;
        this.version = version;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final boolean isNamed() {
        if(name != null && !"".equals(name)) return true;
        return false;
    }

    public final boolean hasName(String name) {
        // Exact, case-sensitive match, so hasName("") matches only an empty name and not a null
        // one.
        return (name == null) ? this.name == null : name.equals(this.name);
    }

    public final String getASN1Name() {
        ASN1GenericObject asn = getInnerObject();
        return (asn == null) ? null : asn.getASN1Name();
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getVersion() {
        return version;
    }
}
