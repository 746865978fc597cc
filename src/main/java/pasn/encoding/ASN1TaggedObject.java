/*
 * Holds a tag number, tag class and explicit flag around either a generic object or another tagged
 * object, so tags can be nested. Constructors without a class use CONTEXT, and those without a
 * flag treat the tag as implicit.
 */
package pasn.encoding;

import pasn.ASN1ExplicitObject;
import pasn.ASN1GenericObject;
import pasn.misc.ASN1Class;

public final class ASN1TaggedObject extends ASN1GenericOrTaggedObject {
	
	//PRIVATE VARIABLE(S)
	
	private int tag;
	private ASN1Class asnClass;
	private boolean explicit;
	
	//CONSTRUCTOR(S)
	
	public ASN1TaggedObject(ASN1GenericObject asn, int tag) {
		this(asn, tag, false);
	}
	
	public ASN1TaggedObject(ASN1GenericObject asn, int tag, boolean explicit) {
		this(asn, tag, ASN1Class.CONTEXT, explicit);
	}
	
	public ASN1TaggedObject(ASN1GenericObject asn, int tag, ASN1Class asnClass) {
		this(asn, tag, asnClass, false);
	}
	
	public ASN1TaggedObject(ASN1GenericObject asn, int tag, ASN1Class asnClass, boolean explicit) {
		super(asn);
		
		init(tag, asnClass, explicit);
	}
	
	public ASN1TaggedObject(ASN1TaggedObject tasn, int tag, boolean explicit) {
		this(tasn, tag, ASN1Class.CONTEXT, explicit);
	}
	
	public ASN1TaggedObject(ASN1TaggedObject tasn, int tag, ASN1Class asnClass, boolean explicit) {
		super(tasn);
		
		init(tag, asnClass, explicit);
	}
	
	//PRIVATE METHOD(S)
	
	private void init(int tag, ASN1Class asnClass, boolean explicit) {
		this.tag = tag;
		this.asnClass = asnClass;
		this.explicit = explicit;
	}
	
	//PUBLIC METHOD(S)
	
	public int getTag() {
		return tag;
	}
	
	public ASN1Class getAsnClass() {
		return asnClass;
	}
	
	/**
	 * True when this level's flag is set; otherwise a wrapped generic object decides by being an
	 * ASN1ExplicitObject, and a wrapped tagged object is asked in turn, recursing down a chain of
	 * nested tags.
	 */
	public boolean isExplicit() {
		if(explicit) {
			return true;
		}
		
		if(hasObject()) {
			return ((getObject() instanceof ASN1ExplicitObject));
		}
		
		return (hasTaggedObject() ? getTaggedObject().isExplicit() : explicit);
	}
	
}
