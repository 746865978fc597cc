package pasn;

/**
 * Represents an ASN.1 <code>GraphicString</code> type.
 */
public class ASN1GraphicString extends ASN1String {

	/**
	 * Public constructor.
	 */
	public ASN1GraphicString() {
		// 25 is the UNIVERSAL tag number of GraphicString. validateChar below accepts every
		// character, so only the string-level rules apply.
		super(25);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "GraphicString";
	}
		
	/**
	 * Validates any character.
	 * @param c the character to validate
	 * @param index the position of the character in the string
	 * @return always <code>true</code>
	 */
	@Override
	public final boolean validateChar(char c, int index) {
		// there is no particular validation rule to check
		return true;
	}
	
}
