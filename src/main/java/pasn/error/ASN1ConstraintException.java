/*
 * Checked ASN1Exception subtype that adds no state; its constructors pass message and cause
 * straight to the superclass.
 */
package pasn.error;

public class ASN1ConstraintException extends ASN1Exception
{	
	public ASN1ConstraintException()
	{
		super();
	}

	public ASN1ConstraintException(String msg)
	{
		super(msg);
	}

	public ASN1ConstraintException(Throwable err)
	{
		super(err);
	}

	public ASN1ConstraintException(String msg, Throwable err)
	{
		super(msg, err);
	}
}
