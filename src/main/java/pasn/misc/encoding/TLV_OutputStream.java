/*
 * Writes ASN.1 objects as identifier, length and contents bytes, and leaves to subclasses four
 * choices: definite or indefinite length for primitive and for constructed values, whether
 * unordered content is sorted, and the piece size used when a value is split into primitive
 * objects. The encode overloads dispatch on the kind of object. Primitives are written directly.
 * Constructed and tagged objects either stream their children between a 0x80 length byte and the
 * end marker, or first encode each child into a byte buffer through a stream from newInstance so
 * the total length is known before anything is written. Implicit tags replace the inner
 * identifier, while explicit tags wrap the inner full encoding in a constructed element.
 */
package pasn.misc.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import pasn.ASN1ConstructedObject;
import pasn.ASN1ExplicitObject;
import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.ASN1StructuredMandatoryObject;
import pasn.ASN1StructuredObject;
import pasn.ASN1TransparentObject;
import pasn.ASN1UnorderedObject;
import pasn.encoding.ASN1Component;
import pasn.encoding.ASN1MandatoryComponent;
import pasn.encoding.ASN1OutputStream;
import pasn.encoding.ASN1TaggedObject;
import pasn.encoding.ASN1ValueEncoder;
import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1EncodingException;
import pasn.misc.ASN1Class;
import pasn.misc.ASN1OctetStringValue;

/**
 * Subclasses supply the length form, ordering, sorting and piece-size policies through the
 * abstract methods at the end.
 */
public abstract class TLV_OutputStream extends ASN1OutputStream
{
	/**
	 * End-of-contents marker: two zero bytes, written after contents whose length byte was 0x80.
	 */
	public static final byte [] INDEFINITE_LENGTH_END = new byte[2];
	
	public TLV_OutputStream(ASN1ValueEncoder encoder)
	{
		super(encoder);
	}
	
	public TLV_OutputStream(OutputStream out, ASN1ValueEncoder encoder)
	{
		super(out, encoder);
	}
	
	/**
	 * Passed to getConstructedValues whenever an ASN1PrimitiveOrConstructedObject is turned into
	 * primitive objects.
	 */
	public abstract int getMaximumPrimitiveSize();
	
	/**
	 * Lengths up to 127 take one byte (short form). Larger lengths start with 0x80 or-ed with the
	 * count of length bytes, followed by those bytes with the most significant first. For 300
	 * (0x012C) the output is 0x82, then 0x01 from the loop, then 0x2C from the final write.
	 */
	private void writeLength(int length) throws IOException
	{
		if(length < 128)
		{
			write(length);
			return;
		}
		// lol counts the leading byte plus the length bytes, so effectiveLength is the number of
		// bytes after 0x82-style prefix.
		int lol = getLengthOfLength(length);
		int effectiveLength = lol - 1;
		write(0x80 | effectiveLength);
		
		// The loop emits every length byte except the last one. The last byte comes from the final
		// write of the unshifted length.
		effectiveLength--;
		int offset = 8*effectiveLength;
		for(int i = 0; i < effectiveLength; i++)
		{
			write(length >> offset);
			offset -= 8;
		}
			
		write(length);
	}

	/**
	 * Returns 1 for the short form, otherwise 1 plus the bytes needed to hold length: 127 gives 1,
	 * 128 gives 2, 256 gives 3.
	 */
	private int getLengthOfLength(int length)
	{
		int l = 1;
		if(length > 127)
			do
			{
				l++;
				length >>= 8;
			} while (length > 0);
		return l;
	}
	
	/**
	 * Static helper that writes only the identifier of a component. A null component, or one with
	 * neither an object nor a tagged object, writes nothing. The primitive flag comes from the
	 * object's class, not from a stored flag.
	 */
	public static final void writeTypeOrTag(ASN1MandatoryComponent comp, OutputStream out) throws IOException, ASN1EncodingException
	{
		if(comp == null) return;
		if(comp.hasObject())
		{
			ASN1GenericObject asn = comp.getObject();
			boolean primitive = (asn instanceof ASN1PrimitiveObject);
			writeType(asn.getType(), primitive, out);
		}
		else
		if(comp.hasTaggedObject())
		{
			ASN1TaggedObject tagged = comp.getTaggedObject();
			writeTag(tagged.getTag(), tagged.getAsnClass(), tagged.isPrimitive(), out);
		}
	}
	
