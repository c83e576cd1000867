/*
 * A JavaFX pane for editing one statistics query, running it and showing what it returns. setModel
 * is the entry point. It unbinds the previous query and binds the new one. It then rebuilds the
 * query blocks and switches between the GMR patient table and the plain patient table. If every
 * query line validates, it asks each registered StatisticsDetailsPaneListener to run the search.
 * The caller later hands the rows and population totals back through setQueryResult, which fills
 * the visible table and computes the percentage labels. The lookup setters refill observable lists
 * that the query-building controls read, and the selection methods always act on whichever table
 * matches isGmrQuery().
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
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
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import org.apache.commons.lang3.StringUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

  private static final Logger LOG = Logger.getLogger(FXStatisticsDetailsPane.class.getName());

  /**
   * Appended to numbers to turn them into label text, as in totalPatientReturn + EMPTY.
   */
  private static final String EMPTY = "";

  /**
   * A LinkedHashSet, so listeners are notified in the order they were added and the same listener
   * added twice is called once.
   */
  protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();

  private final AccessManager accessManager;

  private final Context context;

  /**
   * Orders result codes by their lower-cased description in the user's language. A Collator at
   * PRIMARY strength ignores accent and case differences, so "Éosine" and "eosine" compare equal.
   * A new Collator is fetched on every comparison.
   */
  final Comparator<? super ResultCode> RESULT_CODE_COMPARATOR = (a, b) -> {
    Function<ResultCode, String> codeToString = (code) -> code.getDescription(getUserLanguage()).toLowerCase();
    Collator instance = Collator.getInstance();
    instance.setStrength(Collator.PRIMARY);
    return instance.compare(codeToString.apply(a), codeToString.apply(b));
  };

  /**
   * Current substances sort before outdated ones, because Boolean.compare puts false before true.
   * Within the same outdated state they are ordered alphabetically by description, like
   * RESULT_CODE_COMPARATOR.
   */
  final Comparator<VOS> VOS_COMPARATOR = (v1, v2) -> {
    int compare = Boolean.compare(v1.isOutdated(), v2.isOutdated());
    if (compare == 0) {
      Function<VOS, String> vosToString = (vos) -> vos.getDescription(getUserLanguage()).toLowerCase();
      Collator instance = Collator.getInstance();
      instance.setStrength(Collator.PRIMARY);
      return instance.compare(vosToString.apply(v1), vosToString.apply(v2));
    }

    return compare;
  };

  /**
   * Field initializers run in declaration order before the constructor body. So buildLayout,
   * buildTitle, buildQueryBox and the later build* calls run while context, root,
   * previewBrowserEngine and accessManager are still null, and each builder only sees fields
   * declared above it.
   */
  private final VBox layout = buildLayout();
  private final TextField title = buildTitle();
  private final VBox queryBox = buildQueryBox();
  private final FXProgressIndicator searchQueryProgressIndicator = new FXProgressIndicator();
  private final FXProgressIndicator saveQueryProgressIndicator = new FXProgressIndicator();
  private final Label gmrCalendarErrorLabel = buildGmrCalendarErrorLabel();

  /**
   * Result summary labels; setQueryResult writes them only when it receives population figures.
   */
  private final Label patientReturnValue = buildLabelWithDefaultMinWidth();
  private final Label totalActivePopulationValue = buildLabelWithDefaultMinWidth();
  private final Label activePopulationValue = buildLabelWithDefaultMinWidth();
  private final Label totalPopulationValue = buildLabelWithDefaultMinWidth();
  private final Label percentTotalPopulationValue = buildLabelWithDefaultMinWidth();

  /**
   * Each setter below refills its list with setAll instead of replacing the field. Any control
   * holding one of these lists therefore sees the new contents.
   */
  private final ObservableList<FXVaccinationDetailData> vaccinList = FXCollections.observableArrayList();
  private final ObservableList<ResultCode> parameterList = FXCollections.observableArrayList();
  private final ObservableList<VOS> substanceList = FXCollections.observableArrayList();
  private final ObservableList<Substance> containedSubstanceList = FXCollections.observableArrayList();
  private final ObservableList<VaccinIndication> indicationList = FXCollections.observableArrayList();
  private final ObservableList<HierarchyItem> hierarchyList = FXCollections.observableArrayList();
  private final ObservableList<FXUser> caregivers = FXCollections.observableArrayList();
  private final ObservableList<ResultUnit> resultUnits = FXCollections.observableArrayList();
  private final ObservableList<EnrollmentType> enrollmentTypes = FXCollections.observableArrayList();
  private final ObservableList<ResultCode> labResultParameters = FXCollections.observableArrayList();
  private final ObservableList<FXPerson> careTeamPersons = FXCollections.observableArrayList();
  private final ObservableList<PhysioPathology> pathologies = FXCollections.observableArrayList();
  private final ObservableList<PhysioPathologyCode> pathologyCodes = FXCollections.observableArrayList();
  private final ObservableList<CarePlanActivity> carePlanActivities = FXCollections.observableArrayList();
  private final ObservableList<Lifecycle> lifecycles = FXCollections.observableArrayList();

  private final Label titleErrorLabel = buildTitleErrorLabel();
  private final Text externalQueryText = buildExternalQueryText();
  private final Stage root;
  private final ScrollPane errorPane = buildErrorPane();
  private final Label messageDeliveryReport = new Label();

  private final Map<String, LineConditionBox> bcfiQuickSearchHelperMap = new HashMap<>();
  private final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind = new LinkedHashMap<>();
  private final ToggleGroup toggleGroup = new StickyToggleGroup();

  /**
   * Replaced wholesale by setQueryResult when a GMR query returns rows; gmrResultsPerPatient is
   * replaced the same way by setGmrResultsPerPatient.
   */
  private final List<FXStatisticsResponseDTO> gmrResultsPerPayment = new ArrayList<>();
  private final List<FXStatisticsResponseDTO> gmrResultsPerPatient = new ArrayList<>();

  /**
   * Holds the message key shown with taskProgress out of taskProgressTotal; it starts at
   * "Statistics.export.progress".
   */
  private final SimpleStringProperty taskProgressLabelKey = new SimpleStringProperty(this, "taskProgressLabel",
          "Statistics.export.progress");
  private final SimpleIntegerProperty taskProgress = new SimpleIntegerProperty(this, "taskProgress");
  private final SimpleIntegerProperty taskProgressTotal = new SimpleIntegerProperty(this, "taskProgressTotal");

  private final PreviewBrowserEngine previewBrowserEngine;
  private final EventHandler<ActionEvent> checkBoxEvent;
  private final EventHandler<ActionEvent> gmrCheckBoxEvent;

  /**
   * Computed in setModel from the query type and internal query id. setQueryResult reads it to
   * preselect every row and to count only quaromex patients.
   */
  private boolean isForExportHealthApproaches = false;

  private Button saveButton;
  private Button cancelButton;
  private Button queryButton;
  private GridPane resultLayout;
  private TableView<FXStatisticsResponseDTO> patientTable;
  private TableView<FXStatisticsResponseDTO> gmrPatientsTableView;
  private CheckBox selectAllCheckBox;
  private CheckBox gmrSelectAllCheckBox;
  private Button exportToCCSVButton;
  private PrintControl<StatisticsPreferenceType> addButton;
  private Button sendInviteButton;
  private Button exportHealthApproachButton;
  private FXStatisticsQuery model;
  private CodeSearchTextBox<ICPC2Code> currentSelectedCodeSearchTextBox;
  /**
   * Set from outside through setIsTitleExist. validateQueryTitle lets it take priority over the
   * empty-title check.
   */
  private boolean isTitleExist;
  private Label queryLabel;
  private HBox gmrBox;
  private VBox taskProgressBox;

  private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> paymentDateColumn;
  private PercentageTableColumn<FXStatisticsResponseDTO, String> paymentRefColumn;
  private BrowserView browserView;

  /**
   * The two checkbox handlers are assigned before buildContents() runs. Anything built there that
   * reads checkBoxEvent or gmrCheckBoxEvent therefore gets a non-null handler.
   */
  public FXStatisticsDetailsPane(@Root final Stage root, final Context context,
          final PreviewBrowserEngine previewBrowserEngine,
          final AccessManager accessManager) {
    this.context = context;
    this.root = root;
    this.previewBrowserEngine = previewBrowserEngine;
    this.accessManager = accessManager;
    setSpacing(FXConstants.PIXELS_10);

    checkBoxEvent = (event) -> onCheckBoxAction(event);
    gmrCheckBoxEvent = (event) -> onGmrCheckBoxAction(event);

    buildContents();
  }

  /**
   * Reads the GMR table for GMR queries and the patient table otherwise. A row counts only when it
   * is both selected and a quaromex patient, so selected rows without quaromex are dropped
   * from the returned IDs.
   */
  public List<Long> getSelectedPatientIDs() {
    TableView<FXStatisticsResponseDTO> tableView;

    if (isGmrQuery()) {
      tableView = getGmrPatientsTableView();
    } else {
      tableView = getPatientTable();
    }

    return tableView.getItems().stream().filter(patient -> patient.getSelected() && patient.getQuaromex()).map(
            FXStatisticsResponseDTO::getId).collect(Collectors.toList());
  }

  /**
   * Each row of the active table is selected exactly when its ID appears in patientIds. IDs with
   * no matching row are ignored and an empty list clears every selection. The matching select-all
   * checkbox is then brought in line with the rows.
   */
  public void setSelectedPatientIDs(final List<Long> patientIds) {
    TableView<FXStatisticsResponseDTO> tableView;
    CheckBox checkBox;

    if (isGmrQuery()) {
      tableView = getGmrPatientsTableView();
      checkBox = getGmrSelectAllCheckBox();
    } else {
      tableView = getPatientTable();
      checkBox = getSelectAllCheckBox();
    }

    for (FXStatisticsResponseDTO item : tableView.getItems()) {
      item.setSelected(patientIds.contains(item.getId()));
    }

    performCheckForAllSelections(tableView, checkBox);
  }

  /**
   * Unlike getSelectedPatientIDs, this always reads the GMR table and returns every selected row
   * whether or not it is a quaromex patient.
   */
  public List<FXStatisticsResponseDTO> getSelectedGMRPatients() {
    return getGmrPatientsTableView().getItems().stream().filter(FXStatisticsResponseDTO::getSelected).collect(
            Collectors.toList());
  }

  /**
   * Built lazily on the first call; every later call returns the same button, so its handler is
   * attached only once.
   */
  public Button getQueryButton() {
    if (this.queryButton == null) {
      Button queryButton = new Button(I18NUtility.getMessage("Statistics.new.shootquery"));
      queryButton.setPrefHeight(FXConstants.PIXELS_30);
      queryButton.setMaxHeight(FXConstants.PIXELS_30);
      queryButton.getStyleClass().addAll("emr-button", "min-height-2p5");
      queryButton.setGraphic(FXTools.buildSearchGraphic());
      queryButton.setOnAction((event) -> onQueryButtonAction(event));

      this.queryButton = queryButton;
    }

    return this.queryButton;
  }

  /**
   * Three outcomes. An empty title that is not flagged as a duplicate shows the not-null message.
   * A flagged duplicate shows the uniqueness message, even when the title is empty. Only otherwise
   * is the error styling removed and true returned.
   */
  public boolean validateQueryTitle() {
    if (StringUtils.isEmpty(title.getText()) && !isTitleExist) {
      title.getStyleClass().add("error");
      titleErrorLabel.setVisible(true);
      titleErrorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notnull"));
      return false;
    } else if (isTitleExist) {
      title.getStyleClass().add("error");
      titleErrorLabel.setVisible(true);
      titleErrorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.title.unique"));
      return false;
    } else {
      title.getStyleClass().remove("error");
      titleErrorLabel.setVisible(false);
      return true;
    }
  }

  /**
   * Updates the error display at once, so a uniqueness result from elsewhere appears without
   * waiting for validateQueryTitle.
   */
  public void setIsTitleExist(final boolean isTitleExist) {
    this.isTitleExist = isTitleExist;
    if (isTitleExist) {
      title.getStyleClass().add("error");
      titleErrorLabel.setVisible(true);
      titleErrorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.title.unique"));
    } else {
      title.getStyleClass().remove("error");
      titleErrorLabel.setVisible(false);
      titleErrorLabel.getTooltip().setText(null);
    }
  }

  /**
   * Visits every QueryLine inside every QueryBlock and skips any other child nodes. A line passes
   * when its own validate() succeeds and none of its LineConditionBox children fail. Because of
   * &=, every line is still visited after a failure, so each shows its own errors. An empty query
   * box returns true.
   */
  public boolean searchQueryValidate() {
    boolean flag = true;

    for (Node block : queryBox.getChildren()) {
      if (block instanceof QueryBlock) {
        for (Node row : ((QueryBlock) block).getQueryLinesBox().getChildren()) {
          if (row instanceof QueryLine) {
            flag &= ((QueryLine) row).validate() && ((QueryLine) row).getLineConditionVBox().getChildren().stream()
                    .noneMatch(rowCondition -> rowCondition instanceof LineConditionBox &&
                    !((LineConditionBox) rowCondition).validate());
          }
        }
      }
    }

    return flag;
  }

  public void addListener(final StatisticsDetailsPaneListener listener) {
    listeners.add(listener);
  }

  public void removeListener(final StatisticsDetailsPaneListener listener) {
    listeners.remove(listener);
  }

  /**
   * Both tables are cleared first, so a null list leaves them empty. A GMR query stores the rows
   * in gmrResultsPerPayment and the GMR table; any other query fills the patient table and starts
   * the count at list.size(). For GMR and export-health-approach queries, the count is then
   * replaced by the number of quaromex rows.
   */
  public void setQueryResult(final List<FXStatisticsResponseDTO> list, final PopulationResponseDTO populationResponseDTO) {

    long totalPatientReturn = 0L;
    getGmrPatientsTableView().getItems().clear();
    getPatientTable().getItems().clear();

    boolean isGmrQuery = isGmrQuery();
    boolean isHelenaInvitation = isHelenaInvitation();

    if (isGmrQuery) {
      errorPane.setContent(null);
      if (list != null) {
        gmrResultsPerPayment.clear();
        gmrResultsPerPayment.addAll(list);
        getGmrPatientsTableView().getItems().addAll(list);
      }
    } else {
      if (list != null) {
        getPatientTable().getItems().addAll(list);
        totalPatientReturn = list.size();
      }
    }

    // For the export and invitation cases every row of the patient table is marked selected and
    // the select-all box is checked, so the whole result is acted on by default.
    if (isForExportHealthApproaches || isHelenaInvitation) {
      getSelectAllCheckBox().setSelected(true);
      getPatientTable().getItems().forEach(dto -> dto.setSelected(true));
      setDisableToActionButton(true, true);
    }

    if (isGmrQuery || isForExportHealthApproaches) {
      if (list != null) {
        // This quaromex count replaces list.size() for export queries. It is the number shown
        // in patientReturnValue and used in both percentages.
        totalPatientReturn = list.stream().filter(FXStatisticsResponseDTO::getQuaromex).count();
      }
      setDisableToActionButton(totalPatientReturn > 0, true);
    }

    // Without population figures the summary labels keep whatever text they held from the previous
    // result.
    if (populationResponseDTO != null) {
      long totalActivePopulationCount = populationResponseDTO.getActivePopulation();
      long allPatients = populationResponseDTO.getPopulation();

      // disable when its not gmr query and the buttons are not pre-disabled
      if (!isGmrQuery && !isForExportHealthApproaches && !isHelenaInvitation) {
        disableToActionButton();
      }

      patientReturnValue.setText(totalPatientReturn + EMPTY);
      totalActivePopulationValue.setText(totalActivePopulationCount + EMPTY);

      // The value is a percentage of the active population. For example, 25 returned out of 200
      // active gives 12.5, shown as "12.5%". One out of three gives 33.333…, which "#.##" shows as
      // "33.33%".
      double activePopulation = 100f * totalPatientReturn / totalActivePopulationCount;

      // NaN arises only from 0 returned out of 0; that case is shown as "100%".
      if (Double.isNaN(activePopulation)) {
        activePopulationValue.setText("100%");
      } else {
        activePopulationValue.setText(new DecimalFormat("#.##").format(activePopulation) + "%");
      }

      totalPopulationValue.setText(allPatients + EMPTY);

      // The same calculation against the whole population. For example, 25 out of 1000 gives 2.5,
      // shown as "2.5%".
      double percentTotalPopulation = 100f * totalPatientReturn / allPatients;

      if (Double.isNaN(percentTotalPopulation)) {
        percentTotalPopulationValue.setText("100%");
      } else {
        percentTotalPopulationValue.setText(new DecimalFormat("#.##").format(percentTotalPopulation) + "%");
      }
    }

  }

  public void setVaccinList(final List<FXVaccinationDetailData> list) {
    vaccinList.setAll(list);
  }

  public void setParameterList(final List<ResultCode> list) {
    // Sorts the caller's list in place before copying it, so the list passed in must be mutable
    // and comes back reordered.
    list.sort(RESULT_CODE_COMPARATOR);
    parameterList.setAll(list);
  }

  public void setSubstanceList(final List<VOS> list) {
    // Also sorts the caller's list in place, putting current substances ahead of outdated ones.
    list.sort(VOS_COMPARATOR);
    substanceList.setAll(list);
  }

  public void setContainedSubstanceList(final List<Substance> substances) {
    containedSubstanceList.setAll(substances);
  }

  public void setIndicationList(final List<VaccinIndication> list) {
    indicationList.setAll(list);
  }

  public void setHierarchyItems(final List<HierarchyItem> hierarchyList) {
    this.hierarchyList.setAll(hierarchyList);
  }

  public void setCaregivers(final List<FXUser> caregivers) {
    // Sorts the caller's list by first name in place, so it must be mutable.
    caregivers.sort(FXUserUtility.USER_FIRSTNAME_COMPARATOR);
    this.caregivers.setAll(caregivers);
  }

  public void setEnrollmentTypes(final List<EnrollmentType> enrollmentTypes) {
    this.enrollmentTypes.setAll(enrollmentTypes);
  }

  public void setResultUnits(final List<ResultUnit> resultUnits) {
    this.resultUnits.setAll(resultUnits);
  }

  public void setLabResultParameters(final List<ResultCode> labResultParameters) {
    // Sorted in place with the same accent- and case-insensitive order as setParameterList.
    labResultParameters.sort(RESULT_CODE_COMPARATOR);

    this.labResultParameters.setAll(labResultParameters);
  }

  public CodeSearchTextBox<ICPC2Code> getCurrentSelectedCodeSearchTextBox() {
    return currentSelectedCodeSearchTextBox;
  }

  /**
   * Writes the label's ICPC2 code into the code search box currently selected. If no box has been
   * selected the field is null and the call throws NullPointerException.
   */
  public void setClinicalLabel(final ClinicalLabel clinicalLabel) {
    getCurrentSelectedCodeSearchTextBox().setText(clinicalLabel.getIcpc2Code());
  }

  /**
   * A null code is ignored, leaving the box's text unchanged.
   */
  public void setICPC2Code(final ICPC2Code icpc2Code) {
    if (icpc2Code != null) {
      getCurrentSelectedCodeSearchTextBox().setText(icpc2Code.getIcpc2Code());
    }

  }

  /**
   * Fills the dropup of the selected code search box with the matches, passing the no-results
   * message for the case where none are found.
   */
  public void setICPC2Codes(final List<ICPC2Code> icpc2Codes) {
    CodeSearchTextBox<ICPC2Code> codeSearchTextBox = getCurrentSelectedCodeSearchTextBox();
    setICPC2Data(codeSearchTextBox.getDropup(), icpc2Codes, I18NUtility.getMessage("icpccodeSearch.noresults"));
  }

  public void focusOnTitle() {
    // Deferred with runLater, so focus is requested after the work already queued on the FX thread
    // has run.
    Platform.runLater(title::requestFocus);
  }

  public FXStatisticsQuery getModel() {
    return model;
  }

  /**
   * Passing the same instance again returns at once and does not re-run the search. The previous
   * model is unbound before the switch, so its properties stop driving the form. A null query
   * calls close(), then clears the form and leaves no model.
   */
  public void setModel(final FXStatisticsQuery query) {
    if (this.model == query) {
      return;
    }

    if (this.model != null) {
      unbindProperties(this.model);
    }

    if (query == null) {
      close();
    }

    this.model = query;
    clearForm();
    errorPane.setContent(null);
    clearValidation();
    if (query != null) {
      bindProperties(query);

      buildQueryGroup();

      boolean isGmrQuery = isGmrQuery();
      getGmrPatientsTableView().setVisible(isGmrQuery);
      getPatientTable().setVisible(!isGmrQuery);
      getQueryButton().setVisible(!isGmrQuery);
      getGmrBox().setVisible(isGmrQuery);
      // True only for an INTERNAL query whose internal id equals that enum constant's name. A null
      // id gives false.
      isForExportHealthApproaches = query.getType() == QueryType.INTERNAL &&
              StatisticsInternalQueries.FIND_PATIENTS_PRETRAJECT_DIABETIC_WITHOUT_EXPORT_2017.name().equals(
              query.getInternalQueryId());
      getExportHealthApproachButton().setVisible(isForExportHealthApproaches);
      getSelectAllCheckBox().setSelected(isForExportHealthApproaches);

      // A valid query shows the search spinner and clears the last delivery report. Each
      // listener's onStatisticsSearch is then called in registration order; the rows come back
      // later through setQueryResult.
      if (searchQueryValidate()) {
        searchQueryProgressIndicator.setVisible(true);
        clearDeliveryReportMessage();
        listeners.forEach(StatisticsDetailsPaneListener::onStatisticsSearch);
      } else {
        // An invalid query does not search. Every condition using NOT_EQUALS also gets its error
        // label shown with the "is not equal to" message.
        resetQueryValidation();

        for (Node block : queryBox.getChildren()) {
          if (block instanceof QueryBlock) {
            for (Node queryLine : ((QueryBlock) block).getQueryLinesBox().getChildren()) {
              if (queryLine instanceof QueryLine) {
                ((QueryLine) queryLine).getLineConditionBoxes().forEach(lineConditionBox -> {
                  if (QueryOperator.NOT_EQUALS == lineConditionBox.getLineConditionModel().getCondition()) {
                    lineConditionBox.getErrorLabel().getTooltip().setText(
                            I18NUtility.getMessage("Statistics.new.error.isnotequalto"));
                    lineConditionBox.getErrorLabel().setVisible(true);
                  }
                });
              }
            }
          }
        }
      }
    }

  }

  public void setCareTeamPersons(final List<FXPerson> careTeamPersons) {
    this.careTeamPersons.setAll(careTeamPersons);
  }

  public void setPathologies(final List<PhysioPathology> pathologies) {
    this.pathologies.setAll(pathologies);
  }

  public void setPathologyCodes(final List<PhysioPathologyCode> pathologyCodes) {
    this.pathologyCodes.setAll(pathologyCodes);
  }

  public void setCarePlanActivities(final List<CarePlanActivity> carePlanActivities) {
    this.carePlanActivities.setAll(carePlanActivities);
  }

  public void setLifecycles(final List<Lifecycle> lifecycles) {
    this.lifecycles.setAll(lifecycles);
  }

  /**
   * Replaces the stored per-patient GMR rows with a copy of the given list.
   */
  public void setGmrResultsPerPatient(final List<FXStatisticsResponseDTO> list) {
    gmrResultsPerPatient.clear();
    gmrResultsPerPatient.addAll(list);
  }

  @Override
  public void openPDF(final byte[] pdfContent) {
  }
}
