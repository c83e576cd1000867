/*
 * Runs a popup that looks a person up by SSIN through ConsultRnService. A search first checks the
 * optional ISI card number together with the SSIN, and only when that check passes does a second
 * background call fetch the person. A found person is mapped to an FXPerson carrying the card
 * number and passed to the listeners; a failed check shows an error on the view. A missing person,
 * like a service failure in either call, shows an error and then a dialog offering manual patient
 * creation or cancellation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchPersonBySsinPopupView;
import be.seldetor.emr.client.view.SearchPersonBySsinPopupViewListener;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.ImmutableIdSupportNationalRegistryRequest;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as view listener once in the constructor rather than in activate, and the shown
 * code never removes it, so it stays registered across activations.
 */
public class SearchPersonBySsinPopupControllerImpl extends MainControllerWithListenersImpl<SearchPersonBySsinPopupControllerListener> implements SearchPersonBySsinPopupController, SearchPersonBySsinPopupViewListener {

    private static final Logger LOGGER = Logger.getLogger(SearchPersonBySsinPopupControllerImpl.class.getName());

    private final SearchPersonBySsinPopupView view;
    private final ConsultRnMapper mapper;

    @Inject
    public SearchPersonBySsinPopupControllerImpl(Injector injector, Context context, Dialogs dialogs, SearchPersonBySsinPopupView view, ConsultRnMapper mapper) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.mapper = mapper;

        this.view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.attach();
    }

    @Override
    public void deactivate() {
        // The view is reset before detaching, so the next activation starts from a reset view.
        view.reset();
        view.detach();
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Cancelling tells every listener to discard the popup.
        listeners.forEach(validateCardPopupControllerListener -> validateCardPopupControllerListener.onDiscardSearchPersonBySsinPopup());
    }

    @Override
    public void onSearch(String ssin, String isiCardNumber) {
        doAsync(() -> {
            // if no isi card number, no validation and the search is authorized
            if (StringUtils.isBlank(isiCardNumber)) {
                return true;
            } else {
                // The SSIN and card number go in one idSupport request, and its success flag
                // decides whether the person lookup runs.
                final ImmutableIdSupportNationalRegistryRequest request = ImmutableIdSupportNationalRegistryRequest.builder().ssin(ssin).cardNumber(isiCardNumber).build();
                return mainInjector.getInstance(ConsultRnService.class).idSupport(request).getSuccess();
            }
        }, validInput -> {
            // Results that arrive after deactivation are dropped without touching the view.
            if (isActive()) {
                if (validInput) {
                    doAsync(() -> mainInjector.getInstance(ConsultRnService.class).lookupPerson(ssin),
                            person -> {
                                if (isActive()) {
                                    if (person.isPresent()) {
                                        FXPerson fxPerson = this.mapper.mapToPerson(person.get());
                                        // The entered card number is kept on the person, which is
                                        // blank when no card was given.
                                        fxPerson.setPlusIsiCardNumber(isiCardNumber);
                                        listeners.forEach(searchPersonBySsinPopupControllerListener -> searchPersonBySsinPopupControllerListener.onPersonFoundBySsin(fxPerson));
                                    } else {
                                        view.showPersonNotFoundError();
                                        showConsultRnUnavailable();
                                    }
                                }
                            },
                            e -> {
                                LOGGER.log(Level.SEVERE, "Service call failed", e);
                                if (isActive()) {
                                    view.showServiceError(e.getMessage());
                                }
                                // The unavailable dialog is shown even when the popup is no longer
                                // active.
                                showConsultRnUnavailable();
                            });
                } else {
                    view.showValidationError();
                }
            }

        }, e -> {
            LOGGER.log(Level.SEVERE, "Service call failed", e);
            if (isActive()) {
                view.showServiceError(e.getMessage());
            }
            showConsultRnUnavailable();
        });
    }

    private void showConsultRnUnavailable() {
        // OK asks the listeners to create the patient manually, and any other answer goes through
        // onCancel and discards the popup.
        dialogs.message(I18NUtility.getMessage("consultRN.unavailable"), null, true, value -> {
            if (value == Dialogs.DialogResult.OK) {
                listeners.forEach(l -> l.onCreatePatientManually());
            } else {
                onCancel();
            }
        });
    }
}
