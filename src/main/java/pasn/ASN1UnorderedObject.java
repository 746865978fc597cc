/*
 * Declares no members, so it serves only as a marker type.
 */
package pasn;

public interface ASN1UnorderedObject {
}
