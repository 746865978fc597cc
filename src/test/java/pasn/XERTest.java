/*
 * Tests XER output: indented and compact layouts, element names for components and for SET OF
 * items, Base64 for octets, markup escaping, NULL, and defaults.
 */
package pasn;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import pasn.encoding.xer.XEROutputStream;
import pasn.misc.ASN1OctetStringValue;

/** Job 9: XER encoding. */
public class XERTest {

	@Test
	public void xerWritesAnElementPerComponentIndentedOrCanonical() throws Exception {
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.name.setValue("ab");
		entry.flag.setValue(false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XEROutputStream(out).encode(entry);
		// The single-argument form indents each component with a tab on its own line; flag holds
		// the empty element <false/>.
		assertEquals("<Entry>\n\t<id>5</id>\n\t<name>ab</name>\n\t<flag><false/></flag>\n</Entry>", out.toString());

		Numbers numbers = new Numbers().with(1, 2);
		numbers.setComponentsName("n");
		out.reset();
		// The two true flags give compact output with an XML declaration first, and each item
		// takes the name set by setComponentsName.
		new XEROutputStream(out, true, true).encode(numbers);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Numbers><n>1</n><n>2</n></Numbers>", out.toString());
	}

	@Test
	public void xerWritesOctetStringsInBase64() throws Exception {
		ASN1OctetString octets = new ASN1OctetString();
		octets.setValue(new ASN1OctetStringValue("hello".getBytes("US-ASCII")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XEROutputStream(out, true).encode(octets);
		// The five ASCII octets of "hello" become aGVsbG8=, padded to a multiple of four.
		assertEquals("<OCTET STRING>aGVsbG8=</OCTET STRING>", out.toString());
	}

	@Test
	public void xerEscapesMarkupInStrings() throws Exception {
		ASN1IA5String text = new ASN1IA5String();
		text.setValue("a<b&c>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XEROutputStream(out, true).encode(text);
		assertEquals("<IA5String>a&lt;b&amp;c&gt;</IA5String>", out.toString());
	}

	@Test
	public void xerWritesNullAsAnEmptyElement() throws Exception {
		Mixed set = new Mixed();
		set.i.setValue(5);
		set.c.b.setValue(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XEROutputStream(out, true).encode(set);
		// The CHOICE c writes only its chosen alternative, and the NULL component n becomes an
		// empty start and end tag pair.
		assertEquals("<Mixed><i>5</i><c><true/></c><n></n></Mixed>", out.toString());
	}

	@Test
	public void xerWritesASequenceWithAnUnsetDefaultComponent() throws Exception {
		Versioned versioned = new Versioned();
		versioned.v.setValue(5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XEROutputStream(out, true).encode(versioned);
		// ver was never set, yet it is written with its default 1.
		assertEquals("<Versioned><ver>1</ver><v>5</v></Versioned>", out.toString());
	}
}
