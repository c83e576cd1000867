/*
 * Read-only risk lookups for a patient: all risks, a page chosen by a PaginatedRiskRequest, or
 * only risks with a given StatusType. Unlike the record item services, it extends no CRUD
 * contract.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

import java.util.List;

public interface RiskService {
    List<FXRisk> find(FXPatient fxPatient);
    List<FXRisk> find(FXPatient fxPatient, PaginatedRiskRequest paginatedRiskRequest);
    List<FXRisk> findByStatus(FXPatient fxPatient, StatusType statusType);
}
