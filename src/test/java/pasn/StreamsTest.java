/*
 * Tests stream-level behaviour: an encoding chosen for one object, DER reading with limits on
 * length and trailing octets, a failing read compared with empty input, timed waits on slow input,
 * and files used as source and destination. Each test builds values from the test types and passes
 * them through the hex helpers in Types. It then checks the octets or the decoded text.
 */
package pasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pasn.Types.decode;
import static pasn.Types.encode;
import static pasn.Types.input;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pasn.encoding.ASN1EmptyDecodedObject;
import pasn.encoding.ASN1InputStream;
import pasn.encoding.ber.BERInputStream;
import pasn.encoding.cer.CERInputStream;
import pasn.encoding.cer.CEROutputStream;
import pasn.encoding.der.DERInputStream;
import pasn.encoding.der.DEROutputStream;
import pasn.encoding.xer.XEROutputStream;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;

/** Jobs 10 and 11: an encoding chosen per object, and guarded reading. */
public class StreamsTest {

	/**
	 * JUnit gives each test a fresh directory here and deletes it afterwards, so the file names
	 * used below cannot clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anObjectIsHandedToItsSpecificStream() throws Exception {
		Numbers numbers = new Numbers().with(1);
		// Maps the DER stream id to a CER stream for this object only, so a DER encode of it
		// switches to CER and uses the indefinite length form: 31 80, then INTEGER 1 as 02 01 01,
		// closed by end-of-contents 00 00.
		numbers.setSpecificEncoding(DEROutputStream.id, new CEROutputStream());
		assertEquals("31 80 02 01 01 00 00", encode(new DEROutputStream(), numbers));
		// Without the mapping the same SET is written in DER definite form, with length 03.
		assertEquals("31 03 02 01 01", encode(new DEROutputStream(), new Numbers().with(1)));
	}

	@Test
	public void readingIsBoundedByLengthAndTrailingBytes() throws Exception {
		// The item 02 01 05 is three octets long, so a limit of 2 refuses it with a security
		// exception, while a limit of 3 lets it decode to 5.
		assertThrows(ASN1SecurityException.class, () -> decode(new DERInputStream(input("02 01 05"), 2), new ASN1Integer()));
		ASN1Integer i = new ASN1Integer();
		decode(new DERInputStream(input("02 01 05"), 3), i);
		assertEquals("5", i.toString());

		// By default a trailing 00 after the item is refused; the true flag on the next line
		// accepts it and still reads the INTEGER 6.
		assertThrows(ASN1SecurityException.class, () -> decode(new DERInputStream(input("02 01 06 00")), new ASN1Integer()));
		decode(new DERInputStream(input("02 01 06 00"), true), i);
		assertEquals("6", i.toString());
	}

	@Test
	public void aFailedReadIsNotTheEndOfTheInput() throws Exception {
		// This stream claims one octet is available but fails on every read, so a decoder that
		// took the failure for end of input would wrongly return empty.
		InputStream failing = new InputStream() {
			public int available() {
				return 1;
			}

			public int read() throws IOException {
				throw new IOException("read failed");
			}
		};
		// The same failing stream goes to all three input kinds, and each must let the IOException
		// through.
		for (ASN1InputStream in : new ASN1InputStream[] { new DERInputStream(failing), new BERInputStream(failing), new CERInputStream(failing) }) {
			assertThrows(IOException.class, () -> in.decode());
		}
		// Genuinely empty input is not an error; it yields the empty decoded object.
		assertTrue(new DERInputStream(input("")).decode() instanceof ASN1EmptyDecodedObject);
	}

	@Test
	public void aDelayWaitsForSlowInputThenGivesUp() throws Exception {
		PipedOutputStream writer = new PipedOutputStream();
		PipedInputStream slow = new PipedInputStream(writer);
		// Preloads only the INTEGER tag 02 and length 01, so the decoder has to wait for the
		// content octet.
		writer.write(new byte[] { 0x02, 0x01 });
		Thread late = new Thread(() -> {
			try {
				Thread.sleep(50);
				writer.write(0x07);
			} catch (Exception e) {
				// A Runnable cannot throw checked exceptions, so a failure in the writer thread is
				// rethrown unchecked.
				throw new IllegalStateException(e);
			}
		});
		late.start();
		ASN1Integer i = new ASN1Integer();
		decode(new DERInputStream(slow, -1, 0, false, 2000, 5), i);
		// Waits for the writer thread to finish before the value is checked.
		late.join();
		assertEquals("7", i.toString());

		writer.write(new byte[] { 0x02, 0x01 });
		assertThrows(ASN1TimerException.class, () -> decode(new DERInputStream(slow, -1, 0, false, 20, 5), new ASN1Integer()));
	}

	@Test
	public void filesAreSourcesAndDestinations() throws Exception {
		File file = folder.newFile("entry.der");
		Entry entry = new Entry();
		entry.id.setValue(5);
		entry.flag.setValue(false);
		DEROutputStream out = new DEROutputStream(new FileOutputStream(file));
		out.encode(entry);
		// The file must be closed, so its octets are flushed, before it is opened again for
		// reading.
		out.close();

		Entry decoded = new Entry();
		// The DER input reads straight from a File, with no separate stream.
		DERInputStream in = new DERInputStream(file);
		decode(in, decoded);
		in.close();
		assertEquals("5", decoded.id.toString());

		File xml = folder.newFile("entry.xml");
		// The true flag selects compact XER with no line breaks or tabs. The optional name was
		// never set, so no name element appears in the expected text.
		XEROutputStream xer = new XEROutputStream(xml, true);
		xer.encode(decoded);
		xer.close();
		assertEquals("<Entry><id>5</id><flag><false/></flag></Entry>", new String(Files.readAllBytes(xml.toPath()), "UTF-8"));
	}
}
