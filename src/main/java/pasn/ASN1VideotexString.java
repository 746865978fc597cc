/*
 * VideotexString type that passes 21 to ASN1String and accepts any character at any index.
 */
package pasn;

public class ASN1VideotexString extends ASN1String {
    public ASN1VideotexString() {
        super(21);
    }

    public final String getASN1Name() {
        return "VideotexString";
    }

    public final boolean validateChar(char value, int index) {
        return true;
    }
}
