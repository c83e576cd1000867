/*
 * Lookup DAO for default care elements tied to care approaches, searchable by care approach,
 * title, ICPC-2, IBUI or ICD-10 code, or status.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DefaultCareElementForCareApproach;

import java.util.List;

public interface DefaultCareElementForCareApproachDao extends LookupEntityDao<DefaultCareElementForCareApproach> {
    List<DefaultCareElementForCareApproach> findAllByCareApproach(String careApproach);

    /**
     * Unlike findAllByCareApproach, this also takes a language and returns a single element
     * instead of a list.
     */
    DefaultCareElementForCareApproach findByCareApproach(String careApproach, Language language);

    List<DefaultCareElementForCareApproach> findByTitle(String title);

    List<DefaultCareElementForCareApproach> findByICPC2Code(String code);

    List<DefaultCareElementForCareApproach> findByIBUICode(String code);

    List<DefaultCareElementForCareApproach> findByICD10Code(String code);

    List<DefaultCareElementForCareApproach> findByStatus(String status);

}
