/*
 * Lookup DAO for day periods that converts between descriptions and codes in a given language and
 * lists every description for a language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DayPeriod;

import java.util.List;

public interface DayPeriodDao extends LookupEntityDao<DayPeriod> {
    String findDayPeriodByDescription(final String description, final Language language);

    String findDayPeriodByCode(final String code, final Language language);

    List<String> findAllDescriptions(final Language language);
}
