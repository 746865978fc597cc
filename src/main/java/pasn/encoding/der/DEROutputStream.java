package pasn.encoding.der;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;

import pasn.ASN1ConstructedObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.encoding.ASN1OutputStream;
import pasn.error.ASN1EncodingException;
import pasn.misc.encoding.ASN1IndexedEncodedValue;
import pasn.misc.encoding.TLV_OutputStream;

/**
 * <p><tt>DEROutputStream</tt> is used for performing 
 * encoding ASN.1 object(s) in Distinguished Encoding Rules format. 
 * </p>
 */
public class DEROutputStream extends TLV_OutputStream {

  /**
   * Gets DER values id, see <tt>ASN1Value.Encoding.DER</tt>
   */
  public static final String id = "DER";
  
  /**
   * Note stream writer will be opened latter.
   */
  public DEROutputStream() {
    super(new DERValueEncoder());
  }
  
  /**
   * Creates a DER encoder writing to specified output stream.
   */
  public DEROutputStream(OutputStream out) {
    super(out, new DERValueEncoder());
  }
  
  /**
   * Gets DER values id, see <tt>ASN1Value.Encoding.DER</tt>
   * @return the encoder identifier. 
   */
  public final String getIdentifier() {
    return id;
  }
  
  /**
   * There is no limitation for length of primitive object in this encoder.
   * @return always 0.
   */
  public final int getMaximumPrimitiveSize() {
    // Callers must read 0 as "no limit", not as a zero-byte maximum.
    return 0;
  }
  
  /**
   * Indefinite length is not allowed for primitive in DER,
   * @return always false.
   */
  public final boolean isPrimitiveIndefiniteLength() {
    return false;
  }
  
  /**
   * Indefinite length is not allowed for constructed in DER,
   * @return always false.
   */
  public final boolean isConstructedIndefiniteLength() {
    return false;
  }
  
  /**
   * Encoded components are ordered in DER.
   * @return always true.
   */
  public final boolean isOrdered() {
    return true;
  }

  /**
   * Sorts the encoded values of a constructed object; a null list is ignored.
   */
  public final void sort(ASN1ConstructedObject asn, LinkedList<ASN1IndexedEncodedValue> encodedValues) throws IOException, ASN1EncodingException {
    if (encodedValues==null)
      return;
    
    // Sorts in place by the natural order of ASN1IndexedEncodedValue, so the caller's list is
    // reordered. The sort is stable, so equal values keep their relative order.
    Collections.sort(encodedValues);
    
  }
  
  /**
   * {@inheritDoc} 
   */
  public final void encode(ASN1PrimitiveOrConstructedObject asn,
      boolean optional) throws IOException, ASN1EncodingException {
    
    // Always routed to the primitive overload; an argument that is not an ASN1PrimitiveObject
    // raises ClassCastException.
    encode((ASN1PrimitiveObject)asn, optional);
    
  }
  
  public ASN1OutputStream newInstance(OutputStream out) {
    // The new stream starts from the default encoder state; nothing is copied from this instance.
    return new DEROutputStream(out);
  }

}
