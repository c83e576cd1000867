/*
 * The verified identity, address and photo read from one eID card.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.consumer.Address;
import be.fedict.commons.eid.consumer.Identity;

public class FullIdentity {

	private final Identity identity;
	private final Address address;
	private final byte[] photo;

	/**
	 * Stores the three references as given; no argument is checked, so any of them may be null.
	 */
	public FullIdentity(final Identity identity, final Address address, final byte[] photo) {
		this.identity = identity;
		this.address = address;
		this.photo = photo;
	}

	public Identity getIdentity() {
		return identity;
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * Returns the very array the constructor received, so a change to its bytes shows in this
	 * object too.
	 */
	public byte[] getPhoto() {
		return photo;
	}
}
