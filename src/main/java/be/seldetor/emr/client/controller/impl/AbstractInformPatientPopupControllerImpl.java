/*
 * Drives a popup that shows a patient and can read that patient's eID card to refresh the card
 * data stored on the patient record. setPatient stores the patient, takes the record language from
 * the patient context and keeps a cloned working model. The setters forward to the view only while
 * active, and activate pushes everything and subscribes to view events. onReadEID disables the
 * view and flags the context as processing an eID card, then reads and checks the card through
 * doAsync. If the checks pass, it saves a clone carrying the new card fields and reports the
 * updated patient to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.InformPatientPopupController;
import be.seldetor.emr.client.controller.InformPatientPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDDomainMapper;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.FullIdentity;
import be.seldetor.emr.client.eid.IllegalEIDException;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InformPatientDataPopupView;
import be.seldetor.emr.client.view.InformPatientDataPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import java.util.Collection;
import java.util.logging.Level;

import org.apache.commons.lang3.tuple.Pair;

public abstract class AbstractInformPatientPopupControllerImpl<T extends InformPatientPopupControllerListener> extends
		ControllerWithListenersImpl<T>
	implements InformPatientPopupController, InformPatientDataPopupViewListener {

    private final InformPatientDataPopupView view;

    private FXPatient patient;
    private FXPatient model;
    private Language recordLanguage;

    public AbstractInformPatientPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final InformPatientDataPopupView view) {
	super(injector, context, dialogs, view);
	this.view = view;
    }

    @Override
    public void activate() {
	super.activate();

	// Re-applies the stored disable state, so a popup reopened while a read is still running stays
	// disabled.
	updateViewDisable(isViewDisable());
	this.view.setRecordLanguage(getRecordLanguage());
	this.view.setPatient(getPatient());
	this.view.setModel(getModel());
	// The listener is added here and removed in deactivate, so view events reach this controller
	// only while it is active.
	this.view.addListener(this);
	this.view.attach();
	}

    @Override
    public void deactivate() {
	this.view.detach();
		this.view.removeListener(this);
		this.view.setModel(null);
		this.view.setPatient(null);
		this.view.setRecordLanguage(null);
	updateViewDisable(false);
	super.deactivate();
	}

    @Override
	public void onCancel() {
		this.listeners.forEach(InformPatientPopupControllerListener::onCancel);
    }

    @Override
    public void onPrint() {
    }

    @Override
    public void onReadEID() {
	// Requires setPatient to have been called with a non-null patient, because getPerson is
	// dereferenced at once. Both INSS values are captured before the async work starts.
	FXPatient patient = getPatient();

	String patientInss = patient.getPerson().getInss();
	String userINSS = this.context.getUser().getPerson().getInss();
	// Set together before the work starts. The success path clears both in onReadEIDFinished, and
	// the error path clears the processing flag.
	setViewDisable(true);
	this.context.setProcessingEidCard(true);
	doAsync(() -> {

			Collection<EIDCardReference> allBeIDCards = this.injector.getInstance(EIDHelper.class).getAllBeIDCards();
			// All cards found are passed to the selector together with the logged-in user's INSS,
			// and the selector picks the card to read.
			EIDCardReference beIDCard = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);
			FullIdentity fullIdentity = this.injector.getInstance(EIDHelper.class).getTrustedFullIdentity(beIDCard);

			FXPerson eIDPerson = this.injector.getInstance(EIDDomainMapper.class).mapToPerson(fullIdentity);

			String inss = eIDPerson.getInss();
			// Three checks must pass before anything is saved. A missing INSS gives
			// IllegalStateException, an INSS that differs from the patient's gives
			// IllegalEIDException, and a validity date that is not in the future gives
			// IllegalStateException. Each message is localized in the record language.
			if (inss != null) {
				if (inss.equals(patientInss)) {
					if (DateTimeUtils.isFuture(eIDPerson.getEidValidityDate())) {
						// The clone is saved, so the held patient stays unchanged until the
						// service returns the updated copy. Only the readout date, validity date
						// and card number are copied from the card.
						FXPatient clonedPatient = patient.clone();
						FXPerson person = clonedPatient.getPerson();

						person.setEidLastReadoutDate(eIDPerson.getEidLastReadoutDate());
						person.setEidValidityDate(eIDPerson.getEidValidityDate());
						person.setEidCardNumber(eIDPerson.getEidCardNumber());

						FXPatient updatedPatient = this.injector.getInstance(PatientService.class).update(clonedPatient);
			    // The pair carries the saved patient and the card number to the success callback.
			    return Pair.of(updatedPatient, eIDPerson.getEidCardNumber());
			} else {
				throw new IllegalStateException(
						I18NUtility.getMessageForLanguage("ehealthcommunication.detail.popup", getRecordLanguage()));
			}
		    } else {
			throw new IllegalEIDException(
						I18NUtility.getMessageForLanguage("eID.error.insznotofpatient", getRecordLanguage()));
		    }

		} else {
			throw new IllegalStateException(
					I18NUtility.getMessageForLanguage("ehealthcommunication.detail.popup", getRecordLanguage()));
		}
	}, result -> {
				FXPatient updatedPatient = result.getLeft();
				String eidCardNumber = result.getRight();
				onReadEIDFinished(updatedPatient, eidCardNumber);
			}, exception -> {
				this.context.setProcessingEidCard(false);

				// EIDException and IllegalStateException, which covers the expired and
				// missing-INSS checks above, are logged as warnings and shown in an error dialog.
				// The view is re-enabled when the dialog's callback runs. Any other exception goes
				// to onFailure.
				if (exception instanceof EIDException || exception instanceof IllegalStateException) {
					LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
					this.dialogs.error(exception, () -> setViewDisable(false));
				} else {
				this.onFailure.response(exception);
			}
			});
		}

	FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A non-null patient also sets the record language and replaces the model with a fresh
		// clone, so edits in the view touch the clone rather than the patient. A null patient
		// clears the model but leaves the record language unchanged.
		this.patient = patient;

		if (patient != null) {
			setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
			setModel(patient.clone());
		} else {
			setModel(null);
		}
	}

	FXPatient getModel() {
		return this.model;
	}

	void setModel(final FXPatient model) {
		this.model = model;

		if (isActive()) {
			this.view.setModel(this.model);
		}
	}

	Language getRecordLanguage() {
		return this.recordLanguage;
	}

	void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;

		if (isActive()) {
			this.view.setRecordLanguage(this.recordLanguage);
		}
	}

	/**
	 * Called by the success callback of onReadEID. It re-enables the view, clears the processing
	 * flag and passes the saved patient to every listener. Subclasses can override it to use the
	 * card number.
	 */
	protected void onReadEIDFinished(final FXPatient updatedPatient, final String eidCardNumber) {
		setViewDisable(false);
		this.context.setProcessingEidCard(false);
		this.listeners.forEach(l -> l.onPatientUpdated(updatedPatient));
	}

	/**
	 * Saves only a dirty patient, and after saving it loads the address book entries for the
	 * stored result. A clean argument returns the held patient, not the argument itself.
	 */
	protected FXPatient saveAsyncModel(final FXPatient patient) {
		if (patient.getDirty()) {

			FXPatient patient_db = this.injector.getInstance(PatientService.class).update(patient);
			this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient_db);
			return patient_db;
		} else {
			return getPatient();
		}
	}
}
