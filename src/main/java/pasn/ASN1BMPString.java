package pasn;

/**
 * <i>BMPString</i> object type.
 * <p>
 * {@inheritDoc}
 */
public class ASN1BMPString extends ASN1String {
	/**
	 * Constructor
	 */
	public ASN1BMPString() {
		// 30 is the ASN.1 universal tag number of BMPString.
		super(30);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final String getASN1Name() {
		return "BMPString";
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