	/**
	 * The type number is or-ed straight into one identifier byte, with 0x20 marking a constructed
	 * encoding. Negative types are rejected before anything is written.
	 */
	public static final void writeType(int type, boolean primitive, OutputStream out) throws IOException, ASN1EncodingException
	{
		if(type < 0)
			throw new ASN1EncodingException("Invalid ASN.1 object type to encode");
		int form = primitive ? 0x00 : 0x20;
		out.write(type | form);
	}
	
	public static void writeTag(int tag, ASN1Class asnClass, boolean primitive, OutputStream out) throws IOException, ASN1EncodingException
	{
		if(tag < 0)
			throw new ASN1EncodingException("Invalid ASN.1 object tag value to encode");
		int form = primitive ? 0x00 : 0x20;
		// With no class given, the tag is written as context-specific.
		int cl = asnClass == null ? ASN1Class.CONTEXT.getValue() : asnClass.getValue();
		// Tags 0 to 30 fit in the low five bits of a single identifier byte.
		if(tag < 31)
		{
			out.write((byte)(cl | form | tag));
			return;
		}
		
		// Low bits 0x1F signal that the tag number follows in further identifier bytes, written by
		// BER_DER_ValueEncoder.
		out.write((byte)(cl | form | 0x1F));
		BER_DER_ValueEncoder.writeIdentifierComponent(tag, out);
	}
	
	/**
	 * An absent value is skipped when it is optional or has a default, and is an error otherwise.
	 * A value equal to its default writes nothing.
	 */
	@Override
	public final void encode(ASN1PrimitiveObject asn, boolean optional) throws IOException, ASN1EncodingException
	{
		if(asn == null)
			throw new ASN1EncodingException("Null ASN.1 PRIMITIVE object to encode");
		if(!asn.hasValue())
		{
			if(optional || asn.hasDefaultValue())
				return;
			throw new ASN1EncodingException("Cannot encode ASN.1 PRIMITIVE object without value");
		}
		if(asn.isValueDefault())
			return;
		byte [] value = getEncoder().encode(asn);
		if(value == null)
			throw new ASN1EncodingException("Cannot encode ASN.1 PRIMITIVE object null value");
		writeType(asn.getType(), true, out);
		// Only the length byte and trailing marker differ between the forms; the contents bytes
		// are the same.
		boolean indefiniteLength = isPrimitiveIndefiniteLength();
		if(indefiniteLength)
			write(0x80);
		else
			writeLength(value.length);
		write(value);
		if(indefiniteLength)
			write(INDEFINITE_LENGTH_END);
	}

	/**
	 * Writes a constructed element from its children's encodings, streaming or buffering them
	 * depending on the subclass policy.
	 */
	@Override
	public final void encode(ASN1ConstructedObject asn, boolean optional) throws IOException, ASN1EncodingException
	{
		if(asn == null)
			throw new ASN1EncodingException("Null ASN.1 CONSTRUCTED object to encode");
		boolean indefiniteLength = isConstructedIndefiniteLength();
		// Unlike a primitive, a mandatory constructed object without a value is written as an
		// empty element rather than rejected.
		if(!asn.hasValue())
		{
			if(optional || asn.hasDefaultValue())
				return;
			writeType(asn.getType(), false, out);
			if(indefiniteLength)
			{
				write(0x80);
				write(INDEFINITE_LENGTH_END);
			}
			else
				writeLength(0);
			return;
		}
		if(asn.isValueDefault())
			return;
		boolean ordered = isOrdered();
		writeType(asn.getType(), false, out);
		// Streaming is possible only when no sorting is needed and, with indefinite length, no
		// length has to be known in advance.
		if(indefiniteLength && !ordered)
		{
			write(0x80);
			encodeASN1ObjectIndefinite(asn);
			write(INDEFINITE_LENGTH_END);
			return;
		}
		/*
		 * At this stage, we need to be sure about the size of inner objects, hence the encoding of objects before we write.
		 */
		LinkedList<ASN1IndexedEncodedValue> encodedValues = encodeASN1Object(asn);
		// Even in indefinite form the children are buffered first here, because an ordered
		// encoding may have to sort them.
		if(indefiniteLength)
			write(0x80);
		else
			writeLength(getLength(encodedValues));
		
		if(encodedValues != null)
		{
			// Sorting happens after the length is written, which is safe because the sum does not
			// depend on order.
			if(ordered && (asn instanceof ASN1UnorderedObject))
				sort(asn, encodedValues);
			while(!encodedValues.isEmpty())
			{
				// remove() drains the list as it writes, so the buffered entries are not kept.
				ASN1IndexedEncodedValue iev = encodedValues.remove();
				// This check because of unset or default object
				byte [] val = iev.getEncodedValue().getValue();
				if(val != null)
					write(val);
			}
		}
		
		if(indefiniteLength)
			write(INDEFINITE_LENGTH_END);
	}
	
