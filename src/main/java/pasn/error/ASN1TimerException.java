/*
 * Checked ASN1Exception subtype with no fields of its own; its constructors forward message and
 * cause to the superclass.
 */
package pasn.error;

public class ASN1TimerException extends ASN1Exception
{	
	public ASN1TimerException()
	{
		super();
	}

	public ASN1TimerException(String msg)
	{
		super(msg);
	}

	public ASN1TimerException(Throwable err)
	{
		super(err);
	}

	public ASN1TimerException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
