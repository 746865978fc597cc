/*
 * Constraint hook called once per decoded segment, told whether more segments follow.
 */
package pasn.encoding;

import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.error.ASN1ConstraintException;

public interface ASN1ValueChecker {
	
	public void check(ASN1PrimitiveOrConstructedObject asn, boolean more) throws ASN1ConstraintException;
	
}
