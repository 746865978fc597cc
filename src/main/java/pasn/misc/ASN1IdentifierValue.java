/*
 * Wraps a Long array, storing and returning the very array reference it was given.
 */
package pasn.misc;

public final class ASN1IdentifierValue
{	
	Long[] value;
	
	public ASN1IdentifierValue(Long[] value)
	{
		this.value = value;
	}
	
	public Long[] getValue()
	{
		return this.value;
	}
	
}
