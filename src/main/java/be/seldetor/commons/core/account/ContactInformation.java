/*
 * Domain contact data of an account: a phone number and an email address, both plain strings.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.immutables.Domain;

@Domain
public interface ContactInformation {

    String getPhone();

    String getEmail();
}
