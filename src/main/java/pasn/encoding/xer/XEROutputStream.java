package pasn.encoding.xer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import pasn.ASN1ConstructedObject;
import pasn.ASN1PrimitiveObject;
import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.ASN1StructuredMandatoryObject;
import pasn.ASN1StructuredObject;
import pasn.ASN1TransparentObject;
import pasn.encoding.ASN1Component;
import pasn.encoding.ASN1MandatoryComponent;
import pasn.encoding.ASN1OutputStream;
import pasn.encoding.ASN1TaggedObject;
import pasn.error.ASN1EncodingException;

/**
 * <p><tt>XEROutputStream</tt> is used for performing 
 * encoding ASN.1 object(s) in XML Encoding Rules format. 
 * </p>
 * 
 * <p>Note that no tabs and no new lines are added in canonical encoding mode.
 * </p>
 * 
 * <p>Note the prolog line, when enabled, is written before each root element.
 * </p>
 * 
 * <p>Note encoder do not manage <tt>EXTERNAL</tt> support.
 * </p> 
 * 
 * @see XERValueEncoder
 */
public class XEROutputStream extends ASN1OutputStream {

  /**
   * XER ID
   */
  public static final String id = "XER";
  
  /**
   * Gets XER values id, see <tt>ASN1Value.Encoding.XER</tt>.
   */
  public final String getIdentifier() {
    return id;
  }
  
  
  /**
   * The whitespace tabulation character.
   */
  public static final char TABULATION = '\t';
  
  /**
   * Tag begin string.
   */
  public static final byte[] BEGIN_START_TAG = "<".getBytes();
  
  /**
   * Tag end string.
   */
  public static final byte[] BEGIN_END_TAG = "</".getBytes();
  
  /**
   * Tag end.
   */
  public static final byte[] END_TAG = ">".getBytes();
  
  /**
   * New line.
   */
  public static final byte[] NEW_LINE = "\n".getBytes();
  
  /**
   * Prolog.
   */
  public static final byte[] PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes();
   
 
  /**
   * Indentation counter.
   */
  private int indentation = 0;
  
  
  /**
   * Indicates if canonical mode in enabled or not.
   */
  private boolean canonical;
  
  
  /**
   * Indicates if prolog must be added before root element or not.
   */
  private boolean prolog = false;
  
  
  /**
   * Creates a non canonical XER encoder to specified output stream.
   */
  public XEROutputStream(OutputStream out) {
    // The default is non-canonical output with no prolog.
    this(out, false);
  }
  
  /**
   * Creates a non canonical XER encoder to specified file.
   */
  public XEROutputStream(File dest) throws FileNotFoundException{
    this(dest, false);
  }
  
  /**
   * Creates a non canonical XER encoder to specified file path.
   */
  public XEROutputStream(String destPath) throws FileNotFoundException {
    this(destPath, false);
  }
  
  /**
   * Creates an XER encoder in configured mode to specified output stream.
   * @param out the destination outputstream.
   * @param canonical indicates if canonical encoding requested or not.
   */
  public XEROutputStream(OutputStream out, boolean canonical) {
    super(out, new XERValueEncoder());
    this.canonical = canonical;
  }
  
  /**
   * Creates an XER encoder in configured mode to specified file.
   * @param dest the destination file.
   * @param canonical indicates if canonical encoding requested or not.
   * @throws FileNotFoundException if file is a directory or cannot be created.
   */
  public XEROutputStream(File dest, boolean canonical) throws FileNotFoundException{
    super(dest, new XERValueEncoder());
    this.canonical = canonical;
  }
  
  /**
   * Creates an XER encoder in configured mode to specified file path.
   * @param destPath the destination file path.
   * @param canonical indicates if canonical encoding requested or not.
   * @throws FileNotFoundException if file is a directory or cannot be created.
   */
  public XEROutputStream(String destPath, boolean canonical) throws FileNotFoundException {
    super(destPath, new XERValueEncoder());
    this.canonical = canonical;
  }
  
  /**
   * Creates an XER encoder in the specified mode to specified output stream.
   * @param out the destination outputstream.
   * @param canonical indicates if canonical mode is enabled or not.
   * @param prolog indicates if prolog must be added before root element or not.
   */
  public XEROutputStream(OutputStream out, boolean canonical, boolean prolog) {
    this(out, canonical);
    // Set after the delegating constructor, which leaves prolog false.
    this.prolog = prolog;
  }
  
  /**
   * Creates an XER encoder in the specified mode to specified file.
   * @param dest the destination file.
   * @param canonical indicates if canonical mode is enabled or not.
   * @param prolog indicates if prolog must be added before root element or not.
   * @throws FileNotFoundException if file is a directory or cannot be created.
   */
  public XEROutputStream(File dest, boolean canonical, boolean prolog) throws FileNotFoundException {
    this(dest, canonical);
    this.prolog = prolog;
  }
  
