/*
 * Runs the form that records a patient's allergy or medical intolerance. Activation loads
 * substance and product package lookups in the background, disabling the view until they arrive.
 * It then pushes the patient, record language, model and linked health approaches into the view
 * and subscribes to it; deactivation undoes this and clears the view. View callbacks change the
 * current model's type, certitude, free text and hierarchy, and a nested substance popup is opened
 * and closed through ActiveControllerHelper. Setters cache their value and forward it to the view
 * only while active, so activate replays the cached state. Saving picks a service by risk type,
 * notifies listeners and clears the model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractCreateAllergyMedicalIntoleranceController;
import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupController;
import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupControllerListener;
import be.seldetor.emr.client.controller.CreateContraIndicationControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractCreateAllergyMedicalIntoleranceView;
import be.seldetor.emr.client.view.CreateAllergyMedicalIntoleranceViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as the controller, as the view's listener and as the substance popup's listener, so the
 * popup and the view both report back to this one instance.
 */
public abstract class AbstractCreateAllergyMedicalIntoleranceControllerImpl extends ControllerWithListenersImpl<CreateContraIndicationControllerListener> implements AbstractCreateAllergyMedicalIntoleranceController, CreateAllergyMedicalIntoleranceViewListener, ContraIndicationSubstancePopupControllerListener {

    protected final AbstractCreateAllergyMedicalIntoleranceView createAllergyMedicalIntoleranceView;
    protected final ContraIndicationSubstancePopupController contraIndicationSubstancePopupController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ActiveControllerHelper activeControllerHelper;

