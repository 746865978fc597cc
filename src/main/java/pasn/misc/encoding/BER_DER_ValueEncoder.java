/*
 * Produces the content bytes of a primitive ASN.1 value from its Java object, using the same type
 * numbers as the decoder. The public encode ignores the default value and hands off to a
 * subclass's two-argument encode. The three-argument encode holds the shared conversion and takes
 * a flag for clearing BIT STRING padding. Identifier values are written as base-128 subidentifiers
 * through encodeIdentifier and writeIdentifierComponent; the latter can write to any output
 * stream.
 */
package pasn.misc.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import pasn.encoding.ASN1ValueEncoder;
import pasn.error.ASN1EncodingException;
import pasn.misc.ASN1BitStringValue;
import pasn.misc.ASN1IdentifierValue;
import pasn.misc.ASN1OctetStringValue;
import pasn.misc.ASN1TimeValue;

public abstract class BER_DER_ValueEncoder extends ASN1ValueEncoder {
	
	// =========================================================================
	// FIELDS
	// =========================================================================

	public static final byte[] FALSE = { BER_DER_ValueDecoder.FALSE };
	/**
	 * Indexed by the number of unused bits, each mask keeps the used high bits of the last byte: 3
	 * unused bits gives 0xF8.
	 */
	public static final byte[] unusedBitsMask =
		{ (byte) 0xff, (byte) 0xfe, (byte) 0xfc, (byte) 0xf8,
	      (byte) 0xf0, (byte) 0xe0, (byte) 0xc0, (byte) 0x80 };
	
	// =========================================================================
	// METHODS
	// =========================================================================
	
	@Override
	public final byte[] encode(int simpleType, Object value, Object defaultValue)
	throws ASN1EncodingException {

		return encode(simpleType, value);
		
	}

	protected abstract byte[] encode(int simpleType, Object value)
	throws ASN1EncodingException;
	
	protected final byte[] encode(int simpleType, Object value,
								  boolean resetUnusedBits)
	throws ASN1EncodingException {
		
		switch (simpleType) {
		
			case 2: case 10:
				// BigInteger writes the shortest big-endian two's complement form, so 255 becomes
				// 0x00 0xFF.
				return ((BigInteger) value).toByteArray();
			case 3:
				ASN1BitStringValue bsdv = (ASN1BitStringValue) value;
				byte[] val = bsdv.getValue();
				byte[] res = new byte[val.length + 1];
				int unusedBits = bsdv.getUnusedBits();
				// The unused-bit count goes first, followed by the data shifted one place right.
				res[0] = (byte) unusedBits;
				System.arraycopy(val, 0, res, 1, val.length);
				if (resetUnusedBits)
					res[val.length] &= unusedBitsMask[unusedBits];
				return res;				
			case 4:
				ASN1OctetStringValue octetStringValue =
					(ASN1OctetStringValue) value;
				return octetStringValue.getValue();				
			case 5:
				return new byte[0];
			case 6:
				Long[] idValue = ((ASN1IdentifierValue) value).getValue();
				if (idValue != null) {
					// The first two arcs make one subidentifier, written like the others.
					Long[] ids = Arrays.copyOfRange(idValue, 1, idValue.length);
					// Example: arcs 1.2.840 give subidentifiers 42 and 840, written as 0x2A 0x86
					// 0x48.
					ids[0] = (idValue[0] * 40) + idValue[1];
					return encodeIdentifier(ids, 0);
				}
				return null;
			case 7: case 8:
			case 9:
				throw new ASN1EncodingException("ASN.1 type not supported yet");
			case 12: case 19:
			case 22: case 26:
			case 28: case 29:
				return ((String) value).getBytes(StandardCharsets.UTF_8);
			case 30:
				// BMPString content is written big-endian without a byte order mark.
				return ((String) value).getBytes(StandardCharsets.UTF_16BE);
			case 13:
				idValue = ((ASN1IdentifierValue) value).getValue();
				return encodeIdentifier(idValue, 0);
			case 18: case 20:
			case 21: case 25:
			case 27:
				return ((String) value).getBytes(StandardCharsets.UTF_8);
			case 23: case 24:
				ASN1TimeValue timeValue = (ASN1TimeValue) value;
				// The time value's text form is encoded with the platform default charset.
				return timeValue.toString().getBytes();
			default:
				throw new ASN1EncodingException(
					"Unsupported ASN.1 simple type: " + simpleType);
		
		}
		
	} // encode
	
	private byte[] encodeIdentifier(Long[] value, int startIndex)
	throws ASN1EncodingException {
		
		// A null array, or one with nothing from startIndex on, yields null instead of empty
		// bytes.
		if (value == null || startIndex >= value.length)
			return null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (int i = startIndex; i < value.length; i++)
				writeIdentifierComponent(value[i], baos);
			return baos.toByteArray();
		} catch (IOException e) {
			throw new ASN1EncodingException("Unable to encode Identifier");
		}
		
	} // encodeIdentifier
	
	public static void writeIdentifierComponent(long value, OutputStream out)
	throws IOException {
		
		// Values below 0x80 fit in a single byte with the continuation bit clear.
		if (value < 0x80) {
			out.write((byte) value);
		}
		else {
			// Higher groups go out first through the recursion, each with the high bit set, and
			// the lowest seven bits go last without it. For example, 840 writes 0x86 then 0x48.
			writeIdentifierComponentRec(value >> 7, out);
			out.write((byte) (value & 0x7fL));
		}
		
	} // writeIdentifierComponent
	
	private static void writeIdentifierComponentRec(long value,
													OutputStream out)
	throws IOException {
		
		// Recursing before writing puts the most significant group first.
		if (value > 127)
			writeIdentifierComponentRec(value >> 7, out);
		out.write((byte) (value | 0x80L));
		
	} // writeIdentifierComponentRec
	
} // BER_DER_ValueEncoder
