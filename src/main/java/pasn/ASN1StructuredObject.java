package pasn;

import java.util.Collection;

import pasn.encoding.ASN1Component;

/**
 * Interface for PASN <i>SEQUENCE</i> and <i>SET</i> objects
 */
public interface ASN1StructuredObject extends Iterable<ASN1Component> {
	
	/**
	 * Returns the collection of components of this object
	 * 
	 * @return The collection of components of this object
	 */
	public Collection<ASN1Component> getComponents();
	
	/**
	 * Finds a component from the list of components of this object. If the index
	 * is out of range, then null is returned.
	 * 
	 * @param index The index of the item (starting with 0)
	 * @return The found component item
	 */
	public ASN1Component findComponent(int index);
	
}
