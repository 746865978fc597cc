package pasn;

/**
 * Interface for ASN.1 objects which should be explicitely encoded
 */
public interface ASN1ExplicitObject {
}
