/*
 * Checked ASN1Exception subtype with no extra state; its four constructors hand message and cause
 * to the superclass.
 */
package pasn.error;

public class ASN1FormatException extends ASN1Exception
{	
	public ASN1FormatException()
	{
		super();
	}

	public ASN1FormatException(String msg)
	{
		super(msg);
	}

	public ASN1FormatException(Throwable err)
	{
		super(err);
	}

	public ASN1FormatException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
