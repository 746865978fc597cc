/*
 * Abstract checked exception that the other pasn.error exceptions extend; its constructors only
 * forward message and cause to Exception.
 */
package pasn.error;

public abstract class ASN1Exception extends Exception
{		
	
	public ASN1Exception()
	{
		super();
	}

	public ASN1Exception(String msg)
	{
		super(msg);
	}

	public ASN1Exception(Throwable err)
	{
		super(err);
	}

	public ASN1Exception(String msg, Throwable err)
	{
		super(msg, err);
	}
}
