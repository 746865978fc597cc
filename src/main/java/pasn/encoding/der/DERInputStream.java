package pasn.encoding.der;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1EmptyDecodedObject;
import pasn.encoding.ASN1InputStream;
import pasn.error.ASN1DecodingException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.error.EndOfContentFoundException;
import pasn.misc.ASN1Class;
import pasn.misc.encoding.DefiniteLengthInputStream;

/**
 * <p><tt>DERInputStream</tt> is the <tt>InputStream</tt> 
 * implementation for decoding ASN.1 objects 
 * with Distinguished Encoding Rules (DER).
 * </p>
 */
public class DERInputStream extends DefiniteLengthInputStream {

  /**
   * Creates a DER input stream on specified binary source, which length is unknown.
   * @param in the source binary file input stream.
   */
  public DERInputStream(InputStream in) {
    // Every constructor creates its own DERValueDecoder, so no decoder state is shared between
    // streams.
    super(in, new DERValueDecoder());
  }
  
  /**
   * Creates a DER input stream on specified binary source, which length is unknown.
   * @param in the source binary file input stream.
   * @param extraAllowed indicates if extra bytes after end of first primitive object are accepted. 
   */
  public DERInputStream(InputStream in, boolean extraAllowed) {
    super(in, new DERValueDecoder(), extraAllowed);
  }
  
  /**
   * Creates a DER input stream on specified binary source, which size is specified.
   * @param in the source binary file input stream.
   * @param maxLength the size of source stream.
   */
  public DERInputStream(InputStream in, long maxLength) {
    super(in, new DERValueDecoder(), maxLength);
  }
  
  /**
   * Creates a DER input stream on specified binary source, which size is specified.
   * @param in the source binary file input stream.
   * @param maxLength the size of source stream.
   * @param extraAllowed indicates if extra bytes after end of first primitive object are accepted.
   */
  public DERInputStream(InputStream in, long maxLength, boolean extraAllowed) {
    super(in, new DERValueDecoder(), maxLength, extraAllowed);
  }

  /**
   * Creates a DER input stream on specified binary source, which size is specified, 
   * and which current absolute position is indicated by startIndex.
   * @param in the source binary file input stream.
   * @param maxLength the size of source stream.
   * @param startIndex the absolute position in file stream where decoding will begins.
   * @param extraAllowed indicates if extra bytes after end of first primitive object are accepted.
   */
  public DERInputStream(InputStream in, long maxLength, long startIndex, boolean extraAllowed) {
    super(in, new DERValueDecoder(), maxLength, startIndex, extraAllowed);
  }
  
  /**
   * Creates a DER input stream on specified binary source, which size is specified, 
   * and which current absolute position is indicated by startIndex.
   * @param in the source binary file input stream.
   * @param maxLength the size of source stream.
   * @param startIndex the absolute position in file stream where decoding will begins.
   * @param extraAllowed indicates if extra bytes after end of first primitive object are accepted.
   * @param delay indicates delay duration between each unit of work, if any, 0 means no delay.
   * @param delayUnit indicates units of work before each delay, if any.
   */
  public DERInputStream(InputStream in, long maxLength, long startIndex, boolean extraAllowed,
      long delay, long delayUnit) {
    super(in, new DERValueDecoder(), maxLength, startIndex, extraAllowed, delay, delayUnit);
  }
  
  /**
   * Creates a DER input stream on specified binary source file.
   * @param src the source binary file.
   * @throws FileNotFoundException if file does not exists.
   */
  public DERInputStream(File src) throws FileNotFoundException {
    super(src, new DERValueDecoder());
  }
  
  /**
   * Creates a DER input stream on specified binary source file specified by name.
   * @param srcPath the source binary file path.
   * @throws FileNotFoundException if file does not exists.
   */
  public DERInputStream(String srcPath) throws FileNotFoundException {
    super(srcPath, new DERValueDecoder());
  }
  
  /**
   * Creates a DER input stream on specified binary source file of specified size.
   * @param src the source binary file.
   * @param maxLength the size of specified source file.
   * @throws FileNotFoundException if file does not exists.
   */
  public DERInputStream(File src, long maxLength) throws FileNotFoundException {
    super(src, new DERValueDecoder(), maxLength);
  }
  
  /**
   * Creates a DER input stream on specified binary source file specified by name, and
   * of specified size.
   * @param srcPath the name of the source binary file.
   * @param maxLength the size of specified source file.
   * @throws FileNotFoundException if file does not exists.
   */
  public DERInputStream(String srcPath, long maxLength) throws FileNotFoundException {
    super(srcPath, new DERValueDecoder(), maxLength);
  }
  
  /**
   * {@inheritDoc}
   */
  public final ASN1DecodedObject decode() throws IOException, ASN1DecodingException, EndOfContentFoundException, ASN1SecurityException, ASN1TimerException {
    
    // Parse type
    int encodedTag;
    try {
      encodedTag = readByte();
    } catch (EOFException e) {
      // Empty stream: return empty decoded object
      return new ASN1EmptyDecodedObject();
    }

    // A zero identifier octet would be the end-of-contents marker, which cannot occur in DER
    // because every length is definite.
    if (encodedTag==0)
      throw new ASN1DecodingException("Empty encoded tag value");
    
    // readTag may consume further identifier octets for high tag numbers, so it must run before
    // readLength, which expects the stream to be positioned on the length octets.
    int tag = readTag(encodedTag);
    
    // Parse length
    final long length = readLength(false);
    
    // Parse content
    final ASN1Class asnClass = getASN1Class(encodedTag);
    final boolean primitive = isPrimitive(encodedTag);
    // Any class other than UNIVERSAL (application, context-specific or private) is handled as a
    // tagged value.
    final boolean tagged = (asnClass != ASN1Class.UNIVERSAL);
    
    // Content is read only by the definite-length path; DER never has indefinite lengths.
    return decodeDefiniteLength(tag, asnClass, length, primitive, tagged);
    
  }
  
  /**
   * {@inheritDoc}
   */
  public final ASN1InputStream getInstance(InputStream in, long length, long startIndex, boolean extraAllowed) {
    
    // The nested stream gets the delay settings explicitly because this constructor takes none, so
    // nested decoding is paced like this stream.
    ASN1InputStream res = new DERInputStream(in, length, startIndex, extraAllowed);
    res.setDelay(getDelay(), getDelayUnit());
    return res;
    
  }

}
