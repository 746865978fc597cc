/*
 * Tests constructed types: SEQUENCE with optional and default components, SET OF with a size
 * limit, CHOICE, implicit and explicit tags, tags nested on tags, and hash equality of component
 * wrappers. Each case encodes to DER hex or decodes from it; several cases also run through BER
 * and CER. The failing cases check which exception type or message each decoding error produces.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1MandatoryComponent;
import pasn.encoding.ASN1OutputStream;
import pasn.encoding.ASN1TaggedObject;
import pasn.encoding.ber.BERInputStream;
import pasn.encoding.ber.BEROutputStream;
import pasn.encoding.cer.CERInputStream;
import pasn.encoding.cer.CEROutputStream;
import pasn.encoding.der.DERInputStream;
import pasn.encoding.der.DEROutputStream;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1Class;

/** Job 2: SEQUENCE, SET, SEQUENCE OF, SET OF, CHOICE and tags. */
public class StructuresTest {

	@Test
	public void sequenceLeavesOutAbsentOptionalComponents() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(false);
		// name is left unset and is optional, so it is left out: 30 06 holds INTEGER 5 (02 01 05)
		// and BOOLEAN false (01 01 00), six octets in all.
		assertEquals("30 06 02 01 05 01 01 00", encode(new DEROutputStream(), entry));

