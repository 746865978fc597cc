/*
 * Checked ASN1Exception subtype that adds no state; its constructors pass the message and cause
 * straight through to ASN1Exception.
 */
package pasn.error;

public class ASN1SecurityException extends ASN1Exception
{	
	public ASN1SecurityException()
	{
		super();
	}

	public ASN1SecurityException(String msg)
	{
		super(msg);
	}

	public ASN1SecurityException(Throwable err)
	{
		super(err);
	}

	public ASN1SecurityException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
