package pasn.encoding.der;

import pasn.error.ASN1EncodingException;
import pasn.misc.encoding.BER_DER_ValueEncoder;

/**
 * Encoder for simple types in DER.
 */
public class DERValueEncoder extends BER_DER_ValueEncoder {

  
  public static final byte[] TRUE = new byte[]{DERValueDecoder.TRUE};
  
  /**
   * {@inheritDoc}
   * DER encoding of <tt>true</tt> BOOLEAN uses <tt>0xff</tt>.
   */
  protected final byte[] encode(int simpleType, Object value) throws ASN1EncodingException {
    
    // BOOLEAN
    if (simpleType==1) {
      // Returns the shared static arrays, so callers must not modify the result. A null value
      // raises NullPointerException.
      return ((Boolean)value).booleanValue()?TRUE:FALSE;
    }
    
    // Other types
    return encode(simpleType, value, true);
    
  }
    
}
