/*
 * Decodes BER/DER elements whose length is given up front, on top of the generic ASN.1 input
 * stream. readTag, getASN1Class and isPrimitive interpret an identifier octet, and readLength
 * reads the length and records where it began. decodeDefiniteLength then either reads a primitive
 * value into memory or decodes each child of a constructed value through a fresh bounded stream
 * from the subclass's getInstance. readLength must run before decodeDefiniteLength so that the
 * length index copied onto the decoded object is right. Both indexes are offsets in this stream's
 * read count, while the element position is taken from the stream's start index.
 */
package pasn.misc.encoding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1InputStream;
import pasn.encoding.ASN1UnnamedDecodedConstructedObject;
import pasn.encoding.ASN1UnnamedDecodedObject;
import pasn.encoding.ASN1UnnamedDecodedPrimitiveObject;
import pasn.encoding.ASN1ValueDecoder;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.error.EndOfContentFoundException;
import pasn.misc.ASN1Class;

public abstract class DefiniteLengthInputStream extends ASN1InputStream {
	
	// =========================================================================
	// FIELDS
	// =========================================================================

    private boolean indefiniteLength;
    /**
     * Offset, in this stream's read count, of the element's first length byte; -1 until readLength
     * sets it.
     */
    private long lengthIndex;
    /**
     * Offset at which the element's content starts, set by decodeDefiniteLength; -1 until then.
     */
    private long valueIndex;
    
	// =========================================================================
	// CONSTRUCTORS
	// =========================================================================

