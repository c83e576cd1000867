/*
 * Declares the serializable view of an account: its account identifier, first and last name,
 * workspace role and locale, marked with the Domain annotation.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.account.WorkspaceRole;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.immutables.Domain;

import java.io.Serializable;
import java.util.Locale;

@Domain
public interface Account extends Serializable {

    AccountId getAccountId();

    String getFirstName();

    String getLastName();

    WorkspaceRole getWorkspaceRole();

    Locale getLocale();
}
