package pasn.encoding.ber;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1EmptyDecodedObject;
import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1UnnamedDecodedConstructedObject;
import pasn.encoding.ASN1UnnamedDecodedObject;
import pasn.encoding.ASN1UnnamedDecodedPrimitiveObject;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.error.EndOfContentFoundException;
import pasn.misc.ASN1Class;
import pasn.misc.encoding.DefiniteLengthInputStream;

/**
 * Objects of this class are {@link ASN1InputStream}s that perform BER decoding.
 * BER decoding of ASN.1 values follow the same format as in 
 * {@link pasn.misc.encoding.BER_DER_ValueDecoder BER_DER_ValueDecoder}, except
 * for BOOLEAN and BIT STRING values. For BER decoding, any BOOLEAN encoding
 * value different from 0x00 is interpreted as boolean true. For BER, BIT STRING
 * values can have a minimum size of zero, and do not require that the last bit
 * of the latest content octet must be 0, as required by DER.
 *
 */
public class BERInputStream extends DefiniteLengthInputStream {

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     */
    public BERInputStream(InputStream in) {
        super(in, new BERValueDecoder());
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     */
    public BERInputStream(InputStream in, boolean extraAllowed) {
        super(in, new BERValueDecoder(), extraAllowed);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     */
    public BERInputStream(InputStream in, long maxLength) {
        super(in, new BERValueDecoder(), maxLength);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param in The input stream of encoded bytes from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     *
     * @param extraAllowed States whether trailing bytes are allowed in the
     * input stream beyond ASN.1.
     */
    public BERInputStream(InputStream in, long maxLength, boolean extraAllowed) {
        super(in, new BERValueDecoder(), maxLength, extraAllowed);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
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
    public BERInputStream(InputStream in, long maxLength, long startIndex,
            boolean extraAllowed) {
        super(in, new BERValueDecoder(), maxLength, startIndex, extraAllowed);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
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
    public BERInputStream(InputStream in, long maxLength, long startIndex,
            boolean extraAllowed, long delay, long delayUnit) {
        super(in, new BERValueDecoder(), maxLength, startIndex, extraAllowed,
                delay, delayUnit);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param src The {@code File} from which to decode.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public BERInputStream(File src) throws FileNotFoundException {
        super(src, new BERValueDecoder());
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param srcPath The path of the {@code File} from which to decode.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public BERInputStream(String srcPath) throws FileNotFoundException {
        super(srcPath, new BERValueDecoder());
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param src The {@code File} from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public BERInputStream(File src, long maxLength)
            throws FileNotFoundException {
        super(src, new BERValueDecoder(), maxLength);
    }

    /**
     * Constructs a {@code BERInputStream} instance with new behavior for
     * subsequent decoded CONSTRUCTED instances.
     * @param srcPath The path of the {@code File} from which to decode.
     *
     * @param maxLength The sustained maximum length for components within the
     * nesting {@code ASN1InputStream} construction.
     * @throws FileNotFoundException Throws if the {@code File} is not found.
     */
    public BERInputStream(String srcPath, long maxLength)
            throws FileNotFoundException {
        super(srcPath, new BERValueDecoder(), maxLength);
    }

    /**
     * {@inheritDoc}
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
        ASN1Class asnClass = getASN1Class(encodedTag);
        boolean primitive = isPrimitive(encodedTag);
        boolean tagged = (asnClass != ASN1Class.UNIVERSAL);
        return (indefiniteLength)?
                decodeIndefiniteLength(tag, asnClass, primitive, tagged) :
                decodeDefiniteLength(tag, asnClass, length, primitive, tagged);
    }

    /**
     * Decodes an ASN.1 value encoded with indefinite-length BER encoding,
     * either PRIMITIVE or CONSTRUCTED.
     *
     * @param tag The decoded tag value.
     *
     * @param asnClass The decoded ASN.1 class.
     *
     * @param primitive States whether the encoding is PRIMITIVE or
     * CONSTRUCTED.
     *
     * @param tagged States whether the value is believed to be tagged.
     *
     * @return The decoded ASN.1 PRIMITIVE or CONSTRUCTED value as an
     * {@code ASN1DecodedObject}.
     *
     * @throws IOException Throws if an IOException occurs.
     * @throws ASN1SecurityException Throws if ASN.1 content is followed by
     * trailing bytes.
     *
     * @throws ASN1TimerException {@inheritDoc}
     */
    private ASN1DecodedObject decodeIndefiniteLength(int tag,
            ASN1Class asnClass, boolean primitive, boolean tagged)
            throws IOException, ASN1DecodingException, ASN1SecurityException,
             ASN1TimerException {
        setIndefiniteLength(true);
        long startIndex = getStartIndex();
        if (primitive) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            readIndefiniteData(baos);
            baos.close();
            if (!isExtraAllowed() && available() > 0) {
                throw new ASN1SecurityException("End of stream expected");
            }
            byte[] value = baos.toByteArray();
            baos = null;
            ASN1UnnamedDecodedPrimitiveObject asn =
                new ASN1UnnamedDecodedPrimitiveObject(
                        getDecoder(), tag, asnClass, tagged);
            asn.setValue(value);
            asn.setPosition(startIndex);
            long lengthIndex = getLengthIndex();
            asn.setLengthIndex(lengthIndex);
            asn.setValueIndex(lengthIndex + 1);
            asn.setLength(getReadLength());
            asn.setIndefiniteLength(true);
            return asn;
        }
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
                        getDecoder(), tag, asnClass, tagged);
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
     * Reads an indefinite-length ASN.1 value encoding stream and writes decoded
     * octets to a destination output stream.
     *
     * @param out The destination output stream to which to write decoded
     * octets.
     *
     * @throws IOException Throws if an IOException occurs for the underlying
     * input stream or destination output stream.
     *
     * @throws ASN1DecodingException {@inheritDoc}
     *
     * @throws ASN1SecurityException {@inheritDoc}
     *
     * @throws ASN1TimerException {@inheritDoc}
     */
    private void readIndefiniteData(OutputStream out) throws IOException,
            ASN1DecodingException, ASN1SecurityException, ASN1TimerException {
        boolean again = true;
        while (true) {
            int data;
            if (available() < 1) {
                throw new IOException("Not enough data to read from ASN.1 stream");
            }
            data = readByte();
            if (data != 0) {
                out.write(data);
            }
            if (data == 0) {
                int data2 = readByte();
                if (data2 == 0) {
                    again = false;
                } else {
                    out.write(data);
                    out.write(data2);
                }
                if (!again) {
                    break;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return A BER {@code ASN1InputStream} for subsequent decoding.
     */
    @Override
    public final ASN1InputStream getInstance(InputStream in, long length,
            long startIndex, boolean extraAllowed) {
        ASN1InputStream res =
                new BERInputStream(in, length, startIndex, extraAllowed);
        res.setDelay(getDelay(), getDelayUnit());
        return res;
    }
}
