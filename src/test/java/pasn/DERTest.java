/*
 * Checks DER output and input. Defaults are left out, SET and SET OF are sorted, implicit tags
 * replace the universal tag, long lengths take the long form, and indefinite lengths and
 * non-canonical booleans are refused when reading.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import org.junit.Test;

import pasn.encoding.ASN1TaggedObject;
import pasn.encoding.ber.BERInputStream;
import pasn.encoding.der.DERInputStream;
import pasn.encoding.der.DEROutputStream;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1OctetStringValue;

/** Jobs 3 and 4: DER encoding and decoding. */
public class DERTest {

	@Test
	public void derLeavesDefaultsOutAndSortsSets() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(true);
		// Flag TRUE equals its default, so only id remains: 30 03 02 01 05.
		assertEquals("30 03 02 01 05", encode(new DEROutputStream(), entry));

		// The elements are added as 300 then 5, but 02 01 05 sorts before 02 02 01 2C (300 is
		// 0x012C), because DER orders SET OF by the encoded octets.
		assertEquals("31 07 02 01 05 02 02 01 2C", encode(new DEROutputStream(), new Numbers().with(300, 5)));
		Pair pair = new Pair();
		pair.name.setValue("x");
		pair.id.setValue(5);
		assertEquals("31 06 02 01 05 16 01 78", encode(new DEROutputStream(), pair));
		// With false the tag is implicit: A1 replaces the SET's 31, and the contents stay the
		// same.
		assertEquals("A1 06 02 01 05 16 01 78", encode(new DEROutputStream(), new ASN1TaggedObject(pair, 1, false)));

		ASN1OctetString octets = new ASN1OctetString();
		octets.setValue(new ASN1OctetStringValue(new byte[300]));
		// 300 octets need the long length form: 82 means two length octets follow, 01 2C.
		assertTrue(encode(new DEROutputStream(), octets).startsWith("04 82 01 2C 00"));
	}

	@Test
	public void aSequenceEqualToItsDefaultIsLeftOut() throws Exception {
		Wrapper wrapper = new Wrapper();
		wrapper.a.setValue(1);
		Entry standard = new Entry();
		standard.id.setValue(3);
		wrapper.b.setDefaultValue(standard);
		wrapper.b.id.setValue(3);
		// While b equals the default Entry with id 3, DER leaves it out and only a's 02 01 01
		// remains.
		assertEquals("30 03 02 01 01", encode(new DEROutputStream(), wrapper));
		wrapper.b.id.setValue(4);
		// Once id is 4 the value no longer matches the default, so the inner SEQUENCE 30 03 02 01
		// 04 is written.
		assertEquals("30 08 02 01 01 30 03 02 01 04", encode(new DEROutputStream(), wrapper));
	}

	@Test
	public void derDecodesIntoTheUsersObjectsAndRefusesOtherForms() throws Exception {
		Pair pair = new Pair();
		// The SET elements arrive as id then name and are matched to Pair's components by tag.
		assertTrue(decode(new DERInputStream(input("31 06 02 01 05 16 01 78")), pair));
		assertEquals("5", pair.id.toString());
		assertEquals("x", pair.name.toString());

		// DER refuses the indefinite length 30 80 with ASN1DecodingException.
		assertThrows(ASN1DecodingException.class, () -> decode(new DERInputStream(input("30 80 02 01 05 00 00")), new Entry()));
		// BER accepts content 07 as true, but DER accepts only canonical boolean content and
		// throws ASN1FormatException.
		assertThrows(ASN1FormatException.class, () -> decode(new DERInputStream(input("01 01 07")), new ASN1Boolean()));
	}

	@Test
	public void bmpStringHasTwoOctetsPerCharacter() throws Exception {
		ASN1BMPString bmp = new ASN1BMPString();
		bmp.setValue("Hi");
		// Each character takes two octets, 00 48 for H and 00 69 for i, so the length is 04.
		assertEquals("1E 04 00 48 00 69", encode(new DEROutputStream(), bmp));
		ASN1BMPString decoded = new ASN1BMPString();
		decode(new DERInputStream(input("1E 04 00 48 00 69")), decoded);
		assertEquals("Hi", decoded.toString());
	}

	@Test
	public void choiceWithTaggedAlternativesComesBack() throws Exception {
		TaggedPick pick = new TaggedPick();
		pick.s.setValue("abc");
		// The chosen alternative is written alone under the context-specific primitive tag 81,
		// with the three octets of "abc".
		assertEquals("81 03 61 62 63", encode(new DEROutputStream(), pick));
		TaggedPick decoded = new TaggedPick();
		assertTrue(decode(new DERInputStream(input("81 03 61 62 63")), decoded));
		assertEquals("abc", decoded.s.toString());
	}

	@Test
	public void anUnsetDefaultComponentLeavesTheRestOfTheSequence() throws Exception {
		Versioned versioned = new Versioned();
		versioned.v.setValue(5);
		// Only 02 01 05 is written for v.
		assertEquals("30 03 02 01 05", encode(new DEROutputStream(), versioned));
	}

	@Test
	public void aDecodedValueEqualToTheDefaultIsLeftOut() throws Exception {
		Entry entry = new Entry();
		decode(new BERInputStream(input("30 06 02 01 05 01 01 FF")), entry);
		// The FF read by BER means TRUE, which equals flag's default, so DER drops it on
		// re-encoding.
		assertEquals("30 03 02 01 05", encode(new DEROutputStream(), entry));
	}
}
