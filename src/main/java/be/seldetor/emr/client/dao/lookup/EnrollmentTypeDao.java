/*
 * Lookup DAO for enrollment types: a search by code and language, fetches by code or by
 * description, and a list for each language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.EnrollmentType;

import java.util.List;

public interface EnrollmentTypeDao extends LookupEntityDao<EnrollmentType> {
    List<EnrollmentType> findEnrollmentTypes(String code, Language language);

    EnrollmentType getEnrollmentType(final String enrollmentTypeCode);

    /**
     * This overload takes a description and a language, so the one-argument and two-argument
     * getEnrollmentType forms key on different values.
     */
    EnrollmentType getEnrollmentType(final String description, final Language language);

    EnrollmentType findEnrollmentType(final String enrollmentTypeDescription);

    List<EnrollmentType> findAll(final Language language);
}
