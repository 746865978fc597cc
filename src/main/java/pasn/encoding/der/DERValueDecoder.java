package pasn.encoding.der;

import pasn.error.ASN1FormatException;
import pasn.misc.encoding.BER_DER_ValueDecoder;

/**
 * This class manages DER decoding of primitive types.
 */
public class DERValueDecoder extends BER_DER_ValueDecoder {

  
  public static final byte TRUE = (byte)0xff;
  
  /**
   * <p>{@inheritDoc} 
   * </p>
   * <h3>BOOLEAN</h3>
   * <p>DER encoding must use <tt>0xff</tt> for <tt>true</tt> boolean value and <tt>0x00</tt> for <tt>false</tt>, any
   * other valued will be considered as an error.
   * </p>
   */
  public final Object decode(int simpleType, byte[] value) throws ASN1FormatException {
    
    // A null value decodes to null whatever the type.
    if (value==null)
      return null;
    
    // BOOLEAN must be FF for true
    if (simpleType==1) {
      // BOOLEAN content must be exactly one octet; empty or longer content is rejected.
      if (value.length!=1)
        throw new ASN1FormatException("Invalid BOOLEAN encoded value length");
      byte v = value[0];
      if (v==FALSE)
        return new Boolean(false);
      // Only 0xff means true here; any other nonzero octet is rejected rather than read as true.
      if (v==TRUE)
        return new Boolean(true);
      throw new ASN1FormatException("Invalid BOOLEAN encoded value");
    }
    
    // Every other type uses the shared BER/DER decoding.
    return decode(simpleType, value, true);
    
  }

}
