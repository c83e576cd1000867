/*
 * Shows Chapter IV asks in a table beside a details pane, with legend toggles that filter by ask
 * status and a label that warns when the client is offline. attach() builds the widgets once, and
 * they are laid over each other in this StackPane. Selecting a row sends it through
 * updateDetailsPane, which fills the request or response fields and the details pane. Clicks on
 * the legend toggles and on the details-pane buttons are passed to the registered
 * AskOverviewListeners. The controller drives the loading state through disable() and done(), and
 * loads data through setModel().
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.QuaroMexCellFactories.createSimpleTooltipCell;
import static be.seldetor.emr.client.view.ViewLocation.CHAPTER_IV_ASK_OVERVIEW;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_CHAPTER_IV;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType.CANCELLATION;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType.CLOSURE;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType.COMPLEMENTARY_ANNEX;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType.EXTENSION;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType.NEW_REQUEST;
import static be.seldetor.emr.common.enums.chapterIV.ChapterIVAskResponseType.AGREEMENT;
import static be.seldetor.emr.common.enums.medical.Chapter4AskStatusType.REQUEST;
import static be.seldetor.emr.common.enums.medical.Chapter4AskStatusType.RESPONSE;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_320;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;
import static be.seldetor.javafx.util.FXConstants.PIXELS_8;
import static be.seldetor.javafx.util.FXConstants.PIXELS_90;
import static be.seldetor.javafx.util.FXTools.setFocusTraversalNext;
import static be.seldetor.javafx.util.FXTools.setFocusTraversalPrevious;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AskOverview;
import be.seldetor.emr.client.view.AskOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXChapterIVAskOverviewData;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

@Singleton
public class FXAskOverview extends StackPane implements AskOverview {

  protected final ViewManager viewManager;
  protected final Context context;
  /**
   * A LinkedHashSet ignores a listener added twice and calls the listeners in the order they were
   * added.
   */
  protected final Collection<AskOverviewListener> listeners = new LinkedHashSet<>();

  /**
   * Every I18N-decorated label, column header and tooltip is bound to this property, so changing
   * the record language relabels them all at once.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

  /**
   * Both legend toggles share this group, so selecting one deselects the other.
   */
  private final ToggleGroup toggleGroup = new ToggleGroup();

  /**
   * Built once and reused to hide the create-type buttons in the details pane unless CREATE access
   * is granted in the Chapter IV module.
   */
  private final AccessAttributes createAccessAttributes = new AccessAttributesBuilder()
    .moduleDomain(MEDICAL_CHAPTER_IV).crudTypes(CRUDType.CREATE).build();

  /**
   * Only used as the dependency of the offline label's binding, so the binding recomputes the
   * client status when this property changes.
   */
  private final SimpleBooleanProperty visible = new SimpleBooleanProperty();

  private OverviewLayout<FXChapterIVAskOverviewData> overviewLayout;
  private TableView<FXChapterIVAskOverviewData> askOverviewTable;
  private FXAskOverviewDetailsPane overViewDetailsPane;
  private LoadingMask loadingMask;
  /**
   * Holds whatever the details pane shows now, and is null when nothing of that kind is selected.
   * The details-pane buttons read response when they are clicked, not when they are wired.
   */
  private FXChapterIVAskRequest request;
  private FXChapterIVAskResponse response;
  private Label offlineErrorLabel;
  private ToggleButton responseAskStatusTypeLegend;
  private ToggleButton requestAskStatusTypeLegend;

  @Inject
  public FXAskOverview(final ViewManager viewManager, final Context context) {
    this.viewManager = viewManager;
    this.context = context;
    setAlignment(Pos.TOP_LEFT);
  }

  /**
   * Greys out the whole view and shows the loading mask while work runs. done() reverses both.
   */
  @Override
  public void disable() {
    setDisable(true);
    getLoadingMask().showMask();
  }

  @Override
  public void done() {
    setDisable(false);
    getLoadingMask().hideMask();
    // Puts keyboard focus back on the table so the user can go on navigating rows once the view is
    // re-enabled.
    getOverviewTable().requestFocus();
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  /**
   * init() must run before registering with the view manager so the widgets exist when the view is
   * placed. The offline label is created in init(), so the binding below can be attached to it.
   */
  @Override
  public void attach() {
    init();
    viewManager.attach(this, CHAPTER_IV_ASK_OVERVIEW);
    // The offline label is shown unless the client is online or synchronizing
    getOfflineErrorLabel().visibleProperty().bind(new BooleanBinding() {
      {
        bind(visible);
        bind(sync(context.statusProperty()));
      }

      @Override
      protected boolean computeValue() {
        Status status = context.getStatus();
        switch (status) {
          case ONLINE:
          case SYNC_DOWN:
          case SYNC_UP:
            return false;
          default:
            return true;
        }
      }
    });
  }

  /**
   * Releases the offline label's binding before unregistering, so the label stops following the
   * status binding after detach.
   */
  @Override
  public void detach() {
    //Unbind visible property
    offlineErrorLabel.visibleProperty().unbind();
    viewManager.detach(this, CHAPTER_IV_ASK_OVERVIEW);
  }

  @Override
  public void addListener(final AskOverviewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final AskOverviewListener listener) {
    listeners.remove(listener);
  }

  /**
   * Clears the details pane first, so it never shows an item from the old list. Then it replaces
   * the rows and selects the first one, if any. A null list leaves the table empty with its
   * placeholder message.
   */
  @Override
  public void setModel(final List<FXChapterIVAskOverviewData> dataList) {
    TableView<FXChapterIVAskOverviewData> overviewTable = getOverviewTable();
    // reseting the details pane
    updateDetailsPane(null);
    overviewTable.getItems().clear();
    if (dataList != null) {
      overviewTable.getItems().addAll(dataList);
      overviewTable.getSelectionModel().selectFirst();
    }
  }

  public FXChapterIVAskRequest getRequest() {
    return request;
  }

  /**
   * Stores the request and forwards it to the details pane. Passing null clears the request
   * section.
   */
  public void setRequest(final FXChapterIVAskRequest request) {
    this.request = request;
    getOverviewDetailsPane().setRequest(request);
  }

  public FXChapterIVAskResponse getResponse() {
    return response;
  }

  /**
   * Same as setRequest, but for the response section and for the response that the ask buttons
   * pass to listeners.
   */
  public void setResponse(final FXChapterIVAskResponse response) {
    this.response = response;
    getOverviewDetailsPane().setResponse(response);
    // The pane shows a released closure button again, so its access check is applied again.
    if (!getOverviewDetailsPane().getClosureButton().visibleProperty().isBound()) {
      viewManager.applyAccessAttributes(getOverviewDetailsPane().getClosureButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
    }
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  /**
   * Sets the shared language property, which relabels the bound texts, and also pushes the
   * language into the details pane.
   */
  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguageProperty.set(recordLanguage);
    getOverviewDetailsPane().setRecordLanguage(recordLanguage);
  }

  /**
   * Calling setSelected directly does not fire a ToggleButton's action handler, so syncing the
   * legend this way never notifies listeners back. null clears both toggles, and any other status
   * value leaves them unchanged.
   */
  @Override
  public void setSelectedAskType(final Chapter4AskStatusType selectedAskType) {
    ToggleButton requestAskStatusTypeLegend = getRequestAskStatusTypeLegend();
    ToggleButton responseAskStatusTypeLegend = getResponseAskStatusTypeLegend();
    if (selectedAskType == null) {
      requestAskStatusTypeLegend.setSelected(false);
      responseAskStatusTypeLegend.setSelected(false);
    } else if (selectedAskType == REQUEST) {
      requestAskStatusTypeLegend.setSelected(true);
      responseAskStatusTypeLegend.setSelected(false);
    } else if (selectedAskType == RESPONSE) {
      requestAskStatusTypeLegend.setSelected(false);
      responseAskStatusTypeLegend.setSelected(true);
    }
  }

  /**
   * The children list is empty only before the first build, so repeated attach() calls do not add
   * the widgets a second time.
   */
  protected void init() {
    if (getChildren().isEmpty()) {
      buildContents();
    }
  }

  /**
   * Creates the table lazily on first use, then returns the same instance. Columns get percentage
   * widths with pixel minimums, and each cell value is synced to the matching property of the row
   * data.
   */
  protected TableView<FXChapterIVAskOverviewData> getOverviewTable() {
    if (askOverviewTable == null) {
      // Table View
      PercentageTableView<FXChapterIVAskOverviewData> tableView = new PercentageTableView<>();
      tableView.setPlaceholder(I18NControlDecorator
          .I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
      // Status Column
      PercentageTableColumn<FXChapterIVAskOverviewData, Chapter4AskStatusType> statusColumn = new PercentageTableColumn<>();
      statusColumn.setPercentWidth(8);
      statusColumn.setMinWidth(PIXELS_8);
      statusColumn.setCellValueFactory(cellData -> sync(cellData.getValue().statusTypeProperty()));
      statusColumn.setCellFactory(createStatusCellFactory());

      // Type Column
      PercentageTableColumn<FXChapterIVAskOverviewData, String> typeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
          "administrative.chapterIV.ask.overview.details.type", recordLanguageProperty());
      typeColumn.setPercentWidth(25);
      typeColumn.setMinWidth(PIXELS_90);
      typeColumn.setCellValueFactory(cellData -> sync(cellData.getValue().typeProperty()));

      // Paragraph Column
      PercentageTableColumn<FXChapterIVAskOverviewData, String> paragraphColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
          "administrative.chapterIV.ask.overview.paragraph", recordLanguageProperty());
      paragraphColumn.setPercentWidth(25);
      paragraphColumn.setMinWidth(PIXELS_90);
      paragraphColumn.setCellValueFactory(cellData -> sync(cellData.getValue().paragraphProperty()));
      // A tooltip cell, so paragraph text that is too long for the column can still be read in
      // full.
      paragraphColumn.setCellFactory((column)-> createSimpleTooltipCell());

      // Date  Column
      PercentageTableColumn<FXChapterIVAskOverviewData, Date> actionDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
          "administrative.chapterIV.ask.table.date", recordLanguageProperty());
      actionDateColumn.setPercentWidth(25);
      actionDateColumn.setMinWidth(PIXELS_90);
      actionDateColumn.setCellValueFactory(cellData -> sync(cellData.getValue().actionDateProperty()));
      actionDateColumn.setCellFactory(createDateCellFactory());

      // Set all columns into table view
      tableView.getColumns().setAll(statusColumn, typeColumn, paragraphColumn, actionDateColumn);

      askOverviewTable = tableView;
    }
    return askOverviewTable;
  }

  protected LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return this.recordLanguageProperty;
  }

  /**
   * Order matters: StackPane paints later children on top, so the loading mask, added last, covers
   * both the layout and the legend.
   */
  private void buildContents() {
    getChildren().addAll(getOverviewLayout(), buildLegendBox(), getLoadingMask());
  }

  /**
   * Returns the i18n key used for both the legend button text and its tooltip.
   */
  private String buildTypeLabel(final Chapter4AskStatusType type) {
    switch (type) {
      case REQUEST:
        return "administrative.chapterIV.ask.overview.request";
      case RESPONSE:
        return "administrative.chapterIV.ask.overview.response";
      default:
        return "";
    }
  }

  /**
   * The third argument routes each data object handed back by the layout into updateDetailsPane.
   * It returns null because nothing is needed back. The message label is bound to the no-selection
   * text key.
   */
  private OverviewLayout<FXChapterIVAskOverviewData> getOverviewLayout() {
    if (this.overviewLayout == null) {
      OverviewLayout<FXChapterIVAskOverviewData> overviewLayout = new OverviewLayout<>(getOverviewTable(), getOverviewDetailsPane(),
          dataObject -> {
        updateDetailsPane(dataObject);
        return null;
      });
      I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
      this.overviewLayout = overviewLayout;
    }
    return this.overviewLayout;
  }

  /**
   * Always clears both sections first, so switching from a response row to a request row leaves no
   * stale response behind. A RESPONSE row fills the response section, and a REQUEST row fills the
   * request section.
   */
  private void updateDetailsPane(final FXChapterIVAskOverviewData dataObject) {
    // Reseting the details pane
    setRequest(null);
    setResponse(null);
    if (dataObject != null) {
      if (dataObject.getStatusType() == RESPONSE) {
        setResponse(dataObject.getResponse());
        // Tab order follows the button that is shown for that kind of response. For an AGREEMENT
        // response, Tab moves from the table to the extension button; for other responses it moves
        // to the new-request button. Shift-Tab goes back to the table in both cases.
        if (dataObject.getResponse().getType().equals(AGREEMENT)) {
          setFocusTraversalNext(getOverviewTable(), getOverviewDetailsPane().getExtensionButton());
          setFocusTraversalPrevious(getOverviewDetailsPane().getExtensionButton(), getOverviewTable());
        } else {
          setFocusTraversalNext(getOverviewTable(), getOverviewDetailsPane().getNewRequestButton());
          setFocusTraversalPrevious(getOverviewDetailsPane().getNewRequestButton(), getOverviewTable());
        }
      } else if (dataObject.getStatusType() == REQUEST) {
        setRequest(dataObject.getRequest());
      }
    }
  }

  /**
   * Puts the offline label above the request and response legend toggles. The box sits at the top
   * left of the StackPane, over the layout.
   */
  private Node buildLegendBox() {
    HBox legendBox = new HBox(getRequestAskStatusTypeLegend(), getResponseAskStatusTypeLegend());
    legendBox.setSpacing(PIXELS_10);
    legendBox.setPrefWidth(PIXELS_320);
    legendBox.setAlignment(Pos.TOP_LEFT);
    legendBox.getStyleClass().add("legend-box");
    VBox vBox = new VBox(getOfflineErrorLabel(), legendBox);
    vBox.setSpacing(PIXELS_10);
    vBox.setPadding(new Insets(0,PIXELS_2,0,0));
    vBox.setMaxHeight(PIXELS_20);
    // Whenever the legend box changes height, the table view gets a top padding of that many
    // pixels, so the table starts below the legend instead of under it.
    vBox.heightProperty().addListener((ChangeListener<? super Number>) (property, oldValue, newValue) ->
      getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX)
    );
    return vBox;
  }

  private ToggleButton getResponseAskStatusTypeLegend() {
    if (responseAskStatusTypeLegend == null) {
      responseAskStatusTypeLegend = buildLegend(RESPONSE);
    }
    return responseAskStatusTypeLegend;
  }

  private ToggleButton getRequestAskStatusTypeLegend() {
    if (requestAskStatusTypeLegend == null) {
      requestAskStatusTypeLegend = buildLegend(REQUEST);
    }
    return requestAskStatusTypeLegend;
  }

  /**
   * The toggle is kept out of the focus order, so Tab moves between the table and the details
   * pane. On click, listeners get the status type and the new selected state. Because a grouped
   * ToggleButton can be clicked off, false means the filter for that type was cleared.
   */
  private ToggleButton buildLegend(final Chapter4AskStatusType type) {
    ToggleButton toggleButton = I18N(new ToggleButton(), buildTypeLabel(type), recordLanguageProperty());
    toggleButton.setFocusTraversable(false);
    toggleButton.getStyleClass().add("graphic-toggle-button");
    toggleButton.setCursor(Cursor.HAND);
    toggleButton.setToggleGroup(toggleGroup);
    toggleButton.setGraphic(buildTypeIcon(type));
    toggleButton.setTooltip(I18N(new Tooltip(), buildTypeLabel(type), recordLanguageProperty()));
    toggleButton.setOnAction(action -> listeners.forEach(listener -> listener.onAskTypeSelected(type, toggleButton.isSelected())));
    return toggleButton;
  }

  /**
   * The cell displays the short European date without a language. Its tooltip displays the long
   * form in the current record language, which is read each time the tooltip text is built.
   */
  private Callback<TableColumn<FXChapterIVAskOverviewData, Date>, TableCell<FXChapterIVAskOverviewData, Date>> createDateCellFactory() {
    Callback<TableColumn<FXChapterIVAskOverviewData, Date>, TableCell<FXChapterIVAskOverviewData, Date>> dateCellFactory = column -> {
      SimpleTooltipCell<FXChapterIVAskOverviewData, Date> cell = new SimpleTooltipCell<FXChapterIVAskOverviewData, Date>() {

        @Override
        protected String getTooltipText(Date item) {
          return DateTimeUtils.toLongEuropeanDate(item, getRecordLanguage());
        }

        @Override
        protected String getDisplayText(Date item) {
          return DateTimeUtils.toEuropeanDate(item, null);
        }
      };
      return cell;
    };
    return dateCellFactory;
  }

  /**
   * Each non-empty status cell shows the status icon on a transparent button that cannot take
   * focus.
   */
  private Callback<TableColumn<FXChapterIVAskOverviewData, Chapter4AskStatusType>, TableCell<FXChapterIVAskOverviewData, Chapter4AskStatusType>> createStatusCellFactory() {

    Callback<TableColumn<FXChapterIVAskOverviewData, Chapter4AskStatusType>, TableCell<FXChapterIVAskOverviewData, Chapter4AskStatusType>> statusCellFactory = column -> {
      TableCell<FXChapterIVAskOverviewData, Chapter4AskStatusType> cell = new TableCellBase<FXChapterIVAskOverviewData, Chapter4AskStatusType>() {

        @Override
        public void updateNonEmpty(Chapter4AskStatusType item) {
          // A new button is made on every non-empty update, so the handler below always refers to
          // this cell's current row.
          TransparentButton btn = new TransparentButton();
          btn.setFocusTraversable(false);
          btn.setGraphic(buildTypeIcon(item));
          btn.setOnMouseClicked((mouseEvent) -> {
            // A primary click on the icon focuses and selects the row the cell is in, so clicking
            // the icon behaves like clicking the row and drives the details pane.
            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
              getOverviewTable().getFocusModel().focus(getTableRow().getIndex());
              getOverviewTable().getSelectionModel().select(getTableRow().getIndex());
            }
          });
          setGraphic(btn);
        }
      };
      cell.setAlignment(Pos.CENTER);
      return cell;
    };
    return statusCellFactory;
  }

  /**
   * A small circle that is stroked the same way for every type, with a fill and style class set
   * per status. The same icon is used in the table cells and on the legend toggles, so the two
   * always match. Any other status gets only the stroke.
   */
  private Node buildTypeIcon(final Chapter4AskStatusType type) {
    Circle circle = new Circle(PIXELS_6);
    circle.setStroke(Color.web("#FFFFFF"));
    switch (type) {
      case REQUEST:
        circle.setFill(Color.web("#5FD095"));
        circle.getStyleClass().add("greenEffect");
        break;
      case RESPONSE:
        circle.setFill(Color.web("#D9D900"));
        circle.getStyleClass().add("yellowEffect");
        break;
      default:
          break;
    }

    return circle;
  }

  /**
   * Created once. Each ask button tells listeners to start a new ask of its own request type,
   * based on the response currently shown. That response is null unless a RESPONSE row is
   * selected.
   */
  private FXAskOverviewDetailsPane getOverviewDetailsPane() {
    if (overViewDetailsPane == null) {
      FXAskOverviewDetailsPane pane = new FXAskOverviewDetailsPane();
      pane.getNewRequestButton().setOnAction(event -> listeners.forEach(listener -> listener.onAskNew(response, NEW_REQUEST)));
      pane.getCancellationButton().setOnAction(event -> listeners.forEach(listener -> listener.onAskNew(response, CANCELLATION)));
      pane.getClosureButton().setOnAction(event -> listeners.forEach(listener -> listener.onAskNew(response, CLOSURE)));
      pane.getComplementoryAnnex().setOnAction(event -> listeners.forEach(listener -> listener.onAskNew(response, COMPLEMENTARY_ANNEX)));
      pane.getExtensionButton().setOnAction(event -> listeners.forEach(listener -> listener.onAskNew(response, EXTENSION)));
      // Apply access control
      viewManager.applyAccessAttributes(pane.getCancellationButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(pane.getClosureButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(pane.getComplementoryAnnex(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(pane.getExtensionButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
      viewManager.applyAccessAttributes(pane.getNewRequestButton(), getCreateAccessAttributes(), ViewAccessAction.HIDE);
      overViewDetailsPane = pane;
    }
    return overViewDetailsPane;
  }

  private AccessAttributes getCreateAccessAttributes() {
    return createAccessAttributes;
  }

  /**
   * Created lazily with the offline error text and the error style. Its visibility is bound only
   * in attach(), so it follows the client status only while the view is attached.
   */
  private Label getOfflineErrorLabel() {
    if (this.offlineErrorLabel == null) {
      Label offlineErrorLabel = I18N(new Label(), "insurance.civics.error.offline", recordLanguageProperty());
      offlineErrorLabel.getStyleClass().add("error-label");
      this.offlineErrorLabel = offlineErrorLabel;
    }
    return this.offlineErrorLabel;
  }
}
