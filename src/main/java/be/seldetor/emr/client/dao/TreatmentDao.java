/*
 * Adds treatment lookups for a patient: by enrollment-code to thesaurus-code mappings, and a
 * status-filtered, paged list for an overview.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.Collection;
import java.util.List;

public interface TreatmentDao extends SubContactItemDao<FXTreatment> {

    static final String MEDIDOC_CODE = "medidocCode";

    List<FXTreatment> findByCodes(FXPatient patient, Collection<EnrollmentCodeToThesaurusCodes> codes);
    /**
     * Unlike the inherited paged overloads, this returns typed FXTreatment entries, not Object[]
     * rows.
     */
    List<FXTreatment> findByPatientForOverview(FXPatient subject, StatusType statusType, PaginatedRequest paginatedRequest, Integer maxResults);
}
