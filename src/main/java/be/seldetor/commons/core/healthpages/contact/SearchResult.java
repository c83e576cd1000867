/*
 * Carries a search's matched contacts and whether geographic distance ordered them.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.immutables.Domain;

import java.util.List;

@org.immutables.value.Value.Immutable
@Domain
public interface SearchResult {

  List<Contact> getContacts();

  boolean isSortedByGeoLocation();

}
