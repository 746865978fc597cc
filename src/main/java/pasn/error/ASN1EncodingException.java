/*
 * Checked ASN1Exception subtype that adds no state; its constructors forward the message and cause
 * to ASN1Exception unchanged.
 */
package pasn.error;

public class ASN1EncodingException extends ASN1Exception
{	
	public ASN1EncodingException()
	{
		super();
	}

	public ASN1EncodingException(String msg)
	{
		super(msg);
	}

	public ASN1EncodingException(Throwable err)
	{
		super(err);
	}

	public ASN1EncodingException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