  /**
   * Creates an XER encoder in the specified mode to specified file path.
   * @param destPath the destination file path.
   * @param canonical indicates if canonical mode is enabled or not.
   * @param prolog indicates if prolog must be added before root element or not.
   * @throws FileNotFoundException if file is a directory or cannot be created.
   */
  public XEROutputStream(String destPath, boolean canonical, boolean prolog) throws FileNotFoundException {
    this(destPath, canonical);
    this.prolog = prolog;
  }
  
  /**
   * <p>Enables or disables writing of prolog at start of stream.
   * </p>
   * <p>Note if disabled, it is possible to concatenate XER encoded elements.
   * </p>
   * @param enable to enable write of prolog.
   */
  public final void enableWriteProlog(boolean enable) {
    this.prolog = enable;
  }
  
  /**
   * Indicates is prolog writing is enabled or not.
   * <p>Note if disabled, it is possible to concatenate XER encoded elements.
   * </p>
   * @return true if prolog writing is enabled.
   */
  public final boolean isWritePrologEnabled() {
    return prolog;
  }
  
  /**
   * Sets stream in canonical mode or not.
   * @param canonical Indicates if canonical mode is enabled or not.
   */
  public final void setCanonical(boolean canonical) {
    this.canonical = canonical;
  }
  
  /**
   * Indicates if stream works in canonical mode or not.
   * @return true if stream works in canonical mode.
   */
  public final boolean isCanonical() {
    return canonical;
  }
  
  /**
   * Writes begin XML tag, preceded by indentation.
   * @param indentation the indentation tabulations to add.
   * @param name the XML tag.
   */
  private void writeBeginTag(int indentation, String name) throws IOException {
    writeIndentation(indentation);
    write(BEGIN_START_TAG);
    write(name.getBytes());
    write(END_TAG);
  }
  
  /**
   * Writes closing XML tag.
   * @param name the XML tag.
   */
  private void writeEndTag(String name) throws IOException {
    write(BEGIN_END_TAG);
    write(name.getBytes());
    write(END_TAG);
  }
  
  /**
   * {@inheritDoc}
   */
  public final void encode(ASN1PrimitiveObject asn,
      boolean optional) throws IOException, ASN1EncodingException {
    
    // An absent value is an error only when required; an optional one writes nothing, not even
    // tags.
    if (!asn.hasValueOrDefault()) {
      if (!optional) {
        // Required ASN.1 element with no value
        throw new ASN1EncodingException("Cannot XER encode required primitive object without value");
      } else {
        // Optional field with no value is omitted
        return;
      }
    }
    
    // Stays null for nested objects: the enclosing component has already written their tags, so
    // only the value is written.
    String name = null;

    // Write prolog if required
    if (indentation==0) {
      // Writing begin tag
      if (prolog)
        write(PROLOG);
      // Indentation 0 marks a root element. Only roots get the prolog and their own wrapping tag,
      // so concatenated roots each carry a prolog.
      name = asn.getASN1Name();
      writeBeginTag(indentation, name);
    }
    // Write value
    write(getEncoder().encode(asn));
    
    // A closing tag is written only for a tag opened in this call.
    if (name!=null)
      writeEndTag(name);

  }

  /**
   * {@inheritDoc}
   */
  public final void encode(ASN1ConstructedObject asn, boolean optional) throws IOException, ASN1EncodingException {
    
    if (!asn.hasValueOrDefault()) {
      if (!optional) {
        // Required ASN.1 element with no value
        throw new ASN1EncodingException("Cannot XER encode required constructed object with no value");
      } else {
        // Optional field with no value is omitted
        return;
      }
    }
    
    String name = null;
    
    // Write prolog if required
    if (indentation==0) {
      // Writing begin tag
      if (prolog)
        write(PROLOG);
      name = asn.getASN1Name();
      // Same root rule as for primitives: the tag and prolog are written only at depth 0.
      writeBeginTag(indentation, name);
    }
    
    // Raising the depth before the children are encoded keeps them from being treated as roots and
    // indents their tags one more tab. It must stay paired with the decrement below.
    indentation++;
    
    if (asn instanceof ASN1StructuredObject) {
      encodeASN1Object((ASN1StructuredObject)asn);
    }
    else if (asn instanceof ASN1StructuredMandatoryObject) {
      encodeASN1Object((ASN1StructuredMandatoryObject)asn);
      
    } else throw new ASN1EncodingException("Unknown constructued object to XER encode");
    
    // Back at this element's depth, so the closing tag lines up with its opening tag. Example: a
    // child at depth 1 gives "\t<c>", its fields at two tabs, then "\t</c>".
    indentation--;
    
    // Indent before closing tag.
    writeIndentation(indentation);
    // Close tag if any
    if (name!=null)
      writeEndTag(name);
    
  }
  
