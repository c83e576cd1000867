/*
 * Lists a patient's record items as documents, filtered either by separate page, status, letter
 * type and keyword arguments or by one DocumentRequest.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.dto.request.DocumentRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface DocumentOverviewService {

	List<FXPatientRecordItem> findByPatient(FXPatient patient, PaginatedRequest pageRequest, DocumentStatus status, LetterType letterType, String keyword);

	/**
	 * Same search as the overload above, with its criteria bundled into a DocumentRequest instead
	 * of separate arguments.
	 */
	List<FXPatientRecordItem> findByPatient(FXPatient patient, DocumentRequest documentRequest);
}
