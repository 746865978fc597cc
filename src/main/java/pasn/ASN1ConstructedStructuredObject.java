/*
 * Base for SEQUENCE and SET objects, whose subclass supplies the components that hold the values.
 * A default is another instance of exactly the same class and is compared component by component.
 * Without a default, isValueDefault checks each component against its own default and optional
 * rules. hasValue and isValueDefault use the static helpers that apply these rules to any
 * component collection.
 */
package pasn;

import java.util.Collection;
import java.util.Iterator;

import pasn.encoding.ASN1Component;

/**
 * Implementation of structured objects (<i>SEQUENCE</i> and <i>SET</i>).
 */
public abstract class ASN1ConstructedStructuredObject extends ASN1Object
implements ASN1ConstructedObject, ASN1StructuredObject
{
	private ASN1ConstructedStructuredObject defaultValue = null;
	
	public ASN1ConstructedStructuredObject(int type) {
		super(type);
	}
	
	/**
	 * Returns the metaobject name of this object, namely its simple class name
	 */
	public final String getASN1Name() {
		return getName(getClass().getName());
	}
	
	/**
	 * Strips the package: "pasn.Foo" gives "Foo", a name ending in '.' gives null, and null or
	 * empty is returned unchanged.
	 */
	public final static String getName(String className) {
		if((className == null) || "".equals(className))
			return className;
		if(className.endsWith("."))
			return null;
		int index = className.lastIndexOf('.');
		return (index < 0) ? className : className.substring(index + 1);
	}
	
	public final boolean setDefaultValue(ASN1ConstructedStructuredObject defaultValue) {
		if(defaultValue == null) {
			this.defaultValue = null;
			return true;
		}
		// Rejects itself and any other class with false, while null clears the default and returns
		// true.
		if(defaultValue == this)
			return false;
		if(!(defaultValue.getClass().equals(this.getClass())))
			return false;
		this.defaultValue = defaultValue;
		return true;
	}
	
	public final ASN1ConstructedStructuredObject getDefaultValue() {
		return defaultValue;
	}
	
	public final boolean hasDefaultValue() {
		if(defaultValue != null)
			return true;
		return false;
	}
	
	public final boolean hasValueOrDefault() {
		if(!hasDefaultValue() && !hasValue())
			return false;
		return true;
	}
	
	public final boolean isValueDefault() {
		// Without a default object, every component must be at its default or absent. A mandatory
		// component with no default makes the result false.
		if(!hasValue())
			return false;
		if(defaultValue != null)
			return equal(getComponents(), defaultValue.getComponents());
		for(ASN1Component comp : getComponents()) {
			if(comp.hasDefaultValue()) {	// <-- A component with a default value must have
				if(!comp.hasValue() ||			//     its value set and equal to the default
					(!comp.isValueDefault()))
					return false;
			}
			else if(comp.isOptional()) {		// <-- An optional component without default value
				if(comp.hasValue())				//     must be absent
					return false;
			}
			else
				return false;
		}
		return true;
	}
	
	/**
	 * Compares components in the same iteration order by equals, and a null collection or a size
	 * mismatch gives false.
	 */
	public final static boolean equal(Collection<ASN1Component> comps1, Collection<ASN1Component> comps2) {
		if((comps1 == null) || (comps2 == null))
			return false;
		if(comps1.size() != comps2.size())
			return false;
		Iterator<ASN1Component> it1 = comps1.iterator();
		Iterator<ASN1Component> it2 = comps2.iterator();
		while(it1.hasNext()) {
			if(!it1.next().equals(it2.next()))
				return false;
		}
		return true;
	}
	
	public final ASN1Component findComponent(String name) {
		Collection<ASN1Component> comps = getComponents();
		if(comps == null)
			return null;
		for(ASN1Component comp : comps) {
			if(comp.hasName(name))
				return comp;
		}
		return null;
	}
	
	public final ASN1Component findComponent(int index) {
		if(index < 0)
			return null;
		Collection<ASN1Component> comps = getComponents();
		if(comps == null)
			return null;
		if(index >= comps.size())
			return null;
		Iterator<ASN1Component> it = comps.iterator();
		for(int i = 0;i < index;i++)
			it.next();
		return it.next();
	}

	public final void reset() {
		// Resets every component, whether set or not.
		for(ASN1Component component : this)
			component.reset();
	}
	
	public final Iterator<ASN1Component> iterator() {
		return getComponents().iterator();
	}
	
	public final boolean hasValue() {
		return hasValue(getComponents());
	}
	
	/**
	 * Every mandatory component must have a value or a default; with no mandatory components, at
	 * least one optional one must be present. Example: two optional components, none set gives
	 * false, one set gives true.
	 */
	public final static boolean hasValue(Collection<ASN1Component> components) {
		if((components == null) || (components.size() == 0))
			return false;
		boolean noOptionalValue = true;
		boolean hasRequiredComponent = false;
		for(ASN1Component component : components) {
			if(component.isOptional()) {
				// Once one present optional component is found, the flag stays false and later
				// optionals are not queried.
				if(noOptionalValue)
					noOptionalValue = !component.hasValue();
			}
			else {
				hasRequiredComponent = true;
				if(!component.hasValueOrDefault())
					return false;
			}
		}
		// Optional presence matters only when there are no mandatory components.
		return hasRequiredComponent ? true : !noOptionalValue;
	}

	@Override
	public final boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		// Any two instances of this base type with equal components compare equal, even different
		// subclasses.
		if(!(obj instanceof ASN1ConstructedStructuredObject))
			return false;
		ASN1ConstructedStructuredObject acso = (ASN1ConstructedStructuredObject)obj;
		return equal(getComponents(), acso.getComponents());
	}
}
