package pasn.encoding.ber;

import pasn.error.ASN1FormatException;
import pasn.misc.encoding.BER_DER_ValueDecoder;

/**
 * This class performs BER decoding of ASN.1 PRIMITIVE simple type values.
 * BER decoding values follow the same format as in
 * {@link BER_DER_ValueDecoder BER_DER_ValueDecoder}, except for BOOLEAN and
 * BIT STRING values. For BER decoding,
 * any BOOLEAN encoding value different from 0x00 is interpreted as boolean
 * true.
 *
 * @see BER_DER_ValueDecoder
 */
public class BERValueDecoder extends BER_DER_ValueDecoder {
    @Override
    public final Object decode(int simpleType, byte[] value) throws ASN1FormatException {
        if (value == null) { return null; }
        // Simple type 1 is BOOLEAN
        if (simpleType == 1) {
            if (value.length != 1) {
                throw new ASN1FormatException("Invalid BOOLEAN encoded value length");
            }
            byte v = value[0];
            return (v == FALSE)? new Boolean(false): new Boolean(true);
        }
        return this.decode(simpleType, value, false);
    }
}
