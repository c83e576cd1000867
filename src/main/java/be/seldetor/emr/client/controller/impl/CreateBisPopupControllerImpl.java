/*
 * Runs the form that registers a person in the national registry. The first activate loads the
 * country, nationality and zip-city lookups in the background, and later activates only push the
 * stored model again. onCreateBis sends the request and searches local patients for every person
 * the registry already knows. Success resets the form and tells listeners; otherwise the child
 * error popup controller opens with those people and matches. This class listens to that child:
 * each of its callbacks re-enables the form, closes the child and passes the event on. setLanguage
 * shares the language with the child.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.CreateBisErrorPopupController;
import be.seldetor.emr.client.controller.CreateBisPopupController;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.CreateBisErrorPopupControllerListener;
import be.seldetor.emr.client.view.CreateBisPopupControllerListener;
import be.seldetor.emr.client.view.CreateBisPopupView;
import be.seldetor.emr.client.view.CreateBisPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class CreateBisPopupControllerImpl extends ControllerWithListenersImpl<CreateBisPopupControllerListener> implements CreateBisPopupController, CreateBisPopupViewListener, CreateBisErrorPopupControllerListener {

	private final LookupService lookupService;
	private final ConsultRnMapper consultRnMapper;

	private final CreateBisPopupView createBisPopupView;
	private final CreateBisErrorPopupController createBisErrorPopupController;

	private final ActiveControllerHelper activeControllerHelper;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Kept across activations. A new empty instance replaces it after success, cancel or an
     * unrecoverable error. A recoverable error leaves it as it is, so the user can correct the
     * input.
     */
    private ConsultRnCreateBisData model = new ConsultRnCreateBisData();

	/**
	 * Set as soon as loading starts, not when it finishes.
	 */
	private boolean initialized;

	private Language language;

	@Inject
	public CreateBisPopupControllerImpl(final Injector injector,
										final LocalContext context,
										final Dialogs dialogs,
										final LookupService lookupService,
										final ConsultRnMapper consultRnMapper,
										final CreateBisPopupView createBisPopupView,
										final CreateBisErrorPopupController createBisErrorPopupController,
                                        final HostServicesDelegate hostServicesDelegate) {

		super(injector, context, dialogs, createBisPopupView);

		this.lookupService = lookupService;
		this.consultRnMapper = consultRnMapper;

		this.createBisPopupView = createBisPopupView;
		this.createBisErrorPopupController = createBisErrorPopupController;

		this.hostServicesDelegate = hostServicesDelegate;

		activeControllerHelper = new ActiveControllerHelper(this);
		// Registered once in the constructor, so the child's callbacks reach this controller for
		// its whole lifetime.
		createBisErrorPopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		
		// The gender items are replaced here, so this comes before the model is bound to the view.
		createBisPopupView.setRecordLanguage(language);
		// On the first activation, initLookupData pushes the model after the options arrive. Later
		// activations push it at once because the options were already added.
		if (!initialized) {
			initLookupData();
			initialized = true;
		} else {
			createBisPopupView.setModel(getModel());
		}

		updateViewDisable(isViewDisable());
		createBisPopupView.addListener(this);
		createBisPopupView.attach();
	}

	@Override
	public void deactivate() {
		createBisPopupView.detach();
		createBisPopupView.removeListener(this);
		createBisPopupView.setModel(null);
		createBisPopupView.setRecordLanguage(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCreateBis() {
		// Locks the form while the request runs. The success path and the error path both unlock
		// it first.
		setViewDisable(true);
		doAsync(() -> {
			final RegisterNationalRegistryPersonRequest request = consultRnMapper.mapToRegisterNationalRegistryPersonRequest(getModel());
			// The service is looked up from the injector at call time, inside the background task.
			final RegisterNationalRegistryPersonResponse result = injector.getInstance(ConsultRnService.class).personRegistration(request);

			// Link each already existing person to a local patient when exactly one matches its SSIN
			final Map<String, FXPatient> matchedPatientMap = new HashedMap<>();
			result.getExistingPersons().forEach(nationalRegistryPerson -> {
				// A search that finds zero patients or more than one leaves that person out of the
				// map. CollectionUtils.size treats a null list as 0, so a null list also counts as
				// no match.
				final PatientService patientService = injector.getInstance(PatientService.class);
				final FXSearchPatientResponse response = patientService.advancedSearch(new FXSearchPatientData(nationalRegistryPerson.getSsin()));
				final List<FXSearchPatientResponseItem> patients = response.getPatients();
				if (CollectionUtils.size(patients) == 1) {
					// The key is the INSS of the patient found, not the SSIN that was searched.
					matchedPatientMap.put(patients.get(0).getInss(), patientService.getPatient(patients.get(0)));
				}
			});

			// Left holds the registry response and right holds the SSIN-matched patients. The
			// handler below needs both.
			return Pair.of(result, matchedPatientMap);
		}, response -> {
			setViewDisable(false);
			// A registered person means the registration succeeded. An empty value means only
			// existing persons came back, and that case opens the error popup.
			response.getLeft().getRegisteredPerson().ifPresentOrElse(
					rp -> {
						setModel(new ConsultRnCreateBisData());
						listeners.forEach(l -> l.onExternalPatient(rp));
					},
					() -> {
						createBisErrorPopupController.setRegisteredPeople(response.getLeft().getExistingPersons().stream().collect(Collectors.toSet()));
						createBisErrorPopupController.setMatchedPatients(response.getRight());
						// The form stays locked while the child popup is open. Only the child's
						// callbacks, handled below, unlock it.
						setViewDisable(true);
						activeControllerHelper.activateController(createBisErrorPopupController);
					});
		}, exception -> {
			setViewDisable(false);
			// A recoverable error shows a localized invalid-input message and keeps the model for
			// correction. Any other error clears the form and passes the exception's message to
			// listeners.
			if (Context.isRecoverableException(exception)) {
				createBisPopupView.displayErrorMessage(I18NUtility.getMessage("consultRN.search.invalid.input", language));
			} else {
				setModel(new ConsultRnCreateBisData());
				listeners.forEach(l -> l.onError(exception.getLocalizedMessage()));
			}
		});
	}


    @Override
    public void onEmailAddressClicked(final String recipient) {
        doAsync(() -> {
            hostServicesDelegate.mailTo(recipient, null, null);
            return null;
        });
    }

    @Override
	public void onCancel() {
		setViewDisable(false);
		// Clears the form, so the next activate shows an empty model.
		setModel(new ConsultRnCreateBisData());
		listeners.forEach(l -> l.onCancel());
	}

    @Override
    public void onCancelAll() {
		setViewDisable(false);
        // Closes the child popup first, then runs onCancel, so listeners receive onCancel rather
        // than onCancelAll.
        resetActiveController();
		onCancel();
    }

    @Override
    public void onGoBack() {
		setViewDisable(false);
        // Only closes the child and unlocks the form, which keeps its model so the user can edit
        // and retry.
        resetActiveController();
    }

    @Override
    public void onOpenPatient(FXPatient patient) {
		setViewDisable(false);
		resetActiveController();
        listeners.forEach(l -> l.onOpenPatient(patient));
    }

    @Override
    public void onExternalPatient(NationalRegistryPerson nationalRegistryPerson) {
		setViewDisable(false);
        resetActiveController();
        listeners.forEach(l -> l.onExternalPatient(nationalRegistryPerson));
    }

    @Override
    public void setLanguage(final Language language) {
		this.language = language;
		// Always forwarded to the child, even when this controller is inactive, so the error popup
		// uses the same language.
		createBisErrorPopupController.setRecordLanguage(language);
		if (isActive()) {
			createBisPopupView.setRecordLanguage(language);
		}
    }

	private void initLookupData() {
		doAsync(() -> {
			// Reads the language at load time. Because loading runs only on the first activation,
			// later language changes do not reload the names.
			final List<CountryNationality> allCountryNationalities = lookupService.findAllCountryNationalities(language);
			final List<ZipCity> allZipCity = lookupService.getAllZipCity();
			return new ImmutablePair<>(allCountryNationalities, allZipCity);
		}, response -> {
			// Results that arrive after deactivation are dropped rather than applied to a detached
			// view, and the next activation loads them again.
			if (isActive()) {
				createBisPopupView.addCountryOptions(response.getLeft());
				createBisPopupView.addNationalityOptions(response.getLeft());
				createBisPopupView.addZipCityHints(response.getRight());
				// The model is set only after the options and hints are added to the view.
				createBisPopupView.setModel(getModel());
			} else {
				initialized = false;
			}
		});
	}

	private void resetActiveController() {
		// Deactivates whatever controller the helper opened, then resets the helper so it no
		// longer tracks it.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	private ConsultRnCreateBisData getModel() {
		return model;
	}

	@Override
	public void setModel(ConsultRnCreateBisData model) {
		this.model = model;
	}
}
