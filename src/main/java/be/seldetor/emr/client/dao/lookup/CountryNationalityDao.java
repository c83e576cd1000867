/*
 * Lookup DAO for country and nationality rows. It offers description lists for a language and
 * conversions between codes, descriptions and ISO2 codes, with separate methods for the
 * nationality side.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;

import java.util.List;

public interface CountryNationalityDao extends LookupEntityDao<CountryNationality> {
    List<CountryNationality> findAll(final Language language);

    List<String> findAllDescriptions(final Language language);

    String findDescription(final String code, final Language language);

    String findISO2Code(final String code, final Language language);

    /**
     * Looks up by ISO2 code without any language.
     */
    CountryNationality findByISO2Code(final String ISO2Code);

    List<String> findAllNationalityDescriptions(final Language language);

    String findNationalityDescription(final String code, final Language language);

    String findISO2CodeByNationality(final String nationalityCode, final Language language);

    /**
     * Takes only a description with no language, unlike the other description-based methods here.
     */
    CountryNationality findByDescription(final String description);
}
