/*
 * VisibleString type that passes 26 to ASN1String and accepts every character at every index.
 */
package pasn;

public class ASN1VisibleString extends ASN1String {
    public ASN1VisibleString() {
        super(26);
    }

    public final String getASN1Name() {
        return "VisibleString";
    }

    public final boolean validateChar(char value, int index) {
        return true;
    }
}
