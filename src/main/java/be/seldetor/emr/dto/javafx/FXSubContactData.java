/*
 * Holds one picker choice: a contact, a sub-contact, or a default entry made by the no-argument
 * constructor. Equality and hash cover all three fields, so equal choices match in sets and maps.
 */
package be.seldetor.emr.dto.javafx;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class FXSubContactData
{
	private FXContact	contact;
	private FXSubContact	subContact;
	private boolean	isDefault;

	/**
	 * Instantiates a new SubContactData for current
	 */
	public FXSubContactData()
	{
		// Only this constructor sets isDefault; the other two leave it false and the unused
		// reference null.
		this.isDefault = true;
	}

	/**
	 * Instantiates a new SubContactData from a contact
	 */
	public FXSubContactData( final FXContact contact )
	{
		this.contact = contact;
	}

	/**
	 * Instantiates a new SubContactData from a subContact
	 */
	public FXSubContactData( final FXSubContact subContact )
	{
		this.subContact = subContact;
	}

	public boolean isContact()
	{
		// True only for instances built from a contact.
		return contact != null;
	}

	public FXContact getContact()
	{
		return contact;
	}

	public FXSubContact getSubContact()
	{
		return subContact;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (contact == null ? 0 : contact.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (isDefault ? 1231 : 1237);
		result = prime * result + (subContact == null ? 0 : subContact.hashCode());
		return result;
	}

	@Override
	public boolean equals( final Object obj )
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		FXSubContactData other = (FXSubContactData) obj;
		// Compares contact and subContact by their own equals, consistent with hashCode.
		return new EqualsBuilder()
				.append( this.contact, other.contact )
				.append( this.isDefault, other.isDefault )
				.append( this.subContact, other.subContact )
				.isEquals();
	}
}
