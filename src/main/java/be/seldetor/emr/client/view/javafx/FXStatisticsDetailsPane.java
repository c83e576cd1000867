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
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.factory.StatisticsGmrPatientTableFactory;
import be.seldetor.emr.client.view.factory.StatisticsPatientTableFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import org.apache.commons.collections.CollectionUtils;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.javafx.beans.property.SyncProperties;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import java.util.Calendar;
import java.util.stream.IntStream;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ToggleButton;
import javafx.scene.text.TextFlow;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.utils.NihiiUtility;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import java.util.HashSet;
import java.util.Set;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.VPos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.TextAlignment;
import javafx.stage.PopupWindow;
import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.PatientStatus;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import javafx.util.StringConverter;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.statistics.QueryElementType;
import be.seldetor.emr.common.enums.tarifplus.EnrollmentStatus;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.ListCellBase;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.util.Callback;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PermanentTooltipListCell;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;

/*
 * A JavaFX statistics pane that lets the user build a patient query from blocks of condition
 * lines, shows the returned patients in two stacked tables with population counts, and offers
 * export, invite, save and add actions. Asynchronous search answers come back through the public
 * setters, which walk queryBox → QueryBlock → QueryLine → line condition boxes to find the box
 * that asked. The action buttons and tables are created lazily by their getters, and buildContents
 * calls those getters to assemble the layout. Task progress is kept in three observable properties
 * that resetTaskProgression and updateTaskProgression update.
 */

/*
 * Builds and drives a JavaFX detail pane for one statistics query: a title field, a query area,
 * result labels and tables, and action buttons that follow the rows' selection. The query area is
 * either editable query blocks or, for internal and barometer queries, a read-only description
 * shown as wrapped text or as HTML in an embedded browser view. The progress box, browser view,
 * payment columns, query label and GMR toggle box are created on the first getter call and reused
 * after that. bindProperties and unbindProperties must be called as a pair for the same model, and
 * clearForm resets the tables, counters and progress so the pane can show the next query.
 */

/*
 * Builds a JavaFX details pane for a statistics query. It holds a title field with error labels, a
 * results grid, patient tables with select-all checkboxes, a GMR patient table that switches
 * between per-patient and per-payment views, and an editor for external query blocks and lines.
 * Button and key handlers forward user actions to the registered StatisticsDetailsPaneListener
 * instances: search, export, add statistics, and the per-patient flag. The block and line widgets
 * are bound bidirectionally to the FXStatisticsQuery model, so editing a combo box or toggle
 * writes straight into the model's blocks and lines. The GMR table is refilled from two cached
 * result lists, and the block editor shows or hides each block's add and delete buttons as blocks
 * are added or removed.
 */

/**
 * Several handlers dereference model or resultLayout without a null check, so both must be
 * assigned before the title is edited, a year is picked or focus changes reach those handlers.
 */

/*
 * Builds the editing pane for a statistics query, where each query line pairs a domain and an
 * element with one or more conditions. A QueryLine lays out a domain combo, an element combo, a
 * column of condition boxes and the delete and add-line buttons in a four-column grid. It keeps
 * the FXExternalQueryLine's condition list in step with the LineConditionBox widgets it shows.
 * Picking a domain fills and enables the element combo later on the FX thread, and picking an
 * element discards all conditions and starts one fresh condition. Adding or deleting a line edits
 * both the owning QueryBlock's line box and its model list.
 */

/*
 * Builds and validates one condition row of a statistics query: an operator combo, a value editor
 * that depends on the selected element, an error label and a delete button. The row keeps an
 * FXExternalLineCondition model in step with its controls. It binds the operator in both
 * directions and drives the model's value one way from valueObject. It also follows its
 * QueryLine's domain combo to reconfigure the status choices. Value controls are created lazily by
 * getters on first use, so layout and validation share the same instances. Callers pair bind with
 * unBind and call validate before relying on the model's contents.
 */

/**
 * LineConditionBox is a non-static inner class, so each row resolves helpers it does not declare
 * itself, such as getStatusComboBox, setComboError and getUserLanguage, against the enclosing pane
 * instance.
 */

/*
 * Builds the editing row for one condition of a statistics query: an operator picker, a delete
 * button, an error label and a set of value editors chosen to suit the selected element. The outer
 * pane is a VBox that also listens to preview browser events and supplies the owner stage and user
 * language to its inner rows. Each LineConditionBox reads the element chosen in its QueryLine,
 * fills its operator list from that line, and writes the chosen operator back to its condition
 * model. Value editors are created lazily and cached in fields, so validation clearing only
 * touches editors that already exist.
 */

/**
 * Vertical container for the statistics detail view; its inner rows share its stage, its user
 * language and the converters and handlers it defines.
 */

/*
 * Builds the editors for one condition line of a statistics pane in a JavaFX client: combo boxes,
 * a brand dropup and a medication search box. Each editor is made lazily by its getter on first
 * call, cached in a field of the line box, and returned as the same instance afterwards. Labels
 * come either from I18NUtility or from the user's language, where French text is chosen only for
 * Language.FR and Dutch text otherwise. A BCFI search started in a line is recorded in a map
 * shared by all lines, keyed by its text, and then passed to every registered
 * StatisticsDetailsPaneListener.
 */

/**
 * Vertical box that owns the state its condition lines share: the listener set, the owning stage
 * and the search routing map.
 */

/*
 * Builds the condition-entry controls of a statistics details pane, a VBox whose inner GridPane
 * type LineConditionBox holds one fixed-size combo box per kind of condition value: result units,
 * lab result codes, care-team members, pathologies and their codes, contact locations, care-plan
 * activities, lifecycles, yes/no and enrollment status. Each combo box is created on the first
 * call to its getter and gets a converter that shows items in the user's language through
 * getUserLanguage or I18NUtility. ICPC2 code typing and thesaurus actions are deferred onto the
 * JavaFX thread, which records the active CodeSearchTextBox and then notifies every registered
 * StatisticsDetailsPaneListener. Selected codes are handed to setICPC2Code.
 */

/*
 * Builds the statistics query detail pane, in which each condition row lets the user pick an
 * element and an operator and then edit a value in a control that suits that element. The outer
 * pane owns the listener set and the lookup lists. The nested LineConditionBox rows share those
 * lists, so one load fills the matching editor in every row. When a row's operator changes, the
 * handler removes the old editor from slot 1 of the operator's HBox and builds a new one for the
 * selected element. It restores the value stored in the row's condition model and then either
 * binds valueObject to the editor or installs a change listener. Lookup lists that are still empty
 * make the handler call a listener method for that data before the list is handed to the editor.
 */

/**
 * Vertical container for the condition rows. It also takes preview browser callbacks through the
 * PreviewBrowserListener interface it implements.
 */