  /**
   * {@inheritDoc}
   */
  public final void encode(ASN1MandatoryComponent comp,
      boolean optional) throws IOException, ASN1EncodingException {
    
    // A null component is reported as an encoding error rather than a NullPointerException.
    if (comp==null)
      throw new ASN1EncodingException("Null mandatory component toencode");
    
    // Use new instance component name.
    encode(comp, optional, comp.getName());
 
  }
  
  /**
   * Encodes componentes of an ASN.1 constructed object.
   * @param asn the ASN.1 constructed object to encode.
   */
  private void encodeASN1Object(ASN1StructuredObject asn) throws IOException, ASN1EncodingException {
    
    // Components with neither a value nor a default are skipped entirely. Each kept component
    // starts on a new line, and a final newline precedes the closing tag. Example:
    // "<A>\n\t<x>1</x>\n</A>".
    for (ASN1Component component : asn) {
      if (!component.hasValueOrDefault())
        continue;
      writeNewLine();
      encode(component);
    }
    
    writeNewLine();
    
  }
  
  /**
   * Encodes componentes of an ASN.1 set or sequence object.
   * @param asn the ASN.1 set or sequence object to encode.
   */
  private void encodeASN1Object(ASN1StructuredMandatoryObject asn) throws IOException, ASN1EncodingException {
    
    // This one name is used for every element; a null or empty name falls back to each component's
    // own ASN.1 name.
    String name = asn.getComponentsName();
    
    for (ASN1MandatoryComponent component : asn) {
      if (!component.hasValueOrDefault())
        continue;
      writeNewLine();
      // Elements of these objects are always encoded as required.
      encode(component, false, name);
    }
    
    writeNewLine();
    
  }
  
  /**
   * <p>Encodes ASN.1 required component to encoder constructed types, using 
   * optionally specified name (mostly used in sequences or sets to give name 
   * from back type).
   * </p>
   * @param comp the component to add.
   * @param optional indicates if element is optional or not.
   * @param name the component name.
   * @exception IOException if I/O error occurs.
   * @exception ASN1EncodingException if this encoder cannot encode provided value.
   */
  private void encode(ASN1MandatoryComponent comp, boolean optional, String name) throws IOException, ASN1EncodingException {
    
    if (comp==null)
      throw new ASN1EncodingException("Unable to encode null ASN.1 required component");
    
    // Specific name
    if (name == null || "".equals(name))
      name = comp.getASN1Name();
    // The opening tag is indented to the current depth; the closing tag is written right after the
    // content without indentation.
    writeBeginTag(indentation, name);
    encode(comp.getInnerObject(), optional);
    writeEndTag(name);
    
  }
  
  /**
   * Adds new line, if not in canonical mode.
   */
  private void writeNewLine() throws IOException {
    // Canonical output contains no newlines and no tabs.
    if (canonical)
      return;
    write(NEW_LINE);
  }
  
  /**
   * Add the number of tabs specified as indentation, if not in canonical mode.
   * @param indentation the number of whitespace character tabulations to add.
   */
  private void writeIndentation(int indentation) throws IOException {
    if (canonical)
      return;
    for (int i=0; i<indentation; i++) {
      write(TABULATION);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public final void encode(ASN1TaggedObject tasn, boolean optional) throws IOException, ASN1EncodingException {
    // XER writes no tag, so only the inner object is encoded.
    encode(tasn.getInnerObject(), optional);
  }
  
  /**
   * {@inheritDoc} 
   */
  public final void encode(ASN1TransparentObject asn, boolean optional) throws IOException, ASN1EncodingException {
   
    if (asn==null) {
      throw new ASN1EncodingException("Unable to encode null ASN.1 transparent object");
  
    }
    
    // Get inner component
    ASN1MandatoryComponent comp = asn.getInnerComponent();

    // Case of value set
    if (comp!=null && comp.hasValue()) {
      // Encode inner object
      encode(comp.getInnerObject(), optional);
      // Only hasValue counts here; an inner component with just a default is treated as having
      // nothing to encode. In that case an optional object writes nothing and a required one
      // fails.
      return;
    }
    
    // Nothing to encode
    if (!optional)
      throw new ASN1EncodingException("No transparent object inner ASN.1 component to encode");
    
  }
  
  /**
   * {@inheritDoc} 
   */
  public final void encode(ASN1PrimitiveOrConstructedObject asn,
      boolean optional) throws IOException, ASN1EncodingException {
    
    // Always routed to the primitive overload; a non-primitive argument raises ClassCastException.
    encode((ASN1PrimitiveObject)asn, optional);
    
  }
  
  public ASN1OutputStream newInstance(OutputStream out) {
    // The new stream is non-canonical and has no prolog, whatever this stream's settings are.
    return new XEROutputStream(out);
  }

}
