package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import org.junit.Test;

import pasn.encoding.cer.CERInputStream;
import pasn.encoding.cer.CEROutputStream;
import pasn.error.ASN1DecodingException;

/** Jobs 7 and 8: CER encoding and decoding. */
public class CERTest {

	@Test
	public void cerWritesConstructedValuesIndefiniteAndSetsByTag() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(false);
		assertEquals("30 80 02 01 05 01 01 00 00 00", encode(new CEROutputStream(), entry));

		Pair pair = new Pair();
		pair.name.setValue("x");
		pair.id.setValue(5);
		assertEquals("31 80 02 01 05 16 01 78 00 00", encode(new CEROutputStream(), pair));
	}

	@Test
	public void cerRefusesDefiniteConstructedAndIndefinitePrimitiveValues() throws Exception {
		Entry entry = new Entry();
		assertTrue(decode(new CERInputStream(input("30 80 02 01 05 01 01 00 00 00")), entry));
		assertEquals("5", entry.id.toString());

		assertThrows(ASN1DecodingException.class, () -> decode(new CERInputStream(input("30 06 02 01 05 01 01 00")), new Entry()));
		assertThrows(ASN1DecodingException.class, () -> decode(new CERInputStream(input("02 80 05 00 00")), new ASN1Integer()));
	}
}
