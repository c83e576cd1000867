/*
 * Contract for treatments as sub-contact items. It adds a lookup for the most recent treatment
 * matching a code type and an enrollment code group, and one for the current form of a given
 * treatment. It also adds a paged, status-filtered list for each patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface TreatmentService extends SubContactItemService<FXTreatment> {

  FXTreatment findMostRecentByCodes(final FXPatient patient, final String codeType, final EnrollmentCodeToThesaurusCodes codeGroup);

  FXTreatment findCurrent(final FXPatient patient, FXTreatment treatment);

  /**
   * Paging here uses PaginatedStsRequest rather than PaginatedRequest.
   */
  List<FXTreatment> findByPatient(FXPatient patient, StatusType statusType, PaginatedStsRequest paginatedRequest);

}