    private FXPatient patient;
    /**
     * The contraindication being edited, or null when nothing is being edited.
     */
    private FXContraIndication model;
    private Language recordLanguage;
    /**
     * Lookup lists cached across activations; the view reads them again on each activate instead
     * of reloading them.
     */
    private List<Substance> substances;
    private List<ProductPackage> packages;
    /**
     * Derived from the model's current sub contacts each time the model changes, and handed to the
     * view on activate.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public AbstractCreateAllergyMedicalIntoleranceControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AbstractCreateAllergyMedicalIntoleranceView createAllergyView,
                                                                 final ContraIndicationSubstancePopupController contraIndicationSubstancePopupController, final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, createAllergyView);
        this.createAllergyMedicalIntoleranceView = createAllergyView;
        this.contraIndicationSubstancePopupController = contraIndicationSubstancePopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        // Registering here routes the popup's substance selection and cancel callbacks back into
        // this controller.
        this.contraIndicationSubstancePopupController.addListener(this);
        // Tracks which nested controller, here the substance popup, is open, so it can be reopened
        // or closed together with this one.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Runs before the view is attached; if the lookups are not cached yet, the view stays
        // disabled until the background load finishes.
        initLookupDataAndUpdateViewDisable();

        createAllergyMedicalIntoleranceView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createAllergyMedicalIntoleranceView.setRecordLanguage(getRecordLanguage());
        createAllergyMedicalIntoleranceView.setPatient(getPatient());
        // A missing model is replaced by a new default intolerance through setModel, which also
        // derives the linked health approaches. An existing model only needs pushing to the view,
        // because its approaches were extracted when it was set.
        if(this.getModel() == null) {
            this.setModel(createNewIntoleranceObject());
        } else {
            this.createAllergyMedicalIntoleranceView.setModel(getModel());
        }

        // For an intolerance that already has a product package, this starts a background
        // hierarchy lookup.
        updateHyrTree();
        createAllergyMedicalIntoleranceView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The listener is added before attach, so callbacks raised while attaching reach this
        // controller.
        createAllergyMedicalIntoleranceView.addListener(this);
        createAllergyMedicalIntoleranceView.attach();

        // Reopens a nested popup that was open when this controller was last deactivated.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Closes any open popup first, then detaches and empties the view. The cached substance
        // and package fields are kept, so the next activation skips the lookup.
        activeControllerHelper.deactivateActiveController();
        createAllergyMedicalIntoleranceView.detach();
        createAllergyMedicalIntoleranceView.removeListener(this);
        createAllergyMedicalIntoleranceView.setLinkedHealthApproaches(null);
        createAllergyMedicalIntoleranceView.setModel(null);
        createAllergyMedicalIntoleranceView.setHyrTree(null);
        createAllergyMedicalIntoleranceView.setPatient(null);
        createAllergyMedicalIntoleranceView.setSubstances(null);
        createAllergyMedicalIntoleranceView.setPackages(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // The model is cleared before listeners hear of the cancel, so they see no pending edit.
        setViewDisable(false);
        setModel(null);
        listeners.forEach(l -> l.onCancel());
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        if (isActive()){
            createAllergyMedicalIntoleranceView.setPatient(patient);
        }
        // The popup always gets the patient, even while this controller is inactive.
        contraIndicationSubstancePopupController.setPatient(patient);
        // A null patient leaves the previous record language in place; otherwise the language from
        // the patient's context also updates the model's language.
        if (patient != null){
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public boolean isDirty() {
        // An absent model counts as not dirty.
        return getModel() != null && getModel().getDirty();
    }

    @Override
    public void onSubstanceSearch() {
        activeControllerHelper.activateController(this.contraIndicationSubstancePopupController);
    }

    @Override
    public void onSubstanceSelected(final Substance substance) {
        // The substance applies only to an FXMedicalIntolerance model; for any other model it is
        // ignored, but the popup is still closed.
        if (getModel() instanceof FXMedicalIntolerance medicalIntolerance) {
            medicalIntolerance.setSubstance(substance);
        }
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onSubstanceSelectionCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onSave() {
        // The assert runs only with assertions enabled; otherwise a model of another type fails at
        // the cast. Only ALLERGY goes to saveAllergy, and every other type goes to
        // saveMedicalIntolerance.
        assert getModel() instanceof FXMedicalIntolerance;
        if (getModel().getType() == RiskType.ALLERGY) {
            saveAllergy((FXMedicalIntolerance) getModel());
        } else {
            saveMedicalIntolerance((FXMedicalIntolerance) getModel());
        }
    }

    public FXContraIndication getModel() {
        return model;
    }

    @Override
    public void setModel(final FXContraIndication model) {
        // Comparing references avoids pushing the same model to the view again and recomputing its
        // approaches; setModel(null) when already null returns here.
        if(this.model == model) {
            return;
        }
        this.model = model;
        if(this.isActive()) {
            this.createAllergyMedicalIntoleranceView.setModel(model);
        }
        // Needs a patient set first, because extraction asserts one and reads that patient's
        // context.
        this.extractLinkedHealthApproaches(model);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void save() {
        // Does nothing while inactive.
        if(this.isActive()) {
            this.createAllergyMedicalIntoleranceView.save();
        }
    }

    @Override
    public void onHyrTreeSearch(final ProductPackage productPackage) {
        // The tree is fetched off the UI thread; setHyrTree drops the result if the controller has
        // since been deactivated.
        doAsync(() -> injector.getInstance(MedicationLookupService.class).findHierarchyTree(productPackage),
                hyrTree-> setHyrTree(hyrTree)
        );
    }

    @Override
    public void onSubstanceSelected() {
        // Choosing a known substance marks the risk as a proven ALLERGY, while a package edit
        // switches it back to MEDICAL_INTOLERANCE. The last field edited therefore decides the
        // save path in onSave.
        if(this.getModel() != null) {
            model.setType(RiskType.ALLERGY);
            model.setCertitude(ContraIndicationCertitudeType.PROVEN);
        }
    }

    @Override
    public void onSubstanceChanged(final String substance) {
        if(this.model != null) {
            // Typed text only sets the free text and leaves the type unchanged.
            model.setFreeTextContent(substance);
        }
    }

    @Override
    public void onPackageCleared() {
        // The instanceof test already excludes null; clearing the package drops the hierarchy tied
        // to it.
        if(this.model != null && this.model instanceof FXMedicalIntolerance intolerance) {
            intolerance.setHierarchy(null);
        }
    }

    @Override
    public void onPackageChanged(final String packageName) {
        if(this.model != null) {
            model.setFreeTextContent(packageName);
            model.setType(RiskType.MEDICAL_INTOLERANCE);
        }
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Only stores the list; the view gets it on the next activate.
        this.setLinkedHealthApproaches(healthApproaches);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        // Keeps the view's language and the current model's language in step with the record
        // language.
        if(this.isActive()) {
            this.createAllergyMedicalIntoleranceView.setRecordLanguage(recordLanguage);
        }
        FXContraIndication contraIndication = this.getModel();
        if(contraIndication != null) {
            contraIndication.setLanguage(recordLanguage);
        }
    }

    protected void updateHyrTree() {
        // No lookup is started without a product package.
        if (this.model != null && this.model instanceof FXMedicalIntolerance medicalIntolerance) {
            ProductPackage productPackage = medicalIntolerance.getProductPackage();
            if (productPackage != null) {
                onHyrTreeSearch(productPackage);
            }
        }
    }

    protected void setHyrTree(final List<Hierarchy> hyrTree) {
        // Ignores results that arrive after deactivation.
        if(this.isActive()) {
            this.createAllergyMedicalIntoleranceView.setHyrTree(hyrTree);
        }
    }

    protected List<Substance> getSubstances() {
        return substances;
    }

    protected void setSubstances(List<Substance> substances) {
        this.substances = substances;
        if (isActive()) {
            this.createAllergyMedicalIntoleranceView.setSubstances(substances);
        }
    }

    protected List<ProductPackage> getPackages() {
        return packages;
    }

    protected void setPackages(List<ProductPackage> packages) {
        this.packages = packages;
        if (isActive()) {
            this.createAllergyMedicalIntoleranceView.setPackages(packages);
        }
    }

    /**
     * Builds an other-contraindication from an allergy with no known substance. The free text
     * becomes both content and free text, certitude is always PROVEN, and the given language is
     * used rather than the allergy's. The substance, CNK, ATC and hierarchy are not copied.
     */
    protected FXOtherContraIndication createOtherContraIndication(FXMedicalIntolerance allergy, Language language) {
        FXOtherContraIndication otherContraIndication = new FXOtherContraIndication();
        otherContraIndication.setType(RiskType.OTHER_CONTRAINDICATION);
        otherContraIndication.setConfidentiality(allergy.getConfidentiality());
        otherContraIndication.setStatus(allergy.getStatus());
        otherContraIndication.setPatient(allergy.getPatient());
        otherContraIndication.setActionDateMask(allergy.getActionDateMask());
        otherContraIndication.setActionDate(allergy.getActionDate());
        otherContraIndication.setSeverity(allergy.getSeverity());
        otherContraIndication.setSource(allergy.getSource());
        otherContraIndication.setCertitude(ContraIndicationCertitudeType.PROVEN);
        otherContraIndication.setAdditionalInformation(allergy.getAdditionalInformation());
        otherContraIndication.setContent(allergy.getFreeTextContent());
        otherContraIndication.setFreeTextContent(allergy.getFreeTextContent());
        otherContraIndication.setReaction(allergy.getReaction());
        otherContraIndication.setLanguage(language);
        return otherContraIndication;
    }

