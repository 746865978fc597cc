/*
 * Checks the BER output stream's length forms and segmenting, and what BER input accepts. Each
 * case is compared against an expected hex dump through the shared encode, decode and input
 * helpers.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import org.junit.Test;

import pasn.encoding.ber.BERInputStream;
import pasn.encoding.ber.BEROutputStream;
import pasn.misc.ASN1OctetStringValue;

/** Jobs 5 and 6: BER encoding and decoding. */
public class BERTest {

	@Test
	public void berWritesDefiniteLengths() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(false);
		// 30 06 is a SEQUENCE of six octets holding 02 01 05 (id 5) and 01 01 00 (flag FALSE).
		// Flag is written because false differs from its TRUE default, and the unset optional name
		// is left out.
		assertEquals("30 06 02 01 05 01 01 00", encode(new BEROutputStream(), entry));
		assertEquals("05 00", encode(new BEROutputStream(), new ASN1Null()));
	}

	@Test
	public void berWritesConstructedValuesIndefiniteAndPrimitivesDefinite() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(1);
		entry.flag.setValue(false);
		// With the second argument true, the SEQUENCE opens with 30 80 and closes with the
		// end-of-contents 00 00, while each primitive inside keeps a definite length.
		assertEquals("30 80 02 01 01 01 01 00 00 00", encode(new BEROutputStream(null, true), entry));
		Entry decoded = new Entry();
		assertTrue(decode(new BERInputStream(input("30 80 02 01 01 01 01 00 00 00")), decoded));
		assertEquals("1", decoded.id.toString());

		ASN1OctetString octets = new ASN1OctetString();
		octets.setValue(new ASN1OctetStringValue("abcde".getBytes("US-ASCII")));
		// A limit of 2 cuts "abcde" into 04 02 61 62, 04 02 63 64 and 04 01 65 inside a
		// constructed 24 80 ... 00 00.
		assertEquals("24 80 04 02 61 62 04 02 63 64 04 01 65 00 00", encode(new BEROutputStream(null, 2), octets));
	}

	@Test
	public void berReadsIndefiniteLengthsConstructedStringsAndAnyTrueOctet() throws Exception {
		Entry entry = new Entry();
		// The flag content 07 is read as TRUE: BER counts any nonzero octet as true.
		assertTrue(decode(new BERInputStream(input("30 80 02 01 05 01 01 07 00 00")), entry));
		assertEquals("5", entry.id.toString());
		assertTrue(entry.flag.isTrue());

		ASN1OctetString octets = new ASN1OctetString();
		// The inner segment 24 03 04 01 63 is itself constructed; its part is joined after 61 62,
		// giving "abc".
		assertTrue(decode(new BERInputStream(input("24 80 04 02 61 62 24 03 04 01 63 00 00")), octets));
		assertEquals("abc", octets.toString());
	}
}
