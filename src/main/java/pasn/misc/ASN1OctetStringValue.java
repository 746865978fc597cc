package pasn.misc;

public final class ASN1OctetStringValue implements Comparable<ASN1OctetStringValue>
{
	/**
	 * The array is stored and returned without copying, so changes are shared.
	 */
	private byte[] value;
	
	public ASN1OctetStringValue(byte[] value)
	{
		this.value = value;
	}
	
	public byte[] getValue()
	{
		return this.value;
	}
	
	public int size()
	{
		return this.value == null ? 0 : this.value.length;
	}
	
	public int compareTo(ASN1OctetStringValue o)
	{
		return compareTo(this.value, o == null ? null : o.value);
	}
	
	/**
	 * Octets are compared as unsigned values and the first difference decides; an array that is
	 * a prefix of the other comes first. A null array comes before any other, and two are equal.
	 */
	public static int compareTo(byte[] v1, byte[] v2)
	{
		if(v1 == null) return v2 == null ? 0 : -1;
		if(v2 == null) return 1;
		
		int length = Math.min(v1.length, v2.length);
		for(int i = 0; i < length; i++)
		{
			int diff = (v1[i] & 0xFF) - (v2[i] & 0xFF);
			if(diff != 0) return diff;
		}
		return v1.length - v2.length;
	}
	
	public boolean equals(Object o)
	{
		if(o == null) return false;
		if(!(o instanceof ASN1OctetStringValue)) return false;
		
		return compareTo(this.value, ((ASN1OctetStringValue) o).value) == 0;
	}
	
}
