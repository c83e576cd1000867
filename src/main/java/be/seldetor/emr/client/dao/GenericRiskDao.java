/*
 * Generic DAO shared by risk sub-contact item types. It lists a patient's risks of type T by
 * status. It also returns raw Object[] rows for a patient, paged by a PaginatedRiskRequest and
 * capped by a limit, so callers must know the row layout.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

import java.util.List;

public interface GenericRiskDao<T extends FXRisk> extends SubContactItemDao<T> {

    List<T> findByStatus(final FXPatient patient, final StatusType vaccinStatus);

    List<Object[]> findByPatient(final FXPatient patient, final PaginatedRiskRequest paging, final Integer limit);
}
