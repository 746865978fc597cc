package pasn;

import java.util.StringTokenizer;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1IdentifierValue;

/**
 * Represents an ASN.1 identifier value (e.g. <code>OBJECTIDENTIFIER</code>, 
 * <code>RELATIVE-OID</code>...).
 * The type of the identifier is assigned in the subclasses.
 */
public abstract class ASN1Identifier extends ASN1SimpleObject<ASN1IdentifierValue> {
	
	private static final Long ZERO = Long.valueOf(0L);
	/**
	 * Defaults of 0 and -1 leave both size constraints switched off.
	 */
	private int minSize = 0;
	private int maxSize = -1;

	/**
	 * Public constructor that inits the type of the identifier.
	 * @param type the type of the identifier
	 */
	public ASN1Identifier(int type) {
		super(type);
	}

	/**
	 * Modifies the minimum size for the identifier value.
	 * When the <code>min</code> parameter is lower than, or equal to 0, 
	 * the validation of minimum constraint is not used.
	 * @param min the minimum size
	 */
	public final void setMinimumSize(int min) {
		// no constraint if min <= 0, but we do not return
		minSize = min;
	}

	/**
	 * Returns the minimum size required for the identifier value.
	 * @return the minimum size required for the identifier value
	 */
	public final int getMinimumSize() {
		return minSize;
	}

	/**
	 * Modifies the maximum size for the identifier value.
	 * When the <code>max</code> parameter is lower than 0, the validation 
	 * of maximum constraint is not used.
	 * @param max the maximum size
	 */
	public final void setMaximumSize(int max) {
		// no constraint if max < 0, but we do not return
		maxSize = max;
	}

	/**
	 * Returns the maximum size allowed for the identifier value.
	 * @return the maximum size allowed for the identifier value
	 */
	public final int getMaximumSize() {
		return maxSize;
	}
	
	/**
	 * Assigns a value to the identifier.
	 * If the argument is <code>null</code>, any former value is erased.
	 * The default value is not impacted.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setValue(int[] value) throws ASN1ConstraintException {
		if (value == null) {
			this.value = null;
			return;
		}
		// Each int is widened to Long. Negative components are not rejected here and are left to
		// the validation done by setValue.
		Long[] components = new Long[value.length];
		int i = 0;
		for (int v : value) {
			components[i] = Long.valueOf(v);
			i++;
		}
		setValue(new ASN1IdentifierValue(components));
	}
	
	/**
	 * Checks the content of the value.
	 * @param value the value to check
	 * @return <code>true</code> if the value is not empty and has no negative component
	 */
	protected boolean checkValue(Long[] value) {
		// An empty identifier has no arcs and is refused like null. A negative arc also fails.
		if ((value == null) || (value.length == 0)) {
			return false;
		}
		for (Long val : value) {
			if (val.compareTo(ZERO) < 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Assigns a value to the object.
	 * It should be a string of digits separated by "." (dot) : "digit.digit...".
	 * The default value is not impacted.
	 * <code>ASN1ConstraintException</code> can be thrown if the value does not 
	 * fulfil the constraints.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void setValue(String value) throws ASN1ConstraintException {
		Long[] val = parseValue(value);
		setValue(new ASN1IdentifierValue(val));
	}
	
	/**
	 * Assigns a default value to the object.
	 * It should be a string of digits separated by "." (dot) : "digit.digit...".
	 * <code>ASN1ConstraintException</code> can be thrown if the value does not 
	 * fulfil the constraints.
	 * @param value the value to set
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 * @see ASN1Identifier#setValue(String)
	 */
	public final void setDefaultValue(String value) throws ASN1ConstraintException {
		Long[] val = parseValue(value);
		setDefaultValue(new ASN1IdentifierValue(val));
	}
	/**
	 * Checks the string value and returns an array of longs.
	 * @param value the value to check and parse
	 * @return an array of longs representing the value, or <code>null</code> for a null or empty string
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	private Long[] parseValue(String value) throws ASN1ConstraintException {
		// Null or empty text gives null, and that null array is still wrapped into a new value.
		if ((value == null) || value.equals("")) {
			return null;
		}
		String current = null;
		// StringTokenizer drops empty tokens, so "1..2" and ".1.2." both parse as 1.2. Zero
		// components happens only for text made of dots, such as "...".
		StringTokenizer st = new StringTokenizer(value, ".");
		int nbComponents = st.countTokens();
		if (nbComponents == 0) {
			throw new ASN1ConstraintException("Invalid number of Identifier components");
		}
		Long[] components = new Long[nbComponents];
		try {
			for (int i = 0; i < components.length; i++) {
				current = st.nextToken();
				// Long.valueOf accepts a leading sign, so "-1" reaches the negative check. Text
				// that is not a number, or is beyond the long range, throws NumberFormatException.
				Long val = Long.valueOf(current);
				if (val.compareTo(ZERO) < 0) {
					throw new ASN1ConstraintException("Negative Identifier value");
				}
				components[i] = val;
			}
		} catch (NumberFormatException e) {
			throw new ASN1ConstraintException("Invalid Identifier value");
		}
		return components;
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getStringValue() {
		return toString(value);
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getStringDefaultValue() {
		return toString(defaultValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean isValueDefault() {
		if ((value == null) || (defaultValue == null)) {
			return false;
		}
		Long[] v1 = value.getValue();
		Long[] v2 = defaultValue.getValue();
		if ((v1 == null) || (v2 == null)) {
			return false;
		}
		if (v1.length != v2.length) {
			return false;
		}
		for (int i = 0; i < v1.length; i++) {
			// Components are compared with equals rather than ==, because two Long objects holding
			// the same number need not be the same instance.
			if (!(v1[i] == null ? v2[i] == null : v1[i].equals(v2[i]))) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void reset() {
		value = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean hasValue() {
		if (value != null) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean hasDefaultValue() {
		if (defaultValue != null) {
			return true;
		}
		return false;
	}

	/**
	 * A null decoded value is ignored and leaves the current value untouched.
	 */
	public final void setDecodedValue(Object value) throws ASN1FormatException, ASN1ConstraintException {
		if (value == null) {
			return;
		}
		if (!(value instanceof ASN1IdentifierValue)) {
			throw new ASN1FormatException("Invalid decoded value type");
		}
		setValue((ASN1IdentifierValue) value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		if (value == null) {
			// With no value set, the default value is printed instead.
			return (defaultValue == null) ? null : toString(defaultValue);
		}
		return toString(value);
	}
	
	private String toString(ASN1IdentifierValue value) {
		if (value == null) {
			return null;
		}
		Long[] val = value.getValue();
		if (val == null) {
			return null;
		}
		// Components are joined with dots, so {1, 2, 840} gives "1.2.840".
		int nb = val.length - 1;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nb; i++) {
			sb.append(val[i].toString() + ".");	
		}
		sb.append(val[nb].toString());
		return sb.toString();
	}
	
	protected void checkLength(Long[] value) throws ASN1ConstraintException {
		// A minimum of 0 or less is never checked. The maximum applies only when it is 0 or more
		// and not below the minimum. For example, with min 3 and max 2 the maximum is ignored.
		if ((minSize > 0) && (value.length < minSize)) {
			throw new ASN1ConstraintException("Identifier value length is less than minimum required");
		}
		if ((maxSize > -1) && (maxSize >= minSize) && (value.length > maxSize)) {
			throw new ASN1ConstraintException("Identifier value length is greater than maximum allowed");
		}
	}
	
}
