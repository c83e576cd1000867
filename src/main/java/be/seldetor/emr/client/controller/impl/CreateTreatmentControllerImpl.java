/*
 * Controls the form that creates a treatment for a patient. Activation pushes cached state into
 * the view and, when no model exists, builds a default ACTIVE treatment dated today, applying any
 * one-shot prefill text. Saving looks up a MediDoc treatment by the free-text title; on a match it
 * searches denied consents for that code, and if any exist it opens the assent-refusal popup,
 * whose onContinue deletes the chosen consents before saving. The save links health approaches or
 * the current sub-contact, creates the treatment through TreatmentService, notifies listeners and
 * clears the model. Setters forward to the view only while active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.CreateTreatmentController;
import be.seldetor.emr.client.controller.CreateTreatmentControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateTreatmentView;
import be.seldetor.emr.client.view.CreateTreatmentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreateTreatmentControllerImpl extends ControllerWithListenersImpl<CreateTreatmentControllerListener>
                                           implements CreateTreatmentController, CreateTreatmentViewListener, AssentRefusalPopupControllerListener {

  protected final CreateTreatmentView createTreatmentView;
  /**
   * Registered as this popup's listener in the constructor, so onContinue and onPopupCancel arrive
   * here for the whole lifetime of the controller.
   */
  protected final AssentRefusalPopupController assentRefusalPopupController;
  protected final LookupService lookupService;
  protected final SubContactBehaviourHelper subContactBehaviourHelper;

  private FXPatient patient;
  private FXTreatment treatment;

  /**
   * Consumed once by activate and then cleared, so it fills only the next new or kept model.
   */
  private String prefillText;
  private Language recordLanguage;
  private boolean isFromContactScreen;
  /**
   * Derived from the model's current sub-contacts whenever setModel runs, or replaced through
   * onLinkHealthApproaches.
   */
  private Collection<FXHealthApproach> linkedHealthApproaches;

  @Inject
  public CreateTreatmentControllerImpl(
          Injector injector,
          LocalContext context,
          LookupService lookupService,
          CreateTreatmentView createTreatmentView,
          Dialogs dialogs,
          AssentRefusalPopupController assentRefusalPopupController,
          SubContactBehaviourHelper subContactBehaviourHelper) {
    super(injector, context, dialogs, createTreatmentView);
    this.createTreatmentView = createTreatmentView;
    this.assentRefusalPopupController = assentRefusalPopupController;
    this.lookupService = lookupService;
    this.assentRefusalPopupController.addListener(this);
    this.subContactBehaviourHelper = subContactBehaviourHelper;
  }

  @Override
  public void activate() {
    super.activate();

    updateViewDisable(isViewDisable());
    createTreatmentView.setRecordLanguage(getRecordLanguage());
    createTreatmentView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
    createTreatmentView.setFromContactScreen(isFromContactScreen());
    createTreatmentView.setPatient(getPatient());
    // deactivate clears only the view's model, not the field, so reopening restores unsaved edits
    // unless cancel or a successful save set the model to null.
    FXTreatment model = getModel();
    if (model != null) {
      createTreatmentView.setModel(model);
    } else {
      // setModel also recalculates linked health approaches, which asserts that a patient has
      // already been set.
      setModel(createNewTreatmentObject());
    }
    FXTreatment treatment = getModel();
    String prefillText = getPrefillText();
    // isNotEmpty treats whitespace-only text as content, so "  " would still overwrite the free
    // text.
    if (StringUtils.isNotEmpty(prefillText)) {
      treatment.setFreeTextContent(prefillText);
      setPrefillText(null);
    }
    createTreatmentView.setLinkedHealthApproaches(getLinkedHealthApproaches());

    // Listener registration and attach come last, after the view has received all of its data.
    createTreatmentView.addListener(this);
    createTreatmentView.attach();
  }

  @Override
  public void deactivate() {
    createTreatmentView.detach();
    createTreatmentView.removeListener(this);
    createTreatmentView.setLinkedHealthApproaches(null);

    createTreatmentView.setModel(null);
    createTreatmentView.setPatient(null);
    createTreatmentView.setFromContactScreen(false);

    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onTreatmentSave() {
    checkRefusal();
  }

  @Override
  public void onTreatmentCancel() {
    if (isDirty()) {
      // The model is discarded and listeners are told only on OK; on any other answer the view is
      // re-enabled and the edits remain.
      dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
        setViewDisable(false);
        if (value == Dialogs.DialogResult.OK) {
          // Clearing the model makes the next activation build a fresh treatment.
          setModel(null);
          listeners.forEach(l -> l.onTreatmentCancel());
        }
      });
    } else {
      setViewDisable(false);
      listeners.forEach(l -> l.onTreatmentCancel());
    }
  }

  @Override
  public void onTreatmentMediDocDescriptionSearch(String key) {
    doAsync(() -> lookupService.findByDescription(key, getRecordLanguage(), true), (medidocTreatment) -> {
      // Check if controller didn't get deactivated in the meantime
      if (isActive()) {
        createTreatmentView.setTreatmentMediDocCodes(medidocTreatment);
      }
    });
  }

  @Override
  public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
    // Only caches the list; the view receives it on the next activation.
    setLinkedHealthApproaches(healthApproaches);
  }

  @Override
  public boolean isDirty() {
    FXTreatment treatment = getModel();
    // A missing model counts as clean, so cancel closes without asking.
    return treatment != null && treatment.getDirty();
  }

  @Override
  public void onContinue(List<FXConsent> selectedConsents) {
    // Each selected consent first gets a hidden FILE_UPDATE sub-contact link and is then deleted,
    // all in one background task; the task returns null because only completion matters.
    doAsync(() -> {
      for (FXConsent consent : selectedConsents) {
        subContactBehaviourHelper.linkHiddenSubContact(consent, null, ContactType.FILE_UPDATE);
        injector.getInstance(ConsentService.class).delete(consent);
      }
      return null;
    }, Void -> {
      // saveTreatment is itself asynchronous, so onConsentsDeleted reaches listeners before the
      // treatment has been created.
      saveTreatment();
      listeners.forEach(CreateTreatmentControllerListener::onConsentsDeleted);
    });
  }

  @Override
  public void onPopupCancel() {
    setViewDisable(false);
  }

  @Override
  public boolean isFromContactScreen() {
    return isFromContactScreen;
  }

  @Override
  public void setFromContactScreen(boolean fromContactScreen) {
    isFromContactScreen = fromContactScreen;
    if (isActive()) {
      createTreatmentView.setFromContactScreen(fromContactScreen);
    }
  }

  @Override
  public void refresh() {
    // Replaces the model with a new default without any dirty check, discarding unsaved edits.
    setModel(createNewTreatmentObject());
  }

  @Override
  public void save() {
    createTreatmentView.save();
  }

  protected String getPrefillText() {
    return prefillText;
  }

  @Override
  public void setPrefillText(String prefillText) {
    this.prefillText = prefillText;
  }

  protected FXTreatment getModel() {
    return treatment;
  }

  @Override
  public void setModel(FXTreatment treatment) {
    this.treatment = treatment;
    if (isActive()) {
      createTreatmentView.setModel(treatment);
    }
    // Runs even while inactive, including for null, so the patient must be set before any setModel
    // call when assertions are enabled.
    extractLinkedHealthApproaches(treatment);
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      createTreatmentView.setRecordLanguage(recordLanguage);
    }
    // Copied into an existing model so that a language change after creation also reaches the
    // treatment being edited.
    FXTreatment treatment = getModel();
    if (treatment != null) {
      treatment.setLanguage(recordLanguage);
    }
  }

  private void checkRefusal()
  {
    String title = getModel().getFreeTextContent();
    // The lookup runs synchronously before any background work; when nothing matches the title,
    // the consent check is skipped and the treatment is saved directly.
    TreatmentMediDoc treatmentMediDoc = lookupService.findTreatmentMediDocByDescription(title, getRecordLanguage());
    if(treatmentMediDoc != null) {
      doAsync(() -> {
        SearchConsentsRequest searchRequest = new SearchConsentsRequest();
        // Denied consents are searched for this single treatment code, with general consents also
        // included.
        searchRequest.setSpecificationCodeValues(Collections.singleton(treatmentMediDoc.getCode()));
        searchRequest.setSpecificationCodeType(SpecificationCodeType.TREATMENT);
        searchRequest.setConsentType(ConsentValueType.DENIED);
        searchRequest.setIncludeGeneralConsent(true);
        // Copied into a HashSet so that duplicate results collapse according to FXConsent
        // equality.
        return new HashSet<>(injector.getInstance(ConsentService.class).find(patient, searchRequest));
      }, consents -> {
        // With any refusal found, saving waits for the popup; onContinue saves later, while
        // onPopupCancel only re-enables the view.
        if (!consents.isEmpty()) {
          assentRefusalPopupController.setConsents(consents);
          assentRefusalPopupController.setModule("treatment");
          assentRefusalPopupController.activate();
        } else {
          saveTreatment();
        }
      });
    } else {
      saveTreatment();
    }
  }

  private void saveTreatment() {
    doAsync(() -> {
      FXTreatment treatment = getModel();
      // Outside the contact screen the health approaches selected in the view are linked with a
      // FILE_UPDATE sub-contact; from the contact screen the treatment is attached to the current
      // sub-contact instead.
      if (!isFromContactScreen()) {
        subContactBehaviourHelper.updateLinkedHealthApproaches(treatment, createTreatmentView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
      } else {
        subContactBehaviourHelper.linkCurrentSubContact(treatment);
      }
      return injector.getInstance(TreatmentService.class).create(treatment);
    }, createdTreatment -> {
      setViewDisable(false);
      listeners.forEach(l -> l.onTreatmentCreated(createdTreatment));
      // Cleared after listeners have received the created treatment, so the next activation starts
      // from a new default.
      setModel(null);
    });
  }
  private void extractLinkedHealthApproaches(FXTreatment treatment) {
    assert getPatient() != null;

    if (treatment != null) {
      Context.PatientContext patientContext = context.getPatientContext(getPatient());
      // Only the current revision of the treatment's sub-contacts is matched against the patient's
      // health approaches and episodes from the patient context.
      setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(treatment.getSubContacts()), patientContext.getHealthApproaches(),
                                patientContext.getEpisodes()));
    } else {
      setLinkedHealthApproaches(null);
    }
  }

  private FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    if (isActive()) {
      createTreatmentView.setPatient(patient);
    }
    if (patient != null) {
      // The patient's record language also updates the model's language through setRecordLanguage;
      // a null patient leaves the language unchanged.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
    // Forwarded even when null, so the refusal popup always matches this controller's patient.
    assentRefusalPopupController.setPatient(patient);
  }

  private FXTreatment createNewTreatmentObject() {
    FXTreatment treatment = new FXTreatment();
    treatment.setPatient(this.patient);
    // Confidentiality defaults to the user's own; the action date is today with a DDMMYYYY mask,
    // and only the mask is set for the end date, not a value.
    treatment.setConfidentiality(context.getUser().getConfidentiality());
    treatment.setActionDateMask(DateMaskEnum.DDMMYYYY);
    treatment.setActionDate(new Date());
    treatment.setEndDateMask(DateMaskEnum.DDMMYYYY);
    treatment.setStatus(StatusType.ACTIVE);
    treatment.setLanguage(getRecordLanguage());
    return treatment;
  }

  private Collection<FXHealthApproach> getLinkedHealthApproaches() {
    return linkedHealthApproaches;
  }

  private void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
    this.linkedHealthApproaches = linkedHealthApproaches;
  }
}
