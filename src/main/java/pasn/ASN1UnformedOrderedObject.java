/*
 * Holds a typed value and an optional default for an ASN.1 object that can be encoded as primitive
 * or constructed, along with minimum and maximum length settings. setValue and setDefaultValue
 * pass any non-null value through validateConstraints before storing it. setDecodedValue feeds a
 * decoder's untyped result into setValue. getValueOrDefault returns the value when hasValue is
 * true and the default otherwise. Equality looks only at the current values.
 */
package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;

public abstract class ASN1UnformedOrderedObject<T> extends ASN1Object implements ASN1PrimitiveOrConstructedObject<T> {
    private boolean primitive;
    private int minLength = 0;
    private int maxLength = -1;
    private int defaultConstructedLength = 0;

    protected T value = null;
    protected T defaultValue = null;

    public ASN1UnformedOrderedObject(int type, boolean primitive) {
        super(type);
        this.primitive = primitive;
    }

    public final void setPrimitive(boolean primitive) {
        this.primitive = primitive;
    }

    public final boolean isPrimitive() {
        return primitive;
    }

    public final void setMinimumLength(int minLength) {
        this.minLength = minLength;
    }

    public final int getMinimumLength() {
        return minLength;
    }

    public final void setMaximumLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final int getMaximumLength() {
        return maxLength;
    }

    public final void setValue(T value) throws ASN1ConstraintException {
        // Null skips validation, so setValue(null) always clears the value without any constraint
        // check.
        if(value != null) validateConstraints(value);
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
        // A null decoded value leaves the current value untouched, unlike setValue(null), which
        // clears it.
        if(value == null) return;
        try {
            // Because T is erased, the cast itself does no runtime check, so a ClassCastException
            // is only raised where the value is used as its concrete type, such as inside
            // validateConstraints.
            setValue((T) value);
        } catch(ClassCastException ccx) {
            throw new ASN1FormatException("Invalid decoded value type");
        }
    }

    public final void setDefaultValue(T value) throws ASN1ConstraintException {
        if(value != null) validateConstraints(value);
        defaultValue = value;
    }

    public final T getDefaultValue() {
        return defaultValue;
    }

    public final T getValueOrDefault() {
        return (hasValue()) ? value : defaultValue;
    }

    public final boolean hasValueOrDefault() {
        if(hasValue() || hasDefaultValue()) return true;
        return false;
    }

    public final int getDefaultConstructedLength() {
        return defaultConstructedLength;
    }

    public final void setDefaultConstructedLength(int defaultConstructedLength) {
        // Zero or negative input is stored as 0, so -3 becomes 0.
        this.defaultConstructedLength = (defaultConstructedLength < 1) ? 0 : defaultConstructedLength;
    }

    public final int getMaximumConstructedSize(int valueSize, int maxSize) {
        // With no positive maxSize, the default constructed length is used if it is set, else the
        // value size. For example, maxSize 0 with default 0 and valueSize 12 returns 12, and with
        // default 8 it returns 8.
        if(maxSize < 1) return (defaultConstructedLength > 0) ? defaultConstructedLength : valueSize;
        return maxSize;
    }

    public final boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj == this) return true;
        if(!(obj instanceof ASN1UnformedOrderedObject)) return false;

        // Any two instances of this class with equal values are equal, even across subclasses. Two
        // instances without values are also equal.
        return (hasValue()) ? getValue().equals((((ASN1UnformedOrderedObject<?>)obj).getValue())) : !((ASN1UnformedOrderedObject<?>)obj).hasValue();
    }
}
