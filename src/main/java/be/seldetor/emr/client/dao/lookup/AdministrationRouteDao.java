/*
 * Lookup DAO for administration routes that lists routes for a language and resolves a code to a
 * String in that language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;

import java.util.List;

public interface AdministrationRouteDao extends LookupEntityDao<AdministrationRoute> {
    List<AdministrationRoute> findAll(final Language language);

    String findByCode(final String code, final Language language);
}
