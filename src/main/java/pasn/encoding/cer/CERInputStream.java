package pasn.encoding.cer;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1EmptyDecodedObject;
import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1UnnamedDecodedConstructedObject;
import pasn.encoding.ASN1UnnamedDecodedObject;
import pasn.encoding.ASN1ValueChecker;
import pasn.encoding.der.DERValueDecoder;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.error.EndOfContentFoundException;
import pasn.misc.ASN1Class;
import pasn.misc.encoding.DefiniteLengthInputStream;

/**
 * An {@link ASN1InputStream} used for CER decoding.
 *
 */
public class CERInputStream extends DefiniteLengthInputStream {
    private ASN1ValueChecker checker = new CERValueChecker();

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     */
    public CERInputStream(InputStream in) {
        super(in, new DERValueDecoder());
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     */
    public CERInputStream(InputStream in, boolean extraAllowed) {
        super(in, new DERValueDecoder(), extraAllowed);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     */
    public CERInputStream(InputStream in, long maxLength) {
        super(in, new DERValueDecoder(), maxLength);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     */
    public CERInputStream(InputStream in, long maxLength, boolean extraAllowed) {
        super(in, new DERValueDecoder(), maxLength, extraAllowed);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     *
     * @param startIndex The index at construction of the
     * {@code ASN1InputStream}.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     */
    public CERInputStream(InputStream in, long maxLength, long startIndex,
            boolean extraAllowed) {
        super(in, new DERValueDecoder(), maxLength, startIndex, extraAllowed);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     *
     * @param startIndex The index at construction of the
     * {@code ASN1InputStream}.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     *
     * @param delay The period of delay for subsequently decoded instances.
     *
     * @param delayUnit The unit used for the given delay.
     */
    public CERInputStream(InputStream in, long maxLength, long startIndex,
            boolean extraAllowed, long delay, long delayUnit) {
        super(in, new DERValueDecoder(), maxLength, startIndex, extraAllowed,
                delay, delayUnit);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param src The {@code File} from which to decode.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public CERInputStream(File src) throws FileNotFoundException {
        super(src, new DERValueDecoder());
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param srcPath The path of the {@code File} from which to decode.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public CERInputStream(String srcPath) throws FileNotFoundException {
        super(srcPath, new DERValueDecoder());
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param src The {@code File} from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public CERInputStream(File src, long maxLength)
            throws FileNotFoundException {
        super(src, new DERValueDecoder(), maxLength);
    }

    /**
     * Constructs a {@code CERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param srcPath The path of the {@code File} from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public CERInputStream(String srcPath, long maxLength)
            throws FileNotFoundException {
        super(srcPath, new DERValueDecoder(), maxLength);
    }

    /**
     * Decodes CER encoded values. PRIMITIVE values must use definite-length
     * encoding and CONSTRUCTED values must use indefinite-length encoding.
     *
     * @return {@inheritDoc}
     * @throws IOException Throws if an IOException occurs.
     * @throws ASN1DecodingException Throws if a decoding error occurs.
     * @throws EndOfContentFoundException Throws if end of content found.
     * @throws ASN1SecurityException {@inheritDoc}
     * @throws ASN1TimerException {@inheritDoc}
     *
     */
    @Override
    public ASN1DecodedObject decode() throws IOException, ASN1DecodingException,
            EndOfContentFoundException, ASN1SecurityException,
            ASN1TimerException {
        int encodedTag;
        try { encodedTag = readByte(); }
        catch (EOFException e) { return new ASN1EmptyDecodedObject(); }
        if (encodedTag == 0x00) {
            if (isLengthConstrained())
                throw new ASN1DecodingException("Empty encoded tag value");
            throw new EndOfContentFoundException();
        }
        int tag = readTag(encodedTag);
        long length = readLength(true);
        boolean indefiniteLength = length == -1;
        boolean primitive = isPrimitive(encodedTag);
        if (indefiniteLength && primitive) {
            throw new ASN1DecodingException(
                "PRIMITIVE types must use definite-length encoding");
        }
        if (!indefiniteLength && !primitive) {
            throw new ASN1DecodingException(
                "CONSTRUCTED types must use indefinite-length encoding");
        }
        ASN1Class asnClass = getASN1Class(encodedTag);
        boolean tagged = (asnClass != ASN1Class.UNIVERSAL);
        return (indefiniteLength)?
                decodeIndefiniteLength(tag, asnClass, tagged):
                decodeDefiniteLength(tag, asnClass, length, true, tagged);
    }

    /**
     * Decodes an ASN.1 value encoded with indefinite-length CER encoding,
     * which would always be CONSTRUCTED.
     *
     * @param tag The decoded tag value.
     *
     * @param asnClass The decoded ASN.1 class.
     *
     * @param tagged States whether the value is believed to be tagged.
     *
     * @return The decoded ASN.1 CONSTRUCTED value as an
     * {@code ASN1DecodedObject}.
     *
     * @throws IOException Throws if an IOException occurs.
     * @throws ASN1SecurityException Throws if ASN.1 content is followed by
     * trailing bytes.
     *
     * @throws ASN1TimerException {@inheritDoc}
     */
    private ASN1DecodedObject decodeIndefiniteLength(int tag,
            ASN1Class asnClass, boolean tagged)
            throws IOException, ASN1DecodingException, ASN1SecurityException,
             ASN1TimerException {
        setIndefiniteLength(true);
        long startIndex = getStartIndex();
        List<ASN1UnnamedDecodedObject> comps =
                new LinkedList<ASN1UnnamedDecodedObject>();
        long readLength = getReadLength();
        while (true) {
            ASN1InputStream compInput;
            try {
                compInput = getInstance(in, -1, startIndex + readLength, true);
                ASN1UnnamedDecodedObject comp =
                        (ASN1UnnamedDecodedObject) compInput.decode();
                comps.add(comp);
                readLength += compInput.getReadLength();
            } catch(EndOfContentFoundException e) { break; }
        }
        int data = readByte();
        if (data != 0) {
            throw new ASN1DecodingException("Invalid encoding format");
        }
        readLength += 2;
        if (!isExtraAllowed() && available() > 0) {
            // Trailing bytes must be rejected for security reasons.
            throw new ASN1SecurityException("End of stream expected");
        }
        setReadLength(readLength);
        ASN1UnnamedDecodedConstructedObject asn =
                new ASN1UnnamedDecodedConstructedObject(
                        getDecoder(), checker, tag, asnClass, tagged);
        asn.setComponents(comps);
        asn.setPosition(startIndex);
        long lengthIndex = getLengthIndex();
        asn.setLengthIndex(lengthIndex);
        asn.setValueIndex(lengthIndex + 1);
        asn.setLength(getReadLength());
        asn.setIndefiniteLength(true);
        return asn;
    }

    /**
     * {@inheritDoc}
     *
     * @return A CER {@code ASN1InputStream} for subsequent decoding.
     */
    @Override
    public final ASN1InputStream getInstance(InputStream in, long length,
            long startIndex, boolean extraAllowed) {
        ASN1InputStream res =
                new CERInputStream(in, length, startIndex, extraAllowed);
        res.setDelay(getDelay(), getDelayUnit());
        return res;
    }
}
