/*
 * Gives each tag class a fixed int through getValue; 0x00, 0x40, 0x80 and 0xC0 differ only in a
 * byte's top two bits.
 */
package pasn.misc;

public enum ASN1Class
{
	UNIVERSAL(0x0),
	APPLICATION(0x40),
	CONTEXT(0x80),
	PRIVATE(0xC0);
	
	private int asnClass;
	
	ASN1Class(int asnClass)
	{
		this.asnClass = asnClass;
	}
	
	public final int getValue()
	{
		return this.asnClass;
	}
}
