/*
 * Drives the diabetes pass popup by wiring a view and a form controller into the shared
 * contact-screen popup lifecycle, then saving what the form holds off the UI thread. Activation
 * attaches the view and the form, and deactivation undoes this in reverse order. A successful
 * validation runs processForSave in the background. It writes care team changes, care elements,
 * the medication parameter group, medications, planned parameter groups and the enrollment, each
 * gated by an access check. The saved items then go to listeners before the popup closes, and
 * printing builds a PDF from the form data and opens it through the host services.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DiabetesPassFormController;
import be.seldetor.emr.client.controller.DiabetesPassFormControllerListener;
import be.seldetor.emr.client.controller.DiabetesPassPopupController;
import be.seldetor.emr.client.controller.DiabetesPassPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.DiabetesPassPopupView;
import be.seldetor.emr.client.view.DiabetesPassPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Listens to both its own view and the form controller, so events from either land here and are
 * relayed to the popup listeners.
 */
public class DiabetesPassPopupControllerImpl extends ContactScreenPopupControllerBase<DiabetesPassPopupControllerListener>
    implements DiabetesPassPopupController, DiabetesPassPopupViewListener, DiabetesPassFormControllerListener {

    protected final DiabetesPassPopupView view;
    protected final DiabetesPassFormController diabetesPassFormController;
    protected final HealthApproachHelper healthApproachHelper;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;

    /**
     * Care team as last passed to setCareteam; processForSave hands it to updateCareTeam alongside
     * the form's edited care team.
     */
    private List<FXContactPerson> originalCareTeam;

    @Inject
    public DiabetesPassPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
        final DiabetesPassPopupView view, final DiabetesPassFormController diabetesPassFormController,
        final SubContactBehaviourHelper subContactBehaviourHelper, final RecordItemServiceVisitor recordItemServiceVisitor,
        final PDFCreationService pdfCreationService, final HealthApproachHelper healthApproachHelper, final AccessManager accessManager,
        final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view, subContactBehaviourHelper, recordItemServiceVisitor, diabetesPassFormController,
            accessManager);
        this.view = view;
        this.hostServicesDelegate = hostServicesDelegate;
        this.diabetesPassFormController = diabetesPassFormController;
        // Registered once at construction and not removed in deactivate, so the form stays wired
        // to this controller across activations.
        this.diabetesPassFormController.addListener(this);
        this.pdfCreationService = pdfCreationService;
        this.healthApproachHelper = healthApproachHelper;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());

        // The record language reaches the view before attach; later changes are forwarded by
        // setRecordLanguage only while active.
        view.setRecordLanguage(getRecordLanguage());
        view.addListener(this);
        view.attach();
        diabetesPassFormController.activate();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse: form first, then the view, then the disable state
        // is reset to false before the base class deactivates.
        diabetesPassFormController.deactivate();
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onCancel() {
        deactivate();
    }

    @Override
    public void onPrint() {
        // Masks the view before the background work starts; only the completion callback lifts the
        // mask, so the view stays disabled while the PDF is built and opened.
        onStartLoadingMask();
        doAsync(() -> {
            File file = pdfCreationService.createDiabetesPas(diabetesPassFormController.pdfDTOFormatting());
            hostServicesDelegate.showDocument(file);
            // The async task must return a value; null is enough because only completion matters
            // here.
            return null;
        }, Void -> setViewDisable(false));
    }

    @Override
    public void onValidationSuccess() {
        doAsync(() -> {
            // The lists are filled on the background thread and carried back under the keys
            // "created" and "updated", so the completion callback can read the same instances.
            Map<String, List<FXSubContactItem>> itemsMap = new HashMap<>();
            List<FXSubContactItem> createdItems = new ArrayList<>();
            List<FXSubContactItem> updatedItems = new ArrayList<>();
            itemsMap.put("created", createdItems);
            itemsMap.put("updated", updatedItems);
            processForSave(createdItems, updatedItems);
            return itemsMap;
        }, itemsMap -> {
            setViewDisable(false);
            List<FXSubContactItem> createdItems = itemsMap.get("created");
            List<FXSubContactItem> updatedItems = itemsMap.get("updated");
            // Each listener gets every created item, then every updated item; the reloads are in a
            // second loop so all listeners have seen all items before any reload starts.
            for (DiabetesPassPopupControllerListener listener : listeners) {
                createdItems.forEach(listener::onSubContactItemCreated);
                updatedItems.forEach(listener::onSubContactItemUpdated);
            }
            for (DiabetesPassPopupControllerListener listener : listeners) {
                listener.reloadHealthApproaches();
                listener.reloadParameters();
            }
            // The form is finished before deactivate, which closes the popup.
            diabetesPassFormController.done();
            deactivate();
        });
    }

    @Override
    public void onStartLoadingMask() {
        setViewDisable(true);
    }

    @Override
    public void onStopLoadingMask() {
        // Clears the form entries before unmasking the view.
        diabetesPassFormController.clearEntries();
        setViewDisable(false);
    }

    @Override
    public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
        listeners.forEach(listener -> listener.onSubContactItemCreated(subContactItem));
    }

    @Override
    public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
        listeners.forEach(listener -> listener.onSubContactItemUpdated(subContactItem));
    }

    @Override
    public void setCareteam(final List<FXContactPerson> careteam) {
        // The same list becomes the baseline for the care team comparison and is also given to the
        // form for editing.
        setOriginalCareTeam(careteam);
        diabetesPassFormController.setCareTeams(careteam);
    }

    @Override
    public void done() {
        diabetesPassFormController.done();
    }

    @Override
    protected void processForSave(final List<FXSubContactItem> createdItems, final List<FXSubContactItem> updatedItems) {
        // Base processing runs first, then the diabetes-specific entities in a fixed order.
        super.processForSave(createdItems, updatedItems);
        // One-element set holding the popup's health approach, used to link each saved medication
        // to it.
        HashSet<FXHealthApproach> healthApproacheCollection = new HashSet<>();
        healthApproacheCollection.add(healthApproach);

        // The care team is saved with no access check, unlike every block below.
        updateCareTeam(createdItems, updatedItems, diabetesPassFormController.getCareTeams(), getOriginalCareTeam());
        // The pass's contact persons are linked to the approach in the same way, so they come back with it.
        updateCareTeam(createdItems, updatedItems, diabetesPassFormController.getContactPersons(), null);

        // Each block needs both CREATE and UPDATE rights for its module (allCrudRequired); lacking
        // either skips the block without notice.
        if (accessManager.hasAccess(
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

            List<FXEpisode> careElements = diabetesPassFormController.getCareElements();
            if (careElements != null && !careElements.isEmpty()) {
                for (FXEpisode careElement : careElements) {
                    // New entities (null id) are always saved, but existing ones only when
                    // selected; an episode with id 12 and selected false is left untouched.
                    if (careElement.getId() == null || careElement.getSelected()) {
                        // Care elements pass null lists, so they are never reported to listeners
                        // as created or updated items; their follow-up runs in
                        // processForChildEntities.
                        createOrUpdateEntity(careElement, null, null);
                    }
                }
            }
        }

        if (accessManager.hasAccess(
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

            FXParameterGroup medicationParameterGroup = diabetesPassFormController.getMedicationParameterGroup();
            if (medicationParameterGroup != null && (medicationParameterGroup.getId() == null || medicationParameterGroup.getSelected())) {
                createOrUpdateParameterGroup(medicationParameterGroup, false);
            }
        }

        if (accessManager.hasAccess(
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

            List<FXMedicationEntry> medications = diabetesPassFormController.getMedications();
            if (medications != null && !medications.isEmpty()) {
                for (FXMedicationEntry medication : medications) {
                    if (medication.getId() == null || medication.getSelected()) {
                        // The link is set before the save, so the saved medication carries it.
                        subContactBehaviourHelper.updateLinkedHealthApproaches(medication, healthApproacheCollection);
                        createOrUpdateEntity(medication, createdItems, updatedItems);
                    }
                }
            }
        }

        // Planned parameter groups need rights on both the parameter and the planning modules.
        if (accessManager.hasAccess(
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())
            && accessManager.hasAccess(
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

            Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parameterGroupsMap =
                diabetesPassFormController.getParameterGroupsMap();
            Map<Long, List<FXPlannedItem>> plannedItemsMap = diabetesPassFormController.getPlannedItemsMap();

            for (Map.Entry<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> mapEntry : parameterGroupsMap.entrySet()) {
                // Takes only the first planned item listed under each parameter group key, so
                // plannedItemsMap must hold a non-empty list for every key in parameterGroupsMap.
                FXPlannedItem plannedItem = plannedItemsMap.get(mapEntry.getKey()).get(0);
                processAndUpdateParameterGroupMap(mapEntry.getValue(), plannedItem, createdItems, updatedItems);
            }
        }

        // The enrollment is gated by the episode module rights, not a module of its own.
        if (accessManager.hasAccess(
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

            FXEnrollment enrollment = getEnrollment();
            // Same rule as above: saved when new or when selected.
            if (enrollment != null && (enrollment.getId() == null || enrollment.getSelected())) {
                createOrUpdateEntity(enrollment, createdItems, updatedItems);
            }
        }
    }

    @Override
    protected <E extends FXAbstractEntity> void processForChildEntities(E entity, E newEntity) {
        // Dispatches on the runtime type of the original entity and casts newEntity to that same
        // type.
        if (entity instanceof FXContactPerson) {
            processContactPersons((FXContactPerson)entity, (FXContactPerson)newEntity);
        } else if (entity instanceof FXEpisode) {
            FXEpisode episode = (FXEpisode)newEntity;
            // For a saved episode, its directly linked health approach gets a hidden consult
            // sub-contact in the record language.
            FXHealthApproach healthApproach = this.healthApproachHelper.getDirectLinkHealthApproach(episode);
            subContactBehaviourHelper.linkHiddenSubContact(healthApproach, ContactType.CONSULT, null, getRecordLanguage());
        }
    }

    @Override
    protected void setRecordLanguage(Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        // The base class always stores the language; the view is updated only while active, since
        // activate pushes the language anyway.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Returns the reference stored by setCareteam, or null if it was never called.
     */
    protected List<FXContactPerson> getOriginalCareTeam() {
        return this.originalCareTeam;
    }

    protected void setOriginalCareTeam(final List<FXContactPerson> originalCareTeam) {
        this.originalCareTeam = originalCareTeam;
    }
}
