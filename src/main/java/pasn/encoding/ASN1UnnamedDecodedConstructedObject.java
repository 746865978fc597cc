/*
 * Represents one decoded constructed item whose children are already split into
 * ASN1UnnamedDecodedObject entries, and writes those children into a target ASN.1 object. A tagged
 * target is matched by tag and class, then its inner object is decoded with the tag check relaxed
 * through the skip-tag flag. An untagged target is matched by type and filled by kind: children
 * become collection elements, structure components, or segments of a primitive-or-constructed
 * value. The children must be set with setComponents before any decoding.
 */
package pasn.encoding;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pasn.ASN1Collection;
import pasn.ASN1ConstructedObject;
import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.ASN1StructuredObject;
import pasn.ASN1TransparentObject;
import pasn.ASN1UnorderedObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1Class;

public final class ASN1UnnamedDecodedConstructedObject extends ASN1UnnamedDecodedObject {

	// PRIVATE VARIABLE(S)

	private List<ASN1UnnamedDecodedObject> decodedComps;

	// CONSTRUCTOR(S)

	public ASN1UnnamedDecodedConstructedObject(ASN1ValueDecoder decoder, int typeOrTag, ASN1Class asnClass,
			boolean tagged) {
		super(decoder, null, typeOrTag, asnClass, false, tagged);

		decodedComps = null;
	}

	public ASN1UnnamedDecodedConstructedObject(ASN1ValueDecoder decoder, ASN1ValueChecker checker, int typeOrTag,
			ASN1Class asnClass, boolean tagged) {
		super(decoder, checker, typeOrTag, asnClass, false, tagged);

		decodedComps = null;
	}

	// PUBLIC METHOD(S)

	public List<ASN1UnnamedDecodedObject> getComponents() {
		return decodedComps;
	}

	public void setComponents(List<ASN1UnnamedDecodedObject> comps) {
		// The list itself is stored, not copied, so reset clears the caller's list too.
		decodedComps = comps;
	}

	public int size() {
		return (decodedComps == null ? 0 : decodedComps.size());
	}

	public void reset() {
		if (decodedComps == null) {
			return;
		}

		// Clearing keeps the list non-null, so later decodes see zero children rather than
		// failing.
		decodedComps.clear();
	}

	@Override
	public boolean decodeInto(ASN1TaggedObject tasn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (decodedComps == null) {
			throw new ASN1DecodingException("Null decoded components to decode from");
		}

		if (tasn == null) {
			throw new ASN1DecodingException("Null tagged object to decode into");
		}

		// Explicit tags are handled before reset and matching, by the shared explicit path that
		// unwraps the single child.
		if (tasn.isExplicit()) {
			return decodeExplicitInto(tasn, optional);
		}

		tasn.reset();

		if (!refersTo(tasn)) {
			if (optional || tasn.hasDefaultValue()) {
				return false;
			}

			throw new ASN1DecodingException("Decoded object does not match tagged object");
		}

		// With skipTag set, this tagged item's refersTo accepts any generic target, since the tag
		// was already matched here; the previous flag is restored so nested calls keep their own
		// setting.
		boolean skip = isSkipTag();
		setSkipTag(true);
		boolean decoded = (tasn.hasTaggedObject() ? decodeInto(tasn.getTaggedObject()) : decodeInto(tasn.getObject()));
		setSkipTag(skip);
		return decoded;
	}

	@Override
	public boolean decodeInto(ASN1GenericObject asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (decodedComps == null) {
			throw new ASN1DecodingException("Null decoded components to decode from");
		}

		if (asn == null) {
			throw new ASN1DecodingException("Null ASN.1 object to decode into");
		}

		if (asn instanceof ASN1TransparentObject) {
			// A transparent object decodes itself from this item; a non-optional target is
			// reported as decoded whatever decode returned.
			return ((ASN1TransparentObject) asn).decode(this) || !optional;
		}

		asn.reset();

		if (!refersTo(asn)) {
			if (optional || asn.hasDefaultValue()) {
				return false;
			}

			throw new ASN1DecodingException("Decoded object does not match ASN.1 object");
		}

		if (!(asn instanceof ASN1ConstructedObject)) {
			throw new ASN1DecodingException("Constructed ASN.1 object required");
		}

		return decodeInto((ASN1ConstructedObject) asn, optional);
	}

	// PRIVATE METHOD(S)

	private boolean decodeInto(ASN1ConstructedObject asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		// ASN1Collection is tested before ASN1StructuredObject, so a type that is both is filled
		// as a collection.
		if (asn instanceof ASN1Collection) {
			return decodeInto((ASN1Collection) asn, optional);
		}

		if (asn instanceof ASN1StructuredObject) {
			return decodeInto((ASN1StructuredObject) asn, optional);
		}

		if (asn instanceof ASN1PrimitiveOrConstructedObject) {
			return decodeInto((ASN1PrimitiveOrConstructedObject) asn);
		}

		throw new ASN1DecodingException("Not supported yet");
	}

