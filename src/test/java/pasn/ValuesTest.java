/*
 * Tests the simple types: value limits on INTEGER and ENUMERATED, defaults and reset on BOOLEAN,
 * OBJECT IDENTIFIER arcs, length limits on octet and bit strings, character string tags, and
 * GeneralizedTime forms. Each case checks the DER octets, the decoded text, or the exception
 * thrown by a bad set or decode.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pasn.encoding.der.DERInputStream;
import pasn.encoding.der.DEROutputStream;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1BitStringValue;
import pasn.misc.ASN1OctetStringValue;
import pasn.misc.ASN1TimeValue;

/** Job 1: the simple types, their values and their rules. */
public class ValuesTest {

	@Test
	public void integerAndEnumeratedRefuseValuesOutsideTheirRules() throws Exception {
		ASN1Integer i = new ASN1Integer();
		i.setMinimumValue(-1);
		i.setMaximumValue(300);
		i.setValue(300);
		// 300 is 0x012C, which needs two content octets.
		assertEquals("02 02 01 2C", encode(new DEROutputStream(), i));
		// A refused set leaves the stored value as it was, which is why 300 is still printed after
		// the two failures.
		assertThrows(ASN1ConstraintException.class, () -> i.setValue(301));
		assertThrows(ASN1ConstraintException.class, () -> i.setValue(-2));
		assertEquals("300", i.toString());
		// 02 02 01 2D decodes to 301, which is above the maximum, so decoding enforces the limit
		// as setting does.
		assertThrows(ASN1ConstraintException.class, () -> decode(new DERInputStream(input("02 02 01 2D")), i));

		Color c = new Color();
		c.setValue(1);
		assertEquals("0A 01 01", encode(new DEROutputStream(), c));
		assertThrows(ASN1ConstraintException.class, () -> c.setValue(5));
		Color decoded = new Color();
		decode(new DERInputStream(input("0A 01 00")), decoded);
		assertEquals("0", decoded.toString());
		// 2 is not one of Color's allowed values, 0 and 1.
		assertThrows(ASN1ConstraintException.class, () -> decode(new DERInputStream(input("0A 01 02")), new Color()));
	}

	@Test
	public void booleanAndNullKeepDefaultsAndReset() throws Exception {
		ASN1Boolean b = new ASN1Boolean();
		b.setDefaultValue(Boolean.TRUE);
		assertFalse(b.hasValue());
		// No value is set, but isTrue reports the TRUE default; reset later clears the set false
		// and brings the default back.
		assertTrue(b.isTrue());
		b.setValue(Boolean.FALSE);
		assertEquals("01 01 00", encode(new DEROutputStream(), b));
		b.reset();
		assertTrue(b.isTrue());
		ASN1Boolean decoded = new ASN1Boolean();
		decode(new DERInputStream(input("01 01 FF")), decoded);
		assertTrue(decoded.isTrue());

		assertEquals("05 00", encode(new DEROutputStream(), new ASN1Null()));
		assertTrue(decode(new DERInputStream(input("05 00")), new ASN1Null()));
	}

	@Test
	public void objectIdentifierTakesDottedTextAndRefusesBadArcs() throws Exception {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier();
		oid.setValue("1.2.840.113549");
		// The first two arcs combine into one octet, 40 × 1 + 2 = 42 = 2A. 840 is 6 × 128 + 72,
		// written 86 48. 113549 is 6 × 16384 + 119 × 128 + 13, written 86 F7 0D.
		assertEquals("06 06 2A 86 48 86 F7 0D", encode(new DEROutputStream(), oid));
		ASN1ObjectIdentifier decoded = new ASN1ObjectIdentifier();
		decode(new DERInputStream(input("06 06 2A 86 48 86 F7 0D")), decoded);
		assertEquals("1.2.840.113549", decoded.toString());
		oid.setValue("1.2");
		assertEquals("06 01 2A", encode(new DEROutputStream(), oid));
		// Refused in turn: a first arc above 2, a second arc of 40 under first arc 1, a single
		// arc, a non-digit, and a negative arc.
		for (String bad : new String[] { "3.1", "1.40", "1", "1.a", "1.-2" }) {
			assertThrows(bad, ASN1ConstraintException.class, () -> oid.setValue(bad));
		}
		oid.setMaximumSize(3);
		// With a maximum size of 3, four arcs are refused.
		assertThrows(ASN1ConstraintException.class, () -> oid.setValue("1.2.3.4"));
	}

	@Test
	public void octetAndBitStringsKeepTheirLengthBounds() throws Exception {
		ASN1OctetString octets = new ASN1OctetString();
		octets.setMaximumLength(2);
		octets.setValue(new ASN1OctetStringValue(new byte[] { 0x41, 0x42 }));
		assertEquals("04 02 41 42", encode(new DEROutputStream(), octets));
		assertThrows(ASN1ConstraintException.class, () -> octets.setValue(new ASN1OctetStringValue(new byte[3])));

		ASN1BitString bits = new ASN1BitString();
		bits.setMinimumLength(4);
		ASN1BitStringValue value = new ASN1BitStringValue();
		value.setValue("1011");
		bits.setValue(value);
		// The first content octet 04 counts unused bits; the bits 1011 padded with four zeros give
		// B0.
		assertEquals("03 02 04 B0", encode(new DEROutputStream(), bits));
		assertThrows(ASN1ConstraintException.class, () -> bits.setValue(new ASN1BitStringValue(new byte[] { 0 }, 5)));
		ASN1BitString decoded = new ASN1BitString();
		decode(new DERInputStream(input("03 02 04 B0")), decoded);
		assertEquals("1011", decoded.toString());
		// B1 sets one of the four unused bits, which DER does not allow.
		assertThrows(ASN1FormatException.class, () -> decode(new DERInputStream(input("03 02 04 B1")), new ASN1BitString()));
	}