/*
 * A JavaFX vertical pane for statistics details that also receives preview browser events and
 * keeps an ordered set of listeners to notify. Its inner grid row, LineConditionBox, stands for
 * one condition of a query line. Its change handlers turn whatever the user picks (lookup entries,
 * persons, users, integers, vaccination data) into a single string value, usually an id, a code or
 * a title in the user's language. Each handler skips null selections, so the last value stays.
 * Deleting a condition unbinds the row, then removes it from the query line model, from the query
 * line's list of boxes and from the parent pane. Typing a brand name clears the brand choice and
 * starts a listener quick search once at least three characters are entered.
 */

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {
    
    /**
     * Used only below, to report a stored date string that cannot be parsed.
     */
    private static final Logger LOG = Logger.getLogger(FXStatisticsDetailsPane.class.getName());

  /**
   * Appended to numbers to turn them into label text, as in totalPatientReturn + EMPTY.
   */
  private static final String EMPTY = "";

    /**
     * A LinkedHashSet, so the same listener registered twice is kept once and listeners stay in
     * registration order; the same set object is handed to the patient table factory, so later
     * additions are visible there too.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<StatisticsDetailsPaneListener>();
    private final AccessManager accessManager;
	/**
	 * Decides which domain list a query line offers: medical house first, then physio, otherwise
	 * the GP list.
	 */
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
     * The lookup lists below are created once and never reassigned. Rows pass these same instances
     * to setRecords or setItems, so filling a list after it has been handed to an editor updates
     * that editor's source too.
     */
    private final ObservableList<FXVaccinationDetailData> vaccinList = FXCollections.observableArrayList();
    private final ObservableList<ResultCode> parameterList = FXCollections.observableArrayList();
    private final ObservableList<VOS> substanceList = FXCollections.observableArrayList();
    private final ObservableList<Substance> containedSubstanceList = FXCollections.observableArrayList();
    private final ObservableList<VaccinIndication> indicationList = FXCollections.observableArrayList();
    /**
     * Top-level hierarchy nodes. The BCFI_TREE case walks from these into getChildren() to restore
     * a stored selection.
     */
    private final ObservableList<HierarchyItem> hierarchyList = FXCollections.observableArrayList();
    /**
     * Shared by the AUTHOR and HOLDER cases. AUTHOR matches a stored value on user id and HOLDER
     * matches it on the person's NIHII.
     */
    private final ObservableList<FXUser> caregivers = FXCollections.observableArrayList();
    private final ObservableList<ResultUnit> resultUnits = FXCollections.observableArrayList();
    private final ObservableList<EnrollmentType> enrollmentTypes = FXCollections.observableArrayList();
    private final ObservableList<ResultCode> labResultParameters = FXCollections.observableArrayList();
    /**
     * Not given to the editor directly. PRESCRIBER and PHYSIOTHERAPIST rows receive the result of
     * the outer filter(careTeamPersons, element), so each element may see a different subset.
     */
    private final ObservableList<FXPerson> careTeamPersons = FXCollections.observableArrayList();
    private final ObservableList<PhysioPathology> pathologies = FXCollections.observableArrayList();
    private final ObservableList<PhysioPathologyCode> pathologyCodes = FXCollections.observableArrayList();
    private final ObservableList<CarePlanActivity> carePlanActivities = FXCollections.observableArrayList();
    private final ObservableList<Lifecycle> lifecycles = FXCollections.observableArrayList();
    private final Label titleErrorLabel = buildTitleErrorLabel();
    private final Text externalQueryText = buildExternalQueryText();

    /**
     * Owning stage, handed to every brand Dropup as it is built; being final, all lines use the
     * same stage.
     */
    private final Stage root;
    private final ScrollPane errorPane = buildErrorPane();
    private final Label messageDeliveryReport = new Label();

    /**
     * Maps the text of a BCFI search to the line box that started it, so an answer for that text
     * can be sent back to the right line. Keys are exact strings: when two lines search the same
     * text, the later put replaces the earlier line and only the last one is remembered.
     */
    private final Map<String, LineConditionBox> bcfiQuickSearchHelperMap = new HashMap<>();
    /**
     * Insertion-ordered map from a response row to its checkbox, passed as the same instance to
     * the GMR table factory.
     */
    private final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind = new LinkedHashMap<FXStatisticsResponseDTO, CheckBox>();
    /**
     * Both GMR toggle buttons built by buildToggleButton join this one group.
     */
    private final ToggleGroup toggleGroup = new StickyToggleGroup();

  /**
   * Replaced wholesale by setQueryResult when a GMR query returns rows; gmrResultsPerPatient is
   * replaced the same way by setGmrResultsPerPatient.
   */
  private final List<FXStatisticsResponseDTO> gmrResultsPerPayment = new ArrayList<>();
    /**
     * Cached GMR results for the per-patient view; both lists feed the same table, so only one
     * view is displayed at a time.
     */
    private final List<FXStatisticsResponseDTO> gmrResultsPerPatient = new ArrayList<>();

    /**
     * The three task properties are created with this pane as bean and a property name; the label
     * key starts as the export progress message key until resetTaskProgression replaces it.
     */
    private final SimpleStringProperty taskProgressLabelKey =  new SimpleStringProperty(this, "taskProgressLabel",  "Statistics.export.progress");
    /**
     * taskProgress counts finished items out of taskProgressTotal; while the total is 0 neither
     * the loading mask nor the completed label is shown.
     */
    private final SimpleIntegerProperty taskProgress = new SimpleIntegerProperty(this, "taskProgress");
    private final SimpleIntegerProperty taskProgressTotal =  new SimpleIntegerProperty(this, "taskProgressTotal");
    private final PreviewBrowserEngine previewBrowserEngine;

    /**
     * Declared final without an initializer, so every constructor must assign these handlers; the
     * lazy table getters read them when building the tables.
     */
    private final EventHandler<ActionEvent> checkBoxEvent;
    private final EventHandler<ActionEvent> gmrCheckBoxEvent;

  /**
   * Computed in setModel from the query type and internal query id. setQueryResult reads it to
   * preselect every row and to count only quaromex patients.
   */
  private boolean isForExportHealthApproaches = false;
    /**
     * The button and table fields below stay null until their lazy getters first run.
     */
    private Button saveButton;
    private Button cancelButton;
  private Button queryButton;

    private GridPane resultLayout;
    private TableView<FXStatisticsResponseDTO> patientTable;
    private TableView<FXStatisticsResponseDTO> gmrPatientsTableView;
    private CheckBox selectAllCheckBox; // Master checkbox for select all behavior within the Table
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

    checkBoxEvent = (event) -> onPatientSelectionChanged(event);
    gmrCheckBoxEvent = (event) -> onGmrSelectionChanged(event);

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
      queryButton.setOnAction((event) -> search(event));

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

    /**
     * Only a brand dropup whose current text still equals the search key and that still has focus
     * receives the results, so a late answer is dropped: results for "asp" arriving after the user
     * typed "aspi" match no dropup and change nothing.
     */
    public void setBrandSearchResult(final String key, final List<FXMedicationSearchResult> searchResults) {
        for (Node blockNode : queryBox.getChildren()) {
            if (blockNode instanceof QueryBlock) {
                QueryBlock block = (QueryBlock) blockNode;
                for (Node lineNode : block.getQueryLinesBox().getChildren()) {
                    if (lineNode instanceof QueryLine) {
                        final QueryLine queryLine = (QueryLine) lineNode;
                        queryLine.lineConditionBoxes.forEach(lineConditionBox -> {
                            final Dropup<FXMedicationSearchResult> brandDropup = lineConditionBox.getBrandDropup();
                            final String text = brandDropup.getText();
                            if (StringUtils.equals(key, text) && brandDropup.isFocused()) {
                                // The list is copied into a new observable list before it is
                                // handed to the dropup.
                                brandDropup.setData(FXCollections.observableArrayList(searchResults));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Every condition box whose model value equals the CNK code gets the result, so several lines
     * with the same code are all filled; cnkCode and result must be non-null because equals and
     * getName are called on them.
     */
    public void setBrandResult(final String cnkCode, final FXMedicationSearchResult result) {
        for (Node blockNode : queryBox.getChildren()) {
            if (blockNode instanceof QueryBlock) {
                QueryBlock block = (QueryBlock) blockNode;
                for (Node lineNode : block.getQueryLinesBox().getChildren()) {
                    if (lineNode instanceof QueryLine) {
                        final QueryLine queryLine = (QueryLine) lineNode;
                        queryLine.lineConditionBoxes.forEach(lineConditionBox -> {
                            final FXExternalLineCondition lineConditionModel = lineConditionBox.getLineConditionModel();
                            // The null check skips boxes that have no model yet.
                            if (lineConditionModel != null && cnkCode.equals(lineConditionModel.getValue())) {
                                final Dropup<FXMedicationSearchResult> brandDropup = lineConditionBox.getBrandDropup();
                                // Clearing first, then setting text and value, and finally an
                                // empty data list leaves the dropup showing the chosen brand with
                                // no suggestion list.
                                brandDropup.clear();
                                brandDropup.setText(result.getName());
                                brandDropup.setValue(result);
                                final ObservableList<FXMedicationSearchResult> emptyDataSet = FXCollections.observableArrayList();
                                brandDropup.setData(emptyDataSet);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * An empty list returns at once and leaves whatever the error pane showed before; a non-empty
     * list replaces the pane content with one label per message in list order. A null list throws
     * NullPointerException.
     */
    public void setErrorMessages(final List<String> messages) {
        if (!messages.isEmpty()) {
            VBox box = new VBox(FXConstants.PIXELS_5);
            box.setAlignment(Pos.TOP_LEFT);
            for (String msg : messages) {
                Label messageLabel = new Label(msg);
                messageLabel.getStyleClass().add("error-label-without-icon");
                messageLabel.setMinHeight(FXConstants.PIXELS_20);
                box.getChildren().add(messageLabel);
            }

            errorPane.setContent(box);
        }
    }

    public void clearDeliveryReportMessage() {
        // Clearing is the same as showing an empty message.
        setDeliveryReportMessage("");
    }

    public void setDeliveryReportMessage(final String message) {
        getMessageDeliveryReport().setText(message);
    }

    public void hideCalendarPopup() {
        // Every QueryLine inside each QueryBlock of queryBox is visited here, and each of their
        // condition boxes has its calendar popup hidden.
        for (Node node : queryBox.getChildren()) {
            if (node instanceof QueryBlock) {
                for (Node lineNode : ((QueryBlock) node).getQueryLinesBox().getChildren()) {
                    if (lineNode instanceof QueryLine) {
                        QueryLine queryLine = (QueryLine) lineNode;
                        queryLine.lineConditionBoxes.forEach(lineConditionBox -> lineConditionBox.getCalendarField().hidePopup());
                    }
                }
            }
        }
    }

    /**
     * The box registered for the key receives the results and the entry is then removed, so each
     * key is answered once; a key with no entry makes get return null and the call throws
     * NullPointerException.
     */
    public void setBCFIResults(final String key, final List<String> hierarchies) {
        bcfiQuickSearchHelperMap.get(key).setBCFISearchResults(key, hierarchies);
        bcfiQuickSearchHelperMap.remove(key);
    }

    public FXProgressIndicator getSearchQueryProgressIndicator() {
        return searchQueryProgressIndicator;
    }

    public FXProgressIndicator getSaveQueryProgressIndicator() {
        return saveQueryProgressIndicator;
    }

    /**
     * Starts a new task: the label key is replaced, progress goes back to 0 and the total is set,
     * so resetTaskProgression(key, 40) followed by updateTaskProgression(10) reads as 10 of 40.
     */
    public void resetTaskProgression(final String labelKey, final int total) {
        taskProgressLabelKey.set(labelKey);
        taskProgress.set(0);
        taskProgressTotal.set(total);
    }

    /**
     * Only the progress value changes; the total and the label stay as the last reset left them.
     */
    public void updateTaskProgression(final int progress) {
        taskProgress.set(progress);
    }

    /**
     * Removes the error style from the title field and hides the title error label.
     */
    void clearValidation() {
        title.getStyleClass().remove("error");
        titleErrorLabel.setVisible(false);
    }

    /**
     * Each QueryLine gets its own button whose handler receives that line, and its height is held
     * at 30 pixels by both the preferred and the maximum height.
     */
    protected Button buildAddConditionButton(final QueryLine queryLine) {
        final Button button = new Button(I18NUtility.getMessage("Statistics.new.AddCondition"));
        button.setPrefHeight(FXConstants.PIXELS_30);
        button.setMaxHeight(FXConstants.PIXELS_30);
        button.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.AddCondition.mouseover")));
        button.setOnAction((EventHandler<ActionEvent>) event -> addCondition(queryLine, event));
        button.getStyleClass().add("transparent-button");
        button.setGraphic(FXTools.buildAddGraphic());
        return button;
    }

    /**
     * Created once and cached; the local variable shadows the field so the handler captures this
     * exact checkbox and receives it with the event.
     */
    protected CheckBox getSelectAllCheckBox() {
        if (selectAllCheckBox == null) {
            final CheckBox selectAllCheckBox = new CheckBox();
            selectAllCheckBox.setOnAction((EventHandler<ActionEvent>) event -> selectAllPatients(selectAllCheckBox, event));
            this.selectAllCheckBox = selectAllCheckBox;
        }
        return selectAllCheckBox;
    }

    /**
     * Same lazy pattern as the plain select-all checkbox, with its own GMR handler.
     */
    protected CheckBox getGmrSelectAllCheckBox() {
        if (gmrSelectAllCheckBox == null) {
            final CheckBox gmrSelectAllCheckBox = new CheckBox();
            gmrSelectAllCheckBox.setOnAction((EventHandler<ActionEvent>) event -> selectAllGmrPatients(gmrSelectAllCheckBox, event));
            this.gmrSelectAllCheckBox = gmrSelectAllCheckBox;
        }
        return gmrSelectAllCheckBox;
    }

    /**
     * Built once by the GMR table factory, which gets the GMR select-all checkbox, the GMR
     * checkbox handler, the shared propertiesToUnbind map and the payment date and reference
     * columns.
     */
    protected TableView<FXStatisticsResponseDTO> getGmrPatientsTableView() {
        if (gmrPatientsTableView == null) {
            gmrPatientsTableView = new StatisticsGmrPatientTableFactory().build(getGmrSelectAllCheckBox(), gmrCheckBoxEvent, propertiesToUnbind, getPaymentDateColumn(), getPaymentRefColumn());
        }
        return gmrPatientsTableView;
    }

    /**
     * Built once by the patient table factory with the select-all checkbox, a reference to
     * getModel, the checkbox handler and the live listener set.
     */
    protected TableView<FXStatisticsResponseDTO> getPatientTable() {
        if (patientTable == null) {
            patientTable = new StatisticsPatientTableFactory().build(getSelectAllCheckBox(), FXStatisticsDetailsPane.this::getModel, checkBoxEvent, listeners);
        }

        return patientTable;
    }

    /**
     * Focus changes on the cancel button are forwarded to handleCancelFocusChanged with the
     * observable and both values.
     */
    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("Statistics.new.cancel"));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.focusedProperty()
                    .addListener((ChangeListener<? super Boolean>) (observable, oldValue, newValue) -> onCancelFocusChange(observable, oldValue, newValue));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * Starts disabled and gets no action handler in this method; the cached field keeps its
     * spelling exportToCCSVButton.
     */
    protected Button getExportToCSVButton() {
        if (exportToCCSVButton == null) {
            final Button exportToCSVButton = new Button(I18NUtility.getMessage("Statistics.new.exporttocsv"));
            exportToCSVButton.setDisable(true);
            exportToCSVButton.setGraphic(FXTools.buildExportGraphic());
            exportToCSVButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            exportToCCSVButton = exportToCSVButton;
        }
        return exportToCCSVButton;
    }

    /**
     * Each menu entry is offered only when the access manager grants CREATE on its module domain:
     * EPISODE for medical episode, PRESCRIPTION for medication, PLANNING for planning, in that
     * order.
     */
    protected PrintControl<StatisticsPreferenceType> getAddButton() {
        List<StatisticsPreferenceType> preferenceTypes = new ArrayList<>();
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.EPISODE);
        }
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.PRESCRIPTION);
        }
        if (accessManager.hasAccess(new AccessAttributesBuilder().crudTypes(CRUDType.CREATE)
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .build())) {
            preferenceTypes.add(StatisticsPreferenceType.PLANNING);
         }

        // The control is built only on the first call that finds at least one permitted type;
        // later calls return the cached control without updating its items. With no permitted type
        // and no cached control this returns null, which buildContents checks.
        if (addButton == null && CollectionUtils.isNotEmpty(preferenceTypes)) {
            final PrintControl<StatisticsPreferenceType> addButton = new PrintControl<>("prescription-print-button-pop-up", true);
            addButton.setItems(preferenceTypes);
            // The handler receives the control itself, so it can read which preference type was
            // picked.
            addButton.setOnAction((EventHandler<ActionEvent>) event -> addStatistics(addButton, event));
            this.addButton = addButton;
        }
        return addButton;
    }

    /**
     * Starts disabled; the button label and tooltip share the same message key, and the height is
     * held at 30 pixels.
     */
    protected Button getSendInviteButton() {
        if (sendInviteButton == null) {
            final Button sendInviteButton = new Button(I18NUtility.getMessage("Statistics.SendInvite.title"));
            sendInviteButton.setPrefHeight(FXConstants.PIXELS_30);
            sendInviteButton.setMaxHeight(FXConstants.PIXELS_30);
            sendInviteButton.setDisable(true);
            sendInviteButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            sendInviteButton.setGraphic(FXTools.buildEnvelopeGraphic());
            sendInviteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.SendInvite.title")));
            this.sendInviteButton = sendInviteButton;
        }
        return sendInviteButton;
    }

    /**
     * Starts disabled, shows a PDF graphic, and its clicks go to exportHealthApproach.
     */
    protected Button getExportHealthApproachButton() {
        if (exportHealthApproachButton == null) {
            final Button exportHealthApproachButton = new Button(I18NUtility.getMessage("Statistics.export.healthapproach"));
            exportHealthApproachButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.export.healthapproach")));
            exportHealthApproachButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            exportHealthApproachButton.setGraphic(FXTools.buildPDFGraphic());
            exportHealthApproachButton.setDisable(true);
            exportHealthApproachButton.setOnAction((EventHandler<ActionEvent>) this::exportHealthApproach);
            this.exportHealthApproachButton = exportHealthApproachButton;
        }
        return exportHealthApproachButton;
    }

    /**
     * Starts disabled and gets no action handler in this method.
     */
    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = new Button(I18NUtility.getMessage("Statistics.new.savequery"));
            saveButton.setDisable(true);
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private Language getUserLanguage() {
        return context.getUserLanguage();
    }

    /**
     * Must run after accessManager and context are assigned, because getAddButton and the physio
     * check read them. The result grid splits its width 70 to 30, with the tables in the wide left
     * column and the count grid in the right one.
     */
    private void buildContents() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(70);
        columnConstraints1.setHalignment(HPos.LEFT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(30);
        columnConstraints2.setHalignment(HPos.CENTER);

        resultLayout = new GridPane();
        resultLayout.setHgap(FXConstants.PIXELS_20);
        resultLayout.setVgap(FXConstants.PIXELS_10);
        resultLayout.setPadding(new Insets(FXConstants.PIXELS_30, 0, 0, 0));
        resultLayout.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setHalignment(HPos.LEFT);

        // The value column of the count grid takes 40 percent of that grid, while the label column
        // sizes to its content.
        final ColumnConstraints columnConstraints4 = new ColumnConstraints();
        columnConstraints4.setPercentWidth(40);
        columnConstraints4.setHalignment(HPos.LEFT);

        // The growing region pushes free space to the right so the query button and its progress
        // indicator stay at the left edge.
        final Region padding = new Region();
        HBox.setHgrow(padding, Priority.ALWAYS);
        final HBox queryButtons = new HBox(FXConstants.PIXELS_10, getQueryButton(),  searchQueryProgressIndicator, padding);

        final GridPane grid = new GridPane();
        grid.setHgap(FXConstants.PIXELS_20);
        grid.setVgap(FXConstants.PIXELS_10);
        grid.getColumnConstraints().addAll(columnConstraints3, columnConstraints4);
        grid.getRowConstraints().addAll(new RowConstraints());
        // The 100-pixel top padding pushes the count rows down from the top of the right column.
        grid.setPadding(new Insets(FXConstants.PIXELS_100, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        // Binds the title's minimum width to 69 percent of the layout width, just under the 70
        // percent result column; a layout 1000 pixels wide gives a minimum title width of 690.
        title.minWidthProperty().bind(layout.widthProperty().multiply(0.69));

        title.textProperty().addListener((ChangeListener<? super String>) (observable, oldValue, newValue) -> onTitleEdited(observable, oldValue, newValue));

        title.setOnKeyPressed(event -> onTabShiftKey(event));

        // Rows 0 to 4 pair each label with its value label; every label also carries its own text
        // as a tooltip.
        final Label patientReturnLabel = new Label(I18NUtility.getMessage("Statistics.new.patientsreturned"));
        patientReturnLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.patientsreturned")));
        grid.addRow(0, patientReturnLabel, patientReturnValue);

        final Label totalActivePopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.Totalactivepopulation"));
        totalActivePopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Totalactivepopulation")));
        grid.addRow(1, totalActivePopulationLabel, totalActivePopulationValue);

        final Label activePopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.percentageagainstactivepopulation"));
        activePopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.percentageagainstactivepopulation")));
        // The two percentage labels get a minimum width of 100 pixels.
        activePopulationLabel.setMinWidth(FXConstants.PIXELS_100);
        grid.addRow(2, activePopulationLabel, activePopulationValue);

        final Label totalPopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.Totalpopulation"));
        totalPopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Totalpopulation")));
        grid.addRow(3, totalPopulationLabel, totalPopulationValue);

        final Label percentTotalPopulationLabel = new Label(I18NUtility.getMessage("Statistics.new.percentageagainstpopulation"));
        percentTotalPopulationLabel.setMinWidth(FXConstants.PIXELS_100);
        percentTotalPopulationLabel.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.percentageagainstpopulation")));
        grid.addRow(4, percentTotalPopulationLabel, percentTotalPopulationValue);

        final HBox tableActionButtons = new HBox();
        tableActionButtons.getChildren().addAll(getGmrBox(), getExportToCSVButton());

        // The add control is shown only outside the physio tenant and only when getAddButton
        // returned a control.
        final PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, addButton));
        }
        // Each action is wrapped in a ClipContainer; the progress box is aligned to the right and
        // the other controls to the left.
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, getSendInviteButton()));
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_LEFT, getExportHealthApproachButton()));
        tableActionButtons.getChildren().add(new ClipContainer(Pos.CENTER_RIGHT, getTaskProgressBox()));
        tableActionButtons.setAlignment(Pos.BOTTOM_LEFT);
        tableActionButtons.setSpacing(FXConstants.PIXELS_10);

        final HBox hbox = new HBox(title, titleErrorLabel);
        hbox.setAlignment(Pos.CENTER_LEFT);

        // The upper layout shows, top to bottom, the title with its error label, the query label
        // and the query blocks.
        layout.getChildren().addAll(hbox, getQueryLabel(), queryBox);

        // Both tables share one StackPane cell; the GMR table is added last, so it is drawn on top
        // of the patient table.
        final StackPane tableContainer = new StackPane(getPatientTable(), getGmrPatientsTableView());

        resultLayout.addRow(0, queryButtons);
        resultLayout.focusedProperty().addListener((ChangeListener<? super Boolean>)
                (observable, oldValue, newValue) -> focusResultLayout(observable, oldValue, newValue));

        // Rows below the query buttons: tables and counts side by side, then the action buttons,
        // then the delivery report message, then the error pane.
        resultLayout.addRow(1, tableContainer, grid);
        resultLayout.addRow(2, tableActionButtons);
        resultLayout.addRow(3, messageDeliveryReport);
        resultLayout.addRow(4, errorPane);

        // The query editor comes first and the result grid below it.
        getChildren().addAll(layout, new VBox(resultLayout));
    }

    /**
     * Built once. It holds two nodes that are never shown together, because both are driven by the
     * same counters. With total 10 and progress 4, only the loading mask shows, as "message:
     * 4/10". With progress 10, only the completed label shows, as "message (10/10)". With total 0,
     * both are hidden.
     */
    private VBox getTaskProgressBox() {
        if (taskProgressBox == null) {
            Label exportCompleted = new Label();
            exportCompleted.getStyleClass().add("maskMessage");
            // Binding managed to visible makes a hidden label take no layout space, so the two
            // nodes can sit in the same spot.
            exportCompleted.managedProperty().bind(exportCompleted.visibleProperty());
            // The initializer block of the anonymous binding registers its dependencies, so the
            // text is recomputed whenever either counter changes.
            exportCompleted.textProperty().bind(new StringBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected String computeValue() {
                    String message = I18NUtility.getMessageForLanguage("Statistics.export.completed", getUserLanguage());
                    return "%s (%s/%s)".formatted(message, taskProgress.get(), taskProgressTotal.get());
                }
            });
            exportCompleted.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected boolean computeValue() {
                    // The task counts as completed only after a non-zero total has been reached;
                    // the 0/0 state after clearForm shows nothing.
                    return taskProgressTotal.get() != 0 && taskProgressTotal.get() == taskProgress.get();
                }
            });

            LoadingMask exportLoading = new LoadingMask();
            exportLoading.managedProperty().bind(exportLoading.visibleProperty());
            exportLoading.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected boolean computeValue() {
                    // The != test keeps the mask hidden exactly when the completed label is shown.
                    return taskProgressTotal.get() != 0 && taskProgressTotal.get() != taskProgress.get();
                }
            });
            exportLoading.maskMessageProperty().bind(new StringBinding() {
                {
                    // The label key is observed as well, so changing the key relabels the mask
                    // even when the counts stay the same.
                    bind(taskProgressLabelKey);
                    bind(taskProgress);
                    bind(taskProgressTotal);
                }

                @Override
                protected String computeValue() {
                    String message = I18NUtility.getMessageForLanguage(taskProgressLabelKey.get(), getUserLanguage());
                    return "%s: %s/%s".formatted(message, taskProgress.get(), taskProgressTotal.get());
                }
            });
            taskProgressBox = new VBox();
            taskProgressBox.getChildren().add(exportCompleted);
            taskProgressBox.getChildren().add(exportLoading);
        }
        return taskProgressBox;
    }

    /**
     * Created on first use by the preview engine, with this pane as its listener. The view starts
     * fully transparent and turns opaque only after the main frame has finished loading, so a
     * half-rendered page is never shown. Load events from subframes are ignored.
     */
    private BrowserView getBrowserView() {
        if (browserView == null) {
            browserView = previewBrowserEngine.getBrowserView(this);
            browserView.setMinHeight(FXConstants.PIXELS_200);
            browserView.setOpacity(0);
            // The local copy keeps the listener pointed at this particular view, even after
            // close() sets the field to null and a new view is created later.
            BrowserView view = browserView;
            view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                if (event.frame().isMain()) {
                    // The opacity change is posted to the JavaFX application thread, where
                    // scene-graph changes must be made.
                    Platform.runLater(() -> view.setOpacity(1));
                }
            });
        }
        return browserView;
    }

    /**
     * Requires a non-null model. Any type other than barometer or internal, and any query that
     * already has external blocks, gets editable query blocks. Everything else gets a read-only
     * description. The cast further down assumes queryBox holds only QueryBlocks, so the box must
     * be empty beforehand, as clearForm leaves it.
     */
    private void buildQueryGroup() {
        if ((!QueryType.BAROMETER.equals(model.getType()) && !QueryType.INTERNAL.equals(model.getType()))
                || !CollectionUtils.isEmpty(model.getExternalQueryBlocks())) {

            if (CollectionUtils.isNotEmpty(model.getExternalQueryBlocks())) {

                // A single block keeps its default buttons. With several blocks, each block gets a
                // delete button, and only the last one keeps the add-block button.
                if (model.getExternalQueryBlocks().size() == 1) {
                    final FXExternalQueryBlock externalQueryBlock = model.getExternalQueryBlocks().get(0);
                    final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, model);
                    queryBox.getChildren().add(queryBlock);
                } else {
                    for (final FXExternalQueryBlock externalQueryBlock : model.getExternalQueryBlocks()) {
                        final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, model);
                        queryBlock.showDeleteButton(true);
                        queryBlock.showAddBlockButton(false);
                        queryBox.getChildren().add(queryBlock);
                    }
                    final QueryBlock lastBlock = (QueryBlock) queryBox.getChildren().get(queryBox.getChildren().size() - 1);
                    lastBlock.showAddBlockButton(true);
                }
            } else {
                // A query with no blocks gets one empty block, and that block is also added to the
                // model's list so that edits reach the model; this assumes the list is non-null
                // and mutable.
                final FXExternalQueryBlock externalQueryBlock = new FXExternalQueryBlock();
                final QueryBlock queryBlock = new QueryBlock(externalQueryBlock, queryBox, getModel());
                queryBox.getChildren().add(queryBlock);
                model.getExternalQueryBlocks().add(queryBlock.getExternalQueryBlock());
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder(model.getDescription());

            // Most internal queries add the query date as DDMMYYYY to the description. GMR-patient
            // and SUMEHR-export queries instead get a year picker.
            if (!StatisticsInternalQueries.FIND_GMR_PATIENTS.name().equals(model.getInternalQueryId()) && !StatisticsInternalQueries.FIND_SUMEHRS_EXPORTED.name().equals(model.getInternalQueryId())) {
                stringBuilder.append(" ").append(DateTimeUtils.formatDate(model.getQueryDate(), DateMaskEnum.DDMMYYYY));
            } else {
                // the current year and the five before it, newest first
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                List<Integer> years = IntStream.iterate(currentYear, i -> i - 1)
                        .limit(6)
                        .boxed().collect(Collectors.toList());

                ComboBox<Integer> dropUp = new ComboBox<>();
                dropUp.setItems(FXCollections.observableArrayList(years));
                // The listener is attached before selectFirst, so it already fires for the initial
                // selection of the current year.
                dropUp.valueProperty().addListener((observable, oldYear, newYear) -> updateQueryYear(observable, oldYear, newYear));
                dropUp.getSelectionModel().selectFirst();

                queryBox.getChildren().add(dropUp);
            }

            String description = stringBuilder.toString();
            // HTML descriptions are turned into a URL and loaded in the browser view. Plain text
            // goes into a TextFlow whose maximum width is bound to 69% of the layout width, so it
            // wraps as the pane resizes.
            if (HTMLUtils.isHTML(description)) {
                queryBox.getChildren().add(getBrowserView());
                getBrowserView().getBrowser().navigation().loadUrl(JXBrowserUtility.htmlToUrl(description));
            } else {
                externalQueryText.setText(description);
                TextFlow textFlow = new TextFlow(externalQueryText);
                textFlow.maxWidthProperty().bind(layout.widthProperty().multiply(0.69));
                queryBox.getChildren().add(textFlow);
            }

            // The query label is removed in the read-only branch only. getQueryLabel creates the
            // label if needed, so the remove call is harmless when the label was never added.
            layout.getChildren().remove(getQueryLabel());
        }
    }

    /**
     * Built once. The column takes 9% of the table width, with a 70-pixel minimum, and sorts with
     * MaskedDateComparator instead of the default ordering.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> getPaymentDateColumn() {
        if (this.paymentDateColumn == null) {
            PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> paymentDateColumn = new PercentageTableColumn<>();
            paymentDateColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.payment.date"));
            paymentDateColumn.setCellFactory(column -> createPaymentDateCell(column));
            paymentDateColumn.setCellValueFactory(features -> paymentDateValue(features));
            paymentDateColumn.setPercentWidth(9d);
            paymentDateColumn.setMinWidth(FXConstants.PIXELS_70);
            paymentDateColumn.setComparator(new MaskedDateComparator());
            this.paymentDateColumn = paymentDateColumn;
        }
        return this.paymentDateColumn;
    }

    /**
     * Built once. The column takes 14% of the table width, with an 80-pixel minimum.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, String> getPaymentRefColumn() {
        if (this.paymentRefColumn == null) {
            PercentageTableColumn<FXStatisticsResponseDTO, String> paymentRefColumn = new PercentageTableColumn<>();
            paymentRefColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.payment.reference"));
            paymentRefColumn.setPercentWidth(14d);
            paymentRefColumn.setMinWidth(FXConstants.PIXELS_80);
            paymentRefColumn.setCellValueFactory(features -> paymentReferenceValue(features));
            this.paymentRefColumn = paymentRefColumn;
        }
        return this.paymentRefColumn;
    }


    private Label getQueryLabel() {
        if (queryLabel == null) {
            queryLabel = new Label(I18NUtility.getMessage("Statistics.new.queryText"));
        }
        return queryLabel;
    }

    private void onTitleChange() {
        // Every listener receives the field's current text at the time of the call.
        listeners.forEach(l -> l.onTitleChange(title.getText()));
    }

    /**
     * Walks two levels down, from the blocks to their lines, and clears each line's validation
     * marks. Other node types in queryBox, such as the year picker or the description, are skipped
     * by the instanceof checks.
     */
    private void resetQueryValidation() {
        for (final Node block : queryBox.getChildren()) {
            if (block instanceof QueryBlock queryBlock) {
                for (final Node row : queryBlock.getQueryLinesBox().getChildren()) {
                    if (row instanceof QueryLine queryLine) {
                        queryLine.clearValidations();
                    }
                }
            }
        }
    }

    /**
     * Built once. The box holds a per-payment and a per-patient toggle in the shared group, with
     * per-payment selected at the start. Binding managed to visible removes the box from the
     * layout while it is hidden.
     */
    private HBox getGmrBox() {
        if (gmrBox == null) {
            EventHandler<ActionEvent> perPaymentHandler = event -> showGmrPerPaymentResults(event);
            EventHandler<ActionEvent> perPatientHandler = event -> showGmrPerPatientResults(event);
            gmrBox = new HBox(buildToggleButton(true, I18NUtility.getMessage("statistics.new.perPayment"), perPaymentHandler),
                    buildToggleButton(false, I18NUtility.getMessage("statistics.new.perPatient"), perPatientHandler));
            gmrBox.managedProperty().bind(gmrBox.visibleProperty());
        }
        return gmrBox;
    }

    private ToggleButton buildToggleButton(final boolean selected, final String text, final EventHandler<ActionEvent> eventHandler) {
        ToggleButton toggleButton = new ToggleButton();
        toggleButton.setText(text);
        toggleButton.setSelected(selected);
        toggleButton.getStyleClass().add("query-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setOnAction(eventHandler);
        return toggleButton;
    }

    private void setDirty() {
        // When no model is loaded there is nothing to mark, and the call does nothing.
        FXStatisticsQuery model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Empties the query area and both tables, unticks both select-all boxes, disables the action
     * buttons and blanks the population figures. Setting the progress to 0/0 hides both progress
     * indicators. The model bindings stay in place; unbindProperties undoes those separately.
     */
    private void clearForm() {
        getSelectAllCheckBox().setSelected(false);
        getGmrSelectAllCheckBox().setSelected(false);
        queryBox.getChildren().clear();
        getPatientTable().getItems().clear();
        getGmrPatientsTableView().getItems().clear();
        disableToActionButton();
        patientReturnValue.setText("");
        totalActivePopulationValue.setText("");
        activePopulationValue.setText("");
        totalPopulationValue.setText("");
        percentTotalPopulationValue.setText("");
        gmrCalendarErrorLabel.setVisible(false);
        taskProgressLabelKey.set("Statistics.export.progress");
        taskProgress.set(0);
        taskProgressTotal.set(0);
    }

    /**
     * CSV export needs at least one selected row. The add, invite and health-approach buttons also
     * need a selected QuaroMex row. The add button is skipped for physio tenants, or when
     * getAddButton returns null. Any change in selection also clears a delivery report that is
     * currently shown.
     */
    private void setDisableToActionButton(final boolean patientSelected, final boolean ccPatientSelected) {
        getExportToCSVButton().setDisable(!patientSelected);
        PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            addButton.setDisable(!patientSelected || !ccPatientSelected);
        }
        getSendInviteButton().setDisable(!patientSelected || !ccPatientSelected);
        getExportHealthApproachButton().setDisable(!patientSelected || !ccPatientSelected);

        if (!getMessageDeliveryReport().getText().isEmpty()) {
            clearDeliveryReportMessage();
        }
    }

    /**
     * Disables every action button at once, with the same physio-tenant and null checks on the add
     * button as setDisableToActionButton.
     */
    private void disableToActionButton() {
        getExportToCSVButton().setDisable(true);
        PrintControl<StatisticsPreferenceType> addButton = getAddButton();
        if (!context.isPhysioTenant() && addButton != null) {
            addButton.setDisable(true);
        }
        getSendInviteButton().setDisable(true);
        getExportHealthApproachButton().setDisable(true);
    }

    /**
     * The title is bound in both directions to the model. The save button's disabled state comes
     * from the model's dirty flag and type: it is disabled only for an internal or barometer query
     * that is not dirty.
     */
    private void bindProperties(final FXStatisticsQuery model) {
        title.textProperty().bindBidirectional(model.titleProperty());
        getSaveButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(model.dirtyProperty());
            }

            @Override
            protected boolean computeValue() {
                return !model.getDirty()
                        && (QueryType.INTERNAL == model.getType() || QueryType.BAROMETER == model.getType());
            }
        });
    }

    /**
     * Must receive the same model that was passed to bindProperties. Clearing the title after the
     * unbind leaves the old model's title unchanged. Each tracked row is unbound from its
     * checkbox, and then the map is cleared so no binding is undone twice.
     */
    private void unbindProperties(final FXStatisticsQuery model) {
        title.textProperty().unbindBidirectional(model.titleProperty());
        title.setText("");
        propertiesToUnbind.forEach((patient, checkBox) ->
                patient.selectedProperty().unbindBidirectional(SyncProperties.sync(checkBox.selectedProperty())));
        propertiesToUnbind.clear();
        getSaveButton().disableProperty().unbind();
    }

    /**
     * Exact match on the internal query id, unlike isHelenaInvitation below, which compares
     * case-insensitively.
     */
    private boolean isGmrQuery() {
        return model != null && model.getType() == QueryType.INTERNAL && StatisticsInternalQueries.FIND_EGMR_PATIENTS.name().equals(model.getInternalQueryId());
    }

    /**
     * True only for internal queries whose id matches either of two constants, ignoring case.
     */
    private boolean isHelenaInvitation() {
        return model != null && model.getType() == QueryType.INTERNAL
                && (StringUtils.equalsIgnoreCase(StatisticsInternalQueries.FIND_PATIENTS_WITH_DOCUMENTS_ON_HELENA.name(), model.getInternalQueryId()) ||
                StringUtils.equalsIgnoreCase(StatisticsInternalQueries.FIND_PATIENTS_WITHOUT_DOCUMENTS_ON_HELENA.name(), model.getInternalQueryId()));
    }

    /**
     * The select-all box is ticked only when the table is non-empty and every row is selected. For
     * example, with three rows and two selected, the box is unticked but the actions are enabled.
     * On the GMR table, the stricter actions also need a selected QuaroMex row; on any other
     * table that condition is passed as true.
     */
    private void performCheckForAllSelections(final TableView<FXStatisticsResponseDTO> tableView, final CheckBox selectAllCB) {
        final boolean unSelectedFlag = tableView.getItems().stream()
                .anyMatch(patient -> !patient.getSelected());
        selectAllCB.setSelected(!unSelectedFlag && CollectionUtils.isNotEmpty(tableView.getItems()));

        final boolean selectedFlag = tableView.getItems().stream()
                .anyMatch(patient -> patient.getSelected());

        if (getGmrPatientsTableView() == tableView) {
            final boolean ccPatientSelected = tableView.getItems().stream()
                    .anyMatch(patient -> patient.getQuaromex() && patient.getSelected());
            setDisableToActionButton(selectedFlag, ccPatientSelected);
        } else {
            setDisableToActionButton(selectedFlag, true);
        }
    }

    private void setCurrentCodeSearchTextBox(final CodeSearchTextBox<ICPC2Code> codeSearchTextBox) {
        this.currentSelectedCodeSearchTextBox = codeSearchTextBox;
    }

    /**
     * Does nothing while the dropup is hidden. A null or empty code list shows the given
     * no-results message; otherwise the codes become the dropup's data.
     */
    private void setICPC2Data(final Dropup<ICPC2Code> dropUp, final List<ICPC2Code> icpc2Codes, final String emptyMessage) {
        if (dropUp.isVisible()) {
            final ObservableList<ICPC2Code> data = FXCollections.observableArrayList(icpc2Codes);
            if (CollectionUtils.isEmpty(icpc2Codes)) {
                dropUp.setNoResultsAvailable(true);
                dropUp.setNoResultsAvailableText(emptyMessage);
            } else {
                dropUp.setNoResultsAvailable(false);
                dropUp.setData(data);
            }
        }
    }

    /**
     * Releases the browser view: the engine content is cleared, the view is removed from the query
     * box and its browser is closed. The field is set to null so the next getBrowserView call
     * creates a new view.
     */
    private void close() {
        if (browserView != null) {
            previewBrowserEngine.clearContent();
            queryBox.getChildren().remove(browserView);
            browserView.getBrowser().close();
            browserView = null;
        }
    }

    private Label getMessageDeliveryReport() {
        return messageDeliveryReport;
    }

    /**
     * The vertical layout has 10-pixel spacing and 25-pixel top padding only.
     */
    private VBox buildLayout() {
        final VBox layout = new VBox(FXConstants.PIXELS_10);
        layout.setPadding(new Insets(FXConstants.PIXELS_25, 0, 0, 0));
        return layout;
    }

    private TextField buildTitle() {
        TextField title = new TextField();
        title.setPromptText(I18NUtility.getMessage("Statistics.new.title.Emptyfill"));
        title.setMinHeight(FXConstants.PIXELS_30);
        return title;
    }

    private VBox buildQueryBox() {
        return new VBox(FXConstants.PIXELS_10);
    }

    /**
     * The label starts hidden and wraps its text, so a long validation message grows in height
     * instead of widening the layout.
     */
    private Label buildGmrCalendarErrorLabel() {
        Label gmrCalendarErrorLabel = new Label(I18NUtility.getMessage("validation.error.date.valid"));
        gmrCalendarErrorLabel.getStyleClass().add("error-label-without-icon");
        gmrCalendarErrorLabel.setWrapText(true);
        gmrCalendarErrorLabel.setVisible(false);
        return gmrCalendarErrorLabel;
    }

    /**
     * A minimum width of PIXELS_20 keeps the label from being squeezed to nothing when its row
     * runs short of space.
     */
    private Label buildLabelWithDefaultMinWidth(){
        Label label = new Label();
        label.setMinWidth(FXConstants.PIXELS_20);
        return label;
    }

    /**
     * The not-null message appears only as a tooltip; the label itself carries just the
     * error-label style and starts hidden.
     */
    private Label buildTitleErrorLabel() {
        Label titleErrorLabel = new Label();
        titleErrorLabel.getStyleClass().add("error-label");
        titleErrorLabel.setTooltip(new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
        titleErrorLabel.setVisible(false);
        return titleErrorLabel;
    }

    private Text buildExternalQueryText() {
        Text externalQueryText = new Text();
        externalQueryText.setTextAlignment(TextAlignment.LEFT);
        externalQueryText.getStyleClass().add("text");
        return externalQueryText;
    }

    /**
     * fitToWidth makes the content follow the viewport width, so long error content scrolls
     * vertically rather than sideways.
     */
    private ScrollPane buildErrorPane(){
        ScrollPane errorPane = new ScrollPane();
        errorPane.getStyleClass().add("scroll-pane-transparentbg");
        errorPane.setFitToWidth(true);
        return errorPane;
    }

    // Physiotherapist elements only offer care team members with a physiotherapist NIHII number
    private ObservableList<FXPerson> filter(final ObservableList<FXPerson> careTeamPersons, final Element element) {
        // Persons with an empty NIHII are dropped before isPhysioTherapist is called on the
        // number. The result is a new list, so later changes to careTeamPersons do not reach it.
        // For any other element the same list instance is returned and stays live.
        if (element == Element.PHYSIOTHERAPIST) {
            return FXCollections.observableList(careTeamPersons.stream()
                    .filter(person -> StringUtils.isNotEmpty(person.getNihii()))
                    .filter(person -> NihiiUtility.isPhysioTherapist(person.getNihii()))
                    .collect(Collectors.toList()));
        }
        return careTeamPersons;
    }

    /**
     * removeAll does nothing when the payment columns are already absent, so repeated clicks are
     * harmless. The items are replaced rather than merged, the select-all box is recomputed for
     * the new rows, and listeners are told that the per-patient view is active.
     */
    private void showGmrPerPatientResults(ActionEvent actionEvent) {
        getGmrPatientsTableView().getColumns().removeAll(List.of(getPaymentDateColumn(), getPaymentRefColumn()));
        getGmrPatientsTableView().getItems().clear();
        getGmrPatientsTableView().getItems().addAll(gmrResultsPerPatient);
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());

        listeners.forEach(l -> l.setGmrPerPatientQuery(true));
    }

    private void showGmrPerPaymentResults(ActionEvent actionEvent){
        // The contains checks stop repeated clicks from adding duplicate columns. Indexes 7 and 8
        // require the table to hold at least seven other columns, otherwise the insert throws. The
        // date column goes in first so that the reference column lands directly after it.
        if (!getGmrPatientsTableView().getColumns().contains(getPaymentDateColumn())) {
            getGmrPatientsTableView().getColumns().add(7,getPaymentDateColumn());
        }
        if (!getGmrPatientsTableView().getColumns().contains(getPaymentRefColumn())) {
            getGmrPatientsTableView().getColumns().add(8, getPaymentRefColumn());
        }

        // The cached per-payment rows replace the current items, the select-all state is
        // recomputed, and listeners are told that the per-payment view is active.
        getGmrPatientsTableView().getItems().clear();
        getGmrPatientsTableView().getItems().addAll(gmrResultsPerPayment);
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());

        listeners.forEach(l -> l.setGmrPerPatientQuery(false));
    }

    /**
     * Raw-typed cell value factory: the row is cast to FXStatisticsResponseDTO, so a table holding
     * another row type throws ClassCastException here.
     */
    private static ObservableValue paymentReferenceValue(TableColumn.CellDataFeatures w) {
        return SyncProperties.sync(((FXStatisticsResponseDTO) w.getValue()).paymentReferenceProperty());
    }

    /**
     * The payment date is wrapped in a MaskedDateBinding with a fixed DDMMYYYY mask, so this
     * column always shows that format whatever the user's setting.
     */
    private static ObservableValue paymentDateValue(TableColumn.CellDataFeatures w) {
        return new MaskedDateBinding(SyncProperties.sync(((FXStatisticsResponseDTO) w.getValue()).paymentDateProperty()),
                new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY));
    }

    /**
     * The column argument is ignored; it exists only so the method matches the shape of a
     * cell-factory callback.
     */
    private static TableCell createPaymentDateCell(TableColumn column) {
        return QuaroMexCellFactories.createMaskedDateCell();
    }

    /**
     * Calendar.getInstance starts from the current moment and only the year is replaced, so the
     * current month, day and time of day carry over into the query date. A null newYear would
     * throw while unboxing.
     */
    private void updateQueryYear(ObservableValue observable, Integer oldYear, Integer newYear) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, newYear);
        model.setQueryDate(cal.getTime());
    }

    /**
     * Both values are ignored, so any change to the observed property makes the result layout
     * focus traversable, and nothing here turns that off again.
     */
    private void focusResultLayout(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        resultLayout.setFocusTraversable(true);
    }

    private void onTabShiftKey(KeyEvent key) {
        if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
            // runLater defers the focus request until after the key event's default traversal has
            // run, so the chosen button keeps focus. Save is preferred, and cancel is used when
            // save is disabled.
            Platform.runLater(() -> {
                if (getSaveButton().isDisable()) {
                    getCancelButton().requestFocus();
                } else {
                    getSaveButton().requestFocus();
                }
            });
        }
    }

    /**
     * onTitleChange runs for every query type, but only external queries are marked dirty by a
     * title edit.
     */
    private void onTitleEdited(ObservableValue observable, String oldValue, String newValue) {
        onTitleChange();
        if (QueryType.EXTERNAL == model.getType()) {
            setDirty();
        }
    }

    private void exportHealthApproach(ActionEvent event) {
        listeners.forEach(StatisticsDetailsPaneListener::onExportHealthApproach);
    }

    /**
     * The selected preference is cast to StatisticsPreferenceType, and getSelectedPatientIDs is
     * evaluated again for each listener.
     */
    private void addStatistics(PrintControl addButton, ActionEvent actionEvent) {
        listeners.forEach(l -> l.onStatisticsAdd((StatisticsPreferenceType) addButton.getSelectedValue(), getSelectedPatientIDs()));
    }

    private void onCancelFocusChange(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // When cancel loses focus while save is disabled, focus wraps back to the title.
        // isDisabled also counts a disabled parent, unlike isDisable.
        if (!newValue && getSaveButton().isDisabled()) {
            title.requestFocus();
        }
    }

    /**
     * Every row takes the checkbox state, then the select-all box is recomputed from the rows.
     */
    private void selectAllGmrPatients(CheckBox gmrSelectAllCheckBox, ActionEvent actionEvent) {
        getGmrPatientsTableView().getItems().forEach(patient -> patient.setSelected(gmrSelectAllCheckBox.isSelected()));
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());
    }

    private void selectAllPatients(CheckBox selectAllCheckBox, ActionEvent actionEvent) {
        getPatientTable().getItems().forEach(item -> item.setSelected(selectAllCheckBox.isSelected()));
        performCheckForAllSelections(getPatientTable(), getSelectAllCheckBox());
    }

    /**
     * Assumes the clicked button's parent is a VBox whose first child is a LineConditionBox and
     * whose last child is the button. The condition is added to the model line and to the
     * QueryLine's set before it is shown.
     */
    private void addCondition(QueryLine queryLine, ActionEvent actionEvent) {
        Button eventButton = (Button) actionEvent.getSource();

        VBox vbox = (VBox) eventButton.getParent();

        FXExternalLineCondition externalLineCondition = new FXExternalLineCondition();

        queryLine.getExternalQueryLine().getExternalLineConditions().add(externalLineCondition);
        LineConditionBox lineConditionBox = new LineConditionBox(externalLineCondition, queryLine);
        queryLine.getLineConditionBoxes().add(lineConditionBox);
        // the new condition goes just above the last child of the layout
        vbox.getChildren().add(vbox.getChildren().size() - 1, lineConditionBox);

        ((LineConditionBox) vbox.getChildren().get(0)).showDeleteConditionButton(true);
    }

    private void search(ActionEvent event) {
        // Nothing happens when validation fails. Otherwise the progress indicator is shown and the
        // old delivery message cleared before listeners start the search.
        if(searchQueryValidate()){
            searchQueryProgressIndicator.setVisible(true);
            clearDeliveryReportMessage();
            listeners.forEach(StatisticsDetailsPaneListener::onStatisticsSearch);
        }
    }

    private void onGmrSelectionChanged(ActionEvent actionEvent){
        performCheckForAllSelections(getGmrPatientsTableView(), getGmrSelectAllCheckBox());
    }

    private void onPatientSelectionChanged(ActionEvent actionEvent) {
        performCheckForAllSelections(getPatientTable(), getSelectAllCheckBox());
    }

    /**
     * One row of a query block, tied to one FXExternalQueryLine model; lineConditionBoxes is the
     * set that validation walks to show or hide every condition's error label.
     */
    private class QueryLine extends GridPane {
        private final QueryBlock queryBlock;
        private final FXExternalQueryLine externalQueryLine;
        private ComboBox<Element> elementComboBox;
        private ComboBox<Domain> domainCombobox;
        private final Set<LineConditionBox> lineConditionBoxes = new HashSet<>();
        private VBox lineConditionLayout;
        private Button deleteButton;
        private Button addNewLineButton;

        /**
         * The constructor builds the layout but does not call bind, so the combo boxes are not
         * linked to the model until bind is called.
         */
        public QueryLine(final FXExternalQueryLine externalQueryLine, final QueryBlock queryBlock) {
            this.externalQueryLine = externalQueryLine;
            this.queryBlock = queryBlock;
            configure();
            buildQueryLineLayout();

        }

        /**
         * With bindBidirectional, each combo box first takes the model's current value, and from
         * then on changes flow both ways.
         */
        public void bind() {
            domainCombobox.valueProperty().bindBidirectional(externalQueryLine.domainProperty());
            elementComboBox.valueProperty().bindBidirectional(externalQueryLine.elementProperty());
        }

        /**
         * Unbinding before the line is discarded stops the model properties from keeping the combo
         * boxes alive and writing into them.
         */
        public void unBind() {
            elementComboBox.valueProperty().unbindBidirectional(externalQueryLine.elementProperty());
            domainCombobox.valueProperty().unbindBidirectional(externalQueryLine.domainProperty());
        }

		/**
		 * Created lazily so the layout code and the listeners share one VBox; both branches of
		 * buildQueryLineLayout call this before addRow reads the lineConditionLayout field
		 * directly, which is why that field is never null there.
		 */
		public VBox getLineConditionVBox() {
			if (lineConditionLayout == null) {
				lineConditionLayout = new VBox(FXConstants.PIXELS_10);
			}
			return lineConditionLayout;
		}

		/**
		 * The combo starts disabled and only updateElementComboBox enables it, so an element can
		 * never be chosen before a domain.
		 */
		public ComboBox<Element> getElementComboBox() {
			if (this.elementComboBox == null) {
				ComboBox<Element> elementComboBox = new ComboBox<>();
				elementComboBox.setPrefWidth(FXConstants.PIXELS_200);
				elementComboBox.setMaxWidth(FXConstants.PIXELS_200);
				elementComboBox.setPromptText(I18NUtility.getMessage("Statistics.new.element.Emptyfill"));
				elementComboBox.setDisable(true);
				elementComboBox.setMinHeight(FXConstants.PIXELS_22);
				elementComboBox.setMaxHeight(FXConstants.PIXELS_22);
				// The label is resolved at render time from the current domain plus the element,
				// using the OKIDO combination text when that pair maps to one and the element's
				// own message otherwise.
				elementComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Element>() {
					@Override
					public String toString(final Element element) {
						OKIDOCombinationType okidoCombinationType = OKIDORuleUtils.toOKIDOCombinationType(getDomainComboBox().getValue(), element);
						return okidoCombinationType != null
							?
							I18NUtility.getMessage(okidoCombinationType)
							:
							I18NUtility.getMessage(element)
							;
					}

					@Override
					public Element fromString(final String paramString) {
						// Expects an enum constant name; any other non-null string makes
						// Element.valueOf throw IllegalArgumentException.
						return null != paramString ? Element.valueOf(paramString) : null;
					}
				}));
				// Only a real selection marks the query dirty, but the error style is dropped even
				// when the selection is cleared.
				elementComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
					if (newValue != null) {
						setDirty();
					}
					getElementComboBox().getStyleClass().remove("combo-box-error");
				});
				this.elementComboBox = elementComboBox;
			}
			return this.elementComboBox;
		}

		public FXExternalQueryLine getExternalQueryLine() {
			return externalQueryLine;
		}

		/**
		 * Clears old errors first, then reports only the first missing combo, domain before
		 * element, so at most one combo is flagged per call.
		 */
		public boolean validate() {
			clearValidations();
			if (getDomainComboBox().getValue() == null) {
				setComboError(getDomainComboBox(), new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
				return false;
			}
			if (getElementComboBox().getValue() == null) {
				setComboError(getElementComboBox(), new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
				return false;
			}
			return true;
		}

		public Set<LineConditionBox> getLineConditionBoxes() {
			return lineConditionBoxes;
		}

		public void showDeleteButton(final boolean showDeleteButton) {
			getDeleteButton().setVisible(showDeleteButton);
		}

		public void showAddLineButton(final boolean show) {
			getAddLineButton().setVisible(show);
		}

		/**
		 * One top-aligned row whose four columns take 15, 15, 50 and 20 percent, matching the
		 * order domain, element, conditions, buttons used by addRow.
		 */
		private void configure() {
			RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setValignment(VPos.TOP);

			ColumnConstraints columnConstraints1 = new ColumnConstraints();
			columnConstraints1.setPercentWidth(15);
			columnConstraints1.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints2 = new ColumnConstraints();
			columnConstraints2.setPercentWidth(15);
			columnConstraints2.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints3 = new ColumnConstraints();
			columnConstraints3.setPercentWidth(50);
			columnConstraints3.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints4 = new ColumnConstraints();
			columnConstraints4.setPercentWidth(20);
			columnConstraints4.setHalignment(HPos.LEFT);

			setHgap(FXConstants.PIXELS_15);
			setVgap(FXConstants.PIXELS_10);

			getRowConstraints().add(rowConstraints);

			getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3, columnConstraints4);

		}

		/**
		 * Builds the condition column from the model in one of three ways: a single stored
		 * condition gets no delete button so the last condition can't be removed, several stored
		 * conditions are each deletable, and an empty list gets a new blank condition that is
		 * added to the model too, keeping model and view aligned.
		 */
		private void buildQueryLineLayout() {
			final ComboBox<Element> elementComboBox = getElementComboBox();
			final ComboBox<Domain> domain = getDomainComboBox();

			bind();
			if (CollectionUtils.isNotEmpty(externalQueryLine.getExternalLineConditions())) {
				if (externalQueryLine.getExternalLineConditions().size() == 1) {
					final FXExternalLineCondition lineConditionModel= externalQueryLine.getExternalLineConditions().get(0);
					final LineConditionBox lineConditionBox = new LineConditionBox(lineConditionModel, this);
					lineConditionBox.showDeleteConditionButton(false);
					getLineConditionBoxes().add(lineConditionBox);
					getLineConditionVBox().getChildren().addAll(lineConditionBox);
				} else {
					for (final FXExternalLineCondition lineConditionModel : externalQueryLine.getExternalLineConditions()) {
						LineConditionBox lineConditionBox = new LineConditionBox(lineConditionModel, this);
						lineConditionBox.showDeleteConditionButton(true);
						getLineConditionBoxes().add(lineConditionBox);
						getLineConditionVBox().getChildren().addAll(lineConditionBox);
					}
				}
				// The add-condition button is always appended after the condition boxes so it
				// stays the last child of the column.
				final Button button = buildAddConditionButton(this);
				getLineConditionVBox().getChildren().addAll(button);
			} else {
				FXExternalLineCondition model = new FXExternalLineCondition();
				externalQueryLine.getExternalLineConditions().add(model);
				LineConditionBox lineConditionBox = new LineConditionBox(model, this);
				lineConditionBox.showDeleteConditionButton(false);
				getLineConditionBoxes().add(lineConditionBox);
				Button button = buildAddConditionButton(this);
				getLineConditionVBox().getChildren().addAll(lineConditionBox, button);
			}

			final QueryLine queryLine = this;
			// Any element change, including to null, wipes the shown boxes and the model's
			// conditions, so entered condition values are lost.
			elementComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
				getLineConditionVBox().getChildren().clear();
				getLineConditionBoxes().forEach(LineConditionBox::unBind);
				getLineConditionBoxes().clear();
				externalQueryLine.getExternalLineConditions().clear();
				if (newValue != null) {
					FXExternalLineCondition model = new FXExternalLineCondition();
					// For a non-null element one fresh condition is created with its operator
					// combo enabled and filled for this domain and element.
					LineConditionBox lineConditionBox = new LineConditionBox(model, queryLine);
					lineConditionBox.showDeleteConditionButton(false);
					getLineConditionBoxes().add(lineConditionBox);
					externalQueryLine.getExternalLineConditions().add(model);
					// do we have only one query operator?
					final ComboBox<QueryOperator> operatorCombobox = lineConditionBox.getOperatorComboBox();
					operatorCombobox.setDisable(false);
					final Element element = elementComboBox.getSelectionModel().getSelectedItem();
					ObservableList<QueryOperator> operators = getQueryOperators(element);
					operatorCombobox.setItems(operators);
					// With a single allowed operator it is preselected; for example
					// ENROLLMENT_STATUS with SUBSCRIBED_AT yields only EQUALS, which is chosen at
					// once.
					if (operators.size() == 1) {
						operatorCombobox.getSelectionModel().selectFirst();

					}
					getLineConditionVBox().getChildren().addAll(lineConditionBox, buildAddConditionButton(queryLine));
				}
			});

			final HBox hBox = new HBox(getDeleteButton(), getAddLineButton());
			hBox.setAlignment(Pos.CENTER_LEFT);
			hBox.setSpacing(FXConstants.PIXELS_10);
			// The cell order here must match the four column constraints set in configure.
			this.addRow(0, domain, elementComboBox, lineConditionLayout, hBox);

		}

		/**
		 * Needs a selected domain, since its value is compared with equals; the element must be
		 * non-null for the getType calls, which holds because the caller only invokes this for a
		 * non-null selection. OKIDO domains drop both not-equal and is-empty operators,
		 * ENROLLMENT_STATUS with SUBSCRIBED_AT allows only EQUALS, and all other pairs drop only
		 * not-equal; the result is sorted with EnumComparator.
		 */
		private ObservableList<QueryOperator> getQueryOperators(final Element element) {
			ObservableList<QueryOperator> operators;
			if (Domain.isOKIDODomain(getDomainComboBox().getValue())) {
				operators =
					FXCollections.observableArrayList(QueryOperator.getOperatorsWithoutNotEqualAndIsEmpty(element.getType()));
			} else if (getDomainComboBox().getValue().equals(Domain.ENROLLMENT_STATUS) && getElementComboBox().getValue().equals(Element.SUBSCRIBED_AT)) {
				operators = FXCollections.observableArrayList(QueryOperator.EQUALS);
			} else {
				operators = FXCollections.observableArrayList(QueryOperator.getOperatorsWithoutNotEqual(element.getType()));
			}
			operators.sort(EnumComparator.getInstance());
			return operators;
		}

		private ComboBox<Domain> getDomainComboBox() {

			if (this.domainCombobox == null) {
				ComboBox<Domain> domainCombobox = new ComboBox<>();

				domainCombobox.setPrefWidth(FXConstants.PIXELS_200);
				domainCombobox.setMaxWidth(FXConstants.PIXELS_200);
				domainCombobox.setPromptText(I18NUtility.getMessage("Statistics.new.Domain.Emptyfill"));
				domainCombobox.setMinHeight(FXConstants.PIXELS_22);
				domainCombobox.setMaxHeight(FXConstants.PIXELS_22);

				final StringConverter<Domain> converter = new StringConverter<Domain>() {
					@Override
					public String toString(final Domain domain) {
						return I18NUtility.getMessage(domain);
					}

					@Override
					public Domain fromString(final String paramString) {
						return paramString != null ? Domain.valueOf(paramString) : null;
					}
				};
				domainCombobox.setConverter(new NullSafeStringConverter<>(converter));
				// Clearing errors comes first so a new domain never keeps the old red style, and
				// only a non-null domain refreshes the element list.
				domainCombobox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
					clearValidations();
					if (newValue != null) {
						setDirty();
						updateElementComboBox(newValue);
					}
				});

				this.domainCombobox = domainCombobox;
				List<Domain> domains;
				if (context.isMedicalHouse()) {
					domains = Domain.getMedicalHouseValues();
				} else if (context.isPhysioTenant()) {
					domains = Domain.getPhysioValues();
				} else {
					domains = Domain.getGPValues();
				}

				// PRIMARY strength makes the collator ignore case and accent differences, so
				// domains sort alphabetically by their localized labels as the user reads them.
				Collator instance = Collator.getInstance();
				instance.setStrength(Collator.PRIMARY);
				domains.sort(((a, b) -> instance.compare(converter.toString(a).toLowerCase(),
					converter.toString(b).toLowerCase())));
				this.domainCombobox.setItems(FXCollections.observableArrayList(domains));
			}
			return this.domainCombobox;
		}

		/**
		 * Runs on a later FX pulse, so the element items change after the domain selection event
		 * has finished.
		 */
		private void updateElementComboBox(final Domain domain) {
			Platform.runLater(() -> {
				List<Element> elements = domain.getElements();
				elements.sort(EnumComparator.getInstance());
				final ComboBox<Element> elementComboBox = getElementComboBox();
				elementComboBox.setDisable(false);
				elementComboBox.setItems(FXCollections.observableArrayList(elements));
				Element currentElement = externalQueryLine.getElement();
				// When the model's stored element is not offered by the new domain, the first
				// element is selected, which fires the element listener and replaces all
				// conditions; a null stored element leaves the combo without a selection.
				if (currentElement != null && !elements.contains(currentElement)) {
					elementComboBox.getSelectionModel().select(0);
				}
			});
		}

		private void clearValidations()  {
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setVisible(false));
			getElementComboBox().getStyleClass().remove("combo-box-error");
			getDomainComboBox().getStyleClass().remove("combo-box-error");
		}

		/**
		 * Only the given combo gets the error style, yet the tooltip and the visible error label
		 * go to every condition box of the line.
		 */
		private <T> void setComboError(final ComboBox<T> comboBox, final Tooltip tooltip) {
			comboBox.getStyleClass().add("combo-box-error");
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setTooltip(tooltip));
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setVisible(true));
		}

		private Button getDeleteButton() {
			if (this.deleteButton == null) {
				final Button deleteButton = new Button();
				deleteButton.setPrefHeight(FXConstants.PIXELS_30);
				deleteButton.setMaxHeight(FXConstants.PIXELS_20);
				// A line is removed from the model and the view only while the block has two or
				// more lines, so the block always keeps at least one. Then the last remaining line
				// gets the add button and keeps a delete button only if more than one line is
				// left. Example: deleting the middle one of three lines leaves two, and the last
				// shows both buttons; deleting one of two leaves a single line with add but no
				// delete.
				deleteButton.setOnAction((event -> {
					if (queryBlock.getQueryLinesBox().getChildren().size() >= 2) {
						FXExternalQueryLine externalQueryLine = getExternalQueryLine();
						unBind();
						queryBlock.getExternalQueryBlock().getExternalQueryLines().remove(externalQueryLine);
						queryBlock.getQueryLinesBox().getChildren().remove(this);
					}
					// the last remaining line gets the plus button back
					final QueryLine lastQueryLine = (QueryLine) queryBlock.getQueryLinesBox().getChildren().get(queryBlock.getQueryLinesBox().getChildren().size() - 1);
					lastQueryLine.showAddLineButton(true);
					lastQueryLine.showDeleteButton(queryBlock.getQueryLinesBox().getChildren().size() > 1);
				}));
				deleteButton.getStyleClass().addAll("transparent-button", "delete-button");
				deleteButton.setVisible(false);
				deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deleteline.mouseover")));
				// Binding managed to visible lets a hidden button free its space in the HBox.
				deleteButton.managedProperty().bind(deleteButton.visibleProperty());
				this.deleteButton = deleteButton;
			}
			return this.deleteButton;
		}

		private Button getAddLineButton() {
			if (this.addNewLineButton == null) {
				final Button addNewLineButton = new Button(I18NUtility.getMessage("Statistics.new.AddLine"));
				final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.AddLine.mouseover"));
				tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_BOTTOM_LEFT);
				addNewLineButton.setTooltip(tooltip);
				addNewLineButton.setPrefHeight(FXConstants.PIXELS_30);
				addNewLineButton.setMaxHeight(FXConstants.PIXELS_20);
				addNewLineButton.getStyleClass().add("transparent-button");
				addNewLineButton.setGraphic(FXTools.buildAddGraphic());
				// Appends a new model line and a matching QueryLine to the block, then hides this
				// line's add button and shows its delete button, so only the last line ever offers
				// add-line.
				addNewLineButton.setOnAction((event -> {
					final FXExternalQueryLine externalQueryLineModel = new FXExternalQueryLine();
					queryBlock.getExternalQueryBlock().getExternalQueryLines().add(externalQueryLineModel);
					final QueryLine queryLine = new QueryLine(externalQueryLineModel, queryBlock);
					queryLine.showDeleteButton(true);
					queryLine.showAddLineButton(true);
					queryBlock.getQueryLinesBox().getChildren().add(queryLine);
					showAddLineButton(false);
					showDeleteButton(true);
				}));
				addNewLineButton.managedProperty().bind(addNewLineButton.visibleProperty());
				this.addNewLineButton = addNewLineButton;
			}
			return this.addNewLineButton;
		}
	}

    /**
     * One include/exclude block of an external query. It shares queryBlockBox with its sibling
     * blocks so it can add new siblings or remove itself.
     */
    private class QueryBlock extends VBox {

        private final FXExternalQueryBlock externalQueryBlock;
        /**
         * The include and exclude buttons share this group, so selecting one deselects the other.
         */
        private final ToggleGroup toggleGroup = new StickyToggleGroup();
        private final FXStatisticsQuery query;

        private VBox queryLinesBox;
        private final VBox queryBlockBox;
        private ToggleButton includeButton;
        private ToggleButton excludeButton;

        private Button addBlockButton;
        private Button deleteButton;

        private HBox buttonGroup;
        private GridPane gridPane;

        public QueryBlock(final FXExternalQueryBlock externalQueryBlock, final VBox queryBlockBox, final FXStatisticsQuery query) {
            this.externalQueryBlock = externalQueryBlock;
            this.queryBlockBox = queryBlockBox;
            this.query = query;
            buildQueryBlockLayout();
        }

        /**
         * Created lazily, so the padded, styled box is shared by every caller and built only once.
         */
        public VBox getQueryLinesBox() {
            if (queryLinesBox == null) {
                VBox vbox = new VBox();
                vbox.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXConstants.PIXELS_10));
                vbox.getStyleClass().add("query-block");
                queryLinesBox = vbox;
            }
            return queryLinesBox;
        }

        public void showAddBlockButton(final boolean show) {
            getAddBlockButton().setVisible(show);
        }

        public void showDeleteButton(final boolean show) {
            getDeleteButton().setVisible(show);
        }

        public FXExternalQueryBlock getExternalQueryBlock() {
            return externalQueryBlock;
        }

        private void buildQueryBlockLayout() {
            // bindProperties runs first and creates the exclude button through its getter, which
            // seeds the button from the model before binding.
            bindProperties();
            // One line: it gets no delete button, only the add-line button. Several lines: every
            // line can be deleted, and only the last offers add-line. No lines: an empty line is
            // created and stored in the model, so a block always holds at least one line.
            if (CollectionUtils.isNotEmpty(externalQueryBlock.getExternalQueryLines())) {
                if (externalQueryBlock.getExternalQueryLines().size() == 1) {
                    FXExternalQueryLine externalQueryLine = externalQueryBlock.getExternalQueryLines().get(0);
                    QueryLine queryLine = new QueryLine(externalQueryLine, this);
                    queryLine.showDeleteButton(false);
                    queryLine.showAddLineButton(true);
                    getQueryLinesBox().getChildren().add(queryLine);
                } else {
                    for (FXExternalQueryLine externalQueryLine : externalQueryBlock.getExternalQueryLines()) {
                        QueryLine queryLine = new QueryLine(externalQueryLine, this);
                        queryLine.showDeleteButton(true);
                        queryLine.showAddLineButton(false);
                        getQueryLinesBox().getChildren().add(queryLine);
                    }
                    // The cast holds because the loop above added only QueryLine children.
                    QueryLine lastLine = (QueryLine) getQueryLinesBox().getChildren().get(getQueryLinesBox().getChildren().size() - 1);
                    lastLine.showAddLineButton(true);
                }
            } else {
                FXExternalQueryLine externalQueryLine = new FXExternalQueryLine();
                externalQueryBlock.getExternalQueryLines().add(externalQueryLine);
                QueryLine queryLine = new QueryLine(externalQueryLine, this);
                queryLine.showDeleteButton(false);
                queryLine.showAddLineButton(true);
                getQueryLinesBox().getChildren().add(queryLine);
            }

            HBox buttonBox = new HBox(getDeleteButton(), getAddBlockButton());
            buttonBox.setAlignment(Pos.CENTER_LEFT);
            buttonBox.setSpacing(FXConstants.PIXELS_10);
            // Lines and buttons share row 0, taking the 85% and 15% columns of the grid.
            getGridPane().addRow(0, getQueryLinesBox(), buttonBox);

            // Because && binds before ||, the include/exclude toggles appear for external queries,
            // or for internal queries that already hold blocks.
            if (QueryType.EXTERNAL == query.getType() || query.getType() == QueryType.INTERNAL && CollectionUtils.isNotEmpty(query.getExternalQueryBlocks())) {
                getChildren().add(getButtonGroup());
            }
            getChildren().add(getGridPane());
        }

        private Button getAddBlockButton() {
            if (addBlockButton == null) {
                Button addBlockButton = new Button(I18NUtility.getMessage("Statistics.new.AddBlock"));
                Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.AddBlock.mouseover"));
                tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
                addBlockButton.setTooltip(tooltip);
                addBlockButton.setPrefHeight(FXConstants.PIXELS_30);
                addBlockButton.setMaxHeight(FXConstants.PIXELS_20);
                addBlockButton.getStyleClass().add("transparent-button");
                addBlockButton.setGraphic(FXTools.buildAddGraphic());
                // A new empty block is added to the model and appended to the shared box with both
                // buttons shown; this block then hides its add button and shows delete.
                addBlockButton.setOnAction(actionEvent -> {
                    FXExternalQueryBlock externalQueryBlock = new FXExternalQueryBlock();
                    query.getExternalQueryBlocks().add(externalQueryBlock);
                    QueryBlock block = new QueryBlock(externalQueryBlock, queryBlockBox, query);
                    block.showDeleteButton(true);
                    block.showAddBlockButton(true);
                    queryBlockBox.getChildren().add(block);
                    showAddBlockButton(false);
                    showDeleteButton(true);
                });
                // Binding managed to visible means a hidden button also gives up its layout space
                // instead of leaving a gap.
                addBlockButton.managedProperty().bind(addBlockButton.visibleProperty());
                this.addBlockButton = addBlockButton;
            }
            return addBlockButton;
        }

        private void bindProperties() {
            // The model's exclusion takes the exclude button's value; the getter seeded that value
            // from the model, so binding leaves it unchanged.
            getExternalQueryBlock().exclusionProperty().bindBidirectional(getExcludeButton().selectedProperty());
        }

        private void unbindProperties() {
            getExternalQueryBlock().exclusionProperty().unbindBidirectional(getExcludeButton().selectedProperty());
        }

        private Button getDeleteButton() {
            if (deleteButton == null) {
                Button deleteButton = new Button();
                deleteButton.setPrefHeight(FXConstants.PIXELS_30);
                deleteButton.setMaxHeight(FXConstants.PIXELS_20);
                deleteButton.setOnAction(actionEvent -> {
                    // A block is removed only while at least two exist, so the last block cannot
                    // be deleted. Afterwards the last block shows add, and delete only if others
                    // remain. Example: with three blocks, deleting the second leaves two, and the
                    // last shows both buttons. With one block, nothing is removed and its delete
                    // button is hidden.
                    if (queryBlockBox.getChildren().size() >= 2) {
                        unbindProperties();
                        FXExternalQueryBlock externalQueryBlock = getExternalQueryBlock();
                        query.getExternalQueryBlocks().remove(externalQueryBlock);
                        queryBlockBox.getChildren().remove(QueryBlock.this);
                    }
                    QueryBlock lastQueryBlock = (QueryBlock) queryBlockBox.getChildren().get(queryBlockBox.getChildren().size() - 1);
                    lastQueryBlock.showAddBlockButton(true);
                    lastQueryBlock.showDeleteButton(queryBlockBox.getChildren().size() > 1);
                });
                deleteButton.getStyleClass().addAll("transparent-button", "delete-button");
                deleteButton.setVisible(false);
                deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deleteline.mouseover")));
                //managed property binding true whenever visible is true. Otherwise it's false
                deleteButton.managedProperty().bind(deleteButton.visibleProperty());
                this.deleteButton = deleteButton;
            }
            return deleteButton;
        }

        private ToggleButton getIncludeButton() {
            if (includeButton == null) {
                ToggleButton includeButton = new ToggleButton();
                includeButton.setText(I18NUtility.getMessage("Statistics.new.include"));
                // Seeded as the opposite of the exclusion flag, so exactly one toggle starts
                // selected.
                includeButton.setSelected(!getExternalQueryBlock().getExclusion());
                includeButton.getStyleClass().addAll("query-toggle-button", "query-toggle-button-first");
                includeButton.setToggleGroup(toggleGroup);
                this.includeButton = includeButton;
            }
            return includeButton;
        }

        private ToggleButton getExcludeButton() {
            if (excludeButton == null) {
                ToggleButton excludeButton = new ToggleButton();
                excludeButton.setText(I18NUtility.getMessage("Statistics.new.exclude"));
                // Seeded directly from the exclusion flag, which bindProperties then keeps in
                // sync.
                excludeButton.setSelected(getExternalQueryBlock().getExclusion());
                excludeButton.getStyleClass().addAll("query-toggle-button", "query-toggle-button-last");
                excludeButton.setToggleGroup(toggleGroup);
                this.excludeButton = excludeButton;
            }
            return excludeButton;
        }

        private HBox getButtonGroup() {
            if (buttonGroup == null) {
                // Built once from the two toggle buttons; the caller decides whether the group is
                // added to the block at all.
                buttonGroup = new HBox(getIncludeButton(), getExcludeButton());
            }
            return buttonGroup;
        }

        private GridPane getGridPane() {
            if (gridPane == null) {
                // Created lazily; the single row constraint aligns row 0 to the top, so a tall
                // list of lines does not centre the buttons vertically.
                GridPane gridPane = new GridPane();
                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);

                ColumnConstraints columnConstraints1 = new ColumnConstraints();
                columnConstraints1.setPercentWidth(85);
                columnConstraints1.setHalignment(HPos.LEFT);

                ColumnConstraints columnConstraints2 = new ColumnConstraints();
                columnConstraints2.setPercentWidth(15);
                columnConstraints2.setHalignment(HPos.LEFT);

                gridPane.setHgap(FXConstants.PIXELS_10);
                gridPane.setVgap(FXConstants.PIXELS_5);
                gridPane.getRowConstraints().add(rowConstraints);
                gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

                this.gridPane = gridPane;
            }

            return gridPane;
        }
    }

    /**
     * One row of conditions laid out as a grid; as a non-static inner class it reads the outer
     * root, listeners, map and getUserLanguage(). Every editor field starts null and is filled by
     * its getter, so code must call the getter rather than read the field to get a usable control.
     */
    private class LineConditionBox extends GridPane {
        
        /**
         * Holds the value restored into each newly built editor. That value may be a String, a
         * Date or another object, and most cases read it through toString() before converting it.
         */
        private final FXExternalLineCondition lineConditionModel;
        /**
         * The owning query line, read for its element and domain combos; validation always uses
         * whatever element is selected there at the time of the call.
         */
        private final QueryLine queryLine;
        /**
         * These editor fields start null and are filled by their getters on first use. Code that
         * reads a field directly, as validate does for operatorComboBox, relies on the matching
         * getter having already run.
         */
        private ComboBox<QueryOperator> operatorComboBox;
        /**
         * This and the editor fields below stay null until their getter first runs.
         * clearValueFieldValidation checks each one for null, so an editor never shown is skipped.
         */
        private TextField textField;
        private CustomTextField numericField;
        private FXCalendar calendar;
        private ComboBox<StatusType> statusComboBox;
        /**
         * Kept in a field so that unBind can remove exactly the instance bind registered; the work
         * happens in onDomainChanged.
         */
        private final ChangeListener<Domain> domainChangeListener = (obs, oldV, newV) -> onDomainChanged(obs, oldV, newV);
        /**
         * ACTIVE and PASSIVE each get their own agreement label, while NOT_RELEVANT and
         * NOT_PRESENT share one; fromString expects a StatusType constant name and maps null to
         * null.
         */
        private final StringConverter<StatusType> agreementStatusConverter = new NullSafeStringConverter<>(new StringConverter<StatusType>() {
			@Override
			public String toString(final StatusType paramT) {
				String message;
				switch (paramT) {
					case ACTIVE:
						message = I18NUtility.getMessage("physio.agreement.status.active");
						break;
					case PASSIVE:
						message = I18NUtility.getMessage("physio.agreement.status.passive");
						break;
					case NOT_RELEVANT:
					case NOT_PRESENT:
						message = I18NUtility.getMessage("physio.agreement.status.notrelevant");
						break;
					default:
						throw new IncompatibleClassChangeError();
				}
				return message;
			}

			@Override
			public StatusType fromString(final String paramString) {
				if (null != paramString) {
					return StatusType.valueOf(paramString);
				}
				return null;
			}
		});
        
        /**
         * The row's current value. Simple editors are bound to it. BRAND and BCFI_TREE set it
         * directly. Cases that install a change listener leave it unbound, so it changes only
         * through that listener.
         */
        private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>(this, "valueObject");
        /**
         * Built by the field initializer, so it exists before any constructor body runs.
         * setComboError and clearValueFieldValidation toggle its visibility and assume it carries
         * a tooltip.
         */
        private final Label errorLabel = buildErrorLabel();
        private ComboBox<StatusType> medicationStatusComboBox;
        private ComboBox<StatusType> medicationIntoleranceStatusComboBox;

        private ComboBox<PatientStatus> patientStatusComboBox;
        private ComboBox<ContactType> contactTypeCombobox;
        private ComboBox<Gender> genderComboBox;
        private ComboBox<StatusLifecycleType> statusLifecycleCombobox;
        /**
         * onBrandNameChanged dereferences this field, so it has to be assigned before any brand
         * name change fires.
         */
        private Dropup<FXMedicationSearchResult> brandDropup;

        /**
         * Held in one field so the very same instance can be removed and re-added around a brand
         * selection; a fresh lambda would not match in removeListener and the attached one would
         * stay active.
         */
        final ChangeListener<String> brandQuickSearchListener = (observable, oldValue, newValue) -> onBrandNameChanged(
                observable, oldValue, newValue);
        private AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox;
        private AutoFillComboBox<VaccinIndication> indicationComboBox;
        private AutoFillComboBox<ResultCode> parameterComboBox;
        private AutoFillComboBox<VOS> substanceComboBox;
        private AutoFillComboBox<Substance> containedSubstanceComboBox;
        private MedicationSearchBox medicationSearchBox;
        private ComboBox<FXUser> authorComboBox;
        private ComboBox<StatusType> healthApproachStatusComboBox;
        private ComboBox<DocumentType> exportTypeComboBox;
        private ComboBox<ResultUnit> resultUnitComboBox;
        private ComboBox<Integer> yearComboBox;
        private AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox;
        private AutoFillComboBox<ResultCode> labResultParameterComboBox;
        private ComboBox<FXPerson> careTeamPersonComboBox;
        private ComboBox<PhysioPathology> pathologyComboBox;
        private ComboBox<PhysioPathologyCode> pathologyCodeComboBox;
        private ComboBox<ContactLocationType> contactLocationTypeComboBox;
        private ComboBox<CarePlanActivity> carePlanActivityComboBox;
        private ComboBox<Lifecycle> lifecycleComboBox;
        private ComboBox<Boolean> booleanComboBox;
        private ComboBox<EnrollmentStatus> enrollmentStatusComboBox;
        private Button deleteConditionButton;
        private CodeSearchTextBox<ICPC2Code> codeSearchTextBox;

        /**
         * Stored as a field for the same reason as domainChangeListener, since removeListener
         * needs the identical instance that was added.
         */
        final ChangeListener<Object> objectChangeListener = (obs, oldV, newV) -> {
            clearValueFieldValidation();
        };

        /**
         * Order matters here. valueObject is seeded from the model before bind runs, because
         * binding the model's value to valueObject copies valueObject into the model at once, and
         * an unseeded null would wipe a stored value. The change listener is only attached in
         * bind, so this seeding does not trigger clearValueFieldValidation.
         */
        public LineConditionBox(final FXExternalLineCondition lineConditionModel, final QueryLine queryLine)
        {
            this.lineConditionModel = lineConditionModel;
            this.queryLine = queryLine;
            // Sets gaps and column constraints before the layout adds any children.
            configure();
            this.valueObject.setValue(lineConditionModel.getValue());
            buildLineConditionLayout();
            bind();
        }

        public Button getDeleteConditionButton()
        {
            // Created once on first request; later calls return the same button, so the tooltip
            // and action handler are attached only once.
            if (deleteConditionButton == null)
            {
                this.deleteConditionButton = new Button();
                this.deleteConditionButton.getStyleClass().addAll("transparent-button", "delete-button");
                // Tying managed to visible makes a hidden button drop out of layout, so the grid
                // does not keep an empty slot for it.
                this.deleteConditionButton.managedProperty().bind(deleteConditionButton.visibleProperty());
                this.deleteConditionButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deletecondition.mouseover")));
                this.deleteConditionButton.setOnAction(event -> onDeleteConditionClicked(event));
            }
            return deleteConditionButton;
        }

        public void bind()
        {
            // bindBidirectional first copies the model's condition into the combo, so an existing
            // condition appears as the selected operator; after that a change on either side
            // updates the other.
            getOperatorComboBox().valueProperty().bindBidirectional(lineConditionModel.conditionProperty());
            // One-way binding: while bound, the model's value always mirrors valueObject, so
            // editors must write to valueObject rather than to the model.
            lineConditionModel.valueProperty().bind(valueObject);
            // Any later change of valueObject, including the one made by setSelectedBrand, runs
            // clearValueFieldValidation.
            valueObject.addListener(objectChangeListener);
            // Applies the current domain once now, because the listener added next only reacts to
            // later changes of the domain combo.
            configureStatusComboBox(queryLine.getDomainComboBox().getValue());
            queryLine.getDomainComboBox().valueProperty().addListener(domainChangeListener);
        }

        public void unBind()
        {
            // Each step undoes the matching step in bind. addListener does not check for
            // duplicates, so bind and unBind must stay paired. A leftover domain listener would
            // keep this row reacting to, and reachable from, the QueryLine's domain combo.
            getOperatorComboBox().valueProperty().unbindBidirectional(lineConditionModel.conditionProperty());
            lineConditionModel.valueProperty().unbind();
            valueObject.removeListener(objectChangeListener);
            queryLine.getDomainComboBox().valueProperty().removeListener(domainChangeListener);
        }

        public boolean validate()
        {
            // Runs before any check, so whatever reset it performs happens before new error
            // markers are set. Each check below stops at its first failure and returns false.
            clearValidations();

            // A missing operator fails first, before the element is even read.
            if (operatorComboBox.getValue() == null)
            {
                setComboError(operatorComboBox);
                return false;
            }

            // NOT_EQUALS is refused for every element, with its own message placed on the error
            // label's tooltip.
            if (QueryOperator.NOT_EQUALS == operatorComboBox.getValue())
            {
                setComboError(operatorComboBox);
                errorLabel.getTooltip().setText(I18NUtility.getMessage("Statistics.new.error.isnotequalto"));
                errorLabel.setVisible(true);
                return false;
            }

            // Read from the QueryLine on each call, so the checks follow the element selected now,
            // not the one this row was built with.
            final Element element = queryLine.getElementComboBox().getSelectionModel().getSelectedItem();
            final QueryOperator queryOperator = operatorComboBox.getValue();
            // ENUM elements each need a value in their own selector, whatever the operator. For
            // example, with element GENDER and no gender chosen, the gender combo is marked and
            // validate returns false. An ENUM element with no case below falls through the switch
            // and passes.
            if (QueryElementType.ENUM.equals(element.getType()))
            {
                switch (element)
                {
                    case STATUS:
                        ComboBox<StatusType> statusCombobox = getStatusComboBox();
                        if (statusCombobox.getValue() == null)
                        {
                            setComboError(statusCombobox);
                            return false;
                        }
                        break;
                    case MEDICATION_STATUS:
                        ComboBox<StatusType> medicationStatusCombobox = getMedicationStatusComboBox();
                        if (medicationStatusCombobox.getValue() == null)
                        {
                            setComboError(medicationStatusCombobox);
                            return false;
                        }
                        break;
                    case MEDICATION_INTOLERANCE_STATUS:
                        ComboBox<StatusType> medicationIntoleranceStatusCombobox = getMedicationIntoleranceStatusComboBox();
                        if (medicationIntoleranceStatusCombobox.getValue() == null)
                        {
                            setComboError(medicationIntoleranceStatusCombobox);
                            return false;
                        }
                        break;
                    case PLANNING_STATUS:
                        ComboBox<StatusLifecycleType> statusLifecycleCombobox = getStatusLifeCycleComboBox();
                        if (statusLifecycleCombobox.getValue() == null)
                        {
                            setComboError(statusLifecycleCombobox);
                            return false;
                        }
                        break;
                    case TYPE:
                        ComboBox<ContactType> contactTypeCombobox = getContactTypeComboBox();
                        if (contactTypeCombobox.getValue() == null)
                        {
                            setComboError(contactTypeCombobox);
                            return false;
                        }
                        break;
                    case GENDER:
                        ComboBox<Gender> genderCombobox = getGenderComboBox();
                        if (genderCombobox.getValue() == null)
                        {
                            setComboError(genderCombobox);
                            return false;
                        }
                        break;
                    case BRAND:
                        Dropup<FXMedicationSearchResult> brandDropup = getBrandDropup();
                        if (brandDropup.getValue() == null)
                        {
                            setComboError(brandDropup);
                            return false;
                        }
                        break;
                    case SUBSTANCE:
                        ComboBox<VOS> substanceComboBox = getSubstanceComboBox();
                        if (substanceComboBox.getValue() == null)
                        {
                            setComboError(substanceComboBox);
                            return false;
                        }
                        break;
                    case VACCINATION:
                        ComboBox<FXVaccinationDetailData> vaccinComboBox = getVaccinComboBox();
                        if (vaccinComboBox.getValue() == null)
                        {
                            setComboError(vaccinComboBox);
                            return false;
                        }
                        break;
                    case INDICATION:
                        ComboBox<VaccinIndication> indicationComboBox = getIndicationComboBox();
                        if (indicationComboBox.getValue() == null)
                        {
                            setComboError(indicationComboBox);
                            return false;
                        }
                        break;
                    case PARAMETER:
                        ComboBox<ResultCode> parameterComboBox = getParameterComboBox();
                        if (parameterComboBox.getValue() == null)
                        {
                            setComboError(parameterComboBox);
                            return false;
                        }
                        break;
                    // The ICPC2CODE field is checked on its raw text, not on a chosen code. It is
                    // marked with the error style directly rather than through setComboError.
                    case ICPC2CODE:
                        final CodeSearchTextBox<ICPC2Code> codeSearchTextBox = getCodeSearchTextBox();
                        if (codeSearchTextBox.getText() == null || codeSearchTextBox.getText().isEmpty())
                        {
                            errorLabel.setVisible(true);
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            codeSearchTextBox.getStyleClass().add("error");
                            return false;
                        }
                        break;
                    // BCFI_TREE needs an item actually picked in the medication search box, so
                    // typed text without a selection still fails. The box gets its own error style
                    // class.
                    case BCFI_TREE:
                        MedicationSearchBox medicationSearchBox = getMedicationSearchBox();
                        if (medicationSearchBox.getSelectedItem() == null)
                        {
                            errorLabel.setVisible(true);
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            medicationSearchBox.getStyleClass().add("medication-search-field-error");
                            return false;
                        }
                        break;
                    // AUTHOR and HOLDER share the same caregiver combo, so one check covers both.
                    case AUTHOR:
                    case HOLDER:
                        ComboBox<FXUser> caregiverComboBox = getCaregiverComboBox();
                        if (caregiverComboBox.getValue() == null)
                        {
                            setComboError(caregiverComboBox);
                            return false;
                        }
                        break;
                    case YEAR:
                        ComboBox<Integer> yearComboBox = getYearComboBox();
                        if (yearComboBox.getValue() == null)
                        {
                            setComboError(yearComboBox);
                            return false;
                        }
                        break;
                    case HEALTH_APPROACH_STATUS:
                        ComboBox<StatusType> healthApproachStatusComboBox = getHealthApproachStatusComboBox();
                        if (healthApproachStatusComboBox.getValue() == null)
                        {
                            setComboError(healthApproachStatusComboBox);
                            return false;
                        }
                        break;
                    case EXPORT_TYPE:
                        ComboBox<DocumentType> exportTypeComboBox = getExportTypeComboBox();
                        if (exportTypeComboBox.getValue() == null)
                        {
                            setComboError(exportTypeComboBox);
                            return false;
                        }
                        break;
                    case RESULT_UNIT:
                        ComboBox<ResultUnit> resultUnitComboBox = getResultUnitComboBox();
                        if (resultUnitComboBox.getValue() == null)
                        {
                            setComboError(resultUnitComboBox);
                            return false;
                        }
                        break;
                    case RESULT_PARAMETER:
                        ComboBox<ResultCode> labResultParameterComboBox = getLabResultParameterComboBox();
                        if (labResultParameterComboBox.getValue() == null)
                        {
                            setComboError(labResultParameterComboBox);
                            return false;
                        }
                        break;
                    // PHYSIOTHERAPIST and PRESCRIBER likewise share the care-team person combo.
                    case PHYSIOTHERAPIST:
                    case PRESCRIBER:
                        ComboBox<FXPerson> careTeamPersonComboBox = getCareTeamPersonComboBox();
                        if (careTeamPersonComboBox.getValue() == null)
                        {
                            setComboError(careTeamPersonComboBox);
                            return false;
                        }
                        break;
                    case PATHOLOGY:
                        ComboBox<PhysioPathology> pathologyComboBox = getPathologyComboBox();
                        if (pathologyComboBox.getValue() == null)
                        {
                            setComboError(pathologyComboBox);
                            return false;
                        }
                        break;
                    case PATHOLOGY_CODE:
                        ComboBox<PhysioPathologyCode> pathologyCodeComboBox = getPathologyCodeComboBox();
                        if (pathologyCodeComboBox.getValue() == null)
                        {
                            setComboError(pathologyCodeComboBox);
                            return false;
                        }
                        break;
                    case LOCATION:
                        ComboBox<ContactLocationType> contactLocationTypeComboBox = getContactLocationTypeComboBox();
                        if (contactLocationTypeComboBox.getValue() == null)
                        {
                            setComboError(contactLocationTypeComboBox);
                            return false;
                        }
                        break;
                    case EXECUTED_TREATMENT:
                        ComboBox<CarePlanActivity> carePlanActivityTypeComboBox = getCarePlanActivityComboBox();
                        if (carePlanActivityTypeComboBox.getValue() == null)
                        {
                            setComboError(carePlanActivityTypeComboBox);
                            return false;
                        }
                        break;
                    case BALANCE:
                        ComboBox<Lifecycle> lifecycleComboBox = getLifecycleComboBox();
                        if (lifecycleComboBox.getValue() == null)
                        {
                            setComboError(lifecycleComboBox);
                            return false;
                        }
                        break;
                    case INDICATION_PHYSIO:
                        ComboBox<Boolean> booleanComboBox = getBooleanComboBox();
                        if (booleanComboBox.getValue() == null)
                        {
                            setComboError(booleanComboBox);
                            return false;
                        }
                        break;
                    case CURRENT_STATUS:
                        ComboBox<EnrollmentStatus> enrollmentStatusComboBox = getEnrollmentStatusComboBox();
                        if (enrollmentStatusComboBox.getValue() == null)
                        {
                            setComboError(enrollmentStatusComboBox);
                            return false;
                        }
                        break;
                    // Both codes use the plain text field. isBlank rejects whitespace-only input
                    // such as three spaces, which the generic text branch further down would
                    // accept.
                    case MEMO_CODE:
                    case NOMENCLATURE_CODE:
                        TextField textField = getTextField();
                        if (StringUtils.isBlank(textField.getText()))
                        {
                            setComboError(textField);
                            return false;
                        }
                        break;
                }
            }
            else if (QueryElementType.DATE.equals(element.getType()))
            {
                // A date is required only when operatorIsNotEmpty holds for the chosen operator,
                // so other operators pass with no date picked.
                if (operatorIsNotEmpty(queryOperator))
                {
                    final FXCalendar calendar = getCalendarField();
                    if (calendar.getValue() == null)
                    {
                        calendar.getStyleClass().add("error");
                        errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.date.valid"));
                        errorLabel.setVisible(true);
                        return false;
                    }
                }
            }
            else if (QueryElementType.NUMERIC.equals(element.getType()))
            {
                // The numeric branch ignores the operator. Null or zero-length text fails, while
                // text such as a single space passes this check.
                final TextField textField = getNumericTextField();
                if (textField.getText() == null || textField.getText().isEmpty())
                {
                    textField.getStyleClass().add("error");
                    errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                    errorLabel.setVisible(true);
                    return false;
                }
            }
            else
            {
                // IS_EMPTY and NOT_EMPTY take no value, so rows using them pass this branch
                // without any input.
                if (!QueryOperator.IS_EMPTY.equals(queryOperator) && !QueryOperator.NOT_EMPTY.equals(queryOperator))
                {
                    // HEALTH_APPROACH_TITLE is chosen from an enrollment-type combo instead of
                    // typed text.
                    if (element == Element.HEALTH_APPROACH_TITLE)
                    {
                        final ComboBox<EnrollmentType> enrollmentTypeComboBox = getEnrollmentTypeComboBox();
                        if (enrollmentTypeComboBox.getValue() == null)
                        {
                            setComboError(enrollmentTypeComboBox);
                            return false;
                        }
                    }
                    else
                    {
                        final TextField textField = getTextField();
                        if (textField.getText() == null || textField.getText().isEmpty())
                        {
                            textField.getStyleClass().add("error");
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            errorLabel.setVisible(true);
                            return false;
                        }
                    }
                }
            }

            // Reached only when every check for the selected element type has passed.
            return true;
        }

        public FXExternalLineCondition getLineConditionModel()
        {
            return lineConditionModel;
        }

        public void setSelectedBrand(final FXMedicationSearchResult selected)
        {
            // The text shows the product name, and the suggestion list is replaced by an empty one
            // so no earlier matches remain offered.
            getBrandDropup().setText(selected.getName());
            ObservableList<FXMedicationSearchResult> emptyDataSet = FXCollections.observableArrayList();
            getBrandDropup().setData(emptyDataSet);
            // Uses the field directly; this relies on the getBrandDropup calls just above having
            // assigned it.
            brandDropup.setValue(selected);
            // Only the CNK code goes into valueObject and, through the binding, into the model;
            // the full search result stays in the dropup.
            valueObject.setValue(selected.getCnkCode());
        }

        public AutoFillComboBox<FXVaccinationDetailData> getVaccinComboBox()
        {
            // Built on first call and cached in vaccinComboBox, so validation and layout work on
            // one instance.
            if (this.vaccinComboBox == null)
            {
                final AutoFillComboBox<FXVaccinationDetailData> vaccinationAutoFillComboBox = new AutoFillComboBox<>();
                vaccinationAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
                vaccinationAutoFillComboBox.setPrefWidth(FXConstants.PIXELS_200);
                vaccinationAutoFillComboBox.setMaxWidth(FXConstants.PIXELS_200);

                // Maps items to their product-package description in the user's language and back
                // again; the converter looks items up in the combo's own list.
                final StringConverter<FXVaccinationDetailData> stringConverter = new StringConverter<FXVaccinationDetailData>()
                {
                    @Override
                    public String toString(FXVaccinationDetailData vaccinationDetailData)
                    {
                        // A null item or a missing product package renders as null instead of
                        // throwing.
                        if (vaccinationDetailData != null && vaccinationDetailData.getProductPackage() != null)
                        {
                            return vaccinationDetailData.getProductPackage().getDescription(getUserLanguage());
                        }
                        else
                        {
                            return null;
                        }
                    }

                    @Override
                    public FXVaccinationDetailData fromString(String paramString)
                    {
                        FXVaccinationDetailData vaccinationDetailData = null;
                        // Blank input maps to null. Otherwise the trimmed text is compared with
                        // each item's description, and the first exact match wins. With items
                        // described ABC and XYZ, the input " XYZ " returns the XYZ item, while
                        // "xyz" returns null because equals is case-sensitive.
                        if (StringUtils.isNotBlank(paramString))
                        {
                            for (FXVaccinationDetailData data : vaccinationAutoFillComboBox.getItems())
                            {
                                String paraText = data.getProductPackage().getDescription(getUserLanguage());
                                if (paraText.equals(paramString.trim()))
                                {
                                    vaccinationDetailData = data;
                                    break;
                                }
                            }
                        }

                        return vaccinationDetailData;
                    }
                };

                // The custom converter is wrapped in NullSafeStringConverter before being
                // installed on the combo.
                NullSafeStringConverter nullSafeStringConverter = new NullSafeStringConverter(stringConverter);
                vaccinationAutoFillComboBox.setConverter(nullSafeStringConverter);
                vaccinationAutoFillComboBox.setCellFactory(listView -> createVaccinCell(listView));
                // This goes with fromString, which yields null for text that matches no item in
                // the list.
                vaccinationAutoFillComboBox.setOnlyAllowPredefinedItems(true);
                vaccinComboBox = vaccinationAutoFillComboBox;
            }
            return vaccinComboBox;
        }

        public Label getErrorLabel()
        {
            return errorLabel;
        }

        public void showDeleteConditionButton(final boolean showDeleteConditionButton)
        {
            // Because managed follows visible, hiding the button also frees its space in the grid.
            getDeleteConditionButton().setVisible(showDeleteConditionButton);
        }

        public void setBCFISearchResults(final String key, final List<String> hierarchies)
        {
            // Passes the search key and its result hierarchies straight to the medication search
            // box, creating the box on first use.
            getMedicationSearchBox().setSearchResults(key, hierarchies);
        }

        private void configure()
        {
            setHgap(FXConstants.PIXELS_10);
            setVgap(FXConstants.PIXELS_5);

            // The two columns split the row's width 95 to 5 percent. In a 400 pixel wide row, the
            // first column gets roughly 380 pixels and the second roughly 20, with the horizontal
            // gap on top. Both columns align their content to the left.
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPercentWidth(95);
            col1.setHalignment(HPos.LEFT);

            ColumnConstraints col2 = new ColumnConstraints();
            col2.setPercentWidth(5);
            col2.setHalignment(HPos.LEFT);

            getColumnConstraints().addAll(col1, col2);
        }

        /**
         * Fills the shared status combo box for the given domain. AGREEMENT gets
         * StatusType.getDefaultValues() and the pane's agreementStatusConverter; every other
         * domain gets all StatusType.VALUES and a converter that shows localized messages. Both
         * lists are sorted with EnumComparator. Each call replaces the previous items and
         * converter, so a row can be reconfigured when its domain changes.
         */
        private void configureStatusComboBox(final Domain domain) {
            if (domain == Domain.AGREEMENT) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.getDefaultValues());
                statusList.sort(EnumComparator.getInstance());
                // Goes through the lazy getter so the combo box is created, sized and cached
                // before items are set.
                ComboBox<StatusType> statusComboBox = getStatusComboBox();
                statusComboBox.setItems(statusList);

                statusComboBox.setConverter(agreementStatusConverter);
            } else {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.VALUES);
                statusList.sort(EnumComparator.getInstance());
                ComboBox<StatusType> statusComboBox = getStatusComboBox();
                statusComboBox.setItems(statusList);
                // The text shown is the localized message, but fromString expects the enum
                // constant name. StatusType.valueOf throws IllegalArgumentException for any other
                // non-null text and returns null for null.
                statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
        }

        /**
         * Lazily builds the operator combo box, disabled and empty, with a 200 px width and a
         * fixed 22 px height. Later calls return the cached instance, so the listeners and items
         * added by buildLineConditionLayout persist on it.
         */
        private ComboBox<QueryOperator> getOperatorComboBox() {
            if (operatorComboBox == null) {
                ComboBox<QueryOperator> operatorComboBox = new ComboBox<>();
                operatorComboBox.setDisable(true);
                operatorComboBox.setPrefWidth(FXConstants.PIXELS_200);
                operatorComboBox.setMaxWidth(FXConstants.PIXELS_200);
                operatorComboBox.setMinHeight(FXConstants.PIXELS_22);
                operatorComboBox.setMaxHeight(FXConstants.PIXELS_22);
                operatorComboBox.setPromptText(I18NUtility.getMessage("Statistics.new.operator.Emptyfill"));
                // Shows each operator as its localized message. fromString resolves a constant
                // name through QueryOperator.valueOf and maps null to null.
                operatorComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<QueryOperator>() {
                    @Override
                    public String toString(final QueryOperator queryOperator) {
                        return I18NUtility.getMessage(queryOperator);
                    }

                    @Override
                    public QueryOperator fromString(final String text) {
                        return text != null ? QueryOperator.valueOf(text) : null;
                    }
                }));
                // Assigns the cache only after the control is fully configured; the local variable
                // shadows the field until this line.
                this.operatorComboBox = operatorComboBox;
            }
            return operatorComboBox;
        }

        /**
         * Lays out row 0 and syncs the operator choices with the element selected in the query
         * line. With no element selected, the operator combo stays disabled and empty, and only
         * the layout row is added.
         */
        private void buildLineConditionLayout() {
            ComboBox<QueryOperator> operatorComboBox = getOperatorComboBox();
            // Every selection change is forwarded to _lambda$buildLineConditionLayout$44 together with the combo box
            // and the old and new values.
            operatorComboBox.getSelectionModel().selectedItemProperty()
                    .addListener((observableQueryOperator, oldQueryOperator, newQueryOperator)
                            -> _lambda$buildLineConditionLayout$44(operatorComboBox, observableQueryOperator, oldQueryOperator, newQueryOperator));
            HBox hbox = new HBox(FXConstants.PIXELS_10, operatorComboBox, getDeleteConditionButton());
            hbox.setAlignment(Pos.CENTER_LEFT);

            // The element combo box is read through its selection model and cast to Element; the
            // result is null when nothing is selected.
            Element element = queryLine.getElementComboBox().getSelectionModel().getSelectedItem();

            if (element != null) {
                // The query line decides which operators are valid for this element; the list
                // becomes the combo box's items directly.
                ObservableList<QueryOperator> operators = queryLine.getQueryOperators(element);
                operatorComboBox.setItems(operators);
                // Preselection happens only when exactly one operator is offered. A model already
                // set to NOT_EQUALS keeps that choice. Otherwise the first item is selected and
                // the model's condition is set to EQUALS. Example: if the element offers only
                // [EQUALS] and the model holds null, EQUALS is selected and stored.
                if (operators.size() == 1) {
                    if (QueryOperator.NOT_EQUALS == getLineConditionModel().getCondition()) {
                        operatorComboBox.getSelectionModel().select(QueryOperator.NOT_EQUALS);
                    } else {
                        operatorComboBox.getSelectionModel().selectFirst();
                        lineConditionModel.setCondition(QueryOperator.EQUALS);
                    }

                }
                // Once an element is known, the operator becomes editable and any earlier error
                // styling on it and on the value editors is cleared.
                operatorComboBox.setDisable(false);
                operatorComboBox.getStyleClass().remove("combo-box-error");

                clearValidations();
            }


            // GridPane.addRow fills consecutive columns, so the operator box goes to column 0 and
            // the error label to column 1 of row 0.
            addRow(0, hbox, errorLabel);
        }

        /**
         * True for every operator except IS_EMPTY and NOT_EMPTY, meaning the operator needs a
         * value. A null operator also yields true, because equals(null) is false for both
         * constants.
         */
        private boolean operatorIsNotEmpty(final QueryOperator newQueryOperator) {
            return !QueryOperator.IS_EMPTY.equals(newQueryOperator) && !QueryOperator.NOT_EMPTY.equals(newQueryOperator);
        }

        /**
         * A VOS matches when the code equals either its VMP group id or its INN CNK code.
         * StringUtils.equals treats two nulls as equal, so a null code matches a VOS whose group
         * id is null.
         */
        private boolean vosMatchesForCode(final VOS vos, final String code) {
            return StringUtils.equals(code, vos.getVmpGroupId()) || StringUtils.equals(code, vos.getInnCnkCode());
        }

        /**
         * Lazily builds the ICPC2 code search: a Dropup anchored below its field that lists at
         * most 10 results, wrapped in a CodeSearchTextBox. Selection is sent to handleCodeSelected,
         * and both the box's search action and key releases in the dropup are sent to
         * handleThesaurusAction and handleCodeSearchKeyEvent.
         */
        private CodeSearchTextBox<ICPC2Code> getCodeSearchTextBox() {
            if (codeSearchTextBox == null) {
                Dropup<ICPC2Code> dropUp = new Dropup<>(root);
                dropUp.setOrientation(DropupOrientation.BOTTOM);
                dropUp.setLimit(10);
                dropUp.setPrefWidth(FXConstants.PIXELS_100);
                dropUp.setPrefHeight(FXConstants.PIXELS_22);
                dropUp.setMaxHeight(FXConstants.PIXELS_25);
                dropUp.setSearchFieldClass("dropup-search-field", "font15");
                dropUp.setSearchPromptText(I18NUtility.getMessage("episode.newepisode.Title.emptyfill"));
                dropUp.setDisable(false);
                // Display-only converter; fromString always throws UnsupportedOperationException,
                // so the dropup must never parse typed text back into a code.
                dropUp.setStringConverter(new StringConverter<ICPC2Code>() {

                    // One buffer serves every toString call and is emptied at the start of each
                    // one, so each result holds only the current code and its description.
                    final StringBuffer sb = new StringBuffer();

                    @Override
                    public ICPC2Code fromString(final String arg0) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String toString(final ICPC2Code icpc2Code) {
                        sb.delete(0, sb.length());
                        sb.append(icpc2Code.getIcpc2Code());
                        sb.append(" ");
                        if (getUserLanguage() == Language.NL || getUserLanguage() == Language.EN) {
                            sb.append(icpc2Code.getDescriptionNL());
                            return sb.toString();
                        }
                        if (getUserLanguage() == Language.FR) {
                            sb.append(icpc2Code.getDescriptionFR());
                            return sb.toString();
                        }
                        return null;
                    }
                });
                dropUp.setNoResultsAvailableText(I18NUtility.getMessage("icpccodeSearch.noresults"));
                dropUp.setOnSelectedAction(selected -> handleCodeSelected(dropUp, selected));
                CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp = new CodeSearchTextBox<>(dropUp);
                icpc2CodeDropUp.setOnSearchAction(action -> handleThesaurusAction(icpc2CodeDropUp, action));
                dropUp.setOnKeyReleased(keyEvent -> handleCodeSearchKeyEvent(icpc2CodeDropUp, dropUp, keyEvent));
                codeSearchTextBox = icpc2CodeDropUp;
            }
            return codeSearchTextBox;
        }

        /**
         * Resets error styling on the operator combo and on every value editor, and hides the
         * error label. It needs operatorComboBox to be non-null, which getOperatorComboBox
         * guarantees.
         */
        private void clearValidations() {
            operatorComboBox.getStyleClass().remove("combo-box-error");
            clearValueFieldValidation();
        }

        /**
         * Removes the error style class from each editor that exists. Text-like controls use
         * "error", the medication search box uses "medication-search-field-error", and combo-style
         * controls use "combo-box-error". The error label is hidden last, whichever editors were
         * present.
         */
        private void clearValueFieldValidation() {
            if (textField != null) {
                textField.getStyleClass().remove("error");
            }
            if (calendar != null) {
                calendar.getStyleClass().remove("error");
            }
            if (statusComboBox != null) {
                statusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (medicationStatusComboBox != null) {
                medicationStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (medicationIntoleranceStatusComboBox != null) {
                medicationIntoleranceStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (statusLifecycleCombobox != null) {
                statusLifecycleCombobox.getStyleClass().remove("combo-box-error");
            }
            if (contactTypeCombobox != null) {
                contactTypeCombobox.getStyleClass().remove("combo-box-error");
            }
            if (genderComboBox != null) {
                genderComboBox.getStyleClass().remove("combo-box-error");
            }
            if (vaccinComboBox != null) {
                vaccinComboBox.getStyleClass().remove("combo-box-error");
            }
            if (brandDropup != null) {
                brandDropup.getStyleClass().remove("combo-box-error");
            }
            if (indicationComboBox != null) {
                indicationComboBox.getStyleClass().remove("combo-box-error");
            }
            if (parameterComboBox != null) {
                parameterComboBox.getStyleClass().remove("combo-box-error");
            }
            if (substanceComboBox != null) {
                substanceComboBox.getStyleClass().remove("combo-box-error");
            }
            if (codeSearchTextBox != null) {
                codeSearchTextBox.getStyleClass().remove("error");
            }
            if (medicationSearchBox != null) {
                medicationSearchBox.getStyleClass().remove("medication-search-field-error");
            }
            if (authorComboBox != null) {
                authorComboBox.getStyleClass().remove("combo-box-error");
            }
            if (yearComboBox != null) {
                yearComboBox.getStyleClass().remove("combo-box-error");
            }

            if (healthApproachStatusComboBox != null) {
                healthApproachStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (exportTypeComboBox != null) {
                exportTypeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (enrollmentTypesComboBox != null) {
                enrollmentTypesComboBox.getStyleClass().remove("combo-box-error");
            }
            if (resultUnitComboBox != null) {
                resultUnitComboBox.getStyleClass().remove("combo-box-error");
            }
            if (labResultParameterComboBox != null) {
                labResultParameterComboBox.getStyleClass().remove("combo-box-error");
            }

            if (careTeamPersonComboBox != null) {
                careTeamPersonComboBox.getStyleClass().remove("combo-box-error");
            }
            if (pathologyComboBox != null) {
                pathologyComboBox.getStyleClass().remove("combo-box-error");
            }
            if (pathologyCodeComboBox != null) {
                pathologyCodeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (contactLocationTypeComboBox != null) {
                contactLocationTypeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (carePlanActivityComboBox != null) {
                carePlanActivityComboBox.getStyleClass().remove("combo-box-error");
            }
            if (lifecycleComboBox != null) {
                lifecycleComboBox.getStyleClass().remove("combo-box-error");
            }
            if (booleanComboBox != null) {
                booleanComboBox.getStyleClass().remove("combo-box-error");
            }
            errorLabel.setVisible(false);
        }

        /**
         * Marks one editor as missing a value. It sets the shared error label's tooltip to the
         * not-empty message, shows the label, and adds "combo-box-error" to the given node.
         * clearValueFieldValidation removes that class.
         */
        private void setComboError(final Node comboBox) {
            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
            errorLabel.setVisible(true);
            comboBox.getStyleClass().add("combo-box-error");
        }

        /**
         * Lazily builds a 100 px calendar localized to the user's language. Setting the minimum
         * width as well keeps the grid from shrinking it below that size.
         */
        private FXCalendar getCalendarField() {
            if (calendar == null) {
                calendar = FXApplicationUtility.buildCalenderField(getUserLanguage().getLocale(), 100d);
                calendar.setMinWidth(100d);
            }

            return calendar;
        }

        /**
         * Plain text editor, created once and reused; clearValueFieldValidation resets its "error"
         * class.
         */
        private TextField getTextField() {
            if (textField == null) {
                textField = new TextField();
            }
            return textField;
        }

        /**
         * Editor that accepts integers only, through CustomTextFieldType.INTEGER_ONLY; it is
         * cached like the other editors.
         */
        private CustomTextField getNumericTextField() {
            if (numericField == null) {
                numericField = new CustomTextField(CustomTextFieldType.INTEGER_ONLY);
            }
            return numericField;
        }

        /**
         * Creates the shared status combo box sized to 200 x 22 px but without items.
         * configureStatusComboBox supplies the items and may replace this converter.
         */
        private ComboBox<StatusType> getStatusComboBox() {
            if (statusComboBox == null) {
                statusComboBox = new ComboBox<>();
                statusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                statusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                statusComboBox.setMinHeight(FXConstants.PIXELS_22);
                statusComboBox.setMaxHeight(FXConstants.PIXELS_22);

                statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return statusComboBox;
        }

        /**
         * Medication status choices are limited to ACTIVE, PASSIVE and NOT_RELEVANT, sorted with
         * EnumComparator when the box is first built.
         */
        private ComboBox<StatusType> getMedicationStatusComboBox() {
            if (medicationStatusComboBox == null) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT);
                statusList.sort(EnumComparator.getInstance());
                medicationStatusComboBox = new ComboBox<>();
                medicationStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                medicationStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationStatusComboBox.setItems(statusList);

                medicationStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        // Parses the enum constant name rather than the localized label shown;
                        // unknown non-null text makes valueOf throw IllegalArgumentException.
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return medicationStatusComboBox;
        }

        /**
         * Medication intolerance status offers only ACTIVE and NOT_PRESENT, sorted with
         * EnumComparator and fixed once the box is created.
         */
        private ComboBox<StatusType> getMedicationIntoleranceStatusComboBox() {
            if (medicationIntoleranceStatusComboBox == null) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.ACTIVE, StatusType.NOT_PRESENT);
                statusList.sort(EnumComparator.getInstance());
                medicationIntoleranceStatusComboBox = new ComboBox<>();
                medicationIntoleranceStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationIntoleranceStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationIntoleranceStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                medicationIntoleranceStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationIntoleranceStatusComboBox.setItems(statusList);

                medicationIntoleranceStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return medicationIntoleranceStatusComboBox;
        }

        /**
         * Lazily builds a combo box offering every StatusLifecycleType value, sorted with
         * EnumComparator and labeled with localized messages. Its size matches the other status
         * combos, 200 x 22 px.
         */
        private ComboBox<StatusLifecycleType> getStatusLifeCycleComboBox() {
            if (statusLifecycleCombobox == null) {
                ObservableList<StatusLifecycleType> planningStatusList = FXCollections.observableArrayList(StatusLifecycleType.VALUES);
                planningStatusList.sort(EnumComparator.getInstance());

                statusLifecycleCombobox = new ComboBox<>();
                statusLifecycleCombobox.setPrefWidth(FXConstants.PIXELS_200);
                statusLifecycleCombobox.setMaxWidth(FXConstants.PIXELS_200);
                statusLifecycleCombobox.setMinHeight(FXConstants.PIXELS_22);
                statusLifecycleCombobox.setMaxHeight(FXConstants.PIXELS_22);
                statusLifecycleCombobox.setItems(planningStatusList);

                statusLifecycleCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusLifecycleType>() {

                    @Override
                    public String toString(final StatusLifecycleType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusLifecycleType fromString(final String text) {
                        // Like the other converters, this maps null to null and resolves text only
                        // through StatusLifecycleType.valueOf on the constant name.
                        return text != null ? StatusLifecycleType.valueOf(text) : null;
                    }
                }));
            }
            return statusLifecycleCombobox;
        }

        /**
         * Offers all PatientStatus values sorted by EnumComparator and labelled through
         * I18NUtility. The local variable shadows the field, which is assigned only once the combo
         * is fully set up, so later calls return that finished instance.
         */
        private ComboBox<PatientStatus> getPatientStatusComboBox() {
            if (patientStatusComboBox == null) {
                // values() hands back a new array, so sorting reorders only this list and not the
                // enum.
                ObservableList<PatientStatus> patientStatusList = FXCollections.observableArrayList(PatientStatus
                        .values());
                patientStatusList.sort(EnumComparator.getInstance());

                ComboBox<PatientStatus> patientStatusComboBox = new ComboBox<>();
                patientStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                patientStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                patientStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                patientStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                patientStatusComboBox.setItems(patientStatusList);
                patientStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PatientStatus>() {
                    @Override
                    public String toString(final PatientStatus type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public PatientStatus fromString(final String paramString) {
                        // valueOf expects the exact constant name, not the translated label that
                        // toString shows; any other text throws IllegalArgumentException, and null
                        // gives null.
                        return paramString != null ? PatientStatus.valueOf(paramString) : null;
                    }
                }));

                this.patientStatusComboBox = patientStatusComboBox;
            }
            return patientStatusComboBox;
        }

        /**
         * Same pattern as the patient status combo, with items from ContactType.VALUES sorted by
         * EnumComparator, except that the field itself is assigned first and then configured.
         */
        private ComboBox<ContactType> getContactTypeComboBox() {
            if (contactTypeCombobox == null) {
                ObservableList<ContactType> contactTypeList = FXCollections.observableArrayList(ContactType.VALUES);
                contactTypeList.sort(EnumComparator.getInstance());
                contactTypeCombobox = new ComboBox<>();
                contactTypeCombobox.setPrefWidth(FXConstants.PIXELS_200);
                contactTypeCombobox.setMaxWidth(FXConstants.PIXELS_200);
                contactTypeCombobox.setMinHeight(FXConstants.PIXELS_22);
                contactTypeCombobox.setMaxHeight(FXConstants.PIXELS_22);
                contactTypeCombobox.setItems(contactTypeList);
                contactTypeCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<ContactType>() {
                    @Override
                    public String toString(final ContactType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public ContactType fromString(final String paramString) {
                        return paramString != null ? ContactType.valueOf(paramString) : null;
                    }
                }));
            }
            return contactTypeCombobox;
        }

        /**
         * Builds the brand dropup for the owning stage, opening downwards with a limit of 10. Text
         * changes reach the quick search through brandQuickSearchListener; picking an entry clears
         * the dropup and passes the result to setSelectedBrand.
         */
        private Dropup<FXMedicationSearchResult> getBrandDropup() {
            if (brandDropup == null) {
                final Dropup<FXMedicationSearchResult> brandDropup = new Dropup<>(root);
                brandDropup.setOrientation(DropupOrientation.BOTTOM);
                brandDropup.setLimit(10);
                brandDropup.setPrefWidth(FXConstants.PIXELS_200);
                brandDropup.setMaxWidth(FXConstants.PIXELS_200);
                brandDropup.setMinHeight(FXConstants.PIXELS_22);
                brandDropup.setMaxHeight(FXConstants.PIXELS_22);
                brandDropup.setStringConverter(new NullSafeStringConverter<>(new StringConverter<FXMedicationSearchResult>() {
                    @Override
                    public String toString(final FXMedicationSearchResult medicationSearchResult) {
                        if (medicationSearchResult != null) {
                            return medicationSearchResult.getName();
                        }
                        return null;
                    }

                    @Override
                    public FXMedicationSearchResult fromString(final String arg0) {
                        // Conversion runs one way only: results are turned into their names for
                        // display, and any attempt to parse text back into a result throws.
                        throw new UnsupportedOperationException();
                    }
                }));

                // Attached once at build time; the selection handler below detaches and reattaches
                // this same instance.
                brandDropup.textProperty().addListener(brandQuickSearchListener);
                brandDropup.setOnSelectedAction(new Callback<FXMedicationSearchResult, Void>() {
                    @Override
                    public Void call(final FXMedicationSearchResult selected) {
                        // A null selection is ignored and leaves both the text and the listener as
                        // they were.
                        if (selected != null) {
                            brandDropup.clear();
                            // the quick search must not react to the text set by the selection
                            brandDropup.textProperty().removeListener(brandQuickSearchListener);
                            setSelectedBrand(selected);
                            // Reattached straight after the selection, so further typing by the
                            // user starts quick searches again.
                            brandDropup.textProperty().addListener(brandQuickSearchListener);
                        }
                        return null;
                    }
                });

                this.brandDropup = brandDropup;
            }
            return brandDropup;
        }

        /**
         * Combo of result codes; no items are set in this getter.
         */
        private AutoFillComboBox<ResultCode> getParameterComboBox() {
            if (parameterComboBox == null) {
                AutoFillComboBox<ResultCode> parameterComboBox = new AutoFillComboBox<>();
                parameterComboBox.setPrefWidth(FXConstants.PIXELS_200);
                parameterComboBox.setMaxWidth(FXConstants.PIXELS_200);
                parameterComboBox.setMinHeight(FXConstants.PIXELS_22);
                parameterComboBox.setMaxHeight(FXConstants.PIXELS_22);
                parameterComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {
                    @Override
                    public String toString(final ResultCode resultCode) {
                        if (resultCode != null) {
                            // Calling equals on the constant means a null language is handled and
                            // yields the Dutch description, as does every language other than FR.
                            return Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
                        }
                        return null;
                    }

                    @Override
                    public ResultCode fromString(final String paramString) {
                        // Typed text is ignored; the converter answers with whatever item is
                        // currently selected, or null when nothing is.
                        return parameterComboBox.getSelectionModel().getSelectedItem();
                    }
                }));
                parameterComboBox.setCellFactory(lv -> createParameterResultCell(parameterComboBox, lv));
                this.parameterComboBox = parameterComboBox;
            }
            return parameterComboBox;
        }

        /**
         * Built like the parameter combo, without a cell factory.
         */
        private AutoFillComboBox<VaccinIndication> getIndicationComboBox() {
            if (indicationComboBox == null) {
                AutoFillComboBox<VaccinIndication> indicationComboBox = new AutoFillComboBox<>();
                indicationComboBox.setPrefWidth(FXConstants.PIXELS_200);
                indicationComboBox.setMaxWidth(FXConstants.PIXELS_200);
                indicationComboBox.setMinHeight(FXConstants.PIXELS_22);
                indicationComboBox.setMaxHeight(FXConstants.PIXELS_22);
                indicationComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VaccinIndication>() {
                    @Override
                    public String toString(final VaccinIndication indication) {
                        if (indication != null) {
                            // The test uses == on the enum, so a null language also falls through
                            // to the Dutch description.
                            return Language.FR == getUserLanguage() ? indication.getDescriptionFR() : indication.getDescriptionNL();
                        }
                        return null;
                    }

                    @Override
                    public VaccinIndication fromString(final String paramString) {
                        // As with the parameter combo, the text is ignored and the current
                        // selection is returned.
                        return indicationComboBox.getSelectionModel().getSelectedItem();
                    }
                }));
                this.indicationComboBox = indicationComboBox;
            }
            return indicationComboBox;
        }

        /**
         * Unlike the other enum combos, its items keep the order of Gender.VALUES and are not
         * sorted.
         */
        private ComboBox<Gender> getGenderComboBox() {
            if (genderComboBox == null) {
                genderComboBox = new ComboBox<>();
                genderComboBox.setPrefWidth(FXConstants.PIXELS_200);
                genderComboBox.setMaxWidth(FXConstants.PIXELS_200);
                genderComboBox.setMinHeight(FXConstants.PIXELS_22);
                genderComboBox.setMaxHeight(FXConstants.PIXELS_22);
                genderComboBox.setItems(FXCollections.observableArrayList(Gender.VALUES));
                genderComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Gender>() {
                    @Override
                    public String toString(final Gender type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public Gender fromString(final String paramString) {
                        return paramString != null ? Gender.valueOf(paramString) : null;
                    }
                }));
            }
            return genderComboBox;
        }

        /**
         * Combo of VOS entries labelled by their description in the user's language; its cells
         * colour each entry according to its outdated flag.
         */
        private AutoFillComboBox<VOS> getSubstanceComboBox() {
            if (substanceComboBox == null) {
                final AutoFillComboBox<VOS> substanceComboBox = new AutoFillComboBox<>();
                substanceComboBox.setPrefWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMaxWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMinHeight(FXConstants.PIXELS_22);
                substanceComboBox.setMaxHeight(FXConstants.PIXELS_22);
                substanceComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VOS>() {
                    @Override
                    public String toString(final VOS substance) {
                        if (substance != null) {
                            return substance.getDescription(getUserLanguage());
                        }
                        return null;
                    }

                    @Override
                    public VOS fromString(final String paramString) {
                        // Searches the unfiltered list, so an entry hidden by the current filter
                        // still matches; the comparison ignores case, uses the description in the
                        // user's language, takes the first match and yields null when nothing
                        // matches.
                        return substanceComboBox.getUnfilteredList().stream().filter(
                                substance -> paramString.equalsIgnoreCase(substance.getDescription(getUserLanguage()))).findFirst().orElse(null);
                    }
                }));
                substanceComboBox.setCellFactory(new Callback<ListView<VOS>, ListCell<VOS>>() {
                    @Override
                    public ListCell<VOS> call(final ListView<VOS> list) {
                        // Both colours are built once per list view and shared by every cell this
                        // factory call creates.
                        final Color grayColor = Color.valueOf("AAAAAA");
                        final Color normalColor = Color.valueOf("1F4B69");
                        return new ListCellBase<VOS>() {
                            @Override
                            protected void updateNonEmpty(final VOS substance) {
                                super.updateNonEmpty(substance);
                                setText(substance.getDescription(getUserLanguage()));
                                // outdated substances are shown grayed out
                                final Paint paint = substance.isOutdated() ? grayColor : normalColor;
                                // Binding to a new constant property replaces any earlier binding,
                                // so a reused cell that moves from an outdated entry to a current
                                // one switches colour.
                                textFillProperty().bind(new SimpleObjectProperty<>(paint));
                            }
                        };
                    }
                });
                this.substanceComboBox = substanceComboBox;
            }
            return substanceComboBox;
        }

        /**
         * Same labels and text lookup as the VOS combo but for Substance entries; no cell factory
         * is set here, and the field is named containedSubstanceComboBox while the local is
         * substanceComboBox.
         */
        private AutoFillComboBox<Substance> getContainedSubstanceComboBox() {
            if (containedSubstanceComboBox == null) {
                final AutoFillComboBox<Substance> substanceComboBox = new AutoFillComboBox<>();
                substanceComboBox.setPrefWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMaxWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMinHeight(FXConstants.PIXELS_22);
                substanceComboBox.setMaxHeight(FXConstants.PIXELS_22);
                substanceComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Substance>() {
                    @Override
                    public String toString(final Substance substance) {
                        if (substance != null) {
                            return substance.getDescription(getUserLanguage());
                        }
                        return null;
                    }

                    @Override
                    public Substance fromString(final String paramString) {
                        return substanceComboBox.getUnfilteredList().stream().filter(
                                substance -> paramString.equalsIgnoreCase(substance.getDescription(getUserLanguage()))).findFirst().orElse(null);
                    }
                }));
                containedSubstanceComboBox = substanceComboBox;
            }
            return containedSubstanceComboBox;
        }

        /**
         * Medication search box created with the flag true. A BCFI search first records this line
         * in the shared map and only then notifies listeners, so a listener that answers at once
         * can already look the line up by its search text.
         */
        private MedicationSearchBox getMedicationSearchBox() {
            if (medicationSearchBox == null) {
                MedicationSearchBox medicationSearchBox = new MedicationSearchBox(true);
                medicationSearchBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationSearchBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationSearchBox.setMinHeight(FXConstants.PIXELS_22);
                medicationSearchBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationSearchBox.setBcfiSearchConsumer(searchText -> {
                    // remember which line started the search so the result can be routed back to it
                    bcfiQuickSearchHelperMap.put(searchText, this);
                    listeners.forEach(l -> l.onBCFISearch(searchText));
                });
                medicationSearchBox.setMedicationSearchConsumer(searchText -> {
                });
                this.medicationSearchBox = medicationSearchBox;
            }
            return medicationSearchBox;
        }

        /**
         * Combo of users kept in the authorComboBox field; only the preferred width is set, so its
         * maximum width and height are not fixed as they are for the other editors.
         */
        private ComboBox<FXUser> getCaregiverComboBox() {
            if (authorComboBox == null) {
                ComboBox<FXUser> authorComboBox = new ComboBox<>();
                authorComboBox.setPrefWidth(FXConstants.PIXELS_200);
                authorComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXUser>() {
                    @Override
                    public String toString(final FXUser user) {
                        // Label is the person's first name, a space and the last name; fromString
                        // below always returns null, so typed text never maps to a user.
                        return user.getPerson().getFirstName() + " " + user.getPerson().getLastName();
                    }

                    @Override
                    public FXUser fromString(final String string) {
                        return null;
                    }
                }));
                this.authorComboBox = authorComboBox;
            }
            return authorComboBox;
        }

        /**
         * Year combo whose items are worked out once, from the system calendar, when it is first
         * built.
         */
        private ComboBox<Integer> getYearComboBox() {
            if (yearComboBox == null) {
                ComboBox<Integer> yearComboBox = new ComboBox<>();
                yearComboBox.setPrefWidth(FXConstants.PIXELS_200);
                yearComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Integer>() {
                    @Override
                    public String toString(final Integer value) {
                        return value.toString();
                    }

                    @Override
                    public Integer fromString(final String string) {
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // whole number.
                        return Integer.valueOf(string);
                    }

                }));
                // the current year and the five years before it
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // For a current year Y the items are Y, Y-1, Y-2, Y-3, Y-4 and Y-5, newest first:
                // iterate counts down by one and limit(6) stops it. Because this runs only on
                // first build, a line kept open across a change of year keeps the earlier range.
                List<Integer> years = IntStream.iterate(currentYear, i -> i - 1).limit(6).boxed().collect(
                        Collectors.toList());
                yearComboBox.setItems(FXCollections.observableArrayList(years));
                this.yearComboBox = yearComboBox;
            }
            return yearComboBox;
        }

        /**
         * Status combo limited to StatusType.getDefaultValues(), sorted by EnumComparator after
         * the converter is in place.
         */
        private ComboBox<StatusType> getHealthApproachStatusComboBox() {
            if (healthApproachStatusComboBox == null) {
                ComboBox<StatusType> healthApproachStatusComboBox = new ComboBox<>();
                healthApproachStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                healthApproachStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                healthApproachStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                healthApproachStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                healthApproachStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String paramString) {
                        return paramString != null ? StatusType.valueOf(paramString) : null;
                    }
                }));
                ObservableList<StatusType> healthApproachStatusList = FXCollections.observableArrayList(
                        StatusType.getDefaultValues());
                healthApproachStatusList.sort(EnumComparator.getInstance());
                healthApproachStatusComboBox.setItems(healthApproachStatusList);
                this.healthApproachStatusComboBox = healthApproachStatusComboBox;
            }
            return healthApproachStatusComboBox;
        }

        /**
         * Export type combo offering only DocumentType.getStatisticsValues(), sorted by
         * EnumComparator.
         */
        private ComboBox<DocumentType> getExportTypeComboBox() {
            if (exportTypeComboBox == null) {
                ComboBox<DocumentType> exportTypeComboBox = new ComboBox<>();
                exportTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
                exportTypeComboBox.setMaxWidth(FXConstants.PIXELS_200);
                exportTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
                exportTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
                exportTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<DocumentType>() {
                    @Override
                    public String toString(final DocumentType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public DocumentType fromString(final String paramString) {
                        return paramString != null ? DocumentType.valueOf(paramString) : null;
                    }
                }));
                ObservableList<DocumentType> exportTypeList = FXCollections.observableArrayList(DocumentType.getStatisticsValues());
                exportTypeList.sort(EnumComparator.getInstance());
                exportTypeComboBox.setItems(exportTypeList);
                this.exportTypeComboBox = exportTypeComboBox;
            }
            return exportTypeComboBox;
        }

        /**
         * Enrollment combo; toString returns an empty string rather than null when there is no
         * value.
         */
        private AutoFillComboBox<EnrollmentType> getEnrollmentTypeComboBox() {
            if (enrollmentTypesComboBox == null) {
                final AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox = new AutoFillComboBox<>();
                enrollmentTypesComboBox.setPrefWidth(FXConstants.PIXELS_200);
                enrollmentTypesComboBox.setMaxWidth(FXConstants.PIXELS_200);
                enrollmentTypesComboBox.setMinHeight(FXConstants.PIXELS_22);
                enrollmentTypesComboBox.setMaxHeight(FXConstants.PIXELS_22);
                enrollmentTypesComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EnrollmentType>() {
                    @Override
                    public String toString(final EnrollmentType enrollment) {
                        return enrollment == null ? "" : enrollment.getTitle(getUserLanguage());
                    }

                    // Matching applies StringUtils.equalsIgnoreCase to the title in the user's
                    // language across the unfiltered list, so it ignores case and tolerates null
                    // titles; findAny may return any one of several equal titles.
                    @Override
                    public EnrollmentType fromString(final String input) {
                        // unknown input becomes a custom enrollment type carrying the text in every language
                        return enrollmentTypesComboBox.getUnfilteredList().stream().filter(e ->
                                StringUtils.equalsIgnoreCase(e.getTitle(getUserLanguage()), input)).findAny().orElseGet(() -> {
                            // For example, typing Home care when no title matches returns a new
                            // EnrollmentType whose three titles and three descriptions all read
                            // Home care. It is not added to the list, so converting the same text
                            // again builds a separate object.
                            final EnrollmentType custom = new EnrollmentType();
                            custom.setDescriptionEN(input);
                            custom.setDescriptionFR(input);
                            custom.setDescriptionNL(input);
                            custom.setTitleEN(input);
                            custom.setTitleFR(input);
                            custom.setTitleNL(input);
                            return custom;
                        });
                    }
                }));
                this.enrollmentTypesComboBox = enrollmentTypesComboBox;
            }
            return enrollmentTypesComboBox;
        }

    /**
     * Lazily builds the unit picker once and returns the same instance on every later call;
     * callers must fill its items, because none are set here.
     */
    private ComboBox<ResultUnit> getResultUnitComboBox() {
      if (resultUnitComboBox == null) {
        // The local variable shadows the field so the anonymous converter below captures this
        // exact instance; the field is assigned only after the control is fully configured.
        final ComboBox<ResultUnit> resultUnitComboBox = new ComboBox<>();
        resultUnitComboBox.setPrefWidth(FXConstants.PIXELS_200);
        resultUnitComboBox.setMaxWidth(FXConstants.PIXELS_200);
        resultUnitComboBox.setMinHeight(FXConstants.PIXELS_22);
        resultUnitComboBox.setMaxHeight(FXConstants.PIXELS_22);
        resultUnitComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultUnit>() {

                                                                        @Override
                                                                        public String toString(final ResultUnit unit) {
                                                                          // Rendering goes through getUserLanguage on every
                                                                          // call, so the text follows the user's language each
                                                                          // time the cell or button is redrawn.
                                                                          return unit.getDescription(getUserLanguage());
                                                                        }

                                                                        @Override
                                                                        public ResultUnit fromString(final String text) {
                                                                          // A null text yields no unit rather than a failed
                                                                          // lookup.
                                                                          if (text == null) {
                                                                            return null;
                                                                          }
                                                                          // Reverses toString by scanning the current items
                                                                          // for the first whose description in the user's
                                                                          // language equals the text; with items "mg" and "mg"
                                                                          // sharing one description, the first in list order
                                                                          // is returned, and unmatched text such as "xyz"
                                                                          // gives null.
                                                                          return resultUnitComboBox.getItems().stream()
                                                                              .filter(unit -> text.equals(unit.getDescription(getUserLanguage()))).findFirst().orElse(null);
                                                                        }
                                                                      }));
        this.resultUnitComboBox = resultUnitComboBox;
      }
      return resultUnitComboBox;
    }

    /**
     * Lazily builds the lab result parameter picker, an AutoFillComboBox, sized like the other
     * pickers at 200 by 22 pixels, with items supplied by the caller.
     */
    private AutoFillComboBox<ResultCode> getLabResultParameterComboBox() {
      if (labResultParameterComboBox == null) {
        final AutoFillComboBox<ResultCode> labResultParameterComboBox = new AutoFillComboBox<>();
        labResultParameterComboBox.setPrefWidth(FXConstants.PIXELS_200);
        labResultParameterComboBox.setMaxWidth(FXConstants.PIXELS_200);
        labResultParameterComboBox.setMinHeight(FXConstants.PIXELS_22);
        labResultParameterComboBox.setMaxHeight(FXConstants.PIXELS_22);
        labResultParameterComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {

                                                                                @Override
                                                                                public String toString(final ResultCode resultCode) {
                                                                                  if (resultCode != null) {
                                                                                    // French users see the FR description; every other
                                                                                    // language, null included, gets the NL description,
                                                                                    // so Language.EN shows the Dutch text.
                                                                                    return Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
                                                                                  }
                                                                                  // A null code renders as null text instead of
                                                                                  // failing on the description lookup.
                                                                                  return null;
                                                                                }

                                                                                @Override
                                                                                public ResultCode fromString(final String text) {
                                                                                  // Typed text is not parsed; the converter returns
                                                                                  // whatever item the selection model currently holds,
                                                                                  // so the value only changes by picking from the
                                                                                  // list.
                                                                                  return labResultParameterComboBox.getSelectionModel().getSelectedItem();
                                                                                }
                                                                              }));
        this.labResultParameterComboBox = labResultParameterComboBox;
      }
      return labResultParameterComboBox;
    }

    /**
     * Lazily builds the care-team member picker; its items are filled by the caller.
     */
    private ComboBox<FXPerson> getCareTeamPersonComboBox() {
      if (careTeamPersonComboBox == null) {
        final ComboBox<FXPerson> careTeamPersonComboBox = new ComboBox<>();
        careTeamPersonComboBox.setPrefWidth(FXConstants.PIXELS_200);
        careTeamPersonComboBox.setMaxWidth(FXConstants.PIXELS_200);
        careTeamPersonComboBox.setMinHeight(FXConstants.PIXELS_22);
        careTeamPersonComboBox.setMaxHeight(FXConstants.PIXELS_22);
        careTeamPersonComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXPerson>() {

                                                                            @Override
                                                                            public String toString(final FXPerson person) {
                                                                              // Shows first name, a space, then last name, e.g.
                                                                              // "Anna Peeters".
                                                                              return person.getFirstName() + " " + person.getLastName();
                                                                            }

                                                                            @Override
                                                                            public FXPerson fromString(final String string) {
                                                                              // Like the other list-bound pickers, ignores the
                                                                              // text and returns the current selection; a plain
                                                                              // ComboBox is not editable by default, so the value
                                                                              // comes from the list.
                                                                              return careTeamPersonComboBox.getSelectionModel().getSelectedItem();
                                                                            }
                                                                          }));
        this.careTeamPersonComboBox = careTeamPersonComboBox;
      }
      return careTeamPersonComboBox;
    }

    /**
     * Lazily builds the pathology picker, rendering each pathology by its description in the
     * user's language; its items are filled by the caller.
     */
    private ComboBox<PhysioPathology> getPathologyComboBox() {
      if (pathologyComboBox == null) {
        final ComboBox<PhysioPathology> pathologyComboBox = new ComboBox<>();
        pathologyComboBox.setMaxWidth(FXConstants.PIXELS_200);
        pathologyComboBox.setPrefWidth(FXConstants.PIXELS_200);
        pathologyComboBox.setMinHeight(FXConstants.PIXELS_22);
        pathologyComboBox.setMaxHeight(FXConstants.PIXELS_22);

        pathologyComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioPathology>() {

                                                                       @Override
                                                                       public String toString(final PhysioPathology pathology) {
                                                                         return pathology.getDescription(getUserLanguage());
                                                                       }

                                                                       @Override
                                                                       public PhysioPathology fromString(final String string) {
                                                                         return pathologyComboBox.getSelectionModel().getSelectedItem();
                                                                       }
                                                                     }));
        this.pathologyComboBox = pathologyComboBox;
      }
      return pathologyComboBox;
    }

    /**
     * Lazily builds the pathology code picker; it follows the same pattern as the pathology
     * picker, but the two controls hold separate items and selections.
     */
    private ComboBox<PhysioPathologyCode> getPathologyCodeComboBox() {
      if (pathologyCodeComboBox == null) {

        final ComboBox<PhysioPathologyCode> pathologyCodeComboBox = new ComboBox<>();
        pathologyCodeComboBox.setMaxWidth(FXConstants.PIXELS_200);
        pathologyCodeComboBox.setPrefWidth(FXConstants.PIXELS_200);
        pathologyCodeComboBox.setMinHeight(FXConstants.PIXELS_22);
        pathologyCodeComboBox.setMaxHeight(FXConstants.PIXELS_22);
        pathologyCodeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioPathologyCode>() {

                                                                           @Override
                                                                           public String toString(final PhysioPathologyCode pathologyCode) {
                                                                             return pathologyCode.getDescription(getUserLanguage());
                                                                           }

                                                                           @Override
                                                                           public PhysioPathologyCode fromString(final String string) {
                                                                             return pathologyCodeComboBox.getSelectionModel().getSelectedItem();
                                                                           }
                                                                         }));
        this.pathologyCodeComboBox = pathologyCodeComboBox;
      }
      return pathologyCodeComboBox;
    }

    /**
     * Lazily builds the contact location picker, the first of the getters to fill its own items.
     */
    private ComboBox<ContactLocationType> getContactLocationTypeComboBox() {
      if (contactLocationTypeComboBox == null) {
        final ComboBox<ContactLocationType> contactLocationTypeComboBox = new ComboBox<>();
        contactLocationTypeComboBox.setMaxWidth(FXConstants.PIXELS_200);
        contactLocationTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
        contactLocationTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
        contactLocationTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
        // The items are every ContactLocationType constant in declaration order, so a new constant
        // appears here with no change to this code.
        contactLocationTypeComboBox.setItems(FXCollections.observableArrayList(ContactLocationType.values()));
        contactLocationTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ContactLocationType>() {

                                                                                 @Override
                                                                                 public String toString(final ContactLocationType contactLocationType) {
                                                                                   // The label is the i18n message for the enum
                                                                                   // constant in the user's language.
                                                                                   return I18NUtility.getMessage(contactLocationType, getUserLanguage());
                                                                                 }

                                                                                 @Override
                                                                                 public ContactLocationType fromString(final String string) {
                                                                                   return contactLocationTypeComboBox.getSelectionModel().getSelectedItem();
                                                                                 }
                                                                               }));

        this.contactLocationTypeComboBox = contactLocationTypeComboBox;
      }
      return contactLocationTypeComboBox;
    }

    /**
     * Lazily builds the care-plan activity picker with items supplied by the caller; display uses
     * getDescription in the user's language and fromString returns the current selection.
     */
    private ComboBox<CarePlanActivity> getCarePlanActivityComboBox() {
      if (carePlanActivityComboBox == null) {
        final ComboBox<CarePlanActivity> carePlanActivityComboBox = new ComboBox<>();
        carePlanActivityComboBox.setMaxWidth(FXConstants.PIXELS_200);
        carePlanActivityComboBox.setPrefWidth(FXConstants.PIXELS_200);
        carePlanActivityComboBox.setMinHeight(FXConstants.PIXELS_22);
        carePlanActivityComboBox.setMaxHeight(FXConstants.PIXELS_22);
        carePlanActivityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<CarePlanActivity>() {

                                                                              @Override
                                                                              public String toString(final CarePlanActivity carePlanActivity) {
                                                                                return carePlanActivity.getDescription(getUserLanguage());
                                                                              }

                                                                              @Override
                                                                              public CarePlanActivity fromString(final String string) {
                                                                                return carePlanActivityComboBox.getSelectionModel().getSelectedItem();
                                                                              }

                                                                            }));

        this.carePlanActivityComboBox = carePlanActivityComboBox;
      }
      return carePlanActivityComboBox;
    }

    /**
     * Lazily builds the lifecycle picker with items supplied by the caller; display and read-back
     * follow the same pattern as the care-plan activity picker.
     */
    private ComboBox<Lifecycle> getLifecycleComboBox() {
      if (lifecycleComboBox == null) {
        final ComboBox<Lifecycle> lifecycleComboBox = new ComboBox<>();
        lifecycleComboBox.setMaxWidth(FXConstants.PIXELS_200);
        lifecycleComboBox.setPrefWidth(FXConstants.PIXELS_200);
        lifecycleComboBox.setMinHeight(FXConstants.PIXELS_22);
        lifecycleComboBox.setMaxHeight(FXConstants.PIXELS_22);
        lifecycleComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Lifecycle>() {

                                                                       @Override
                                                                       public String toString(final Lifecycle lifecycle) {
                                                                         return lifecycle.getDescription(getUserLanguage());
                                                                       }

                                                                       @Override
                                                                       public Lifecycle fromString(final String string) {
                                                                         return lifecycleComboBox.getSelectionModel().getSelectedItem();
                                                                       }

                                                                     }));

        this.lifecycleComboBox = lifecycleComboBox;
      }
      return lifecycleComboBox;
    }

    /**
     * Lazily builds a yes/no picker whose only values are TRUE and FALSE.
     */
    private ComboBox<Boolean> getBooleanComboBox() {
      if (booleanComboBox == null) {
        final ComboBox<Boolean> booleanComboBox = new ComboBox<>();
        booleanComboBox.setMaxWidth(FXConstants.PIXELS_200);
        booleanComboBox.setPrefWidth(FXConstants.PIXELS_200);
        booleanComboBox.setMinHeight(FXConstants.PIXELS_22);
        booleanComboBox.setMaxHeight(FXConstants.PIXELS_22);
        // TRUE is listed first, so it is shown above FALSE in the popup.
        booleanComboBox.setItems(FXCollections.observableArrayList(Boolean.TRUE, Boolean.FALSE));
        booleanComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Boolean>() {

                                                                     @Override
                                                                     public String toString(final Boolean value) {
                                                                       // The boxed value is unboxed for the test; TRUE maps
                                                                       // to the "general.yes" message and FALSE to
                                                                       // "general.no", both fetched without passing the
                                                                       // user language.
                                                                       return value ? I18NUtility.getMessage("general.yes") : I18NUtility.getMessage("general.no");
                                                                     }

                                                                     @Override
                                                                     public Boolean fromString(final String string) {
                                                                       return booleanComboBox.getSelectionModel().getSelectedItem();
                                                                     }

                                                                   }));

        this.booleanComboBox = booleanComboBox;
      }
      return booleanComboBox;
    }

    /**
     * Lazily builds the enrollment status picker; unlike the other getters it writes straight to
     * the field, with no local copy for the converter to capture.
     */
    private ComboBox<EnrollmentStatus> getEnrollmentStatusComboBox() {
      if(enrollmentStatusComboBox == null) {
        // ACTIVE is the only status offered, so this picker can hold nothing else.
        final ObservableList<EnrollmentStatus> enrollmentStatusList = javafx.collections.FXCollections.observableArrayList(EnrollmentStatus.ACTIVE);

        enrollmentStatusComboBox = new ComboBox<>();
        enrollmentStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
        enrollmentStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
        enrollmentStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
        enrollmentStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
        enrollmentStatusComboBox.setItems(enrollmentStatusList);
        enrollmentStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EnrollmentStatus>() {
                                                                              @Override
                                                                              public String toString(final EnrollmentStatus type) {
                                                                                // The label is the i18n message for the constant,
                                                                                // looked up without the user language argument that
                                                                                // the contact location converter passes.
                                                                                return I18NUtility.getMessage(type);
                                                                              }

                                                                              @Override
                                                                              public EnrollmentStatus fromString(final String text) {
                                                                                // Parses the text as an enum constant name through
                                                                                // valueOf, not as the translated label; "ACTIVE"
                                                                                // yields ACTIVE, null yields null, and any other
                                                                                // text makes valueOf throw IllegalArgumentException.
                                                                                return text != null ? EnrollmentStatus.valueOf(text) : null;
                                                                              }
                                                                            }));
      }

      return enrollmentStatusComboBox;
    }

    /**
     * Creates an error label styled by the "error-label" CSS class; it starts hidden with an empty
     * tooltip, so callers must set its text and make it visible to report an error.
     */
    private Label buildErrorLabel() {
      final Label label = new Label();
      label.getStyleClass().add("error-label");
      label.setVisible(false);
      label.setTooltip(new Tooltip());
      return label;
    }

    /**
     * Builds a list cell for the lab result parameter popup that shows each code's description as
     * both the cell text and a permanent tooltip.
     */
    private ListCell createParameterResultCell(final AutoFillComboBox parameterComboBox,final ListView listView) {
      return new PermanentTooltipListCell<ResultCode>() {

        @Override
        protected void updateNonEmpty(final ResultCode resultCode) {
          // Uses the same language rule as the parameter converter: FR gets the French description
          // and every other language the Dutch one.
          final String resultDescription = Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
          // A new tooltip is made on each update so it always carries the description of the code
          // now in the cell.
          final Tooltip tooltip = new AutoWidthTooltip(resultDescription, 400);
          setText(resultDescription);
          setPermanentTooltip(tooltip);
          // The width is read from the combo box each time a cell is filled, so cells follow the
          // combo's current width less AutoFillComboBox.ITEM_WIDTH_OFFSET; e.g. a 200-pixel combo
          // gives 200 minus that offset.
          setPrefWidth(parameterComboBox.getWidth() - AutoFillComboBox.ITEM_WIDTH_OFFSET);
        }
      };
    }

    // Upper-cases the typed code and notifies the listeners to search for it
    private void handleCodeSearchKeyEvent(final CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp, final Dropup dropUp, final KeyEvent keyEvent) {
      // Deferring the work lets the text read below reflect the key that fired this event, and
      // marks this box as the current search target before any listener answers.
      Platform.runLater(() -> {
        setCurrentCodeSearchTextBox(icpc2CodeDropUp);
        final String text = dropUp.getText();
        // Empty text is ignored, so clearing the box neither reformats it nor starts a search.
        if (StringUtils.isNotEmpty(text)) {
          dropUp.setText(text.toUpperCase());
          // The caret is moved to the end because replacing the text moves it; typing "t9" shows
          // "T9" with the caret at position 2.
          dropUp.getTextbox().positionCaret(text.length());
          // Listeners receive the text as it was read, before upper-casing, so "t9" is passed on
          // as "t9".
          listeners.forEach(l -> l.onICPC2CodeSearch(text));
        }
      });
    }

    /**
     * Records this box as the current search target before notifying listeners to open the
     * thesaurus, so a thesaurus pick can be routed back to it; both steps are deferred onto the
     * JavaFX thread.
     */
    private void handleThesaurusAction(final CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp, final ActionEvent actionEvent) {
      Platform.runLater(() -> {
        setCurrentCodeSearchTextBox(icpc2CodeDropUp);
        listeners.forEach(l -> l.onSelectThesaurus());
      });
    }

    /**
     * Stores the chosen code through setICPC2Code and then places the caret at the end of the
     * drop-up text; a null selection does nothing, and the method always returns null.
     */
    private Void handleCodeSelected(final Dropup dropUp, final ICPC2Code selected) {
      if (selected != null) {
        setICPC2Code(selected);
        // Moving the caret is deferred so it runs in a later pulse on the JavaFX thread, after the
        // code has been stored and the current event handling has finished.
        Platform.runLater(() -> {
          final TextField textField = dropUp.getTextbox();
          textField.positionCaret(textField.getText().length());
        });
      }
      return null;
    }
        
        // Replaces the value input next to the operator combo box whenever the selected operator changes.
        private void _lambda$buildLineConditionLayout$44(ComboBox<QueryOperator> operatorComboBox,
                ObservableValue<? extends QueryOperator> observableQueryOperator, QueryOperator oldQueryOperator, QueryOperator newQueryOperator) {
            // Re-enabled on every operator change, even when no editor is built afterwards.
            getOperatorComboBox().setDisable(false);
            // The element is read when the operator changes, not when the row is built. A null
            // element leaves the value slot empty.
            final Element element = queryLine.getElementComboBox().getSelectionModel().getSelectedItem();
            // Requires the operator combo box to sit inside an HBox; any other parent type fails
            // with a ClassCastException. The layout expected is the operator at index 0, the value
            // editor at index 1, and further nodes after it.
            HBox hbox = (HBox) operatorComboBox.getParent();
            // Three or more children means an editor currently occupies index 1. For example,
            // [operator, oldEditor, X] becomes [operator, X], and the new editor is then inserted
            // at index 1. With only two children nothing is removed, so the trailing node is not
            // mistaken for an editor.
            if (hbox.getChildren().size() >= 3) {
                hbox.getChildren().remove(1);
            }
            // Must come before any branch that calls setValue on valueObject, because setting a
            // bound JavaFX property throws a RuntimeException. Unbinding also stops the value from
            // following the editor that was just removed, while keeping its last value.
            valueObject.unbind();
            // A null operator or element ends here with the slot empty, and valueObject keeps
            // whatever value it last had.
            if (newQueryOperator != null && element != null) {
                FXStatisticsDetailsPane.this.setDirty();
                clearValidations();
                // Enumerated elements choose their editor by switch. An ENUM element with no case
                // gets no editor, and valueObject stays unbound.
                if (QueryElementType.ENUM.equals(element.getType())) {
                    switch (element) {
                        // The stored value's toString() must be the exact constant name.
                        // Enum.valueOf throws IllegalArgumentException for any other text, and
                        // that exception escapes this handler.
                        case STATUS:
                            final ComboBox<StatusType> statusCombobox = getStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                statusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            // Bound after the restored value is set, so valueObject holds the
                            // stored status at once and then follows the user's choice.
                            valueObject.bind(statusCombobox.valueProperty());
                            hbox.getChildren().add(1, statusCombobox);
                            break;
                        case MEDICATION_STATUS:
                            final ComboBox<StatusType> medicationStatusCombobox = getMedicationStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                medicationStatusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(medicationStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, medicationStatusCombobox);
                            break;
                        case MEDICATION_INTOLERANCE_STATUS:
                            final ComboBox<StatusType> medicationIntoleranceStatusCombobox = getMedicationIntoleranceStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                medicationIntoleranceStatusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(medicationIntoleranceStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, medicationIntoleranceStatusCombobox);
                            break;
                        case PLANNING_STATUS:
                            final ComboBox<StatusLifecycleType> statusLifeCycleCombobox = getStatusLifeCycleComboBox();
                            if (lineConditionModel.getValue() != null) {
                                statusLifeCycleCombobox.setValue(StatusLifecycleType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(statusLifeCycleCombobox.valueProperty());
                            hbox.getChildren().add(1, statusLifeCycleCombobox);
                            break;
                        case TYPE:
                            final ComboBox<ContactType> contactTypeCombobox = getContactTypeComboBox();
                            if (lineConditionModel.getValue() != null) {
                                contactTypeCombobox.setValue(ContactType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(contactTypeCombobox.valueProperty());
                            hbox.getChildren().add(1, contactTypeCombobox);
                            break;
                        case GENDER:
                            final ComboBox<Gender> genderCombobox = getGenderComboBox();
                            if (lineConditionModel.getValue() != null) {
                                genderCombobox.setValue(Gender.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(genderCombobox.valueProperty());
                            hbox.getChildren().add(1, genderCombobox);
                            break;
                        // BRAND stores a CNK code. It is cast to String here, so a stored value of
                        // any other type fails with a ClassCastException.
                        case BRAND:
                            final Dropup<FXMedicationSearchResult> brandDropup = getBrandDropup();
                            Object cnkCode = lineConditionModel.getValue();
                            if (cnkCode != null) {
                                // The dropup receives a search result that carries only the CNK
                                // code. No other fields are filled in at this point.
                                FXMedicationSearchResult result = new FXMedicationSearchResult();
                                result.setCnkCode((String) cnkCode);
                                brandDropup.setValue(result);
                                valueObject.setValue(cnkCode);
                                // Every listener is handed the restored code through
                                // onBrandSearch. This happens only when a stored code exists.
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onBrandSearch((String) cnkCode);
                                });
                            }
                            hbox.getChildren().add(1, brandDropup);
                            break;
                        // Uses the pattern shared by the lookup cases. It attaches a value
                        // listener, asks the listeners to load the list when it is empty, hands
                        // the list to the combo box, and then restores the stored value.
                        case SUBSTANCE:
                            AutoFillComboBox<VOS> substanceComboBox = getSubstanceComboBox();
                            substanceComboBox.valueProperty().addListener((ObservableValue<? extends VOS> given0, VOS given1, VOS given2) ->
                                    onVosChanged(given0, given1, given2));
                            // Loading is requested only when nothing has been loaded yet, so later
                            // rows reuse the filled list without another callback.
                            if (substanceList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsSubstance();
                                });
                            }
                            substanceComboBox.setRecords(substanceList);
                            if (lineConditionModel.getValue() != null) {
                                // The restore loop walks getItems(), so it can only match if the
                                // records are present at this point. It selects the first VOS that
                                // vosMatchesForCode accepts for the stored value's text.
                                for (VOS vos : substanceComboBox.getItems()) {
                                    if (vosMatchesForCode(vos, lineConditionModel.getValue().toString())) {
                                        substanceComboBox.getSelectionModel().select(vos);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, substanceComboBox);
                            break;
                        case VACCINATION:
                            AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox = getVaccinComboBox();
                            // The listener is attached to the combo box returned by a second
                            // getVaccinComboBox() call, while records are set on the local one.
                            getVaccinComboBox().valueProperty().addListener((ObservableValue<? extends FXVaccinationDetailData> given0, FXVaccinationDetailData given1, FXVaccinationDetailData given2) ->
                                    onVaccinationDetailChanged(given0, given1, given2));
                            if (vaccinList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsVaccin();
                                });
                            }
                            vaccinComboBox.setRecords(vaccinList);
                            if (lineConditionModel.getValue() != null) {
                                // Object.equals is used against the package CNK code, so only a
                                // stored value equal to that code matches. The loop has no break,
                                // so if several packages share the code, selection moves through
                                // each of them and ends on the last.
                                for (FXVaccinationDetailData vaccin : vaccinComboBox.getItems()) {
                                    if (lineConditionModel.getValue().equals(vaccin.getProductPackage().getCnkCode())) {
                                        vaccinComboBox.getSelectionModel().select(vaccin);
                                    }
                                }
                            }
                            hbox.getChildren().add(1, vaccinComboBox);
                            break;
                        case INDICATION:
                            AutoFillComboBox<VaccinIndication> indicationComboBox = getIndicationComboBox();
                            getIndicationComboBox().valueProperty().addListener((ObservableValue<? extends VaccinIndication> given0, VaccinIndication given1, VaccinIndication given2) ->
                                    onVaccinIndicationChanged(given0, given1, given2));
                            if (indicationList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsIndication();
                                });
                            }
                            indicationComboBox.setRecords(indicationList);
                            if (lineConditionModel.getValue() != null) {
                                // Matches on the indication code and stops at the first match.
                                for (VaccinIndication indication : indicationComboBox.getItems()) {
                                    if (lineConditionModel.getValue().equals(indication.getCode())) {
                                        indicationComboBox.getSelectionModel().select(indication);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, indicationComboBox);
                            break;
                        case PARAMETER:
                            AutoFillComboBox<ResultCode> parameterComboBox = getParameterComboBox();
                            getParameterComboBox().valueProperty().addListener((ObservableValue<? extends ResultCode> given0, ResultCode given1, ResultCode given2) ->
                                    onResultCodeIdChanged(given0, given1, given2));
                            if (parameterList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsParameter();
                                });
                            }
                            parameterComboBox.setRecords(parameterList);
                            if (lineConditionModel.getValue() != null) {
                                // The stored value is compared with each ResultCode id rendered as
                                // a String, so a stored "42" matches id 42. When no id matches,
                                // parameter is null.
                                ResultCode parameter = parameterComboBox.getItems().stream()
                                        .filter(r -> lineConditionModel.getValue().equals(r.getId().toString()))
                                        .findFirst().orElse(null);
                                parameterComboBox.getSelectionModel().select(parameter);
                            }
                            hbox.getChildren().add(1, parameterComboBox);
                            break;
                        // The ICPC2 value is the text in the search box, not a looked-up ICPC2Code
                        // object.
                        case ICPC2CODE:
                            CodeSearchTextBox<ICPC2Code> codeSearchTextBox = getCodeSearchTextBox();
                            if (lineConditionModel.getValue() != null) {
                                codeSearchTextBox.setText(lineConditionModel.getValue().toString());
                            }
                            // Binding to textProperty makes valueObject a String that follows
                            // every keystroke.
                            valueObject.bind(codeSearchTextBox.textProperty());
                            hbox.getChildren().add(1, codeSearchTextBox);
                            break;
                        // A bcfi hierarchy picker. Its value reaches valueObject through the
                        // selection consumer rather than a binding.
                        case BCFI_TREE:
                            MedicationSearchBox searchBox = getMedicationSearchBox();
                            if (hierarchyList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsHierarchy();
                                });
                            }
                            searchBox.setHierarchyItems(hierarchyList);
                            // This consumer sets valueObject directly whenever the user picks a
                            // node, which the earlier unbind allows.
                            searchBox.setBcfiSelectedConsumer(hyr -> {
                                valueObject.setValue(hyr);
                            });
                            // Added to the HBox before the stored selection is restored. The
                            // restore then only calls setSelectedItem.
                            hbox.getChildren().add(1, searchBox);
                            // The stored value must be a String path; the cast fails for any other
                            // type.
                            if (lineConditionModel.getValue() != null) {
                                String value = (String) lineConditionModel.getValue();
                                HierarchyItem item = null;
                                StringBuilder hierarchy = new StringBuilder();
                                // Walks the stored code one character at a time and grows a
                                // prefix. For a stored "123", it looks for a top-level node whose
                                // hyr is "1", then that node's child "12", then its child "123".
                                // The node found for the full string is selected.
                                for (char c : value.toCharArray()) {
                                    hierarchy.append(c);
                                    // While item is null, the search runs over top-level nodes. If
                                    // some prefix finds no child, item becomes null and the next,
                                    // longer prefix is searched at top level again. The result is
                                    // null when the full string matches nothing on that path.
                                    if (item == null) {
                                        item = hierarchyList.stream()
                                                .filter(h -> h.getHyr().equals(hierarchy.toString()))
                                                .findFirst().orElse(null);
                                    } else {
                                        item = item.getChildren().stream()
                                                .filter(h -> h.getHyr().equals(hierarchy.toString()))
                                                .findFirst().orElse(null);
                                    }
                                }
                                searchBox.setSelectedItem(item);
                            }
                            break;
                        case AUTHOR:
                            // AUTHOR and HOLDER both use getCaregiverComboBox and the shared
                            // caregivers list.
                            ComboBox<FXUser> authorComboBox = getCaregiverComboBox();
                            if (caregivers.isEmpty()) {
                                // The method reference calls onStatisticsCaregivers on each
                                // registered listener in turn.
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCaregivers);
                            }
                            authorComboBox.setItems(caregivers);
                            authorComboBox.valueProperty().addListener((ObservableValue<? extends FXUser> given0, FXUser given1, FXUser given2) ->
                                    onUserChanged(given0, given1, given2));
                            // The stored value is restored only when the list already has entries.
                            // Author matching compares against each user's id as a String, and
                            // setValue gets null when no id matches.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(authorComboBox.getItems())) {
                                FXUser user = authorComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getId().toString()))
                                        .findFirst().orElse(null);
                                authorComboBox.setValue(user);
                            }
                            hbox.getChildren().add(1, authorComboBox);
                            break;
                        case HOLDER:
                            ComboBox<FXUser> holderComboBox = getCaregiverComboBox();
                            if (caregivers.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCaregivers);
                            }
                            holderComboBox.setItems(caregivers);
                            holderComboBox.valueProperty().addListener((ObservableValue<? extends FXUser> given0, FXUser given1, FXUser given2) ->
                                    onUserNihiiChanged(given0, given1, given2));
                            // Unlike AUTHOR, holder matching compares the stored value with the
                            // person's NIHII. A user whose getPerson() is null fails here with a
                            // NullPointerException.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(holderComboBox.getItems())) {
                                FXUser user = holderComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getPerson().getNihii()))
                                        .findFirst().orElse(null);
                                holderComboBox.setValue(user);
                            }
                            hbox.getChildren().add(1, holderComboBox);
                            break;
                        case YEAR:
                            ComboBox<Integer> yearComboBox = getYearComboBox();
                            yearComboBox.valueProperty().addListener((ObservableValue<? extends Integer> given0, Integer given1, Integer given2) ->
                                    onIntegerChanged(given0, given1, given2));
                            // The stored value must parse as an integer, since Integer.valueOf
                            // throws NumberFormatException otherwise. The value is restored only
                            // when the year list has items.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(yearComboBox.getItems())) {
                                yearComboBox.setValue(Integer.valueOf(lineConditionModel.getValue().toString()));
                            }
                            hbox.getChildren().add(1, yearComboBox);
                            break;
                        case HEALTH_APPROACH_STATUS:
                            // Same valueOf-then-bind pattern as STATUS, here using StatusType
                            // values for the health approach.
                            final ComboBox<StatusType> healthApproachStatusComboBox = getHealthApproachStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                healthApproachStatusComboBox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(healthApproachStatusComboBox.valueProperty());
                            hbox.getChildren().add(1, healthApproachStatusComboBox);
                            break;
                        case EXPORT_TYPE:
                            // The stored text must name a DocumentType constant.
                            final ComboBox<DocumentType> exportTypeCombobox = getExportTypeComboBox();
                            if (lineConditionModel.getValue() != null) {
                                exportTypeCombobox.setValue(DocumentType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(exportTypeCombobox.valueProperty());
                            hbox.getChildren().add(1, exportTypeCombobox);
                            break;
                        case RESULT_UNIT:
                            ComboBox<ResultUnit> resultUnitComboBox = getResultUnitComboBox();
                            if (resultUnits.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsResultUnits);
                            }
                            // The combo box receives a filtered and sorted view that follows the
                            // shared resultUnits list.
                            resultUnitComboBox.setItems(resultUnits
                                    .filtered(unit -> unit.getDescription(FXStatisticsDetailsPane.this.getUserLanguage()) != null)
                                    .sorted((u1, u2) -> u1.getDescription(FXStatisticsDetailsPane.this.getUserLanguage()).compareToIgnoreCase(u2.getDescription(FXStatisticsDetailsPane.this.getUserLanguage()))));
                            resultUnitComboBox.valueProperty().addListener((ObservableValue<? extends ResultUnit> given0, ResultUnit given1, ResultUnit given2) ->
                                    onResultUnitChanged(given0, given1, given2));
                            // Restores by unit id as a String. The value is left untouched when
                            // the list is empty.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(resultUnitComboBox.getItems())) {
                                ResultUnit unit = resultUnitComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getId().toString()))
                                        .findFirst().orElse(null);
                                resultUnitComboBox.setValue(unit);
                            }
                            hbox.getChildren().add(1, resultUnitComboBox);
                            break;
                        case RESULT_PARAMETER:
                            // Same lookup pattern as PARAMETER, but fed from labResultParameters
                            // and restored with setValue instead of the selection model.
                            AutoFillComboBox<ResultCode> labResultParameterComboBox = getLabResultParameterComboBox();
                            labResultParameterComboBox.valueProperty().addListener((ObservableValue<? extends ResultCode> given0, ResultCode given1, ResultCode given2) ->
                                    onResultCodeChanged(given0, given1, given2));
                            if (labResultParameters.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsLabResultParameters);
                            }
                            labResultParameterComboBox.setRecords(labResultParameters);
                            if (lineConditionModel.getValue() != null) {
                                ResultCode code = labResultParameterComboBox.getItems().stream()
                                        .filter(c -> lineConditionModel.getValue().equals(c.getId().toString()))
                                        .findFirst().orElse(null);
                                labResultParameterComboBox.setValue(code);
                            }
                            hbox.getChildren().add(1, labResultParameterComboBox);
                            break;
                        // Both elements share one editor. The items come from filtering
                        // careTeamPersons by the current element, so the same stored id can match
                        // under one element and not the other.
                        case PRESCRIBER:
                        case PHYSIOTHERAPIST:
                            ComboBox<FXPerson> prescriptionComboBox = getCareTeamPersonComboBox();
                            prescriptionComboBox.valueProperty().addListener((ObservableValue<? extends FXPerson> given0, FXPerson given1, FXPerson given2) ->
                                    onPersonChanged(given0, given1, given2));
                            if (careTeamPersons.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCareTeamPersons);
                            }
                            // filter receives the shared list and the element. Matching below
                            // searches only the filtered items.
                            prescriptionComboBox.setItems(FXStatisticsDetailsPane.this.filter(careTeamPersons, element));
                            if (lineConditionModel.getValue() != null) {
                                FXPerson person = prescriptionComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                prescriptionComboBox.setValue(person);
                            }
                            hbox.getChildren().add(1, prescriptionComboBox);
                            break;
                        case PATHOLOGY:
                            ComboBox<PhysioPathology> pathologyComboBox = getPathologyComboBox();
                            pathologyComboBox.valueProperty().addListener((ObservableValue<? extends PhysioPathology> given0, PhysioPathology given1, PhysioPathology given2) ->
                                    onPhysioPathologyChanged(given0, given1, given2));
                            if (pathologies.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsPathology);
                            }
                            pathologyComboBox.setItems(pathologies);
                            // Matches on pathology id as a String, and sets null when none
                            // matches.
                            if (lineConditionModel.getValue() != null) {
                                PhysioPathology pathology = pathologyComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                pathologyComboBox.setValue(pathology);
                            }
                            hbox.getChildren().add(1, pathologyComboBox);
                            break;
                        case PATHOLOGY_CODE:
                            ComboBox<PhysioPathologyCode> pathologyCodeComboBox = getPathologyCodeComboBox();
                            pathologyCodeComboBox.valueProperty().addListener((ObservableValue<? extends PhysioPathologyCode> given0, PhysioPathologyCode given1, PhysioPathologyCode given2) ->
                                    onPhysioPathologyCodeChanged(given0, given1, given2));
                            if (pathologyCodes.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsPathologyCode);
                            }
                            pathologyCodeComboBox.setItems(pathologyCodes);
                            // Matches on pathology code id as a String, and sets null when none
                            // matches.
                            if (lineConditionModel.getValue() != null) {
                                PhysioPathologyCode pathologyCode = pathologyCodeComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                pathologyCodeComboBox.setValue(pathologyCode);
                            }
                            hbox.getChildren().add(1, pathologyCodeComboBox);
                            break;
                        case LOCATION:
                            ComboBox<ContactLocationType> contactLocationTypeComboBox = getContactLocationTypeComboBox();
                            // Bound before the stored value is set. The binding then carries the
                            // restored location into valueObject as well.
                            valueObject.bind(contactLocationTypeComboBox.valueProperty());
                            if (lineConditionModel.getValue() != null) {
                                // The stored text must name a ContactLocationType constant, or
                                // valueOf throws.
                                contactLocationTypeComboBox.setValue(ContactLocationType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            hbox.getChildren().add(1, contactLocationTypeComboBox);
                            break;
                        case EXECUTED_TREATMENT:
                            ComboBox<CarePlanActivity> carePlanActivityComboBox = getCarePlanActivityComboBox();
                            carePlanActivityComboBox.valueProperty().addListener((ObservableValue<? extends CarePlanActivity> given0, CarePlanActivity given1, CarePlanActivity given2) ->
                                    onCarePlanActivityChanged(given0, given1, given2));
                            if (carePlanActivities.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCarePlanActivities);
                            }
                            carePlanActivityComboBox.setItems(carePlanActivities);
                            // Activities are matched by code rather than id, using Object.equals
                            // against the stored value.
                            if (lineConditionModel.getValue() != null) {
                                CarePlanActivity carePlanActivity = carePlanActivityComboBox.getItems().stream()
                                        .filter(c -> lineConditionModel.getValue().equals(c.getCode()))
                                        .findFirst().orElse(null);
                                carePlanActivityComboBox.setValue(carePlanActivity);
                            }
                            hbox.getChildren().add(1, carePlanActivityComboBox);
                            break;
                        case BALANCE:
                            ComboBox<Lifecycle> lifecycleComboBox = getLifecycleComboBox();
                            lifecycleComboBox.valueProperty().addListener((ObservableValue<? extends Lifecycle> given0, Lifecycle given1, Lifecycle given2) ->
                                    onLifecycleChanged(given0, given1, given2));
                            if (lifecycles.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsLifecycles);
                            }
                            lifecycleComboBox.setItems(lifecycles);
                            // Searches the lifecycles field directly. It is the same list just
                            // given to the combo box, so this matches what getItems() would
                            // return.
                            if (lineConditionModel.getValue() != null) {
                                Lifecycle lifecycle = lifecycles.stream()
                                        .filter(l -> lineConditionModel.getValue().equals(l.getCode()))
                                        .findFirst().orElse(null);
                                lifecycleComboBox.setValue(lifecycle);
                            }
                            hbox.getChildren().add(1, lifecycleComboBox);
                            break;
                        case INDICATION_PHYSIO:
                            final ComboBox<Boolean> booleanComboBox = getBooleanComboBox();
                            if (lineConditionModel.getValue() != null) {
                                // Boolean.valueOf yields true only for "true" in any letter case.
                                // Any other stored text restores as false.
                                booleanComboBox.setValue(Boolean.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(booleanComboBox.valueProperty());
                            hbox.getChildren().add(1, booleanComboBox);
                            break;
                        case CURRENT_STATUS:
                            final ComboBox<EnrollmentStatus> enrollmentStatusComboBox = getEnrollmentStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                // The stored text must name an EnrollmentStatus constant.
                                enrollmentStatusComboBox.setValue(EnrollmentStatus.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(enrollmentStatusComboBox.valueProperty());
                            hbox.getChildren().add(1, enrollmentStatusComboBox);
                            break;
                        // Both code elements are edited as free text. The text itself becomes the
                        // value.
                        case NOMENCLATURE_CODE:
                        case MEMO_CODE:
                            final TextField textField = getTextField();
                            if (lineConditionModel.getValue() != null) {
                                textField.setText(lineConditionModel.getValue().toString());
                            }
                            valueObject.bind(textField.textProperty());
                            hbox.getChildren().add(1, textField);
                            break;
                        case SUBSTANCE_GROUP:
                            AutoFillComboBox<Substance> containedSubstanceComboBox = getContainedSubstanceComboBox();
                            // Contained substances come from a list separate from the VOS
                            // substances, and load through their own callback.
                            containedSubstanceComboBox.valueProperty().addListener((ObservableValue<? extends Substance> given0, Substance given1, Substance given2) ->
                                    onSubstanceChanged(given0, given1, given2));
                            if (containedSubstanceList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsContainedSubstance();
                                });
                            }
                            containedSubstanceComboBox.setRecords(containedSubstanceList);
                            if (lineConditionModel.getValue() != null) {
                                // Both sides are compared as strings, so a stored Long 7 and an id
                                // 7 still match. The loop stops at the first match.
                                for (Substance containedSubstance : containedSubstanceComboBox.getItems()) {
                                    if (lineConditionModel.getValue().toString().equals(containedSubstance.getId().toString())) {
                                        containedSubstanceComboBox.getSelectionModel().select(containedSubstance);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, containedSubstanceComboBox);
                            break;
                        case PATIENT_STATUS:
                            final ComboBox<PatientStatus> patientStatusCombobox = getPatientStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                patientStatusCombobox.setValue(PatientStatus.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(patientStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, patientStatusCombobox);
                            break;
                    }
                } else if (QueryElementType.DATE.equals(element.getType())) {
                    if (operatorIsNotEmpty(newQueryOperator)) {
                        final FXCalendar calendar = getCalendarField();
                        // A String value is parsed with the yyyy-MM-dd pattern. On a parse failure
                        // the warning is logged, the calendar keeps whatever value it had, and it
                        // is still added and bound.
                        if (lineConditionModel.getValue() instanceof String) {
                            try {
                                calendar.setValue(DateTimeUtils.parse((String) lineConditionModel.getValue(), "yyyy-MM-dd"));
                            } catch (ParseException e) {
                                LOG.log(Level.WARNING, "Exception during parsing of date", e);
                            }
                        } else if (lineConditionModel.getValue() instanceof Date) {
                            calendar.setValue((Date) lineConditionModel.getValue());
                        }
                        valueObject.bind(calendar.valueProperty());
                        hbox.getChildren().add(1, calendar);
                    }
                } else if (QueryElementType.NUMERIC.equals(element.getType())) {
                    if (operatorIsNotEmpty(newQueryOperator)) {
                        final CustomTextField textField = getNumericTextField();
                        if (lineConditionModel.getValue() != null) {
                            textField.setText(lineConditionModel.getValue().toString());
                        }
                        valueObject.bind(textField.textProperty());
                        hbox.getChildren().add(1, textField);
                    }
                } else if (operatorIsNotEmpty(newQueryOperator)) {
                    if (element == Element.HEALTH_APPROACH_TITLE) {
                        AutoFillComboBox<EnrollmentType> enrollmentTypeComboBox = getEnrollmentTypeComboBox();
                        enrollmentTypeComboBox.valueProperty().addListener((ObservableValue<? extends EnrollmentType> given0, EnrollmentType given1, EnrollmentType given2) ->
                                onEnrollmentTypeChanged(given0, given1, given2));
                        if (enrollmentTypes.isEmpty()) {
                            listeners.forEach(StatisticsDetailsPaneListener::onStatisticsEnrollmentTypes);
                        }
                        enrollmentTypeComboBox.setRecords(enrollmentTypes);
                        if (lineConditionModel.getValue() != null) {
                            // The stored value is cast to String and turned back into an
                            // EnrollmentType through the combo box's own converter. The restored
                            // item therefore depends on what that converter's fromString returns
                            // for the text.
                            enrollmentTypeComboBox.setValue(enrollmentTypeComboBox.getConverter().fromString((String) lineConditionModel.getValue()));
                        }
                        hbox.getChildren().add(1, enrollmentTypeComboBox);
                    } else {
                        // Default editor for the remaining element types. Its text binding makes
                        // valueObject follow each edit.
                        final TextField textField = getTextField();
                        if (lineConditionModel.getValue() != null) {
                            textField.setText(lineConditionModel.getValue().toString());
                        }
                        valueObject.bind(textField.textProperty());
                        hbox.getChildren().add(1, textField);
                    }
                }
            }
        }

        /**
         * The value is written only when a localized title exists; a null selection or a missing
         * title keeps the previous value instead of clearing it.
         */
        private void onEnrollmentTypeChanged(ObservableValue observable, EnrollmentType oldValue, EnrollmentType newValue) {
            if (newValue != null && newValue.getTitle(getUserLanguage()) != null) {
                valueObject.setValue(newValue.getTitle(getUserLanguage()));
            }
        }

        private void onLifecycleChanged(ObservableValue observable, Lifecycle oldValue, Lifecycle newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        private void onCarePlanActivityChanged(ObservableValue observable, CarePlanActivity oldValue, CarePlanActivity newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        /**
         * This handler and the id-based handlers below store the id's string form, so an id of 42
         * becomes "42".
         */
        private void onPhysioPathologyCodeChanged(ObservableValue observable, PhysioPathologyCode oldValue, PhysioPathologyCode newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onPhysioPathologyChanged(ObservableValue observable, PhysioPathology oldValue, PhysioPathology newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onPersonChanged(ObservableValue observable, FXPerson oldValue, FXPerson newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onResultCodeChanged(ObservableValue observable, ResultCode oldValue, ResultCode newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onResultUnitChanged(ObservableValue observable, ResultUnit oldValue, ResultUnit newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onIntegerChanged(ObservableValue observable, Integer oldValue, Integer newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.toString());
            }
        }

        /**
         * This handler stores the NIHII of the user's person, while onUserChanged stores the
         * user's own id.
         */
        private void onUserNihiiChanged(ObservableValue observable, FXUser oldValue, FXUser newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getPerson().getNihii());
            }
        }

        private void onUserChanged(ObservableValue observable, FXUser oldValue, FXUser newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        /**
         * Concatenating with "" gives the same text as toString for a non-null id, and gives
         * "null" when the id is null.
         */
        private void onResultCodeIdChanged(ObservableValue observable, ResultCode oldValue, ResultCode newValue) {
            if (newValue != null) {
                valueObject.setValue("" + newValue.getId());
            }
        }

        private void onVaccinIndicationChanged(ObservableValue observable, VaccinIndication oldValue, VaccinIndication newValue) {
            if (newValue != null && newValue.getCode() != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        /**
         * The CNK code is read only when a product package is present.
         */
        private void onVaccinationDetailChanged(ObservableValue observable, FXVaccinationDetailData oldValue, FXVaccinationDetailData newValue) {
            if (newValue != null && newValue.getProductPackage() != null) {
                valueObject.setValue(newValue.getProductPackage().getCnkCode());
            }
        }

        private void onSubstanceChanged(ObservableValue observable, Substance oldValue, Substance newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        /**
         * A non-blank VMP group id is preferred; whitespace counts as blank. Otherwise the INN CNK
         * code is stored, even if it is null.
         */
        private void onVosChanged(ObservableValue observable, VOS oldValue, VOS newValue) {
            if (newValue != null) {
                if (StringUtils.isNotBlank(newValue.getVmpGroupId())) {
                    valueObject.setValue(newValue.getVmpGroupId());
                } else {
                    valueObject.setValue(newValue.getInnCnkCode());
                }
            }
        }

        /**
         * Free vaccinations are shown as a Label graphic with the "freeVaccin" style class and no
         * cell text, so the description is not shown twice. Other entries get plain text, and the
         * graphic is cleared because cells are reused.
         */
        private ListCell createVaccinCell(ListView listView) {
            return new ListCellBase<FXVaccinationDetailData>() {
                @Override
                protected void updateNonEmpty(final FXVaccinationDetailData response) {
                    String text = response.getProductPackage()
                            .getDescription(FXStatisticsDetailsPane.this.getUserLanguage());
                    // getIsFreeVaccination is a Boolean; null is treated as not free.
                    if (response.getIsFreeVaccination() != null && response.getIsFreeVaccination()) {
                        Label graphicLabel = new Label(text);
                        graphicLabel.getStyleClass().add("freeVaccin");
                        setGraphic(graphicLabel);
                        setText(null);
                    } else {
                        setGraphic(null);
                        setText(text);
                    }
                }
            };
        }

        /**
         * The button is expected to sit in a container directly inside a LineConditionBox whose
         * parent is a VBox; any other layout makes these casts fail.
         */
        private void onDeleteConditionClicked(ActionEvent actionEvent) {
            Button eventButton = (Button) actionEvent.getSource();
            LineConditionBox line = (LineConditionBox) eventButton.getParent().getParent();
            VBox vbox = (VBox) line.getParent();

            // Unbinding comes first, while the row is still attached to the model and the pane.
            unBind();
            queryLine.getExternalQueryLine().getExternalLineConditions().remove(lineConditionModel);
            queryLine.getLineConditionBoxes().remove(line);
            vbox.getChildren().remove(line);

            // Once the row is removed, the first box shows its delete button only when more than
            // two children remain. For example, children [A, B, X] become [A, X] after B is
            // deleted, so the size is 2 and A's button is hidden.
            if (vbox.getChildren().get(0) instanceof LineConditionBox) {
                ((LineConditionBox) vbox.getChildren().get(0)).showDeleteConditionButton(vbox.getChildren().size() > 2);
            }
        }

        /**
         * Any edit first clears the chosen brand. A search runs only for non-blank text of three
         * or more characters: "ab" clears the dropup data, while "abc" notifies every listener.
         */
        private void onBrandNameChanged(ObservableValue observable, String oldValue, String newValue) {
            brandDropup.setValue(null);
            if (StringUtils.isNotBlank(newValue) && newValue.length() >= 3) {
                listeners.forEach(l -> l.onBrandQuickSearch(newValue));
            } else {
                brandDropup.clearData();
            }
        }

        /**
         * A change of domain only reconfigures the status combo box for the new domain.
         */
        private void onDomainChanged(ObservableValue observable, Domain oldValue, Domain newValue) {
            configureStatusComboBox(newValue);
        }
    }
}
