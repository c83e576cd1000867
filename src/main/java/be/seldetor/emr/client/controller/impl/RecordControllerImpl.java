/*
 * Runs the patient record screen. It covers quick search, advanced search, the last accessed
 * records, eID reading, and patient creation by SSIN lookup, by consult popup or by hand. Every
 * route ends by passing an FXPatient to the HomeControllerListener instances, or by opening the
 * creation form. Popups such as patient creation are shown through ActiveControllerHelper, which
 * remembers one active sub-controller so that activate can show it again. Listener links to the
 * view and to the sub-controllers are made once, in the constructor. Quick searches never overlap:
 * one runs at a time and only the latest key typed meanwhile is queued.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupController;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.HomeControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.RecordController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDCardSelector;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RecordView;
import be.seldetor.emr.client.view.RecordViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;

public class RecordControllerImpl extends ControllerWithListenersImpl<HomeControllerListener>
                          implements RecordController,
                                     CreatePatientControllerListener,
                                     AdvancedSearchControllerListener,
                                     RecordViewListener,
                                     SearchPersonBySsinPopupControllerListener,
                                     ConsultRnSearchPopupControllerListener
{
  private final RecordView recordView;
  private final CreatePatientController createPatientController;
  private final AdvancedSearchController advancedSearchController;
  private final ActiveControllerHelper activeControllerHelper;
  private final SearchPersonBySsinPopupController searchPersonBySsinPopupController;
  private final ConsultRnSearchPopupController consultRnSearchPopupController;
  private final HostServicesDelegate hostServicesDelegate;

  /**
   * True while a quick search call is outstanding. It is set in onPatientQuickSearch and cleared
   * only when a search finishes with nothing pending, or when a search fails.
   */
  private boolean quickSearchInProgress;
  /**
   * Holds only the newest key. For example, if "a" is running while "ab" and then "abc" arrive,
   * "ab" is overwritten and never searched, and "abc" runs after "a" returns.
   */
  private String pendingPatientQuickSearchKey;

  @Inject
  public RecordControllerImpl(final Injector injector,
                              final LocalContext context,
                              final RecordView recordView,
                              final AdvancedSearchController advancedSearchController,
                              final CreatePatientController createPatientController,
                              final Dialogs dialogs,
                              final SearchPersonBySsinPopupController searchPersonBySsinPopupController,
                              final ConsultRnSearchPopupController consultRnSearchPopupController,
                              final HostServicesDelegate hostServicesDelegate)
  {
    super(injector, context, dialogs, recordView);

    this.recordView = recordView;
    this.advancedSearchController = advancedSearchController;
    this.createPatientController = createPatientController;
    this.searchPersonBySsinPopupController = searchPersonBySsinPopupController;
    this.consultRnSearchPopupController = consultRnSearchPopupController;
    this.hostServicesDelegate = hostServicesDelegate;

    // These registrations happen once, in the constructor, so callbacks keep arriving even while
    // this controller is deactivated.
    recordView.addListener(this);

    advancedSearchController.addListener(this);
    createPatientController.addListener(this);
    searchPersonBySsinPopupController.addListener(this);
    consultRnSearchPopupController.addListener(this);

    // The helper tracks which popup sub-controller is currently shown for this controller.
    activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate()
  {
    super.activate();
    recordView.attach();
    if (context.isPhysioTenant())
    {
      // The physio active-patients controller is activated only for physio tenants, and deactivate
      // applies the same tenant check.
      getActivePatientsController().activate();
    }
    // Shows again whichever sub-controller was active when this controller was last deactivated,
    // unless it was reset.
    activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate()
  {
    // Sub-controllers and the advanced search are deactivated before the record view detaches.
    activeControllerHelper.deactivateActiveController();
    if (advancedSearchController.isActive())
    {
      advancedSearchController.deactivate();
    }
    if (context.isPhysioTenant() && getActivePatientsController().isActive())
    {
      getActivePatientsController().deactivate();
    }
    recordView.detach();
    super.deactivate();
  }

  @Override
  public void onPatientQuickSearch(final String key)
  {
    LOG.entering(RecordControllerImpl.class.getName(), "onPatientQuickSearch");
    if (quickSearchInProgress)
    {
      // Returns without searching. The key runs from the success callback of the current search.
      pendingPatientQuickSearchKey = key;
      return;
    }
    quickSearchInProgress = true;
    doPatientQuickSearch(key);
  }

  @Override
  public void onShowLastAccessedPatientRecords()
  {
    doAsync(() -> injector.getInstance(PatientService.class).findLastAccessedPatientRecords(), value -> recordView.setPatientSearchResult(value, false), onFailure);
  }

  @Override
  public void onClickCreatePatientBySsin()
  {
    activeControllerHelper.activateController(searchPersonBySsinPopupController);
  }

  @Override
  public void onClickCreatePatientByConsultRn()
  {
    activeControllerHelper.activateController(consultRnSearchPopupController);
  }

  @Override
  public void onPatientSelected(final FXSearchPatientResponseItem patient)
  {
    doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient),
            value -> {
                        listeners.forEach(l -> l.onPatientSelected(value));
                        // The view is marked done only after every listener has received the
                        // loaded patient.
                        recordView.done();
                     });
  }

  @Override
  public void onClickCreatePatient()
  {
    // A fresh empty patient is set before activation, so the creation form starts blank.
    createPatientController.setPatient(FXPatientFactory.createEmptyPatient());
    activeControllerHelper.activateController(createPatientController);
  }

  @Override
  public void onClickSearch()
  {
    // Advanced search is activated directly, not through activeControllerHelper. It is closed on a
    // result, on cancel and in deactivate.
    advancedSearchController.activate();
  }

  @Override
  public void onPatientCreated(final FXPatient patient)
  {
    activeControllerHelper.deactivateActiveController();
    // Resetting after deactivating means the helper no longer remembers the creation controller,
    // so a later activate does not reopen it.
    activeControllerHelper.reset();

    listeners.forEach(l -> l.onPatientSelected(patient));
  }

  @Override
  public void onPatientCreationCancel()
  {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void onExistingPatientSelected(final FXSearchPatientResponseItem patient)
  {
    LOG.entering(RecordControllerImpl.class.getName(), "onExistingPatientSelected");

    doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient),
            value -> {
                        listeners.forEach(l -> l.onPatientSelected(value));
                        activeControllerHelper.deactivateActiveController();
                        activeControllerHelper.reset();
                      },
            exception -> {
                            logException(exception, Level.SEVERE);
                            // The popup stays open until the error dialog is dismissed, and then
                            // it is deactivated and reset.
                            dialogs.error(exception, () ->
                            {
                              activeControllerHelper.deactivateActiveController();
                              activeControllerHelper.reset();
                            });
                         });
  }

  @Override
  public void onAdvancedSearchResultReceived(final FXSearchPatientResponse patients)
  {
    if (advancedSearchController.isActive())
    {
      advancedSearchController.deactivate();
    }
    recordView.setPatientSearchResult(patients, false);
  }

  @Override
  public void onAdvancedSearchCancel()
  {
    if (advancedSearchController.isActive())
    {
      advancedSearchController.deactivate();
    }
  }

  @Override
  public void onClickEid()
  {
    // The view is disabled and the eID flag set for the duration of the read. Both are cleared in
    // the success callback, or only after the error dialog closes.
    setViewDisable(true);
    context.setProcessingEidCard(true);

    // The user's national number is read before the background work starts and is passed to the
    // card selection.
    String userINSS = context.getUser().getPerson().getInss();
    doAsync(() -> {
      EIDHelper eidHelper = injector.getInstance(EIDHelper.class);
      Collection<EIDCardReference> allBeIDCards = eidHelper.getAllBeIDCards();
      EIDCardReference beIDCard = EIDCardSelector.selectPatientCard(allBeIDCards, userINSS);
      // trimToNull turns a blank card number into null. For example, "  " skips the lookup, the
      // pair carries a null patient, and the card data opens the creation form.
      String inss = StringUtils.trimToNull(beIDCard.getNationalNumber());
      if (inss != null)
      {
        return new Pair<EIDCardReference, FXPatient>(beIDCard, injector.getInstance(PatientService.class).findByINSS(inss));
      }
      return new Pair<EIDCardReference, FXPatient>(beIDCard, null);
    },
    result -> {
                setViewDisable(false);
                context.setProcessingEidCard(false);
                EIDCardReference beIDCard = result.getKey();
                FXPatient patient = result.getValue();
                // The patient is also null when findByINSS finds no record, and that case too goes
                // to creation from the card.
                if (patient != null)
                {
                  patient.setOpenedFromBeIDCard(beIDCard);
                  listeners.forEach(l -> l.onPatientSelected(patient));
                }
                else
                {
                  // Patient not yet known in EHR: create it from the eID data
                  FXPatient newPatient = FXPatientFactory.createEmptyPatient();
                  createPatientController.setPatient(newPatient);
                  // The card data is copied into the blank patient before the creation controller
                  // is shown.
                  createPatientController.readFromEID(beIDCard);
                  activeControllerHelper.activateController(createPatientController);
                }
               },
    exception -> {
                  LOG.log(Level.WARNING, "Could not read EID: ", exception);
                  dialogs.error(exception, () ->
                  {
                    setViewDisable(false);
                    context.setProcessingEidCard(false);
                  });
                 });
  }

  @Override
  public void onDiscardSearchPersonBySsinPopup()
  {
    activeControllerHelper.deactivateAndResetActiveController();
  }

  @Override
  public void onPersonFoundBySsin(final FXPerson person)
  {
    handlePersonFound(person);
  }

  @Override
  public void onCloseConsultRnPatientCreation()
  {
    activeControllerHelper.deactivateAndResetActiveController();
  }

  @Override
  public void onEHealthCommunicationException(final EHealthCommunicationException exception)
  {
    // eHealth communication errors are passed on unchanged to the home listeners.
    listeners.forEach(l -> l.onEHealthCommunicationException(exception));
  }

  @Override
  public void onOpenPatient(final FXPatient patient)
  {
    // The popup is closed and forgotten before listeners open the chosen patient.
    activeControllerHelper.deactivateAndResetActiveController();
    listeners.forEach(l -> l.onPatientSelected(patient));
  }

  @Override
  public void onExternalPatient(final FXPerson person)
  {
    handlePersonFound(person);
  }

  @Override
  public void onCreatePatientManually()
  {
    activeControllerHelper.deactivateAndResetActiveController();
    // After the popup closes, this falls through to manual creation with a blank patient.
    onClickCreatePatient();
  }

  @Override
  public void onCheckIamStatus()
  {
    // A non-blank activation URL opens the login page. Otherwise a message confirms that the IAM
    // status is active.
    doAsync(() -> injector.getInstance(IamService.class).checkActiveEhealthIamToken(), iamResponse ->
          {
            //If the iam status response contains a non-blank activateTokenUrl, it means that we're not connected and we have to connect first
            if (StringUtils.isNotBlank(iamResponse.getActivateIamTokenUrl()))
            {
              hostServicesDelegate.showDocument(iamResponse.getActivateIamTokenUrl());
            }
            else
            {
              dialogs.message(I18NUtility.getMessage("homeview.iam.status.active"), null, false, null);
            }
          });
  }

  private void doPatientQuickSearch(final String key)
  {
    doAsync(() -> injector.getInstance(PatientService.class).quickSearchAll(key),
            value ->
               {
                 recordView.setPatientSearchResult(value, true);
                 // The pending key is copied and cleared before the chained search starts, so a
                 // key that arrives during that search is kept for the search after it.
                 String pendingKey = pendingPatientQuickSearchKey;
                 if (pendingKey != null)
                 {
                   pendingPatientQuickSearchKey = null;
                   doPatientQuickSearch(pendingKey);
                 }
                 else
                 {
                   // The flag is cleared only when nothing is queued, so a chain of pending keys
                   // runs as a single in-progress sequence.
                   quickSearchInProgress = false;
                 }
               },
            value ->
               {
                 // On failure any queued key is dropped, so the next onPatientQuickSearch starts a
                 // new search at once.
                 pendingPatientQuickSearchKey = null;
                 quickSearchInProgress = false;
                 onFailure.response(value);
               });
  }

  private PhysioActivePatientsController getActivePatientsController()
  {
    // Looked up through the injector on every use instead of being injected in the constructor.
    return injector.getInstance(PhysioActivePatientsController.class);
  }

  private void handlePersonFound(final FXPerson person)
  {
    // deactivate
    activeControllerHelper.deactivateAndResetActiveController();

    // create an empty patient
    FXPatient patient = FXPatientFactory.createEmptyPatient();
    // inject data into the patient
    patient.setPerson(person);
    // The patient is flagged as modified, because the person data was filled in from the lookup
    // result and not loaded from a stored record.
    patient.setDirty(true);

    // show the patient creation section
    createPatientController.setPatient(patient);
    activeControllerHelper.activateController(createPatientController);
  }
}
