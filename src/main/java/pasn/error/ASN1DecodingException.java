/*
 * Checked ASN1Exception subtype with no fields of its own; each constructor hands message and
 * cause to the superclass unchanged.
 */
package pasn.error;

public class ASN1DecodingException extends ASN1Exception
{	
	public ASN1DecodingException()
	{
		super();
	}

	public ASN1DecodingException(String msg)
	{
		super(msg);
	}

	public ASN1DecodingException(Throwable err)
	{
		super(err);
	}

	public ASN1DecodingException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
