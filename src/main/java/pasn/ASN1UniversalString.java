/*
 * UniversalString type that passes 28 to ASN1String and accepts any character at any index.
 */
package pasn;

public class ASN1UniversalString extends ASN1String {
    public ASN1UniversalString() {
        super(28);
    }

    public final String getASN1Name() {
        return "UniversalString";
    }

    public final boolean validateChar(char value, int index) {
        return true;
    }
}
