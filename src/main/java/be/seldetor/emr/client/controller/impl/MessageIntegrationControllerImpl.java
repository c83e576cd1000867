/*
 * Matches the patient named in an incoming message to a local patient record and then integrates
 * the message against that record. Setting the selected message starts a lookup, by INSS first and
 * by name, gender and birth date otherwise, whose results fill the popup as suggestions. The user
 * can also pick a patient through quick search, advanced search or the last accessed list, or
 * create one through the create-patient child controller, which ActiveControllerHelper switches on
 * and off. Every route ends in integrateMessage, which calls MessageService and reports the
 * outcome to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.MessageIntegrationController;
import be.seldetor.emr.client.controller.MessageIntegrationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MessageIntegrationPopupView;
import be.seldetor.emr.client.view.MessageIntegrationPopupViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.HectorNotConfiguredException;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class MessageIntegrationControllerImpl
    extends ControllerWithListenersImpl<MessageIntegrationControllerListener>
    implements MessageIntegrationController,
               MessageIntegrationPopupViewListener,
               AdvancedSearchControllerListener,
               CreatePatientControllerListener {

    protected final MessageIntegrationPopupView messageIntegrationPopupView;
    protected final AdvancedSearchController advancedSearchController;
    protected final CreatePatientController createPatientController;
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * Message being integrated. onClickNewPatient and integrateMessage read it, and deactivate
     * clears it.
     */
    private FXMessage selectedMessage;
    /**
     * Quick search state: the flag stays true through a whole chain of searches, and the pending
     * key holds only the most recent key typed meanwhile.
     */
    private boolean quickSearchInProgress;
    private String pendingPatientQuickSearchKey;

    @Inject
    public MessageIntegrationControllerImpl(final Injector injector,
                                            final LocalContext context,
                                            final Dialogs dialogs,
                                            final MessageIntegrationPopupView messageIntegrationPopupView,
                                            final AdvancedSearchController advancedSearchController,
                                            final CreatePatientController createPatientController) {
        // The controller registers itself on the view and on both child controllers, so their
        // callbacks all arrive here.
        super(injector, context, dialogs, messageIntegrationPopupView);
        this.messageIntegrationPopupView = messageIntegrationPopupView;
        this.messageIntegrationPopupView.addListener(this);
        this.advancedSearchController = advancedSearchController;
        this.advancedSearchController.addListener(this);
        this.createPatientController = createPatientController;
        this.createPatientController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        // Order matters: the view is attached before the helper's current child controller is
        // activated on top of it.
        super.activate();
        messageIntegrationPopupView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs in reverse order, child first. Selected message and patient are then
        // cleared so the next activation starts empty; setSelectedMessage(null) starts no lookup
        // because its null check fails.
        activeControllerHelper.deactivateActiveController();
        messageIntegrationPopupView.detach();
        setSelectedMessage(null);
        messageIntegrationPopupView.setSelectedPatient(null);
        super.deactivate();
    }

    @Override
    public void onMessageIntegrateCancel() {
        for (MessageIntegrationControllerListener listener : listeners) {
            listener.onMessageIntegrateCancelled();
        }
        messageIntegrationPopupView.done();
    }

    @Override
    public void onPatientCreationCancel() {
        // Closes the create-patient child and resets the helper before ending the popup's busy
        // state.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        messageIntegrationPopupView.done();
    }

    @Override
    public void onMessageIntegrate(final FXPatient selectedPatient) {
        integrateMessage(selectedPatient);
    }

    @Override
    public void onClickNewPatient() {
        // The new patient is prefilled from the message's patient data and marked dirty, because
        // it has not been stored yet. It then becomes the active child.
        FXPatient fxPatient = extractPatient(getSelectedMessage());
        fxPatient.setDirty(true);
        createPatientController.setPatient(fxPatient);
        activeControllerHelper.activateController(createPatientController);
    }

    public FXMessage getSelectedMessage() {
        return selectedMessage;
    }

    @Override
    public void setSelectedMessage(final FXMessage selectedMessage) {
        this.selectedMessage = selectedMessage;
        messageIntegrationPopupView.setSelectedMessage(selectedMessage);
        // A lookup runs only if the message has a patient with a non-blank last name or INSS. For
        // example, a message patient with only a first name gets no loading mask and no
        // suggestions.
        if (selectedMessage != null
            && selectedMessage.getPatient() != null
            && (StringUtils.isNotBlank(selectedMessage.getPatient().getLastName())
            || StringUtils.isNotBlank(selectedMessage.getPatient().getInss()))) {
            messageIntegrationPopupView.showLoadingMask();
            doAsync(() -> {
                // The lambdas use the selectedMessage parameter, not the field, so the lookup
                // stays tied to the message it was started for. An already integrated message
                // passes its letter patient ID to findSuggestions; otherwise null is passed.
                Long patientId = (selectedMessage.getIntegrated()) ? selectedMessage.getLetterPatientID() : null;
                FXMessagePatient selectedMessagePatient = selectedMessage.getPatient();
                // An exact INSS match wins and returns a one-element list, skipping suggestions. A
                // blank INSS, or one with no stored patient, falls through to the suggestion
                // search.
                if (StringUtils.isNotBlank(selectedMessagePatient.getInss())) {
                    FXPatient patient = injector.getInstance(PatientService.class).findByINSS(selectedMessagePatient.getInss());
                    if (patient != null) {
                        return List.of(patient);
                    }
                }
                List<FXPatientSuggestionData> suggestionPatientData =
                    injector.getInstance(PatientService.class)
                        .findSuggestions(patientId,
                                         selectedMessagePatient.getLastName(),
                                         selectedMessagePatient.getFirstName(),
                                         selectedMessagePatient.getGender(),
                                         selectedMessagePatient.getBirthDate());
                List<FXPatient> suggestedPatients = new ArrayList<>();
                for (FXPatientSuggestionData patientSuggestion : suggestionPatientData) {
                    FXPatient patient = patientSuggestion.getPatient();
                    // Each suggestion's addresses are appended to its patient's person, so the
                    // popup receives them with the patient.
                    patient.getPerson().getAddresses().addAll(patientSuggestion.getAddresses());
                    suggestedPatients.add(patient);
                }
                return suggestedPatients;
            }, patients -> {
                // A lookup superseded by another selected message is dropped. Otherwise suggestions
                // are pushed only if the controller is still active when the lookup returns, and
                // done() runs either way, ending the state started by showLoadingMask.
                if (getSelectedMessage() != null && getSelectedMessage() != selectedMessage) {
                    return;
                }
                if (isActive()) {
                    messageIntegrationPopupView.setSuggestedPatients(patients);
                }
                messageIntegrationPopupView.done();
            });
        } else {
            // No lookup starts, so the mask of a superseded lookup is ended here.
            messageIntegrationPopupView.done();
        }
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        LOG.entering(MessageIntegrationControllerImpl.class.getName(), "onPatientSelected");
        doAsync(() -> {
            // Loads the stored patient and its address book entries before the view shows it as
            // the selection.
            FXPatient dbPatient = injector.getInstance(PatientService.class)
                .getPatient(patient);
            injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
            return dbPatient;
        }, dbPatient -> {
            messageIntegrationPopupView.setSelectedPatient(dbPatient);
            messageIntegrationPopupView.addSearchResultPane();
            messageIntegrationPopupView.done();
        });
    }

    @Override
    public void onClickSearch() {
        LOG.entering(MessageIntegrationControllerImpl.class.getName(), "onClickSearch");
        // The advanced search controller is activated directly, not through
        // activeControllerHelper. Its result and cancel callbacks below deactivate it again.
        advancedSearchController.activate();
    }

    @Override
    public void onPatientQuickSearch(final String key) {
        LOG.entering(MessageIntegrationControllerImpl.class.getName(), "onPatientQuickSearch");
        // While a search runs, only the latest key is kept and searched afterwards
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        // Example: typing "a", "ab", "abc" while the search for "a" runs searches "a" and then
        // only "abc".
        quickSearchInProgress = true;
        doPatientQuickSearch(key);
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse patients) {
        advancedSearchController.deactivate();
        // Advanced search and last accessed results pass false here, while quick search results
        // pass true.
        messageIntegrationPopupView.setPatientSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        advancedSearchController.deactivate();
    }

    @Override
    public void onPatientCreated(final FXPatient patient) {
        // After creation the child is closed first, then the new patient becomes the popup's
        // selection.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        messageIntegrationPopupView.setSelectedPatient(patient);
        messageIntegrationPopupView.done();
        messageIntegrationPopupView.onPatientCreate();
    }

    @Override
    public void onExistingPatientSelected(final FXSearchPatientResponseItem patient) {
        LOG.entering(MessageIntegrationControllerImpl.class.getName(), "onExistingPatientSelected");
        // An existing patient picked from the create-patient flow is loaded and integrated at
        // once. On failure the error is logged as SEVERE, and the child is closed only after the
        // user dismisses the error dialog.
        doAsync(() -> injector.getInstance(PatientService.class)
                    .getPatient(patient),
                fxPatient -> {
                    activeControllerHelper.deactivateActiveController();
                    activeControllerHelper.reset();
                    integrateMessage(fxPatient);
                },
                exception -> {
                    logException(exception, Level.SEVERE);
                    dialogs.error(exception, () -> {
                        activeControllerHelper.deactivateActiveController();
                        activeControllerHelper.reset();
                        messageIntegrationPopupView.done();
                    });
                });
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        doAsync(() -> injector.getInstance(PatientService.class).findLastAccessedPatientRecords(),
                value -> {
                    messageIntegrationPopupView.setPatientSearchResult(value, false);
                },
                onFailure);
    }

    /**
     * Builds an unsaved patient from the message. With a null message or message patient, the
     * factory's empty patient is returned unchanged.
     */
    private FXPatient extractPatient(final FXMessage message) {
        FXPatient patient = FXPatientFactory.createEmptyPatient();
        FXPerson person = patient.getPerson();

        if (message != null && message.getPatient() != null) {
            person.setFirstName(message.getPatient().getFirstName());
            person.setLastName(message.getPatient().getLastName());
            person.setBirthDate(message.getPatient().getBirthDate());
            // The birth date mask is always DDMMYYYY, whatever date the message carries.
            person.setBirthDateMask(DateMaskEnum.DDMMYYYY);
            person.setGender(message.getPatient().getGender());
            person.setTitleValue(message.getPatient().getTitle());
            person.setInss(message.getPatient().getInss());

            // Relies on the factory's empty patient already holding at least one address. Without
            // one, IllegalStateException is thrown.
            FXAddress address = person.getAddresses().stream().findFirst().orElseThrow(IllegalStateException::new);
            // Zip and municipality go both into a ZipCity and into the address's own fields.
            ZipCity zipCity = new ZipCity();
            zipCity.setCity(message.getPatient().getMunicipality());
            zipCity.setZip(message.getPatient().getZip());
            address.setZipCity(zipCity);
            address.setMunicipality(message.getPatient().getMunicipality());
            address.setBox(message.getPatient().getPostboxNumber());
            address.setZip(message.getPatient().getZip());
            address.setStreet(message.getPatient().getStreet());
            address.setNumber(message.getPatient().getHouseNumber());
            address.setAddressType(AddressType.DOMICILE);
        }
        return patient;
    }

    private void doPatientQuickSearch(final String key) {
        doAsync(() -> injector.getInstance(PatientService.class).quickSearchAll(key),
                searchPatientResponse -> {
                    // While active, a queued key starts the next search and the in-progress flag
                    // stays set. Only when nothing is queued is the flag cleared. After
                    // deactivation, the queued key is dropped and the flag is cleared.
                    if (isActive()) {
                        messageIntegrationPopupView.setPatientSearchResult(searchPatientResponse, true);
                        String pendingKey = pendingPatientQuickSearchKey;
                        if (pendingKey != null) {
                            pendingPatientQuickSearchKey = null;
                            doPatientQuickSearch(pendingKey);
                        } else {
                            quickSearchInProgress = false;
                        }
                    } else {
                        pendingPatientQuickSearchKey = null;
                        quickSearchInProgress = false;
                    }
                },
                exception -> {
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;
                    onFailure.response(exception);
                });
    }

    private void integrateMessage(final FXPatient patient) {
        // These checks run only when assertions are enabled.
        assert getSelectedMessage() != null;
        assert patient != null;
        // The async call works on a clone, so later changes to the selected message, such as
        // deactivate setting it to null, do not affect the integration in flight.
        FXMessage selectedMessage = getSelectedMessage().clone();
        messageIntegrationPopupView.showLoadingMask();
        doAsync(() -> injector.getInstance(MessageService.class).integrate(selectedMessage, patient), message -> {
            // An empty result means the message was already integrated: the user is told so and
            // listeners are not notified. done() runs in both cases.
            if (message.isEmpty()) {
                dialogs.message(I18NUtility.getMessage("messages.error.already.integrated.message"),
                                I18NUtility.getMessage("messages.error.already.integrated.message.title"),
                                false, null);
            } else {
                listeners.forEach(l -> l.onMessageIntegrated(message.get(), patient));
            }
            messageIntegrationPopupView.done();
        }, exception -> {
            // eHealth communication failures are logged as WARNING. The child is closed, the popup
            // ended and listeners notified only once the dialog is dismissed. Unlike the other
            // dialogs here, its texts use the user's language.
            if (exception instanceof EHealthCommunicationException communicationException) {
                logException(exception, Level.WARNING);
                dialogs.message(I18NUtility.getMessage("medication.recipe.unavailable", context.getUserLanguage()),
                                I18NUtility.getMessage("fatalError.title", context.getUserLanguage()),
                                false, dialogResult -> {
                        activeControllerHelper.deactivateActiveController();
                        activeControllerHelper.reset();
                        messageIntegrationPopupView.done();
                        listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                    });
            } else if (exception instanceof HectorNotConfiguredException) {
                // Here the popup ends and listeners are notified at once, without waiting for the
                // dialog.
                dialogs.message(I18NUtility.getMessage("messages.error.hector.not.configured.message"),
                                I18NUtility.getMessage("messages.error.hector.not.configured.title"),
                                false, null);
                messageIntegrationPopupView.done();
                listeners.forEach(MessageIntegrationControllerListener::onHectorNotConfiguredError);
            } else {
                // Any other failure goes to the shared inherited handler.
                onFailure.response(exception);
            }
        });
    }
}
