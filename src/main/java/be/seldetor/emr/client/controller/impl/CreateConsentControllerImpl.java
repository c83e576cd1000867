/*
 * Drives the screen that records a patient's consent. The view is filled from controller state on
 * activation and calls back on title selection, specification display and save. On save, the
 * free-text specification is resolved to a code for its coded-content category. For a DENIED
 * consent with a resolved code, planned items of the patient that carry that code and are still
 * PLANNED are looked up; if any exist, the planning popup is shown first, otherwise the consent is
 * saved in the background. The consent, patient and record language are shared across these steps,
 * so setPatient should run before the first getConsent for the new consent to carry the patient
 * and language.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateConsentController;
import be.seldetor.emr.client.controller.CreateConsentControllerListener;
import be.seldetor.emr.client.controller.UpdatePlanningPopupController;
import be.seldetor.emr.client.controller.UpdatePlanningPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateConsentView;
import be.seldetor.emr.client.view.CreateConsentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class CreateConsentControllerImpl extends ControllerWithListenersImpl<CreateConsentControllerListener>
                                         implements CreateConsentController, CreateConsentViewListener,
                                         UpdatePlanningPopupControllerListener {

  protected final CreateConsentView createConsentView;
  protected final LookupService lookupService;
  protected final SubContactBehaviourHelper subContactBehaviourHelper;
  protected final UpdatePlanningPopupController updatePlanningPopupController;
  /**
   * Created lazily by getConsent and set back to null after a save or an accepted cancel, so the
   * next access builds a fresh default consent.
   */
  private FXConsent consent;
  private FXPatient patient;
  /**
   * Taken from the patient's context in setPatient; used for every lookup and copied onto the
   * consent.
   */
  private Language recordLanguage;
  /**
   * Handed to the view on activation and reset to null after a successful save.
   */
  private Collection<FXHealthApproach> linkedHealthApproaches;

  @Inject
  public CreateConsentControllerImpl(final Injector injector, final LocalContext context,
                                     final LookupService lookupService, final CreateConsentView createConsentView,
                                     final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper,
                                     final UpdatePlanningPopupController updatePlanningPopupController) {
    super(injector, context, dialogs, createConsentView);
    this.createConsentView = createConsentView;
    this.lookupService = lookupService;
    this.subContactBehaviourHelper = subContactBehaviourHelper;
    this.updatePlanningPopupController = updatePlanningPopupController;
    // Registered once here so the popup's continue and cancel callbacks reach this controller; the
    // shown code never removes it.
    this.updatePlanningPopupController.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();
    createConsentView.setRecordLanguage(getRecordLanguage());
    createConsentView.setConfidentialities(
      FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
    // getConsent creates the consent if none exists, so the lookup always starts here; its results
    // reach the view later and asynchronously.
    initLookupData(getConsent());
    createConsentView.setPatient(getPatient());
    createConsentView.setModel(getConsent());
    createConsentView.setLinkedHealthApproaches(getLinkedHealthApproaches());
    // The view is fully populated before this controller listens to it and before it is attached.
    createConsentView.addListener(this);
    createConsentView.attach();
  }

  @Override
  public void deactivate() {
    // Undoes activate: the view is detached and stops calling back before its model and lookup
    // lists are cleared.
    createConsentView.detach();
    createConsentView.removeListener(this);
    createConsentView.setLinkedHealthApproaches(null);
    createConsentView.setModel(null);
    createConsentView.setCodedConsents(null);
    createConsentView.setSpecificationHints(null);
    createConsentView.setPatient(null);
    createConsentView.setLinkedHealthApproaches(null);
    super.deactivate();
  }

  @Override
  public void onConsentSave() {
    // Stays null when the coded content matches no category or the lookup finds nothing; the block
    // after the branches then clears the specification code.
    String code = null;
    // Used only to carry the title code type and code for the planned-item search below.
    FXPlannedItem criteriaPlannedItem = new FXPlannedItem();
    // Vaccination
    if (SpecificationCodeType.VACCINATION.getName()
                                         .equalsIgnoreCase(consent.getCodedContent())) {
      code = lookupService.findVaccinationCodeByDescription(consent.getSpecification(), getRecordLanguage());
      // Only this branch checks for an empty code before setting the type; the other branches set
      // the type unconditionally and rely on the null check below to clear it.
      if (code != null && !code.isEmpty()) {
        consent.setSpecificationCodeType(SpecificationCodeType.VACCINATION);
      }
      criteriaPlannedItem.setTitleCodeType(TitleCodeType.INDICATION);

      // Treatment
    } else if (SpecificationCodeType.TREATMENT.getName()
                                              .equalsIgnoreCase(
                                                  consent.getCodedContent())) {
      TreatmentMediDoc treatmentMediDoc =
                                     lookupService.findTreatmentMediDocByDescription(consent.getSpecification(),
                                         getRecordLanguage());
      if (treatmentMediDoc != null) {
        code = treatmentMediDoc.getCode();
      }
      consent.setSpecificationCodeType(SpecificationCodeType.TREATMENT);
      criteriaPlannedItem.setTitleCodeType(TitleCodeType.MEDIDOC);

      // Referral
    } else if (SpecificationCodeType.REFERRAL.getName()
                                             .equalsIgnoreCase(consent.getCodedContent())) {
      LookupSpeciality speciality = lookupService.findSpecialityByDescription(consent.getSpecification(),
          getRecordLanguage());
      if (speciality != null) {
        code = speciality.getCode();
      }
      consent.setSpecificationCodeType(SpecificationCodeType.REFERRAL);
      criteriaPlannedItem.setTitleCodeType(TitleCodeType.SPECIALISATION);

      // Parameter
    } else if (SpecificationCodeType.PARAMETER.getName()
                                              .equalsIgnoreCase(consent.getCodedContent())) {
      ResultCode resultCode = lookupService.findResultCodeByDescription(consent.getSpecification(),
          getRecordLanguage());
      if (resultCode != null) {
        // A parameter's code is the result code id as text, e.g. id 42 gives "42".
        code = Long.toString(resultCode.getId());
      }
      consent.setSpecificationCodeType(SpecificationCodeType.PARAMETER);
      criteriaPlannedItem.setTitleCodeType(TitleCodeType.RESULT_CODE);
    }

    // With no code, the type set in a branch is removed again, and the title code stays null, so
    // the planned-item search is skipped.
    if (code != null) {
      consent.setSpecificationCodeValue(code);
      criteriaPlannedItem.setTitleCode(code);
    } else {
      consent.setSpecificationCodeType(null);
      consent.setSpecificationCodeValue(null);
    }

    // Trim Specification
    if (consent.getSpecification() != null) {
      // The lookups above ran on the untrimmed text; here blank text becomes null and "  flu "
      // becomes "flu".
      if (consent.getSpecification()
                 .trim()
                 .isEmpty()) {
        consent.setSpecification(null);
      } else {
        consent.setSpecification(consent.getSpecification()
                                        .trim());
      }
    }

    List<FXPlannedItem> plannedItemsForUpdate = new ArrayList<>();
    // Consents start as AGREED, so the search runs only after the value was changed to DENIED and
    // a code was resolved.
    if (ConsentValueType.DENIED == consent.getValue()
        && criteriaPlannedItem.getTitleCodeType() != null
        && criteriaPlannedItem.getTitleCode() != null) {
      plannedItemsForUpdate =
                            injector.getInstance(PlannedItemService.class)
                                    .findByTitleAndStatus(patient, criteriaPlannedItem.getTitleCodeType(),
                                        criteriaPlannedItem.getTitleCode(), StatusLifecycleType.PLANNED);
    }
    // When matches exist the save is deferred: the popup is shown and either popup callback
    // performs the save.
    if (plannedItemsForUpdate.size() > 0) {
      updatePlanningPopupController.setItems(plannedItemsForUpdate);
      updatePlanningPopupController.setModule("planneditem");
      updatePlanningPopupController.setPatient(getPatient());

      updatePlanningPopupController.activate();
    } else {
      saveConsent();
    }
  }

  public FXPatient getPatient() {
    return patient;
  }

  /**
   * The view is updated only while active; otherwise activate pushes the patient later. A null
   * patient keeps the previous record language.
   */
  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    if (isActive()) {
      createConsentView.setPatient(patient);
    }
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient)
                               .getRecordLanguage());
    }
  }

  public FXConsent getConsent() {
    // Never returns null, so callers such as isDirty and onTitleSelection may create the default
    // consent as a side effect.
    if (consent == null) {
      consent = createNewObject();
    }
    return consent;
  }

  @Override
  public void setConsent(final FXConsent consent) {
    this.consent = consent;
    if (isActive()) {
      createConsentView.setModel(consent);
    }
  }

  @Override
  public void onCancel() {
    // When dirty, the confirmation dialog calls cancel with the user's answer; otherwise cancel
    // runs at once as if OK was chosen.
    if (isDirty()) {
      dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
          getRecordLanguage(), true, this::cancel);
    } else {
      cancel(Dialogs.DialogResult.OK);
    }
  }

  @Override
  public boolean isDirty() {
    FXConsent consent = getConsent();
    return consent != null && consent.getDirty();
  }

  @Override
  public void showSpecification() {
    // Reads the field directly rather than getConsent, so no consent is created just to show
    // hints.
    if (consent == null) {
      createConsentView.setSpecificationHints(null);
    } else {
      List<String> specificationHints = null;
      Language recordLanguage = getRecordLanguage();
      if (SpecificationCodeType.VACCINATION.getName()
                                           .equalsIgnoreCase(consent.getCodedContent())) {
        specificationHints = lookupService.getAllVaccinationList(recordLanguage);
      } else if (SpecificationCodeType.TREATMENT.getName()
                                                .equalsIgnoreCase(
                                                    consent.getCodedContent())) {
        specificationHints = lookupService.getTreatmentMediDocList(recordLanguage);
      } else if (SpecificationCodeType.REFERRAL.getName()
                                               .equalsIgnoreCase(consent.getCodedContent())) {
        specificationHints = lookupService.getSpecialityList(recordLanguage);
      } else if (SpecificationCodeType.PARAMETER.getName()
                                                .equalsIgnoreCase(consent.getCodedContent())) {
        specificationHints = lookupService.findResultCodeDescriptionList(recordLanguage);
      }
      if (specificationHints != null) {
        // Creates a modifiable List
        List<String> tmpList = new ArrayList<>();
        // Null and empty entries are dropped so the view receives only usable hints.
        for (String str : specificationHints) {
          if (str != null && !str.isEmpty()) {
            tmpList.add(str);
          }
        }
        specificationHints = tmpList;
      }
      createConsentView.setSpecificationHints(specificationHints);
      // A coded content with no category gets no hints, and any specification typed for an earlier
      // category is cleared.
      if (specificationHints == null) {
        consent.setSpecification(null);
      }
    }
  }

  @Override
  public void onTitleSelection(final String title) {
    FXConsent consent = getConsent();
    // The content is set at once, while the coded content is resolved in the background; when the
    // lookup returns null the previous coded content is kept.
    consent.setContent(title);
    if (title != null) {
      // The callback writes to the consent captured here, not to whatever consent is current when
      // the lookup returns.
      doAsync(() -> lookupService.getCodedConsentByDescription(title, getRecordLanguage()), value -> {
        if (value != null) {
          consent.setCodedContent(value.getCode());
        }
        // The controller may have been deactivated while the lookup ran, so the view is touched
        // only when still active.
        if (isActive()) {
          createConsentView.validateForm();
          showSpecification();
        }
      });
    }
  }

  @Override
  public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    // Only stored; the view receives the list on the next activate.
    setLinkedHealthApproaches(healthApproaches);
  }

  @Override
  public void onUpdatePlanningPopupContinue(final List<FXPlannedItem> selectedItems) {
    // Closes the popup before the save starts.
    updatePlanningPopupController.deactivate();
    saveConsent();
  }

  @Override
  public void onUpdatePlanningPopupCancel() {
    updatePlanningPopupController.deactivate();
    // The popup is closed before the save starts.
    saveConsent();
  }

  @Override
  public void refresh() {
    setConsent(createNewObject());
  }

  @Override
  public void save() {
    createConsentView.save();
  }

  protected void initLookupData(final FXConsent consent) {
    if (consent != null) {
      // Both lists come from one background task; the left list depends on whether the tenant is a
      // physio tenant, the right holds the sub-types.
      doAsync(() -> ImmutablePair.of(lookupService.getCompleteCodedConsentList(context.isPhysioTenant()),
          lookupService.getCompleteCodedConsentSubTypeList()),
          lookupData -> {
            if (isActive()) {
              createConsentView.setCodedConsents(lookupData.getLeft());
              createConsentView.setCodedConsentSubTypes(lookupData.getRight());
            }
          });
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  /**
   * Also updates the language of an existing consent so it follows a patient change.
   */
  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      createConsentView.setRecordLanguage(recordLanguage);
    }
    if (consent != null) {
      consent.setLanguage(recordLanguage);
    }
  }

  private void saveConsent() {
    doAsync(() -> {
      // Runs in the background: the consent's health-approach links are updated from the view's
      // selection before the consent is created.
      subContactBehaviourHelper.updateLinkedHealthApproaches(consent, createConsentView.getSelectedHealthApproaches(),
          ContactType.FILE_UPDATE);
      return injector.getInstance(ConsentService.class)
                     .create(consent);
    },

        consent -> {
          // Re-enables the view, resets the consent and linked approaches for a fresh start, and
          // only then notifies listeners; the created result passed in is not used.
          setViewDisable(false);
          setConsent(null);
          setLinkedHealthApproaches(null);
          for (CreateConsentControllerListener l : listeners) {
            l.onConsentCreated();
          }
        });
  }

  private void cancel(final Dialogs.DialogResult dialogResult) {
    // The view is re-enabled for any answer; only OK discards the consent and notifies listeners.
    setViewDisable(false);
    if (dialogResult == Dialogs.DialogResult.OK) {
      setConsent(null);
      listeners.forEach(CreateConsentControllerListener::onCancel);
    }
  }

  private FXConsent createNewObject() {
    // Defaults: current patient, user's confidentiality, day-month-year mask with today's date,
    // ACTIVE status, AGREED value and the current record language.
    FXConsent consent = new FXConsent();
    consent.setPatient(patient);
    consent.setConfidentiality(context.getUser()
                                      .getConfidentiality());
    consent.setActionDateMask(DateMaskEnum.DDMMYYYY);
    consent.setActionDate(new Date());
    consent.setStatus(StatusType.ACTIVE);
    consent.setValue(ConsentValueType.AGREED);
    consent.setLanguage(getRecordLanguage());
    return consent;
  }

  private Collection<FXHealthApproach> getLinkedHealthApproaches() {
    return linkedHealthApproaches;
  }

  private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
    this.linkedHealthApproaches = linkedHealthApproaches;
  }

}
