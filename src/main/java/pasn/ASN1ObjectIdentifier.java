package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.misc.ASN1IdentifierValue;

/**
 * Represents an ASN.1 <code>OBJECTIDENTIFIER</code> value.
 */
public class ASN1ObjectIdentifier extends ASN1Identifier {
	
	/**
	 * These constants are declared here because ZERO in ASN1Identifier is private.
	 */
	private static final Long ZERO = Long.valueOf(0L);
	private static final Long TWO = Long.valueOf(2L);
	private static final Long THIRTY_NINE = Long.valueOf(39L);

	/**
	 * Constructs an <code>ASN1ObjectIdentifier</code> object with its tag.
	 */
	public ASN1ObjectIdentifier() {
		super(6);
	}
	
	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "OBJECT IDENTIFIER";
	}

	
	/**
	 * Validates the value relatively to the constraints of the object.
	 * @param value the value to validate
	 * @exception ASN1ConstraintException if the value does not fulfil the constraints
	 */
	public final void validateConstraints(ASN1IdentifierValue value) throws ASN1ConstraintException {
		if (value == null) {
			return;
		}
		Long[] val = value.getValue();
		if (val == null) {
			return;
		}

		// Size is checked first, then emptiness and negative arcs, then the ranges of the first
		// two arcs. check relies on the earlier steps having rejected short or empty arrays.
		checkLength(val);
		if (!(checkValue(val))) {
			throw new ASN1ConstraintException("Invalid OBJECT IDENTIFIER value");
		}
		if (!(check(val))) {
			throw new ASN1ConstraintException("Invalid OBJECT IDENTIFIER value");
		}
	}
	
	// at least two arcs, the first in 0..2 and, under 0 or 1, the second in 0..39
	private boolean check(Long[] value) {
		// For example, 1.2.840 and 2.999 pass, while 3.1, 1.40 and a single arc all fail.
		if (value.length < 2) {
			return false;
		}
		Long val = value[0];
		if ((val.compareTo(ZERO) < 0) || (val.compareTo(TWO) > 0)) {
			return false;
		}
		Long first = val;
		val = value[1];
		if ((val.compareTo(ZERO) < 0) || ((first.compareTo(TWO) < 0) && (val.compareTo(THIRTY_NINE) > 0))) {
			return false;
		}

		return true;
	}

}
