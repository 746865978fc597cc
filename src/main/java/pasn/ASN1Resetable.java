package pasn;

/**
 * Objects whose value can be removed, leaving them unset.
 */
public interface ASN1Resetable {
	
	/**
	 * Resets the object : its value is removed, it becomes unset.
	 */
	public void reset();
	
}
