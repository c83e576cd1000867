/*
 * Shows a patient's treatments in a paged, multi-select table with a details pane, a four-button
 * status legend and a loading mask, all stacked in one StackPane. User actions become calls on the
 * registered TreatmentOverviewListener objects; this view does not change data itself, except that
 * a confidentiality choice is written on the record before listeners are told. Most parts are
 * built lazily by their getters and put together in init, which attach runs before handing the
 * node to the ViewManager. Table selection drives the details pane, the context menus and the
 * status popups, and recordLanguageProperty drives every localized text. Access rights for
 * MEDICAL_TREATMENTS decide which edit, delete, status and confidentiality actions are hidden,
 * disabled or wired at all.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HealthApproachStatusStyle;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.TreatmentOverview;
import be.seldetor.emr.client.view.TreatmentOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXTreatmentOverview extends StackPane implements TreatmentOverview {

  protected final ViewManager viewManager;
  protected final Context context;
  /**
   * Insertion-ordered set, so listeners are notified in the order they were added, and adding the
   * same listener twice has no effect.
   */
  protected final Collection<TreatmentOverviewListener> listeners = new LinkedHashSet<>();
  /**
   * Language for every localized text in this view; controls are tied to it through
   * I18NControlDecorator, so setting it relabels them.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  private final AccessManager accessManager;
  /**
   * Built once in the constructor and checked by each status cell when it updates, to decide
   * whether a click on the circle opens the status popup.
   */
  private final AccessAttributes updateAccessAttributes;
  /**
   * Shared by the four legend buttons, so at most one status filter is selected at a time.
   */
  private final ToggleGroup toggleGroup = new ToggleGroup();
  /**
   * This field and the next seven stay null until first requested; each matching getter creates
   * and caches the instance, so other code must go through the getter.
   */
  private LoadingMask loadingMask;
  private PaginatedTableView<FXTreatment> treatmentTable;
  private OverviewLayout<FXTreatment> overviewLayout;
  private FXTreatmentOverviewDetailsPane detailsPane;
  private ToggleButton activeButton;
  private ToggleButton passiveButton;
  private ToggleButton notRelevantButton;
  private ToggleButton notPresentButton;
  /**
   * Last patient passed to setPatient; when it is non-null, setPatient first drops the bindings to
   * that patient's context.
   */
  private FXPatient patient;
  /**
   * Choices offered in each row's confidentiality submenu; replaced as a whole by
   * setConfidentialities.
   */
  private List<ConfidentialityType> confidentialities = new ArrayList<>();

  /**
   * Edit acts on one record only, the item getSelectedItem reports; this is why the edit controls
   * are disabled while several rows are selected.
   */
  private final EventHandler<ActionEvent> editEventHandler = actionEvent -> {
    FXTreatment treatment = getTreatmentTable().getTable().getSelectionModel().getSelectedItem();
    listeners.forEach(l -> l.onTreatmentEdit(treatment));
  };

  /**
   * Delete, unlike edit, hands the whole selection to the listeners through deleteTreatment.
   */
  private final EventHandler<ActionEvent> deleteEventHandler = actionEvent -> deleteTreatment();

  /**
   * Only stores collaborators and prepares the update access attributes; no child node is built
   * until attach calls init.
   */
  @Inject
  public FXTreatmentOverview(
      final ViewManager viewManager,
      final Context context,
      final AccessManager accessManager) {
    this.viewManager = viewManager;
    this.context = context;
    this.accessManager = accessManager;
    this.updateAccessAttributes =
        new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
            .crudTypes(CRUDType.UPDATE)
            .build();
    // The legend box is smaller than this pane, so top-left alignment places it over the top-left
    // corner of the overview layout.
    setAlignment(Pos.TOP_LEFT);
  }

  @Override
  public void done() {
    // Counterpart of disable: re-enables input and hides the mask.
    setDisable(false);
    getLoadingMask().hideMask();
  }

  @Override
  public void disable() {
    // Blocks input and shows the mask together; showLoadingMask shows the mask without disabling
    // the pane.
    setDisable(true);
    getLoadingMask().showMask();
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    // Child views are not supported; both child methods always throw.
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void attach() {
    // init runs before the view manager receives this node, so the pane already has its children
    // when it is shown; a repeated attach does not rebuild them.
    init();
    viewManager.attach(this, ViewLocation.TREATMENT_OVERVIEW);
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.TREATMENT_OVERVIEW);
  }

  @Override
  public void addListener(final TreatmentOverviewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final TreatmentOverviewListener listener) {
    listeners.remove(listener);
  }

  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // The old bindings are removed before the values are cleared, because a bound JavaFX property
    // cannot be set directly.
    if (this.patient != null) {
      getDetailsPane().healthApproachesProperty().unbind();
      getDetailsPane().setHealthApproaches(null);
      getDetailsPane().episodesProperty().unbind();
      getDetailsPane().setEpisodes(null);
    }
    // With a null patient the details pane is left unbound, with null episodes and health
    // approaches.
    this.patient = patient;

    if (patient != null) {
      Context.PatientContext patientContext = context.getPatientContext(patient);
      // bind the episodes and health approaches of the patient context to the details pane
      getDetailsPane().episodesProperty().bind(patientContext.episodesProperty());
      getDetailsPane().healthApproachesProperty().bind(patientContext.healthApproachesProperty());
    }
  }

  @Override
  public void setModel(final List<FXTreatment> treatments) {
    PaginatedTableView<FXTreatment> treatmentTable = getTreatmentTable();
    // The details pane is cleared first so it never shows a record from the previous data; the
    // first row is selected only when the list has items, so null or empty input leaves the table
    // without a selection.
    updateDetailsPane(null);
    treatmentTable.setData(treatments);
    getOverviewLayout().resetDetailsPaneLayout();
    if (CollectionUtils.isNotEmpty(treatments)) {
      treatmentTable.getTable().getSelectionModel().selectFirst();
    }
  }

  @Override
  public void showLoadingMask() {
    getLoadingMask().showMask();
  }

  @Override
  public FXTreatment getSelectedRecord() {
    // Returns null when nothing is selected; with several rows selected it is the single item the
    // selection model reports.
    return getTreatmentTable().getTable().getSelectionModel().getSelectedItem();
  }

  @Override
  public void delete() {
    deleteTreatment();
  }

  @Override
  public void addMoreData(final List<FXTreatment> treatments) {
    // Appends a further page to the paged table, the answer to an earlier onRequestMoreData call.
    getTreatmentTable().addData(treatments);
  }

  @Override
  public boolean needsMoreData() {
    return getTreatmentTable().needsMoreData();
  }

  @Override
  public void setStatusFilter(final StatusType status) {
    // Reflects a filter chosen elsewhere without notifying listeners, because
    // onTreatmentStatusChange is only sent from a button's action; a null status, or one without a
    // case here, clears the selected toggle.
    Toggle selectedToggle = null;
    if (status != null) {
      switch (status) {
        case ACTIVE:
          selectedToggle = getActiveButton();
          break;
        case PASSIVE:
          selectedToggle = getPassiveButton();
          break;
        case NOT_RELEVANT:
          selectedToggle = getNotRelevantButton();
          break;
        case NOT_PRESENT:
          selectedToggle = getNotPresentButton();
          break;
        // No default
      }
    }
    toggleGroup.selectToggle(selectedToggle);
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
    // Besides the property update that relabels this view's own controls, the details pane is
    // given the language directly.
    getDetailsPane().setRecordLanguage(recordLanguage);
  }

  @Override
  public SelectionState getSelectionState() {
    // Captures the table's selection through SelectionModelHelper so that setSelectionState can
    // restore it later.
    return SelectionModelHelper.getSelectionState(getTreatmentTable().getTable().getSelectionModel());
  }

  @Override
  public void setSelectionState(final SelectionState selectionState) {
    // Null is ignored; any other argument must be a SelectionModelHelper.FXSelectionState, or the
    // cast fails.
    if (selectionState != null) {
      SelectionModelHelper.setSelectionState(
          getTreatmentTable().getTable().getSelectionModel(),
          (SelectionModelHelper.FXSelectionState) selectionState);
      // Scrolls to the focused row so the restored selection is visible.
      getTreatmentTable()
          .getTable()
          .scrollTo(getTreatmentTable().getTable().getSelectionModel().getFocusedIndex());
    }
  }

  protected void init() {
    // Children are added only on the first call; the stacking order keeps the overview layout at
    // the bottom, the legend over it and the loading mask on top, covering both.
    if (getChildren().isEmpty()) {
      getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
    }
  }

  protected OverviewLayout<FXTreatment> getOverviewLayout() {
    if (overviewLayout == null) {
      OverviewLayout<FXTreatment> overviewLayout;
      PaginatedTableView<FXTreatment> treatmentsTable = getTreatmentTable();
      overviewLayout =
          new OverviewLayout<>(
              treatmentsTable,
              getDetailsPane(),
              treatment -> {
                // The layout hands over the row to show, and the lambda returns null only because
                // the callback type needs a value.
                updateDetailsPane(treatment);
                return null;
              });

      // The message shown when no row is selected follows the record language.
      I18NControlDecorator.I18N(
          overviewLayout.getMessageLabel(),
          "Medical.noitemselected",
          recordLanguageProperty());
      this.overviewLayout = overviewLayout;
    }
    return overviewLayout;
  }

  protected PaginatedTableView<FXTreatment> getTreatmentTable() {
    // Built once: four percentage columns whose widths sum to 100 (5 + 60 + 20 + 15), a row
    // factory for context menus and a paging wrapper around the table.
    if (treatmentTable == null) {
      // Status cells draw a clickable circle instead of text, and the tooltip carries the
      // localized status.
      Callback<TableColumn<FXTreatment, StatusType>, TableCell<FXTreatment, StatusType>>
          statusCellFactory =
              column ->
                  new SimpleTooltipCell<FXTreatment, StatusType>() {

                    @Override
                    public void updateNonEmpty(final StatusType item) {
                      super.updateNonEmpty(item);
                      TransparentButton btn = new TransparentButton();
                      btn.setGraphic(buildTreatmentStatusGraphic(item));

                      // Checked on every cell update, so without update access the cell shows a
                      // plain circle with no click handler.
                      if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                        btn.setOnMouseClicked(
                            mouseEvent -> {
                              // Only a primary click opens the popup; the row is first made the
                              // sole selection and focused, so getSelectedRecord returns it when a
                              // status is picked.
                              if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                                getTreatmentTable()
                                    .getTable()
                                    .getSelectionModel()
                                    .clearSelection();
                                getTreatmentTable()
                                    .getTable()
                                    .getFocusModel()
                                    .focus(getTableRow().getIndex());
                                getTreatmentTable()
                                    .getTable()
                                    .getSelectionModel()
                                    .select(getTableRow().getIndex());
                                // The popup opens just beside the click point, 1 px to the left
                                // and 5 px lower.
                                Point2D point2D = FXUtils.getClickCoordinates(getScene(), btn);
                                CustomContextMenu menu = buildStatusContextMenu(item);
                                menu.showPopup(btn, point2D.getX() - 1, point2D.getY() + 5);
                              }
                            });
                      }

                      setGraphic(btn);
                    }

                    @Override
                    protected String getDisplayText(final StatusType item) {
                      // Returning null leaves the cell without text, so only the graphic button
                      // shows.
                      return null;
                    }

                    @Override
                    protected String getTooltipText(final StatusType item) {
                      return I18NUtility.getMessageForLanguage(item, getRecordLanguage());
                    }

                    // Offers every status except the current one; each choice sends onUpdateStatus
                    // for the single selected record, while the row context menu sends the whole
                    // selection.
                    private CustomContextMenu buildStatusContextMenu(final StatusType statusType) {
                      List<TransparentButton> buttons = new ArrayList<>();

                      for (StatusType treatmentStatusType : StatusType.values()) {
                        // don't show the same status
                        if (treatmentStatusType != statusType) {
                          HBox graphic =
                              new HBox(
                                  FXConstants.PIXELS_10,
                                  buildTreatmentStatusGraphic(treatmentStatusType),
                                  I18NControlDecorator.I18N(
                                      new Label(), treatmentStatusType, recordLanguageProperty()));

                          TransparentButton button = new TransparentButton();
                          button.setFocusTraversable(false);
                          button.setId(treatmentStatusType.getName());
                          button.setGraphic(graphic);
                          button.setOnAction(
                              action ->
                                  listeners.forEach(
                                      l ->
                                          l.onUpdateStatus(
                                              List.of(getSelectedRecord()), treatmentStatusType)));
                          buttons.add(button);
                        }
                      }

                      // The circle for the current status becomes the menu's own graphic.
                      return new CustomContextMenu(buildTreatmentStatusGraphic(statusType), buttons);
                    }
                  };

      PercentageTableColumn<FXTreatment, StatusType> statusColumn = new PercentageTableColumn<>();
      // Binds to the record's status property, so a status change redraws the cell.
      statusColumn.setCellValueFactory(cellData -> cellData.getValue().statusProperty());
      statusColumn.setCellFactory(statusCellFactory);
      statusColumn.setPercentWidth(5);
      statusColumn.setMinWidth(FXConstants.PIXELS_30);
      // Sorting is off; the column only serves as a clickable status indicator.
      statusColumn.setSortable(false);

      PercentageTableColumn<FXTreatment, String> titleColumn = new PercentageTableColumn<>();
      I18NControlDecorator.I18N(titleColumn, "treatments.overview.title", recordLanguageProperty());
      titleColumn.setCellValueFactory(
          cellData -> {
            FXTreatment treatment = cellData.getValue();
            // A null row value yields no observable instead of failing.
            return treatment != null ? treatment.freeTextContentProperty() : null;
          });
      titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      titleColumn.setPercentWidth(60);
      titleColumn.setMinWidth(FXConstants.PIXELS_50);

      PercentageTableColumn<FXTreatment, MaskedDate> dateColumn = new PercentageTableColumn<>();
      I18NControlDecorator.I18N(dateColumn, "treatments.overview.date", recordLanguageProperty());
      // Pairs the synchronized action date with its mask into a MaskedDate, so each date is shown
      // and sorted according to its mask.
      dateColumn.setCellValueFactory(
          cellData ->
              new MaskedDateBinding(
                  SyncProperties.sync(cellData.getValue().actionDateProperty()),
                  cellData.getValue().actionDateMaskProperty()));
      dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
      dateColumn.setPercentWidth(20);
      dateColumn.setMinWidth(FXConstants.PIXELS_50);
      dateColumn.setComparator(new MaskedDateComparator());

      PercentageTableColumn<FXTreatment, FXTreatment> authorColumn = new PercentageTableColumn<>();
      I18NControlDecorator.I18N(authorColumn, "treatments.overview.author", recordLanguageProperty());
      // The author cell gets the whole record wrapped in a new property, and the matching
      // comparator sorts by author from that record.
      authorColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXRecordItemCell());
      authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXRecordItemCellComparator());
      authorColumn.setPercentWidth(15);
      authorColumn.setMinWidth(FXConstants.PIXELS_50);

      PercentageTableView<FXTreatment> tableView = new PercentageTableView<>();
      tableView
          .getColumns()
          .addAll(Arrays.asList(statusColumn, titleColumn, dateColumn, authorColumn));
      tableView.setPlaceholder(
          I18NControlDecorator.I18N(
              new Label(),
              "application.table.empty.message",
              recordLanguageProperty()));
      // Each non-empty row builds a new context menu whenever it updates, so the menu matches the
      // row's current status and confidentiality.
      tableView.setRowFactory(
          table ->
              new TableRowBase<>() {

                @Override
                protected void updateNonEmpty(final FXTreatment treatment) {
                  ContextMenu menu = buildContextMenu(table, this);
                  setContextMenu(menu);
                }
              });
      // Multiple selection lets delete and status changes act on several rows at once;
      // buildContextMenu limits edit and confidentiality to one row.
      tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
      // Keeps the details pane's edit button disabled while more than one row is selected, matching
      // the context menu rule.
      tableView.getSelectionModel()
          .getSelectedIndices()
          .addListener(
              (InvalidationListener)
                  observable -> {
                    boolean isMultiSelect = tableView.getSelectionModel().getSelectedItems().size() > 1;
                    getDetailsPane().getEditButton().setDisable(isMultiSelect);
                  });
      // The paging callback forwards the need for another page to the listeners, which answer
      // through addMoreData; the two keys give the loading and end-of-data messages.
      treatmentTable =
          I18NControlDecorator.I18N(
              new PaginatedTableView<>(
                  tableView,
                  voidArg -> {
                    listeners.forEach(l -> l.onRequestMoreData());
                    return null;
                  }),
              "application.message.loading",
              "contact.journal.endofsearchdata",
              recordLanguageProperty());
    }
    return treatmentTable;
  }

  protected void updateDetailsPane(final FXTreatment treatment) {
    // A null treatment clears the pane, as setModel does before loading new data.
    getDetailsPane().setModel(treatment);
  }

  protected LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  protected List<ConfidentialityType> getConfidentialities() {
    return confidentialities;
  }

  @Override
  public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
    // The list is stored as given and read each time a row's confidentiality submenu is built, so
    // later rows use whichever list was set last.
    this.confidentialities = confidentialities;
  }

  private Node buildLegendBox() {
    // Lays the four filter buttons out in a fixed 338 by 40 px grid of two columns and two rows.
    GridPane legendBox = new GridPane();
    legendBox.setMaxWidth(FXConstants.PIXELS_338);
    legendBox.setPrefWidth(FXConstants.PIXELS_338);
    legendBox.setMaxHeight(FXConstants.PIXELS_40);
    legendBox.setPrefHeight(FXConstants.PIXELS_40);
    legendBox.setVgap(FXConstants.PIXELS_7);
    legendBox.setGridLinesVisible(false);

    ColumnConstraints colConstraints = new ColumnConstraints();
    colConstraints.setHgrow(Priority.ALWAYS);
    colConstraints.setHalignment(HPos.LEFT);
    // The same constraint is used for both columns, so both grow equally and keep their content
    // left-aligned.
    legendBox.getColumnConstraints().addAll(colConstraints, colConstraints);

    RowConstraints rowConstraints = new RowConstraints();
    rowConstraints.setValignment(VPos.CENTER);
    legendBox.getRowConstraints().addAll(rowConstraints, rowConstraints);

    legendBox.getStyleClass().add("legend-box");
    legendBox.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));

    // Placement is row by row: Active and Passive on top, Not relevant and Not present below.
    legendBox.add(getActiveButton(), 0, 0);
    legendBox.add(getPassiveButton(), 1, 0);
    legendBox.add(getNotRelevantButton(), 0, 1);
    // The height listener below keeps the table's top padding equal to the legend's height, for
    // example 40 px at the preferred height, so the legend never covers table rows.
    legendBox.add(getNotPresentButton(), 1, 1);

    // event handler on resize to set padding of table
    legendBox
        .heightProperty()
        .addListener(
            (ChangeListener<Number>)
                (observable, oldValue, newValue) ->
                    getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));

    return legendBox;
  }

  /**
   * Creates the pane once and applies the access rules twice: viewManager hides edit and delete
   * when rights are missing, and accessManager decides whether their handlers are attached at all.
   */
  private FXTreatmentOverviewDetailsPane getDetailsPane() {
    if (detailsPane == null) {
      FXTreatmentOverviewDetailsPane pane = new FXTreatmentOverviewDetailsPane();

      pane.setPadding(new Insets(15));

      viewManager.applyAccessAttributes(
          pane.getEditButton(),
          new AccessAttributesBuilder()
              .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
              .crudTypes(CRUDType.UPDATE)
              .build(),
          ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(
          pane.getDeleteButton(),
          new AccessAttributesBuilder()
              .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
              .crudTypes(CRUDType.DELETE)
              .build(),
          ViewAccessAction.HIDE);

      if (accessManager.hasAccess(
          new AccessAttributesBuilder()
              .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
              .crudTypes(CRUDType.UPDATE)
              .build())) {
        pane.getEditButton().setOnAction(editEventHandler);
      }

      if (accessManager.hasAccess(
          new AccessAttributesBuilder()
              .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
              .crudTypes(CRUDType.DELETE)
              .build())) {
        pane.getDeleteButton().setOnAction(deleteEventHandler);
      }

      detailsPane = pane;
    }
    return detailsPane;
  }

  private ContextMenu buildContextMenu(
      final TableView<FXTreatment> treatmentTable, final TableRow<FXTreatment> row) {
    // Looks up the row's record by index in the table items; the row is non-empty here because the
    // row factory calls this only from updateNonEmpty.
    FXTreatment treatment = treatmentTable.getItems().get(row.getIndex());
    // Status
    Menu statusMenuItem =
        I18NControlDecorator.I18N(
            new Menu(), "treatments.rightclick.status", recordLanguageProperty());
    // The submenu shows the circle of the row's current status, and its items are the other
    // statuses taken from getStatusMenu.
    statusMenuItem.setGraphic(buildTreatmentStatusGraphic(treatment.getStatus()));

    statusMenuItem.getItems().addAll(getStatusMenu(treatment).getItems());

    // Missing rights disable the context menu entries instead of hiding them, so the menu keeps
    // the same layout for every user.
    viewManager.applyAccessAttributes(
        statusMenuItem,
        new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
            .crudTypes(CRUDType.UPDATE)
            .build(),
        ViewAccessAction.DISABLE);

    // Edit
    MenuItem editTreatmentMenuItem =
        I18NControlDecorator.I18N(
            new MenuItem(), "treatments.rightclick.edit", recordLanguageProperty());
    editTreatmentMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
    editTreatmentMenuItem.setOnAction(editEventHandler);

    viewManager.applyAccessAttributes(
        editTreatmentMenuItem,
        new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
            .crudTypes(CRUDType.UPDATE)
            .build(),
        ViewAccessAction.DISABLE);

    // Delete
    MenuItem deleteTreatmentMenuItem =
        I18NControlDecorator.I18N(
            new MenuItem(), "treatments.rightclick.delete", recordLanguageProperty());
    deleteTreatmentMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
    deleteTreatmentMenuItem.setOnAction(deleteEventHandler);

    viewManager.applyAccessAttributes(
        deleteTreatmentMenuItem,
        new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
            .crudTypes(CRUDType.DELETE)
            .build(),
        ViewAccessAction.DISABLE);

    // Confidentiality
    Menu confidentialityMenuItem =
        I18NControlDecorator.I18N(
            new Menu(),
            "careapproach.overview.rightclick.confidentiality",
            recordLanguageProperty());
    // The confidentiality submenu shows the image of the record's current level, and its items
    // come from the configured confidentialities.
    confidentialityMenuItem.setGraphic(
        FXApplicationUtility.getConfidentialityImage(
            treatmentTable.getItems().get(row.getIndex()).getConfidentiality()));
    confidentialityMenuItem
        .getItems()
        .addAll(getConfidentialityMenu(treatmentTable, row).getItems());

    viewManager.applyAccessAttributes(
        confidentialityMenuItem,
        new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
            .crudTypes(CRUDType.UPDATE)
            .build(),
        ViewAccessAction.DISABLE);

    // Build action menu
    ContextMenu actionMenu = new ContextMenu();
    actionMenu
        .getItems()
        .addAll(
            statusMenuItem, editTreatmentMenuItem, deleteTreatmentMenuItem, confidentialityMenuItem);

    // Runs each time the menu opens: the clicked row is made part of the selection, then each
    // entry is enabled or disabled according to the current selection.
    actionMenu.setOnShowing(
        windowEvent -> {
          // Select the clicked row
          treatmentTable.getSelectionModel().select(row.getItem());
          // Enable/disable actions
          ObservableList<FXTreatment> selectedItems =
              treatmentTable.getSelectionModel().getSelectedItems();
          boolean isMultiSelect = selectedItems.size() > 1;
          // For example, two selected rows with ACTIVE and PASSIVE give two distinct statuses, so
          // Status is disabled; two ACTIVE rows keep it enabled, since one new status suits both.
          boolean differentStatus =
              selectedItems.stream().map(t -> t.getStatus()).distinct().count() > 1;

          boolean noUpdateAccess = !accessManager.hasAccess(getUpdateAccessAttributes());

          statusMenuItem.setDisable(noUpdateAccess || (isMultiSelect && differentStatus));
          // Edit and confidentiality act on one record, so any multi-selection disables them;
          // delete stays enabled for several rows.
          editTreatmentMenuItem.setDisable(noUpdateAccess || isMultiSelect);
          confidentialityMenuItem.setDisable(noUpdateAccess || isMultiSelect);
        });

    return actionMenu;
  }

  private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(
      final TableView<FXTreatment> documentTableView, final TableRow<FXTreatment> tableCell) {
    // Offers the configured confidentialities with the record's current one marked; a choice is
    // set on the record before listeners are told, so they receive the changed record.
    FXTreatment treatmentData = documentTableView.getItems().get(tableCell.getIndex());
    ConfidentialityType[] confidentialityTypes =
        getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
    ChoiceMenuBuilder<ConfidentialityType> choiceMenu =
        new ChoiceMenuBuilder<>(
            confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
    ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(treatmentData.getConfidentiality());

    menu.selectedItemProperty()
        .addListener(
            (ChangeListener<ConfidentialityType>)
                (observable, oldValue, newValue) -> {
                  // Null selections are ignored, so clearing the menu sends no update.
                  if (newValue != null) {
                    treatmentData.setConfidentiality(newValue);
                    listeners.forEach(l -> l.onUpdateConfidentiality(treatmentData));
                  }
                });

    return menu;
  }

  private void deleteTreatment() {
    // Passes the selection model's live selected-items list, so listeners see the rows selected at
    // the time of the call and any later selection change.
    List<FXTreatment> treatments =
        getTreatmentTable().getTable().getSelectionModel().getSelectedItems();
    listeners.forEach(l -> l.onDeleteTreatments(treatments));
  }

  private ToggleButton getActiveButton() {
    // Each legend button is created once; buildLegendBox and setStatusFilter use this same
    // instance.
    if (activeButton == null) {
      activeButton =
          buildStatusToggleButton(
              StatusType.ACTIVE, "treatments.overview.filter.status.active.tooltip");
    }
    return activeButton;
  }

  private ToggleButton getPassiveButton() {
    if (passiveButton == null) {
      passiveButton =
          buildStatusToggleButton(
              StatusType.PASSIVE, "treatments.overview.filter.status.passiverelevant.tooltip");
    }
    return passiveButton;
  }

  private ToggleButton getNotRelevantButton() {
    if (notRelevantButton == null) {
      notRelevantButton =
          buildStatusToggleButton(
              StatusType.NOT_RELEVANT, "treatments.overview.filter.status.passivenotrelevant.tooltip");
    }
    return notRelevantButton;
  }

  private ToggleButton getNotPresentButton() {
    if (notPresentButton == null) {
      notPresentButton =
          buildStatusToggleButton(
              StatusType.NOT_PRESENT, "treatments.overview.filter.status.notpresent.tooltip");
    }
    return notPresentButton;
  }

  private ToggleButton buildStatusToggleButton(final StatusType status, final String toolTipKey) {
    // Fill, border colour and selected style class come from HealthApproachStatusStyle for the
    // status; the button's text is the localized status.
    Circle circle = new Circle(FXConstants.PIXELS_6);
    circle.setFill(HealthApproachStatusStyle.getStyle(status).getColor());
    circle.getStyleClass().add(HealthApproachStatusStyle.getStyle(status).getSelectedStyleClass());
    circle.setStroke(HealthApproachStatusStyle.getStyle(status).getBorderColor());

    ToggleButton toggleButton =
        I18NControlDecorator.I18N(
            new ToggleButton(), status, recordLanguageProperty());
    toggleButton.getStyleClass().add("graphic-toggle-button");
    toggleButton.setToggleGroup(toggleGroup);
    toggleButton.setCursor(Cursor.HAND);
    toggleButton.setGraphic(circle);
    toggleButton.setTooltip(
        I18NControlDecorator.I18N(new Tooltip(), toolTipKey, recordLanguageProperty()));

    // Tells listeners the status and whether its button is now selected; clicking the selected
    // button again deselects it in the group and sends false.
    toggleButton.setOnAction(
        actionEvent ->
            listeners.forEach(
                l -> l.onTreatmentStatusChange(status, toggleButton.isSelected())));

    return toggleButton;
  }

  private AccessAttributes getUpdateAccessAttributes() {
    return updateAccessAttributes;
  }

  private Circle buildTreatmentStatusGraphic(final StatusType statusType) {
    Circle circle = new Circle();
    // The radius is half an em scaled to the screen, and the style class comes from the enum
    // constant name, e.g. status-circle-ACTIVE for ACTIVE, so the stylesheet supplies the colour.
    circle.setRadius(FXTools.scaleEmsToScreen(0.5));
    circle.getStyleClass().add("status-circle-" + statusType.name());
    return circle;
  }

  /** Returns the context menu with the treatment statuses. */
  private ContextMenu getStatusMenu(final FXTreatment treatment) {
    // Every status except the current one becomes a choice, and the current one is still passed to
    // buildMenu as the marked value.
    StatusType[] statusTypes = getUserSelectableStatuses(treatment.getStatus());

    // build the menu
    ChoiceMenuBuilder<StatusType> choiceMenu =
        new ChoiceMenuBuilder<>(statusTypes, FXApplicationUtility.getStatusLabelProvider(getRecordLanguage()));
    ChoiceMenu<StatusType> menu = choiceMenu.buildMenu(treatment.getStatus());

    // add listener for the selected item
    ObservableList<FXTreatment> selectedItems =
        getTreatmentTable().getTable().getSelectionModel().getSelectedItems();
    menu.selectedItemProperty()
        .addListener(
            (ChangeListener<StatusType>)
                (observable, oldValue, newValue) -> {
                  if (newValue != null) {
                    listeners.forEach(l -> l.onUpdateStatus(selectedItems, newValue));
                  }
                });

    return menu;
  }

  /** All treatment statuses, except for the current status. */
  private StatusType[] getUserSelectableStatuses(final StatusType treatmentStatus) {
    // Keeps the enum's declaration order; with a null status nothing is filtered out and all
    // values are returned.
    return Stream.of(StatusType.values())
        .filter(s -> s != treatmentStatus)
        .toArray(StatusType[]::new);
  }
}