    private void initLookupDataAndUpdateViewDisable() {
        // The cache is reused only when both lists are non-empty, so an empty lookup result
        // triggers a new load on every activation. Passing isViewDisable() restores the view to
        // the controller's own disabled flag.
        if(CollectionUtils.isNotEmpty(getSubstances()) && CollectionUtils.isNotEmpty(getPackages())){
            updateViewDisable(this.isViewDisable());
            createAllergyMedicalIntoleranceView.setSubstances(getSubstances());
            createAllergyMedicalIntoleranceView.setPackages(getPackages());
        } else {
            // The language is captured before the task starts, so the lookups and the sorting use
            // the language in effect when the load was requested.
            Language language = getRecordLanguage();
            updateViewDisable(true);
            doAsync(()-> {
                MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                List<Substance> allSubstances = medicationLookupService.findAllSubstances(language);
                List<ProductPackage> allProductPackages = medicationLookupService.findAllProductPackages(language);
                // Packages are sorted by their description in that language; substances keep the
                // service's order.
                allProductPackages.sort(Comparator.comparing(p -> p.getDescription(language)));
                return new Pair<List<Substance>, List<ProductPackage>>(allSubstances, allProductPackages);
            },pair -> {
                setSubstances(pair.getKey());
                setPackages(pair.getValue());
                updateViewDisable(this.isViewDisable());
            });
        }
    }

