package pasn.encoding.cer;

import pasn.ASN1PrimitiveOrConstructedObject;
import pasn.encoding.ASN1ValueChecker;
import pasn.error.ASN1ConstraintException;

/**
 * CONSTRUCTED object value constraint checker that ensures the component
 * lengths meet the CER requirement.
 * 
 */
public final class CERValueChecker implements ASN1ValueChecker {

    /**
     * Checks a CONSTRUCTED object to ensure it meets required constraints.
     * 
     * @param asn The object to check.
     * @param more {@code true} if more segments follow this one, else
     * {@code false} for the last segment.
     * 
     * @throws ASN1ConstraintException Throws if the given CONSTRUCTED object
     * does not meet the required constraints.
     */
    @Override
    public void check(ASN1PrimitiveOrConstructedObject asn, boolean more)
            throws ASN1ConstraintException {
        if (asn == null) {
            throw new ASN1ConstraintException(
                    "Null CONSTRUCTED object");
        }
        int length = asn.getValueLength();
        if (!more) {
            if (length < CEROutputStream.PRIMITIVE_SIZE + 1) { return; }
            throw new ASN1ConstraintException(
                    "Invalid CONSTRUCTED object length");
            
        }
        if (length == CEROutputStream.PRIMITIVE_SIZE) { return; }
        throw new ASN1ConstraintException("Invalid CONSTRUCTED object length");
    }
}
