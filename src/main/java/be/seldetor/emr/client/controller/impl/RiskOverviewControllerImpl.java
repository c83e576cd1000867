/*
 * Keeps the patient's risks, filters them by the selected risk type for the RiskOverview view, and
 * carries out the delete, confidentiality-update and PDF-print requests coming from that view.
 * Risks are loaded asynchronously from RiskService into allRisks, and every model given to the
 * view is derived from that list by getFilteredRisks. A reload requested while inactive is
 * recorded in mustRefreshRisks and performed on the next activate(). The view's selection state is
 * saved on deactivate() and restored when the cached list is shown again. Edit and delete outcomes
 * go to listeners through onRiskEdit and onRiskDeleted.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.RiskOverviewController;
import be.seldetor.emr.client.controller.RiskOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.service.RiskService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RiskOverview;
import be.seldetor.emr.client.view.RiskOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class RiskOverviewControllerImpl extends ControllerWithListenersImpl<RiskOverviewControllerListener>
        implements RiskOverviewController, RiskOverviewListener {

    protected final RiskOverview riskOverview;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final PDFCreationService pdfCreationService;
    /**
     * Never null: setAllRisks replaces the contents in place, and getFilteredRisks returns this
     * very list when no type is selected.
     */
    private final List<FXRisk> allRisks = new ArrayList<>();
    private final HostServicesDelegate hostServiceDelegate;
    private FXPatient patient;
    /**
     * Pending-reload flag: refreshRisks ORs requests into it, so a true request made while
     * inactive is not lost.
     */
    private boolean mustRefreshRisks;
    private Language recordLanguage;
    /**
     * null means no filter, and every risk is shown.
     */
    private RiskType selectedRiskType;
    /**
     * Captured from the view on deactivate() and pushed back only on the cached-redisplay branch
     * of refreshRisks.
     */
    private SelectionState selectionState;

    @Inject
    public RiskOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final RiskOverview riskOverview, final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService, final HostServicesDelegate hostServiceDelegate) {

        super(injector, context, dialogs, riskOverview);

        this.riskOverview = riskOverview;
        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.hostServiceDelegate = hostServiceDelegate;
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        // Offered confidentialities depend on the user's roles and on whether this is the main
        // local context.
        riskOverview.setConfidentialities(
                FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        riskOverview.setRecordLanguage(getRecordLanguage());
        riskOverview.setPatient(getPatient());
        riskOverview.setSelectedRiskType(getSelectedRiskType());
        riskOverview.addListener(this);
        riskOverview.attach();

        // Loads from the service only if a reload is pending; otherwise it redisplays the cached
        // list and restores the saved selection.
        refreshRisks(false);
    }

    @Override
    public void deactivate() {
        riskOverview.detach();
        riskOverview.removeListener(this);
        // Selection is read before setModel(null) clears the view's model.
        setSelectionState(riskOverview.getSelectionState());
        riskOverview.setModel(null);
        riskOverview.setPatient(null);
        riskOverview.setSelectedRiskType(null);
        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            riskOverview.setPatient(patient);
        }
        // Record language follows the patient's context; a null patient keeps the previous
        // language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onRiskEdit(final FXRisk risk) {
        listeners.forEach(listener -> listener.onRiskEdit(risk));
    }

    @Override
    public void refreshRisks(final boolean mustRefresh) {

        // Example: refreshRisks(true) while inactive only sets the flag; a later activate() calls
        // refreshRisks(false), the flag is still true, so loadRisks() runs and the flag is cleared
        // as soon as the async load starts, not when it finishes.
        mustRefreshRisks |= mustRefresh;

        if (isActive()) {
            if (mustRefreshRisks) {
                // The view stays disabled until the load callback in loadRisks re-enables it.
                setViewDisable(true);
                loadRisks();
                mustRefreshRisks = false;
            } else {
                // The listener is removed while model and selection are set programmatically, so
                // view callbacks fired by those changes are not delivered here.
                riskOverview.removeListener(this);
                riskOverview.setModel(getFilteredRisks());
                if (getSelectionState() != null) {
                    riskOverview.setSelectionState(getSelectionState());
                }
                riskOverview.addListener(this);
            }
        }
    }

    @Override
    public void onRiskTypeClicked(final RiskType riskType, final boolean selected) {
        // Deselecting a type clears the filter; while inactive only the field changes, and
        // activate() passes it to the view.
        if (selected) {
            setSelectedRiskType(riskType);
        } else {
            setSelectedRiskType(null);
        }

        if (isActive()) {
            riskOverview.setModel(getFilteredRisks());
        }
    }

    @Override
    public void onPrintOverview() {
        // The filtered list is taken before the async job, so the PDF holds exactly the risks
        // visible now; the callback re-enables the view and opens the file.
        setViewDisable(true);
        List<FXRisk> risks = getFilteredRisks();

        doAsync(() -> pdfCreationService.createRisks(risks, getPatient()),
                file -> {
                    setViewDisable(false);
                    hostServiceDelegate.showDocument(file);
                });
    }

    @Override
    public void onEditShortcutPressed() {

        // Does nothing when no record is selected.
        if (riskOverview.getSelectedRecord() != null) {
            listeners.forEach(listener -> listener.onRiskEdit(riskOverview.getSelectedRecord()));
        }
    }

    @Override
    public void delete() {
        // The view works out which risks to delete and reports them back through onDeleteRisk.
        riskOverview.delete();
    }

    @Override
    public void onDeleteRisk(final List<FXRisk> risks) {

        // Only an OK answer deletes; any other answer just re-enables the view.
        dialogs.messageKey("risks.overview.delete.confirmation", null, getRecordLanguage(), true, value -> {
            switch (value) {
                case OK:

                    // A copy of the list is iterated, so later changes to the caller's list cannot
                    // affect the background loop.
                    List<FXRisk> risksToDelete = new ArrayList<>(risks);
                    Iterator<FXRisk> iterator = risksToDelete.iterator();

                    doAsync(() -> {
                        while (iterator.hasNext()) {
                            FXRisk risk = iterator.next();
                            // The linked result is what is passed to the services, while the type
                            // decision below uses the original risk.
                            FXRisk fxRisk = subContactBehaviourHelper.linkHiddenSubContact(risk, null);

                            RiskType riskType;

                            // Other contra-indications can carry the ALLERGY type; route them to their own service
                            if (RiskType.ALLERGY.equals(risk.getType()) && risk instanceof FXOtherContraIndication) {
                                riskType = RiskType.OTHER_CONTRAINDICATION;
                            } else {
                                riskType = risk.getType();
                            }
                            // The ALLERGY case casts to FXMedicalIntolerance, hence the remap
                            // above; types with no case, such as HABITUATION or COMORBIDITY, get
                            // no service call.
                            switch (riskType) {
                                case SOCIAL_INFORMATION:
                                    injector.getInstance(RiskInformationService.class)
                                            .delete((FXRiskInformation) fxRisk);
                                    break;
                                case FAMILY_HISTORY:
                                    injector.getInstance(FamilyHistoryService.class)
                                            .delete((FXFamilyHistory) fxRisk);
                                    break;
                                case MEDICAL_INTOLERANCE:
                                case ALLERGY:
                                    injector.getInstance(MedicalIntoleranceService.class)
                                            .delete((FXMedicalIntolerance) fxRisk);
                                    break;
                                case OTHER_CONTRAINDICATION:
                                    injector.getInstance(OtherContraIndicationService.class)
                                            .delete((FXOtherContraIndication) fxRisk);
                                    break;
                            }
                        }
                        return null;

                    }, v -> {
                        // Runs once, after every risk has been processed; RiskControllerImpl
                        // reacts to onRiskDeleted by forcing a reload.
                        setViewDisable(false);
                        listeners.forEach(RiskOverviewControllerListener::onRiskDeleted);
                    });
                    break;
                default:
                    setViewDisable(false);
                    break;
            }
        });
    }

    @Override
    public void onUpdateConfidentiality(final FXRisk fxRisk) {

        // The view stays disabled until the async update completes and refreshRisks(true) reloads
        // the list from the service.
        setViewDisable(true);

        doAsync(() -> {
            subContactBehaviourHelper.linkHiddenSubContact(fxRisk, null);
            // Other contra-indications can carry the ALLERGY type; route them to their own service
            switch (RiskType.ALLERGY.equals(fxRisk.getType()) && fxRisk instanceof FXOtherContraIndication
                    ? RiskType.OTHER_CONTRAINDICATION : fxRisk.getType()) {
                case SOCIAL_INFORMATION:
                    injector.getInstance(RiskInformationService.class).update((FXRiskInformation) fxRisk);
                    break;
                case FAMILY_HISTORY:
                    injector.getInstance(FamilyHistoryService.class).update((FXFamilyHistory) fxRisk);
                    break;
                case MEDICAL_INTOLERANCE:
                case ALLERGY:
                    injector.getInstance(MedicalIntoleranceService.class).update((FXMedicalIntolerance) fxRisk);
                    break;
                case OTHER_CONTRAINDICATION:
                    injector.getInstance(OtherContraIndicationService.class)
                            .update((FXOtherContraIndication) fxRisk);
                    break;
            }
            return null;

        }, risk -> {
            setViewDisable(false);
            refreshRisks(true);
        });
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * Overwrites the flag, unlike refreshRisks, which only ever ORs into it.
     */
    protected void setMustRefreshRisks(final boolean mustRefreshRisks) {
        this.mustRefreshRisks = mustRefreshRisks;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        // While inactive only the field is stored; activate() applies it to the view.
        if (isActive()) {
            riskOverview.setRecordLanguage(recordLanguage);
        }
    }

    private void loadRisks() {

        // The patient is read into a local on the calling thread, so the background query uses the
        // patient current at request time.
        FXPatient patient = getPatient();

        doAsync(() -> injector.getInstance(RiskService.class).find(patient),
                newRisks -> {
                    setViewDisable(false);
                    // The view is re-enabled before the new list is stored and shown.
                    setAllRisks(newRisks);
                });
    }

    private RiskType getSelectedRiskType() {
        return selectedRiskType;
    }

    private void setSelectedRiskType(final RiskType selectedRiskType) {
        this.selectedRiskType = selectedRiskType;
    }

    private List<FXRisk> getAllRisks() {
        return allRisks;
    }

    protected void setAllRisks(final List<FXRisk> allRisks) {
        this.allRisks.clear();
        // A null result leaves allRisks empty instead of failing.
        if (allRisks != null) {
            this.allRisks.addAll(allRisks);
        }
        if (isActive()) {
            riskOverview.setModel(getFilteredRisks());
        }
    }

    // Allergies and other contra-indications are shown together; habituation and comorbidity show every risk
    private boolean matchesFilterCriteria(final RiskType riskType, final FXRisk risk) {

        // Example: with ALLERGY selected, an OTHER_CONTRAINDICATION risk matches; with
        // FAMILY_HISTORY selected, a SOCIAL_INFORMATION risk does not; with HABITUATION selected,
        // every risk matches whatever its type.
        if (riskType.equals(RiskType.OTHER_CONTRAINDICATION) || riskType.equals(RiskType.ALLERGY)) {
            return risk.getType().equals(RiskType.OTHER_CONTRAINDICATION)
                    || risk.getType().equals(RiskType.ALLERGY);
        } else {
            return riskType.equals(RiskType.HABITUATION) || riskType.equals(RiskType.COMORBIDITY)
                    || riskType.equals(risk.getType());

        }
    }

    private List<FXRisk> getFilteredRisks() {
        List<FXRisk> allRisks = getAllRisks();
        RiskType selectedRiskType = getSelectedRiskType();

        // Without a filter, allRisks itself is returned rather than a copy; with a filter, a new
        // list is built on each call.
        if (selectedRiskType != null) {
            return allRisks.stream().filter(risk -> matchesFilterCriteria(selectedRiskType, risk))
                    .collect(Collectors.toList());
        } else {
            return allRisks;
        }
    }
}
