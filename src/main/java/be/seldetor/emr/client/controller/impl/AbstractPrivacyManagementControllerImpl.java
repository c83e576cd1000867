/*
 * Controller for a patient's privacy screen. It drives an AbstractPrivacyManagementView bound to
 * one shared PrivacyManagementViewData whose flags pick which panel is shown: hub therapeutic
 * relation (progress, create, revoke, error), eHealth therapeutic link, eHealth patient consent,
 * registration with the Helena service, and a list of security exclusions that block coworkers
 * from the record. Each user action either opens one of the registered popup controllers through
 * activeControllerHelper or calls a service through doAsync, then updates the view data and tells
 * the PrivacyManagementControllerListener set. setPatient must run before activate, because
 * activate and every load method read the patient field.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientConsentPopupController;
import be.seldetor.emr.client.controller.CreatePatientConsentPopupControllerListener;
import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupControllerListener;
import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupController;
import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupControllerListener;
import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.HelenaPopupControllerListener;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.PrivacyManagementControllerListener;
import be.seldetor.emr.client.controller.RevokePatientConsentPopupController;
import be.seldetor.emr.client.controller.RevokePatientConsentPopupControllerListener;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.online.sts.STSTokenRequiredException;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.utils.EHealthResponseMapper;
import be.seldetor.emr.client.view.AbstractPrivacyManagementView;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.ExclusionType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthError;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractPrivacyManagementControllerImpl<T extends AbstractPrivacyManagementViewListener>
    extends ControllerWithListenersImpl<PrivacyManagementControllerListener> implements
    PrivacyManagementController, AbstractPrivacyManagementViewListener,
    HelenaPopupControllerListener, CreateTherapeuticRelationPopupControllerListener, RevokeTherapeuticRelationPopupControllerListener,
    EHealthTherapeuticRelationshipManagePopupControllerListener, CreatePatientConsentPopupControllerListener,
    RevokePatientConsentPopupControllerListener {

  /**
   * Popup controllers built elsewhere; the constructor registers this instance as their listener,
   * so their save, cancel and revoke callbacks come back to the methods below.
   */
  protected final CreateTherapeuticRelationPopupController createTherapeuticRelationPopupController;
  protected final RevokeTherapeuticRelationPopupController revokeTherapeuticRelationPopupController;
  protected final CreatePatientConsentPopupController createPatientConsentPopupController;
  protected final RevokePatientConsentPopupController revokePatientConsentPopupController;
  protected final AccessManager accessManager;
  protected final HelenaPopupController helenaPopupController;
  protected final EHealthTherapeuticRelationshipManagePopupController eHealthTherapeuticRelationshipManagePopupController;
  protected final HostServicesDelegate hostServicesDelegate;
  /**
   * Tracks which popup is open, so activate can show it again and onCancel or onClose can hide it
   * and forget it.
   */
  protected final ActiveControllerHelper activeControllerHelper = new ActiveControllerHelper(this);
  /**
   * Orders the exclusion list: ALL first, then SUBSTITUTIONS, then INDIVIDUAL entries by first
   * name and then last name, ignoring case. Example: Ann Zed and ann Bee compare equal on first
   * name, so last name decides and Bee sorts before Zed.
   */
  private final Comparator<FXSecurityExclusion> exclusionComparator = (o1, o2) -> {
    // Any pair whose left side is ALL returns -1 here, before the other rules are checked.
    if (o1.getExclusionType() == ExclusionType.ALL) {
      return -1;
    }

    // SUBSTITUTIONS goes before everything except ALL.
    if (o1.getExclusionType() == ExclusionType.SUBSTITUTIONS && o2.getExclusionType() != ExclusionType.ALL) {
      return -1;
    }

    // Only two INDIVIDUAL entries are compared by name; every other pair reaching here falls
    // through to 1.
    if (o1.getExclusionType() == ExclusionType.INDIVIDUAL && o2.getExclusionType() == ExclusionType.INDIVIDUAL) {
      // An entry whose user has a person goes before one whose user has none, so users without a
      // person gather at the end.
      if (o1.getUser().getPerson() != null) {
        if (o2.getUser().getPerson() != null) {
          int firstNameCompare = o1.getUser().getPerson().getFirstName().toLowerCase().compareTo(o2.getUser().getPerson().getFirstName().toLowerCase());

          if (firstNameCompare == 0) {
            return o1.getUser().getPerson().getLastName().toLowerCase().compareTo(o2.getUser().getPerson().getLastName().toLowerCase());
          } else {
            return firstNameCompare;
          }
        } else {
          return -1;
        }
      } else {
        return 1;
      }
    }

    // Reached when the left side is INDIVIDUAL and the right is not, so INDIVIDUAL sorts after ALL
    // and SUBSTITUTIONS.
    return 1;
  };
  private final AbstractPrivacyManagementView<T> view;
  /**
   * One view data object is used for the controller's whole life; activate hands it to the view as
   * the model, and the show and hide helpers only toggle its flags.
   */
  private final PrivacyManagementViewData privacyManagementViewData = new PrivacyManagementViewData();
  /**
   * Non-null once registerStsTokenListener has run. From then on activate skips the direct consent
   * and relation load and leaves it to the listener, which reloads when a token arrives.
   */
  protected InvalidationListener stsTokenListener;
  /**
   * Package-private so code in the same package can read it; set through setPatient.
   */
  FXPatient patient;
  private Language recordLanguage;
  /**
   * Cached after the first load; loadExclusions only calls the service when this is null.
   */
  private List<FXSecurityExclusion> exclusions;

  /**
   * Stores the collaborators and registers this instance as listener on each popup controller, so
   * every popup reports back here.
   */
  public AbstractPrivacyManagementControllerImpl(final Injector injector,
                                                 final LocalContext context,
                                                 final Dialogs dialogs,
                                                 final CreateTherapeuticRelationPopupController createTherapeuticRelationPopupController,
                                                 final RevokeTherapeuticRelationPopupController revokeTherapeuticRelationPopupController,
                                                 final CreatePatientConsentPopupController createPatientConsentPopupController,
                                                 final RevokePatientConsentPopupController revokePatientConsentPopupController,
                                                 final AccessManager accessManager,
                                                 final AbstractPrivacyManagementView<T> view,
                                                 final HelenaPopupController helenaPopupController,
                                                 final EHealthTherapeuticRelationshipManagePopupController eHealthTherapeuticRelationshipManagePopupController,
                                                 final HostServicesDelegate hostServicesDelegate) {
    super(injector, context, dialogs, view);
    this.accessManager = accessManager;
    this.view = view;
    this.eHealthTherapeuticRelationshipManagePopupController = eHealthTherapeuticRelationshipManagePopupController;
    eHealthTherapeuticRelationshipManagePopupController.addListener(this);
    this.hostServicesDelegate = hostServicesDelegate;
    this.createTherapeuticRelationPopupController = createTherapeuticRelationPopupController;
    this.createTherapeuticRelationPopupController.addListener(this);
    this.revokeTherapeuticRelationPopupController = revokeTherapeuticRelationPopupController;
    this.revokeTherapeuticRelationPopupController.addListener(this);
    this.createPatientConsentPopupController = createPatientConsentPopupController;
    this.createPatientConsentPopupController.addListener(this);
    this.revokePatientConsentPopupController = revokePatientConsentPopupController;
    this.revokePatientConsentPopupController.addListener(this);
    this.helenaPopupController = helenaPopupController;
    this.helenaPopupController.addListener(this);
  }

  /**
   * Brings the view up to date from the cached state in a fixed order: record language, disabled
   * state, patient and model before the view is attached. It then starts the Helena lookup when
   * enabled for the user, loads or reuses exclusions, marks whether this is a substitution
   * context, and reopens any popup that was active. Consents and therapeutic relations are loaded
   * directly only when no STS token listener is waiting and the user is not a dietician.
   */
  @Override
  public void activate() {
    super.activate();
    view.setRecordLanguage(getRecordLanguage());
    updateViewDisable(isViewDisable());
    view.setPatient(getPatient());
    view.setModel(getPrivacyManagementViewData());
    if (context.getUserConfiguration().getHelenaEnabled()) {
      retrieveHelenaRegistrationLink();
    }
    loadExclusions();
    view.setFromSubstitutionTab( ! context.isMainLocalContext() );
    view.attach();
    activeControllerHelper.activateActiveController();
    // When the listener exists, an earlier hub call needed an STS token and the listener will
    // reload once the token is set.
    if (stsTokenListener == null) {
      if ( !context.getContext().isDietician() ) {
        loadConsentsAndTherapeuticRelations();
      }
    }
  }

  /**
   * Called when the user ticks or unticks one exclusion. The view stays disabled until the service
   * has stored the current selection.
   */
  @Override
  public void onExclusionSelected(FXSecurityExclusion securityExclusion) {
    setViewDisable(true);
    final List<FXSecurityExclusion> exclusions = getExclusions();
    // Whenever the toggled entry is ALL, every other entry is unticked, so an ALL exclusion is
    // never stored alongside individual ones.
    if (securityExclusion.getExclusionType() == ExclusionType.ALL) {
      exclusions.forEach(exclusion -> {
        if (exclusion.getExclusionType() != ExclusionType.ALL) {
          exclusion.setSelected(false);
        }
      });
    }
    // Collected into a new list, so the async task gets a snapshot of the ticked entries taken on
    // this call, not the live list.
    final List<FXSecurityExclusion> selectedExclusionsClone = exclusions.stream().filter(exclusion -> exclusion.getSelected()).collect(Collectors.toList());
    final FXPatient patient = getPatient();
    // Only the selected entries are passed; the result callback just enables the view again.
    doAsync(() -> injector.getInstance(SecurityExclusionService.class).createExclusions(patient, selectedExclusionsClone),
        result -> {
          setViewDisable(false);
        });
  }

  /**
   * Registration needs the logged-in user's NIHII; a blank one shows an error dialog instead of
   * opening the popup.
   */
  @Override
  public void onRegisterHelena() {
    if (StringUtils.isNotBlank(context.getUser().getPerson().getNihii())) {
      activeControllerHelper.activateController(helenaPopupController);
    } else {
      dialogs.messageKey("physio.helena.invalidNihii.errorMessage", "Medical.privacyMgt.helena.prescription.errorTitle", recordLanguage, true, null);
    }
  }

  /**
   * Asks the Helena service for the management link of this patient, using the Helena id held in
   * the context, and opens it through the host services delegate.
   */
  @Override
  public void onOpenHelena() {
    var patient = getPatient();
    String helenaId = context.getHelenaIdFor(patient);
    doAsync(() -> injector.getInstance(HelenaService.class).retrieveApplicationLink(patient, helenaId, "MANAGE_PATIENT"),
        url -> {
          // A null link is turned into a HelenaException here rather than opening nothing.
          if ( url == null ) {
            throw new HelenaException("No application link is available for the given patient.");
          }
          hostServicesDelegate.showDocument(url);
        },
        exception -> {
          logException(exception, Level.WARNING);
          dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")),() -> {});
        });
  }

  @Override
  public void onCloseHelena() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  /**
   * After a successful registration listeners are told, and the register button is hidden.
   */
  @Override
  public void onSuccessfulRegistration() {
    listeners.forEach(l -> l.onHelenaUpdated());
    getPrivacyManagementViewData().setShowHelenaRegister(false);
  }

  /**
   * Extends or creates the hub therapeutic relation. It chooses between three paths: no INSS shows
   * a message, a very young patient is sent with empty card numbers, and otherwise the eID decides
   * whether card numbers are read from the person or asked for in a popup.
   */
  @Override
  public void onProlongTherapeuticRelationship() {
    final FXPatient patient = getPatient();
    final FXPerson person = patient.getPerson();
    if (StringUtils.isEmpty(person.getInss())) {
      dialogs.messageKey("Hubcommunication.detail.popup", null, getRecordLanguage(),false, value -> setViewDisable(false));
    } else {
      // Newborns go straight through without card numbers. Example: a patient born 30 days ago
      // gives 30 < 90 and sends an empty CardNumbers; at 90 days or more, or with no birth date,
      // the eID check applies.
      if (person.getBirthDate() != null && ChronoUnit.DAYS.between(person.getBirthDate(), LocalDate.now()) < 90) {
        onPutTherapeuticLink(new CardNumbers());
      } else {
        // A stale or expired eID cannot give card numbers, so the create popup collects them, in
        // hub mode (setEhealthTR false).
        if (isInvalidEid(person)) {
          createTherapeuticRelationPopupController.setEhealthTR(false);
          activeControllerHelper.activateController(createTherapeuticRelationPopupController);
        } else {
          // The person's eID and ISI+ card numbers are both passed for the hub call.
          CardNumbers cardNumbers = new CardNumbers();
          cardNumbers.setEidCardNumber(person.getEidCardNumber());
          cardNumbers.setIsiPlusCardNumber(person.getPlusIsiCardNumber());
          onPutTherapeuticLink(cardNumbers);
        }
      }
    }
  }

  /**
   * Same checks as the hub prolong path, minus the age rule: with a valid eID the revoke popup
   * controller revokes directly with the person's card numbers, and otherwise the popup opens in
   * hub mode to collect them.
   */
  @Override
  public void onRevokeHubTherapeuticRelationship() {
    final FXPatient patient = getPatient();
    final FXPerson person = patient.getPerson();
    if (StringUtils.isEmpty(person.getInss())) {
      dialogs.messageKey("ehealthcommunication.detail.popup", null, getRecordLanguage(),false, value -> setViewDisable(false));
    } else {
      if (isInvalidEid(person)) {
        revokeTherapeuticRelationPopupController.setIsEHealthRequest(false);
        activeControllerHelper.activateController(revokeTherapeuticRelationPopupController);
      } else {
        CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(person.getEidCardNumber());
        cardNumbers.setIsiPlusCardNumber(person.getPlusIsiCardNumber());
        revokeTherapeuticRelationPopupController.revokeHubTR(cardNumbers);
      }
    }
  }

  /**
   * Revocation reported by the revoke popup; the mapped response goes through the same update path
   * as a put, so the patient context and listeners are updated.
   */
  @Override
  public void onEHealthTherapeuticLinkRevoked(final FXEHealthTherapeuticLinkActionResponse eHealthTherapeuticLinkActionResponse) {
    handleEHealthTherapeuticLinkUpdate(EHealthResponseMapper.mapRevoke(eHealthTherapeuticLinkActionResponse));
  }

  /**
   * Revocation from the manage popup closes that popup and only tells listeners; the patient
   * context is not updated here.
   */
  @Override
  public void onEHealthTherapeuticLinkRevoked(FXEHealthTherapeuticRelationship therapeuticRelationship, FXEHealthTherapeuticLinkActionResponse therapeuticLinkActionResponse) {
    activeControllerHelper.deactivateAndResetActiveController();
    listeners.forEach(l -> l.onEHealthTherapeuticLinkUpdated(EHealthResponseMapper.mapRevoke(therapeuticLinkActionResponse)));
  }

  /**
   * After a hub revoke the panel goes back to the create state and the popup closes.
   */
  @Override
  public void onHubTherapeuticLinkRevoked() {
    showHubTRCreate();
    activeControllerHelper.deactivateAndResetActiveController();
  }

  /**
   * The create popup may have edited the patient, so listeners get the updated patient before the
   * eHealth link is put with the card numbers it collected.
   */
  @Override
  public void onSaveTherapeuticRelationEHealth(final FXPatient patient, final CardNumbers cardNumbers) {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    listeners.forEach(l -> l.onPatientUpdated(patient));
    onPutEHealthTherapeuticLink(cardNumbers);
  }

  /**
   * Hub variant of the previous callback: closes the popup, announces the patient, then creates
   * the hub relation.
   */
  @Override
  public void onSaveTherapeuticRelationHub(final FXPatient patient, final CardNumbers cardNumbers) {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    listeners.forEach(l -> l.onPatientUpdated(patient));
    onPutTherapeuticLink(cardNumbers);
  }

  @Override
  public void onPatientUpdated(final FXPatient patient) {
    listeners.forEach(l -> l.onPatientUpdated(patient));
  }

  @Override
  public void onCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
    listeners.forEach(l -> l.onEHealthCommunicationException(exception));
  }

  /**
   * Fetches all eHealth therapeutic links for the patient field and opens the manage popup on
   * them, showing eHealth progress while the call runs.
   */
  @Override
  public void onManageEHealthTherapeuticRelationships() {
    final PrivacyManagementViewData privacyManagementViewData = getPrivacyManagementViewData();
    privacyManagementViewData.seteHealthTRProgress(true);

    doAsync(() -> injector.getInstance(EHealthTherapeuticLinkService.class).getTherapeuticLink(patient), (eHealthGetTherapeuticLinksResponse) -> {
      privacyManagementViewData.seteHealthTRProgress(false);
      // Sorted newest start date first. The stream result is copied into an ArrayList because the
      // list from toList is unmodifiable and the popup model is an observable list built on it.
      final ObservableList<FXEHealthTherapeuticRelationship> therapeuticRelationships =
          FXCollections.observableList(new ArrayList<>(eHealthGetTherapeuticLinksResponse.getTherapeuticLinks().stream()
              .sorted(Comparator.comparing(FXEHealthTherapeuticRelationship::getStartDate).reversed()).toList()));
      eHealthTherapeuticRelationshipManagePopupController.setModel(therapeuticRelationships);
      activeControllerHelper.activateController(eHealthTherapeuticRelationshipManagePopupController);
    }, (error -> {
      privacyManagementViewData.seteHealthTRProgress(false);
      privacyManagementViewData.setShowEHealthTRError(true);
    }));
  }

  /**
   * eHealth counterpart of onProlongTherapeuticRelationship, with the same INSS, age and eID
   * checks; only the eID card number is sent, not the ISI+ one.
   */
  @Override
  public void onProlongEHealthTherapeuticRelationship() {
    final FXPatient patient = getPatient();
    final FXPerson person = patient.getPerson();
    if (StringUtils.isEmpty(person.getInss())) {
      dialogs.messageKey("ehealthcommunication.detail.popup", null, getRecordLanguage(),false, value -> setViewDisable(false));
    } else {
      if (person.getBirthDate() != null && ChronoUnit.DAYS.between(person.getBirthDate(), LocalDate.now()) < 90) {
        onPutEHealthTherapeuticLink(new CardNumbers());
      } else {
        if (isInvalidEid(person)) {
          createTherapeuticRelationPopupController.setEhealthTR(true);
          activeControllerHelper.activateController(createTherapeuticRelationPopupController);
        } else {
          CardNumbers cardNumbers = new CardNumbers();
          cardNumbers.setEidCardNumber(person.getEidCardNumber());
          onPutEHealthTherapeuticLink(cardNumbers);
        }
      }
    }
  }

  /**
   * Called when the manage popup closes; its model is cleared before it is hidden so the next
   * opening starts without old links.
   */
  @Override
  public void onClose() {
    this.eHealthTherapeuticRelationshipManagePopupController.setModel(null);
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  /**
   * A new eHealth relation follows exactly the prolong path.
   */
  @Override
  public void onNewEHealthTherapeuticRelationship() {
    this.onProlongEHealthTherapeuticRelationship();
  }

  /**
   * Consent state comes from the consent response, while errors are taken from the therapeutic
   * link response.
   */
  @Override
  public void setPatientPrivacyConfiguration(final FXPatientPrivacyConfiguration privacyConfiguration) {
    setEHealthICInfo(privacyConfiguration.getConsentResponse());
    showErrorsPC(privacyConfiguration.getTherapeuticLinkResponse());
  }

  /**
   * Stores the patient's eHealth consent. The async work first saves the patient when the popup
   * changed its own fields or its person's fields, then puts the consent for the possibly updated
   * patient and returns both as a pair.
   */
  @Override
  public void onPutEHealthPatientConsent(final FXPatient patientFromView, final CardNumbers cardNumbers) {
    hideErrors();
    final FXPatient patient = getPatient();
    // The online patient service refreshes the patient it handed out, so a save may return this
    // same object: its version then tells that it was saved.
    final int version = patient.getVersion();
    setViewDisable(true);
    doAsync(() -> {
      FXPatient mergedPatient = patient;
      // Only a changed patient is saved; otherwise the original object is used unchanged for the
      // consent call.
      if (patient.hasChanged(patientFromView) || patient.getPerson().hasChanged(patientFromView.getPerson())) {
        mergedPatient = injector.getInstance(PatientService.class).update(patientFromView);
        // load the address book entries of the updated patient
        injector.getInstance(AddressService.class).getPatientAddressBookEntries(mergedPatient);
      }

      final FXEHealthResponse eHealthResponse = injector.getInstance(PatientConsentService.class).putPatientConsent(mergedPatient, cardNumbers);

      return new Pair<>(mergedPatient, eHealthResponse);
    }, pair -> {
      setViewDisable(false);
      activeControllerHelper.deactivateActiveController();
      activeControllerHelper.reset();

      var mergedPatient = pair.getKey();
      if (mergedPatient != null && (!mergedPatient.equals(patient) || mergedPatient.getVersion() != version)) {
        listeners.forEach(l -> l.onPatientUpdated(mergedPatient));
      }

      var eHealthResponse = pair.getValue();
      if (eHealthResponse != null) {
        // Consent state and listeners change only for a complete response; errors in the response
        // are shown in every case.
        if (eHealthResponse.getComplete()) {
          setEHealthICInfo(eHealthResponse);
          listeners.forEach(l -> l.onEHealthPatientConsentUpdated(eHealthResponse));
        }
        showErrorsPC(eHealthResponse);
      }
    }, exception -> {
      activeControllerHelper.deactivateActiveController();
      activeControllerHelper.reset();
      if (exception instanceof EHealthCommunicationException communicationException) {
        listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
        setViewDisable(false);
      } else if (exception instanceof EIDException) {
        dialogs.messageKey("ehealth.tr.revoke.pop-up.consent.inserteID", null, getRecordLanguage(), false,
            value -> {
              showEHealthICPut();
              setViewDisable(false);
            });
      } else {
        logException(exception, Level.SEVERE);
        dialogs.error(new Exception(I18NUtility.getMessageForLanguage("Medical.privacyMgt.hubs.error.notpossibletoaddconsent", getRecordLanguage()) + System.getProperty("line.separator") + exception.getLocalizedMessage()),
                () -> {
          showEHealthICPut();
          setViewDisable(false);
        });
      }
    });
  }

  /**
   * Closes the popup and notifies listeners only when the response is present and complete.
   * showErrorsPC is called on a null response too; it checks for null itself.
   */
  @Override
  public void onEHealthPatientConsentRevoked(FXEHealthResponse eHealthResponse) {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    if (eHealthResponse != null) {
      if (eHealthResponse.getComplete()) {
        listeners.forEach(l -> l.onEHealthPatientConsentUpdated(eHealthResponse));
      }
    }
    showErrorsPC(eHealthResponse);
  }

  @Override
  public void onRevokeEHealthConsent() {
    activeControllerHelper.activateController(revokePatientConsentPopupController);
  }

  /**
   * Without an INSS the consent popup is not opened; a message is shown and the view enabled
   * again.
   */
  @Override
  public void onPutEHealthConsent() {
    if (StringUtils.isEmpty(getPatient().getPerson().getInss())) {
      dialogs.messageKey("ehealthcommunication.detail.popup", null, getRecordLanguage(),false, value -> setViewDisable(false));
    } else {
      activeControllerHelper.activateController(createPatientConsentPopupController);
    }
  }

  FXPatient getPatient() {
    return this.patient;
  }

  /**
   * Passes the patient to every popup controller so they all work on the same record. The record
   * language is taken from the patient's context only for a non-null patient, and the view is
   * updated right away only while this controller is active; activate covers the inactive case.
   */
  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    this.createPatientConsentPopupController.setPatient(patient);
    this.revokePatientConsentPopupController.setPatient(patient);
    this.createTherapeuticRelationPopupController.setPatient(patient);
    this.revokeTherapeuticRelationPopupController.setPatient(patient);
    this.eHealthTherapeuticRelationshipManagePopupController.setPatient(patient);
    this.helenaPopupController.setPatient(patient);
    if (patient != null) {
      this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
    if (this.isActive()) {
      view.setPatient(patient);
    }
  }

  Language getRecordLanguage() {
    return this.recordLanguage;
  }

  /**
   * The view gets the language only while active, but the manage popup always gets it.
   */
  void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (this.isActive()) {
      view.setRecordLanguage(recordLanguage);
    }
    this.eHealthTherapeuticRelationshipManagePopupController.setRecordLanguage(recordLanguage);
  }

  /**
   * Fills the exclusion list once and reuses it afterwards. With a cached list, setExclusions is
   * called with the same list only to push it to the view.
   */
  void loadExclusions() {
    if (this.getExclusions() != null) {
      this.setExclusions(getExclusions());
      return;
    }

    final FXPatient patient = getPatient();

    // The async task builds the whole list: every stored exclusion is marked selected, ALL and
    // SUBSTITUTIONS placeholders are added when missing, and an unselected INDIVIDUAL placeholder
    // is added for each coworker without an exclusion.
    doAsync(() -> {
      final List<FXSecurityExclusion> exclusions = injector.getInstance(SecurityExclusionService.class).getExclusions(patient);
      final List<FXSecurityExclusion> finalExclusions;
      // A null service result gives an empty list without ALL or SUBSTITUTIONS placeholders,
      // though coworkers are still added below.
      if (exclusions != null) {
        finalExclusions = exclusions;
        finalExclusions.forEach(exclusion -> exclusion.setSelected(true));

        FXSecurityExclusion allExclusion = finalExclusions.stream().filter(exclusion -> exclusion.getExclusionType() == ExclusionType.ALL).findFirst().orElse(null);
        if (allExclusion == null) {
          // ALL is inserted at index 0 and SUBSTITUTIONS at index 1, so SUBSTITUTIONS lands second
          // when ALL was missing; the final sort orders them anyway.
          finalExclusions.add(0, createExclusion(patient, null, ExclusionType.ALL));
        }

        FXSecurityExclusion substitutionExclusion = finalExclusions.stream().filter(exclusion -> exclusion.getExclusionType() == ExclusionType.SUBSTITUTIONS).findFirst().orElse(null);
        if (substitutionExclusion == null) {
          finalExclusions.add(1, createExclusion(patient, null, ExclusionType.SUBSTITUTIONS));
        }
      } else {
        finalExclusions = new ArrayList<>();
      }

      final List<FXUser> users = injector.getInstance(UserService.class).findCoworkers();

      if (users != null) {
        // Each return inside this lambda only skips the current coworker, like continue in a loop.
        users.forEach(user -> {
          // Skip the current user.
          if (user.getId() != null && user.getId().equals(context.getUser().getId())) {
            return;
          }

          // Skip the user on whose behalf a GP in training works.
          if (context.isGPInTraining() && user.getId() != null && user.getId().equals(context.getOnBehalfof().getId())) {
            return;
          }

          // A coworker who already has an exclusion keeps the stored entry, so there is never a
          // second entry for the same user id.
          for (FXSecurityExclusion exclusion : finalExclusions) {
            if (exclusion.getUser() != null && exclusion.getUser().getId() != null && exclusion.getUser().getId().equals(user.getId())) {
              return;
            }
          }

          finalExclusions.add(createExclusion(patient, user, ExclusionType.INDIVIDUAL));
        });
      }

      // Sorted on the task side, so the view receives the list already in comparator order.
      finalExclusions.sort(exclusionComparator);

      return finalExclusions;
    }, (result) -> {
      this.setExclusions(result);
    });
  }

  List<FXSecurityExclusion> getExclusions() {
    return this.exclusions;
  }

  private void setExclusions(final List<FXSecurityExclusion> exclusions) {
    this.exclusions = exclusions;
    if (this.isActive()) {
      view.setExclusions(exclusions);
    }
  }

  /**
   * Lets package code set or clear the listener that controls whether activate loads directly.
   */
  void setStsTokenListener(final InvalidationListener stsTokenListener) {
    this.stsTokenListener = stsTokenListener;
  }

  /**
   * Hides the error messages.
   */
  protected void hideErrors() {
    getPrivacyManagementViewData().setErrorMsg(null);
  }

  /**
   * Subclasses load consent and therapeutic relation panels here; activate and the STS token
   * listener call it.
   */
  protected abstract void loadConsentsAndTherapeuticRelations();

  protected PrivacyManagementViewData getPrivacyManagementViewData() {
    return privacyManagementViewData;
  }

  /**
   * The four hub flags form one state: each show method sets exactly one of them true and the rest
   * false.
   */
  protected void showHubTRCreate() {
    getPrivacyManagementViewData().setShowHubTRProgress(false);
    getPrivacyManagementViewData().setShowHubTRRevoke(false);
    getPrivacyManagementViewData().setShowHubTRCreate(true);
    getPrivacyManagementViewData().setShowHubTRError(false);
  }

  /**
   * An eID counts as invalid when it was read more than one day ago or never, when its validity
   * date is missing or not in the future, or when the card number is empty. Example: read today,
   * valid until next year, number present gives false; read three days ago gives true.
   */
  protected boolean isInvalidEid(final FXPerson person) {

    boolean invalidReadoutDate = person.getEidLastReadoutDate() == null ||
        DateTimeUtils.differenceInDays(new Date(), person.getEidLastReadoutDate()) > 1;
    boolean invalidValidityDate = person.getEidValidityDate() == null ||
        !DateTimeUtils.isFuture(person.getEidValidityDate());

    return invalidReadoutDate || invalidValidityDate ||
        StringUtils.isEmpty(person.getEidCardNumber());
  }

  /**
   * Reads the eHealth therapeutic link from the privacy configuration cached in the patient
   * context rather than calling a service. Nothing happens without a patient or when the eHealth
   * preconditions fail.
   */
  protected void loadEHealthTherapeuticRelation() {
    final FXPatient patient = getPatient();
    if (patient == null) {
      return;
    }

    if (context.checkEHealthPreconditionsWithoutException(patient)) {
      showEHealthTRProgress();
      FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();

      // The stored response is shown only when the patient context marks an eHealth link; errors
      // from it are shown regardless.
      if ( context.getPatientContext(patient).isEhealthTherLink() ) {
        setEHealthTRInfo(privacyConfiguration.getTherapeuticLinkResponse());
      }
      showErrorsTR(privacyConfiguration.getTherapeuticLinkResponse());
      // removeEHealthTRProgress also clears the stored response in the view data, right after
      // setEHealthTRInfo set it.
      removeEHealthTRProgress();
    }
  }

  /**
   * Consent state also comes from the cached privacy configuration. When the preconditions fail,
   * the panel shows the put action instead of staying in progress.
   */
  protected void loadEHealthPatientConsent() {
    final FXPatient patient = getPatient();
    if (patient == null) {
      return;
    }

    if (context.checkEHealthPreconditionsWithoutException(patient)) {
      this.showEHealthICProgress();
      FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();
      setPatientPrivacyConfiguration(privacyConfiguration);
    } else {
      this.showEHealthICPut();
    }
  }

  /**
   * Queries the hub relation only when the eHealth preconditions pass and the user may read the
   * MEDICAL_HUBS module; otherwise the create action is shown at once.
   */
  protected void loadHubsTherapeuticRelation() {
    final FXPatient patient = getPatient();
    if (patient == null) {
      return;
    }

    if (context.checkEHealthPreconditionsWithoutException(patient)
        && accessManager.hasAccess(new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_HUBS).crudTypes(CRUDType.READ).build())) {
      this.showHubTRProgress();

      doAsync(
          () -> injector.getInstance(HubTherapeuticRelationshipService.class).getTherapeuticRelationship(patient),
          value -> {
            // A response without a type counts as no relation. A relation whose expiration date
            // has passed, time of day ignored, also shows create; a current one or one without an
            // expiration date is stored and shows revoke.
            if (value != null && value.getType() != null) {
              if (value.getExpirationDate() != null &&
                  !DateTimeUtils.isLessThanOrEqualToExcludingTime(new Date(), value.getExpirationDate())) {
                this.showHubTRCreate();
              } else {
                getPrivacyManagementViewData().setHubTRResponse(value);
                this.showHubTRRevoke();
              }
            } else {
              this.showHubTRCreate();
            }
          },
          exception -> {
            this.showHubTRError();
            // A missing STS token registers the token listener first, so the load is retried once
            // a token arrives; the exception still goes to listeners.
            if (exception instanceof EHealthCommunicationException communicationException) {
              if (exception instanceof STSTokenRequiredException) {
                registerStsTokenListener();
              }
              listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            } else {
              logException(exception, Level.SEVERE);
            }
          },
          false);
    } else {
      this.showHubTRCreate();
    }
  }

  /**
   * Decides whether to offer Helena registration. A lookup runs only when there is a patient with
   * an INSS and the user has a NIHII, and the register button shows if a registration link comes
   * back.
   */
  private void retrieveHelenaRegistrationLink() {
    final FXPatient patient = getPatient();
    final PrivacyManagementViewData privacyManagementViewData = getPrivacyManagementViewData();

    if (patient != null &&
        StringUtils.isNotBlank(patient.getPerson().getInss()) &&
        StringUtils.isNotBlank(context.getUser().getPerson().getNihii())) {
      privacyManagementViewData.setShowHelenaProgress(true);
      doAsync(() -> {
        final HelenaService helenaService = injector.getInstance(HelenaService.class);
        return helenaService.retrieveRegistrationLink(patient);
      }, url -> {
        privacyManagementViewData.setShowHelenaRegister(url != null);
        privacyManagementViewData.setShowHelenaProgress(false);
      }, exception -> {
        logException(exception, Level.WARNING);
        privacyManagementViewData.setShowHelenaProgress(false);
        // Offline mode gets its own message; every other failure shows the generic Helena error.
        // Either way the progress flag is cleared first.
        if (exception instanceof UnsupportedOfflineException) {
          dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error.offline")),() -> {});
        } else {
          dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")),() -> {});
        }
      });
    } else {
      // Without a patient, INSS or NIHII no lookup runs and the register button is shown;
      // onRegisterHelena then reports a missing NIHII.
      privacyManagementViewData.setShowHelenaRegister(true);
    }
  }

  /**
   * Builds an unsaved, unselected exclusion authored by the logged-in user; user is null for the
   * ALL and SUBSTITUTIONS placeholders.
   */
  private FXSecurityExclusion createExclusion(final FXPatient patient, final FXUser user, final ExclusionType exclusionType) {
    FXSecurityExclusion exclusion = new FXSecurityExclusion();
    exclusion.setPatient(patient);
    exclusion.setUser(user);
    exclusion.setAuthor(context.getUser());
    exclusion.setExclusionType(exclusionType);
    return exclusion;
  }

  /**
   * Creates the hub therapeutic relation with the given card numbers, keeping the view disabled
   * until the call ends or a dialog is closed.
   */
  private void onPutTherapeuticLink(final CardNumbers cardNumbers) {
    setViewDisable(true);
    final FXPatient patient = getPatient();

    doAsync(
        () -> injector.getInstance(HubTherapeuticRelationshipService.class).createTherapeuticRelationship(patient, cardNumbers),
        value -> {
          setViewDisable(false);
          getPrivacyManagementViewData().setHubTRResponse(value);
          // An error message in a successful response is only logged; the panel still moves to
          // revoke.
          if (StringUtils.isNotEmpty(value.getErrorMessage())) {
            LOG.warning(value.getErrorMessage());
          }
          this.showHubTRRevoke();
        },
        (exception) -> {
          // Every failure puts the panel back to create before the failure type picks the message.
          this.showHubTRCreate();
          if (exception instanceof EHealthCommunicationException communicationException) {
            for (PrivacyManagementControllerListener listener : listeners) {
              listener.onEHealthCommunicationException(communicationException);
            }
            setViewDisable(false);
          } else if (exception instanceof EIDException) {
            dialogs.messageKey(
                "Medical.privacyMgt.hubs.inserteID.therapeuticalrelationship",
                null,
                getRecordLanguage(),
                false,
                dialogResult -> setViewDisable(false));
          } else if (isNoConsentException(exception.getLocalizedMessage())) {
            dialogs.messageKey(
                "physio.privacymanagment.missing.consent",
                null,
                getRecordLanguage(),
                false,
                dialogResult -> setViewDisable(false));
          } else {
            logException(exception, Level.SEVERE);
            dialogs.error(
                new Exception(I18NUtility
                    .getMessageForLanguage("Medical.privacyMgt.hubs.error.notpossibletoaddtr", getRecordLanguage()) + "\n" + exception.getLocalizedMessage()),
                () -> this.setViewDisable(false));
          }
        });
  }

  private void showHubTRProgress() {
    getPrivacyManagementViewData().setShowHubTRProgress(true);
    getPrivacyManagementViewData().setShowHubTRRevoke(false);
    getPrivacyManagementViewData().setShowHubTRCreate(false);
    getPrivacyManagementViewData().setShowHubTRError(false);
  }

  private void showHubTRRevoke() {
    getPrivacyManagementViewData().setShowHubTRProgress(false);
    getPrivacyManagementViewData().setShowHubTRRevoke(true);
    getPrivacyManagementViewData().setShowHubTRCreate(false);
    getPrivacyManagementViewData().setShowHubTRError(false);
  }

  private void showHubTRError() {
    getPrivacyManagementViewData().setShowHubTRProgress(false);
    getPrivacyManagementViewData().setShowHubTRRevoke(false);
    getPrivacyManagementViewData().setShowHubTRCreate(false);
    getPrivacyManagementViewData().setShowHubTRError(true);
  }

  private void setEHealthTRInfo(final FXEHealthResponse value) {
    getPrivacyManagementViewData().seteHealthTRProgress(false);
    getPrivacyManagementViewData().seteHealthTRResponse(value);
    getPrivacyManagementViewData().setShowEHealthTRError(false);
    getPrivacyManagementViewData().seteHealthHasTR(value.getAvailableTherapeuticLink());
  }

  private void showEHealthICProgress() {
    getPrivacyManagementViewData().setShowEHealthICProgress(true);
    getPrivacyManagementViewData().seteHealthICResponse(null);
    getPrivacyManagementViewData().setShowEHealthICPut(false);
    getPrivacyManagementViewData().setShowEHealthICError(false);
    getPrivacyManagementViewData().setShowEHealthICRevoke(false);
  }

  private void showEHealthICPut() {
    getPrivacyManagementViewData().setShowEHealthICProgress(false);
    getPrivacyManagementViewData().seteHealthICResponse(null);
    getPrivacyManagementViewData().setShowEHealthICPut(true);
    getPrivacyManagementViewData().setShowEHealthICError(false);
    getPrivacyManagementViewData().setShowEHealthICRevoke(false);
  }

  /**
   * Registers the reload listener at most once. The property holds only a WeakInvalidationListener
   * wrapper, so the strong reference kept in the field keeps the lambda alive; without it the
   * listener could be collected and the reload would not happen.
   */
  private void registerStsTokenListener() {
    if (this.stsTokenListener == null) {
      InvalidationListener stsTokenListener =
          changedStsToken -> {
            // The property is read as a string value; a null value means no token yet, so nothing
            // reloads.
            String stsToken = ((ObservableValue<String>) changedStsToken).getValue();
            if (stsToken != null) {
              if ( !context.getContext().isDietician() ) {
                // doSync is used for the reload; dieticians get no reload, matching the check in
                // activate.
                doSync(this::loadConsentsAndTherapeuticRelations);
              }
            }
          };
      this.stsTokenListener = stsTokenListener;
      context.stsTokenProperty().addListener(new WeakInvalidationListener(stsTokenListener));
    }
  }

  private boolean isNoConsentException(final String exceptionMessage) {
    return StringUtils.contains(exceptionMessage, "RSW.1990000035.NO.CONSENT");
  }

  /**
   * Puts an eHealth therapeutic link. The response is mapped to an FXEHealthResponse; only a
   * complete one updates the patient context and listeners, while progress is cleared and errors
   * shown in every success case.
   */
  private void onPutEHealthTherapeuticLink(final CardNumbers cardNumbers) {
    hideErrors();
    final FXPatient patient = getPatient();
    showEHealthTRProgress();

    doAsync(
        () -> injector.getInstance(EHealthTherapeuticLinkService.class).putTherapeuticLink(patient, cardNumbers),
        trActionResponse -> {
          final FXEHealthResponse eHealthResponse = EHealthResponseMapper.mapPut(trActionResponse);

          if (eHealthResponse.getComplete()) {
            handleEHealthTherapeuticLinkUpdate(eHealthResponse);
          }

          removeEHealthTRProgress();
          showErrorsTR(eHealthResponse);
          setViewDisable(false);
        },
        (exception) -> {
          // Every failure clears the progress state; the eID and generic branches only
          // enable the view once their dialog closes.
          if (exception instanceof EHealthCommunicationException communicationException) {
            listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            removeEHealthTRProgress();
            setViewDisable(false);
          } else if (exception instanceof EIDException) {
            removeEHealthTRProgress();
            dialogs.messageKey(
                "Medical.privacyMgt.ehealth.inserteID.therapeuticalrelationship",
                null,
                getRecordLanguage(),
                false,
                value -> setViewDisable(false));
          } else {
            removeEHealthTRProgress();
            logException(exception, Level.SEVERE);
            dialogs.error(
                new Exception(I18NUtility
                    .getMessageForLanguage("Medical.privacyMgt.hubs.error.notpossibletoaddtr", getRecordLanguage()) + "\n" + exception.getMessage()),
                () -> this.setViewDisable(false));
          }
        },
        false);
  }

  /**
   * Progress and idle differ only in the progress flag; both clear the stored response and the
   * error flag.
   */
  private void showEHealthTRProgress() {
    getPrivacyManagementViewData().seteHealthTRProgress(true);
    getPrivacyManagementViewData().seteHealthTRResponse(null);
    getPrivacyManagementViewData().setShowEHealthTRError(false);
  }

  private void removeEHealthTRProgress() {
    getPrivacyManagementViewData().seteHealthTRProgress(false);
    getPrivacyManagementViewData().seteHealthTRResponse(null);
    getPrivacyManagementViewData().setShowEHealthTRError(false);
  }

  /**
   * Saves the response in the patient context's privacy configuration, so a later
   * loadEHealthTherapeuticRelation reads the new state, then notifies listeners and updates the
   * has-relation flag.
   */
  private void handleEHealthTherapeuticLinkUpdate(final FXEHealthResponse eHealthResponse) {
    final PrivacyManagementViewData privacyManagementViewData = getPrivacyManagementViewData();
    this.context.getPatientContext(this.getPatient()).getPrivacyConfiguration().setTherapeuticLinkResponse(eHealthResponse);
    listeners.forEach(l -> l.onEHealthTherapeuticLinkUpdated(eHealthResponse));
    privacyManagementViewData.seteHealthHasTR(eHealthResponse.getAvailableTherapeuticLink());
  }

  /**
   * An error message is set only when the response has at least one error; otherwise the earlier
   * message stays.
   */
  private void showErrorsTR(final FXEHealthResponse response) {
    if (response != null && response.getErrors() != null && !response.getErrors().isEmpty()) {
      showErrorsTR(response.getErrors());
    }
  }

  /**
   * Joins the faults after a localized prefix, one per line, writing code then colon then message
   * and leaving out blank parts. Example: code E1 and message M gives the prefix, a space, then
   * "E1:M" and a newline.
   */
  private void showErrorsTR(final List<FXEHealthError> errors) {
    String error = I18NUtility.getMessageForLanguage("Mycarenet.gmr.error", getRecordLanguage());
    StringBuilder errorMessage = new StringBuilder();
    errorMessage.append(error).append(" ");
    for (FXEHealthError fault : errors) {
      if (StringUtils.isNotBlank(fault.getFaultCode())) {
        errorMessage.append(fault.getFaultCode()).append(":");
      }
      if (StringUtils.isNotBlank(fault.getFaultMessage())) {
        errorMessage.append(fault.getFaultMessage());
      }
      errorMessage.append("\n");
    }
    String errorMsg = errorMessage.toString();
    LOG.warning(errorMsg);
    this.showErrorsTR(errorMsg);
  }

  private void showErrorsTR(final String errorMsg) {
    getPrivacyManagementViewData().setErrorMsg(errorMsg);
  }

  /**
   * Chooses the consent actions from the status. Example: GIVEN shows revoke and hides put; a null
   * response shows put only; DECEASED hides both; any other status shows put.
   */
  private void setEHealthICInfo(final FXEHealthResponse value) {
    getPrivacyManagementViewData().setShowEHealthICProgress(false);
    getPrivacyManagementViewData().seteHealthICResponse(value);
    getPrivacyManagementViewData().setShowEHealthICPut(value == null ||
        (value.getEHealthConsentStatus() != EHealthConsentStatus.DECEASED && value.getEHealthConsentStatus() != EHealthConsentStatus.GIVEN));
    getPrivacyManagementViewData().setShowEHealthICError(false);
    getPrivacyManagementViewData().setShowEHealthICRevoke(value != null &&
        value.getEHealthConsentStatus() == EHealthConsentStatus.GIVEN);
  }

  /**
   * Builds the same message format as showErrorsTR for consent errors, writes it to the shared
   * error field, and switches the consent panel to its error state.
   */
  private void showErrorsPC(final FXEHealthResponse response) {
    if (response != null && response.getErrors() != null && !response.getErrors().isEmpty()) {
      String error = I18NUtility.getMessageForLanguage("Mycarenet.gmr.error", getRecordLanguage());
      StringBuilder errorMessage = new StringBuilder();
      errorMessage.append(error).append(" ");
      for (FXEHealthError fault : response.getErrors()) {
        if (StringUtils.isNotBlank(fault.getFaultCode())) {
          errorMessage.append(fault.getFaultCode()).append(":");
        }
        if (StringUtils.isNotBlank(fault.getFaultMessage())) {
          errorMessage.append(fault.getFaultMessage());
        }
        errorMessage.append("\n");
      }
      String errorMsg = errorMessage.toString();
      LOG.warning(errorMsg);
      showErrorsTR(errorMsg);
      showEHealthICError();
    }
  }

  /**
   * Error state for the consent panel: every other consent flag is cleared and the stored consent
   * response removed.
   */
  private void showEHealthICError() {
    getPrivacyManagementViewData().setShowEHealthICProgress(false);
    getPrivacyManagementViewData().seteHealthICResponse(null);
    getPrivacyManagementViewData().setShowEHealthICPut(false);
    getPrivacyManagementViewData().setShowEHealthICError(true);
    getPrivacyManagementViewData().setShowEHealthICRevoke(false);
  }
}
