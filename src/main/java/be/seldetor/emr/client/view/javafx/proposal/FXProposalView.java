/*
 * A JavaFX border pane that acts as the proposals screen. It lazily builds one FXProposalOverview
 * stacked under a LoadingMask and places itself at the MESSAGES_PROPOSALS_OVERVIEW location when
 * attached. Calls from the presenter that change display or data are passed straight to the
 * overview. User events coming back from the overview are received through
 * ProposalOverviewListener and broadcast to every registered ProposalViewListener. The overview
 * and the mask are each created once and reused for the life of the view.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ProposalOverviewListener;
import be.seldetor.emr.client.view.ProposalView;
import be.seldetor.emr.client.view.ProposalViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class FXProposalView extends BorderPane implements ProposalView, ProposalOverviewListener {

    /**
     * A LinkedHashSet ignores a listener that is added twice and notifies listeners in the order
     * they were registered.
     */
    protected final Collection<ProposalViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Context context;

    private LoadingMask loadingMask;

    private FXProposalOverview overview;

    @Inject
    public FXProposalView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        // Only the left edge gets padding; the top, right and bottom stay at 0.
        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
    }

    @Override
    public void onDelete(final FXProposalDetailEntry prescriptionProposalItem) {
        listeners.stream().forEach(l -> l.onDelete(prescriptionProposalItem));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child slots, so any attempt to attach or detach a sub-view always
        // fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init runs before the view manager shows the pane, so the content is there on first
        // display. Because init is guarded, a later re-attach does not add the content a second
        // time.
        init();
        viewManager.attach(this, ViewLocation.MESSAGES_PROPOSALS_OVERVIEW);
    }

    @Override
    public void detach() {
        // Removes the pane from its location but keeps the overview and the mask, so a later
        // attach reuses them with their state.
        viewManager.detach(this, ViewLocation.MESSAGES_PROPOSALS_OVERVIEW);
    }

    @Override
    public void done() {
        // Re-enables both this pane and the overview, hides the mask, and then returns keyboard
        // focus to the table.
        setDisable(false);
        getLoadingMask().hideMask();
        getProposalMessageOverview().setDisable(false);
        getProposalMessageOverview().requestFocusToTable();
    }

    @Override
    public void showLoadingMask(final String message) {
        getLoadingMask().showMask(message);
    }

    @Override
    public void setLoadingMaskProgress(final double progress) {
        getLoadingMask().setProgress(progress);
    }

    @Override
    public void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    @Override
    public void setModel(final List<FXProposalOverviewItem> proposalOverviewItems) {
        getProposalMessageOverview().setModel(proposalOverviewItems);
    }

    @Override
    public void selectInternalTab(final boolean selectInternal) {
        // Reads the field directly instead of calling the lazy getter, so the overview must
        // already exist, for example from an earlier attach.
        overview.selectInternalTab(selectInternal);
    }

    @Override
    public void setReceiverFilters(final List<FXProposalOverviewItem> proposalOverviewItems) {
        getProposalMessageOverview().setReceiverFilters(proposalOverviewItems);
    }

    @Override
    public void setProposalDetails(final FXProposalOverviewItem proposalOverviewItem, final List<FXProposalDetailEntry> proposals) {
        getProposalMessageOverview().setProposalDetails(proposalOverviewItem, proposals);
        // The posology warning is shown only if at least one entry is marked edited. An empty list
        // gives false, so the warning is hidden.
        getProposalMessageOverview().showChangedPosologyWarning(proposals.stream().anyMatch(entry -> entry.isEdited()));
    }

    @Override
    public void showDetailsLoadingMask() {
        getProposalMessageOverview().showDetailsLoadingMask();
    }

    @Override
    public void hideDetailsLoadingMask() {
        getProposalMessageOverview().hideDetailsLoadingMask();
    }

    @Override
    public void addListener(final ProposalViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ProposalViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceiverFilterSelected(final List<String> receiverFilter) {
        listeners.forEach(l -> l.onReceiverFilterSelected(receiverFilter));
    }

    @Override
    public void onSenderFilterSelected(final SenderFilter senderFilter) {
        listeners.forEach(l -> l.onSenderFilterSelected(senderFilter));
    }

    @Override
    public void onProposalSelected(final FXProposalOverviewItem proposal) {
        listeners.stream().forEach(l -> l.onProposalSelected(proposal));
    }

    @Override
    public void onOpenPatientRecord(final FXPatient fxPatient) {
        listeners.stream().forEach(l -> l.onOpenPatientRecord(fxPatient));
    }

    @Override
    public void onBCFIInformation(final FXMedication medication) {
        listeners.stream().forEach(l -> l.onBCFIInformation(medication));
    }

    @Override
    public void onTheramidResponseClicked(final FXMedicationEntry medicationEntry) {
        listeners.stream().forEach(l -> l.onTheramidResponseClicked(medicationEntry));
    }

    @Override
    public void onMoreDetailsClicked(final FXProposalDetailEntry proposal) {
        listeners.stream().forEach(l -> l.onMoreDetailsClicked(proposal));
    }

    @Override
    public void acceptProposal(final FXProposalOverviewItem overviewItem, final List<FXProposalDetailEntry> proposals,
            final boolean withTarification) {
        // Forwards the accept to each listener's acceptProposals method, with the same item,
        // entries and tarification flag.
        listeners.stream().forEach(l -> l.acceptProposals(overviewItem, proposals, withTarification));
    }

    @Override
    public void retryProposals(final FXProposalOverviewItem overviewItem) {
        listeners.stream().forEach(l -> l.retryProposals(overviewItem));
    }

    @Override
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        getProposalMessageOverview().setAdministrationUnits(administrationUnits);
    }

    @Override
    public void setPeriodicities(final List<Periodicity> periodicities) {
        getProposalMessageOverview().setPeriodicities(periodicities);
    }

    @Override
    public void hideProposalItem(final FXProposalDetailEntry prescriptionProposalItem) {
        getProposalMessageOverview().hideProposalItem(prescriptionProposalItem);
    }

    @Override
    public FXProposalOverviewItem getSelectedProposalOverviewItem() {
        return getProposalMessageOverview().getSelectedProposalOverviewItem();
    }

    @Override
    public void updateMedicationEntry(final String externalProposalId, final FXMedicationEntry medicationEntry) {
        getProposalMessageOverview().updateMedicationEntry(externalProposalId, medicationEntry);
        // Updating a medication entry always turns the changed-posology warning on. It is not
        // recomputed from the entries.
        getProposalMessageOverview().showChangedPosologyWarning(true);
    }

    @Override
    public void setMailroomEnabled(final boolean activateMailroom) {
        getProposalMessageOverview().setMailroomEnabled(activateMailroom);
    }

    @Override
    public void setTarificationEnabled(final boolean tarificationEnabled) {
        getProposalMessageOverview().setTarificationEnabled(tarificationEnabled);
    }

    @Override
    public void setTarificationAvailable(final boolean tarifictaionAvailable) {
        getProposalMessageOverview().setTarificationAvailable(tarifictaionAvailable);
    }

    @Override
    public void setThirdPayerPatient(final boolean thirdPayer) {
        getProposalMessageOverview().setThirdPayerPatient(thirdPayer);
    }

    @Override
    public void updateProposalCount(final ProposalCount result) {
        // Like selectInternalTab, this uses the field directly and needs the overview to have been
        // created earlier.
        overview.updateProposalCount(result);
    }

    @Override
    public void clearSearch() {
        overview.clearSearch();
    }

    @Override
    public void setPatientFilter(final FXPatient patient) {
        // The filter becomes the INSS of the patient's person. A null patient, a null person or a
        // null INSS each give "", so passing null clears the filter rather than failing.
        overview.setPatientFilter(Optional.ofNullable(patient).map(FXPatient::getPerson).map(FXPerson::getInss).orElse(""));
    }

    @Override
    public void onAcceptAll() {
        listeners.stream().forEach(l -> l.onAcceptAll());
    }

    @Override
    public void updateProposals(final boolean internal) {
        // Forwarded to each listener as onUpdateProposals with the internal flag.
        listeners.stream().forEach(l -> l.onUpdateProposals(internal));
    }

    @Override
    public void onFilterPatient(final String patientText) {
        listeners.stream().forEach(l -> l.onFilterPatient(patientText));
    }

    private void init() {
        // The empty-children check keeps repeated attach calls from replacing the center content.
        if (getChildren().isEmpty()) {
            // The mask is added after the overview, and later StackPane children are drawn on top,
            // so the mask covers the overview while it is shown.
            setCenter(new StackPane(getProposalMessageOverview(), getLoadingMask()));
        }
    }

    private FXProposalOverview getProposalMessageOverview() {
        // The overview is built on first use by any method, and this view registers as its
        // listener only at that moment. That means it is registered exactly once.
        if (overview == null) {
            overview = new FXProposalOverview(context);
            overview.addListener(this);
        }
        return overview;
    }

    private LoadingMask getLoadingMask() {
        // A single mask instance is shared by init and the mask methods, so showing or hiding it
        // affects the one placed in the stack.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

}