		Entry decoded = new Entry();
		// Here name is present as IA5String 16 02 61 62, which is "ab", between id and flag.
		assertTrue(decode(new DERInputStream(input("30 0A 02 01 05 16 02 61 62 01 01 00")), decoded));
		assertEquals("5", decoded.id.toString());
		assertEquals("ab", decoded.name.toString());
		assertFalse(decoded.flag.isTrue());
		// A SEQUENCE holding only an IA5String has no INTEGER for the required id, so decoding
		// fails.
		assertThrows(ASN1DecodingException.class, () -> decode(new DERInputStream(input("30 03 16 01 61")), new Entry()));
	}

	@Test
	public void setOfKeepsItsSizeBounds() throws Exception {
		Numbers numbers = new Numbers().with(1, 5);
		numbers.setMaximumSize(2);
		// Two items fit a maximum size of 2 and encode as 02 01 01 then 02 01 05.
		assertEquals("31 06 02 01 01 02 01 05", encode(new DEROutputStream(), numbers));

		Numbers decoded = new Numbers();
		decoded.setMaximumSize(2);
		assertTrue(decode(new DERInputStream(input("31 06 02 01 01 02 01 05")), decoded));
		assertEquals("[1, 5]", decoded.getComponents().toString());
		Numbers small = new Numbers();
		small.setMaximumSize(1);
		// The same two items decoded into a SET OF limited to one item break the size limit.
		assertThrows(ASN1ConstraintException.class, () -> decode(new DERInputStream(input("31 06 02 01 01 02 01 05")), small));
	}

	@Test
	public void choiceHoldsTheAlternativeThatWasRead() throws Exception {
		Pick pick = new Pick();
		pick.s.setValue("hi");
		// A CHOICE has no wrapper of its own, so only the chosen IA5String "hi" is written: 16 02
		// 68 69.
		assertEquals("16 02 68 69", encode(new DEROutputStream(), pick));

		Pick decoded = new Pick();
		// The BOOLEAN tag picks alternative b, getASN1Name then reports BOOLEAN, and s stays
		// without a value.
		assertTrue(decode(new DERInputStream(input("01 01 FF")), decoded));
		assertEquals("BOOLEAN", decoded.getASN1Name());
		assertTrue(decoded.b.isTrue());
		assertFalse(decoded.s.hasValue());
	}

	@Test
	public void equalComponentsAreOneInAHashSet() throws Exception {
		ASN1Integer a = new ASN1Integer();
		a.setValue(5);
		ASN1Integer b = new ASN1Integer();
		b.setValue(5);
		// Two wrappers around different objects holding the same value count as one element, so
		// wrapper equality and hashing follow the wrapped value.
		assertEquals(1, new HashSet<ASN1MandatoryComponent>(Arrays.asList(new ASN1MandatoryComponent(a), new ASN1MandatoryComponent(b))).size());
	}

	@Test
	public void tagsReplaceOrWrapTheirObject() throws Exception {
		Tagged tagged = new Tagged();
		tagged.a.setValue(1);
		tagged.b.setValue(2);
		tagged.c.setValue("x");
		// a takes implicit [0] as 80 01 01. b takes explicit [1], a constructed A1 03 around 02 01
		// 02. c takes implicit [APPLICATION 2] as 42 01 78. The total is 3 + 5 + 3 = 11, which is
		// 0x0B.
		assertEquals("30 0B 80 01 01 A1 03 02 01 02 42 01 78", encode(new DEROutputStream(), tagged));

		Tagged decoded = new Tagged();
		assertTrue(decode(new DERInputStream(input("30 0B 80 01 01 A1 03 02 01 02 42 01 78")), decoded));
		assertEquals("1", decoded.a.toString());
		assertEquals("2", decoded.b.toString());
		assertEquals("x", decoded.c.toString());
		// Here b arrives as implicit 81 01 02 instead of the explicit A1 wrapper, which is a
		// format error.
		assertThrows(ASN1FormatException.class, () -> decode(new DERInputStream(input("30 09 80 01 01 81 01 02 42 01 78")), new Tagged()));
	}

	@Test
	public void aTagOnATaggedObjectWrapsItInEveryStream() throws Exception {
		ASN1Integer i = new ASN1Integer();
		i.setValue(99);
		// Explicit [3] wraps the inner implicit [APPLICATION 2] item 42 01 63 (99 is 0x63) in A3
		// 03. CER writes the same wrapper with indefinite length, 80 and then 00 00.
		assertEquals("A3 03 42 01 63", encode(new DEROutputStream(), tagOnTag(i, true)));
		assertEquals("A3 03 42 01 63", encode(new BEROutputStream(), tagOnTag(i, true)));
		assertEquals("A3 80 42 01 63 00 00", encode(new CEROutputStream(), tagOnTag(i, true)));
		ASN1InputStream[] ins = { new DERInputStream(input("A3 03 42 01 63")), new BERInputStream(input("A3 03 42 01 63")),
				new CERInputStream(input("A3 80 42 01 63 00 00")) };
		for (ASN1InputStream in : ins) {
			ASN1Integer decoded = new ASN1Integer();
			assertTrue(decode(in, tagOnTag(decoded, true)));
			assertEquals("99", decoded.toString());
		}
	}

	@Test
	public void anImplicitTagOnATaggedObjectReplacesItsTag() throws Exception {
		ASN1Integer i = new ASN1Integer();
		i.setValue(99);
		for (ASN1OutputStream out : new ASN1OutputStream[] { new DEROutputStream(), new BEROutputStream(), new CEROutputStream() }) {
			// An implicit [5] replaces the inner APPLICATION tag instead of wrapping it, leaving
			// one primitive item 85 01 63. All three output kinds write that primitive item the
			// same way.
			assertEquals("85 01 63", encode(out, tagOnTag(i, false)));
		}
		ASN1Integer decoded = new ASN1Integer();
		assertTrue(decode(new DERInputStream(input("85 01 63")), tagOnTag(decoded, false)));
		assertEquals("99", decoded.toString());
	}

	/** [3 or 5] EXPLICIT or IMPLICIT [APPLICATION 2] IMPLICIT INTEGER */
	private static ASN1TaggedObject tagOnTag(ASN1Integer i, boolean explicit) {
		// The inner tag is always implicit [APPLICATION 2]; the outer tag is [3] EXPLICIT or [5]
		// IMPLICIT, depending on the flag.
		return new ASN1TaggedObject(new ASN1TaggedObject(i, 2, ASN1Class.APPLICATION, false), explicit ? 3 : 5, explicit);
	}

	@Test
	public void anAbsentOptionalPrimitiveBeforeAConstructedComponentIsPassedOver() throws Exception {
		// The outer SEQUENCE holds only the nested Entry SEQUENCE, so the optional INTEGER a is
		// absent. The INTEGER inside Entry must not be taken for it. The BER and CER forms close
		// each indefinite-length 30 80 with its own 00 00.
		ASN1InputStream[] ins = { new DERInputStream(input("30 08 30 06 02 01 03 01 01 FF")),
				new BERInputStream(input("30 80 30 80 02 01 03 01 01 FF 00 00 00 00")),
				new CERInputStream(input("30 80 30 80 02 01 03 01 01 FF 00 00 00 00")) };
		for (ASN1InputStream in : ins) {
			Wrapper wrapper = new Wrapper();
			assertTrue(decode(in, wrapper));
			assertFalse(wrapper.a.hasValue());
			assertEquals("3", wrapper.b.id.toString());
		}
	}

	@Test
	public void sequenceReadsBackWithoutItsDefaultComponents() throws Exception {
		Entry entry = new Entry();
		// Only id is present; the absent flag has no value yet still reads as true, so its DEFAULT
		// applies.
		assertTrue(decode(new DERInputStream(input("30 03 02 01 05")), entry));
		assertEquals("5", entry.id.toString());
		assertFalse(entry.flag.hasValue());
		assertTrue(entry.flag.isTrue());
	}

	@Test
	public void sequenceReportsAMissingLastComponentAndAnItemLeftOver() throws Exception {
		// ver [0] is present as 80 01 02, but the required v that follows is missing.
		assertEquals("Missing required component(s) value", assertThrows(ASN1DecodingException.class,
				() -> decode(new DERInputStream(input("30 03 80 01 02")), new Versioned())).getMessage());
		// After id and flag, a further INTEGER 5 is left with no component to take it.
		assertEquals("Extra decoded components found", assertThrows(ASN1DecodingException.class,
				() -> decode(new DERInputStream(input("30 09 02 01 01 01 01 FF 02 01 05")), new Entry())).getMessage());
	}

	@Test
	public void aSequenceOfDefaultsReadsBackFromNoItems() throws Exception {
		Outer outer = new Outer();
		outer.x.setValue(7);
		// d has only default components and none are set, so it encodes as the empty SEQUENCE 30
		// 00, followed by x as 02 01 07.
		assertEquals("30 05 30 00 02 01 07", encode(new DEROutputStream(), outer));

		Outer decoded = new Outer();
		assertTrue(decode(new DERInputStream(input("30 05 30 00 02 01 07")), decoded));
		// Decoding the empty SEQUENCE leaves d's components at their defaults: ver 1 and b true.
		assertEquals("1", decoded.d.ver.toString());
		assertTrue(decoded.d.b.isTrue());
		assertEquals("7", decoded.x.toString());
	}
}
