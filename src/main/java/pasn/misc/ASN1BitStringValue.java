package pasn.misc;

import pasn.ASN1Resetable;

/**
 * Bit 0 is the most significant bit of octet 0 (mask 0x80), and bit 8 is 0x80 of octet 1.
 * unusedBits counts the padding bits at the low end of the last octet. It stays in 0..7, except
 * after reset().
 */
public final class ASN1BitStringValue implements ASN1Resetable
{	
	private static final byte[] bitMask = new byte[] 
      {(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};
	
	private static final byte[] bitMaskNeg = new byte[] 
      {(byte) 0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD, (byte) 0xFE};
	
	private byte[] value = null;
	private int unusedBits = 0;
	
	public ASN1BitStringValue()
	{
		super();	
	}
	
	public ASN1BitStringValue(byte[] value)
	{
		super();
		
		this.value = value;
		
		this.unusedBits = 0;
	}

	public ASN1BitStringValue(byte[] value, int unusedBits)
	{
		super();
		
		this.value = value;
		
		// A negative count becomes 0 and a larger one wraps, so 9 is stored as 1.
		this.unusedBits = unusedBits < 0 ? 0 : unusedBits % 8;
	}

	public int getUnusedBits()
	{
		return this.unusedBits;
	}

	public byte[] getValue()
	{
		return this.value;
	}
	
	public void setValue(byte[] value)
	{
		setValue(value, 0);
	}
	
	public void setValue(byte[] value, int unusedBits)
	{
		this.value = value;
		
		setUnusedBits(unusedBits);
	}
	
	/** set the value with list of boolean (bit.0 = true, bit.1 = false, etc.)
	*	example: {false, true, true, false} >>> 0110 (in binary)
	*/
	public void setValue(boolean[] value)
	{
		if(value == null || value.length == 0)
		{
			reset();
			return;
		}
		// getNbOctets also sets this.unusedBits, and the next line depends on that. For example,
		// 10 bits give size 2 and 6 unused bits.
		int size = getNbOctets(value.length);
		
		// all full octets, except a partially used last one
		int nbOctets = this.unusedBits == 0 ? size : size - 1;
		this.value = new byte[size];
		
		for(int i = 0; i < nbOctets; i++)
		{
			this.value[i] = 0;
			int offset = i * 8;
			for(int j = 0; j < 8; j++)
			{
				if(value[offset + j])
					this.value[i] |= bitMask[j];
			}
		}
		this.unusedBits = size * 8 - value.length;
		
		// Only the leading 8 - unusedBits bits of the last octet are filled; with 10 bits, that is
		// 2 bits of octet 1.
		if(unusedBits > 0)
		{
			int requiredBits = 8 - unusedBits;
			this.value[nbOctets] = 0;
			int offset = nbOctets * 8;
			for(int i = 0; i < requiredBits; i++)
			{
				if(value[offset + i])
					this.value[nbOctets] |= bitMask[i];
			}
		}
	}
	
	/**
	 * Returns the number of octets needed, nbBits / 8 rounded up, and stores the padding in
	 * this.unusedBits as a side effect. For 10 bits: (8 - 10 + 8) % 8 = 6 unused, size 2. For 16
	 * bits: 0 unused, size 2.
	 */
	private int getNbOctets(int nbBits)
	{
		int nbOctets = nbBits / 8;
		
		this.unusedBits = (8 - nbBits + nbOctets * 8) % 8;
		
		int size = this.unusedBits == 0 ? nbOctets : nbOctets + 1;
		
		return size;
	}
	
	/** add bits with a string of bits, for example "01100110"
	*/
	public void setValue(String value)
	{
		if(value == null || "".equals(value))
		{
			reset();
			return;
		}
		char[] v = value.toCharArray();
		
		boolean[] bits = new boolean[v.length];
		
		for(int i = 0; i < v.length; i++)
		{
			// Any character other than '0' counts as a set bit.
			bits[i] = (v[i] != '0');
		}
		setValue(bits);
	}
	
	public boolean setValue(boolean bitValue, int bitIndex)
	{
		// A negative index is rejected and the value is left unchanged.
		if(bitIndex < 0) 
			return false;
		
		// When bitIndex is past the end, the array grows so that bitIndex becomes the last bit,
		// and getNbOctets updates unusedBits to match. An index inside the current length keeps
		// the length.
		if(this.value == null)
		{
			// check number of octets required
			int nbOctets = getNbOctets(bitIndex + 1);
			
			this.value = new byte[nbOctets];
			
			// set all indices to a nul value (0)
			for(int i = 0; i < nbOctets; i++)
				this.value[i] = 0;
		}
		else if(bitIndex >= getNumberOfBits())
		{
			// check number of octets required
			int nbOctets = getNbOctets(bitIndex + 1);
			
			byte[] newValue = new byte[nbOctets];
			System.arraycopy(this.value, 0, newValue, 0, this.value.length);
			
			// set all missing indices indices to a nul value (0)
			for(int i = this.value.length; i < nbOctets; i++)
				newValue[i] = 0;
			
			this.value = newValue;
		}
		// get the index of the byte
		int octetIndex = bitIndex / 8;
		// get the index of the target bit in the current byte (0 => 7)
		int indexInOctet = bitIndex - octetIndex * 8;
		
		// Example: bit 10 is octet 1, position 2, mask 0x20.
		if(bitValue)
			this.value[octetIndex] |= bitMask[indexInOctet];
		else
			this.value[octetIndex] &= bitMaskNeg[indexInOctet];
		
		return true;
	}
	
	public int getNumberOfBits()
	{
		return this.value == null ? 0 : this.value.length * 8 - this.unusedBits;
	}
	
	public int getNumberOfOctets()
	{
		return this.value == null ? 0 : this.value.length;
	}
	
	public void setUnusedBits(int unusedBits)
	{
		this.unusedBits = unusedBits > -1 ? unusedBits % 8 : 0;
	}
	
	public boolean isBitSet(int bitIndex)
	{
		// Out-of-range indices read as unset, so isBitReset returns true for them.
		if(!hasBitValue(bitIndex))
			return false;
		
		// get the index of the byte
		int octetIndex = bitIndex / 8;
		// get the index of the target bit in the current byte (0 => 7)
		int indexInOctet = bitIndex - octetIndex * 8;
		
		if((this.value[octetIndex] & bitMask[indexInOctet]) != 0)
			return true;

		return false;
	}
	
	public boolean isBitReset(int bitIndex)
	{
		return !isBitSet(bitIndex);
	}
	
	public boolean hasBitValue(int bitIndex)
	{
		if(this.value == null)
			return false;
			
		if(bitIndex > -1 && bitIndex < getNumberOfBits())
			return true;
		
		return false;
	}
	
	public void reset()
	{
		this.unusedBits = -1;
		this.value = null;
	}
	
	public boolean equals(Object o)
	{
		if(o == null) return false;
		if(!(o instanceof ASN1BitStringValue)) return false;
		
		ASN1BitStringValue obj = (ASN1BitStringValue) o;
		
		if(obj.unusedBits == this.unusedBits && ASN1OctetStringValue.compareTo(this.value, obj.value) == 0)
			return true;
		
		return false;
	}
	
	public String toString()
	{
		// not set
		if(this.value == null) return null;
		
		// Full octets print all 8 bits, and the last prints only 8 - unusedBits. For example,
		// {0x60} with 4 unused bits gives "0110".
		StringBuffer sb = new StringBuffer();
		
		// index of the last significant byte
		int max = this.unusedBits == 0 ? this.value.length : this.value.length - 1;
		
		// value
		for(int i = 0; i < max; i++)
		{
			sb.append(printBits(this.value[i]));
		}
		if(this.unusedBits > 0)
			sb.append(printBits(this.value[max], 8 - this.unusedBits));
		
		return sb.toString();
	}
	
	private String printBits(byte val)
	{
		return printBits(val, 8);
	}
	
	private String printBits(byte val, int nbBits)
	{
		String res = "";
		for(int i = 0; i < nbBits; i++)
		{
			// Prints from the most significant bit down, matching the bit numbering.
			res += (((val & bitMask[i])) == 0 ? "0" : "1");
		}
		return res;
	}
	
}
