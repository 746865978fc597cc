/*
 * An ENUMERATED type whose allowed values are 0 and 1.
 */
package pasn;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Color ::= ENUMERATED { red(0), green(1) } */
public class Color extends ASN1Enumerated {
	public Color() {
		super();
	}

	public Color(long value) throws Exception {
		super(value);
	}

	/**
	 * Builds a new set on each call, holding exactly the two allowed values.
	 */
	public Set<BigInteger> getValues() {
		return new HashSet<BigInteger>(Arrays.asList(BigInteger.ZERO, BigInteger.ONE));
	}
}
