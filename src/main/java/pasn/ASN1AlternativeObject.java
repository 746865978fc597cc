package pasn;

import java.util.Collection;

import pasn.encoding.ASN1MandatoryComponent;

/**
 * Interface for PASN CHOICE objects
 */
public interface ASN1AlternativeObject extends ASN1TransparentObject,
		Iterable<ASN1MandatoryComponent>
{
	/**
	 * Returns the collection of components of this object
	 * 
	 * @return The collection of components of this object
	 */
	public Collection<ASN1MandatoryComponent> getComponents();
	
	/**
	 * Finds a component from the list of components of this object. The first
	 * element whose name is equal to the speficied name is returned (the returned
	 * entry can be an internal entry). If no name matches, then null is returned.
	 * 
	 * @param name The name of the item.
	 * @return The found component item
	 */
	public ASN1MandatoryComponent findComponent(String name);
	
	/**
	 * Finds a component from the list of components of this object. The component
	 * corresponding to the specified index is returned (the returned entry can be
	 * an internal entry). If the index is out of range, then null is returned.
	 * 
	 * @param index The index of the item (starting with 0)
	 * @return The found component item
	 */
	public ASN1MandatoryComponent findComponent(int index);
}
