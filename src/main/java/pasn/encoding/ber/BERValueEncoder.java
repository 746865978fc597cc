package pasn.encoding.ber;

import java.util.Random;

import pasn.error.ASN1EncodingException;
import pasn.misc.encoding.BER_DER_ValueEncoder;

/**
 * This class performs BER encoding of ASN.1 PRIMITIVE values.
 * BER encoding values follow the same format as in
 * {@link BER_DER_ValueEncoder BER_DER_ValueEncoder}, except for BOOLEAN and
 * BIT STRING values. For BER, any boolean true value is encoded to be a
 * value different from 0x00, whereas 0x00 is always used for boolean false.
 * For BIT STRING, the final unused bits of the latest content octet is not
 * constrained to a value of 0x00, as required for DER.
 *
 * @see BER_DER_ValueEncoder
 */
public class BERValueEncoder extends BER_DER_ValueEncoder {
    private static Random rand = new Random();

    /**
     * Encodes simple type values for BER encoding.
     * @param simpleType {@inheritDoc}
     * @param value {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ASN1EncodingException {@inheritDoc}
     */
    @Override
    public final byte[] encode(int simpleType, Object value) throws ASN1EncodingException {
        // Simple type 5 is NULL, which has no value
        if (value == null && simpleType != 5) { return null; }
        // Simple type 1 is BOOLEAN
        if (simpleType == 1) {
            return ((Boolean)value).booleanValue()?
                        new byte[] { getTrueValue() } : FALSE;
        }
        return this.encode(simpleType, value, true);
    }

    /**
     * Produces a random byte value that is never 0x00.
     * @return A random byte that is not 0x00.
     */
    private byte getTrueValue() {
        return (byte)(rand.nextInt(255) + 1);
    }
}
