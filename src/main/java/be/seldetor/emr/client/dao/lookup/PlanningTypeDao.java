/*
 * Adds PlanningType lookup by code, plus per-language conversion from a code to its description
 * and back.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PlanningType;

public interface PlanningTypeDao extends LookupEntityDao<PlanningType> {
    PlanningType findByCode(final String code);
    String findDescription(String code, Language language);
    String findCode(String description, Language language);

}
