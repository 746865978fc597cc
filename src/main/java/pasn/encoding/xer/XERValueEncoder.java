package pasn.encoding.xer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import pasn.encoding.ASN1ValueEncoder;
import pasn.error.ASN1EncodingException;
import pasn.misc.ASN1BitStringValue;
import pasn.misc.ASN1IdentifierValue;
import pasn.misc.ASN1OctetStringValue;
import pasn.misc.ASN1TimeValue;

import util.codec.Base64Encoder;

/**
 * <p>Encoder for simple types in XER.
 * </p>
 */
public class XERValueEncoder extends ASN1ValueEncoder {
  
  /**
   * Dot separator.
   */
  public static final byte[] DOT = ".".getBytes();
  
  /**
   * BASE64 encoder.
   */
  private Base64Encoder b64encoder = new Base64Encoder();
  
  
  /**
   * Creates a new XER value encoder instance.
   */
  public XERValueEncoder() {

  }

  /**
   * <p>{@inheritDoc} 
   * </p><p>Note only asn.1 simple types values supported types will be 
   * taken in charge by this value encoder for primitives.
   * </p>
   */
  protected byte[] encode(int simpleType, Object value, Object defaultValue) throws ASN1EncodingException {
    
    // Set default value; NULL has no value and goes on to its case
    if (value==null && simpleType!=5) {
      // A missing value falls back to the default. When both are null, null is returned and the
      // caller decides what to do.
      if (defaultValue==null)
        return null;
      value = defaultValue;
    }
   
    switch (simpleType) {

      // BIT STRING
      case 3:
        ASN1BitStringValue bsdv = (ASN1BitStringValue)value;
        return encodeBitString(bsdv);
      
      // BOOLEAN
      case 1:  
        Boolean bool = ((Boolean)value);
        // BOOLEAN is written as an empty element, "<true/>" or "<false/>", placed inside the
        // enclosing tag.
        return bool.booleanValue()?"<true/>".getBytes():"<false/>".getBytes();
        
      // Character strings
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 25:
      case 27:
      case 28:
      case 29:
        return encodeString((String)value);
        
      // ENUMERATED, INTEGER
      case 10:
      case 2:
        // Decimal text, for example BigInteger -42 gives "-42".
        return ((BigInteger)value).toString().getBytes();
       
      // OBJECT IDENTIFIER
      case 6:
        Long[] idValue = ((ASN1IdentifierValue)value).getValue();
        // Dotted arcs, for example {2, 5, 4} gives "2.5.4".
        return encodeIdentifier(idValue);
        
      // RELATIVE-OID
      case 13:
        idValue = ((ASN1IdentifierValue)value).getValue();
        return encodeIdentifier(idValue);
      
      // OCTET STRING
      case 4:
        
        // Converts input to InputStream
        ByteArrayInputStream in = new ByteArrayInputStream(((ASN1OctetStringValue)value).getValue());
        // Converts output stream and BASE64 it
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
          // OCTET STRING content is written as Base64 text; an I/O failure is wrapped in
          // ASN1EncodingException.
          b64encoder.encode(in, out);
          in.close();
          out.close();
        } catch (IOException ioe) {
          throw new ASN1EncodingException(ioe);
        }
        return out.toByteArray();

      // NULL
      case 5:
        // Empty content
        return new byte[0];

      // REAL
      case 9:
        throw new ASN1EncodingException("ASN.1 type not supported yet");
        
      // EXTERNAL, ObjectDescriptor
      case 8:
      case 7:
        throw new ASN1EncodingException("ASN.1 type not supported yet");
        
      // UTF8String, VisibleString, BMPString
      case 12: 
      case 26:
      case 30:
        return encodeString((String)value);

      // UTCTime, GeneralizedTime
      case 23:
      case 24:

      // Time values are written using the text their toString returns.
      return ((ASN1TimeValue)value).toString().getBytes();
 
        
      default:
        // Unsupported type
        throw new ASN1EncodingException("Unsupported ASN.1 simple type: "+simpleType);
     
    }
    
  }
  
  /**
   * Encodes string content as UTF-8 text, with the XML markup characters written as entities.
   */
  private static byte[] encodeString(String value) {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").getBytes(StandardCharsets.UTF_8);
  }
  
  /**
   * Encodes a bit string value.
   */
  private static byte[] encodeBitString(ASN1BitStringValue value) throws ASN1EncodingException {
         
    // The text form is whatever ASN1BitStringValue.toString returns.
    return value.toString().getBytes();
    
  }
  
  /**
   * Encodes an identifier value.
   */
  private static byte[] encodeIdentifier(Long[] values) throws ASN1EncodingException {
    
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Requires at least one arc: an empty array raises ArrayIndexOutOfBoundsException here.
      baos.write(String.valueOf(values[0]).getBytes());
      for (int i=1; i<values.length; i++) {
        // A dot precedes each arc after the first, so there is no leading or trailing dot.
        baos.write(DOT);
        baos.write(String.valueOf(values[i]).getBytes());
      }
      byte[] res = baos.toByteArray();
      baos.close();
      return res;
    } catch (IOException e) {
      throw new ASN1EncodingException(e);
    }
   
  }

 
}