    private void saveMedicalIntolerance(final FXMedicalIntolerance medicalIntolerance) {
        List<FXHealthApproach> selectedHealthApproaches = new ArrayList<>(this.createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
        doAsync(() -> {
            // CNK and ATC codes come from the chosen package inside the background task; without a
            // package both are cleared, so codes from an earlier package are not kept.
            ProductPackage productPackage = medicalIntolerance.getProductPackage();
            if (productPackage != null) {
                medicalIntolerance.setCnkCode(productPackage.getCnkCode());
                medicalIntolerance.setAtc(productPackage.getAtcCode());
            } else {
                medicalIntolerance.setCnkCode(null);
                medicalIntolerance.setAtc(null);
            }
            subContactBehaviourHelper.updateLinkedHealthApproaches(medicalIntolerance, selectedHealthApproaches, ContactType.FILE_UPDATE);
            return injector.getInstance(MedicalIntoleranceService.class).create(medicalIntolerance);

        }, createdFxRisk -> {

            // Listeners are notified before the model is cleared.
            setViewDisable(false);
            listeners.forEach(l -> l.onContraIndicationUpdated(createdFxRisk));
            this.setModel(null);
        });
    }

    private void saveAllergy(final FXMedicalIntolerance allergy) {
        Language language = getRecordLanguage();
        // The selected approaches and the language are copied on the calling thread before the
        // background task runs.
        List<FXHealthApproach> selectedHealthApproaches = new ArrayList<>(this.createAllergyMedicalIntoleranceView.getSelectedHealthApproaches());
        doAsync(() -> {
            Substance substance = allergy.getSubstance();
            // A substance with an id is saved as a medical intolerance with its codes cleared and
            // its certitude set to PROVEN; a typed or unsaved substance takes the other branch and
            // is saved through OtherContraIndicationService.
            if(substance != null && substance.getId() != null) {
                allergy.setCnkCode(null);
                allergy.setAtc(null);
                allergy.setCertitude(ContraIndicationCertitudeType.PROVEN);
                subContactBehaviourHelper.updateLinkedHealthApproaches(allergy, selectedHealthApproaches, ContactType.FILE_UPDATE);
                return injector.getInstance(MedicalIntoleranceService.class).create(allergy);
            } else {
                // Without a known substance the allergy is stored as another contraindication
                FXOtherContraIndication otherContraIndication = this.createOtherContraIndication(allergy, language);
                subContactBehaviourHelper.updateLinkedHealthApproaches(otherContraIndication, selectedHealthApproaches, ContactType.FILE_UPDATE);
                return injector.getInstance(OtherContraIndicationService.class).create(otherContraIndication);
            }
        }, createdFxRisk -> {
            // Here the model is cleared before listeners are notified, the reverse of
            // saveMedicalIntolerance.
            setViewDisable(false);
            this.setModel(null);
            listeners.forEach(listener -> listener.onContraIndicationUpdated(createdFxRisk));
        });
    }

    private void extractLinkedHealthApproaches(FXContraIndication contraIndication) {
        assert this.getPatient() != null;
        if (contraIndication != null){
            Context.PatientContext patientContext = this.context.getPatientContext(this.getPatient());
            // Only the current revision of the sub contacts is used, matched against the patient
            // context's health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(contraIndication.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            // A null model also clears the linked approaches.
            setLinkedHealthApproaches(null);
        }
    }

    private FXMedicalIntolerance createNewIntoleranceObject() {
        // A new record is dated now with a day-month-year mask, MEDIUM severity and ACTIVE status.
        // It is typed as MEDICAL_INTOLERANCE and takes the user's confidentiality and the record
        // language.
        FXMedicalIntolerance medicalIntolerance = new FXMedicalIntolerance();
        medicalIntolerance.setActionDate(new Date());
        medicalIntolerance.setSeverity(ContraIndicationSeverityType.MEDIUM);
        medicalIntolerance.setActionDateMask(DateMaskEnum.DDMMYYYY);
        medicalIntolerance.setConfidentiality(this.context.getUser().getConfidentiality());
        medicalIntolerance.setStatus(StatusType.ACTIVE);
        medicalIntolerance.setPatient(this.getPatient());
        medicalIntolerance.setType(RiskType.MEDICAL_INTOLERANCE);
        medicalIntolerance.setLanguage(this.getRecordLanguage());
        return medicalIntolerance;
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    /**
     * Only stores the value; the view is not updated here.
     */
    protected void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
