/*
 * Hosts the statistics-query editor in a scroll pane. It builds one FXStatisticsDetailsPane on
 * first use and wires that pane's buttons. User actions coming from the pane are passed on to the
 * registered EditStatisticsViewListeners, and the listeners push lookup lists, query results,
 * messages and progress back into the pane through this view's setters. setModel starts the cycle:
 * the first non-null query builds the layout and remembers the loaded title. disable() and done()
 * bracket long-running work by greying out the view and toggling both progress indicators.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractStatisticsViewListener;
import be.seldetor.emr.client.view.EditStatisticsView;
import be.seldetor.emr.client.view.EditStatisticsViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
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
import javafx.geometry.Pos;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

/**
 * Plays two roles: the EditStatisticsView that listeners drive, and the
 * StatisticsDetailsPaneListener of its own details pane. Pane events therefore travel from the
 * pane to this class and then to every listener.
 */
public class FXEditStatisticsView extends ScrollPane implements EditStatisticsView, StatisticsDetailsPaneListener {

	/**
	 * The LinkedHashSet notifies listeners in registration order and ignores a second registration
	 * of the same listener.
	 */
	protected final Collection<EditStatisticsViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	protected final AccessManager accessManager;
	private final PreviewBrowserEngine previewBrowserEngine;
	/**
	 * Created lazily by getDetailPane(), so read it through that method; the field stays null
	 * until the first access.
	 */
	private FXStatisticsDetailsPane detailPane;
	/**
	 * The title of the query as it was loaded in setModel. It is reset to null on detach, and
	 * setIsTitleExist compares it with the pane's current title to tell whether the user renamed
	 * the query.
	 */
	private String title;
	/**
	 * The query currently being edited. setModel compares it by identity, and the CSV export
	 * handler reads its type at click time.
	 */
	private FXStatisticsQuery model;

	@Inject
	public FXEditStatisticsView(@Root final Stage root,
								final ViewManager viewManager,
								final Context context,
								final PreviewBrowserEngine previewBrowserEngine,
								final AccessManager accessManager) {

		this.viewManager = viewManager;
		this.context = context;
		this.root = root;
		this.accessManager = accessManager;
		this.previewBrowserEngine = previewBrowserEngine;

		// Lets the content stretch to the viewport in both directions, so the details pane fills
		// the available space instead of sitting at its preferred size.
		setFitToHeight(true);
		setFitToWidth(true);
		getStyleClass().add("scroll-pane-transparentbg");
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view hosts no child views, so attaching or detaching one always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		viewManager.attach(this, ViewLocation.STATISTICS_EDIT);
	}

	@Override
	public void detach() {
		// Closes the pane's calendar popup before the view leaves its location, and forgets the
		// loaded title so the next model starts fresh.
		getDetailPane().hideCalendarPopup();
		title = null;
		viewManager.detach(this, ViewLocation.STATISTICS_EDIT);
	}

	@Override
	public void done() {
		// Undoes disable(): re-enables the whole scroll pane and hides both the search and the
		// save progress indicators.
		setDisable(false);
		getDetailPane().getSearchQueryProgressIndicator().setVisible(false);
		getDetailPane().getSaveQueryProgressIndicator().setVisible(false);
	}

	@Override
	public void disable() {
		// Greys out the entire view and shows both progress indicators, whichever operation is
		// actually running.
		setDisable(true);
		getDetailPane().getSearchQueryProgressIndicator().setVisible(true);
		getDetailPane().getSaveQueryProgressIndicator().setVisible(true);
	}

