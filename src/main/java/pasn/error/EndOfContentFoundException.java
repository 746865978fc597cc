/*
 * Final checked ASN1Exception subtype, so it cannot be subclassed further; its constructors
 * forward message and cause unchanged to the superclass.
 */
package pasn.error;

public final class EndOfContentFoundException extends ASN1Exception
{
	public EndOfContentFoundException()
	{
		super();
	}

	public EndOfContentFoundException(String msg)
	{
		super(msg);
	}

	public EndOfContentFoundException(Throwable err)
	{
		super(err);
	}

	public EndOfContentFoundException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
