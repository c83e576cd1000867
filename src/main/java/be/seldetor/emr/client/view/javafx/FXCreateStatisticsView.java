/*
 * A JavaFX scroll pane that hosts the form for defining, running and saving a new statistics
 * query. User actions flow one way: buttons and callbacks from a lazily created
 * FXStatisticsDetailsPane are forwarded to every registered CreateStatisticsViewListener. Results
 * flow back the other way: the listener side pushes lookup lists, search results and progress
 * through the setters, which all delegate to that same pane. The pane is built on first use by any
 * method. The surrounding layout is added only on the first setModel call, which then scrolls back
 * to the top.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractStatisticsViewListener;
import be.seldetor.emr.client.view.CreateStatisticsView;
import be.seldetor.emr.client.view.CreateStatisticsViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsID;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

/**
 * Acts both as the view the listeners drive and as the listener of its own details pane, which is
 * registered once when the pane is created.
 */
public class FXCreateStatisticsView extends ScrollPane implements CreateStatisticsView, StatisticsDetailsPaneListener {

    /**
     * A LinkedHashSet, so adding the same listener twice has no effect and notifications go out in
     * registration order.
     */
    protected final Collection<CreateStatisticsViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;

    protected final Context context;
    
    protected final AccessManager accessManager;

    /**
     * The owning stage; it is only handed to the details pane's constructor.
     */
    private final Stage root;
    private final PreviewBrowserEngine previewBrowserEngine;

    /**
     * Created on first access by getDetailPane and never replaced, so all delegations and button
     * handlers target one instance.
     */
    private FXStatisticsDetailsPane detailPane;

    /**
     * Cached vertical scroll bar of this pane; it stays null until the skin has created the bar
     * and getVScrollBar has found it.
     */
    private ScrollBar vScrollBar;

