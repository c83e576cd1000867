/*
 * Drives the screen for editing one consent of a patient. It holds the patient, the consent, the
 * record language and the linked health approaches, pushes them into the view on activate, and
 * clears the view on deactivate. On save it turns the free-text specification into a lookup code.
 * If a denied consent matches items that are still planned, it opens the update-planning popup
 * first; otherwise it saves straight away. Lookups and saves run through doAsync, and every
 * callback checks isActive before touching the view, because the screen may close while a task
 * runs. setPatient should come before setModel, since the linked health approaches are resolved
 * against the patient's context.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditConsentController;
import be.seldetor.emr.client.controller.EditConsentControllerListener;
import be.seldetor.emr.client.controller.UpdatePlanningPopupController;
import be.seldetor.emr.client.controller.UpdatePlanningPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditConsentView;
import be.seldetor.emr.client.view.EditConsentViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Listens both to its own view (edit, save, title and link events) and to the update-planning
 * popup, whose continue and cancel callbacks decide whether the deferred save happens.
 */
public class EditConsentControllerImpl extends ControllerWithListenersImpl<EditConsentControllerListener> implements EditConsentController, EditConsentViewListener, UpdatePlanningPopupControllerListener
{
    // variables
    protected final EditConsentView editConsentView;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final UpdatePlanningPopupController updatePlanningPopupController;

    /**
     * The patient the consent belongs to; used for the patient context, the record language and
     * the planned-item search.
     */
    private FXPatient patient;

    /**
     * The consent being edited; it is changed in place by save, title selection and
     * record-language changes.
     */
    private FXConsent consent;
    private Language recordLanguage;

