/*
 * Resolves a body part code to a String in the requested language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;

public interface BodyPartDao {
    String findByCode(final String code, final Language language);
}
