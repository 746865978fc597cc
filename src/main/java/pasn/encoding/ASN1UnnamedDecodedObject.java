/*
 * Base for one item read from an encoding before it is tied to an ASN.1 definition. It keeps the
 * type or tag number, tag class, primitive flag, whether the number is a tag, and the item's
 * offsets and length in the input. The refersTo methods decide whether the item fits a target, and
 * decodeExplicitInto unwraps an explicit tag by decoding the single child of a constructed item.
 * Subclasses turn skipTag on around decoding the inside of an implicit tag, so the same item then
 * matches the inner object.
 */
package pasn.encoding;

import java.util.List;

import pasn.ASN1GenericObject;
import pasn.ASN1TransparentObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1Class;

public abstract class ASN1UnnamedDecodedObject extends ASN1DecodedObject {

	// PRIVATE VARIABLE(S)

	private int typeOrTag;
	private ASN1Class asnClass;
	private boolean primitive;
	private boolean tagged;
	private boolean skipTag;
	private long index;
	private boolean indefiniteLength;
	private long lengthIndex;
	private long valueIndex;
	private long encodedLength;

	// CONSTRUCTOR(S)

	public ASN1UnnamedDecodedObject(ASN1ValueDecoder decoder, ASN1ValueChecker checker, int typeOrTag,
			ASN1Class asnClass, boolean primitive, boolean tagged) {
		super(decoder, checker);

		index = 0L;
		indefiniteLength = false;
		// The length index, value index and encoded length stay -1 until a reader sets them.
		lengthIndex = -1L;
		valueIndex = -1L;
		encodedLength = -1L;

		this.typeOrTag = typeOrTag;
		this.asnClass = asnClass;
		this.primitive = primitive;
		this.tagged = tagged;

		skipTag = false;
	}

	// PUBLIC METHOD(S)

	public final void setTypeOrTag(int typeOrTag) {
		this.typeOrTag = typeOrTag;
	}

	public final int getTypeOrTag() {
		return typeOrTag;
	}

	public final void setAsnClass(ASN1Class asnClass) {
		this.asnClass = (asnClass == null ? ASN1Class.UNIVERSAL : asnClass);
	}

	public final ASN1Class getAsnClass() {
		return asnClass;
	}

	public final void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}

	public final boolean isPrimitive() {
		return primitive;
	}

	public final boolean isConstructed() {
		return !primitive;
	}

	public final boolean isTagged() {
		return tagged;
	}

	public final void setSkipTag(boolean skip) {
		this.skipTag = skip;
	}

	public boolean isSkipTag() {
		return skipTag;
	}

	public final long getPosition() {
		return index;
	}

	public final void setPosition(long index) {
		this.index = index;
	}

	public final long getLength() {
		return encodedLength;
	}

	public final void setLength(long encodedLength) {
		this.encodedLength = encodedLength;
	}

	public final void setLengthIndex(long lengthIndex) {
		this.lengthIndex = lengthIndex;
	}

	public final long getLengthIndex() {
		return lengthIndex;
	}

	public final void setIndefiniteLength(boolean indefiniteLength) {
		this.indefiniteLength = indefiniteLength;
	}

	public final boolean isIndefiniteLength() {
		return indefiniteLength;
	}

	public final void setValueIndex(long valueIndex) {
		this.valueIndex = valueIndex;
	}

	public final long getValueIndex() {
		return valueIndex;
	}

	public final boolean refersTo(ASN1TaggedObject tasn) {
		if (tasn == null) {
			return false;
		}

		// An untagged item never matches a tagged target; a tagged one needs both tag number and
		// class equal.
		if (!tagged) {
			return false;
		}

		return (tasn.getTag() == typeOrTag) && (tasn.getAsnClass() == asnClass);
	}

	public final boolean refersTo(ASN1GenericObject asn) {
		if (asn == null) {
			return false;
		}

		// A tagged item matches a generic target only while skipTag is on, which the subclasses
		// set after the enclosing tag has been matched; otherwise it is refused.
		if (tagged) {
			return skipTag;
		}

		if (asn instanceof ASN1TransparentObject) {
			return ((ASN1TransparentObject) asn).refersTo(this);
		}

		// For an untagged item the stored number is the universal type, compared with the target's
		// type.
		return asn.getType() == typeOrTag;
	}

	// PROTECTED METHOD(S)

	protected final boolean decodeExplicitInto(ASN1TaggedObject tasn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {

		tasn.reset();

		if (!refersTo(tasn)) {
			// Unlike the other decode paths, a default value on the tagged target does not allow a
			// mismatch here; only optional does.
			if (optional) {
				return false;
			}

			throw new ASN1DecodingException("Decoded object does not match explicitly tagged object");
		}

		// This must be a constructed item with exactly one child, else decodeExplicit refuses it.
		// That child is decoded into the wrapped object, or the wrapped tagged object.
		ASN1DecodedObject universalObj = decodeExplicit();

		return tasn.hasTaggedObject() ? universalObj.decodeInto(tasn.getTaggedObject())
				: universalObj.decodeInto(tasn.getObject());
	}

	private ASN1DecodedObject decodeExplicit() throws ASN1FormatException {
		if (!(this instanceof ASN1UnnamedDecodedConstructedObject)) {
			throw new ASN1FormatException("Invalid EXPLICIT decoded object UNIVERSAL value");
		}
		ASN1UnnamedDecodedConstructedObject cdasn = (ASN1UnnamedDecodedConstructedObject) this;
		List<ASN1UnnamedDecodedObject> comps = cdasn.getComponents();

		// Example: a constructed item with two children, or with no list set, is refused as a
		// format error.
		if (comps == null || comps.size() != 1) {
			throw new ASN1FormatException("Invalid EXPLICIT decoded object UNIVERSAL value");
		}

		return comps.get(0);
	}

}
