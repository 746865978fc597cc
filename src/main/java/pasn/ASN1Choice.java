/*
 * Represents a CHOICE whose alternatives are the components from getComponents(). The chosen
 * alternative is the first component that reports a value, found by iterating in order on every
 * call, and the name, toString and default comparison all rely on this lookup. Decoding hands a
 * decoded object to the first component it refers to.
 */
package pasn;

import java.util.Collection;
import java.util.Iterator;

import pasn.encoding.ASN1DecodedObject;
import pasn.encoding.ASN1MandatoryComponent;

public abstract class ASN1Choice extends ASN1Object implements ASN1ExplicitObject,
ASN1AlternativeObject
{
	/**
	 * The default is a whole component, compared by equals against the chosen one.
	 */
	private ASN1MandatoryComponent defaultValue = null;
	
	public ASN1Choice() {
		super(-1);
	}
	
	/**
	 * Reports the chosen alternative's name, or null when none is set.
	 */
	public final String getASN1Name() {
		ASN1MandatoryComponent comp = getInnerComponent();
		if(comp == null)
			return null;
		return comp.getASN1Name();
	}
	
	public final ASN1MandatoryComponent getInnerComponent() {
		// If several components hold values, the earliest in iteration order wins.
		for(ASN1MandatoryComponent component : this) {
			if(component.hasValue())
				return component;
		}
		return null;
	}
	
	public final void setDefaultValue(ASN1MandatoryComponent defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final boolean hasDefaultValue() {
		if(defaultValue != null)
			return true;
		return false;
	}

	public final boolean hasValue() {
		if(getInnerComponent() != null)
			return true;
		return false;
	}

	public final boolean hasValueOrDefault() {
		if((defaultValue == null) && (getInnerComponent() == null))
			return false;
		return true;
	}
	
	// (*)
	public final boolean isValueDefault() {
		if(defaultValue == null)
			return false;
		return defaultValue.equals(getInnerComponent());
	}
	
	
	public final ASN1MandatoryComponent findComponent(String name) {
		Collection<ASN1MandatoryComponent> comps = getComponents();
		if(comps == null)
			return null;
		for(ASN1MandatoryComponent comp : comps) {
			if(comp.hasName(name))
				return comp;
		}
		return null;
	}

	public final ASN1MandatoryComponent findComponent(int index) {
		if(index < 0)
			return null;
		Collection<ASN1MandatoryComponent> comps = getComponents();
		if(comps == null)
			return null;
		// Bounds are checked first so the iterator walk cannot run past the end: index 2 skips two
		// items and returns the third.
		if(index >= comps.size())
			return null;
		Iterator<ASN1MandatoryComponent> it = comps.iterator();
		for(int i = 0;i < index;i++)
			it.next();
		return it.next();
	}

	public final void reset() {
		// Resets every alternative, not only the chosen one.
		for(ASN1MandatoryComponent component : this)
			component.reset();
	}

	public final boolean refersTo(ASN1DecodedObject ado) {
		if(ado == null)
			return false;
		for(ASN1MandatoryComponent comp : this) {
			if(ado.refersTo(comp))
				return true;
		}
		return false;
	}

	public final boolean decode(ASN1DecodedObject ado) {
		if(ado == null)
			return false;
		// Only the first component the object refers to is tried, and any exception during
		// decoding is swallowed and reported as false.
		try {
			for(ASN1MandatoryComponent comp : this) {
				if(ado.refersTo(comp))
					return ado.decodeInto(comp);
			}
		} catch(Exception e) {
			// <Silent>
		}
		return false;
	}
	
	public final Iterator<ASN1MandatoryComponent> iterator() {
		// Unlike findComponent, this requires getComponents() to be non-null.
		return getComponents().iterator();
	}
	
	@Override
	public final String toString() {
		ASN1MandatoryComponent comp = getInnerComponent();
		if(comp == null)
			return null;
		ASN1GenericObject asn = comp.getInnerObject();
		return ((asn == null) ? null : asn.toString());
	}
}

//(*) In the case of the actually used component choice, default values deeply
//    in components (or whatever) are not taken into account.
