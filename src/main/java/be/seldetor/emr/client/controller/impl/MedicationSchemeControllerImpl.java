/*
 * Runs the medication scheme screen for one patient. On activation it registers as the view's
 * listener and loads the scheme in the background: it fetches the scheme, translates it, turns it
 * into display data with a visitor, and hands that data to the view. View events come back here to
 * print or open the scheme as a PDF, upload it to Helena, synchronise it with Vitalink, edit
 * entries and stop medications. The break-the-glass, medication-stop and invalid-scheme popups
 * report back through their listener interfaces. Each slow call runs through doAsync and brackets
 * the work with setViewDisable(true) and setViewDisable(false), and results reach this
 * controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BreakTheGlassPopupController;
import be.seldetor.emr.client.controller.BreakTheGlassPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationSchemeController;
import be.seldetor.emr.client.controller.MedicationSchemeControllerListener;
import be.seldetor.emr.client.controller.MedicationStopController;
import be.seldetor.emr.client.controller.MedicationStopControllerListener;
import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupController;
import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.MedicationSchemeService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationSchemeView;
import be.seldetor.emr.client.view.MedicationSchemeViewListener;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;
import be.seldetor.emr.dto.javafx.FXMedicationTypeSchemeData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.MedicationSchemeDataVisitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements the view's listener and the three popups' listener interfaces, so one instance
 * handles user actions from the screen and from every popup it opens.
 */
