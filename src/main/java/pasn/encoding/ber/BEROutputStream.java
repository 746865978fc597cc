package pasn.encoding.ber;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import pasn.ASN1ConstructedObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.encoding.ASN1OutputStream;
import pasn.error.ASN1EncodingException;
import pasn.misc.encoding.ASN1IndexedEncodedValue;
import pasn.misc.encoding.TLV_OutputStream;

/**
 * A {@link ASN1OutputStream} implementation that performs BER encoding of
 * ASN.1 PRIMITIVE and CONSTRUCTED values. Indefinite-length encoding is
 * optional. If a maximum primitive size over zero is set, values longer than
 * that size are encoded as CONSTRUCTED values with indefinite-length encoding.
 *
 */
public class BEROutputStream extends TLV_OutputStream {
    
    /**
     * The identifier {@value id} for this {@code BEROutputStream}.
     */
    public static final String id = "BER";
    
    /** Determines if encoding an indefinite-length ASN.1 value. */
    private boolean indefiniteLength;

    /**
     * Determines the maximum size of PRIMITIVE encodings. A non-positive value
     * means that no maximum is set.
     */
    private int maxPrimitiveSize = -1;

    /**
     * Constructs a {@code BEROutputStream} instance with no set source
     * {@link java.io.OutputStream}.
     * Definite-length encoding is used.
     */
    public BEROutputStream() {
        this(null, false);
    }

    /**
     * Constructs a {@code BEROutputStream} instance for encoding ASN.1 values
     * into the given {@link java.io.OutputStream}.
     * Definite-length encoding is used.
     * @param out The {@link java.io.OutputStream} into which to write encoded
     * ASN.1 values.
     */
    public BEROutputStream(OutputStream out) {
        this(out, false);
    }

    /**
     * Constructs a {@code BEROutputStream} instance for encoding ASN.1 values
     * into the given {@link java.io.OutputStream}.
     *
     * @param out The {@link java.io.OutputStream} into which to write encoded
     * ASN.1 values.
     * 
     * @param indefiniteLength States whether or not CONSTRUCTED values are
     * encoded with the indefinite-length format.
     */
    public BEROutputStream(OutputStream out, boolean indefiniteLength) {
        super(out, new BERValueEncoder());
        this.indefiniteLength = indefiniteLength;
    }

    /**
     * Constructs a {@code BEROutputStream} instance for encoding ASN.1 values
     * into the given {@link java.io.OutputStream}.
     * Values with a length over the given maximum primitive size are encoded
     * as CONSTRUCTED values with indefinite-length encoding.
     *
     * @param out The {@link java.io.OutputStream} into which to write encoded
     * ASN.1 values.
     *
     * @param maxPrimitiveSize The maximum size of PRIMITIVE encodings.
     * If a non-positive value is provided, no maximum is set and
     * definite-length encoding is used.
     */
    public BEROutputStream(OutputStream out, int maxPrimitiveSize) {
        super(out, new BERValueEncoder());
        this.indefiniteLength = maxPrimitiveSize > 0;
        this.maxPrimitiveSize = maxPrimitiveSize;
    }


    /**
     * {@inheritDoc}
     * @return Returns {@link #id}.
     */
    @Override
    public final String getIdentifier() {
        return id;
    }

    /**
     * {@inheritDoc}
     * @return Always returns {@code false}: PRIMITIVE values always use
     * definite-length encoding (X.690 8.1.3.2).
     */
    @Override
    public final boolean isPrimitiveIndefiniteLength() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @return This {@code BEROutputStream} returns an indicator of whether
     * indefinite-length encoding is used for CONSTRUCTED values.
     */
    @Override
    public final boolean isConstructedIndefiniteLength() {
        return this.indefiniteLength;
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public final int getMaximumPrimitiveSize() {
        return maxPrimitiveSize;
    }

    /**
     * Sets the maximum size of PRIMITIVE encodings.
     *
     * @param maxPrimitiveSize The maximum size of PRIMITIVE encodings.
     */
    public final void setMaximumPrimitiveSize(int maxPrimitiveSize) {
        this.maxPrimitiveSize = maxPrimitiveSize;
    }

    /**
     * Returns an indicator of whether a maximum size is set for PRIMITIVE
     * encodings.
     * 
     * @return Returns whether a maximum size is set for PRIMITIVE encodings.
     */
    public final boolean hasMaximumPrimitiveSize() {
        if (maxPrimitiveSize > 0) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @param asn {@inheritDoc}
     * @param optional {@inheritDoc}
     * @throws IOException {@inheritDoc}
     * @throws ASN1EncodingException {@inheritDoc}
     */
    @Override
    public final void encode(ASN1PrimitiveOrConstructedObject asn,
            boolean optional) throws IOException, ASN1EncodingException {
        if (asn == null) {
            throw new ASN1EncodingException("Null ASN.1 PRIMITIVE or CONSTRUCTED object to encode");
        }
        boolean primitive;
        if (maxPrimitiveSize > 0) {
            primitive = asn.getValueLength() <= maxPrimitiveSize;
        } else {
            primitive = asn.isPrimitive();
        }
        if (primitive) {
            this.encode((ASN1PrimitiveObject)asn, optional);
        } else {
            this.encode((ASN1ConstructedObject)asn, optional);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    public final boolean isOrdered() {
        return false;
    }

    /**
     * {@inheritDoc}
     * Since BER encoding does not enforce any sorting order, this method merely
     * returns.
     *
     * @param asn {@inheritDoc}
     *
     * @param encodedValues {@inheritDoc}
     *
     * @throws IOException {@inheritDoc}
     *
     * @throws ASN1EncodingException {@inheritDoc}
     */
    @Override
    public final void sort(ASN1ConstructedObject asn,
            LinkedList<ASN1IndexedEncodedValue> encodedValues)
            throws IOException, ASN1EncodingException {}

    /**
     * Sets whether or not CONSTRUCTED values are encoded with indefinite-length encoding.
     *
     * @param indefiniteLength Determines if indefinite-length is used.
     */
    public final void setIndefiniteLength(boolean indefiniteLength) {
        this.indefiniteLength = indefiniteLength;
    }

    /**
     * {@inheritDoc}
     * @param out {@inheritDoc}
     * @return A {@link BEROutputStream}.
     */
    @Override
    public ASN1OutputStream newInstance(OutputStream out) {
        return (maxPrimitiveSize > 0)?
                new BEROutputStream(out, maxPrimitiveSize):
                new BEROutputStream(out, indefiniteLength);
    }

}
