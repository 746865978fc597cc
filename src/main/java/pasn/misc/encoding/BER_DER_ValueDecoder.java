/*
 * Turns the raw content bytes of a primitive ASN.1 value into a Java object chosen by the
 * universal type number: integers, bit and octet strings, object and relative identifiers, and
 * character strings. Subclasses choose through the resetUnusedBits flag whether BIT STRING padding
 * bits must be zero. Identifier content is split into base-128 subidentifiers by decodeIdentifier.
 * readIdentifierComponent reads one such subidentifier straight from an input stream, which is how
 * long-form tag numbers are read.
 */
package pasn.misc.encoding;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Vector;

import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1ValueDecoder;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.misc.ASN1BitStringValue;
import pasn.misc.ASN1IdentifierValue;
import pasn.misc.ASN1OctetStringValue;

public abstract class BER_DER_ValueDecoder extends ASN1ValueDecoder {

	// =========================================================================
	// FIELDS
	// =========================================================================

	public static final byte FALSE = 0x00;

	// =========================================================================
	// METHODS
	// =========================================================================

	protected final Object decode(int simpleType, byte[] value,
								  boolean resetUnusedBits)
	throws ASN1FormatException {
		
		if (value == null)
			return null;
		
		int first;
		
		switch (simpleType) {
			
			case 2: case 10:
				// Content is read as a big-endian two's complement number, so 0xFF gives -1 and
				// 0x00 0xFF gives 255. Empty content yields null rather than an exception.
				return value.length == 0 ? null : new BigInteger(value);
			case 3:
				if (value.length < 1)
					throw new ASN1FormatException("Invalid BIT STRING encoded value length");
				// The first content byte counts the padding bits in the last data byte and must be
				// 0 to 7. The remaining bytes are the bit data.
				int unusedBits = value[0];
				if (unusedBits < 0 || unusedBits > 7)
					throw new ASN1FormatException("Invalid number of BIT STRING unused bits");
				if (resetUnusedBits) {
					// The check passes only when no bit outside the mask is set, that is when
					// every padding bit is zero. With 3 unused bits the mask is 0xF8, so a last
					// byte of 0xA0 passes and 0xA5 fails.
					byte mask = BER_DER_ValueEncoder.unusedBitsMask[unusedBits];
					if ((value[value.length - 1] | mask) != mask)
						throw new ASN1FormatException("Invalid BIT STRING unused bits");
				}
				byte[] val = new byte[value.length - 1];
				System.arraycopy(value, 1, val, 0, val.length);
				return new ASN1BitStringValue(val, unusedBits);
			case 4:
				return new ASN1OctetStringValue(value);
			case 5:
				return null;
			case 6: {
				// The first subidentifier holds the first two arcs; from 80 on, the first arc is 2.
				Long[] ids = decodeIdentifier(value, 0, value.length);
				// Example: a first subidentifier of 42 gives arcs 1 and 2, and 120 gives arcs 2
				// and 40 because the first arc is capped at 2.
				first = (int) Math.min(ids[0] / 40, 2);
				Long[] res = new Long[ids.length + 1];
				res[0] = (long) first;
				res[1] = ids[0] - (first * 40);
				System.arraycopy(ids, 1, res, 2, ids.length - 1);
				return new ASN1IdentifierValue(res);
			}
			case 7: case 8:
			case 9:
				throw new ASN1FormatException("ASN.1 type not supported yet");
			case 12: case 19:
			case 22: case 26:
			case 28:
				return getString(value, "UTF-8");
			case 13:
				// A relative identifier has no combined first subidentifier, so the decoded
				// components are used as they are.
				return new ASN1IdentifierValue(decodeIdentifier(value, 0, value.length));
			case 18:
				String strVal = getString(value, "UTF-8");
				for (char c : strVal.toCharArray()) {
					// After decoding, only digits and the space character are accepted.
					if (c != ' ' && (c < '0' || c > '9'))
						throw new ASN1FormatException("Invalid NUMERIC STRING format");
				}
				return strVal;
			case 0: case 20:
			case 21: case 25:
			case 27:
				return getString(value, "UTF-8");
			case 23: case 24:
				// These bytes are decoded with the platform default charset, not UTF-8.
				return new String(value);
			case 30:
				// Java's UTF-16 decoder reads big-endian when no byte order mark is present, which
				// matches the UTF-16BE bytes the encoder writes.
				return getString(value, "UTF-16");
			default:
				throw new ASN1FormatException(
					"Unsupported ASN.1 simple type: " + simpleType);
		}
		
	} // decode

	private String getString(byte[] value, String charsetName)
	throws ASN1FormatException {
		
		if (value == null)
			return null;
		// Empty content returns an empty string without consulting the charset.
		if (value.length == 0)
			return "";
		try {
			return new String(value, charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new ASN1FormatException("Unsupported charset: " +
				charsetName);
		}
		
	} // getString
	
	private Long[] decodeIdentifier(byte[] value, int startIndex,
									int stopIndexExcluded)
	throws ASN1FormatException {
		
		if (value == null)
			return null;
		if (value.length == 0)
			return new Long[0];
		
		// Each subidentifier is a run of bytes with the high bit set on all but its last byte,
		// carrying seven value bits per byte, most significant first.
		Vector<Long> values = new Vector<Long>(value.length);
		long val;
		int read = 0;
		int index = startIndex;
		
		if (stopIndexExcluded > value.length)
			stopIndexExcluded = value.length;
		
		while (index < stopIndexExcluded) {
			read = value[index];
			index++;
			val = 0;	 		
			// Java bytes are signed, so a byte with the continuation bit set reads as negative.
			// For 0x86 0x48 the loop takes 6, then 6 << 7 | 72 gives 840.
			while (index < stopIndexExcluded && read < 0) {
				val <<= 7;
				val |= read & 0x7f;
				read = value[index];
				index++;
			}
			val <<= 7;
			val |= read;
			values.addElement(Long.valueOf(val));
		}
		// A negative last byte means the content ended inside a subidentifier.
		if (read < 0) {
			throw new ASN1FormatException("Invalid identifier encoding");
		}
		else {
			Long[] vals = new Long[values.size()];
			values.copyInto(vals);
			return vals;
		}
		
	} // decodeIdentifier
	
	public static final long readIdentifierComponent(ASN1InputStream in)
	throws IOException, ASN1DecodingException, ASN1SecurityException, ASN1TimerException {

		long value = 0;
		int read;
		
		read = in.readByte();
		// A read value of 0x80 or above has the continuation bit set. The loop stops at the first
		// byte below it, which supplies the last seven bits.
		while (read >= 0x80) {
			value <<= 7;
			value |= (read & 0x7f);
			read = in.readByte();
		}
		value <<= 7;
		value |= read;

		return value;
		
	} // readIdentifierComponent
	
} // BER_DER_ValueDecoder