	/**
	 * Dispatches to one of three object kinds; any other constructed subtype raises an encoding
	 * exception.
	 */
	private void encodeASN1ObjectIndefinite(ASN1ConstructedObject asn) throws IOException, ASN1EncodingException
	{
		if(asn instanceof ASN1StructuredObject)
			encodeASN1ObjectIndefinite((ASN1StructuredObject)asn);
		else
		if(asn instanceof ASN1StructuredMandatoryObject)
			encodeASN1ObjectIndefinite((ASN1StructuredMandatoryObject)asn);
		else
		if(asn instanceof ASN1PrimitiveOrConstructedObject)
			encodeASN1ObjectIndefinite((ASN1PrimitiveOrConstructedObject)asn);
		else
			throw new ASN1EncodingException("Encoding not supported yet");
	}

	/**
	 * Each component is written straight to this stream. Omitted optional parts leave no bytes.
	 */
	private void encodeASN1ObjectIndefinite(ASN1StructuredObject asn) throws IOException, ASN1EncodingException
	{
		for(ASN1Component comp : asn)
			encode(comp);
	}
	
	private void encodeASN1ObjectIndefinite(ASN1StructuredMandatoryObject asn) throws IOException, ASN1EncodingException
	{
		for(ASN1MandatoryComponent comp : asn)
			encode(comp);
	}
	
	/**
	 * The value is obtained as primitive objects bounded by getMaximumPrimitiveSize, and each one
	 * is written as its own primitive element. A ConstraintException keeps only its message. A
	 * null collection writes no children.
	 */
	private void encodeASN1ObjectIndefinite(ASN1PrimitiveOrConstructedObject asn) throws IOException, ASN1EncodingException
	{
		Collection<ASN1PrimitiveObject> values;
		try
		{
			values = asn.getConstructedValues(getMaximumPrimitiveSize());
		}
		catch(ASN1ConstraintException e)
		{
			throw new ASN1EncodingException(e.getMessage());
		}
		if(values == null) return;
		for(ASN1PrimitiveObject value : values)
			encode(value);
	}
	
	/**
	 * Returns one entry per child. The list may be null for an ASN1PrimitiveOrConstructedObject,
	 * which getLength and the callers treat as empty.
	 */
	private LinkedList<ASN1IndexedEncodedValue> encodeASN1Object(ASN1ConstructedObject asn) throws IOException, ASN1EncodingException
	{
		if(asn instanceof ASN1StructuredObject)
			return encodeASN1Object((ASN1StructuredObject)asn);
		if(asn instanceof ASN1StructuredMandatoryObject)
			return encodeASN1Object((ASN1StructuredMandatoryObject)asn);
		if(asn instanceof ASN1PrimitiveOrConstructedObject)
			return encodeASN1Object((ASN1PrimitiveOrConstructedObject)asn);
		throw new ASN1EncodingException("Encoding not supported yet");
	}

	/**
	 * Each component is encoded on its own into a shared buffer through a stream of the same kind
	 * from newInstance.
	 */
	private LinkedList<ASN1IndexedEncodedValue> encodeASN1Object(ASN1StructuredObject asn) throws IOException, ASN1EncodingException
	{
		LinkedList<ASN1IndexedEncodedValue> encodedValues = new LinkedList<ASN1IndexedEncodedValue>();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ASN1OutputStream out = newInstance(baos);
		int index = 0;
		for(ASN1Component comp : asn)
		{
			/*
			 * Here we take the risk of re-encoding objects that have already been encoded
			 */
			out.encode(comp);
			byte [] encodedValue = baos.toByteArray();
			// Resetting after each component keeps every entry holding exactly one component's
			// bytes.
			baos.reset();
			// Components that wrote nothing (unset optional or default) get no entry.
			if(encodedValue!=null && encodedValue.length > 0)
			{
				ASN1OctetStringValue current = new ASN1OctetStringValue(encodedValue);
				encodedValues.add(new ASN1IndexedEncodedValue(index, current));
			}
			// The index still advances for skipped components, so each entry's index is the
			// component's position in the object for sort to use.
			index++;
		}
		out.close();
		baos.close();
		return encodedValues;
	}
	
