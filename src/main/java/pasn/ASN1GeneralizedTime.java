package pasn;

import pasn.error.ASN1ConstraintException;
import pasn.error.ASN1FormatException;
import pasn.misc.ASN1TimeFormat;
import pasn.misc.ASN1TimeValue;

/**
 * Represents an ASN.1 <code>GeneralizedTime</code> type.
 */
public class ASN1GeneralizedTime extends ASN1Time {

	/**
	 * Public constructor.
	 */
	public ASN1GeneralizedTime() {
		super(24, false);
	}

	/**
	 * Returns the ASN.1 name of the object.
	 * @return the ASN.1 name of the object
	 */
	@Override
	public final String getASN1Name() {
		return "GeneralizedTime";
	}

	/**
	 * Initializes the object with the values contained in the string passed in argument.
	 * Each supported format is tried in turn until one of them matches.
	 * @param v the value to set
	 * @exception ASN1FormatException if the string passed in argument does not correspond to
	 *                                a GeneralizedTime
	 */
	@Override
	public final void setValue(String v) throws ASN1FormatException, ASN1ConstraintException {
		// A fresh value replaces the old one first, so a failed parse never leaves the previous
		// time in place. Null or empty input stops here with an empty value and no exception.
		value = createValue();
		ASN1TimeValue currentValue = value;
		if ((v != null) && !"".equals(v)) {
			int length = v.length();
			// Formats are tried in order, and the first one that both parses and passes the
			// constraints wins. A constraint failure also moves on to the next format. Length 17
			// fits both parse2 and parse4; only the time zone or the '.' at index 14 tells them
			// apart.
			try {
				parse0(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			try {
				parse1(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			try {
				parse2(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			try {
				parse3(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			try {
				parse4(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			try {
				parse5(currentValue, v, length);
				validateConstraints(currentValue);
				return;
			} catch (Exception ex) {
			}
			
			throw new ASN1FormatException("Given value does not correspond to a generalized time");
		}
	}
	
	/**
	 * 13 characters: four-digit year, then month, day, hour and minute as two digits each, then
	 * 'Z'. Seconds are set to 0.
	 */
	private void parse0(ASN1TimeValue value, String v, int length) throws Exception {
		if (length != 13) {
			throw new Exception();
		}
		if (v.charAt(length - 1) != 'Z') {
			throw new Exception();
		}
		int year = Integer.parseInt(v.substring(0, 4));
		int month = Integer.parseInt(v.substring(4, 6));
		int day = Integer.parseInt(v.substring(6, 8));
		int hour = Integer.parseInt(v.substring(8, 10));
		int minute = Integer.parseInt(v.substring(10, 12));
		value.setValues(year, month, day, hour, minute, 0);
		
		setTimeFormat(ASN1TimeFormat.FORMAT_0);
	}

	/**
	 * Same as parse0 with two digits of seconds, so 15 characters.
	 */
	private void parse1(ASN1TimeValue value, String v, int length) throws Exception {
		if (length != 15) {
			throw new Exception();
		}
		if (v.charAt(length - 1) != 'Z') {
			throw new Exception();
		}
		int year = Integer.parseInt(v.substring(0, 4));
		int month = Integer.parseInt(v.substring(4, 6));
		int day = Integer.parseInt(v.substring(6, 8));
		int hour = Integer.parseInt(v.substring(8, 10));
		int minute = Integer.parseInt(v.substring(10, 12));
		int second = Integer.parseInt(v.substring(12, 14));
		value.setValues(year, month, day, hour, minute, second);
		
		setTimeFormat(ASN1TimeFormat.FORMAT_1);
	}

	private void parse2(ASN1TimeValue value, String v, int length) throws Exception {
		if (length != 17) {
			throw new Exception();
		}
		checkTimeZone(v, length);
		// The five-character offset after the minutes is swapped for 'Z' so parse0 can do the
		// checks. The offset is then kept as "GMT" followed by those five characters.
		parse0(value, v.substring(0, 12) + "Z", 13);
		value.setTimeZone("GMT" + v.substring(12, 17));
		
		setTimeFormat(ASN1TimeFormat.FORMAT_2);
	}

	private void parse3(ASN1TimeValue value, String v, int length) throws Exception {
		if (length != 19) {
			throw new Exception();
		}
		checkTimeZone(v, length);
		// The offset starts after the seconds, at index 14, and runs to the end (19 characters).
		parse1(value, v.substring(0, 14) + "Z", 15);
		value.setTimeZone("GMT" + v.substring(14, 19));
		
		setTimeFormat(ASN1TimeFormat.FORMAT_3);
	}

	private void parse4(ASN1TimeValue value, String v, int length) throws Exception {
		if ((length < 17) || (length > 19)) {
			throw new Exception();
		}
		// Index 14 exists because the length is at least 17. The '.' must follow the seconds.
		if (v.charAt(14) != '.') {
			throw new Exception();
		}
		if (v.charAt(length - 1) != 'Z') {
			throw new Exception();
		}
		parse1(value, v.substring(0, 14) + "Z", 15);
		// Between one and three fraction digits, from index 15 up to the last character, read as
		// a fraction of a second: .5 is 500 ms and .12 is 120 ms.
		int milli = Integer.parseInt((v.substring(15, length - 1) + "00").substring(0, 3));
		value.setMillisecond(milli);
		
		setTimeFormat(ASN1TimeFormat.FORMAT_4);
	}
	
	private void parse5(ASN1TimeValue value, String v, int length) throws Exception {
		if ((length < 21) || (length > 23)) {
			throw new Exception();
		}
		if (v.charAt(14) != '.') {
			throw new Exception();
		}
		checkTimeZone(v, length);
		parse1(value, v.substring(0, 14) + "Z", 15);
		// Length 21 to 23 is 14 digits, the '.', one to three fraction digits and a five-character
		// offset.
		int milli = Integer.parseInt((v.substring(15, length - 5) + "00").substring(0, 3));
		value.setMillisecond(milli);
		value.setTimeZone("GMT" + v.substring(length - 5, length));
		
		setTimeFormat(ASN1TimeFormat.FORMAT_5);
	}

}
