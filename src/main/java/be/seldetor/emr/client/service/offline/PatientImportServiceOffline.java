/*
 * Offline implementation of patient import in which uploading, listing, verifying, importing,
 * updating and deleting import documents all throw UnsupportedOfflineException. The one exception
 * is getAlreadyImportedFiles, which answers with an empty list so code that filters out already
 * imported files can still run. The class has no fields and no injected constructor, so every
 * instance behaves the same.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class PatientImportServiceOffline extends ServiceBase implements PatientImportService {

	/**
	 * None of the arguments are used. The onProgress callback is never run, and nothing is zipped
	 * or sent before the exception.
	 */
	@Override
	public String uploadFilesToImportAsZip(List<File> filesToUpload, Map<Long, File> inMemoryFileMap, Runnable onProgress,
										   boolean importAfterUpload, boolean fullMerge, boolean addressBookOnly, FXUser importOwner) {
		throw new UnsupportedOfflineException();
	}

	/**
	 * Returns an immutable empty list for any importOwner, including null. Adding to it throws
	 * UnsupportedOperationException.
	 */
	@Override
	public List<String> getAlreadyImportedFiles(FXUser importOwner) {
		return List.of();
	}

	@Override
	public FXSearchImportPatientResponseItem uploadFileToImport(File fileToUpload) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXSearchImportPatientResponse loadPatientsForImport(PaginatedRequest paginatedRequest) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public Long getNumberOfPatientsForImport() {
		// Throws rather than returning zero, so any count shown to the user must come from a
		// caller that handles the exception.
		throw new UnsupportedOfflineException();
	}

	@Override
	public void deletePatientFromImporting(FXSearchImportPatientResponseItem patient) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXSearchImportPatientResponseItem verifyPatient(Long documentId, FXImportPatientData model) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void importPatient(Long documentId, Long patientId, boolean fullMerge, boolean addressBookOnly) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void importPatient(Long documentId, Long patientId, FXImportPatientRecordsRequest request, boolean fullMerge,
							  boolean addressBookOnly) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public InputStream findDocument(Long id) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void deleteAllPatientsFromImporting() {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void importAllPatients(boolean fullMerge, boolean addressBookOnly) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void update(Long documentId, File file) {
		throw new UnsupportedOfflineException();
	}

}
