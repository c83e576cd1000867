/*
 * Drives the screen that creates one prescription template. On activation it attaches the view,
 * loads lookup data and seeds a default template if none is held. On save it has the view copy its
 * posology fields into that template, sends it to the service off the UI thread, and tells
 * listeners of the result. The held template is the state every method shares: isDirty reads it,
 * setModel converts its posology for the current language before the view gets it, and a
 * successful create or a confirmed cancel clears it so the next activation starts fresh.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePrescriptionTemplateController;
import be.seldetor.emr.client.controller.CreatePrescriptionTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.utils.FXPrescriptionTemplateUtility;
import be.seldetor.emr.client.view.CreatePrescriptionTemplateView;
import be.seldetor.emr.client.view.CreatePrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreatePrescriptionTemplateControllerImpl extends PrescriptionTemplateControllerBase<CreatePrescriptionTemplateControllerListener>
		implements CreatePrescriptionTemplateController, CreatePrescriptionTemplateViewListener {

	/**
	 * Typed reference to the same view given to the base class, kept so create-specific calls
	 * (save, done, mapPosologyTemplateValues) can be made on it.
	 */
	private final CreatePrescriptionTemplateView createPrescriptionTemplateView;

	// Operational data
	private FXPrescriptionTemplate prescriptionTemplate;

	@Inject
	public CreatePrescriptionTemplateControllerImpl(final Injector injector, final LocalContext context,
			final CreatePrescriptionTemplateView createPrescriptionTemplateView, final Dialogs dialogs) {
		super(injector, context, dialogs, createPrescriptionTemplateView);
		this.createPrescriptionTemplateView = createPrescriptionTemplateView;
		// Registered once here and never removed in deactivate, so this controller gets the view's
		// callbacks for its whole lifetime.
		this.createPrescriptionTemplateView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		createPrescriptionTemplateView.attach();
		initLookupData(false);

		// A template is seeded only when none is held. A model passed to setModel before
		// activation, or one kept after an offline save, survives re-activation.
		if (getPrescriptionTemplate() == null) {
			setModel(createNewPrescriptionTemplateObject());
		}
	}

	@Override
	public void deactivate() {
		createPrescriptionTemplateView.detach();
		super.deactivate();
	}

	@Override
	public void save() {
		// Only delegates to the view; the template is persisted in onPrescriptionTemplateSave.
		createPrescriptionTemplateView.save();
	}

	@Override
	public void onCancel() {
		// A dirty template needs confirmation: the dialog passes the user's answer to doCancel. A
		// clean one is cancelled straight away, as if OK had been chosen.
		if (isDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
					getLanguage(), true, this::doCancel);
		} else {
			doCancel(Dialogs.DialogResult.OK);
		}
	}

	@Override
	public void onPrescriptionTemplateSave() {
		// Must run first so that posology edits still held in the view reach the template that is
		// sent.
		createPrescriptionTemplateView.mapPosologyTemplateValues();

		// Captured in a local so the background call sends the template held at save time, even if
		// the field changes meanwhile.
		final FXPrescriptionTemplate prescriptionTemplate = getPrescriptionTemplate();

		// The service is fetched from the injector on each save. The first callback handles the
		// created result, the second handles any exception.
		doAsync(() -> injector.getInstance(PrescriptionTemplateService.class).create(prescriptionTemplate),

				createdPrescriptionTemplate -> {
					createPrescriptionTemplateView.done();
					// Reset created prescription template
					setPrescriptionTemplate(null);
					for (CreatePrescriptionTemplateControllerListener l : listeners) {
						l.onPrescriptionTemplateCreated();
					}
				}, exception -> {
					// When offline, listeners are told and the view is closed, but the template is
					// kept. Every other error goes to the shared onFailure handler.
					if (exception instanceof UnsupportedOfflineException) {
						listeners.forEach(CreatePrescriptionTemplateControllerListener::onOperationPerformedInOfflineMode);
						createPrescriptionTemplateView.done();
					} else {
						onFailure.response(exception);
					}
				});
	}

	@Override
	public void setModel(final FXPrescriptionTemplate prescriptionTemplate) {
		FXPrescriptionTemplateUtility.convertPosologyIfUnsupported(prescriptionTemplate, getLanguage());
		setPrescriptionTemplate(prescriptionTemplate);

		createPrescriptionTemplateView.setModel(prescriptionTemplate);
	}

	@Override
	public boolean isDirty() {
		final FXPrescriptionTemplate prescriptionTemplate = getPrescriptionTemplate();
		// A missing template counts as not dirty.
		return prescriptionTemplate != null && prescriptionTemplate.getDirty();
	}

	@Override
	public void refresh() {
		// Refresh swaps in a bare template flagged for all users. It lacks the defaults from
		// createNewPrescriptionTemplateObject (one package, substitutable, ACUTE, PERIOD
		// posology).
		setModel(createPrescriptionTemplateObject());
		createPrescriptionTemplateView.done();
	}

	@Override
	public void onLanguageSelected(final Language language) {
		// Updates the controller language and the held template's language, then reloads the
		// lookups with true, where activate passes false.
		this.language = language;

		if (getPrescriptionTemplate() != null) {
			getPrescriptionTemplate().setLanguage(language);
		}

		initLookupData(true);
	}

	@Override
	public void setLanguage(final Language language) {
		super.setLanguage(language);

		// Listeners are only told of the change while this controller is active.
		if (isActive()) {
			listeners.forEach(l -> l.setLanguage(language));
		}
	}

	protected FXPrescriptionTemplate getPrescriptionTemplate() {
		return prescriptionTemplate;
	}

	protected void setPrescriptionTemplate(final FXPrescriptionTemplate prescriptionTemplate) {
		this.prescriptionTemplate = prescriptionTemplate;
	}

	/**
	 * Creates new prescription template object for creating new one.
	 *
	 * @return fX model of prescription template
	 */
	private FXPrescriptionTemplate createNewPrescriptionTemplateObject() {
		final FXPrescriptionTemplate prescriptionTemplate = new FXPrescriptionTemplate();
		// Default value
		prescriptionTemplate.setLanguage(getLanguage());
		prescriptionTemplate.setNbrPackages(1);
		prescriptionTemplate.setSubstitutable(true);
		prescriptionTemplate.setTemporality(TemporalityType.ACUTE);
		final FXPosologyTemplate posologyTemplate = new FXPosologyTemplate();
		// New templates always start with a period-type posology.
		posologyTemplate.setPosologyTemplateType(PosologyTemplateType.PERIOD);
		prescriptionTemplate.setPosology(posologyTemplate);
		return prescriptionTemplate;
	}

	private void doCancel(final Dialogs.DialogResult dialogResult) {
		if (dialogResult == Dialogs.DialogResult.OK) {
			listeners.forEach(CreatePrescriptionTemplateControllerListener::onCancel);
			// Only a confirmed cancel notifies listeners and drops the template and the view's
			// model.
			setModel(null);
		}
		// The view is closed even when the user declines the confirmation.
		createPrescriptionTemplateView.done();
	}

	/**
	 * Creates an empty fX model of prescription template, available for all
	 * users, in the current language.
	 *
	 * @return fX model of prescription template
	 */
	private FXPrescriptionTemplate createPrescriptionTemplateObject() {
		final FXPrescriptionTemplate prescriptionTemplate = new FXPrescriptionTemplate();
		prescriptionTemplate.setForAllUsers(true);
		prescriptionTemplate.setLanguage(getLanguage());
		return prescriptionTemplate;
	}

}