    /**
     * The health approaches derived from the consent's current sub-contacts; activate passes them
     * to the view, and they are cleared after a successful update.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    // constructors
    @Inject
    public  EditConsentControllerImpl(final Injector injector,
                                      final LocalContext context,
                                      final LookupService lookupService,
                                      final EditConsentView editConsentView,
                                      final Dialogs dialogs,
                                      final SubContactBehaviourHelper subContactBehaviourHelper,
                                      final UpdatePlanningPopupController updatePlanningPopupController)
    {
        super(injector, context, dialogs, editConsentView);

        // variables
        this.editConsentView = editConsentView;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.updatePlanningPopupController = updatePlanningPopupController;
        // The popup is injected once and registered here, so its callbacks reach this controller
        // for every later activation.
        this.updatePlanningPopupController.addListener(this);
    }

    // overridden methods
    @Override
    public void activate()
    {
        super.activate();

        // The view is filled before this controller listens to it; consent must already be set
        // through setModel, because its content is read below without a null check.
        editConsentView.setRecordLanguage(getRecordLanguage());
        editConsentView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        final FXConsent consent = getConsent();
        this.editConsentView.setModel(consent);
        editConsentView.setPatient(getPatient());
        // Coded consent lists load in the background and reach the view only if it is still active
        // when they arrive.
        this.initLookupData(consent);

        this.editConsentView.selectType(consent.getContent());
        this.editConsentView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The specification hints depend on the consent's coded content, so they are loaded here
        // for the initial state and again after each title selection.
        showSpecification(consent);

        // The listener is registered last and removed first in deactivate, so view events are
        // handled only while the view is attached and populated.
        this.editConsentView.addListener(this);
        this.editConsentView.attach();
    }

    @Override
    public void deactivate()
    {
        // Reverses activate: the view is detached and stops reporting before its data is cleared,
        // so the null setters below do not raise events into this controller.
        this.editConsentView.detach();
        this.editConsentView.removeListener(this);
        this.editConsentView.setLinkedHealthApproaches(null);
        this.editConsentView.setModel(null);
        this.editConsentView.setCodedConsents(null);
        this.editConsentView.setSpecificationHints(null);
        this.editConsentView.setPatient(null);
        this.editConsentView.selectType(null);
        this.editConsentView.setLinkedHealthApproaches(null);
        super.deactivate();
    }

    // ======================
    // EditConsentViewListener overridden methods
    // ======================
    @Override
    public void onEditCancel()
    {
        // Unsaved changes trigger a confirmation dialog whose result is passed to cancel; without
        // changes, cancel runs at once with OK, so listeners are told immediately.
        if(isDirty())
        {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, this::cancel);
        } else
        {
            cancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onConsentSave()
    {
        // code stays null when the coded content matches none of the four types or when the lookup
        // finds nothing; in both cases the specification code is cleared below.
        String code = null;
        FXPlannedItem criteriaPlannedItem = new FXPlannedItem();
        // Matching ignores case, and a null coded content matches no branch.
        if(SpecificationCodeType.VACCINATION.getName().equalsIgnoreCase(this.consent.getCodedContent()))
        {
            code = lookupService.findVaccinationCodeByDescription(this.consent.getSpecification(), getRecordLanguage());
            // Only vaccination sets the code type conditionally; the other branches set it first
            // and rely on the else block below to clear it when no code was found.
            if(code != null && !code.isEmpty())
            {
                this.consent.setSpecificationCodeType(SpecificationCodeType.VACCINATION);
            }
            criteriaPlannedItem.setTitleCodeType(TitleCodeType.INDICATION);
        } else if(SpecificationCodeType.TREATMENT.getName().equalsIgnoreCase(this.consent.getCodedContent()))
        {
            final TreatmentMediDoc treatmentMediDoc = lookupService.findTreatmentMediDocByDescription(this.consent.getSpecification(), getRecordLanguage());
            if( treatmentMediDoc != null)
            {
                code = treatmentMediDoc.getCode();
            }
            this.consent.setSpecificationCodeType(SpecificationCodeType.TREATMENT);
            criteriaPlannedItem.setTitleCodeType(TitleCodeType.MEDIDOC);
        } else if(SpecificationCodeType.REFERRAL.getName().equalsIgnoreCase(this.consent.getCodedContent()))
        {
            final LookupSpeciality speciality = lookupService.findSpecialityByDescription(this.consent.getSpecification(), getRecordLanguage());
            if( speciality != null)
            {
                code = speciality.getCode();
            }
            this.consent.setSpecificationCodeType(SpecificationCodeType.REFERRAL);
            criteriaPlannedItem.setTitleCodeType(TitleCodeType.SPECIALISATION);
        } else if(SpecificationCodeType.PARAMETER.getName().equalsIgnoreCase(this.consent.getCodedContent()))
        {
            final ResultCode resultCode = lookupService.findResultCodeByDescription(this.consent.getSpecification(), getRecordLanguage());
            if( resultCode != null)
            {
                code = resultCode.getCode();
            }
            this.consent.setSpecificationCodeType(SpecificationCodeType.PARAMETER);
            criteriaPlannedItem.setTitleCodeType(TitleCodeType.RESULT_CODE);
        }

        // is there code found fill in specification code, otherwise empty
        if(code != null)
        {
            this.consent.setSpecificationCodeValue(code);
            criteriaPlannedItem.setTitleCode(code);
        }
        else
        {
            this.consent.setSpecificationCodeType(null);
            this.consent.setSpecificationCodeValue(null);
        }

        // The lookups above already received the untrimmed text; here the stored specification is
        // normalised, so "  " becomes null and " flu " becomes "flu".
        if(this.consent.getSpecification() != null)
        {
            if(this.consent.getSpecification().trim().isEmpty())
            {
                this.consent.setSpecification(null);
            }
            else
            {
                this.consent.setSpecification(this.consent.getSpecification().trim());
            }
        }

        List<FXPlannedItem> plannedItemsForUpdate = new ArrayList<>();
        // Planned items are searched only for a denied consent with both a title code and a type;
        // the search covers this patient's items in PLANNED status that carry the same code.
        if (ConsentValueType.DENIED ==  this.consent.getValue() && criteriaPlannedItem.getTitleCode() != null && criteriaPlannedItem.getTitleCodeType() != null)
        {
            // The service is fetched from the injector at call time, and this search runs on the
            // calling thread rather than through doAsync.
            plannedItemsForUpdate  = injector.getInstance(PlannedItemService.class).findByTitleAndStatus(patient, criteriaPlannedItem.getTitleCodeType(), criteriaPlannedItem.getTitleCode(), StatusLifecycleType.PLANNED );
        }
        // When matching items exist, the save is deferred to the popup's callbacks; otherwise the
        // consent is updated directly.
        if (CollectionUtils.isNotEmpty(plannedItemsForUpdate))
        {
            updatePlanningPopupController.setItems(plannedItemsForUpdate);
            updatePlanningPopupController.setModule("planneditem");
            updatePlanningPopupController.setPatient(this.getPatient());
            updatePlanningPopupController.activate();
        } else {
            updateConsent();
        }
    }
    // ======================
    // Custom methods
    // ======================
    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient)
    {
        // The view gets the patient only while active; activate pushes it otherwise.
        this.patient = patient;
        if(isActive())
        {
            this.editConsentView.setPatient(patient);
        }

        if(patient != null)
        {
            // The record language comes from the patient's context, and setRecordLanguage also
            // stamps it on the consent already held, if any.
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void setModel(final FXConsent consent)
    {
        // Setting the model also recomputes the linked health approaches, which asserts that a
        // patient is already set.
        this.consent = consent;
        if(isActive())
        {
            this.editConsentView.setModel(consent);
        }

        extractLinkedHealthApproaches(consent);
    }

    @Override
    public boolean isDirty()
    {
        final FXConsent consent = getConsent();
        // A missing consent counts as clean, so cancel then closes without asking.
        return consent != null && consent.getDirty();
    }

    @Override
    public void onTitleSelection(final String title)
    {
        final FXConsent consent = getConsent();
        // The display title is stored at once, while its coded content is resolved in the
        // background; if the lookup returns null, the previous coded content is kept.
        consent.setContent(title);
        if(title != null)
        {
            doAsync(() -> lookupService.getCodedConsentByDescription(title, getRecordLanguage()), (value) -> {
                if(value != null)
                {
                    consent.setCodedContent(value.getCode());
                }
                if(isActive())
                {
                    this.editConsentView.validateForm();
                    // The hints are computed from a clone, so the background task reads a snapshot
                    // of the coded content rather than the live consent.
                    showSpecification(consent.clone());
                }
            });
        }
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches)
    {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onUpdatePlanningPopupContinue(final List<FXPlannedItem> selectedItems)
    {
        updatePlanningPopupController.deactivate();
        updateConsent();
    }

    @Override
    public void onUpdatePlanningPopupCancel()
    {
        updatePlanningPopupController.deactivate();
        // Cancelling the popup still saves the consent; only the planned items are left unchanged.
        updateConsent();
    }

    @Override
    public void refresh()
    {
        // Reloads the stored version of the consent and replaces the model only when one is found,
        // so a null result keeps the current edits.
        doAsync(() -> injector.getInstance(ConsentService.class).findCurrent(patient, consent),(final FXConsent value) -> {
            if(value != null)
            {
                EditConsentControllerImpl.this.setModel(value);
            }
        });
    }

    @Override
    public void save()
    {
        // Saving is started through the view rather than by calling updateConsent here.
        this.editConsentView.save();
    }

    protected void initLookupData(final FXConsent consent)
    {
        if(consent != null)
        {
            // Both lists are fetched in one background task as a pair: on the left the coded
            // consents, chosen by whether the tenant is a physio tenant, and on the right the
            // sub-types.
            doAsync(() -> ImmutablePair.of(lookupService.getCompleteCodedConsentList(this.context.isPhysioTenant()), lookupService.getCompleteCodedConsentSubTypeList()),
                (final Pair<List<CodedConsent>, List<be.seldetor.emr.common.lookup.CodedConsentSubType>> lookupData) -> {
                    if (this.isActive())
                    {
                        this.editConsentView.setCodedConsents(lookupData.getLeft());
                        this.editConsentView.setCodedConsentSubTypes(lookupData.getRight());
                    }
                });
        }
    }

    protected FXConsent getConsent()
    {
        return consent;
    }

    protected Language getRecordLanguage()
    {
        return recordLanguage;
    }

    /**
     * The language is kept in three places (this field, the view when active, and the consent), so
     * changing it here updates all of them.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if(isActive())
        {
            this.editConsentView.setRecordLanguage(recordLanguage);
        }
        if(consent != null)
        {
            consent.setLanguage(recordLanguage);
        }
    }

    // private methods
    private void cancel(final Dialogs.DialogResult dialogResult) {
        // The view is re-enabled whatever the dialog result, but listeners hear of the cancel only
        // on OK.
        setViewDisable(false);
        if (dialogResult == Dialogs.DialogResult.OK) {
            this.listeners.forEach(EditConsentControllerListener::onEditCancel);
        }
    }

    private void updateConsent()
    {
        // In the background, the view's selected health approaches are first written into the
        // consent's sub-contacts, and only then is the consent sent to the service, so the update
        // carries the new links.
        doAsync(() -> {
                this.subContactBehaviourHelper.updateLinkedHealthApproaches(this.consent, this.editConsentView.getSelectedHealthApproaches());
                return injector.getInstance(ConsentService.class).update(this.consent);
            },
            value -> {
                // On success, the view is re-enabled, the cached approaches are dropped, and every
                // listener receives the consent returned by the service, not the local copy.
                setViewDisable(false);
                setLinkedHealthApproaches(null);
                for (final EditConsentControllerListener l : EditConsentControllerImpl.this.listeners)
                {
                    l.onConsentUpdated(value);
                }
            });
    }

    private void extractLinkedHealthApproaches(final FXConsent consent)
    {
        // With assertions enabled, a model set before the patient fails here.
        assert getPatient() != null;

        if (consent != null)
        {
            final Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Only the current revision of the sub-contacts is used; it is matched against the
            // patient's known health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(consent.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else
        {
            setLinkedHealthApproaches(null);
        }
    }

    private void showSpecification(final FXConsent consent)
    {
        if(consent == null)
        {
            if(isActive())
            {
                this.editConsentView.setSpecificationHints(null);
            }
        }
        else
        {
            // The hint list is chosen by coded content; a type matching none of the four gives
            // null, which clears the view's hints.
            doAsync(() -> {
                List<String> specificationHints = null;
                if(SpecificationCodeType.VACCINATION.getName().equalsIgnoreCase(consent.getCodedContent()))
                {
                    specificationHints = lookupService.getAllVaccinationList(getRecordLanguage());
                } else
                if(SpecificationCodeType.TREATMENT.getName().equalsIgnoreCase(consent.getCodedContent()))
                {
                    specificationHints = lookupService.getTreatmentMediDocList(getRecordLanguage());
                } else
                if(SpecificationCodeType.REFERRAL.getName().equalsIgnoreCase(consent.getCodedContent()))
                {
                    specificationHints = lookupService.getSpecialityList(getRecordLanguage());
                } else
                if(SpecificationCodeType.PARAMETER.getName().equalsIgnoreCase(consent.getCodedContent()))
                {
                    specificationHints = lookupService.findResultCodeDescriptionList(getRecordLanguage());
                }
                // empty strings not allowed, filter them
                if (specificationHints != null) {
                    final List<String> tmpList = new ArrayList<>();
                    for (String str : specificationHints) {
                        if ((str != null && !str.isEmpty())) {
                            tmpList.add(str);
                        }
                    }
                    specificationHints = tmpList;
                }
                return specificationHints;
                },
                specificationHints -> {
                    if(isActive())
                    {
                        this.editConsentView.setSpecificationHints(specificationHints);
                    }
                });
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
