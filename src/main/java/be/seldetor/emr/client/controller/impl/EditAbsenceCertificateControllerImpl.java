/*
 * Runs the screen for editing a sick-leave absence certificate, the FXSickLeave model, for one
 * patient. Setting the patient takes its record language, and that language is copied into the
 * model. setModel pushes the model to the view and works out its linked health approaches from the
 * current sub-contact. Saving marks the certificate FINAL, links it to sub-contacts and persists
 * it through SickLeaveService in a doAsync task. The result is then printed, or published to
 * Helena, then passed to listeners, and the model is cleared. setPatient must come before
 * setModel, because linking reads the patient context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditAbsenceCertificateController;
import be.seldetor.emr.client.controller.EditAbsenceCertificateControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditAbsenceCertificateView;
import be.seldetor.emr.client.view.EditAbsenceCertificateViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class EditAbsenceCertificateControllerImpl extends
		ControllerWithListenersImpl<EditAbsenceCertificateControllerListener> implements
		EditAbsenceCertificateController, EditAbsenceCertificateViewListener {
	// Fields
	protected final EditAbsenceCertificateView editAbsenceCertificateView;
	protected final LookupService lookupService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;

	private final UserPreferenceService userPreferenceService;

	/**
	 * Current certificate being edited; null between edits. Most handlers dereference it without a
	 * check, so it must be set while the view can raise events.
	 */
	private FXSickLeave sickLeave;
	private FXPatient patient;
	private Language language;
	private boolean fromContactScreen;
	/**
	 * Derived from the model's current sub-contact by setModel, or replaced by
	 * onLinkHealthApproaches; it reaches the view only on activate.
	 */
	private Collection<FXHealthApproach> linkedHealthApproaches;

	// Constructors
	@Inject
	public EditAbsenceCertificateControllerImpl(final Injector injector, final LocalContext context,
			final LookupService lookupService, final EditAbsenceCertificateView editAbsenceCertificateView,
			final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper,
			final UserPreferenceService userPreferenceService) {
		super(injector, context, dialogs, editAbsenceCertificateView);
		this.editAbsenceCertificateView = editAbsenceCertificateView;
		this.lookupService = lookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.userPreferenceService = userPreferenceService;
	}

	// Methods
	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		// Confidentiality choices are recomputed on every activation from the user's roles and
		// whether this is the main local context.
		editAbsenceCertificateView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
				context.isMainLocalContext()));
		editAbsenceCertificateView.setRecordLanguage(getLanguage());
		editAbsenceCertificateView.setPatient(getPatient());
		editAbsenceCertificateView.setModel(getModel());
		editAbsenceCertificateView.setFromContactScreen(isFromContactScreen());
		editAbsenceCertificateView.setLinkedHealthApproaches(getLinkedHealthApproaches());
		editAbsenceCertificateView.addListener(this);
		editAbsenceCertificateView.attach();
	}

	@Override
	public void deactivate() {
		// Detaches before clearing the view's model, patient and links, so the next activate
		// starts from the controller's stored state.
		editAbsenceCertificateView.detach();
		editAbsenceCertificateView.removeListener(this);
		editAbsenceCertificateView.setLinkedHealthApproaches(null);
		editAbsenceCertificateView.setModel(null);
		editAbsenceCertificateView.setPatient(null);
		editAbsenceCertificateView.setFromContactScreen(false);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onAbsenceCertificateSaveFinal(final boolean doPrint) {
		FXSickLeave sickLeave = getModel();
		// FINAL is set on the shared model before the async update, so the persisted record
		// carries the final review state.
		sickLeave.setReviewState(LetterStatusOUTType.FINAL);

		setViewDisable(true);
		doAsync(() -> updateSickLeave(sickLeave), value -> {
			setViewDisable(false);

			if (doPrint) {
				// Printing gets the updated sick leave returned by the service, not the edited
				// model, and runs as its own doAsync so listeners are not held up.
				printAbsenceCertificate(value);
			}

			listeners.forEach(l -> l.onAbsenceCertificateEdited(value));
			// Clearing the model also clears the linked health approaches through
			// extractLinkedHealthApproaches.
			setModel(null);
		});
	}

	@Override
	public void onPublishHelena() {
		FXPatient patient = getPatient();
		FXSickLeave sickLeave = getModel();
		// The Helena id is looked up before the async task; update and send then run in the same
		// task, so the sick leave sent is the persisted one.
		String helenaId = context.getHelenaIdFor(patient);
		sickLeave.setReviewState(LetterStatusOUTType.FINAL);
		setViewDisable(true);

		doAsync(() -> {
			FXSickLeave updatedSickLeave = updateSickLeave(sickLeave);
			return injector.getInstance(HelenaService.class).sendSickLeave(updatedSickLeave, patient, helenaId);
		}, helenaSickLeave -> {
			setViewDisable(false);
			// Listeners receive the sick leave returned by HelenaService, not the one returned by
			// the local update.
			listeners.forEach(l -> l.onAbsenceCertificateEdited(helenaSickLeave));
			setModel(null);
		});
	}

	@Override
	public void onCancel() {
		setModel(null);
		listeners.forEach(l -> l.onCancel());
	}

	@Override
	public boolean isDirty() {
		FXSickLeave model = getModel();
		return model != null && model.getDirty();
	}

	@Override
	public boolean isFromContactScreen() {
		return fromContactScreen;
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.fromContactScreen = isFromContactScreen;
		if (isActive()) {
			editAbsenceCertificateView.setFromContactScreen(isFromContactScreen);
		}
	}

	@Override
	public void refresh() {
		setViewDisable(true);
		// Reloads the current revision for the model's patient; both getModel() calls need a
		// non-null model. A null result keeps the edited model.
		doAsync(() -> injector.getInstance(SickLeaveService.class).findCurrent(getModel().getPatient(), getModel()),
				value -> {
					setViewDisable(false);
					if (value != null) {
						setModel(value);
					}
				});
	}

	@Override
	public void save() {
		// Forwarded only while the screen is shown and not busy with an async operation.
		if (isActive() && !isViewDisable()) {
			editAbsenceCertificateView.save();
		}
	}

	@Override
	public void onInhibitionSelected(final SickLeaveInhibitionType inhibition) {
		FXSickLeave sickLeave = getModel();
		if (sickLeave != null) {
			List<FXSickLeaveInhibitionEntry> inhibitionEntries = sickLeave.getSickLeaveInhibitionEntries();
			// Each selection appends a new entry pointing back to its sick leave; setModel then
			// re-pushes the changed model to the view.
			FXSickLeaveInhibitionEntry inhibitionEntry = new FXSickLeaveInhibitionEntry();
			inhibitionEntry.setInhibition(inhibition);
			inhibitionEntry.setSickLeave(sickLeave);
			inhibitionEntries.add(inhibitionEntry);

			setModel(sickLeave);
		}
	}

	@Override
	public void onInhibitionDeselected(final SickLeaveInhibitionType inhibition) {
		FXSickLeave model = getModel();
		if (model != null) {
			// Removes the first entry matching the type, with null matching null; if nothing
			// matches, the lookup returns null.
			FXSickLeaveInhibitionEntry inhibitionEntryToRemove = getInhibitionEntryForInhibition(inhibition);
			model.getSickLeaveInhibitionEntries().remove(inhibitionEntryToRemove);

			setModel(model);
		}
	}

	public Language getLanguage() {
		return language;
	}

	protected void setLanguage(final Language language) {
		this.language = language;
		if (isActive()) {
			editAbsenceCertificateView.setRecordLanguage(language);
		}
		// The language is copied into whatever model is set at that moment, so a model set later
		// keeps its own language.
		FXSickLeave model = getModel();
		if (model != null) {
			model.setLanguage(language);
		}
	}

	@Override
	public void onOtherPeriodSelected(final SickLeavePeriodType sickLeavePeriodType) {
		FXSickLeave sickLeave = getModel();
		sickLeave.setPeriodType(sickLeavePeriodType);
		setModel(sickLeave);
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		setLinkedHealthApproaches(healthApproaches);
	}

	// On Period Stay
	@Override
	public void onPeriodStayAddress() {
	}

	@Override
	public void onPeriodStayInstitution() {
	}

	@Override
	public void onPeriodStayForeignCountry() {
	}

	@Override
	public void onSickLeavePeriodChanged() {
	}

	@Override
	public void onDigitalSignatureChanged(final boolean selected) {
		doAsync(() -> {
			// Stores the checkbox state as the user preference "useDigitalSignature" with the
			// value "true" or "false"; the result callback does nothing.
			injector.getInstance(UserPreferenceService.class).saveOrUpdateUserPreference("useDigitalSignature",
					String.valueOf(selected));
			return null;
		}, value -> {
		});
	}

	protected FXSickLeave getModel() {
		return sickLeave;
	}

	@Override
	public void setModel(final FXSickLeave sickLeave) {
		this.sickLeave = sickLeave;
		if (isActive()) {
			editAbsenceCertificateView.setModel(sickLeave);
		}
		// Runs even while inactive, so linked approaches always follow the latest model, including
		// null.
		extractLinkedHealthApproaches(sickLeave);
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			editAbsenceCertificateView.setPatient(patient);
		}

		if (patient != null) {
			// Setting a patient refreshes the record language on both the view and the current
			// model.
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	// Private
	private FXSickLeave updateSickLeave(final FXSickLeave sickLeave) {
		// Outside the contact screen, the approaches ticked in the view are linked through a
		// FILE_UPDATE contact; from the contact screen, the certificate is linked to the current
		// sub-contact instead. This runs inside the async task and reads the view's selection
		// there.
		if (!isFromContactScreen()) {
			subContactBehaviourHelper.updateLinkedHealthApproaches(sickLeave,
					editAbsenceCertificateView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
		} else {
			subContactBehaviourHelper.linkCurrentSubContact(sickLeave);
		}
		return injector.getInstance(SickLeaveService.class).update(sickLeave);
	}

	private void extractLinkedHealthApproaches(final FXSickLeave sickLeave) {
		// Precondition for setModel, including setModel(null): a patient must already be set. When
		// assertions are enabled, this fails otherwise.
		assert getPatient() != null;
		if (sickLeave != null) {
			Context.PatientContext patientContext = context.getPatientContext(getPatient());
			// Uses only the current revision of the sub-contacts and resolves them against the
			// patient's health approaches and episodes.
			setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
					Revisions.current(sickLeave.getSubContacts()), patientContext.getHealthApproaches(),
					patientContext.getEpisodes()));
		} else {
			setLinkedHealthApproaches(null);
		}
	}

	private void printAbsenceCertificate(final FXSickLeave sickLeave) {
		doAsync(() -> {
			// Builds the certificate PDF and sends it to the printer through printPrescription;
			// the empty callback ignores the result.
			File pdf = injector.getInstance(PDFCreationService.class).createAbsenceCertificate(sickLeave);
			injector.getInstance(PrinterService.class).printPrescription(pdf);
			return null;
		}, nothing -> {
		});
	}

	private FXSickLeaveInhibitionEntry getInhibitionEntryForInhibition(final SickLeaveInhibitionType inhibition) {
		// Linear scan of the model's entries; the caller must make sure the model is not null.
		for (FXSickLeaveInhibitionEntry inhibitionEntry : getModel().getSickLeaveInhibitionEntries()) {
			SickLeaveInhibitionType currentInhibition = inhibitionEntry.getInhibition();
			if (currentInhibition != null && currentInhibition.equals(inhibition)) {
				return inhibitionEntry;
			} else if (currentInhibition == null && inhibition == null) {
				return inhibitionEntry;
			}
		}
		return null;
	}

	private Collection<FXHealthApproach> getLinkedHealthApproaches() {
		return linkedHealthApproaches;
	}

	private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		this.linkedHealthApproaches = linkedHealthApproaches;
	}
}
