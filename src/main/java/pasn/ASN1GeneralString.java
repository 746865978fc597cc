package pasn;

/**
 * <i>GeneralString</i> object type.
 * <p>
 * {@inheritDoc}
 */
public class ASN1GeneralString extends ASN1String {
	/**
	 * Constructor
	 */
	public ASN1GeneralString() {
		// 27 is the ASN.1 universal tag number of GeneralString.
		super(27);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final String getASN1Name() {
		return "GeneralString";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean validateChar(char value, int index) {
		// Every character at every position is accepted.
		return true;
	}
}
