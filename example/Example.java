/*
 * Builds a Person SEQUENCE from two command-line arguments, writes it once in DER and once in XER,
 * then reads the DER bytes back into a fresh Person. The DER bytes are produced first and reused
 * for decoding, so the decoded values come from the same encoding that was printed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;

import pasn.ASN1ConstructedStructuredObject;
import pasn.ASN1IA5String;
import pasn.ASN1Integer;
import pasn.encoding.ASN1Component;
import pasn.encoding.der.DERInputStream;
import pasn.encoding.der.DEROutputStream;
import pasn.encoding.xer.XEROutputStream;
import pasn.misc.ASN1Printer;

/**
 * Encodes Person ::= SEQUENCE { id INTEGER, name IA5String } from the command line in DER and
 * XER, then decodes the DER bytes back.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Person person = new Person();
        // Fewer than two arguments throw ArrayIndexOutOfBoundsException, and a first argument that
        // is not a whole number throws NumberFormatException before anything is encoded.
        person.id.setValue(Long.parseLong(args[0]));
        // The IA5String setter checks each character through validateConstraints and throws
        // ASN1ConstraintException at the first refused one.
        person.name.setValue(args[1]);

        ByteArrayOutputStream der = new ByteArrayOutputStream();
        new DEROutputStream(der).encode(person);
        // The space separator prints each octet as two hex digits apart, for example "30 06 02 01
        // 05 ...".
        System.out.println("DER: " + ASN1Printer.getHexValue(der.toByteArray(), ' '));

        ByteArrayOutputStream xer = new ByteArrayOutputStream();
        new XEROutputStream(xer).encode(person);
        System.out.println("XER:\n" + xer);

        Person decoded = new Person();
        // decode() reads one element from the stream and decodeInto copies its parts into the
        // components of the empty Person.
        new DERInputStream(new ByteArrayInputStream(der.toByteArray())).decode().decodeInto(decoded);
        System.out.println("Decoded: id=" + decoded.id + ", name=" + decoded.name);
    }
}

/** A SEQUENCE (universal type 16) declared the way a user of pasn declares one. */
class Person extends ASN1ConstructedStructuredObject {
    final ASN1Integer id = new ASN1Integer();
    final ASN1IA5String name = new ASN1IA5String();
    /**
     * The list order gives the components in the order Person declares them: id, then name.
     */
    private final Collection<ASN1Component> components =
            Arrays.asList(new ASN1Component("id", id), new ASN1Component("name", name));

    Person() {
        // Tag 16 is the universal SEQUENCE tag.
        super(16);
    }

    public Collection<ASN1Component> getComponents() {
        return components;
    }
}
