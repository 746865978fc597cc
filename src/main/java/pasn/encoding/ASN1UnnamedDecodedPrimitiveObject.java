/*
 * Holds the raw content bytes of one decoded primitive item and turns them into a value on a
 * matching ASN1PrimitiveObject. Tagged targets are matched by tag and class, then either unwrapped
 * as explicit or decoded into their inner object with skipTag on. Untagged targets are matched by
 * type before the bytes are decoded.
 */
package pasn.encoding;

import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1TransparentObject;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1Class;

public final class ASN1UnnamedDecodedPrimitiveObject extends ASN1UnnamedDecodedObject {

	// PRIVATE VARIABLE(S)

	private byte[] value;

	// CONSTRUCTOR(S)

	public ASN1UnnamedDecodedPrimitiveObject(ASN1ValueDecoder decoder, int type, ASN1Class asnClass, boolean tagged) {
		super(decoder, null, type, asnClass, true, tagged);

		value = null;
	}

	public ASN1UnnamedDecodedPrimitiveObject(ASN1ValueDecoder decoder, ASN1ValueChecker checker, int type,
			ASN1Class asnClass, boolean tagged) {
		super(decoder, checker, type, asnClass, true, tagged);

		value = null;
	}

	// PUBLIC METHOD(S)

	public final byte[] getValue() {
		return value;
	}

	public final void setValue(byte[] value) {
		this.value = value;
	}

	public void reset() {
		this.value = null;
	}

	@Override
	public boolean decodeInto(ASN1TaggedObject tasn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (tasn == null) {
			throw new ASN1DecodingException("Null ASN.1 tagged primitive object to decode into");
		}

		tasn.reset();

		if (!refersTo(tasn)) {
			if (optional || tasn.hasDefaultValue()) {
				return false;
			}

			throw new ASN1DecodingException("ASN.1 required tagged primitive object does not match decoded object");
		}

		// The tag is matched before the explicit check; an explicit tag then goes to the shared
		// path, which refuses a primitive item with a format exception.
		if (tasn.isExplicit()) {
			return decodeExplicitInto(tasn, optional);
		}

		boolean skip = isSkipTag();
		setSkipTag(true);
		boolean decoded = decodeInto(tasn.getInnerObject());
		setSkipTag(skip);
		return decoded;
	}

	@Override
	public boolean decodeInto(ASN1GenericObject asn, boolean optional)
			throws ASN1DecodingException, ASN1FormatException, ASN1ConstraintException {
		if (asn == null) {
			throw new ASN1DecodingException("Null ASN.1 object to decode into");
		}

		// Here the target is reset before the transparent check, so a transparent object is also
		// cleared before decoding itself.
		asn.reset();

		if (asn instanceof ASN1TransparentObject) {
			return ((ASN1TransparentObject) asn).decode(this) || !optional;
		}

		if (!refersTo(asn)) {
			if (optional || asn.hasDefaultValue()) {
				return false;
			}

			throw new ASN1DecodingException("Decoded object does not match ASN.1 object");
		}

		if (!(asn instanceof ASN1PrimitiveObject)) {
			throw new ASN1DecodingException("Primitive ASN.1 object required");
		}

		ASN1PrimitiveObject pasn = (ASN1PrimitiveObject) asn;
		// The bytes overload is called directly with the target's type; the type was already
		// matched by refersTo, or the tag by the enclosing call.
		Object p = getValueDecoder().decode(pasn.getType(), value);
		pasn.setDecodedValue(p);
		return true;
	}

}
