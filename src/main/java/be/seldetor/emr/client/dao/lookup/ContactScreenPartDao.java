/*
 * Lookup DAO for contact screen parts, listed by the id of their contact screen.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.ContactScreenPart;

import java.util.List;

public interface  ContactScreenPartDao extends LookupEntityDao<ContactScreenPart> {

    List<ContactScreenPart> getContactScreenParts(Long contactScreenId);

    /**
     * Overload that also narrows the parts of that screen by gender.
     */
    List<ContactScreenPart> getContactScreenParts(Long contactScreenId, Gender gender);
}
