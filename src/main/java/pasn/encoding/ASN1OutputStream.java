/*
 * Abstract base for ASN.1 writers layered on a byte stream, holding the ASN1ValueEncoder that
 * subclasses use for primitive contents. The public encode entry points reject null. They then
 * hand an object either to its own specific encoder, looked up by this writer's identifier, or to
 * one of the abstract type-specific encode methods. A borrowed specific encoder is first given
 * this writer's target stream, so both write to the same place.
 */
package pasn.encoding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pasn.ASN1ConstructedObject;
import pasn.ASN1GenericObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.ASN1TransparentObject;
import pasn.error.ASN1EncodingException;

public abstract class ASN1OutputStream extends FilterOutputStream {
	
	//PRIVATE VARIABLE(S)
	
	private ASN1ValueEncoder encoder;
	
	//CONSTRUCTOR(S)
	
	public ASN1OutputStream(ASN1ValueEncoder encoder) {
		// With no target stream, out stays null until something assigns it, as encode does when it
		// borrows a specific encoder.
		super(null);
		
		this.encoder = encoder;
	}
	
	public ASN1OutputStream(OutputStream out, ASN1ValueEncoder encoder) {
		super(out);
		
		this.encoder = encoder;
	}
	
	public ASN1OutputStream(File dest, ASN1ValueEncoder encoder) throws FileNotFoundException {
		this(new FileOutputStream(dest), encoder);
	}
	
	public ASN1OutputStream(String destPath, ASN1ValueEncoder encoder) throws FileNotFoundException {
		this(new FileOutputStream(destPath), encoder);
	}
	
	//PUBLIC ABSTRACT METHOD(S)
	
	public abstract String getIdentifier();
	
	public abstract ASN1OutputStream newInstance(OutputStream out);
	
	//PUBLIC METHOD(S)
	
	public final boolean isIdentified() {
		// An identifier counts only when it is non-null and non-empty.
		String id = getIdentifier();
		
		if(id == null || "".equals(id)) {
			return false;
		}
		
		return true;
	}
	
	public final ASN1ValueEncoder getEncoder() {
		return encoder;
	}
	
	public final void encode(ASN1GenericObject asn) throws IOException, ASN1EncodingException {
		encode(asn, false);
	}
	
	public final void encode(ASN1GenericObject asn, boolean optional) throws IOException, ASN1EncodingException {
		if(asn == null) {
			throw new ASN1EncodingException("Unable to encode null ASN.1 generic object");
		}
		
		// An object may carry its own encoders keyed by identifier; when one matches this writer's
		// identifier it takes over the whole object, and the type dispatch below is skipped.
		if(asn.hasSpecificEncodings()) {
			ASN1OutputStream asnOut = asn.getSpecificEncoding(getIdentifier());
			if(asnOut != null) {
				// The borrowed encoder is pointed at this writer's stream before it writes
				// anything.
				asnOut.out = out;
				asnOut.encode(asn, optional);
				return;
			}
		}
		
		// The order of these instanceof tests sets precedence: an object that is an instance of
		// several of these types goes to the first matching branch, transparent objects first.
		if(asn instanceof ASN1TransparentObject) {
			encode((ASN1TransparentObject)asn, optional);
		} else {
			if(asn instanceof ASN1PrimitiveOrConstructedObject) {
				encode((ASN1PrimitiveOrConstructedObject)asn, optional);
			} else {
				if(asn instanceof ASN1PrimitiveObject) {
					encode((ASN1PrimitiveObject)asn, optional);
				} else {
					if(asn instanceof ASN1ConstructedObject) {
						encode((ASN1ConstructedObject)asn, optional);
					} else {
						throw new ASN1EncodingException("Invalid ASN.1 object to encode");
					}
				}
			}
		}
	}
	
	public final void encode(ASN1Component comp) throws IOException, ASN1EncodingException {
		if(comp == null) {
			throw new ASN1EncodingException("Unable to encode null ASN.1 component");
		}
		
		// The component's own optional flag is forwarded, so callers need not pass it.
		encode(comp, comp.isOptional());
	}
	
	public final void encode(ASN1MandatoryComponent comp) throws IOException, ASN1EncodingException {
		encode(comp, false);
	}
	
	public final void encode(ASN1TaggedObject asn) throws IOException, ASN1EncodingException {
		encode(asn, false);
	}
	
	//PUBLIC ABSTRACT METHOD(S)
	
	public abstract void encode(ASN1MandatoryComponent comp, boolean optional) throws IOException, ASN1EncodingException;
	
	public abstract void encode(ASN1TransparentObject asn, boolean optional) throws IOException, ASN1EncodingException;
	
	public abstract void encode(ASN1TaggedObject asn, boolean optional) throws IOException, ASN1EncodingException;
	
	public abstract void encode(ASN1PrimitiveOrConstructedObject asn, boolean optional) throws IOException, ASN1EncodingException;
	
	public abstract void encode(ASN1PrimitiveObject asn, boolean optional) throws IOException, ASN1EncodingException;
	
	public abstract void encode(ASN1ConstructedObject asn, boolean optional) throws IOException, ASN1EncodingException;
	
}
