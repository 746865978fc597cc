package pasn;

/**
 * Interface for PASN objects whose internal values are decomposed into primitive
 * or constructed (inner) elements
 */
public interface ASN1ConstructedObject extends ASN1GenericObject {}
