/*
 * Base for SEQUENCE OF and SET OF objects. Each added element is wrapped by createComponent and
 * stored in the collection handed to the constructor, so that collection decides ordering and
 * duplicate handling. The default is another collection object, and the two are compared element
 * by element in iteration order. validateConstraints checks a decoded element count against the
 * minimum and maximum sizes.
 */
package pasn;

import java.util.Collection;
import java.util.Iterator;

import pasn.encoding.ASN1MandatoryComponent;
import pasn.error.ASN1ConstraintException;

/**
 * Implementation of collection objects (i.e. <i>SEQUENCE OF</i> and <i>SET OF</i>)
 * 
 * @param <T> The type of elements in the collection
 */
public abstract class ASN1ConstructedStructuredCollection<T extends ASN1GenericObject>
extends ASN1Object implements ASN1Collection<T>
{
	private String name = null;
	/**
	 * Supplied by the subclass and must not be null, because isEmpty, add, clear and iterator use
	 * it directly.
	 */
	private Collection<ASN1MandatoryComponent> values;
	private ASN1ConstructedStructuredCollection<T> defaultValues;
	private int minSize = 0;
	/**
	 * -1 means no upper bound.
	 */
	private int maxSize = -1;
	
	public ASN1ConstructedStructuredCollection(int type, Collection<ASN1MandatoryComponent> values) {
		super(type);
		this.values = values;
		this.defaultValues = null;
	}
	
	public final Collection<ASN1MandatoryComponent> getComponents() {
		return values;
	}
	
	public final void setComponentsName(String name) {
		this.name = name;
	}
	
	public final boolean namedComponents() {
		// A null or empty name both count as unnamed.
		if((name == null) || ("".equals(name)))
			return false;
		return true;
	}

	public final String getComponentsName() {
		return name;
	}
	
	public final String getASN1Name() {
		// Uses the subclass's simple class name.
		return ASN1ConstructedStructuredObject.getName(getClass().getName());
	}

	public final void setDefaultValue(ASN1ConstructedStructuredCollection<T> defaultValue) {
		this.defaultValues = defaultValue;
	}

	public final boolean hasDefaultValue() {
		if(defaultValues != null)
			return true;
		return false;
	}

	public final boolean hasValueOrDefault() {
		// Always true, even when empty with no default.
		return true;
	}

	// Note: values are compared
	public final boolean isValueDefault() {
		if(defaultValues == null)
			return false;
		return equal(values, defaultValues.values);
	}

	public final boolean isEmpty() {
		return values.isEmpty();
	}
	
	public final boolean isDefaultEmpty() {
		// True only when a default exists and it is empty, so having no default gives false.
		if((defaultValues != null) && defaultValues.isEmpty())
			return true;
		return false;
	}
	
	/**
	 * Positional comparison with equals: [a,b] against [b,a] is false, and a null on either side
	 * is false.
	 */
	public final boolean equal(Collection<ASN1MandatoryComponent> comps1, Collection<ASN1MandatoryComponent> comps2) {
		if((comps1 == null) || (comps2 == null))
			return false;
		if(comps1.size() != comps2.size())
			return false;
		Iterator<ASN1MandatoryComponent> it1 = comps1.iterator();
		Iterator<ASN1MandatoryComponent> it2 = comps2.iterator();
		while(it1.hasNext()) {
			if(!it1.next().equals(it2.next()))
				return false;
		}
		return true;
	}
	
	public final boolean add(T asn) {
		// A null element is rejected without adding anything.
		if(asn == null)
			return false;
		ASN1MandatoryComponent comp = createComponent(asn);
		// The result comes from the backing collection's add, so a set-like collection may return
		// false for a duplicate.
		return values.add(comp);
	}

	public final void clear() {
		values.clear();
	}

	public final boolean hasValue() {
		return !values.isEmpty();
	}

	public final void reset() {
		values.clear();
	}

	public final Iterator<ASN1MandatoryComponent> iterator() {
		return values.iterator();
	}

	public final void setMinimumSize(int minSize) {
		this.minSize = minSize;
	}
	
	public final int getMinimumSize() {
		return minSize;
	}
	
	public final void setMaximumSize(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public final int getMaximumSize() {
		return maxSize;
	}
	
	public final void validateConstraints(int size) throws ASN1ConstraintException {
		if(values == null)
			return;
		// With min 1 and max 3, a size of 4 throws. A maximum below 0 or below the minimum
		// disables the upper check.
		if(size < 0)
			throw new ASN1ConstraintException("Negative decoded collection size");
		int min = getMinimumSize();
		if((min > 0) && (size < min))
			throw new ASN1ConstraintException("Structured object length is less tham minimum required");
		int max = getMaximumSize();
		if((max < 0) || (max < min))
			return;
		if(size > max)
			throw new ASN1ConstraintException("Structured object length is greater than maximum allowed");
	}
}
