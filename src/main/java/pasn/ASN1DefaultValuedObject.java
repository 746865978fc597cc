package pasn;

/**
 * ASN.1 objects with default value support
 */
public interface ASN1DefaultValuedObject {
	/**
	 * @return True if a default value was defined, else false.
	 */
	public boolean hasDefaultValue();
	
	/**
	 * @return True if a default or non-default value was set, else false.
	 */
	public boolean hasValueOrDefault();

	/**
	 * @return True if value is a default value, else false.
	 */
	public boolean isValueDefault();
}
