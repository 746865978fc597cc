/*
 * Holds a date-time as separate year, month (1 to 12), day, hour, minute, second and millisecond
 * ints, plus a TimeZone and an ASN1TimeFormat, and renders it as text such as YYMMDDHHMMZ. Values
 * enter from a Calendar, a Date or explicit ints, the year cut to two digits when shortYear is
 * set. isValid, getTimeZone and getValue rebuild a Calendar through getDate, and toString picks a
 * layout from the format, adding seconds, milliseconds and either Z or the numeric zone offset.
 */
package pasn.misc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ASN1TimeValue
{
	/**
	 * These are the Calendar field numbers.
	 * getField returns milliseconds for any other number.
	 */
	public static final int YEAR = Calendar.YEAR;
	public static final int MONTH = Calendar.MONTH;
	public static final int DAY = Calendar.DAY_OF_MONTH;
	public static final int HOUR = Calendar.HOUR_OF_DAY;
	public static final int MINUTE = Calendar.MINUTE;
	public static final int SECOND = Calendar.SECOND;
	public static final int MILLISECOND = Calendar.MILLISECOND;
	
	private int year, month, day;
	private int hour, minute, second, milli;
	// default time zone
	private TimeZone tz = null;
	private ASN1TimeFormat tf = ASN1TimeFormat.FORMAT_0;
	/**
	 * Fixed at construction; decides whether getYear keeps two digits and whether the no-argument
	 * toString prints two or four.
	 */
	private boolean shortYear;
	
	public static final String DEFAULT_TIMEZONE = "GMT+0000";
	
	public ASN1TimeValue(boolean shortYear)
	{
		super();
		
		// Starts with every field zero and the zone at GMT+0000, so a new value reads as
		// uninitialized until a setter runs.
		reset();
		setTimeZone();
		this.shortYear = shortYear;
	}
	
	public boolean isValid()
	{
		return isValid(this.year, this.month, this.day, this.hour, this.minute, this.second, this.milli, this.tz);
	}
	
	public static boolean isValid(int year, int month, int day, int hour, int minute, int second, int milli, TimeZone tz)
	{
		// A short year is expanded first so it can match cal.get(YEAR); during a year 20xx, 24
		// becomes 2024.
		year = formatYear(year, tz);
		
		Calendar cal = getDate(year, month, day, hour, minute, second, milli, tz);
		
		// out-of-range values are normalized by the Calendar, so they no longer match
		if(cal.get(Calendar.YEAR) != year) return false;
		// Stored months run 1 to 12 while Calendar's start at 0, hence the +1 before comparing.
		if(cal.get(Calendar.MONTH)+1 != month) return false;
		if(cal.get(Calendar.DAY_OF_MONTH) != day) return false;
		if(cal.get(Calendar.HOUR_OF_DAY) != hour) return false;
		if(cal.get(Calendar.MINUTE) != minute ) return false;
		if(cal.get(Calendar.SECOND) != second) return false;
		if(cal.get(Calendar.MILLISECOND) != milli) return false;
		
		return true;
	}
	
	// shortyear management
	private static int formatYear(int year, TimeZone tz)
	{
		// Missing leading digits come from the current year in tz: during 2025, 7 gives 2027 and
		// 99 gives 2099, while 1999 is returned as is.
		String yearStr = String.valueOf(year);
		
		int yearLength = yearStr.length();
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		
		int currentYear = cal.get(Calendar.YEAR);
		
		String currentYearStr = String.valueOf(currentYear);
		int currentYearLength = currentYearStr.length();
		
		// fully filled
		if(yearLength >= currentYearLength) return year;
		
		// else, complete with the leading digits of the current year
		StringBuffer sb = new StringBuffer();
		
		sb.append(currentYearStr.substring(0, currentYearLength - yearLength));
		sb.append(yearStr);
		
		return Integer.parseInt(sb.toString());
	}
	
	public boolean isShortYear()
	{
		return this.shortYear;
	}
	
	public void setValue()
	{
		// Captures the current instant in the default zone; tz is not consulted.
		Calendar cal = Calendar.getInstance();
		
		setValue(cal);
	}
	
	public void setValue(Date value)
	{
		if(value == null)
		{
			reset();
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		
		setValue(cal);
	}
	
	public void setValue(Calendar value)
	{
		if(value == null)
		{
			reset();
			return;
		}
		
		// Fields are read in the Calendar's own zone and tz is left as it was; the year passes
		// through getYear, so with shortYear 2024 is stored as 24.
		this.year = getYear(value.get(Calendar.YEAR));
		this.month = value.get(Calendar.MONTH) + 1;
		this.day = value.get(Calendar.DAY_OF_MONTH);
		this.hour = value.get(Calendar.HOUR_OF_DAY);
		this.minute = value.get(Calendar.MINUTE);
		this.second = value.get(Calendar.SECOND);
		this.milli = value.get(Calendar.MILLISECOND);
	}
	
	private int getYear(int value)
	{
		// With shortYear only the last two digits survive, e.g. 2024 gives 24 and 2007 gives 7,
		// the lost leading zero being restored by getStringValue when printing.
		char[] val = String.valueOf(value).toCharArray();
		
		StringBuffer sb = new StringBuffer();
		
		if(this.shortYear)
		{
			if(val.length > 1)
			{
				sb.append(val[val.length - 2]);
				sb.append(val[val.length - 1]);
			}
			else
			{
				sb.append('0');
				sb.append(val[0]);
			}
			
			return Integer.parseInt(sb.toString());
		}
		// long year
		if(val.length > 4)
		{
			// only LSB
			int nb = val.length - 5;
			
			for(int i = nb; i < val.length; i++)
				sb.append(val[i]);
		}
		// have to add some "0" characters, before the year
		else
		{
			int nb = 4 - val.length;
			
			for(int i = nb; i < val.length; i++)
				sb.append('0');
			sb.append(val);
		}
		
		// For years of up to four digits the added zeros vanish in parseInt, so 2024 stays 2024
		// and 999 stays 999.
		return Integer.parseInt(sb.toString());
	}
	
	public void setTimeZone()
	{
		setTimeZone(DEFAULT_TIMEZONE);
	}
	
	/** the time zone, like "GMT+0000" (default) or "GMT-0230"
	 * 
	 * @param zone
	 */
	public void setTimeZone(String zone)
	{
		// TimeZone.getTimeZone yields GMT for an ID it cannot parse, so a bad string silently
		// means a zero offset.
		this.tz = TimeZone.getTimeZone(zone);
	}
	
	/**
	 * Month is expected as 1 to 12 and nothing is range-checked here; milli is reset to 0, so call
	 * setMillisecond afterwards when it matters.
	 */
	public void setValues(int year, int month, int day, int hour, int minute, int second)
	{
		this.year = getYear(year);
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.milli = 0;
	}
	
	public void setMillisecond(int milli)
	{
		this.milli = milli;
	}
	
	public boolean isInitialized()
	{
		// Any value that passes isValid has month and day of at least 1, so the all-zero state
		// left by reset is the one reported as unset.
		if(this.year == 0 && this.month == 0 && this.day == 0 && this.hour == 0 && this.minute == 0 && this.second == 0 && this.milli == 0)
			return false;
		
		return true;
	}
	
	public int getField(int timeField)
	{
		switch(timeField)
		{
			// Keys are the Calendar constants above, but MONTH answers 1 to 12 instead of
			// Calendar's zero-based month.
			case YEAR: return getYear();
			case MONTH: return getMonth();
			case DAY: return getDay();
			case HOUR: return getHour();
			case MINUTE: return getMinute();
			case SECOND: return getSecond();
			default: return getMillisecond();
		}
	}
	
	public int getYear()
	{
		return this.year;
	}
	
	public int getMonth()
	{
		return this.month;
	}
	
	public int getDay()
	{
		return this.day;
	}
	
	public int getHour()
	{
		return this.hour;
	}
	
	public int getMinute()
	{
		return this.minute;
	}
	
	public int getSecond()
	{
		return this.second;
	}
	
	public int getMillisecond()
	{
		return this.milli;
	}
	
	/** The zone as its offset at this value's time, like "GMT+02:00", whatever ID was set. */
	public String getTimeZone()
	{
		// The offset is taken at this value's own instant with the year expanded, so daylight
		// saving counts; -9000000 ms becomes -150 minutes and prints as GMT-02:30.
		Calendar cal = getDate(formatYear(this.year, this.tz), this.month, this.day, this.hour, this.minute, this.second, this.milli, this.tz);
		int offset = this.tz.getOffset(cal.getTimeInMillis()) / 60000;
		return String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60);
	}
	
	private String getTimeZoneValue()
	{
		// remove GMT value
		String zone = getTimeZone().substring(3);
		
		// the zone text uses "+02:00" instead of "+0200"
		int index = zone.indexOf(":");
		
		// After dropping GMT and the colon, GMT-02:30 becomes -0230, the suffix FORMAT_2, FORMAT_3
		// and FORMAT_5 append.
		if(index > 0)
		{
			StringBuffer sb = new StringBuffer();
			
			sb.append(zone.substring(0, index));
			sb.append(zone.substring(index+1,zone.length()));
			
			return sb.toString();
		}
		
		return zone;
	}
	
	public Calendar getValue()
	{
		return getDate(this.year, this.month, this.day, this.hour, this.minute, this.second, this.milli, this.tz);
	}
	
	private static Calendar getDate(int year, int month, int day, int hour, int minute, int second, int milli, TimeZone tz)
	{
		Calendar cal = Calendar.getInstance();
		// for the Calendar class, months start at 0 (january)
		cal.set(year, month - 1, day, hour, minute, second);
		// The six-field set keeps getInstance's current millisecond, so it has to be overwritten
		// here.
		cal.set(Calendar.MILLISECOND, milli);
		cal.setTimeZone(tz);
		
		return cal;
	}
	
	public void reset()
	{
		this.year = 0;
		this.month = 0;
		this.day = 0;
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
		this.milli = 0;
	}
	
	public void setTimeFormat(ASN1TimeFormat tf)
	{
		this.tf = tf;
	}
	
	public ASN1TimeFormat getTimeFormat()
	{
		return this.tf;
	}
	
	public ASN1TimeValue duplicate()
	{
		ASN1TimeValue tv = new ASN1TimeValue(this.shortYear);
		
		// The year runs through getYear again with the same shortYear, so a stored 24 or 7 comes
		// back unchanged; milli is set after because setValues zeroes it.
		tv.setValues(this.year, this.month, this.day, this.hour, this.minute, this.second);
		tv.setMillisecond(this.milli);
		// TimeZone is mutable, so the copy gets its own clone instead of sharing the zone object.
		tv.tz = (TimeZone) this.tz.clone();
		tv.tf = this.tf;
		
		return tv;
	}
	
	public boolean equals(Object obj)
	{
		if(obj == null) return false;
		if(!(obj instanceof ASN1TimeValue)) return false;
		
		ASN1TimeValue tv = (ASN1TimeValue) obj;
		
		// Only the seven time fields are compared; zone, format and shortYear play no part.
		if(this.year == tv.year && this.month == tv.month && this.day == tv.day && this.hour == tv.hour && this.minute == tv.minute && this.second == tv.second && this.milli == tv.milli)
			return true;
		
		return false;
	}
	
	public String toString()
	{
		ASN1TimeFormat format = this.tf == null ? ASN1TimeFormat.FORMAT_0 : this.tf;
		
		return toString(format, this.shortYear);
	}
	
	public String toString(ASN1TimeFormat format, boolean shortYear)
	{
		StringBuffer sb = new StringBuffer();
		
		// For 5 March 2024 09:07:04 with shortYear the root is 2403050907, giving 2403050907Z in
		// FORMAT_0 and 240305090704+0200 in FORMAT_3 under GMT+02:00.
		String value = getRootValue(shortYear);
		
		if(format == ASN1TimeFormat.FORMAT_1)
		{
			sb.append(value);
			// second is mandatory in this 'format' (so, second must be set...)
			sb.append(getStringValue(this.second));
			sb.append("Z");
		}
		else if(format == ASN1TimeFormat.FORMAT_2)
		{
			sb.append(value);
			sb.append(getTimeZoneValue());
		}
		else if(format == ASN1TimeFormat.FORMAT_3)
		{
			sb.append(value);
			sb.append(getStringValue(this.second));
			sb.append(getTimeZoneValue());
		}
		else if(format == ASN1TimeFormat.FORMAT_4)
		{
			sb.append(value);
			sb.append(getStringValue(this.second));
			sb.append(".");
			// Milliseconds are padded to three digits, so 45 prints as 045.
			sb.append(getStringValue(this.milli, 3));
			sb.append("Z");
		}
		else if(format == ASN1TimeFormat.FORMAT_5)
		{
			sb.append(value);
			sb.append(getStringValue(this.second));
			sb.append(".");
			sb.append(getStringValue(this.milli, 3));
			sb.append(getTimeZoneValue());
		}
		else
		{
			sb.append(value);
			sb.append("Z");
		}
		
		
		return sb.toString();
	}
	
	private String getRootValue(boolean shortYear)
	{
		// Trimming only shortens: a stored 2024 printed with two digits gives 24, but a stored 24
		// printed with four stays 24.
		int nbDigitsYear = shortYear ? 2 : 4;
		
		StringBuffer sb = new StringBuffer(5);
		
		sb.append(getYear(getStringValue(this.year), nbDigitsYear));
		sb.append(getStringValue(this.month));
		sb.append(getStringValue(this.day));
		sb.append(getStringValue(this.hour));
		sb.append(getStringValue(this.minute));
		
		return sb.toString();
	}
	
	private String getYear(String year, int nbDigitsYear)
	{
		if(nbDigitsYear < 1) return year;
		
		int remaining = year.length() - nbDigitsYear;
		
		return remaining < 1 ? year : year.substring(remaining);
		
	}
	
	private String getStringValue(int value)
	{
		return getStringValue(value, 2);
	}
	
	/**
	 * Values shorter than minSize get leading zeros, e.g. 7 becomes 07; longer ones, like 123 with
	 * minSize 2, come back whole.
	 */
	private String getStringValue(int value, int minSize)
	{
		// pad with leading zeroes if needed
		String val = String.valueOf(value);
		
		int length = val.length();
		
		if(length >= minSize) return val;
		
		StringBuffer sb = new StringBuffer();
		
		int nb = minSize - length;
		
		for(int i = 0; i < nb; i++)
			sb.append('0');
		
		sb.append(val);
		
		return sb.toString();
	}
	
}
