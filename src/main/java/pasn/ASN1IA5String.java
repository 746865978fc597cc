package pasn;

/**
 * Represents an ASN.1 <code>IA5String</code> type.
 */
public class ASN1IA5String extends ASN1String {

	/**
	 * Public constructor.
	 */
	public ASN1IA5String() {
		// 22 is the UNIVERSAL tag number of IA5String.
		super(22);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "IA5String";
	}
		
	/**
	 * Validates the characters of International Alphabet No. 5, that is 7-bit ASCII.
	 * @param c the character to validate
	 * @param index the position of the character in the string
	 * @return <code>true</code> if the character is below 128
	 */
	@Override
	public final boolean validateChar(char c, int index) {
		return c < 128;
	}
	
}