	/**
	 * Same buffering as the ASN1StructuredObject variant, for mandatory components.
	 */
	private LinkedList<ASN1IndexedEncodedValue> encodeASN1Object(ASN1StructuredMandatoryObject asn) throws IOException, ASN1EncodingException
	{
		LinkedList<ASN1IndexedEncodedValue> encodedValues = new LinkedList<ASN1IndexedEncodedValue>();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ASN1OutputStream out = newInstance(baos);
		int index = 0;
		for(ASN1MandatoryComponent comp : asn)
		{
			/*
			 * Here we take the risk of re-encoding objects that have already been encoded
			 */
			out.encode(comp);
			byte [] encodedValue = baos.toByteArray();
			baos.reset();
			if(encodedValue!=null && encodedValue.length > 0)
			{
				ASN1OctetStringValue current = new ASN1OctetStringValue(encodedValue);
				encodedValues.add(new ASN1IndexedEncodedValue(index, current));
			}
			index++;
		}
		out.close();
		baos.close();
		return encodedValues;
	}
	
	/**
	 * Buffers each primitive piece separately and returns null when getConstructedValues returns
	 * null.
	 */
	private LinkedList<ASN1IndexedEncodedValue> encodeASN1Object(ASN1PrimitiveOrConstructedObject asn) throws IOException, ASN1EncodingException
	{
		Collection<ASN1PrimitiveObject> values;
		try
		{
			values = asn.getConstructedValues(getMaximumPrimitiveSize());
		}
		catch(ASN1ConstraintException e)
		{
			throw new ASN1EncodingException(e.getMessage());
		}
		if(values == null) return null;
		LinkedList<ASN1IndexedEncodedValue> encodedValues = new LinkedList<ASN1IndexedEncodedValue>();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ASN1OutputStream out = newInstance(baos);
		int index = 0;
		for(ASN1PrimitiveObject value : values)
		{
			out.encode(value);
			byte [] encodedValue = baos.toByteArray();
			baos.reset();
			// Pieces are added even if they encode to zero bytes. No emptiness check is made here.
			ASN1OctetStringValue current = new ASN1OctetStringValue(encodedValue);
			encodedValues.add(new ASN1IndexedEncodedValue(index, current));
		}
		out.close();
		baos.close();
		return encodedValues;
	}

	/**
	 * Sums the byte sizes of the buffered children. A null list gives 0 and null entries are
	 * skipped.
	 */
	private int getLength(List<ASN1IndexedEncodedValue> l)
	{
		int length = 0;
		if(l == null)
			return length;
		for(ASN1IndexedEncodedValue iev : l)
			if(iev != null)
				length += iev.getEncodedValue().size();
		return length;
	}
	
	/**
	 * Handles tags on tags first, then sends a tag on a plain object to the explicit or implicit
	 * path.
	 */
	@Override
	public final void encode(ASN1TaggedObject asn, boolean optional) throws IOException, ASN1EncodingException
	{
		if(asn == null)
			throw new ASN1EncodingException("Null ASN.1 tagged object to encode");
		if(!asn.hasValue())
		{
			if(optional || asn.hasDefaultValue())
				return;
			throw new ASN1EncodingException("Unable to encode ASN.1 tagged object without initialized inner ASN.1 object");
		}
		// For an implicit tag on a tag, this tag replaces the inner ones (X.690 8.14).
		if(asn.hasTaggedObject() && !asn.isExplicit())
		{
			// The rebuilt object carries the outer tag and class with the inner value, so the
			// inner tag is never written.
			encode(new ASN1TaggedObject(asn.getInnerObject(), asn.getTag(), asn.getAsnClass(), false), optional);
			return;
		}
		// For an explicit tag on a tag, the inner tagged object is encoded in full and wrapped. In
		// definite form it is buffered first so its length is known.
		if(asn.hasTaggedObject())
		{
			// The wrapping tag is always constructed because it contains a full inner element.
			writeTag(asn.getTag(), asn.getAsnClass(), false, out);
			boolean indefiniteLength = isConstructedIndefiniteLength();
			if(indefiniteLength)
			{
				// In indefinite form the inner tagged object is written directly to this stream,
				// without buffering.
				write(0x80);
				encode(asn.getTaggedObject(), optional);
				write(INDEFINITE_LENGTH_END);
				return;
			}
			// In definite form the inner encoding is buffered first so its byte count can be
			// written before it.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ASN1OutputStream aos = newInstance(baos);
			aos.encode(asn.getTaggedObject(), optional);
			baos.close();
			aos.close();
			byte [] data = baos.toByteArray();
			baos.reset();
			writeLength(data.length);
			write(data);
			return;
		}
		
		ASN1GenericObject obj = asn.getObject();
		// Either the object's class or the tag's own flag forces the explicit form.
		if((obj instanceof ASN1ExplicitObject) || asn.isExplicit())
			encodeASN1ObjectExplicit(asn, optional);
		else
			encodeASN1ObjectImplicit(asn);
	}
	