    @Inject
    public FXCreateStatisticsView(@Root final Stage root, final ViewManager viewManager, final Context context, final PreviewBrowserEngine previewBrowserEngine, final AccessManager accessManager) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.accessManager = accessManager;
        this.previewBrowserEngine = previewBrowserEngine;
        setFitToWidth(true);
        getStyleClass().add("scroll-pane-transparentbg");
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Registers the view in the STATISTICS_NEW slot, then focuses the title field;
        // getDetailPane builds the pane here if nothing else has.
        viewManager.attach(this, ViewLocation.STATISTICS_NEW);
        getDetailPane().focusOnTitle();
    }

    @Override
    public void detach() {
        // Hides the details pane's calendar popup as the view leaves its slot.
        viewManager.detach(this, ViewLocation.STATISTICS_NEW);
        getDetailPane().hideCalendarPopup();
    }

    @Override
    public void done() {
        setDisable(false);
        getDetailPane().getSearchQueryProgressIndicator().setVisible(false);
        getDetailPane().getSaveQueryProgressIndicator().setVisible(false);
    }

    @Override
    public void disable() {
        setDisable(true);
        getDetailPane().getSearchQueryProgressIndicator().setVisible(true);
        getDetailPane().getSaveQueryProgressIndicator().setVisible(true);
    }

    @Override
    public void addListener(final CreateStatisticsViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateStatisticsViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXStatisticsQuery query) {
        getDetailPane().setModel(query);
        getDetailPane().clearDeliveryReportMessage();
        init();
        scrollTo(VPos.TOP);
    }

    @Override
    public void setQueryResult(final List<FXStatisticsResponseDTO> list, final PopulationResponseDTO populationResponseDTO) {
        getDetailPane().setQueryResult(list, populationResponseDTO);
    }

    @Override
    public void onBrandQuickSearch(final String key) {
        listeners.forEach(l -> l.onBrandQuickSearch(key));
    }

    @Override
    public void onBrandSearch(final String cnkCode) {
        listeners.forEach(l -> l.onBrandSearch(cnkCode));
    }

    @Override
    public void onStatisticsSubstance() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsSubstance);
    }

    @Override
    public void onStatisticsContainedSubstance() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsContainedSubstance);
    }

    @Override
    public void onStatisticsVaccin() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsVaccin);
    }

    @Override
    public void onStatisticsIndication() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsIndication);
    }

    @Override
    public void onStatisticsParameter() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsParameter);
    }

    @Override
    public void onStatisticsHierarchy() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsHierarchy);
    }

    @Override
    public void onStatisticsCaregivers() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsCaregivers);
    }
    
    @Override
    public void onStatisticsEnrollmentTypes() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsEnrollmentTypes);
    }

    @Override
    public void onStatisticsResultUnits() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsResultUnits);
    }

    @Override
    public void onStatisticsLabResultParameters() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsLabResultParameters);
    }

    @Override
    public void setBrandSearchResult(final String key, final List<FXMedicationSearchResult> searchResults) {
        getDetailPane().setBrandSearchResult(key, searchResults);
    }

    @Override
    public void setBrandResult(final String cnkCode, final FXMedicationSearchResult result) {
        getDetailPane().setBrandResult(cnkCode, result);
    }

    @Override
    public void setStatisticsVaccins(final List<FXVaccinationDetailData> vaccinList) {
        getDetailPane().setVaccinList(vaccinList);
    }

    @Override
    public void setStatisticsIndications(final List<VaccinIndication> indicationList) {
        getDetailPane().setIndicationList(indicationList);
    }

    @Override
    public void setStatisticsSubstances(final List<VOS> substanceList) {
        getDetailPane().setSubstanceList(substanceList);
    }

    @Override
    public void setStatisticsContainedSubstances(final List<Substance> substanceList) {
        getDetailPane().setContainedSubstanceList(substanceList);
    }

    @Override
    public void setStatisticsParameters(List<ResultCode> parameterList) {
        getDetailPane().setParameterList(parameterList);
    }

    @Override
    public void setStatisticsHierarchyItems(final List<HierarchyItem> hierarchyList) {
        getDetailPane().setHierarchyItems(hierarchyList);
    }

    @Override
    public void setStatisticsCaregivers(List<FXUser> caregivers) {
        getDetailPane().setCaregivers(caregivers);
    }

    @Override
    public void setStatisticsEnrollmentTypes(final List<EnrollmentType> enrollmentTypes) {
        getDetailPane().setEnrollmentTypes(enrollmentTypes);
    }

    @Override
    public void setStatisticsResultUnits(final List<ResultUnit> resultUnits) {
        getDetailPane().setResultUnits(resultUnits);
    }

    @Override
    public void setStatisticsLabResultParameters(List<ResultCode> labResultParameters) {
        getDetailPane().setLabResultParameters(labResultParameters);
    }

    @Override
    public void setStatisticsCareTeamPersons(List<FXPerson> careTeamPersons) {
        getDetailPane().setCareTeamPersons(careTeamPersons);
    }

    @Override
    public void setStatisticsPathologies(List<PhysioPathology> pathologies) {
        getDetailPane().setPathologies(pathologies);
    }

    @Override
    public void setStatisticsPathologyCodes(List<PhysioPathologyCode> pathologyCodes) {
        getDetailPane().setPathologyCodes(pathologyCodes);
    }

    @Override
    public void setStatisticsCarePlanActivities(List<CarePlanActivity> carePlanActivities) {
        getDetailPane().setCarePlanActivities(carePlanActivities);
    }

    @Override
    public void setStatisticsLifecycles(List<Lifecycle> lifecycles) {
        getDetailPane().setLifecycles(lifecycles);
    }

    @Override
    public void onSelectThesaurus() {
        listeners.forEach(AbstractStatisticsViewListener::onSelectThesaurus);
    }

    @Override
    public void setClinicalLabel(final ClinicalLabel clinicalLabel) {
        getDetailPane().setClinicalLabel(clinicalLabel);
    }

    @Override
    public void setICPC2Code(final ICPC2Code icpc2Code) {
        getDetailPane().setICPC2Code(icpc2Code);
    }

    @Override
    public void onICPC2CodeSearch(final String text) {
        listeners.forEach(l -> l.onICPC2CodeSearch(text));
    }

    @Override
    public void onStatisticsSearch() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsSearch);
    }

    @Override
    public void onStatisticsCareTeamPersons() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsCareTeamPersons);
    }

    @Override
    public void onStatisticsPathology() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsPathologies);
    }

    @Override
    public void onStatisticsPathologyCode() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsPathologyCodes);
    }

    @Override
    public void onStatisticsCarePlanActivities() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsCarePlanActivities);
    }

    @Override
    public void onStatisticsLifecycles() {
        listeners.forEach(AbstractStatisticsViewListener::onStatisticsLifecycles);
    }

    @Override
    public void setGmrPerPatientQuery(boolean perPatientQuery) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setICPC2Codes(final List<ICPC2Code> icpc2Codes) {
        getDetailPane().setICPC2Codes(icpc2Codes);
    }

    @Override
    public void onTitleChange(final String text) {
        listeners.forEach(l -> l.onTitleChange(text));
    }

    @Override
    public void setIsTitleExist(final boolean isTitleExist) {
        getDetailPane().setIsTitleExist(isTitleExist);
    }

    @Override
    public void save() {
        createStatisticsQuery();
    }

    @Override
    public void setDeliveryReportMessage(final String deliveryReportMessage) {
        getDetailPane().setDeliveryReportMessage(deliveryReportMessage);
    }

    @Override
    public void onBCFISearch(final String searchText) {
        listeners.forEach(l -> l.onBCFISearch(searchText));
    }

    @Override
    public void onExportHealthApproach() {
        listeners.forEach(l -> l.onExportHealthApproach(getDetailPane().getSelectedPatientIDs()));
    }

    @Override
    public void setBCFIResults(String key, List<String> hierarchies) {
        getDetailPane().setBCFIResults(key, hierarchies);
    }

    @Override
    public void setSelectedPatients(List<Long> selectedPatients) {
        getDetailPane().setSelectedPatientIDs(selectedPatients);
    }
    
    @Override
    public void updateTaskProgression(final int progress) {
        getDetailPane().updateTaskProgression(progress);
    }

    @Override
    public void resetTaskProgression(final String labelKey, final int total) {
        getDetailPane().resetTaskProgression(labelKey, total);
    }

    @Override
    public void onStatisticsAdd(StatisticsPreferenceType preferenceType, List<Long> selectedPatients) {
        listeners.forEach(l -> l.onStatisticsAdd(preferenceType, selectedPatients));
    }

    @Override
    public void openPatient(final long id) {
        listeners.forEach(l -> l.openPatient(id));
    }

    @Override
    public File selectDirectory() {
        final DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle(I18NUtility.getMessage("Statistics.SendInvite.saveDocument"));
        return directoryChooser.showDialog(getScene().getWindow());
    }

    protected void init() {
        // Builds the layout only once; later calls leave the existing content alone.
        if (!isInitialised()) {
            buildContents();
        }
    }

    protected void scrollTo(final VPos position) {
        // Only TOP and BOTTOM move the bar, to its minimum or maximum value; any other VPos leaves
        // it unchanged.
        final ScrollBar bar = getVScrollBar();
        if (bar == null) {
            return;
        }
        if (position == VPos.TOP) {
            bar.setValue(bar.getMin());
        } else if (position == VPos.BOTTOM) {
            bar.setValue(bar.getMax());
        }
    }

    private boolean isInitialised() {
        // Treats the pane as built once its content has been set.
        return getContent() != null;
    }

    private void buildContents() {
        // Holds the details pane plus a row with the save progress indicator and the Cancel and
        // Save buttons, in that order, aligned bottom-right.
        final FXStatisticsDetailsPane statisticsDetailsPane = getDetailPane();
        final HBox actionBox = new HBox(
                FXConstants.PIXELS_10,
                getDetailPane().getSaveQueryProgressIndicator(),
                getDetailPane().getCancelButton(),
                getDetailPane().getSaveButton());
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));

        // Lets the details pane take all spare vertical space, so the action row stays below it.
        VBox.setVgrow(statisticsDetailsPane, Priority.ALWAYS);

        final VBox content = new VBox(statisticsDetailsPane, actionBox);
        content.setPadding(new Insets(FXConstants.PIXELS_10));
        content.setAlignment(Pos.TOP_LEFT);

        setContent(content);
    }

    private FXStatisticsDetailsPane getDetailPane() {
        // On first call this builds the pane and wires every button handler exactly once. The
        // local variable shadows the field, and the field is assigned only after wiring.
        if (detailPane == null) {
            final FXStatisticsDetailsPane detailPane = new FXStatisticsDetailsPane(root, context, previewBrowserEngine, accessManager);
            detailPane.addListener(this);
            // Cancel only notifies listeners; the view itself changes no state.
            detailPane.getCancelButton().setOnAction(event -> listeners.forEach(AbstractStatisticsViewListener::onStatisticsCancel));
            // Export to CSV builds its ID list from the table rows whose selected flag is set, in
            // table order. If nothing is selected, listeners still get an empty list.
            detailPane.getExportToCSVButton().setOnAction((e) -> {
                List<FXStatisticsID> selectedPatients = new ArrayList<>();
                for (FXStatisticsResponseDTO f : detailPane.getPatientTable().getItems()) {
                    if (f.getSelected()) {
                        FXStatisticsID fxStatisticsID = new FXStatisticsID();
                        fxStatisticsID.setId(f.getId());
                        selectedPatients.add(fxStatisticsID);
                    }
                }
                listeners.forEach(l -> l.onStatisticsExportToCSV(selectedPatients));
            });
            // Send invite and export health approach use the details pane's own
            // getSelectedPatientIDs rather than scanning the table.
            detailPane.getSendInviteButton().setOnAction((e) -> {
                listeners.forEach(l -> l.onStatisticsSendInvite(detailPane.getSelectedPatientIDs()));
            });
            detailPane.getExportHealthApproachButton().setOnAction((e) -> listeners.forEach(l -> l.onExportHealthApproach(detailPane.getSelectedPatientIDs())));
            detailPane.getSaveButton().setOnAction(event -> createStatisticsQuery());
            this.detailPane = detailPane;
            // Horizontal padding of 25 pixels is applied to the pane here, separately from the
            // 10-pixel padding of the outer box set in buildContents.
            this.detailPane.setPadding(new Insets(0, FXConstants.PIXELS_25, FXConstants.PIXELS_5, FXConstants.PIXELS_25));
        }
        return detailPane;
    }

    private void createStatisticsQuery() {
        // The title is checked first, and because && short-circuits, the search criteria are
        // validated only if the title passes. Nothing is sent unless both checks pass.
        if (getDetailPane().validateQueryTitle() && getDetailPane().searchQueryValidate()) {
            // Only the save indicator is shown here. Listeners are expected to call disable or
            // done, and done hides it again.
            getDetailPane().getSaveQueryProgressIndicator().setVisible(true);
            listeners.forEach(AbstractStatisticsViewListener::onStatisticsSave);
        }
    }

    // Looks up this scroll pane's own vertical scroll bar once the skin has created it.
    private ScrollBar getVScrollBar() {
        if (vScrollBar == null) {
            // lookupAll searches this node and all its descendants, so it can also return scroll
            // bars belonging to nested controls inside the content.
            for (final Node node : lookupAll(".scroll-bar")) {
                if (node instanceof ScrollBar scroll) {
                    // The parent check keeps only bars that belong directly to this pane's skin,
                    // excluding those of nested scroll panes or tables.
                    if (node.getParent().equals(this)) {
                        // A horizontal bar can also be a direct child, so the orientation is
                        // checked before the bar is cached.
                        if (scroll.getOrientation() == Orientation.VERTICAL) {
                            vScrollBar = scroll;
                            break;
                        }
                    }
                }
            }
        }
        // A miss is not cached, so the lookup is retried on each call until the skin has produced
        // the bar.
        return vScrollBar;
    }
}
