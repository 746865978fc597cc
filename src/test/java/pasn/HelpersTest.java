/*
 * Checks the hex printer, the text forms of a time value and the two ways of building a bit string
 * value.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pasn.misc.ASN1BitStringValue;
import pasn.misc.ASN1Printer;
import pasn.misc.ASN1TimeFormat;
import pasn.misc.ASN1TimeValue;

/** Job 12: the helpers for users. */
public class HelpersTest {

	@Test
	public void printerWritesHexText() {
		assertEquals("0A:FF:00", ASN1Printer.getHexValue(new byte[] { 0x0A, (byte) 0xFF, 0 }, ':'));
		assertEquals("0AFF", ASN1Printer.getHexValue(new byte[] { 0x0A, (byte) 0xFF }));
	}

	@Test
	public void timeValueWritesEachFormat() {
		ASN1TimeValue time = new ASN1TimeValue(false);
		time.setValues(2026, 12, 17, 10, 15, 30);
		time.setMillisecond(7);
		time.setTimeZone("GMT+0100");
		// FORMAT_0 stops at minutes and ends with Z, even though the zone set is GMT+0100.
		assertEquals("202612171015Z", time.toString(ASN1TimeFormat.FORMAT_0, false));
		// FORMAT_1 with true keeps seconds and writes the year on two digits.
		assertEquals("261217101530Z", time.toString(ASN1TimeFormat.FORMAT_1, true));
		assertEquals("202612171015+0100", time.toString(ASN1TimeFormat.FORMAT_2, false));
		// FORMAT_5 adds the milliseconds as .007 and the +0100 offset.
		assertEquals("20261217101530.007+0100", time.toString(ASN1TimeFormat.FORMAT_5, false));
		time.setTimeZone("Asia/Kolkata");
		// A region zone id gives its offset, +0530; duplicate keeps that zone.
		assertEquals("202612171015+0530", time.toString(ASN1TimeFormat.FORMAT_2, false));
		assertEquals("202612171015+0530", time.duplicate().toString(ASN1TimeFormat.FORMAT_2, false));
	}

	@Test
	public void bitStringValueComesFromTextOrBits() {
		ASN1BitStringValue text = new ASN1BitStringValue();
		text.setValue("0110000001");
		// Ten bits fill two octets and leave 6 unused. 0110 0000 is 60, and the final 01 padded
		// with six zeros is 40.
		assertEquals(6, text.getUnusedBits());
		assertEquals("60 40", Types.hex(text.getValue()));

		ASN1BitStringValue bits = new ASN1BitStringValue();
		bits.setValue(true, 1);
		bits.setValue(true, 2);
		// Bits are counted from the most significant bit of the first octet, so bits 1, 2 and 9
		// give the same 60 40 as the text.
		bits.setValue(true, 9);
		assertEquals(text, bits);
		assertTrue(bits.isBitSet(9));
		assertEquals("0110000001", bits.toString());
	}
}
