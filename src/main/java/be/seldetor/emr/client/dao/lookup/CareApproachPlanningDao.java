/*
 * Lookup DAO for care approach planning entries: one by title code with its code type and
 * language, one by a String id, or all entries linked to an enrollment type.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.EnrollmentType;

import java.util.List;

public interface CareApproachPlanningDao extends LookupEntityDao<CareApproachPlanning> {
    CareApproachPlanning findByTitleCode(String code, TitleCodeType type, Language language);

    CareApproachPlanning findById(String id);

    List<CareApproachPlanning> findByCareApproach(EnrollmentType enrollmentType);
}