	@Override
	public void addListener(final EditStatisticsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditStatisticsViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(final FXStatisticsQuery query) {
		// Passing the same instance again is a no-op, so it does not clear the delivery report
		// message or refocus the title.
		if (model == query) return;

		model = query;
		getDetailPane().setModel(query);
		getDetailPane().clearDeliveryReportMessage();

		// A null query still clears the pane's model and message, but it leaves title unchanged
		// and skips init().
		if (query != null) {
			title = query.getTitle();
			init();
		}
	}

	@Override
	public void setQueryResult(final List<FXStatisticsResponseDTO> list, final PopulationResponseDTO populationResponseDTO) {
		this.getDetailPane().setQueryResult(list, populationResponseDTO);
	}

	@Override
	public void setBrandSearchResult(final String key, final List<FXMedicationSearchResult> searchResult) {
		getDetailPane().setBrandSearchResult(key, searchResult);
	}

	@Override
	public void setBrandResult(final String cnkCode, final FXMedicationSearchResult result) {
		getDetailPane().setBrandResult(cnkCode, result);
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
	public void setStatisticsVaccins(final List<FXVaccinationDetailData> vaccinList) {
		getDetailPane().setVaccinList(vaccinList);
	}

	@Override
	public void setStatisticsIndications(final List<VaccinIndication> indicationList) {
		getDetailPane().setIndicationList(indicationList);
	}

	@Override
	public void setStatisticsHierarchyItems(final List<HierarchyItem> hierarchyList) {
		getDetailPane().setHierarchyItems(hierarchyList);
	}

	@Override
	public void setStatisticsCaregivers(final List<FXUser> caregivers) {
		getDetailPane().setCaregivers(caregivers);
	}

	@Override
	public void setStatisticsEnrollmentTypes(final List<EnrollmentType> enrollmentTypes) {
		getDetailPane().setEnrollmentTypes(enrollmentTypes);
	}

	@Override
	public void setStatisticsCareTeamPersons(final List<FXPerson> careTeamPersons) {
		getDetailPane().setCareTeamPersons(careTeamPersons);
	}

	@Override
	public void setStatisticsPathologies(final List<PhysioPathology> pathologies) {
		getDetailPane().setPathologies(pathologies);
	}

	@Override
	public void setStatisticsPathologyCodes(final List<PhysioPathologyCode> pathologyCodes) {
		getDetailPane().setPathologyCodes(pathologyCodes);
	}

	@Override
	public void setStatisticsCarePlanActivities(final List<CarePlanActivity> carePlanActivities) {
		getDetailPane().setCarePlanActivities(carePlanActivities);
	}

	@Override
	public void setStatisticsLifecycles(final List<Lifecycle> lifecycles) {
		getDetailPane().setLifecycles(lifecycles);
	}

	@Override
	public void setGmrQueryPerPatientList(final List<FXStatisticsResponseDTO> list) {
		getDetailPane().setGmrResultsPerPatient(list);
	}

	@Override
	public void setStatisticsResultUnits(final List<ResultUnit> resultUnits) {
		getDetailPane().setResultUnits(resultUnits);
	}

	@Override
	public void setStatisticsLabResultParameters(final List<ResultCode> labResultParameters) {
		getDetailPane().setLabResultParameters(labResultParameters);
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
	public void setStatisticsParameters(final List<ResultCode> parameterList) {
		getDetailPane().setParameterList(parameterList);
	}

	@Override
	public void onSelectThesaurus() {
		listeners.forEach(AbstractStatisticsViewListener::onSelectThesaurus);
	}

	@Override
	public void onICPC2CodeSearch(final String text) {
		listeners.forEach(l -> l.onICPC2CodeSearch(text));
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
	public void setICPC2Codes(final List<ICPC2Code> icpc2Codes) {
		getDetailPane().setICPC2Codes(icpc2Codes);
	}

	@Override
	public void onTitleChange(final String text) {
		listeners.forEach(l -> l.onTitleChange(text));
	}

	@Override
	public void setIsTitleExist(final boolean isTitleExist) {
		// Reports a duplicate only when a title was loaded and the pane's current title differs
		// from it, so a query never clashes with its own name. For example, a query loaded as
		// "Diabetes" and edited to "Diabetes 2" shows the flag; editing it back to "Diabetes"
		// clears validation whatever the flag says.
		if (title != null && !title.equals(getDetailPane().getModel().getTitle())) {
			getDetailPane().setIsTitleExist(isTitleExist);
		} else {
			getDetailPane().clearValidation();
		}
	}

	@Override
	public void save() {
		// Goes through the same validation gate as the save button.
		editStatisticsQuery();
	}

	@Override
	public void setErrorMessages(final String title, final List<String> errorMessages) {
		// The title argument is ignored; only the messages reach the pane.
		getDetailPane().setErrorMessages(errorMessages);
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
		// Reads the pane's selected patient IDs when the event fires, so the listeners receive the
		// selection as it is at that moment.
		listeners.forEach(l -> l.onExportHealthApproach(getDetailPane().getSelectedPatientIDs()));
	}

	@Override
	public void setBCFIResults(final String key, final List<String> hierarchies) {
		getDetailPane().setBCFIResults(key, hierarchies);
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
	public void openPatient(final long id) {
		listeners.forEach(l -> l.openPatient(id));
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
		// The pane's singular event names map to the plural listener methods here and in the next
		// method.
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
	public void setGmrPerPatientQuery(final boolean perPatientQuery) {
		listeners.forEach(l -> l.setGmrPerPatientQuery(perPatientQuery));
	}

	@Override
	public void setSelectedPatients(final List<Long> selectedPatients) {
		getDetailPane().setSelectedPatientIDs(selectedPatients);
	}

	@Override
	public void onStatisticsAdd(final StatisticsPreferenceType preferenceType, final List<Long> selectedPatients) {
		listeners.forEach(l -> l.onStatisticsAdd(preferenceType, selectedPatients));
	}

	@Override
	public File selectDirectory() {
		// Needs the view to be shown in a scene, because the dialog is modal to that scene's
		// window. The call blocks until the user picks a directory; DirectoryChooser returns null
		// on cancel.
		final DirectoryChooser directoryChooser = new DirectoryChooser();
		directoryChooser.setTitle(I18NUtility.getMessage("Statistics.SendInvite.saveDocument"));
		return directoryChooser.showDialog(getScene().getWindow());
	}

	/**
	 * Builds the layout only once, but every call clears the delivery report message and puts
	 * focus on the title field.
	 */
	protected void init() {
		if (!isInitialised()) {
			buildContents();
		}

		final FXStatisticsDetailsPane detailPane = getDetailPane();
		detailPane.clearDeliveryReportMessage();
		detailPane.focusOnTitle();
	}

	private boolean isInitialised() {
		// Whether the layout is built is inferred from the node's children rather than kept in a
		// flag.
		return !getChildren().isEmpty();
	}

	/**
	 * Stacks the details pane above a bottom-right action row holding the save progress indicator,
	 * then cancel, then save.
	 */
	private void buildContents() {
		final FXStatisticsDetailsPane statisticsDetailsPane = getDetailPane();

		final HBox actionBox = new HBox();
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);
		// These three controls are created and owned by the details pane but placed in this view's
		// action row, outside the pane.
		actionBox.getChildren().addAll(getDetailPane().getSaveQueryProgressIndicator(), getDetailPane().getCancelButton(), getDetailPane().getSaveButton());

		// Gives the details pane all extra vertical space, so the action row stays pinned below
		// it.
		VBox.setVgrow(statisticsDetailsPane, Priority.ALWAYS);
		final VBox content = new VBox(statisticsDetailsPane, actionBox);
		content.setPadding(new Insets(FXConstants.PIXELS_10));
		content.setAlignment(Pos.TOP_LEFT);
		setContent(content);
	}

	/**
	 * On first call this creates the pane, registers this view as its listener and attaches every
	 * button handler. Handlers are therefore wired exactly once, no matter how often the method is
	 * called.
	 */
	private FXStatisticsDetailsPane getDetailPane() {
		if (detailPane == null) {
			// This local shadows the field on purpose: the handlers capture the local, and the
			// field is set only after wiring is complete.
			final FXStatisticsDetailsPane detailPane = new FXStatisticsDetailsPane(root, context, previewBrowserEngine, accessManager);
			detailPane.addListener(this);
			detailPane.getCancelButton().setOnAction(event -> listeners.forEach(AbstractStatisticsViewListener::onStatisticsCancel));
			detailPane.getExportToCSVButton().setOnAction(event -> {
				// For the internal eGMR-patients query, the selected GMR result rows are exported
				// as they are. For any other query, each selected patient ID is wrapped in an
				// FXStatisticsID; for example, IDs [12, 40] become two FXStatisticsID objects with
				// IDs 12 and 40. The constant's name is compared against the query's internal ID
				// string, so a null internal ID takes the else branch.
				if (model.getType() == QueryType.INTERNAL && StatisticsInternalQueries.FIND_EGMR_PATIENTS.name().equals(model.getInternalQueryId())) {
					final List<FXStatisticsResponseDTO> selectedGMRPatients = detailPane.getSelectedGMRPatients();
					listeners.forEach(l -> l.onMCNStatisticsExportTOCSV(selectedGMRPatients));

				} else {
					final List<Long> selectedIds = detailPane.getSelectedPatientIDs();
					final List<FXStatisticsID> selectedPatients = new ArrayList<>();
					for (Long patientId : selectedIds) {
						final FXStatisticsID fxStatisticsID = new FXStatisticsID();
						fxStatisticsID.setId(patientId);
						selectedPatients.add(fxStatisticsID);
					}
					listeners.forEach(l -> l.onStatisticsExportToCSV(selectedPatients));
				}
			});
			detailPane.getSendInviteButton().setOnAction(event -> {
				// Takes a snapshot of the selection when the button is clicked and hands the same
				// list to every listener.
				final List<Long> selectedPatientIDs = detailPane.getSelectedPatientIDs();
				listeners.forEach(l -> l.onStatisticsSendInvite(selectedPatientIDs));
			});
			// Registers the send-invite button with the view manager under the
			// MEDICAL_COMMUNICATION domain and the CREATE right, with HIDE as the access action.
			viewManager.applyAccessAttributes(detailPane.getSendInviteButton(),
				new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
					.crudTypes(CRUDType.CREATE)
					.build(),
				ViewAccessAction.HIDE
			);
			// Clicking save and calling save() both run editStatisticsQuery.
			detailPane.getSaveButton().setOnAction(event -> editStatisticsQuery());
			// The save button is registered the same way, under MANAGEMENT_STATISTICS with the
			// UPDATE right and HIDE as the action.
			viewManager.applyAccessAttributes(detailPane.getSaveButton(),
				new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MANAGEMENT_STATISTICS)
					.crudTypes(CRUDType.UPDATE)
					.build(),
				ViewAccessAction.HIDE
			);
			// Does the same as onExportHealthApproach, but is triggered by the pane's own button.
			detailPane.getExportHealthApproachButton().setOnAction(event -> listeners.forEach(l -> l.onExportHealthApproach(detailPane.getSelectedPatientIDs())));
			this.detailPane = detailPane;
		}
		return detailPane;
	}

	private void editStatisticsQuery() {
		// The title check runs first and && short-circuits, so the search validation is skipped
		// when the title is invalid. Only when both checks pass is the save indicator shown and
		// onStatisticsSave sent to every listener; done() hides the indicator again afterwards.
		if (getDetailPane().validateQueryTitle() && getDetailPane().searchQueryValidate()) {
			getDetailPane().getSaveQueryProgressIndicator().setVisible(true);
			listeners.forEach(AbstractStatisticsViewListener::onStatisticsSave);
		}
	}

}
