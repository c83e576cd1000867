/*
 * Lookup DAO for administration units: one unit by code and language, one by code alone, all units
 * for a set of codes in a language, or every unit for a language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationUnit;

import java.util.List;
import java.util.Set;

public interface AdministrationUnitDao extends LookupEntityDao<AdministrationUnit> {
    AdministrationUnit getAdministrationUnit(String code, Language language);

    AdministrationUnit findByCode(String name);

    List<AdministrationUnit> findAdministrationUnits(Set<String> codes, Language language);

    List<AdministrationUnit> findAll(Language language);
}
