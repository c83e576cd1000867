/*
 * Lookup DAO for enrollment-code-to-thesaurus-code mappings, listed by an enrollment type string.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;

import java.util.List;

public interface EnrollmentCodeToThesaurusCodesDao extends LookupEntityDao<EnrollmentCodeToThesaurusCodes> {
    List<EnrollmentCodeToThesaurusCodes> findByEnrollmentType(final String enrollmentType);
}