	private boolean decodeInto(ASN1Collection asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (asn == null) {
			throw new ASN1DecodingException("Null ASN.1 collection");
		}

		// Constraints on the element count are checked first, so a size violation fails before any
		// element is created or added.
		asn.validateConstraints(decodedComps.size());

		for (ASN1DecodedObject dec : decodedComps) {
			// Each child gets a fresh element, decoded through a component wrapper, and the
			// element is added only after that decode returns.
			ASN1GenericObject asnObj = asn.createObject();
			ASN1MandatoryComponent component = asn.createComponent(asnObj);
			dec.decodeInto(component);
			asn.add(asnObj);
		}

		return true;
	}

	private boolean decodeInto(ASN1StructuredObject asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (allOptional(asn, optional)) {
			return false;
		}

		if (asn instanceof ASN1UnorderedObject) {
			return decodeUnordered(asn, optional);
		}

		Iterator<ASN1Component> asnIt = asn.iterator();
		Iterator<ASN1UnnamedDecodedObject> it = decodedComps.iterator();
		// Matching is sequential. A component that does not take the current item is passed over,
		// and the item advances only after a successful decode. A null marks the decoded items as
		// used up, which ends the loop.
		ASN1DecodedObject current = (it.hasNext() ? it.next() : null);

		// Example: with components A (optional), B and C and items b and c, if A refuses b then B
		// takes b and C takes c; current becomes null and the loop ends with no item left over and
		// no component left to check.
		while (current != null && asnIt.hasNext()) {
			ASN1Component comp = asnIt.next();

			if (current.decodeInto(comp)) {
				current = (it.hasNext() ? it.next() : null);
			}
		}

		// A decoded item left after the last component cannot be placed.
		if (current != null) {
			throw new ASN1DecodingException("Extra decoded components found");
		}

		// Every component left unfilled must be optional or have a default.
		while (asnIt.hasNext()) {
			ASN1Component comp = asnIt.next();

			if (comp.isOptional() || comp.hasDefaultValue()) {
				continue;
			}

			throw new ASN1DecodingException("Missing required component(s) value");
		}

		return true;
	}

	private boolean decodeUnordered(ASN1StructuredObject asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (allOptional(asn, optional)) {
			return false;
		}

		// orderComponents gives a working list; each match is removed from it, so no component can
		// take two items, and what remains afterwards is the set left unfilled.
		List<ASN1Component> lcomps = orderComponents(asn.getComponents());

		for (ASN1DecodedObject obj : decodedComps) {
			int index = selectComponent(lcomps, obj);

			if (index == -1) {
				throw new ASN1DecodingException("No component matches decoded object");
			}

			ASN1Component comp = lcomps.remove(index);
			obj.decodeInto(comp);
		}

		// Components never matched must be optional or have a default.
		for (ASN1Component c : lcomps) {
			if (!c.isOptional() && !c.hasDefaultValue()) {
				throw new ASN1DecodingException("Missing ASN.1 structured object required components");
			}
		}

		return true;
	}

	private int selectComponent(List<ASN1Component> comps, ASN1DecodedObject obj) {
		// Returns the position of the first component the item refers to, or -1 when none does,
		// including for an empty list.
		int index = 0;

		for (ASN1Component comp : comps) {
			if (obj.refersTo(comp)) {
				return index;
			}

			index++;
		}

		return -1;
	}

	private boolean allOptional(ASN1StructuredObject asn, boolean optional) {
		// True only when there are no children, the target is not optional and every component is
		// optional; a component with just a default value makes this false. Example: no children
		// with components A (optional) and B (optional) gives true.
		if (!(decodedComps.isEmpty())) {
			return false;
		}

		if (optional) {
			return false;
		}

		for (ASN1Component comp : asn) {
			if (!comp.isOptional()) {
				return false;
			}
		}

		return true;
	}

	private boolean decodeInto(ASN1PrimitiveOrConstructedObject asn)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		Collection<ASN1PrimitiveOrConstructedObject> values = new LinkedList<ASN1PrimitiveOrConstructedObject>();
		Iterator<ASN1UnnamedDecodedObject> it = decodedComps.iterator();
		// The checker, when present, sees each segment once it is decoded, with a flag telling
		// whether more segments follow, so it can treat the last one differently.
		ASN1ValueChecker checker = getValueSizeChecker();
		boolean hasChecker = (checker != null);

		while (it.hasNext()) {
			ASN1UnnamedDecodedObject obj = it.next();
			ASN1PrimitiveOrConstructedObject current = asn.newInstance();
			obj.decodeInto(current);

			if (hasChecker) {
				checker.check(current, it.hasNext());
			}

			values.add(current);
		}

		try {
			// All segments are set in one call after every child has decoded; a ClassCastException
			// here is reported as a format error.
			asn.setConstructedValues(values);
		} catch (ClassCastException e) {
			throw new ASN1FormatException(
					"Invalid PRIMITIVE or CONSTRUCTED ASN.1 object constructed elements to decode from");
		}

		return true;
	}

}
