/*
 * Lookup DAO for contact screens that adds one method listing them.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ContactScreen;

import java.util.List;

public interface ContactScreenDao extends LookupEntityDao<ContactScreen> {

    List<ContactScreen> getContactScreens();
}