public class MedicationSchemeControllerImpl extends ControllerWithListenersImpl<MedicationSchemeControllerListener>
	implements MedicationSchemeController, MedicationSchemeViewListener, BreakTheGlassPopupControllerListener, MedicationStopControllerListener, VitalinkInvalidMedicationSchemePopupControllerListener
{
	private final MedicationSchemeView medicationSchemeView;
	private final BreakTheGlassPopupController breakTheGlassPopupController;
	private final VitalinkInvalidMedicationSchemePopupController vitalinkInvalidMedicationSchemePopupController;
	private final MedicationStopController medicationStopController;
	private final HostServicesDelegate hostServicesDelegate;
	/**
	 * Tracks which popup controller is currently shown. breakTheGlass and onMedicationStopEdit
	 * open popups through it, and activate and deactivate re-show and hide whichever one is
	 * current.
	 */
	private final ActiveControllerHelper activeControllerHelper;

	/**
	 * Pending-reload flag used by the boolean loadMedicationScheme overload. It starts true, so
	 * the first refreshMedications call made while active reloads even when given false.
	 */
	private boolean mustRefresh;
	/**
	 * Read and written only through getModel and setModel; loadMedicationScheme sends its result
	 * straight to the view and does not store it here.
	 */
	private FXMedicationSchemeData model;
	private FXPatient patient;
	private Language language;
	/**
	 * Report from the last Vitalink validation that failed, or null after a successful sync or
	 * forced push. It is redrawn on activate and handed to the rules popup.
	 */
	private MedicationSchemeValidationResult medicationSchemeValidationResult;

	@Inject
	public MedicationSchemeControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MedicationSchemeView medicationSchemeView,
			final BreakTheGlassPopupController breakTheGlassPopupController, final MedicationStopController medicationStopController, final HostServicesDelegate hostServicesDelegate,
			final VitalinkInvalidMedicationSchemePopupController vitalinkInvalidMedicationSchemePopupController)
	{
		super(injector, context, dialogs, medicationSchemeView);
		this.medicationSchemeView = medicationSchemeView;
		this.breakTheGlassPopupController = breakTheGlassPopupController;
		this.medicationStopController = medicationStopController;
		this.hostServicesDelegate = hostServicesDelegate;
		this.vitalinkInvalidMedicationSchemePopupController = vitalinkInvalidMedicationSchemePopupController;
		// Listener registration happens once, here, so popup callbacks reach this controller
		// whether or not it is active.
		this.breakTheGlassPopupController.addListener(this);
		this.medicationStopController.addListener(this);
		this.vitalinkInvalidMedicationSchemePopupController.addListener(this);
		setMustRefresh(true);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate()
	{
		super.activate();
		// Re-applies the controller's current disable flag to the view. deactivate passes false,
		// so a view that is about to go away is left enabled.
		updateViewDisable(isViewDisable());
		if (medicationSchemeValidationResult != null)
		{
			// A validation failure recorded while inactive is only shown now, because
			// setMedicationSchemeValidationResult updates the view only when active.
			medicationSchemeView.invalidVitalinkMedicationScheme(medicationSchemeValidationResult.printResult(context.getUserLanguage()));
		}
		medicationSchemeView.setLanguage(getLanguage());
		medicationSchemeView.addListener(this);
		medicationSchemeView.attach();
		medicationSchemeView.setBruSafeIntermedFlag(context.isRSWConfigured() || context.isRSBConfigured());
		// Reloads on every activation, whatever mustRefresh says. With no patient set the load
		// returns at once and the view keeps no model.
		loadMedicationScheme(getPatient());
		// Re-shows the popup that was open when the controller was last deactivated, if any.
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate()
	{
		activeControllerHelper.deactivateActiveController();
		// Undoes what activate set on the view, so a later activate with another patient starts
		// from an empty model, no warning, no language and the Brussels flag off.
		medicationSchemeView.detach();
		medicationSchemeView.invalidVitalinkMedicationScheme(null);
		medicationSchemeView.removeListener(this);
		medicationSchemeView.setModel(null);
		medicationSchemeView.setLanguage(null);
		medicationSchemeView.setBruSafeIntermedFlag(false);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
		// The stop controller gets the same patient, even null, so stop edits opened later refer
		// to the patient shown here.
		medicationStopController.setPatient(patient);
		if (patient != null)
		{
			// The language comes from the patient's record context. A null patient leaves the
			// previous language in place.
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	public Language getLanguage()
	{
		return language;
	}

	public void setLanguage(final Language language)
	{
		this.language = language;
		if (isActive())
		{
			medicationSchemeView.setLanguage(language);
		}
	}

	public boolean isMustRefresh()
	{
		return this.mustRefresh;
	}

	public void setMustRefresh(final boolean mustRefresh)
	{
		this.mustRefresh = mustRefresh;
	}

	@Override
	public void onMedicationSchemePrint(final FXMedicationSchemeData model, final TemporalityType medicationSchemePart)
	{
		// A null part prints the whole scheme. Otherwise two of the three sections are cleared on
		// a clone before printing. For example, ACUTE keeps only the acute data, and because the
		// setters act on the clone, the model passed in keeps all three sections.
		if (medicationSchemePart == null)
		{
			printOrOpenMedicationScheme(model, true);
		}
		else
		{
			final FXMedicationSchemeData modelCopy = model.clone();
			switch (medicationSchemePart)
			{
			case CHRONIC:
				modelCopy.setAcuteMedicationsData(null);
				modelCopy.setOneShotMedicationsData(null);
				break;
			case ACUTE:
				modelCopy.setChronicMedicationsData(null);
				modelCopy.setOneShotMedicationsData(null);
				break;
			case ONESHOT:
				modelCopy.setChronicMedicationsData(null);
				modelCopy.setAcuteMedicationsData(null);
				break;
			default:
				// Reached only for a TemporalityType other than CHRONIC, ACUTE or ONESHOT; the
				// exception is thrown on the calling thread before any async work starts.
				throw new IllegalStateException("No medication scheme part defined for [%s]".formatted(medicationSchemePart));
			}
			printOrOpenMedicationScheme(modelCopy, true);
		}
	}

	@Override
	public void onMedicationSchemePdf(final FXMedicationSchemeData model)
	{
		printOrOpenMedicationScheme(model, false);
	}

	@Override
	public void onMedicationSchemeHelena(final FXMedicationSchemeData model)
	{
		this.setViewDisable(true);
		final FXPatient fxPatient = getPatient();
		// The Helena id and the patient are read on the calling thread, before doAsync, so the
		// background task uses the values current when the user clicked.
		final String helenaId = context.getHelenaIdFor(this.patient);
		final List<Long> medicationIds = new ArrayList<>();
		
		// Collects ids from the acute, chronic and one-shot sections in that order. A missing
		// section counts as empty, and rows without a medication entry or whose entry has
		// getCanPushToVitalink false are skipped.
		Optional.ofNullable(model.getAcuteMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>()).stream().filter(fxMedicationSchemeRowData -> fxMedicationSchemeRowData.getMedicationEntry() != null && fxMedicationSchemeRowData.getMedicationEntry().getCanPushToVitalink()).forEach(fxMedicationSchemeRowData -> medicationIds.add(fxMedicationSchemeRowData.getMedicationEntry().getId()));
		Optional.ofNullable(model.getChronicMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>()).stream().filter(fxMedicationSchemeRowData -> fxMedicationSchemeRowData.getMedicationEntry() != null && fxMedicationSchemeRowData.getMedicationEntry().getCanPushToVitalink()).forEach(fxMedicationSchemeRowData -> medicationIds.add(fxMedicationSchemeRowData.getMedicationEntry().getId()));
		Optional.ofNullable(model.getOneShotMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>()).stream().filter(fxMedicationSchemeRowData -> fxMedicationSchemeRowData.getMedicationEntry() != null && fxMedicationSchemeRowData.getMedicationEntry().getCanPushToVitalink()).forEach(fxMedicationSchemeRowData -> medicationIds.add(fxMedicationSchemeRowData.getMedicationEntry().getId()));


		// With no eligible ids nothing is uploaded and the view is simply re-enabled.
		if (CollectionUtils.isNotEmpty(medicationIds))
		{
			doAsync(() -> {
				final File file = injector.getInstance(PDFCreationService.class).createMedicationSchemeData(model, getLanguage());
				// The external version falls back to "1" when the model carries no patient sync
				// state.
				final String externalVersion = Optional.ofNullable(model.getPatientSync()).map(FXPatientSync::getExternalVersion).orElse("1");
				injector.getInstance(HelenaService.class).uploadMedications(fxPatient, medicationIds, Files.readAllBytes(file.toPath()), externalVersion, helenaId);

				// On the first Helena upload with no Helena preference recorded, the patient's hub
				// preference is copied, or EXPORT_WITH_PREVIEW if that is also unset. The patient
				// is then saved, and the saved patient is returned; the callback puts it in the
				// field while that still holds the patient of this upload.
				FXPatient savedPatient = fxPatient;
				final Optional<ExportPreferenceType> exportPreferenceTypeOptional = PatientExportPreferenceHelper.getExportPreferenceTypeOptional(fxPatient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
				if (exportPreferenceTypeOptional.isEmpty())
				{
					final Optional<ExportPreferenceType> medicationToHubPreferenceOptional = PatientExportPreferenceHelper.getExportPreferenceTypeOptional(fxPatient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);
					final ExportPreferenceType medicationToHubPreference = medicationToHubPreferenceOptional.orElse(ExportPreferenceType.EXPORT_WITH_PREVIEW);
					PatientExportPreferenceHelper.setExportPreferenceType(fxPatient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA, medicationToHubPreference);
					savedPatient = injector.getInstance(PatientService.class).update(fxPatient);
				}
				return savedPatient;
				
			}, (currentPatient) -> {
					this.setViewDisable(false);
					if (this.patient == fxPatient)
					{
						this.patient = currentPatient;
					}
					if (isActive())
					{
						// Reloads with the patient returned by the task, which is the saved copy
						// when a preference was just written.
						loadMedicationScheme(currentPatient);
					}
				}
			);
		}
		else
		{
			this.setViewDisable(false);
		}
	}

	@Override
	public void onClickInvalidMedicationSchemeRules()
	{
		// Opens the popup in rules mode for the stored report. That report is null when no failed
		// sync has been recorded.
		vitalinkInvalidMedicationSchemePopupController.setOnShowRules(true);
		vitalinkInvalidMedicationSchemePopupController.setPatient(this.patient);
		vitalinkInvalidMedicationSchemePopupController.setValidationReport(this.medicationSchemeValidationResult);
		vitalinkInvalidMedicationSchemePopupController.activate();

	}

	@Override
	public void onSyncMedicationSchema()
	{
		// Vitalink sync runs in two steps. If hub export is not yet enabled, the service must
		// allow Vitalink export, otherwise VitalinkSyncNotAllowedException goes to the failure
		// handler. When allowed, the preference is set to EXPORT_WITH_PREVIEW, the patient is
		// saved and their address book entries are fetched. The sync itself is then run with a
		// null reason.
		setViewDisable(true);
		final FXPatient currentPatient = getPatient();
		doAsync(() -> {
			FXPatient updatedPatient = null;
			if (!PatientExportPreferenceHelper.shouldExport(currentPatient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS))
			{
				final boolean canExportToVitalink = injector.getInstance(MedicationEntryService.class).canExportToVitalink(currentPatient);
				if (!canExportToVitalink)
				{
					throw new VitalinkSyncNotAllowedException();
				}
				PatientExportPreferenceHelper.setExportPreferenceType(currentPatient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.EXPORT_WITH_PREVIEW);
				updatedPatient = injector.getInstance(PatientService.class).update(currentPatient);
				injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
			}
			// The left side of the pair is null when the preference was already set, which tells
			// the success callback not to announce a patient update.
			return Pair.of(updatedPatient, injector.getInstance(VitalinkService.class).synchroniseMedication(currentPatient, null));
		}, (result) -> {
				setViewDisable(false);

				final FXPatient updatedPatient = result.getLeft();
				final MedicationSchemeValidationResult validationReport = result.getRight();
				// A failed validation opens the popup with the report, stores the report and
				// highlights the scheme for listeners; a success clears both.
				if (!validationReport.isSuccessful())
				{
					//show popup with error report
					vitalinkInvalidMedicationSchemePopupController.setOnClosePatient(false);
					vitalinkInvalidMedicationSchemePopupController.setOnShowRules(false);
					vitalinkInvalidMedicationSchemePopupController.setPatient(currentPatient);
					vitalinkInvalidMedicationSchemePopupController.setValidationReport(validationReport);
					vitalinkInvalidMedicationSchemePopupController.activate();

					this.setMedicationSchemeValidationResult(validationReport);
					showInvalidMedicationSchemeWarning(true);
				}
				else
				{
					this.setMedicationSchemeValidationResult(null);
					showInvalidMedicationSchemeWarning(false);
				}

				if (updatedPatient != null)
				{
					listeners.forEach(l -> l.onPatientUpdated(updatedPatient));
				}
				// onAfterVitalink fires on every successful sync, after any onPatientUpdated, and
				// before the scheme is reloaded.
				listeners.forEach(MedicationSchemeControllerListener::onAfterVitalink);

				if (isActive())
				{
					loadMedicationScheme(getPatient());
				}
			}
			, (exception) -> {
				// Failure routing: eHealth communication errors go to listeners after re-enabling
				// the view. Offline mode and a refused export each get a localized dialog whose
				// close callback re-enables the view. Anything else goes to the shared onFailure
				// handler.
				if (exception instanceof final EHealthCommunicationException e)
				{
					setViewDisable(false);
					listeners.forEach(l -> l.onEHealthCommunicationException(e));
				}
				else
				{
					final String hubName = context.getContext().getHubName();
					final String title = I18NUtility.getMessageForLanguage("vitalink.config", getLanguage(), hubName);
					if (exception instanceof UnsupportedOfflineException)
					{
						final String message = I18NUtility.getMessageForLanguage("vitalink.config.online", getLanguage(), hubName);
						dialogs.message(message, title, getLanguage(), false, value -> setViewDisable(false));
					}
					else if (exception instanceof VitalinkSyncNotAllowedException)
					{
						final String message = I18NUtility.getMessageForLanguage("vitalink.config.can.export", getLanguage(), hubName);
						dialogs.message(message, title, getLanguage(), false, value -> setViewDisable(false));
					}
					else
					{
						onFailure.response(exception);
					}
				}
			});
	}

	@Override
	public void onBreakTheGlassCancel()
	{
		// Cancel only closes the popup and forgets it, so activate will not re-show it.
		deactivateAndResetActiveController();
	}

	@Override
	public void onBreakTheGlass(final String reasonValue)
	{
		// The popup is closed before the sync starts, and the user's reason is passed to the
		// Vitalink synchronisation. Unlike onSyncMedicationSchema, export preferences and
		// validation results are not touched.
		deactivateAndResetActiveController();
		setViewDisable(true);
		final FXPatient currentPatient = getPatient();

		doAsync(() -> {
			injector.getInstance(VitalinkService.class).synchroniseMedication(currentPatient, reasonValue);
			return null;
		}, (nothing) -> {
				setViewDisable(false);
				listeners.forEach(MedicationSchemeControllerListener::onAfterVitalink);
				if (isActive())
				{
					loadMedicationScheme(currentPatient);
				}
			}
			, (exception) -> {
				if (exception instanceof final EHealthCommunicationException e)
				{
					setViewDisable(false);
					listeners.forEach(l -> l.onEHealthCommunicationException(e));
				}
				else if (exception instanceof UnsupportedOfflineException)
				{
					final String hubName = context.getContext().getHubName();
					// Same offline dialog as in onSyncMedicationSchema, but shown through the
					// dialogs.message overload without a language argument.
					dialogs.message(I18NUtility.getMessageForLanguage("vitalink.config.online", getLanguage(), hubName), I18NUtility.getMessageForLanguage("vitalink.config", getLanguage(), hubName), false, value -> setViewDisable(false));
				}
				else
				{
					onFailure.response(exception);
				}
			});
	}

	@Override
	public void onMedicationStopSave(final FXPatient patient)
	{
		// Entries are cleared before the popup closes so a later stop edit starts from the list it
		// sets itself; listeners are told the stop was saved, and no reload happens here.
		medicationStopController.setMedicationEntries(null);
		deactivateAndResetActiveController();
		listeners.forEach(MedicationSchemeControllerListener::onMedicationStopSaved);

	}

	@Override
	public void refreshMedications(final boolean mustRefresh)
	{
		// Delegates to the private overload, which reloads only when active and a refresh is
		// pending or requested.
		loadMedicationScheme(mustRefresh);
	}

	@Override
	public void breakTheGlass()
	{
		activeControllerHelper.activateController(breakTheGlassPopupController);
	}

	@Override
	public void setMedicationSchemeValidationResult(final MedicationSchemeValidationResult schemeValidationResult)
	{
		this.medicationSchemeValidationResult = schemeValidationResult;
		if (this.isActive())
		{
			if (this.medicationSchemeValidationResult == null)
			{
				// An empty string clears the warning in the view. While inactive the result is
				// only stored, and activate shows it later.
				this.medicationSchemeView.invalidVitalinkMedicationScheme("");
			}
			else
			{
				this.medicationSchemeView.invalidVitalinkMedicationScheme(schemeValidationResult.printResult(this.context.getUserLanguage()));
			}

		}
	}

	@Override
	public void onMedicationStopCancel()
	{
		medicationStopController.setMedicationEntries(null);
		deactivateAndResetActiveController();
	}

	@Override
	public void onPrintOverview()
	{
		// Printing the on-screen overview is ignored while inactive, since the view is detached
		// then.
		if (isActive())
		{
			medicationSchemeView.print();
		}
	}

	@Override
	public void onMedicationSchemeSyncChange(final FXMedicationSchemeRowData medicationRow)
	{
		// The row's disable-sync flag is applied to a clone of its entry, and the clone is saved.
		// The row gets the saved entry only on success, so a failed update leaves the row's entry
		// as it was.
		setViewDisable(true);
		doAsync(() -> {
			final FXMedicationEntry medicationEntry = medicationRow.getMedicationEntry().clone();
			medicationEntry.setDisableVitalinkSync(medicationRow.isDisableVitalinkSync());
			return injector.getInstance(MedicationEntryService.class).update(medicationEntry);
		}, (response) -> {
				setViewDisable(false);
				medicationRow.setMedicationEntry(response);
				listeners.forEach(MedicationSchemeControllerListener::onMedicationEntryModified);
			}
		);
	}

	@Override
	public void onLanguageSelected(final Language language)
	{
		// Reloading is needed because the translation and the visitor both take the language
		// captured at load time.
		setLanguage(language);
		loadMedicationScheme(getPatient());
	}

	@Override
	public void onMedicationSchemeEdit(final FXMedicationSchemeRowData rowData)
	{
		listeners.forEach(l -> l.editMedication(rowData.getMedicationEntry(), true));
	}

	@Override
	public void onMedicationStopEdit(final FXMedicationSchemeRowData rowData, final FXMedicationSchemeSubRowData subRowData)
	{
		final FXMedicationEntry medicationEntry = rowData.getMedicationEntry();
		// The stop popup edits a clone of the entry in a one-element list, together with the
		// existing stop from the sub-row; nothing is written back until onMedicationStopSave.
		medicationStopController.setMedicationEntries(Collections.singletonList(medicationEntry.clone()));
		medicationStopController.setModel(subRowData.getMedicationStop());
		medicationStopController.setEditMode(true);
		activeControllerHelper.activateController(medicationStopController);
	}

	@Override
	public void onCancelInvalidMedicationSchemePopup()
	{
		vitalinkInvalidMedicationSchemePopupController.deactivate();
	}

	@Override
	public void onForcePushCompleted(final boolean success)
	{
		final FXPatient currentPatient = getPatient();
		if (success)
		{
			this.setMedicationSchemeValidationResult(null);
			showInvalidMedicationSchemeWarning(false);
		}
		vitalinkInvalidMedicationSchemePopupController.deactivate();
		loadMedicationScheme(currentPatient);

	}

	/**
	 * Author and language are captured before doAsync, so a language change during the load does
	 * not mix languages within one result. A null patient returns before the view is disabled.
	 */
	protected void loadMedicationScheme(final FXPatient patient)
	{
		if (patient == null)
		{
			return;
		}
		final FXUser author = context.getOnBehalfof();
		final Language currentLanguage = getLanguage();
		setViewDisable(true);

		doAsync(() -> {
			final FXMedicationScheme scheme = injector.getInstance(MedicationSchemeService.class).findMedicationScheme(patient);
			final FXPatientSync patientSync = scheme.getPatientSync();
			// A sync state of VITALINK_ERROR_OTHER is only logged with its message and error log;
			// loading continues.
			if (patientSync != null && patientSync.getMessage() == SyncMessage.VITALINK_ERROR_OTHER)
			{
				final String errorMessage = "Detected medication scheme sync state was in error"
						+ ".\nMessage: " + patientSync.getErrorMessage()
						+ "\nError log: "
						+ patientSync.getErrorLog();
				LOG.warning(errorMessage);
			}
			//some medication entries in medication scheme data may not be valid so we list them.
			final List<FXMedicationEntry> invalidMedicationEntries = scheme.getEntries().stream().map(FXMedicationSchemeEntry::getMedicationEntry).filter(e -> !FXMedicationUtility.isValidMedicationEntry(e, false, true).isEmpty()).toList();

			// Translation changes the scheme in place before the visitor walks it, so the rows it
			// builds carry translated text.
			injector.getInstance(MedicationLookupService.class).translateMedicationScheme(scheme, currentLanguage);
			final MedicationSchemeDataVisitor visitor = new MedicationSchemeDataVisitor(patient, author, currentLanguage);
			scheme.acceptNested(visitor);
			final FXMedicationSchemeData schemeData = visitor.getSchemeData();
			// Both sync states are copied onto the display data; onMedicationSchemeHelena reads
			// getPatientSync from the model it receives to pick the external version.
			schemeData.setPatientSync(patientSync);
			schemeData.setPatientHelenaSync(scheme.getPatientHelenaSync());
			return Pair.of(schemeData, invalidMedicationEntries);
		}, (medicationSchemeResult) -> {
				// The view is re-enabled even if the controller was deactivated during the load,
				// but the model and invalid entries are applied only while active.
				setViewDisable(false);
				if (isActive())
				{
					FXMedicationSchemeData medicationSchemeData = medicationSchemeResult.getLeft();
					List<FXMedicationEntry> invalidMedicationEntries = medicationSchemeResult.getRight();
					medicationSchemeView.setModel(medicationSchemeData);
					medicationSchemeView.invalidMedicationEntries(invalidMedicationEntries);
				}
			}
		);
	}

	protected FXMedicationSchemeData getModel()
	{
		return this.model;
	}

	protected void setModel(final FXMedicationSchemeData model)
	{
		this.model = model;
		if (isActive())
		{
			medicationSchemeView.setModel(model);
		}
	}

	private void loadMedicationScheme(final boolean mustRefresh)
	{
		// The flag is ORed, so a true request stays pending until the controller is active. For
		// example, refreshMedications(true) while inactive sets the flag, and a later
		// refreshMedications(false) while active still reloads and clears it.
		setMustRefresh(isMustRefresh() || mustRefresh);

		if (isMustRefresh() && isActive())
		{
			// The flag is cleared before the async load starts, so a new request during the load
			// sets it again instead of being lost.
			setMustRefresh(false);
			loadMedicationScheme(getPatient());
		}
	}

	private void printOrOpenMedicationScheme(final FXMedicationSchemeData model, final boolean doPrint)
	{
		setViewDisable(true);
		// The PDF is rendered in the current language. Printing uses landscape, and the other case
		// opens the file through host services. When no file is created nothing happens beyond
		// re-enabling the view.
		doAsync(() -> {
			final File file = injector.getInstance(PDFCreationService.class).createMedicationSchemeData(model, getLanguage());
			if (file != null)
			{
				if (doPrint)
				{
					injector.getInstance(PrinterService.class).printLetter(file, PageOrientation.LANDSCAPE);
				}
				else
				{
					hostServicesDelegate.showDocument(file);
				}
			}
			return null;
		}, (nothing) -> setViewDisable(false));
	}

	private void showInvalidMedicationSchemeWarning(final boolean highlight)
	{
		// Listeners decide how to show the highlight; true follows a failed validation and false
		// follows a success or a successful forced push.
		listeners.forEach(l -> l.onHighlightMedicationScheme(highlight));
	}

	private void deactivateAndResetActiveController()
	{
		// Hiding and then resetting means the closed popup will not be re-shown by the next
		// activate.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

}
