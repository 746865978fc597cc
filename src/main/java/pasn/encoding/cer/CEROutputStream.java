package pasn.encoding.cer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import pasn.ASN1AlternativeObject;
import pasn.ASN1ConstructedObject;
import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.ASN1StructuredObject;
import pasn.encoding.ASN1Component;
import pasn.encoding.ASN1MandatoryComponent;
import pasn.encoding.ASN1OutputStream;
import pasn.encoding.der.DERValueEncoder;
import pasn.error.ASN1EncodingException;
import pasn.misc.ASN1OctetStringValue;
import pasn.misc.encoding.ASN1IndexedEncodedValue;
import pasn.misc.encoding.TLV_OutputStream;

/**
 * An {@link ASN1OutputStream} for CER encoding of ASN.1 values.
 *
 */
public class CEROutputStream extends TLV_OutputStream {
    
    /** The identifier {@value id} for {@code CEROutputStream}s.
     */
    public static final String id = "CER";

    /** The size in octets above which values are no longer encoded as
     * PRIMITIVE.
     */
    public static final int PRIMITIVE_SIZE = 1000;
    
    /**
     * Constructs a {@code CEROutputStream} instance with no set source
     * {@link java.io.OutputStream}.
     */
    public CEROutputStream() {
        super(new DERValueEncoder());
    }

    /**
     * Constructs a {@code CEROutputStream} instance for encoding ASN.1 values
     * into the given {@link java.io.OutputStream}.
     * @param out The {@link java.io.OutputStream} into which to write encoded
     * ASN.1 values.
     */
    public CEROutputStream(OutputStream out) {
        super(out, new DERValueEncoder());
    }


    /**
     * {@inheritDoc }.
     * @return Returns {@value id}.
     */
    @Override
    public final String getIdentifier() { return id; }
    