	@Test
	public void characterStringsComeBackWithTheirTypes() throws Exception {
		ASN1String[] strings = { new ASN1IA5String(), new ASN1VisibleString(), new ASN1VideotexString(),
				new ASN1GeneralString(), new ASN1GraphicString(), new ASN1UniversalString() };
		// The universal tag numbers in hex: IA5 22, Visible 26, Videotex 21, General 27, Graphic
		// 25, Universal 28.
		String[] types = { "16", "1A", "15", "1B", "19", "1C" };
		for (int i = 0; i < strings.length; i++) {
			strings[i].setValue("Hi");
			String der = encode(new DEROutputStream(), strings[i]);
			assertEquals(types[i] + " 02 48 69", der);
			// Creates a new object of the same class, which needs a public no-argument
			// constructor.
			ASN1String decoded = strings[i].getClass().newInstance();
			decode(new DERInputStream(input(der)), decoded);
			assertEquals("Hi", decoded.toString());
		}
		ASN1GeneralString general = new ASN1GeneralString();
		general.setValue("caf\u00e9");
		// Encodes and decodes é into the same object to show a non-ASCII character comes back
		// unchanged.
		decode(new DERInputStream(input(encode(new DEROutputStream(), general))), general);
		assertEquals("caf\u00e9", general.toString());
		// An anonymous string type with universal tag 18 (0x12) that allows only digits and
		// spaces.
		ASN1String numeric = new ASN1String(18) {
			public String getASN1Name() {
				return "NumericString";
			}

			public boolean validateChar(char c, int index) {
				return c == ' ' || Character.isDigit(c);
			}
		};
		decode(new DERInputStream(input("12 0C 31 32 33 34 35 20 36 37 38 39 30 31")), numeric);
		assertEquals("12345 678901", numeric.toString());
	}

	@Test
	public void generalizedTimeReadsItsSixFormsAndRefusesOthers() throws Exception {
		// Covers minutes only, with seconds, with a numeric offset, and with a three-digit
		// fraction, each with Z or an offset.
		String[] forms = { "202612171015Z", "20261217101530Z", "202612171015+0100", "20261217101530-0230",
				"20261217101530.123Z", "20261217101530.123+0100" };
		for (String form : forms) {
			ASN1GeneralizedTime time = new ASN1GeneralizedTime();
			time.setValue(form);
			assertEquals(form, time.toString());
		}
		ASN1GeneralizedTime time = new ASN1GeneralizedTime();
		time.setValue("20261217101530-0230");
		String der = encode(new DEROutputStream(), time);
		// The content is the 19 ASCII characters of the text, and 19 is 0x13.
		assertEquals("18 13 32 30 32 36 31 32 31 37 31 30 31 35 33 30 2D 30 32 33 30", der);
		ASN1GeneralizedTime decoded = new ASN1GeneralizedTime();
		decode(new DERInputStream(input(der)), decoded);
		assertEquals("20261217101530-0230", decoded.toString());

		// Refused: month 13, a two-digit offset, and a value that stops at the hour.
		for (String bad : new String[] { "20261317101530Z", "20261217101530+01", "2026121710" }) {
			assertThrows(bad, ASN1FormatException.class, () -> time.setValue(bad));
		}
		// An empty string clears the value instead of failing.
		time.setValue("");
		assertFalse(time.hasValue());
		ASN1TimeValue month13 = new ASN1TimeValue(false);
		month13.setValues(2026, 13, 17, 10, 15, 30);
		// A time value built directly with month 13 is refused as a constraint breach, not a
		// format error.
		assertThrows(ASN1ConstraintException.class, () -> time.setValue(month13));
	}

	@Test
	public void enumeratedBuiltWithAValueKeepsItsAllowedSet() throws Exception {
		ASN1ConstraintException refused = assertThrows(ASN1ConstraintException.class, () -> new Color(5));
		assertEquals("Unknown ENUMERATED value", refused.getMessage());
		List<BigInteger> allowed = new ArrayList<BigInteger>();
		// Color is iterable over its allowed values; they are sorted first, so the check does not
		// depend on iteration order.
		for (BigInteger value : new Color(1)) {
			allowed.add(value);
		}
		Collections.sort(allowed);
		assertEquals(Arrays.asList(BigInteger.ZERO, BigInteger.ONE), allowed);
	}

	@Test
	public void generalizedTimeFractionsAreFractionsOfASecond() throws Exception {
		ASN1GeneralizedTime time = new ASN1GeneralizedTime();
		time.setValue("20261217101530.5Z");
		// ".5" means half a second, 500 ms, and it is printed padded to three digits; ".12" gives
		// 120.
		assertEquals(500, time.getValue().getMillisecond());
		assertEquals("20261217101530.500Z", time.toString());
		time.setValue("20261217101530.12Z");
		assertEquals(120, time.getValue().getMillisecond());
		time.setValue("20261217101530.123+0100");
		assertEquals(123, time.getValue().getMillisecond());
		assertEquals("20261217101530.123+0100", time.toString());
		// A fraction with no Z or offset is refused.
		assertThrows(ASN1FormatException.class, () -> time.setValue("20261217101530.123"));
	}
}
