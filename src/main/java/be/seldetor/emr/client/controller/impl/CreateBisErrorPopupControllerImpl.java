/*
 * Runs the popup that lists national registry people together with the local patients matched to
 * them. It stores the people, the matches and a record language, pushes them into the view on
 * activate and clears them from the view on deactivate. Setters may be called while the popup is
 * inactive: the values are kept and reach the view at the next activate. Cancel, go-back,
 * open-patient and external-patient actions coming from the view are passed unchanged to every
 * controller listener. An email click opens a mail draft through doAsync.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateBisErrorPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.CreateBisErrorPopupControllerListener;
import be.seldetor.emr.client.view.CreateBisErrorPopupView;
import be.seldetor.emr.client.view.CreateBisErrorPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.collections4.map.HashedMap;

public class CreateBisErrorPopupControllerImpl extends ControllerWithListenersImpl<CreateBisErrorPopupControllerListener>
		implements CreateBisErrorPopupController, CreateBisErrorPopupViewListener {

	private final CreateBisErrorPopupView createBisErrorPopupView;
	/**
	 * Only read in activate, so a language set while the popup is open reaches the view only at
	 * its next activation.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final HostServicesDelegate hostServicesDelegate;

	/**
	 * Replaced by setRegisteredPeople with the caller's own instance. It starts empty, so an
	 * activate before any setter call gives the view empty data.
	 */
	private Set<NationalRegistryPerson> registeredPeople = new HashSet<>();
	private Map<String, FXPatient> matchedPatients = new HashedMap<>();

	@Inject
	public CreateBisErrorPopupControllerImpl(final Injector injector,
											 final LocalContext context,
											 final Dialogs dialogs,
											 final CreateBisErrorPopupView createBisErrorPopupView,
                                             final HostServicesDelegate hostServicesDelegate) {

		super(injector, context, dialogs, createBisErrorPopupView);

		this.createBisErrorPopupView = createBisErrorPopupView;
        this.hostServicesDelegate = hostServicesDelegate;
    }

	@Override
	public void activate() {
		super.activate();
		// Applies the current disable state before the view attaches, so the popup never shows
		// enabled for a moment.
		updateViewDisable(isViewDisable());

		createBisErrorPopupView.setRecordLanguage(recordLanguageProperty.get());
		createBisErrorPopupView.setRegisteredPeople(registeredPeople);
		createBisErrorPopupView.setMatchedPatients(matchedPatients);
		// The listener is registered before attach so that view events from the start reach this
		// controller.
		createBisErrorPopupView.addListener(this);
		createBisErrorPopupView.attach();
	}

	@Override
	public void deactivate() {
		// Reverses activate: it detaches, unregisters, then hands the view empty collections and
		// no language so none of the old data stays in it. Re-enabling comes before
		// super.deactivate.
		createBisErrorPopupView.detach();
		createBisErrorPopupView.removeListener(this);
		createBisErrorPopupView.setRegisteredPeople(Set.of());
		createBisErrorPopupView.setMatchedPatients(Map.of());
		createBisErrorPopupView.setRecordLanguage(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancelAll() {
		listeners.forEach(l -> l.onCancelAll());
	}

	@Override
	public void onGoBack() {
		listeners.forEach(l -> l.onGoBack());
	}

	@Override
	public void onOpenPatient(FXPatient patient) {
		listeners.forEach(l -> l.onOpenPatient(patient));
	}

	@Override
	public void onExternalPatient(NationalRegistryPerson nationalRegistryPerson) {
		listeners.forEach(l -> l.onExternalPatient(nationalRegistryPerson));
	}

    @Override
    public void onEmailAddressClicked(final String recipient) {
        // Subject and body are passed as null. Since only the work is given to doAsync, nothing
        // here acts on its result.
        doAsync(() -> {
            hostServicesDelegate.mailTo(recipient, null, null);
            return null;
        });
    }


	@Override
	public void setRegisteredPeople(Set<NationalRegistryPerson> registeredPeople) {
		this.registeredPeople = registeredPeople;
		// When inactive, the set is only stored. activate pushes it later.
		if (isActive()) {
			createBisErrorPopupView.setRegisteredPeople(registeredPeople);
		}
	}

	@Override
	public void setMatchedPatients(Map<String, FXPatient> matchedPatients) {
		this.matchedPatients = matchedPatients;
		if (isActive()) {
			createBisErrorPopupView.setMatchedPatients(matchedPatients);
		}
	}

	@Override
	public void setRecordLanguage(Language language) {
		// Unlike the other setters, this one never updates an active view.
		recordLanguageProperty.set(language);
	}
}
