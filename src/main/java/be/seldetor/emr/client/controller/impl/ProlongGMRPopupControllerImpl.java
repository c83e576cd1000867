/*
 * Popup controller that prolongs a GMR by creating a new contact person record from a prepared
 * copy. setModel clones the given contact person, makes the clone transient and sets its
 * therapeutic link end date from a date two years ahead. On save it first searches the model
 * patient's denied consents coded "gmr". If one exists, a consent dialog asks for confirmation
 * before creating; otherwise the record is created at once. Creation resolves the person by NIHII,
 * links a hidden sub-contact, creates the record and reports it to the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ProlongGMRPopupController;
import be.seldetor.emr.client.controller.ProlongGMRPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ProlongGMRPopupView;
import be.seldetor.emr.client.view.ProlongGMRPopupViewListener;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;

public class ProlongGMRPopupControllerImpl
    extends ControllerWithListenersImpl<ProlongGMRPopupControllerListener>
    implements ProlongGMRPopupController, ProlongGMRPopupViewListener, ConsentDialogListener {

  protected final ConsentDialog consentDialog;
  private final ProlongGMRPopupView prolongGMRPopupView;
  private final SubContactBehaviourHelper subContactBehaviourHelper;
  private FXContactPerson model;
  private Language recordLanguage;
  private FXPatient patient;

  @Inject
  public ProlongGMRPopupControllerImpl(final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final ProlongGMRPopupView prolongGMRPopupView,
      final SubContactBehaviourHelper subContactBehaviourHelper,
      final ConsentDialog consentDialog) {
    super(injector, context, dialogs, prolongGMRPopupView);

    this.prolongGMRPopupView = prolongGMRPopupView;
    this.subContactBehaviourHelper = subContactBehaviourHelper;
    this.consentDialog = consentDialog;
  }

  @Override
  public void activate() {
    super.activate();
    // Reapplies the current disabled state, and the model and language are pushed before the view
    // is attached.
    updateViewDisable(isViewDisable());
    prolongGMRPopupView.setRecordLanguage(getRecordLanguage());
    prolongGMRPopupView.setModel(getModel(), false);
    prolongGMRPopupView.addListener(this);
    consentDialog.addListener(this);
    prolongGMRPopupView.attach();
  }

  @Override
  public void deactivate() {
    prolongGMRPopupView.detach();
    prolongGMRPopupView.removeListener(this);
    consentDialog.removeListener(this);
    prolongGMRPopupView.setModel(null, false);
    updateViewDisable(false);
    super.deactivate();
  }

  // ================================================================================================
  // Events
  // ================================================================================================

  @Override
  public void onCancel() {
    // The view stays disabled after cancel; only the save and consent paths re-enable it.
    setViewDisable(true);
    listeners.forEach(ProlongGMRPopupControllerListener::onCancel);
  }

  @Override
  public void onSave() {
    checkRefusalConsent(getModel());
  }

  public FXContactPerson getModel() {
    return model;
  }

  @Override
  public void setModel(final FXContactPerson contactPerson) {
    // contactPerson must be non-null. Changes are made on a clone, so the caller's instance is
    // left untouched.
    FXContactPerson newContactPerson = contactPerson.clone();

    // The clone is made transient, so create produces a new record instead of updating the one
    // being prolonged.
    FXEntityUtils.makeTransient(newContactPerson);

    // The end date is derived by DateTimeUtils from the current date plus two years.
    Date twoYearsFromCurrentDay = DateTimeUtils.addYearToCurrentDate(2);
    newContactPerson.setTherapeuticLinkEndDate(DateTimeUtils.getLastDayOfYearToProvidedDate(twoYearsFromCurrentDay));

    this.model = newContactPerson;

    if (isActive()) {
      prolongGMRPopupView.setModel(newContactPerson, false);
    }
  }

  @Override
  public void onConsentDialogCancel() {
    // Cancelling the consent dialog re-enables the view and creates nothing.
    setViewDisable(false);

    consentDialog.detach();
  }

  @Override
  public void onConsentDialogCreate() {
    // Confirming goes ahead with creation despite the denied consent found.
    consentDialog.detach();

    createContactPerson(getModel());
  }

  // ================================================================================================
  // Methods
  // ================================================================================================

  protected void checkRefusalConsent(final FXContactPerson model) {
    // The language is read before the async call so that the dialog uses the value from the moment
    // of saving.
    Language recordLanguage = getRecordLanguage();

    doAsync(() -> {
          SearchConsentsRequest request = new SearchConsentsRequest();

          request.setCodedContent("gmr");
          request.setConsentType(ConsentValueType.DENIED);

          List<FXConsent> consents =
              injector.getInstance(ConsentService.class).find(model.getPatient(), request);

          // Only the first denied consent matters. A null or empty result means no refusal, so the
          // record is created directly.
          if (consents != null && !consents.isEmpty()) {
            return consents.get(0);
          }

          return null;
        },
        consent -> {
          // The result is dropped if the popup was deactivated while the search was running.
          if (isActive()) {
            if (consent != null) {
              consentDialog.attach();
              consentDialog.setRecordLanguage(recordLanguage);
            } else {
              createContactPerson(model);
            }
          }
        });
  }


  // ================================================================================================
  // Data
  // ================================================================================================

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;

    if (isActive()) {
      prolongGMRPopupView.setRecordLanguage(recordLanguage);
    }
  }

  protected FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;

    // A null patient keeps the previous record language.
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  private void createContactPerson(final FXContactPerson model) {
    doAsync(() -> {
      // model.getPerson() must be non-null. A stored person with the same NIHII replaces the
      // model's person; otherwise the model's own person is used.
      FXPerson person = injector.getInstance(PersonService.class).findByNihii(model.getPerson().getNihii());

      if (person != null) {
        model.setPerson(person);
      }

      subContactBehaviourHelper.linkHiddenSubContact(model, null);

      return injector.getInstance(ContactPersonService.class).create(model);
    }, createdContactPerson -> {
      // The view is re-enabled before listeners receive the created contact person.
      setViewDisable(false);

      listeners.forEach(l -> l.onGMRProlonged(createdContactPerson));
    });
  }
}
