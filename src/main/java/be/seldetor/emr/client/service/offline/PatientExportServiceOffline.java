/*
 * Offline implementation of patient export that refuses every export, summary and capability
 * request with UnsupportedOfflineException. The bulk export and the sumehr push, exportPatients
 * and pushSumehr, attach a translated message looked up through I18NUtility under the key
 * validation.error.export.offline. The summary, capability and single-patient export calls throw
 * the exception with no message.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.io.NamedInputStream;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@ContextScoped
public class PatientExportServiceOffline extends ServiceBase implements PatientExportService {

	@Inject
	public PatientExportServiceOffline() {}

	@Override
	public void exportPatients(FXExportPatientRecordsRequest request, List<FXSearchPatientResponseItem> patients, File selectedDirectory,
							   FXUser exportUser) {
		// Throws before selectedDirectory is touched, so nothing is written there.
		throw new UnsupportedOfflineException(I18NUtility.getMessage("validation.error.export.offline"));
	}

	@Override
	public void pushSumehr(FXPatient patient, FXExportPatientRecordsRequest exportPatientRecordsRequest) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("validation.error.export.offline"));
	}

	@Override
	public InputStream getSummaryByDocumentType(FXPatient patient, DocumentType exportType) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public NamedInputStream getSummaryByDocumentType(FXPatient patient, FXExportPatientRecordsRequest model) {
		throw new UnsupportedOfflineException();
	}

	/**
	 * A caller asking whether a patient can be exported gets this exception, not false, and must
	 * handle it.
	 */
	@Override
	public boolean canBeExported(FXPatient patient, DocumentType exportType) {
		throw new UnsupportedOfflineException();
	}

	/**
	 * IOException is declared to match the interface, but this body never throws it.
	 */
	@Override
	public void exportPatient(FXExportPatientRecordsRequest request, Long id, File selectedDirectory, FXUser exportUser)
			throws IOException {
		throw new UnsupportedOfflineException();
	}

}
