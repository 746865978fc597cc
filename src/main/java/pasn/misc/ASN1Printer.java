/*
 * Formats bytes as uppercase two-digit hex text. The array forms join the per-byte results, with
 * or without a separator, and return null for a null array and an empty string for an empty one.
 */
package pasn.misc;

public final class ASN1Printer
{
	
	public static String getHexValue(byte[] data, char separator)
	{
		// null => not set
		if(data == null)
		{
			return null;
		}
		// empty => no chars
		else if(data.length == 0)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		
		// The last byte is appended after the loop so the separator only falls between bytes, e.g.
		// {0x0A, 0xFF} with ':' gives 0A:FF.
		int max = data.length -1;
		
		for(int i = 0; i < max; i++)
		{
			sb.append(getHexValue(data[i]));
			sb.append(separator);
		}
		
		sb.append(getHexValue(data[max]));
		
		return sb.toString();
	}
	
	public static String getHexValue(byte[] data)
	{
		// null => not set
		if(data == null)
		{
			return null;
		}
		// empty => no chars
		else if(data.length == 0)
		{
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		
		for(byte d : data)
		{
			sb.append(getHexValue(d));
		}
		
		return sb.toString();
	}
	
	public static String getHexValue(byte data)
	{
		StringBuffer sb = new StringBuffer();
		
		// Masking with 0xFF maps negative bytes into 0..255, so (byte) 0xF4 prints as F4 rather
		// than a signed -c.
		String res = Integer.toString(data & 0xFF, 0x10);
		
		// like 0x04 value...
		if(res.length() == 1)
		{
			sb.append('0');
		}
		
		sb.append(res.toUpperCase());
		
		return sb.toString();
	}
}
