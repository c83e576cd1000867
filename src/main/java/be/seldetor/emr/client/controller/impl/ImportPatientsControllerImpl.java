/*
 * Drives the patient-import screen: it uploads files to a server-side import queue, shows the
 * queued patients page by page, and imports them one at a time through a verification controller
 * or all at once. A daemon timer repeatedly resets paging and reloads the list, but only while no
 * import runs and the list is scrolled to the top. During a verified import, patients flow from a
 * current batch, with one page prefetched as the next batch, into verifyPatient and then the
 * verification controller. That controller's ignore and imported callbacks pull the next patient.
 * A separate confirm-and-send action finalizes a calendar bulk import once the service reports it
 * is ready.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.ImportPatientsController;
import be.seldetor.emr.client.controller.ImportPatientsControllerListener;
import be.seldetor.emr.client.controller.ImportVerificationController;
import be.seldetor.emr.client.controller.ImportVerificationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HelenaProCalendarBulkImportService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportPatientsView;
import be.seldetor.emr.client.view.ImportPatientsViewListener;
import be.seldetor.emr.client.view.ImportStatusView;
import be.seldetor.emr.client.view.ImportStatusViewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchPatientRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class ImportPatientsControllerImpl extends ImportPatientsControllerBase<ImportPatientsControllerListener>
	implements ImportPatientsController, ImportPatientsViewListener, ImportVerificationControllerListener, ImportStatusViewListener {

	protected static final Logger LOG = Logger.getLogger(ImportPatientsControllerImpl.class.getName());

	/**
	 * Boolean.getBoolean reads a JVM system property, so this is true only when the property
	 * enableAdvancedOptions is set to "true" (case-insensitive). It is read once, at class load.
	 */
	private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");
	/**
	 * Period of the reload timer; setReloadTimerEnabled converts it, so 30 seconds becomes 30000
	 * milliseconds.
	 */
	private static final long RELOAD_INTERVAL = 30; // Seconds

	/** maximum size of one upload document */
	private static final long MAX_IMPORT_SIZE = 524288000;
	/**
	 * Limit applied instead of MAX_IMPORT_SIZE when the file extension is exactly "zip". Both
	 * limits are compared against File.length(), so they are byte counts.
	 */
	private static final long MAX_IMPORT_SIZE_ZIP = 10737418240L;

	protected final ImportPatientsView view;
	protected final ImportStatusView importStatusView;

	protected final ImportVerificationController importVerificationController;
	protected final AccessManager accessManager;

	/**
	 * Every patient loaded so far across all pages, in load order. The verified import copies it
	 * as its first batch, and getPatientInList searches it by id.
	 */
	protected final List<FXSearchImportPatientResponseItem> patients = new ArrayList<>();

	private final AccessAttributes patientRecordAccessAttributes;
	/**
	 * Shared failure handler for every step of an import run. It clears importInProgress so the
	 * reload timer can refresh the list again, and it tells listeners the operation fell into
	 * offline mode before showing the error.
	 */
	private final CallResponse<Throwable> onFailureDuringImport;
	/**
	 * Files kept on the client, keyed by import-item id, which the upload service may fill.
	 * verifyPatient uses an entry, if the file still exists, instead of downloading the document
	 * again.
	 */
	private final Map<Long, File> inMemoryFileMap = new HashMap<>();
	private Timer reloadTimer;
	private FXImportPatientData model;
	/**
	 * Total queued count, fetched in refreshPatientsToImport. It is compared with
	 * numberOfPatientsVisited to spot the last patient and to end an import run.
	 */
	private long numberOfPatientsToImport;
	private long numberOfPatientsVisited;
	private List<FXSearchImportPatientResponseItem> currentPatientBatchToImport;
	/**
	 * Page fetched one step ahead of the batch being verified, so that when the current batch
	 * empties it can become the new current batch while another page loads.
	 */
	private List<FXSearchImportPatientResponseItem> nextPatientBatchToImport;
	private boolean importInProgress = false;
	private PaginatedSearchPatientRequest searchRequest;
	/**
	 * Whether the send-to-calendar action is shown. Once sendToHelenaProFinalized is true for this
	 * instance, the action is never offered again.
	 */
	private boolean sendToHelenaProVisible = false;
	private boolean sendToHelenaProFinalized = false;

	@Inject
	public ImportPatientsControllerImpl(final Injector injector,
		final LocalContext context,
		final Dialogs dialogs,
		final ImportPatientsView view,
		final ImportVerificationController importVerificationController,
		final ImportStatusView importStatusView,
		final AccessManager accessManager) {

		super(injector, context, dialogs, view);

		this.view = view;
		this.importStatusView = importStatusView;
		this.importVerificationController = importVerificationController;
		this.accessManager = accessManager;

		// Both verify options default to whether the user may read patient records in the
		// administrative patient domain.
		this.patientRecordAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
			.crudTypes(CRUDType.READ)
			.build();

		this.onFailureDuringImport = exception -> {
			this.listeners.forEach(ImportPatientsControllerListener::onOperationPerformedInOfflineMode);
			view.done();
			setImportInProgress(false);
			logException(exception, Level.SEVERE);
			this.dialogs.error(exception, view::done);
		};

		// Registers as listener of the main view, the status view and the verification controller,
		// so their callbacks (imported, ignored, aborted, clicks) arrive at the methods below.
		this.view.addListener(this);
		this.importStatusView.addListener(this);
		this.importVerificationController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		this.view.attach();
		// The model is built only on first activation, so options the user changed survive
		// deactivate and activate. refresh() is the path that replaces it.
		if (this.model == null) {
			final FXImportPatientData model = new FXImportPatientData();
			model.setVerifyPatientMatches(this.accessManager.hasAccess(this.patientRecordAccessAttributes));
			model.setVerifyPatientRecordDetails(this.accessManager.hasAccess(this.patientRecordAccessAttributes));
			model.setFullMerge(false);
			setModel(model);
		}
		// Keeps the send action hidden until a refresh finds the bulk import ready, unless it was
		// already finalized.
		if (!this.sendToHelenaProFinalized) {
			this.sendToHelenaProVisible = false;
			this.view.setSendToHelenaProVisible(false);
		}
		// Starts the reload timer with zero delay, so the list loads at once.
		loadPatientsToImport();
		if (ADVANCED_OPTIONS) {
			loadActiveCaregivers();
		}
		this.injector.getInstance(MatomoTrackingService.class).trackPatientImportOpened();
	}

	@Override
	public void onRequestMoreData() {
		this.view.showLoadingMask(I18NUtility.getMessage("application.message.loading"));

		this.doAsync(
			() -> this.injector.getInstance(PatientImportService.class).loadPatientsForImport(getSearchRequest()),
			patientResponse -> {
				// The search request filters the returned items and advances its own paging state.
				// Only the filtered items reach the patient list and the view.
				final List<FXSearchImportPatientResponseItem> filteredItems = this.searchRequest
					.updateWithSearchPatientResponseItems(patientResponse.getPatients());
				updatePatientsListWithNewSearchResults(filteredItems);
				this.view.addPatients(filteredItems);
				this.view.setQueuedPatientCount(patientResponse.getQueuedCount());
				if (this.view.needsMoreData()) {
					onRequestMoreData();
				}
				setViewDisable(false);
			},
			exception -> {
				setViewDisable(false);
				logException(exception, Level.WARNING);

				if (exception instanceof AccessDeniedException) {
					this.dialogs.messageKey("error.access.denied", null, this.context.getUserLanguage(), false, null);
				} else if (exception instanceof ConnectionException) {
					this.listeners.forEach((ImportPatientsControllerListener l) -> l.onOperationPerformedInOfflineMode());
				}
			});
	}

	@Override
	public void deactivate() {
		this.view.detach();
		super.deactivate();
		// The timer is cancelled so no background refresh touches a detached view.
		setReloadTimerEnabled(false);
	}

	@Override
	public void onUploadFilesToImport(final List<File> filesToUpload, final boolean skipAlreadyUploaded) {
		this.view.showLoadingMask(I18NUtility.getMessage("importpatients.uploading"));
		// The reload timer is stopped during the upload; it is restarted when the upload ends.
		setReloadTimerEnabled(false);

		// Options are read from the model before the background work starts, so later edits in the
		// view do not affect this upload.
		final FXImportPatientData model = getModel();
		boolean importAfterUpload = model.getImportAfterUpload();
		boolean addressBookOnly = model.getAddressBookOnly();
		boolean fullMerge = model.getFullMerge();
		FXUser importOwner = model.getImportOwner();

		// Filled by the background step and read by the success callback, which runs only after
		// that step has finished.
		List<File> failedImports = new ArrayList<>();
		this.doAsync(
			() -> {
				List<File> filesToImport = new ArrayList<>();
				List<String> filesSkipped = new ArrayList<>();
				List<String> alreadyImportedFiles = new ArrayList<>();
				if (skipAlreadyUploaded) {
					alreadyImportedFiles = this.injector.getInstance(PatientImportService.class).getAlreadyImportedFiles(importOwner);
				}
				for (File file : filesToUpload) {
					String filenameExtension = FilenameUtils.getExtension(file.getName());
					if (!skipAlreadyUploaded || !alreadyImportedFiles.contains(file.getName())) {
						if (this.context.isFeatureFlagEnabled("emrserver.patient.import.nouploadlimit") || file.length() <= getMaximumFileSize(filenameExtension)) {
							filesToImport.add(file);
						} else {
							LOG.log(Level.SEVERE, I18NUtility.getMessageFromParams("importPatients.fileTooLarge.message", file.length()));
							failedImports.add(file);
						}
					} else {
						filesSkipped.add(file.getName());
					}
				}

				// The upload service calls this once per file, and the calls advance the progress
				// bar.
				Runnable onProgress = inProgressRunnable(filesToImport, filesSkipped);
				return this.injector.getInstance(PatientImportService.class).uploadFilesToImportAsZip(filesToImport, this.inMemoryFileMap, onProgress, importAfterUpload, fullMerge, addressBookOnly, importOwner);
			},
			fileListStr -> {
				// An empty result string means the service reported no failed files. Only
				// oversized files, if any, are then reported. For a.pmf and b.zip, the inline
				// message lists "a.pmf, b.zip" and the popup shows one name per line.
				if (fileListStr.isEmpty()) {
					if (failedImports.isEmpty()) {
						this.view.showErrorMessage(null);
					} else {
						StringBuilder errorMessage = new StringBuilder();
						Iterator<File> it = failedImports.iterator();
						while (it.hasNext()) {
							final File file = it.next();
							errorMessage.append(file.getName());
							if (it.hasNext()) {
								errorMessage.append(", ");
							}
						}
						this.view.showErrorMessage(I18NUtility.getMessageFromParams("importPatients.filesnotimported", errorMessage.toString()));
						this.dialogs.message(
							I18NUtility.getMessageFromParams("importPatients.fileTooLarge.popup.message", errorMessage.toString().replaceAll(", ", "\n")),
							I18NUtility.getMessage("importPatients.fileTooLarge.popup.title"),
							false,
							result -> { /* Do nothing */ });
					}
				} else {
					// A non-empty result is the service's comma-separated list of files it did not
					// import; the log shows one name per line.
					LOG.log(Level.SEVERE, I18NUtility.getMessageFromParams("importPatients.filesnotimported", fileListStr.replaceAll(",", "\n")));
					this.view.showErrorMessage(I18NUtility.getMessageFromParams("importPatients.filesnotimported", fileListStr));
				}
				this.view.done();
				// The list is reloaded in every success case, so newly queued patients appear.
				loadPatientsToImport();
			},
			exception -> {
				if (exception instanceof UnsupportedOfflineException) {
					this.listeners.forEach(ImportPatientsControllerListener::onOperationPerformedInOfflineMode);
				}
				this.view.done();
				setReloadTimerEnabled(true);
				logException(exception, Level.SEVERE);
				this.dialogs.error(exception, this.view::done);
			});
	}

	/**
	 * Builds the progress callback. Each run shows the name of the file at the current index and
	 * sets progress to the index divided by the file count, before advancing. For 4 files,
	 * successive runs report 0, 0.25, 0.5 and 0.75.
	 */
	private Runnable inProgressRunnable(final List<File> filesToUpload, final List<String> filesSkipped) {
		final DoubleProperty progress = new SimpleDoubleProperty(0d);
		final double size = filesToUpload.size();
		Runnable onProgress = new Runnable() {
			private int current = 0;

			@Override
			public void run() {
				StringBuilder msgBuilder = new StringBuilder(I18NUtility.getMessage("importpatients.uploading") + " - " + filesToUpload.get(current).getName());
					
				if (CollectionUtils.isNotEmpty(filesSkipped)) {
					msgBuilder.append("\n").append("Skipped existing in upload: ").append(filesSkipped.size());
				}
				final double currentAsDouble = current++;
				progress.set(currentAsDouble / size);
				// The callback may run on an upload thread, so the view update is handed to
				// doSync.
				doSync(() -> {
					view.showLoadingMask(msgBuilder.toString());
					view.setLoadingMaskProgress(progress.get());
				});
			}
		};
		return onProgress;
	}

	@Override
	public void onImportClicked() {
		this.injector.getInstance(MatomoTrackingService.class).trackPatientImportExecuted();
		// Set first, so a timer tick during the run does not reload the list underneath the batch
		// logic.
		setImportInProgress(true);

		final FXImportPatientData model = getModel();
		final boolean addressBookOnly = model.getAddressBookOnly();
		final boolean fullMerge = model.getFullMerge();
		boolean verifyPatientMatches = model.getVerifyPatientMatches();
		boolean verifyPatientRecordDetails = model.getVerifyPatientRecordDetails();

		if (!verifyPatientMatches && !verifyPatientRecordDetails) {
			importAllPatientsWithoutVerification(fullMerge, addressBookOnly);
		} else {
			this.view.showLoadingMask(I18NUtility.getMessage("importpatients.importing"));
			this.view.showErrorMessage(null);

			// Resets the batch state and the visit counter, so a previous or aborted run does not
			// change the last-record and end-of-run checks.
			setCurrentPatientBatchToImport(null);
			this.nextPatientBatchToImport = null;
			this.numberOfPatientsVisited = 0;

			final PaginatedSearchPatientRequest searchPatientRequest = getSearchRequest();

			this.doAsync(
				() -> this.injector.getInstance(PatientImportService.class).loadPatientsForImport(searchPatientRequest),
				response -> {
					// The first batch is a copy of the patients already shown. The page fetched
					// here becomes nextPatientBatchToImport.
					final List<FXSearchImportPatientResponseItem> newCurrentPatientBatchToImport = new ArrayList<>(this.patients);
					setCurrentPatientBatchToImport(newCurrentPatientBatchToImport);

					this.nextPatientBatchToImport = searchPatientRequest.updateWithSearchPatientResponseItems(response.getPatients());
					updatePatientsListWithNewSearchResults(this.nextPatientBatchToImport);
					this.view.addPatients(this.nextPatientBatchToImport);

					// An empty list ends the run at once.
					if (!newCurrentPatientBatchToImport.isEmpty()) {
						verifyPatient(newCurrentPatientBatchToImport.get(0), fullMerge, addressBookOnly);
					} else {
						setImportInProgress(false);
						this.view.done();
					}
				},
				this.onFailureDuringImport);
		}
	}

	@Override
	public void onDownloadContent(final FXSearchImportPatientResponseItem item,
		final File directory) {

		this.doAsync(
			() -> {
				final InputStream documentContent = this.injector.getInstance(PatientImportService.class).findDocument(item.getId());
				final String timestamp = DateTimeUtils.toExportTimestamp(new Date());
				final String extension = FilenameUtils.getExtension(item.getImportFileName());
				final String filename = "%s_%s_%s.%s".formatted(item.getLastName(), item.getFirstName(), timestamp, extension);
				final File file = new File(directory, filename);
				LOG.log(Level.FINE, "Downloading content of document %d to %s".formatted(item.getId(), file.getAbsolutePath()));
				FileUtils.copyInputStreamToFile(documentContent, file);
				return null;
			},
			(Object ignored) -> {
				// Nothing to do
			},
			exception -> {
				LOG.log(Level.WARNING, "Error while downloading content: ", exception);
				this.dialogs.error(exception, () -> {
					// Empty callback
				});
			});
	}

	@Override
	public void onUploadContent(final FXSearchImportPatientResponseItem item,
		final File file) {

		this.doAsync(
			() -> {
				this.injector.getInstance(PatientImportService.class).update(item.getId(), file);
				return null;
			},
			(Object ignored) -> loadPatientsToImport(),
			exception -> {
				LOG.log(Level.WARNING, "Error while uploading content: ", exception);
				this.dialogs.error(exception, () -> {
				});
			});
	}

	@Override
	public void onDeletePatientFromImportClicked(final FXSearchImportPatientResponseItem patient) {
		this.dialogs.message(
			I18NUtility.getMessage("importPatients.remove.confirmation"),
			"",
			true,
			value -> {
				if (value == Dialogs.DialogResult.OK) {
					this.doAsync(
						() -> {
							this.injector.getInstance(PatientImportService.class).deletePatientFromImporting(patient);
							return null;
						},
						(Object ignored) -> loadPatientsToImport(),
						exception -> {
							this.listeners.forEach(ImportPatientsControllerListener::onOperationPerformedInOfflineMode);
							this.view.done();
						});
				} else {
					this.view.done();
				}
			});
	}

	@Override
	public void onDeleteAllPatientsFromImportClicked() {
		this.dialogs.message(
			I18NUtility.getMessage("importPatients.removeAll.confirmation"),
			"",
			true,
			value -> {
				if (value == Dialogs.DialogResult.OK) {
					// The view stays disabled during the delete-all call and is re-enabled on
					// success and on failure alike.
					setViewDisable(true);
					this.doAsync(
						() -> {
							this.injector.getInstance(PatientImportService.class).deleteAllPatientsFromImporting();
							return null;
						},
						(Object ignored) -> {
							setViewDisable(false);
							loadPatientsToImport();
						},
						exception -> {
							setViewDisable(false);
							this.listeners.forEach(ImportPatientsControllerListener::onOperationPerformedInOfflineMode);
						});
				} else {
					this.view.done();
				}
			});
	}

	@Override
	public void onImportAborted() {
		setImportInProgress(false);
		this.importVerificationController.setModel(null);
		this.importVerificationController.deactivate();
		loadPatientsToImport();
	}

	@Override
	public void onPatientIgnored(final FXSearchImportPatientResponseItem patient) {
		importNexPatient(patient);
	}

	@Override
	public void onPatientImported(final FXSearchImportPatientResponseItem patient) {

		final FXSearchImportPatientResponseItem patientInList = getPatientInList(patient);

		if (patientInList != null) {
			removePatient(patientInList);
		}

		importNexPatient(patient);
	}

	@Override
	public void refresh() {
		final FXImportPatientData oldModel = getModel();

		final FXImportPatientData model = new FXImportPatientData();
		model.setVerifyPatientMatches(this.accessManager.hasAccess(this.patientRecordAccessAttributes));
		model.setVerifyPatientRecordDetails(this.accessManager.hasAccess(this.patientRecordAccessAttributes));

		model.setImportOwner(oldModel != null ? oldModel.getImportOwner() : null);

		setModel(model);
		loadPatientsToImport();
	}

	@Override
	public void onImportStatusClicked(final FXSearchImportPatientResponseItem patient) {

		this.importStatusView.setModel(patient);
		this.importStatusView.attach();
		view.done();
	}

	@Override
	public void onImportStatusViewClose() {

		this.importStatusView.detach();
	}

	@Override
	public void onVerticalScrollChanged(final double value) {
		// Only poll for new data while the list is scrolled to the top
		setReloadTimerEnabled(value == 0.0);
	}

	public FXImportPatientData getModel() {
		return this.model;
	}

	public void setModel(final FXImportPatientData model) {
		this.model = model;
		this.view.setModel(model);
	}

	/**
	 * Resets paging to a fresh request and replaces the whole list with the first page. The queued
	 * total is refreshed in the same background step.
	 */
	protected void refreshPatientsToImport() {
		setSearchRequest(new PaginatedSearchPatientRequest());

		this.doAsync(
			() -> {
				this.numberOfPatientsToImport = this.injector.getInstance(PatientImportService.class).getNumberOfPatientsForImport();
				return this.injector.getInstance(PatientImportService.class).loadPatientsForImport(getSearchRequest());
			},
			patientResponse -> {
				setViewDisable(false);
				// Cleared only on success, so a failed refresh keeps the last list shown.
				this.patients.clear();
				final List<FXSearchImportPatientResponseItem> filteredItems = this.searchRequest
					.updateWithSearchPatientResponseItems(patientResponse.getPatients());
				updatePatientsListWithNewSearchResults(filteredItems);
				this.view.setPatients(filteredItems);
				this.view.setQueuedPatientCount(patientResponse.getQueuedCount());
				if (this.view.needsMoreData()) {
					onRequestMoreData();
				}
				// Re-check visibility in case finalizing became possible
				refreshSendToHelenaProVisibility();
			},
			exception -> {
				setViewDisable(false);
				// The timer is stopped on failure, so errors do not repeat every interval.
				// loadPatientsToImport or scrolling to the top starts it again.
				setReloadTimerEnabled(false);
				logException(exception, Level.WARNING);
				if (exception instanceof AccessDeniedException) {
					this.dialogs.messageKey("error.access.denied", null, this.context.getUserLanguage(), false, null);
				} else if (exception instanceof ConnectionException) {
					this.listeners.forEach((ImportPatientsControllerListener l) -> l.onOperationPerformedInOfflineMode());
				}
			});
	}

	/**
	 * Asks the calendar bulk-import service whether it can be finalized. This happens only for
	 * physio tenants with the feature flag on, and only while the action is neither shown nor
	 * finalized.
	 */
	private void refreshSendToHelenaProVisibility() {
		if (this.sendToHelenaProFinalized || this.sendToHelenaProVisible) {
			return;
		}
		if (!this.context.isPhysioTenant() || !this.context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
			return;
		}
		this.doAsync(
			() -> this.injector.getInstance(HelenaProCalendarBulkImportService.class).isReadyToFinalize(),
			ready -> {
				// Finalized is checked again because a send may have finished while the readiness
				// check ran.
				if (ready && !this.sendToHelenaProFinalized) {
					this.sendToHelenaProVisible = true;
					this.view.setSendToHelenaProVisible(true);
				}
			},
			exception -> logException(exception, Level.WARNING));
	}

	@Override
	public void onSendToHelenaProClicked() {
		this.dialogs.message(
			I18NUtility.getMessage("importPatients.sendToHelenaPro.confirmation"),
			"",
			true,
			value -> {
				if (value != Dialogs.DialogResult.OK) {
					this.view.done();
					return;
				}
				this.sendToHelenaProVisible = false;
				this.view.showLoadingMask(I18NUtility.getMessage("importPatients.sendToHelenaPro.sending"));
				this.doAsync(
					() -> this.injector.getInstance(HelenaProCalendarBulkImportService.class).finalizeBulkImport(),
					success -> {
						this.view.done();
						if (success) {
							this.sendToHelenaProFinalized = true;
							this.view.setSendToHelenaProVisible(false);
						} else {
							this.sendToHelenaProVisible = true;
							this.view.setSendToHelenaProVisible(true);
						}
						this.dialogs.message(
							I18NUtility.getMessage(success
								? "importPatients.sendToHelenaPro.success"
								: "importPatients.sendToHelenaPro.failed"),
							"",
							false,
							null);
					},
					exception -> {
						this.view.done();
						this.sendToHelenaProVisible = true;
						this.view.setSendToHelenaProVisible(true);
						logException(exception, Level.SEVERE);
						this.dialogs.error(exception, this.view::done);
					});
			});
	}

	protected PaginatedSearchPatientRequest getSearchRequest() {
		// Created lazily so paging callers always get a request; refreshPatientsToImport replaces
		// it to restart from the first page.
		if (this.searchRequest == null) {
			this.searchRequest = new PaginatedSearchPatientRequest();
		}
		return this.searchRequest;
	}

	protected void setSearchRequest(final PaginatedSearchPatientRequest searchRequest) {
		this.searchRequest = searchRequest;
	}

	protected List<FXSearchImportPatientResponseItem> getCurrentPatientBatchToImport() {
		return this.currentPatientBatchToImport;
	}

	protected void setCurrentPatientBatchToImport(final List<FXSearchImportPatientResponseItem> currentPatientBatchToImport) {
		this.currentPatientBatchToImport = currentPatientBatchToImport;
	}

	protected void setNumberOfPatientsToImport(final long numberOfPatientsToImport) {
		this.numberOfPatientsToImport = numberOfPatientsToImport;
	}

	/**
	 * Any running timer is cancelled before a new one is made, so at most one exists. The daemon
	 * thread does not keep the JVM alive, and the zero initial delay fires a refresh immediately.
	 */
	protected void setReloadTimerEnabled(final boolean enabled) {
		if (this.reloadTimer != null) {
			this.reloadTimer.cancel();
			this.reloadTimer = null;
		}
		if (enabled) {
			this.reloadTimer = new Timer("ImportPatientsController Reload Timer", true);
			this.reloadTimer.scheduleAtFixedRate(
				new TimerTask() {

					@Override
					public void run() {
						// TimerTask runs on the timer's own thread; doSync hands the check and
						// refresh back. The check is skipped while an import is in progress.
						doSync(() -> {
							if (!isImportInProgress()) {
								refreshPatientsToImport();
							}
						});
					}
				},
				0,
				TimeUnit.SECONDS.toMillis(RELOAD_INTERVAL));
		}
	}

	protected boolean isImportInProgress() {
		return this.importInProgress;
	}

	protected void setImportInProgress(final boolean importInProgress) {
		this.importInProgress = importInProgress;
	}

	/**
	 * A loading request is simply a timer restart, because its first tick runs
	 * refreshPatientsToImport at once.
	 */
	private void loadPatientsToImport() {
		this.view.showLoadingMask(I18NUtility.getMessage("application.message.loading"));
		setReloadTimerEnabled(true);
	}

	private void loadActiveCaregivers() {
		// Caregivers and physiotherapists are merged into one list for the view; this relies on
		// findCaregivers returning a list that accepts addAll.
		doAsync(
			() -> {
				UserService userService = this.injector.getInstance(UserService.class);
				List<FXUser> users = userService.findCaregivers();
				users.addAll(userService.findPhysiotherapists());

				return users;
			},
			this.view::setCaregivers);
	}

	private void updatePatientsListWithNewSearchResults(final List<FXSearchImportPatientResponseItem> newSearchResults) {

		// Besides extending the patient list, this prunes inMemoryFileMap for these results:
		// SUMEHR items never keep a cached file.
		if (CollectionUtils.isNotEmpty(newSearchResults)) {
			this.patients.addAll(newSearchResults);

			final List<Long> removeIdList = new ArrayList<>();

			for (FXSearchImportPatientResponseItem responseItem : newSearchResults) {
				Set<Long> keySet = this.inMemoryFileMap.keySet();
				if (!keySet.contains(responseItem.getId()) || DocumentType.SUMEHR.equals(responseItem.getType())) {
					removeIdList.add(responseItem.getId());
				}
			}

			// Drop in-memory files that are not kept for these results
			for (Long id : removeIdList) {
				this.inMemoryFileMap.remove(id);
			}
		}
	}

	/**
	 * Chooses, by document type, how the verification controller gets its data. File-based types
	 * use the cached file or download the document. SUMEHR and QUAROMEX open verification
	 * directly. Three types switch to a full import when record details are not verified.
	 */
	private void verifyPatient(final FXSearchImportPatientResponseItem patient,
		final boolean fullMerge, final boolean addressBookOnly) {
		final FXImportPatientData model = getModel();

		doAsync(
			() -> this.injector.getInstance(PatientImportService.class).verifyPatient(patient.getId(), model),
			patientObject -> {
				if (patientObject != null) {
					switch (patient.getType()) {
						case PMF:
						case PMF_PHYSIO:
						case GPSMF:
						case CORILUS_XML:
							final File file = this.inMemoryFileMap.get(patient.getId());
							if (file != null && file.exists()) {
								addPatientImportRecord(patientObject, file, this.context.getUserLanguage());
								activateAndSetModelToVerificationController(patientObject);
							} else {
								findDocument(patientObject);
							}
							break;
						case SUMEHR:
						case QUAROMEX:
							activateAndSetModelToVerificationController(patientObject);
							break;
						case PROGENDA:
						case IKPLUS:
						case TARIFICATION:
							if (model.getVerifyPatientRecordDetails()) {
								findDocument(patientObject);
							} else {
								// This ends the one-by-one run: the server imports all remaining
								// patients in one call.
								importAllPatientsWithoutVerification(fullMerge, addressBookOnly);
							}
							break;
						case IKPLUS_PATIENT:
							findDocument(patientObject);
							break;
						default:
							// Thrown inside the success callback; the import is left in progress.
							throw new IllegalArgumentException("Unsupported doctype : " + patient.getType());
					}
				} else {
					// A null result means the server has no document for this item; the dialog
					// then ends the run.
					documentNotFound();
				}
			},
			this.onFailureDuringImport);
	}

	private void documentNotFound() {
		this.dialogs.messageKey("importpatients.dialog.documentNotFound.message",
			"importpatients.dialog.documentNotFound.title", this.context.getUserLanguage(), false, result -> {
				setImportInProgress(false);
				this.view.done();
			});
	}

	private void findDocument(final FXSearchImportPatientResponseItem patient) {
		doAsync(
			() -> this.injector.getInstance(PatientImportService.class).findDocument(patient.getId()),
			inputStream -> {
				addPatientImportRecord(patient, inputStream, this.context.getUserLanguage());
				activateAndSetModelToVerificationController(patient);
			},
			this.onFailureDuringImport);
	}

	private void activateAndSetModelToVerificationController(final FXSearchImportPatientResponseItem patientObject) {
		// Deactivating first resets the verification controller before it receives the new
		// patient. The flag is set before the model.
		this.importVerificationController.deactivate();
		this.importVerificationController.activate();
		this.importVerificationController.setVerifyRecordDetailsFlag(getModel().getVerifyPatientRecordDetails());
		this.importVerificationController.setModel(patientObject);

		this.view.done();

		// The counter is zero-based. With 3 patients to import, the third opens when 2 patients
		// have been visited, which equals 3 - 1, so its screen shows the last-record buttons.
		if (this.numberOfPatientsVisited == this.numberOfPatientsToImport - 1) {
			// This is the last patient to import, show the last record buttons.
			this.importVerificationController.showLastRecordButtons();
		}
	}

	private void importAllPatientsWithoutVerification(final boolean fullMerge,
		final boolean addressBookOnly) {
		this.view.showLoadingMask(I18NUtility.getMessage("importpatients.importing"));
		this.view.showErrorMessage(null);

		this.doAsync(
			() -> {
				this.injector.getInstance(PatientImportService.class).importAllPatients(fullMerge, addressBookOnly);
				return null;
			},
			(Object ignored) -> {
				setImportInProgress(false);
				loadPatientsToImport();
			},
			this.onFailureDuringImport);
	}

	private FXSearchImportPatientResponseItem getPatientInList(final FXSearchImportPatientResponseItem patient) {
		for (FXSearchImportPatientResponseItem p : this.patients) {
			if (p.getId().equals(patient.getId())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Advances after a patient was imported or ignored. It drops the head of the current batch and
	 * counts the visit. The run ends once the visit count reaches the queued total; otherwise the
	 * next patient is verified, after loading another page if the batch is empty.
	 */
	private void importNexPatient(final FXSearchImportPatientResponseItem previousPatient) {
		final List<FXSearchImportPatientResponseItem> currentPatientBatchToImport = getCurrentPatientBatchToImport();
		assert previousPatient.getId().equals(currentPatientBatchToImport.get(0).getId());

		getCurrentPatientBatchToImport().remove(0);
		this.numberOfPatientsVisited++;

		if (this.numberOfPatientsVisited == this.numberOfPatientsToImport) {
			setImportInProgress(false);
			this.importVerificationController.setModel(null);
			this.importVerificationController.deactivate();
			loadPatientsToImport();
		} else {
			final Boolean fullMerge = getModel().getFullMerge();
			final Boolean addressBookOnly = getModel().getAddressBookOnly();

			if (CollectionUtils.isEmpty(currentPatientBatchToImport)) {
				PaginatedSearchPatientRequest searchPatientRequest = getSearchRequest();
				this.doAsync(
					() -> this.injector.getInstance(PatientImportService.class).loadPatientsForImport(searchPatientRequest),
					response -> {
						// The prefetched page becomes the current batch and the page just fetched
						// becomes the new look-ahead. The paging position therefore stays one page
						// ahead of the patient being verified.
						final List<FXSearchImportPatientResponseItem> newCurrentPatientBatchToImport = new ArrayList<>(this.nextPatientBatchToImport);
						setCurrentPatientBatchToImport(newCurrentPatientBatchToImport);

						this.nextPatientBatchToImport = searchPatientRequest
							.updateWithSearchPatientResponseItems(response.getPatients());

						updatePatientsListWithNewSearchResults(this.nextPatientBatchToImport);
						this.view.addPatients(this.nextPatientBatchToImport);

						if (!newCurrentPatientBatchToImport.isEmpty()) {
							// With 5 queued and pages of 2, for example, batches [1,2], [3,4] and
							// [5] are verified in turn, and the run ends when the visit count
							// reaches 5.
							verifyPatient(getCurrentPatientBatchToImport().get(0), fullMerge, addressBookOnly);
						} else {
							this.view.done();
						}
					},
					this.onFailureDuringImport);
			} else {
				verifyPatient(getCurrentPatientBatchToImport().get(0), fullMerge, addressBookOnly);
			}
		}
	}

	private void removePatient(final FXSearchImportPatientResponseItem patient) {
		// Also drops any cached file for this id, so a later verification cannot reuse it.
		this.patients.remove(patient);
		this.view.removePatient(patient);
		this.inMemoryFileMap.remove(patient.getId());
	}

	private long getMaximumFileSize(final String filenameExtension) {
		long result;
		// The comparison is exact and case-sensitive, so an extension of "ZIP" gets the smaller
		// limit.
		if ("zip".equals(filenameExtension)) {
			result = MAX_IMPORT_SIZE_ZIP;
		} else {
			result = MAX_IMPORT_SIZE;
		}
		return result;
	}
}