	/**
	 * <pre>
	 * ax ::= omy-explicit-beautiful-object
	 * bx ::= [PRIVATE 10] IMPLICIT ax
	 * </pre>
	 */
	private void encodeASN1ObjectImplicit(ASN1TaggedObject asn) throws IOException, ASN1EncodingException
	{
		// The tag takes the place of the object's own identifier, and the object's contents go
		// under it. A primitive value is encoded with the value encoder. A constructed value goes
		// through encodeASN1Object, whose null or empty result counts as empty.
		ASN1GenericObject obj = asn.getObject();
		int length = 0;
		List<ASN1IndexedEncodedValue> encodedValues = null;
		boolean primitive = asn.isPrimitive();
		// The length form follows the tag's primitive flag, via isIndefiniteLength.
		boolean indefiniteLength = isIndefiniteLength(asn);
		boolean empty;
		if(primitive)
		{
			// The object is cast by the tag's primitive flag, so that flag must match the object's
			// real kind.
			byte [] data = getEncoder().encode((ASN1PrimitiveObject)obj);
			empty = (data == null || data.length == 0);
			if(!empty)
			{
				encodedValues = new Vector<ASN1IndexedEncodedValue>(1);
				encodedValues.add(new ASN1IndexedEncodedValue(0, new ASN1OctetStringValue(data)));
				length = data.length;
			}
		}
		else
		{
			encodedValues = encodeASN1Object((ASN1ConstructedObject)obj);
			empty = (encodedValues == null || encodedValues.size() == 0);
			// Sorted as the untagged path sorts an unordered type.
			if(!empty && isOrdered() && (obj instanceof ASN1UnorderedObject))
				sort((ASN1ConstructedObject)obj, (LinkedList<ASN1IndexedEncodedValue>)encodedValues);
			// The length is summed only for the definite form, where it is written before the
			// contents.
			if(!empty && !indefiniteLength)
				for(ASN1IndexedEncodedValue iev : encodedValues)
					length += iev.getEncodedValue().getValue().length;
		}
		// An empty value still produces the tag with zero length (one 0 byte), or 0x80 followed by
		// the end marker in indefinite form.
		if(empty)
		{
			writeTag(asn.getTag(), asn.getAsnClass(), primitive, out);
			if(indefiniteLength)
			{
				write(0x80);
				write(INDEFINITE_LENGTH_END);
			}
			else
				write(0);
			return;
		}
		
		writeTag(asn.getTag(), asn.getAsnClass(), primitive, out);
		if(indefiniteLength)
			write(0x80);
		else
			writeLength(length);
		for(ASN1IndexedEncodedValue iev : encodedValues)
			write(iev.getEncodedValue().getValue()); // could be null here and cause error
		if(indefiniteLength)
			write(INDEFINITE_LENGTH_END);
	}

	/**
	 * A tagged component is encoded as tagged. Otherwise the plain object goes through the generic
	 * encode dispatch, with the optional flag passed on.
	 */
	@Override
	public final void encode(ASN1MandatoryComponent comp, boolean optional) throws IOException, ASN1EncodingException
	{
		if(comp == null)
			throw new ASN1EncodingException("Unable to encode null ASN.1 required component");
		if(comp.hasTaggedObject())
		{
			encode(comp.getTaggedObject(), optional);
			return;
		}
		encode(comp.getObject(), optional);
	}
	