    /**
     * Returns {@code false}.
     *
     * @return Always returns {@code false}: CER definite-length encoding is
     * used for all PRIMITIVE encodings.
     */
    @Override
    public final boolean isPrimitiveIndefiniteLength() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @return Always returns {@code true}: CER indefinite-length encoding is
     * always used for all CONSTRUCTED encodings.
     */
    @Override
    public final boolean isConstructedIndefiniteLength() {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @return A {@code CEROutputStream} implementation always returns
     * {@link #PRIMITIVE_SIZE}.
     */
    @Override
    public final int getMaximumPrimitiveSize() {
        return PRIMITIVE_SIZE;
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
        if (asn.getValueLength() <= PRIMITIVE_SIZE) {
            this.encode((ASN1PrimitiveObject)asn, optional);
        } else {
            this.encode((ASN1ConstructedObject)asn, optional);
        }
    }

    /**
     * Returns {@code true}.
     *
     * @return Always returns {@code true}: CER encoding must specify
     * sequence-based or set-based sorting for ordering values.
     */
    @Override
    public final boolean isOrdered() {
        return true;
    }

    /**
     * {@inheritDoc}
     * Only {@code ASN1StructuredObject}s are sorted; for any other object this
     * method merely returns.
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
            throws IOException, ASN1EncodingException {
        if (encodedValues == null) { return; }
        if (asn instanceof ASN1StructuredObject) {
            sort((ASN1StructuredObject) asn, encodedValues);
            return;
        }
    }

    /**
     * Sorts the encoded values for a SEQUENCE or SET with CER.
     * @param asn The ASN.1 object to which the given encoded values belong.
     * @param encodedValues The encoded values to reorder.
     * @throws IOException Throws if an IOException occurs while writing
     * internally for encoding.
     * @throws ASN1EncodingException Throws if an encoding error occurs.
     */
    private void sort(ASN1StructuredObject asn,
            LinkedList<ASN1IndexedEncodedValue> encodedValues)
            throws IOException, ASN1EncodingException {
        if (asn == null || encodedValues == null || encodedValues.isEmpty()) {
            return;
        }
        LinkedList<ASN1IndexedEncodedValue> sortKeys =
                new LinkedList<ASN1IndexedEncodedValue>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(5);
        for (ASN1IndexedEncodedValue iev: encodedValues) {
            if (iev == null) { continue; }
            int index = iev.getIndex();
            ASN1Component comp = asn.findComponent(index);
            ASN1OctetStringValue encodedValue;
            if (comp.hasObject()) {
                ASN1GenericObject obj = comp.getObject();
                if (obj instanceof ASN1AlternativeObject) {
                    // Alternative object
                    ASN1MandatoryComponent selected =
                                getTBEObject((ASN1AlternativeObject)obj);
                    writeTypeOrTag(selected, baos);
                    encodedValue =
                        new ASN1OctetStringValue(baos.toByteArray());
                    baos.reset();
                } else {
                    encodedValue = iev.getEncodedValue();
                }
            } else {
                encodedValue = iev.getEncodedValue();
            }
            sortKeys.add(new ASN1IndexedEncodedValue(index, encodedValue));
        }
        Collections.sort(sortKeys);
        order(sortKeys, encodedValues);
    }

    /**
     * Returns the object in an {@code ASN1AlternativeObject} which is to be
     * sorted for CER encoding: the one with the lowest tag or type.
     *
     * @param asn The {@code ASN1AlternativeObject} to which to determine the
     * TBE object.
     *
     * @return The object in the given {@code ASN1AlternativeObject} which is
     * to be sorted in CER encoding.
     * Returns null if the given {@code ASN1AlternativeObject} does not contain
     * any objects to sort.
     */
    private ASN1MandatoryComponent getTBEObject(ASN1AlternativeObject asn) {
        ASN1MandatoryComponent selected = null;
        int min = -1;
        int current;
        for (ASN1MandatoryComponent comp: asn) {
            if (comp == null) { continue; }
            current = getTypeOrTag(comp);
            if (current > -1) {
                if (current == 0) { return comp; }
                if (selected == null || current < min) {
                    selected = comp;
                    min = current;
                }
            }
        }
        return selected;
    }

    /**
     * Returns the tag or ASN.1 type of the given {@code ASN1MandatoryComponent}.
     *
     * @param comp The {@code ASN1MandatoryComponent} of which to get the tag
     * or ASN.1 type value.
     *
     * @return The tag or ASN.1 type of the given
     * {@code ASN1MandatoryComponent}.<br/>
     * Returns -1 if the given {@code ASN1MandatoryComponent} contains neither
     * a tagged object nor an object.
     */
    private int getTypeOrTag(ASN1MandatoryComponent comp) {
        if (comp.hasTaggedObject()) {
            return comp.getTaggedObject().getTag();
        }
        ASN1GenericObject asn = comp.getObject();
        return (asn == null)? -1: asn.getType();
    }

    /**
     * Orders the given list of {@code ASN1IndexedEncodedValue}s into the order
     * of the source {@code ASN1IndexedEncodedValue}s.
     * @param src The source {@code ASN1IndexedEncodedValue}s after sorting in
     * order of their values.
     * @param dest The list of {@code ASN1IndexedEncodedValue}s to order.
     */
    private void order(Collection<ASN1IndexedEncodedValue> src,
            LinkedList<ASN1IndexedEncodedValue> dest) {
        int index = 0;
        int currentIndex, srcIndex;
        for (ASN1IndexedEncodedValue iev: src) {
            srcIndex = iev.getIndex();
            for (currentIndex = index; dest.get(currentIndex).getIndex() != srcIndex;
                    currentIndex++);
            if (currentIndex != index) {
                ASN1IndexedEncodedValue current = dest.remove(currentIndex);
                dest.add(index, current);
            }
            index++;
        }
    }

    /**
     * Returns a new {@code CEROutputStream} to be used for a new encoding
     * process.
     * @param out The {@link java.io.OutputStream} into
     * which to write encoded ASN.1 objects.
     * @return A new {@code CEROutputStream} to be used for a new encoding
     * process.
     */
    @Override
    public ASN1OutputStream newInstance(OutputStream out) {
        return new CEROutputStream(out);
    }
}
