package pasn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1OutputStream;
import pasn.encoding.ASN1TaggedObject;
import pasn.misc.ASN1Printer;

/**
 * Helpers that run the tests' types through a stream, with the octets written as hex text.
 */
public final class Types {

	private Types() {
	}

	/** Encodes the object with a new stream of the same kind as the given one, as hex text. */
	public static String encode(ASN1OutputStream kind, ASN1GenericObject asn) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		kind.newInstance(out).encode(asn);
		return hex(out.toByteArray());
	}

	public static String encode(ASN1OutputStream kind, ASN1TaggedObject tagged) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		kind.newInstance(out).encode(tagged);
		return hex(out.toByteArray());
	}

	/** Decodes one item from the stream into the object; returns what decodeInto returns. */
	public static boolean decode(ASN1InputStream in, ASN1GenericObject asn) throws Exception {
		return in.decode().decodeInto(asn);
	}

	public static boolean decode(ASN1InputStream in, ASN1TaggedObject tagged) throws Exception {
		return in.decode().decodeInto(tagged);
	}

	public static ByteArrayInputStream input(String hex) {
		return new ByteArrayInputStream(bytes(hex));
	}

	/** "30 03 02 01 05" gives those five octets. */
	public static byte[] bytes(String hex) {
		String h = hex.replace(" ", "");
		byte[] res = new byte[h.length() / 2];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		}
		return res;
	}

	public static String hex(byte[] data) {
		return ASN1Printer.getHexValue(data, ' ');
	}
}
