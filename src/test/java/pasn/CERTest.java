/*
 * Checks CER output and input: constructed values always use indefinite length, SET components are
 * ordered by tag, and strings longer than 1000 octets are cut into 1000-octet segments. The input
 * side refuses the other length forms and other segment sizes.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.hex;
import static pasn.Types.input;

import org.junit.Test;

import pasn.encoding.ASN1TaggedObject;
import pasn.encoding.cer.CERInputStream;
import pasn.encoding.cer.CEROutputStream;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.misc.ASN1OctetStringValue;

/** Jobs 7 and 8: CER encoding and decoding. */
public class CERTest {

	@Test
	public void cerWritesConstructedValuesIndefiniteAndSetsByTag() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(false);
		// The same Entry that BER writes with length 06 comes out here as 30 80 ... 00 00.
		assertEquals("30 80 02 01 05 01 01 00 00 00", encode(new CEROutputStream(), entry));

		Pair pair = new Pair();
		pair.name.setValue("x");
		pair.id.setValue(5);
		// Pair declares name before id, but id (tag 02) is written before name (tag 16), so the
		// SET is ordered by tag and not by declaration.
		assertEquals("31 80 02 01 05 16 01 78 00 00", encode(new CEROutputStream(), pair));
	}

	@Test
	public void cerRefusesDefiniteConstructedAndIndefinitePrimitiveValues() throws Exception {
		Entry entry = new Entry();
		assertTrue(decode(new CERInputStream(input("30 80 02 01 05 01 01 00 00 00")), entry));
		assertEquals("5", entry.id.toString());

		// A constructed SEQUENCE with a definite length (30 06) is refused.
		assertThrows(ASN1DecodingException.class, () -> decode(new CERInputStream(input("30 06 02 01 05 01 01 00")), new Entry()));
		// Indefinite length (80) on a primitive INTEGER is refused as well.
		assertThrows(ASN1DecodingException.class, () -> decode(new CERInputStream(input("02 80 05 00 00")), new ASN1Integer()));
	}

	@Test
	public void cerCutsStringsOver1000OctetsInto1000OctetSegments() throws Exception {
		byte[] data = new byte[2500];
		ASN1OctetString octets = new ASN1OctetString();
		octets.setValue(new ASN1OctetStringValue(data));
		String thousand = hex(new byte[1000]);
		// 2500 octets split into 1000 + 1000 + 500. The lengths use the long form 82 followed by
		// two octets: 03 E8 is 1000 and 01 F4 is 500.
		assertEquals("24 80 04 82 03 E8 " + thousand + " 04 82 03 E8 " + thousand + " 04 82 01 F4 " + hex(new byte[500])
				+ " 00 00", encode(new CEROutputStream(), octets));
	}

	@Test
	public void cerWritesExplicitTagsAroundPrimitivesIndefinite() throws Exception {
		ASN1Integer i = new ASN1Integer();
		i.setValue(99);
		// With true the tag is explicit: A3 (context-specific, constructed, tag 3) wraps the whole
		// 02 01 63, where 63 is 99. Being constructed, it uses indefinite length.
		assertEquals("A3 80 02 01 63 00 00", encode(new CEROutputStream(), new ASN1TaggedObject(i, 3, true)));
		ASN1Integer decoded = new ASN1Integer();
		assertTrue(decode(new CERInputStream(input("A3 80 02 01 63 00 00")), new ASN1TaggedObject(decoded, 3, true)));
		assertEquals("99", decoded.toString());
	}

	@Test
	public void cerOrdersAnUntaggedChoiceInASetByItsSmallestTag() throws Exception {
		Mixed set = new Mixed();
		set.i.setValue(5);
		set.c.s.setValue("x");
		// Pick's alternatives carry tags 01 (BOOLEAN) and 16 (IA5String). Its smallest tag, 01,
		// sorts it before INTEGER 02, even though the chosen string is written with 16. The NULL
		// 05 00 comes last.
		assertEquals("31 80 16 01 78 02 01 05 05 00 00 00", encode(new CEROutputStream(), set));
	}

	@Test
	public void cerReadsBack1000OctetSegmentsAndRefusesOtherSizes() throws Exception {
		byte[] data = new byte[2500];
		// A nonzero last octet makes the round trip check the content of the final 500-octet
		// segment and not only its length.
		data[2499] = 7;
		ASN1OctetString octets = new ASN1OctetString();
		octets.setValue(new ASN1OctetStringValue(data));
		ASN1OctetString decoded = new ASN1OctetString();
		assertTrue(decode(new CERInputStream(input(encode(new CEROutputStream(), octets))), decoded));
		// Equality compares the current octet values, so the decoded copy must match all 2500
		// octets.
		assertEquals(octets, decoded);

		// The first segment holds 999 octets (03 E7). CER requires every segment except the last
		// to hold exactly 1000, so this input throws ASN1ConstraintException.
		String short999 = "24 80 04 82 03 E7 " + hex(new byte[999]) + " 04 01 07 00 00";
		assertThrows(ASN1ConstraintException.class, () -> decode(new CERInputStream(input(short999)), new ASN1OctetString()));
	}
}