	@Override
	public final void encode(ASN1TransparentObject asn, boolean optional) throws IOException, ASN1EncodingException
	{
		if(asn == null)
			throw new ASN1EncodingException("Unable to encode null ASN.1 transparent object");
		ASN1MandatoryComponent comp = asn.getInnerComponent();
		// A transparent object with no inner component may be left out only when optional.
		if(comp == null)
		{
			if(optional) return;
			throw new ASN1EncodingException("No transparent object inner ASN.1 component to encode");
		}
		if(comp.hasTaggedObject())
		{
			encode(comp.getTaggedObject(), optional);
			return;
		}
		encode(comp.getInnerObject(), optional);
	}
	
	/**
	 * <pre>
	 * ax ::= omy-explicit-object
	 * bx ::= [PRIVATE 10] EXPLICIT ax
	 * cx ::= bx IMPLICIT [10] OPTIONAL
	 * </pre>
	 */
	private void encodeASN1ObjectExplicit(ASN1TaggedObject asn, boolean optional) throws IOException, ASN1EncodingException
	{
		// The inner element is encoded in full, with its own identifier and length, into a buffer.
		// That element then becomes the contents of a constructed element under the outer tag. The
		// buffer is used in both length forms.
		if(asn == null)
			throw new ASN1EncodingException("Null ASN.1 tagged object to encode");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This local out shadows the field and writes into the buffer, which is why the outer tag
		// below is written to this.out.
		ASN1OutputStream out = newInstance(baos);
		
		// If the inner value writes nothing, such as a primitive equal to its default, data is
		// empty and the outer tag gets length 0.
		if(!asn.hasValue())
		{
			if(optional || asn.hasDefaultValue())
				return;
			throw new ASN1EncodingException("Non-initialized ASN.1 tagged object to encode");
		}
		
		/*
		 * Having an inner tagged object directly means that the object is implicitly tagged, unless the explicit tag is forced
		 */
		if(asn.hasTaggedObject())
			out.encode(asn.getTaggedObject(), optional);
		else
		{
			boolean primitive = asn.isPrimitive();
			ASN1GenericObject obj = asn.getObject();
			// A transparent inner object is encoded through its inner component with the
			// single-argument encode.
			if(obj instanceof ASN1TransparentObject)
				out.encode(((ASN1TransparentObject)obj).getInnerComponent());
			else
			if(primitive)
				out.encode((ASN1PrimitiveObject)obj, optional);
			else
				out.encode((ASN1ConstructedObject)obj, optional);
		}
		
		out.close();
		baos.close();
		// The buffer is read after the sub-stream is closed, so all of the inner output is
		// included.
		byte [] data = baos.toByteArray();
		baos.reset();
		/*
		 * Explicit types can NEVER be primitive
		 */
		writeTag(asn.getTag(), asn.getAsnClass(), false, this.out);
		// Only the outer wrapper follows the constructed length policy; the inner element used its
		// own rules when buffered.
		boolean indefiniteLength = isConstructedIndefiniteLength();
		if(indefiniteLength)
			write(0x80);
		else
			writeLength(data.length);
		write(data);
		if(indefiniteLength)
			write(INDEFINITE_LENGTH_END);
	}
	
	/**
	 * True when primitive values are written with 0x80 and the end marker instead of a byte count.
	 */
	public abstract boolean isPrimitiveIndefiniteLength();
	
	/**
	 * Same choice for constructed values and for every explicit or tag-on-tag wrapper.
	 */
	public abstract boolean isConstructedIndefiniteLength();

	/**
	 * Picks the primitive or constructed policy from the tag's primitive flag. Used only by the
	 * implicit path.
	 */
	public final boolean isIndefiniteLength(ASN1TaggedObject asn)
	{
		return asn.isPrimitive() ? isPrimitiveIndefiniteLength() : isConstructedIndefiniteLength();
	}
	
	/**
	 * When true, children are buffered even in indefinite form, and sort is applied to
	 * ASN1UnorderedObject contents.
	 */
	public abstract boolean isOrdered();
	/**
	 * Reorders the buffered child encodings in place before they are written. Entries carry the
	 * child's position index.
	 */
	public abstract void sort(ASN1ConstructedObject asn, LinkedList<ASN1IndexedEncodedValue> encodedValues) throws IOException, ASN1EncodingException;
}