    public DefiniteLengthInputStream(InputStream in,
                                     ASN1ValueDecoder decoder) {
        // Every constructor leaves the same start state: definite length and both indexes at -1.
        super(in, decoder);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;
        
    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(InputStream in,
                                     ASN1ValueDecoder decoder,
                                     boolean extraAllowed) {
        super(in, decoder, extraAllowed);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;

    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(InputStream in,
                                     ASN1ValueDecoder decoder,
                                     long maxLength) {
        super(in, decoder, maxLength);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;
        
    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(InputStream in,
                                     ASN1ValueDecoder decoder,
                                     long maxLength,
                                     boolean extraAllowed) {
        super(in, decoder, maxLength, extraAllowed);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;
        
    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(InputStream in,
    							     ASN1ValueDecoder decoder,
                                     long maxLength,
                                     long startIndex,
                                     boolean extraAllowed) {
        super(in, decoder, maxLength, startIndex, extraAllowed);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;

    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(InputStream in,
                                     ASN1ValueDecoder decoder,
                                     long maxLength,
                                     long startIndex,
                                     boolean extraAllowed,
                                     long delay,
                                     long delayUnit) {
        super(in, decoder, maxLength, startIndex, extraAllowed, delay, delayUnit);
        
        indefiniteLength = false;
        lengthIndex = -1;
        valueIndex = -1;
        
    } // DefiniteLengthInputStream
    
    public DefiniteLengthInputStream(File src,
                                     ASN1ValueDecoder decoder)
                throws FileNotFoundException {
    	super(src, decoder);
    	
    	indefiniteLength = false;
    	lengthIndex = -1;
    	valueIndex = -1;
    	
    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(String srcPath,
    		                         ASN1ValueDecoder decoder) 
    	        throws FileNotFoundException {
    	super(srcPath, decoder);
    	
    	indefiniteLength = false;
    	lengthIndex = -1;
    	valueIndex = -1;
    	
	} // DefiniteLengthInputStream

    public DefiniteLengthInputStream(File src,
                                     ASN1ValueDecoder decoder,
                                     long maxLength)
                throws FileNotFoundException {
    	super(src, decoder, maxLength);
    	
    	indefiniteLength = false;
    	lengthIndex = -1;
    	valueIndex = -1;
    	
    } // DefiniteLengthInputStream

    public DefiniteLengthInputStream(String srcPath,
    		                         ASN1ValueDecoder decoder, 
                                     long maxLength)
    	        throws FileNotFoundException {
    	super(srcPath, decoder, maxLength);
    	
    	indefiniteLength = false;
    	lengthIndex = -1;
    	valueIndex = -1;
    	
	} // DefiniteLengthInputStream
    
	// =========================================================================
	// ACCESS METHODS
	// =========================================================================

    public final void setLengthIndex(long lengthIndex) {
        this.lengthIndex = lengthIndex;
    }

    public final long getLengthIndex() {
        return lengthIndex;
    }

    public final void setIndefiniteLength(boolean indefiniteLength) {
        // decodeDefiniteLength resets this to false on each call.
        this.indefiniteLength = indefiniteLength;
    }

    public final boolean isIndefiniteLength() {
        return indefiniteLength;
    }

    public final void setValueIndex(long valueIndex) {
        this.valueIndex = valueIndex;
    }

    public final long getValueIndex() {
        return valueIndex;
    }
    
	// =========================================================================
	// METHODS
	// =========================================================================

	public final ASN1DecodedObject decodeDefiniteLength(int tag,
			                                            ASN1Class asnClass,
                                                        long length,
                                                        boolean primitive,
                                                        boolean tagged)
	throws IOException, ASN1DecodingException, EndOfContentFoundException,
		   ASN1SecurityException, ASN1TimerException {

        // This method always produces a definite-length element, so any earlier indefinite flag is
        // cleared.
        indefiniteLength = false;
        
        // Get start index
        
        long startIndex = getStartIndex();
        
        // Compute value index
        
        valueIndex = getReadLength();
        
        // Decode value
        
        if (primitive) {
            
            // Make sure value length does not exceed maximum (really huge)
            
            if (length < 0 || length > Integer.MAX_VALUE)
                throw new ASN1DecodingException("Length exceeds maximum length");
            
            // Make sure maximum length is not exceeded
            
            if (isLengthConstrained() && length > getMaxLength())
                throw new ASN1SecurityException(
                    "Attempting to read more data than allowed");
            
            // Read value
            
            int l = (int) length;
            // Lengths are capped at Integer.MAX_VALUE because the content is held in a single
            // array, and also at the stream's maximum when one is set.
            byte[] value = new byte[l];
            // readByte(value) returns how many bytes it filled; fewer than length means the input
            // ended early.
            long read = readByte(value);
            
            // Make sure whole value is read
            
            if (read < length)
                throw new ASN1DecodingException("Unexpected end of ASN.1 stream");

            // Make sure there are no extra bytes while reading
            
            if (!isExtraAllowed() && available() > 0)
                throw new ASN1SecurityException("End of stream expected");
            
            // After the content, the read counter covers the tag, length and content bytes, so the
            // stored length is the whole element size. For example, tag 0x04, length 0x03 and 3
            // content bytes read through this stream give 5.
            read = getReadLength();
            
            // The position is the stream's start index, while lengthIndex and valueIndex stay
            // relative to this stream's read count.
            ASN1UnnamedDecodedPrimitiveObject asn =
                new ASN1UnnamedDecodedPrimitiveObject(getDecoder(), tag, asnClass, tagged);
            
            asn.setValue(value);
            asn.setPosition(startIndex);
            asn.setLengthIndex(lengthIndex);
            asn.setValueIndex(valueIndex);
            asn.setLength(read);
            asn.setIndefiniteLength(false);
            
            return asn;
            
        }
        else {

            // Make sure maximum length is not exceeded
            
            if (isLengthConstrained() && length > getMaxLength())
                throw new ASN1SecurityException(
                    "Attempting to read more data than allowed");
        
            List<ASN1UnnamedDecodedObject> comps = new LinkedList<ASN1UnnamedDecodedObject>();
            ASN1InputStream compInput = null;
            ASN1UnnamedDecodedObject comp = null;
            
            // Read components
            
            startIndex += getReadLength();
            long remainingLength;
            // startIndex now marks the first child's offset, just past this element's tag and
            // length. Each child gets a new stream over the underlying input, limited to the bytes
            // left and allowed to stop early because siblings may follow. Whatever it consumed
            // advances the offset and shrinks the remainder: length 10 with children of 4 and 6
            // bytes ends at 0.
            for (remainingLength = length; remainingLength > 0;) {
                
                compInput = getInstance(in, remainingLength, startIndex, true);
                comp = (ASN1UnnamedDecodedObject) compInput.decode();
                comps.add(comp);
                long offset = compInput.getReadLength();
                startIndex += offset;
                remainingLength -= offset;

            }
            
            // A child that ran past the declared length leaves the remainder negative, e.g. 3
            // bytes left and a 5-byte child gives -2.
            if (remainingLength < 0)
                throw new ASN1SecurityException("Extra encoded data found");
            
            // Make sure there are no extra bytes while reading
            
            if (!isExtraAllowed() && available() > 0)
                throw new ASN1SecurityException("End of stream expected");
            
            compInput = null;
            // Children read from the underlying input rather than through this stream, so this
            // stream's own counter is advanced by the content length by hand.
            setReadLength(getReadLength() + length);
            
            ASN1UnnamedDecodedConstructedObject asn =
                new ASN1UnnamedDecodedConstructedObject(getDecoder(), tag, asnClass, tagged);
            
            asn.setComponents(comps);
            // The local startIndex was advanced past the children, so the element position is
            // taken again from getStartIndex.
            asn.setPosition(getStartIndex());
            asn.setLengthIndex(lengthIndex);
            asn.setValueIndex(valueIndex);
            asn.setLength(getReadLength());
            asn.setIndefiniteLength(false);
            
            return asn;
            
        } // if-else
        
    } // decodeDefiniteLength
    
    public final ASN1InputStream getInstance(InputStream in, long length,
    										 long startIndex) {
		
		// The short form makes a stream that must be consumed to its end.
		return getInstance(in, length, startIndex, false);
		
	} // getInstance
	
	public abstract ASN1InputStream getInstance(InputStream in, long length,
											    long startIndex,
											    boolean extraAllowed);
	
	public final int readTag(int encodedTag)
	throws IOException, ASN1DecodingException, ASN1SecurityException, ASN1TimerException {
		
		if (isLongFormatTag(encodedTag)) {
			// In long form the tag number follows as base-128 bytes, in the same layout as an
			// identifier subidentifier. Values beyond int range are rejected.
			long tag = BER_DER_ValueDecoder.readIdentifierComponent(this);
			if (tag < 0 || tag > Integer.MAX_VALUE)
				throw new ASN1DecodingException("Invalid tag value");
			return (int) tag;
		}
		else {
			// In short form the low five bits are the tag number, so 0x30 gives 16.
			return getTagValue(encodedTag);
		}
		
	} // readTag
	
	private boolean isLongFormatTag(int encodedTag) {
		
		// All five low bits set, 0x1F, marks the long form.
		if ((encodedTag & 0x1f) != 0x1f)
			return false;
		else
			return true;
		
	} // isLongFormatTag

	private int getTagValue(int encodedTag) {
		
		return encodedTag & 0x1f;
		
	} // getTagValue
	
	public final long readLength(boolean allowIndefiniteLength)
	throws IOException, ASN1DecodingException, ASN1SecurityException, ASN1TimerException {

		// This is recorded before the first length byte is consumed, so it points at that byte.
		lengthIndex = getReadLength();
		int length = readByte();
		
		// 0x80 alone means indefinite length, which is reported as -1 when permitted.
		if (length == 0x80) {
			if (allowIndefiniteLength)
				return -1;
			else
				throw new ASN1DecodingException("Indefinite length not allowed");
		}
		else {
			// With the high bit set, the low seven bits count the length bytes that follow: 0x82
			// 0x01 0x00 gives 256. Otherwise the byte is the length itself, from 0 to 127.
			if (isLongFormatLength(length))
				return readLongFormatLengthValue(length & 0x7f);
			else
				return length;
		}
		
	} // readLength

	private boolean isLongFormatLength(int encodedLength) {
    	
    	if ((encodedLength & 0x80) != 0x80)
    		return false;
    	else
    		return true;
    	
    } // isLongFormatLength

    private long readLongFormatLengthValue(int length)
    throws IOException, ASN1DecodingException, ASN1SecurityException, ASN1TimerException {
        
    	long l = 0;
    	
    	for (int i = length; i > 0; i--) {
    		// Refusing to shift once l exceeds Long.MAX_VALUE >> 8 keeps the result from
    		// overflowing into a negative number. Leading zero bytes are accepted.
    		if (l > (Long.MAX_VALUE >> 8))
    			throw new ASN1DecodingException("Length exceeds maximum length");
    		// Masking with 0xff keeps only the low eight bits of each read before they are ORed
    		// in.
    		l = (l << 8) | (readByte() & 0xff);
    	}
    	
    	return l;
    	
    } // readLongFormatLengthValue
	
    public static final ASN1Class getASN1Class(int encodedTag)
    throws ASN1DecodingException {
        
    	// The top two bits of the identifier octet select the class, so 0x30 is UNIVERSAL and 0xA0
    	// is CONTEXT. The mask leaves only the four listed values, so the default branch cannot be
    	// reached.
    	int cl = encodedTag & 0xc0;
    	switch (cl) {
    		case 0x00:
    			return ASN1Class.UNIVERSAL;
    		case 0x40:
    			return ASN1Class.APPLICATION;
    		case 0x80:
    			return ASN1Class.CONTEXT;
    		case 0xc0:
    			return ASN1Class.PRIVATE;
    		default:
    			throw new ASN1DecodingException("Invalid ASN.1 class");
    	}
    	
    } // getASN1Class

    public final boolean isPrimitive(int encodedTag) {
    	
    	// Bit 0x20 set means constructed, so 0x30 is constructed and 0x02 is primitive.
    	if ((encodedTag & 0x20) == 0x00)
    		return true;
    	else
    		return false;
    	
    } // isPrimitive

} // class DefiniteLengthInputStream
