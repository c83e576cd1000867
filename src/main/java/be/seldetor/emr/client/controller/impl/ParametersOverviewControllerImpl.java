/*
 * Shows the patient's most recent parameter values grouped by result code in a table, with a
 * details controller for the selected row. loadParameters fetches rows asynchronously and caches
 * them as the table model, which reaches the view only while active. On deactivate the selection
 * state is read out of the view and the view's model cleared; both are restored on the next
 * activate. Edit requests go up to listeners with the parameter group of a row's first entry.
 * Delete and confidentiality changes call the services in the background and then reload or notify
 * listeners, and the view is disabled around most of these calls.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.ParametersOverviewController;
import be.seldetor.emr.client.controller.ParametersOverviewControllerListener;
import be.seldetor.emr.client.controller.ParametersOverviewDetailsController;
import be.seldetor.emr.client.controller.ParametersOverviewDetailsControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParametersOverview;
import be.seldetor.emr.client.view.ParametersOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;

public class ParametersOverviewControllerImpl extends ControllerWithListenersImpl<ParametersOverviewControllerListener> implements ParametersOverviewController, ParametersOverviewListener, ParametersOverviewDetailsControllerListener {

    protected final ParametersOverview parametersOverview;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;

    private final ParametersOverviewDetailsController detailsController;

    private FXPatient patient;
    /**
     * Starts true so the first loadParameters always queries; it is cleared as soon as a query is
     * started and is set again only by a caller passing true.
     */
    private boolean mustRefreshData;
    /**
     * Cached rows from the last finished load, kept while inactive so activate can refill the view
     * without querying.
     */
    private List<FXParametersDetailData> overviewTablemodel;

    /**
     * Selection captured from the view in deactivate and replayed in activate.
     */
    private SelectionState selectionState;

    /**
     * Set from the patient context whenever a non-null patient is assigned; a null patient keeps
     * the previous language.
     */
    private Language recordLanguage;

    @Inject
    public ParametersOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ParametersOverview parametersOverview, final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService, final ParametersOverviewDetailsController detailsController, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, parametersOverview);
        this.parametersOverview = parametersOverview;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.pdfCreationService = pdfCreationService;
        this.detailsController = detailsController;
        this.hostServicesDelegate = hostServicesDelegate;
        // Registered once for the lifetime of this controller; details events come back through
        // this object.
        detailsController.addListener(this);
        mustRefreshData = true;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());

        // Confidentiality choices are recomputed on each activation from the current user roles
        // and whether this is the main local context.
        parametersOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        parametersOverview.setRecordLanguage(recordLanguage);

        // The model is set before the selection is restored so that the saved selection can match
        // rows.
        parametersOverview.setModel(getOverviewTablemodel());
        if (getSelectionState() != null) {
            parametersOverview.setSelectionState(getSelectionState());
        }

        // The details controller was cleared in deactivate, so the restored selection is sent to
        // it again here.
        FXParametersDetailData selectedRecord = parametersOverview.getSelectedRecord();
        if (selectedRecord != null) {
            onParameterGroupEntrySelected(selectedRecord);
        }

        parametersOverview.addListener(this);

        parametersOverview.attach();
        // Details are activated after this view is attached and deactivated before it is detached.
        detailsController.activate();
    }

    @Override
    public void deactivate() {
        detailsController.deactivate();
        parametersOverview.detach();
        parametersOverview.removeListener(this);
        // Selection is read before the model is cleared, while the view still holds its rows.
        setSelectionState(parametersOverview.getSelectionState());
        parametersOverview.setModel(null);
        detailsController.setParameterGroupEntry(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void loadParameters(final boolean mustRefresh) {
        FXPatient patient = getPatient();
        // The request is ORed into the pending flag: with the flag false, loadParameters(false)
        // does nothing, while loadParameters(true) queries. The patient is captured before the
        // background call so the query uses the patient current at call time.
        mustRefreshData = mustRefreshData || mustRefresh;
        if (mustRefreshData) {
            setViewDisable(true);
            doAsync(() -> injector.getInstance(ParameterGroupEntryService.class).findMostRecentGroupedByResultCode(patient), parameterEntriesForPatient -> {
                setViewDisable(false);
                if (getPatient() != null && getPatient() == patient) { // Patient could be deselected or changed while the query is still running
                    setOverviewTablemodel(FXParametersUtility.createParametersDetailsDataForOverview(parameterEntriesForPatient));
                }
            });

            // The flag is cleared once the query is started rather than when it finishes. A second
            // loadParameters(false) during a running query therefore starts no new one.
            mustRefreshData = false;
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        detailsController.setPatient(patient);
        if (patient != null) {
            // Record language comes from this patient's context; the details controller gets the
            // patient even when it is null.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public List<FXParametersDetailData> getOverviewTablemodel() {
        return overviewTablemodel;
    }

    public void setOverviewTablemodel(final List<FXParametersDetailData> overviewTablemodel) {
        this.overviewTablemodel = overviewTablemodel;
        // The cached list is always replaced; the view is updated only when active, and activate
        // pushes it later otherwise.
        if (isActive()) {
            parametersOverview.setModel(overviewTablemodel);
        }
    }

    @Override
    public void onPrintOverview() {
        // The list and patient are taken on the calling thread; the view stays disabled until the
        // PDF is created and handed to the host services for display.
        setViewDisable(true);
        List<FXParametersDetailData> parameterGroupEntries = getOverviewTablemodel();
        FXPatient patient = getPatient();

        doAsync(() -> pdfCreationService.createParameters(parameterGroupEntries, patient), file -> {
            setViewDisable(false);
            hostServicesDelegate.showDocument(file);
        });
    }

    @Override
    public void onEditShortcutPressed() {
        // Edits the parameter group of the first entry in the selected row; rows with no entries
        // and an empty selection are ignored.
        FXParametersDetailData selected = parametersOverview.getSelectedRecord();
        if (selected != null) {
            List<FXParameterGroupEntry> entries = selected.getParameterEntries();
            if (CollectionUtils.isNotEmpty(entries)) {
                // The view is disabled only for the synchronous listener dispatch and enabled
                // again right after it.
                setViewDisable(true);
                FXParameterGroup parameterGroup = entries.get(0).getParameterGroup();
                listeners.forEach(l -> l.onParametersEdit(parameterGroup));
                setViewDisable(false);
            }
        }
    }

    @Override
    public void delete() {
        // Deletion is left to the view, and only while this controller is active.
        if (isActive()) {
            parametersOverview.delete();
        }
    }

    @Override
    public void onParameterGroupEntrySelected(final FXParametersDetailData selection) {
        // The details pane follows the first entry of the selected row; a row without entries
        // leaves the details unchanged.
        List<FXParameterGroupEntry> entries = selection.getParameterEntries();
        if (CollectionUtils.isNotEmpty(entries)) {
            detailsController.setParameterGroupEntry(entries.get(0));
        }
    }

    @Override
    public void onDeleteParameters(final List<FXParametersDetailData> detailDataList) {
        // On OK, deleteParameters runs and re-enables the view when done; any other answer
        // re-enables the view at once.
        dialogs.messageKey("parameters.delete.confirmation", null, getRecordLanguage(), true, (value) -> {
            if (value == Dialogs.DialogResult.OK) {
                deleteParameters(detailDataList);
            } else {
                setViewDisable(false);
            }
        });
    }

    @Override
    public void onUpdateConfidentiality(final FXParametersDetailData detailData) {
        // The language is read on the calling thread and captured for the background work.
        Language recordLanguage = getRecordLanguage();
        doAsync(new Callable<List<FXParameterGroupEntry>>() {

            @Override
            public List<FXParameterGroupEntry> call() {
                // Every entry of the row receives the row's confidentiality and the record
                // language and is linked to a hidden sub-contact, and then all entries are saved
                // in one update call.
                List<FXParameterGroupEntry> parameterGroupEntries = detailData.getParameterEntries();
                for (FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
                    parameterGroupEntry.setConfidentiality(detailData.getConfidentiality());
                    parameterGroupEntry.setLanguage(recordLanguage);
                    subContactBehaviourHelper.linkHiddenSubContact(parameterGroupEntry, null);
                }
                return injector.getInstance(ParameterGroupEntryService.class).update(getPatient(), parameterGroupEntries);
            }
        }, new CallResponse<List<FXParameterGroupEntry>>() {
            @Override
            public void response(final List<FXParameterGroupEntry> updatedParameterGroups) {
                // A forced reload, so the table shows the saved confidentiality even if a load was
                // already done.
                loadParameters(true);
            }
        });
    }

    @Override
    public void onParametersDelete(final FXParametersDetailData fxParameterGroupEntry) {
        // The passed row is ignored; deletion goes through the view, which works on its own
        // selection.
        delete();
    }

    @Override
    public void onParametersEdit(final FXParametersDetailData selectedData) {
        List<FXParameterGroupEntry> entries = selectedData.getParameterEntries();
        if (CollectionUtils.isNotEmpty(entries)) {
            setViewDisable(true);
            for (ParametersOverviewControllerListener listener : listeners) {
                listener.onParametersEdit(entries.get(0).getParameterGroup());
            }
            setViewDisable(false);
        }
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            parametersOverview.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Merges the entries of all chosen rows into one list, then in the background handles each
     * entry in turn. It deletes the current version of the entry and removes it from its group. If
     * the group still has content it updates the group and copies the group's remaining entries
     * onto the updated group; otherwise it deletes the group.
     */
    private void deleteParameters(final List<FXParametersDetailData> detailDataList) {
        setViewDisable(true);
        List<FXParameterGroupEntry> entries = new ArrayList<>();
        for (FXParametersDetailData detailData : detailDataList) {
            entries.addAll(detailData.getParameterEntries());
        }
        FXPatient patient = getPatient();
        doAsync(() -> {
            ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
            ParameterGroupService parameterGroupService = injector.getInstance(ParameterGroupService.class);
            for (FXParameterGroupEntry entry : entries) {
                // The row's entry may not be the stored version, so the patient is set and the
                // current version is fetched and acted on instead.
                entry.setPatient(patient);
                FXParameterGroupEntry currentEntry = parameterGroupEntryService.findCurrent(patient, entry);
                subContactBehaviourHelper.linkHiddenSubContact(currentEntry, null, ContactType.FILE_UPDATE);
                parameterGroupEntryService.delete(currentEntry);
                FXParameterGroup parameterGroup = currentEntry.getParameterGroup();
                // The entry is removed before the emptiness check, so a group holding one entry is
                // deleted, while a group holding two is updated.
                parameterGroup.getParameterGroupEntries().remove(currentEntry);
                subContactBehaviourHelper.linkHiddenSubContact(parameterGroup, null, ContactType.FILE_UPDATE);
                if (!FXParametersUtility.isParameterGroupEmpty(parameterGroup)) {
                    FXParameterGroup updatedParameterGroup = parameterGroupService.update(parameterGroup);

                    for (FXParameterGroupEntry previousParameterGroupEntry : parameterGroup.getParameterGroupEntries()) {
                        // Entries with a revision or an outdater set are skipped, as are entries
                        // whose value is blank; each other entry is cloned.
                        if (previousParameterGroupEntry.getRevision() == null && previousParameterGroupEntry.getOutdater() == null) {
                            FXParameterGroupEntry newParameterGroupEntry = previousParameterGroupEntry.clone();
                            FXResultValue resultValue = (FXResultValue) newParameterGroupEntry.getEntry();

                            // Only entries with a non-blank value are carried over to the updated group
                            if (!resultValue.getValue().trim().isEmpty()) {
                                newParameterGroupEntry.setParameterGroup(updatedParameterGroup);
                                // The clone's sub-contacts are replaced by the first sub-contact
                                // of the updated group, so it links to the group's new
                                // sub-contact.
                                newParameterGroupEntry.getSubContacts().clear();
                                newParameterGroupEntry.getSubContacts().add(updatedParameterGroup.getSubContacts().iterator().next());
                                Context.PatientContext patientContext = context.getPatientContext(patient);
                                // Health approaches selected on the previous entry's current
                                // sub-contacts are worked out from the patient context and
                                // attached to the clone before it is saved.
                                List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(previousParameterGroupEntry.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes());
                                subContactBehaviourHelper.updateLinkedHealthApproaches(newParameterGroupEntry, healthApproaches, ContactType.FILE_UPDATE); // TODO: Check if the linked subContact must be considered hidden...
                                parameterGroupEntryService.update(newParameterGroupEntry);
                            }
                        }
                    }
                } else {
                    parameterGroupService.delete(parameterGroup);
                }
            }
            // The background result is unused; the callback only reacts to completion.
            return null;
        }, (response) -> {
            injector.getInstance(MatomoTrackingService.class).trackParameterGroupDeleted();
            setViewDisable(false);
            // ParametersControllerImpl receives this and passes it on to its listeners as a
            // parameter change.
            listeners.forEach(l -> l.onParametersDeleted());
        });
    }

}
