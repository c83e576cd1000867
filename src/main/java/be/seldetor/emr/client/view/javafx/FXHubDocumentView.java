/*
 * A JavaFX search screen for documents held on external hubs. Users pick a document type, tags
 * (only for diary notes), an author role and a date range, and browse the results in a table.
 * Search inputs sync with an FXSearchHubDocumentData model through bidirectional bindings set up
 * in setModel. User actions (search, clear, filter changes, download, show, integrate, edit,
 * delete) are forwarded to every registered HubDocumentViewListener, and the listeners push
 * results and state back through setHubResult, done, setErrorMessage and updateIcons. Controls are
 * built lazily by their getters and cached, so attach can rebuild the layout from the same
 * instances. Every label and the date fields follow recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_16;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.view.HubDocumentView;
import be.seldetor.emr.client.view.HubDocumentViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ehealth.EHealthDocumentTag;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXExternalCaregiver;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXHubDocumentView extends VBox implements HubDocumentView {

  /**
   * Sentinel entry meaning "all author roles": it has no code, sits last in the author combo box
   * and is selected by default. Because it is static, every construction resets its localized
   * descriptions.
   */
  private static final HCPartyType HC_PARTY_TYPE_ALL = new HCPartyType();

  protected final ViewManager viewManager;
  protected final Context context;
  /**
   * Insertion order is kept, so listeners are notified in registration order, and registering the
   * same listener twice has no effect.
   */
  protected final Collection<HubDocumentViewListener> listeners = new LinkedHashSet<>();
  /**
   * Hidden error labels shown by checkCustomFormValidationError next to the field whose text could
   * not be turned into a value.
   */
  private final Label errorLabel_FromDate;
  private final Label errorLabel_TillDate;
  private final Label errorLabel_DocumentType;

  /**
   * Language of the patient record. The I18N-decorated labels, buttons, columns and date fields
   * are bound to it, and the converters and cell factories read it when they format values.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

  /**
   * Only the first change batch is advanced, then listeners receive a fresh copy of the whole
   * current selection, so they never hold the live list.
   */
  private final ListChangeListener<EHealthDocumentTag> tagFilterChangeListener = c -> {
    c.next();
    listeners.forEach(l -> l.onTagFilterChanged(new ArrayList<>(c.getList())));
  };

  /**
   * Passes the newly selected author role to listeners; the ALL sentinel is passed like any other
   * value.
   */
  private final ChangeListener<HCPartyType> authorFilterChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onAuthorFilterChanged(newValue));

  private FXSearchHubDocumentData model;
  /**
   * Role list used both for the author combo box and for turning a caregiver's role code into a
   * description in the author column.
   */
  private List<HCPartyType> hcPartyTypes;
  /**
   * Kept so setRecordLanguage can refill the type combo box and its items are shown again in the
   * new language.
   */
  private List<HubDocumentType> hubDocumentTypes;
  private FXCalendar fromDateCalendar;
  private FXCalendar tillDateCalendar;
  private Button searchButton;
  private TableView<FXHubDocument> resultTableView;
  private StackPane resultTableLoadingMask;
  private Button clearButton;
  private AutoFillComboBox<HubDocumentType> transactionTypeComboBox;
  private AutoFillComboBox<HCPartyType> authorTypeComboBox;
  private FilterComboBox<EHealthDocumentTag> tagsFilterComboBox;
  private Label documentErrorLabel;

  /**
   * Only stores its collaborators and builds the parts that need no data; the form and table are
   * built when attach is called.
   */
  @Inject
  public FXHubDocumentView(final ViewManager viewManager, final Context context) {
    this.viewManager = viewManager;
    this.context = context;
    setPadding(
        new Insets(PIXELS_10, PIXELS_10, PIXELS_10, PIXELS_20));
    // Both date fields share one message key, while the document type field uses an unknown-value
    // message.
    errorLabel_FromDate = createErrorLabel("validation.error.date.valid");
    errorLabel_TillDate = createErrorLabel("validation.error.date.valid");
    errorLabel_DocumentType = createErrorLabel("validation.error.unknownvalue.error");

    // A null code sets the sentinel apart from real roles, and a description in each of the three
    // languages lets getDescription work whatever the record language is.
    HC_PARTY_TYPE_ALL.setCode(null);
    HC_PARTY_TYPE_ALL.setDescriptionNL(I18NUtility.getMessageForLanguage("external.platform.all", Language.NL));
    HC_PARTY_TYPE_ALL.setDescriptionFR(I18NUtility.getMessageForLanguage("external.platform.all", Language.FR));
    HC_PARTY_TYPE_ALL.setDescriptionEN(I18NUtility.getMessageForLanguage("external.platform.all", Language.EN));
  }

  /**
   * Builds a grid column that takes the given share of the form width, with cells aligned as
   * given.
   */
  @SuppressWarnings("nls")
  private static ColumnConstraints createColumnConstraint(final double percentWidht, final HPos hAlignment) {
    ColumnConstraints c1 = new ColumnConstraints();
    c1.setPercentWidth(percentWidht);
    c1.setHalignment(hAlignment);
    return c1;
  }

  @Override
  public void setModel(final FXSearchHubDocumentData searchData) {
    // An identity check skips rebinding when the same model is passed again. The old model is
    // unbound first, so edits no longer write into it.
    if (model != searchData) {
      if (model != null) {
        getTransactionTypeComboBox().valueProperty().unbindBidirectional(model.hubDocumentTypeProperty());
        getFromDateCalendar().valueProperty().unbindBidirectional(model.fromDateProperty());
        getTillDateCalendar().valueProperty().unbindBidirectional(model.toDateProperty());
      }
      model = searchData;
      if (searchData != null) {
        // bindBidirectional first copies the model's value into the control, so the form shows the
        // model's current type and dates, and later edits on either side are mirrored.
        getTransactionTypeComboBox().valueProperty().bindBidirectional(model.hubDocumentTypeProperty());
        getFromDateCalendar().valueProperty().bindBidirectional(model.fromDateProperty());
        getTillDateCalendar().valueProperty().bindBidirectional(model.toDateProperty());
      }
    }
  }

  @Override
  public void addListener(final HubDocumentViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final HubDocumentViewListener listener) {
    listeners.remove(listener);
  }

  /**
   * This view hosts no child views; both child operations always throw.
   */
  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  /**
   * init rebuilds the layout before the view manager places the view, and then the context help is
   * pointed at this screen.
   */
  @Override
  public void attach() {
    init();
    viewManager.attach(this, ViewLocation.HUB);
    context.setActiveScreen("help.hubs.link"); //NON-NLS
  }

  @Override
  public void detach() {
    // Open calendar popups are closed so they do not stay on screen after the view is removed.
    getTillDateCalendar().hidePopup();
    getFromDateCalendar().hidePopup();
    viewManager.detach(this, ViewLocation.HUB);
  }

  /**
   * Hides the loading mask raised by the search button, disable or showLoadingMask.
   */
  @Override
  public void done() {
    getTableLoadingMask().setVisible(false);
  }

  @Override
  public void disable() {
    getTableLoadingMask().setVisible(true);
  }

  /**
   * The old rows are always cleared. A null list leaves the table empty, and the table then shows
   * its empty-table placeholder.
   */
  @Override
  public void setHubResult(final List<FXHubDocument> hubDocuments) {
    TableView<FXHubDocument> resultTable = getResultTableView();
    resultTable.getItems().clear();
    if (hubDocuments != null) {
      resultTable.getItems().addAll(hubDocuments);
    }
  }

  @Override
  public void setErrorMessage(final String errorMessage) {
    getDocumentErrorLabel().setText(errorMessage);
    getDocumentErrorLabel().setVisible(StringUtils.isNotBlank(errorMessage));

  }

  /**
   * Looks up the row by identity, not equals, and writes the same object back at its index so the
   * table sees a replace change and redraws that row. For example, if the document is the third
   * item, index ends at 2. Nothing is replaced if the document is not in the table.
   */
  @Override
  public void updateIcons(final FXHubDocument document) {
    List<FXHubDocument> resultList = getResultTableView().getItems();
    int index = 0;
    boolean documentFound = false;
    for (FXHubDocument fxHubDocument : resultList) {
      if (fxHubDocument == document) {
        documentFound = true;
        break;
      } else {
        index++;
      }
    }
    if (documentFound) {
      resultList.set(index, document);
    }

    ((TableColumn<FXHubDocument, Boolean>) getResultTableView().getColumns().get(3)).setVisible(false);
    ((TableColumn<FXHubDocument, Boolean>) getResultTableView().getColumns().get(3)).setVisible(true);
  }

  public Button getClearButton() {
    if (this.clearButton == null) {
      // Clicking notifies every listener's onClear. The view does not reset any field itself.
      Button clearButton = I18NControlDecorator.I18N(new Button(), "Hubcommunication.Search.Clear", recordLanguageProperty());
      clearButton.setPrefHeight(PIXELS_30);
      clearButton.setMaxHeight(PIXELS_30);
      clearButton.setOnAction(action -> listeners.forEach(HubDocumentViewListener::onClear));
      clearButton.setAlignment(Pos.CENTER_RIGHT);
      clearButton.getStyleClass().add("emr-button");
      this.clearButton = clearButton;
    }
    return this.clearButton;
  }

  @Override
  public void showLoadingMask() {
    getTableLoadingMask().setVisible(true);
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
    getTransactionTypeComboBox().getItems().setAll(getHubDocumentTypes());
    // Tags are sorted case-insensitively by their display text in the record language, so the
    // order changes with the language.
    getTagsFilterComboBox().setItems(List.of(EHealthDocumentTag.values()).stream().sorted((o1, o2) -> {
      String o1Text = getDisplayValue(o1);
      String o2Text = getDisplayValue(o2);
      return o1Text.compareToIgnoreCase(o2Text);
    }).toList());
    // The author list is sorted again by descriptions in the new language. This also re-selects
    // the ALL sentinel, which discards any author filter chosen earlier.
    setHCPartyTypes(getAuthorTypeComboBox().getUnfilteredList());
  }

  @Override
  public void setHCPartyTypes(final List<HCPartyType> hcPartyTypes) {
    this.hcPartyTypes = hcPartyTypes;

    // The sentinel is removed before sorting and appended afterwards, so it is always last and
    // appears once, even when the input already contains it (as the list passed back by
    // setRecordLanguage does). For example, roles B, a, ALL become a, B, ALL.
    List<HCPartyType> items = hcPartyTypes.stream().filter(hcPartyType -> !HC_PARTY_TYPE_ALL.equals(hcPartyType))
                                          .sorted(Comparator.comparing(hcPartyType -> hcPartyType.getDescription(getRecordLanguage()), String::compareToIgnoreCase))
                                          .collect(Collectors.toList());
    items.add(HC_PARTY_TYPE_ALL);
    // Selecting the sentinel fires authorFilterChangeListener whenever the previous value was
    // something else.
    getAuthorTypeComboBox().setRecords(items);
    getAuthorTypeComboBox().getSelectionModel().select(HC_PARTY_TYPE_ALL);
  }

  @Override
  public void setHubDocumentTypes(final List<HubDocumentType> hubDocumentTypes, final HubDocumentType defaultHubDocumentType) {
    // The list is stored for later refills, and the default type is then selected, which pushes it
    // into the model when one is bound.
    this.hubDocumentTypes = hubDocumentTypes;
    getTransactionTypeComboBox().getItems().setAll(hubDocumentTypes);
    getTransactionTypeComboBox().getSelectionModel().select(defaultHubDocumentType);
  }

  /**
   * The same message key is used for the text and the tooltip, so a label cut off by its HBox can
   * still be read by hovering. The label starts hidden.
   */
  protected Label createErrorLabel(final String msg) {
    Label label = I18NControlDecorator.I18N(new Label(), msg, recordLanguageProperty());
    label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), msg, recordLanguageProperty()));
    label.getStyleClass().add("error-label");
    label.setVisible(false);
    return label;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * Called on every attach. setAll replaces the children, so the cached controls are moved into
   * the new layout rather than added twice. Layout from top to bottom: search form, error line,
   * then the table with its loading mask stacked on top.
   */
  private void init() {
    StackPane tableWithMask = new StackPane(getResultTableView(), getTableLoadingMask());
    tableWithMask.setPadding(new Insets(FXTools.scaleEmsToScreen(2.083), 0, 0, 0));
    // Lets the table area take all vertical space left by the form.
    VBox.setVgrow(tableWithMask, Priority.ALWAYS);

    HBox documentErrorLabelHBox = new HBox(getDocumentErrorLabel());
    documentErrorLabelHBox.setPadding(new Insets(5, 0, 0, 0));
    getChildren().setAll(buildSearchForm(), documentErrorLabelHBox, tableWithMask);
    focusOnAuthor();
  }

  /**
   * Focus is requested on the document type combo box later on the FX thread, after the rebuilt
   * layout is in the scene.
   */
  private void focusOnAuthor() {
    Platform.runLater(() -> getTransactionTypeComboBox().requestFocus());
  }

  /**
   * Grid layout: row 0 holds document type, tag filter and from date; row 1 holds author and till
   * date; row 2 holds the search and clear buttons under the input column. The error labels sit
   * beside their fields.
   */
  private GridPane buildSearchForm() {
    GridPane searchForm = new GridPane();
    searchForm.setHgap(PIXELS_10);
    searchForm.setVgap(PIXELS_10);
    searchForm.getColumnConstraints().setAll(
        createColumnConstraint(20, HPos.RIGHT),
        createColumnConstraint(30, HPos.LEFT),
        createColumnConstraint(15, HPos.RIGHT),
        createColumnConstraint(10, HPos.RIGHT),
        createColumnConstraint(20, HPos.LEFT)
                                           );
    searchForm.add(I18NControlDecorator.I18N(new Label(), "Hubcommunication.Search.documenttype", recordLanguageProperty()), 0, 0);
    searchForm.add(new HBox(5, getTransactionTypeComboBox(), errorLabel_DocumentType), 1, 0);
    searchForm.add(new HBox(5, getTagsFilterComboBox()), 2, 0);
    searchForm.add(I18NControlDecorator.I18N(new Label(), "Hubcommunication.Search.From", recordLanguageProperty()), 3, 0);
    searchForm.add(new HBox(getFromDateCalendar(), errorLabel_FromDate), 4, 0);
    searchForm.add(I18NControlDecorator.I18N(new Label(), "external.platform.author", recordLanguageProperty()), 0, 1);
    searchForm.add(new HBox(5, getAuthorTypeComboBox(), new Label()), 1, 1);
    searchForm.add(I18NControlDecorator.I18N(new Label(), "Hubcommunication.Search.till", recordLanguageProperty()), 3, 1);
    searchForm.add(new HBox(getTillDateCalendar(), errorLabel_TillDate), 4, 1);
    searchForm.add(new HBox(10, getSearchButton(), getClearButton()), 1, 2);
    return searchForm;
  }

  /**
   * A semi-transparent black overlay that covers the table while a search runs. The progress
   * indicator's visibility is bound to the overlay's, so it only appears while the overlay is
   * shown.
   */
  private StackPane getTableLoadingMask() {
    if (this.resultTableLoadingMask == null) {
      FXProgressIndicator progressIndicator = new FXProgressIndicator();
      progressIndicator.setMaxHeight(PIXELS_30);
      progressIndicator.setMaxWidth(PIXELS_30);
      StackPane resultTableLoadingMask = new StackPane(progressIndicator);
      resultTableLoadingMask.setStyle("-fx-background-color:black;-fx-opacity:0.5;");
      resultTableLoadingMask.setVisible(false);
      progressIndicator.visibleProperty().bind(resultTableLoadingMask.visibleProperty());
      this.resultTableLoadingMask = resultTableLoadingMask;
    }
    return this.resultTableLoadingMask;
  }

  @SuppressWarnings("unchecked")
  private TableView<FXHubDocument> getResultTableView() {
    if (resultTableView == null) {
      PercentageTableColumn<FXHubDocument, String> transactionTypeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                    "Hubcommunication.Search.documenttype",
                                                                                                    recordLanguageProperty());
      transactionTypeColumn.setPercentWidth(14);
      transactionTypeColumn.setMinWidth(FXTools.scaleEmsToScreen(12.5));
      transactionTypeColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().documentTypeProperty()));
      // Type codes are shown through their HubDocumentType message in the record language.
      // APPLICATIONLINK in any case is special-cased and uses I18NUtility.getMessage with no
      // record language.
      transactionTypeColumn.setCellFactory(column -> new TableCellBase<FXHubDocument, String>() {

        @Override
        public void updateNonEmpty(final String documentType) {
          if ("APPLICATIONLINK".equalsIgnoreCase(documentType)) {
            setText(I18NUtility.getMessage("Hub.TransactionType.applicationLink"));
          } else {
            setText(I18NUtility.getMessageForLanguage(mapCDTransactionToHubDocumentType(documentType), getRecordLanguage()));
          }
        }
      });

      PercentageTableColumn<FXHubDocument, Date> documentDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                "Hubcommunication.Search.documentdate",
                                                                                                recordLanguageProperty());
      documentDateColumn.setPercentWidth(12);
      documentDateColumn.setMinWidth(PIXELS_100);
      documentDateColumn.setMaxWidth(FXTools.scaleEmsToScreen(12.5));
      documentDateColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().documentDateProperty()));
      documentDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
      // Sets the direction used when the user sorts by date: newest first.
      documentDateColumn.setSortType(TableColumn.SortType.DESCENDING);

      PercentageTableColumn<FXHubDocument, String> descriptionColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                 "Hubcommunication.Search.description",
                                                                                                 recordLanguageProperty());
      descriptionColumn.setPercentWidth(16);
      descriptionColumn.setMinWidth(PIXELS_100);
      descriptionColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().documentDescriptionProperty()));
      descriptionColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        public void updateNonEmpty(final String description) {
          setText(description);
          // The tooltip shows the full description when the cell is too narrow for it.
          setTooltip(new Tooltip(description));
        }
      });

      PercentageTableColumn<FXHubDocument, FXExternalCaregiver> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                         "Hubcommunication.Search.caregiver",
                                                                                                         recordLanguageProperty());
      authorColumn.setPercentWidth(16);
      authorColumn.setMinWidth(PIXELS_100);
      // Nulls sort first. Names are compared as "first last", ignoring case, while the cell
      // displays "last first".
      authorColumn.setComparator((left, right) -> {
        if (left == right) return 0;
        if (left == null) return -1;
        if (right == null) return 1;
        String name1 = left.getFirstName() + " " + left.getLastName();
        String name2 = right.getFirstName() + " " + right.getLastName();
        return name1.compareToIgnoreCase(name2);
      });
      authorColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().externalCaregiverProperty()));
      authorColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        public void updateNonEmpty(final FXExternalCaregiver externalCaregiver) {
          // Builds "Last First", then adds the description of the first role whose code matches
          // the caregiver's role, ignoring case. The NL description is used when the record
          // language is NL and the FR one otherwise, giving "Last First (Role)". With no matching
          // role, only the name is shown.
          StringBuilder s = new StringBuilder(externalCaregiver.getLastName() + " " + externalCaregiver.getFirstName());
          getHcPartyTypes()
              .stream()
              .filter(hcPartyType -> StringUtils.equalsIgnoreCase(hcPartyType.getCode(), externalCaregiver.getRole()))
              .findFirst()
              .ifPresent(hcPartyType -> s.append(" (").append(getRecordLanguage() == Language.NL ? hcPartyType.getDescriptionNL() : hcPartyType.getDescriptionFR())
                                         .append(")"));

          setText(s.toString());
          setTooltip(new Tooltip(s.toString()));
        }
      });

      PercentageTableColumn<FXHubDocument, String> tagsColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                          "Medical.Hub.tags",
                                                                                          recordLanguageProperty());
      tagsColumn.setPercentWidth(18);
      tagsColumn.setMinWidth(PIXELS_100);
      tagsColumn.setCellValueFactory(
          cellData -> new SimpleStringProperty(cellData.getValue().getTags().stream().map(this::getDisplayValue).sorted(String::compareToIgnoreCase).collect(Collectors.joining(", "))));
      tagsColumn.setComparator((left, right) -> {
        if (left == null) return 1;
        if (right == null) return -1;
        return left.compareToIgnoreCase(right);
      });
      tagsColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

      PercentageTableColumn<FXHubDocument, FXExternalCaregiver> organisationColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                               "Hubcommunication.Search.organisation",
                                                                                                               recordLanguageProperty());
      organisationColumn.setPercentWidth(12);
      organisationColumn.setMinWidth(FXTools.scaleEmsToScreen(12.5));
      // Nulls sort first; otherwise organisations are compared by company name, ignoring case.
      organisationColumn.setComparator((left, right) -> {
        if (left == right) return 0;
        if (left == null) return -1;
        if (right == null) return 1;
        String name1 = left.getCompanyName();
        String name2 = right.getCompanyName();
        return StringUtils.compareIgnoreCase(name1, name2);
      });
      organisationColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().externalCaregiverProperty()));
      organisationColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        public void updateNonEmpty(final FXExternalCaregiver externalCaregiver) {
          setText(externalCaregiver.getCompanyName());
        }
      });

      PercentageTableColumn<FXHubDocument, String> departementColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                 "Medical.Hub.department",
                                                                                                 recordLanguageProperty());
      departementColumn.setPercentWidth(10);
      departementColumn.setMinWidth(PIXELS_100);
      departementColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().departmentNameProperty()));
      departementColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        public void updateNonEmpty(final String departement) {
          setText(departement);
        }
      });

      PercentageTableColumn<FXHubDocument, Boolean> downloadColumn = new PercentageTableColumn<>();
      downloadColumn.setPercentWidth(8);
      downloadColumn.setMinWidth(PIXELS_100);
      downloadColumn.setSortable(false);
      downloadColumn.setCellValueFactory(
          cellData -> SyncProperties.sync(cellData.getValue().downloadedProperty()));
      // The action cell's buttons depend on both the downloaded flag and whether the document
      // already has contents.
      downloadColumn.setCellFactory(column -> {
        TableCell<FXHubDocument, Boolean> cell = new TableCellBase<>() {
          @Override
          public void updateNonEmpty(final Boolean item) {
            TableCell<FXHubDocument, Boolean> thisCell = this;
            HBox hb = new HBox(PIXELS_10);

            // The document is looked up by this cell's index in the table items, and the button
            // handlers below capture that object.
            FXHubDocument selectedHubDocument = getResultTableView().getItems().get(thisCell.getIndex());
            // Documents not downloaded and without contents get a download button. Clicking it
            // shows a small spinner and asks listeners to fetch details. The spinner stays until
            // the cell is rendered again.
            if (!item && selectedHubDocument.getContents().isEmpty()) {
              ProgressIndicator progressIndicator = new ProgressIndicator();
              progressIndicator.setPrefWidth(PIXELS_16);
              progressIndicator.setPrefHeight(PIXELS_16);
              progressIndicator.setVisible(false);

              TransparentButton btn = new TransparentButton();
              btn.getStyleClass().add("download-button");
              btn.setOnAction(event -> {
                progressIndicator.setVisible(true);
                listeners.forEach(l -> l.onDownloadDetails(selectedHubDocument));
              });
              hb.getChildren().addAll(new StackPane(btn, progressIndicator));
            } else if (item || !selectedHubDocument.getContents().isEmpty()) {
              TransparentButton searchBtn = new TransparentButton();
              searchBtn.getStyleClass().add("search-button");
              searchBtn.setOnAction(event -> listeners.forEach(l -> l.onShowDetails(selectedHubDocument)));
              hb.getChildren().add(searchBtn);
              if (!StringUtils.equalsIgnoreCase("SUMEHR", selectedHubDocument.getDocumentType())) {
                TransparentButton btn = new TransparentButton();
                btn.getStyleClass().add("integrate-button");
                btn.setOnAction(event -> listeners.forEach(l -> l.onIntegrate(selectedHubDocument)));
                hb.getChildren().add(btn);
              }
            }
            setGraphic(hb);
          }
        };
        cell.setAlignment(Pos.CENTER);
        return cell;
      });

      PercentageTableColumn<FXHubDocument, FXHubDocument> editColumn = new PercentageTableColumn<>();
      editColumn.setSortable(false);
      editColumn.setPercentWidth(4);
      editColumn.setMinWidth(PIXELS_25);
      editColumn.setEditable(false);
      // The edit and delete columns take the row object itself as their value, so their buttons
      // can hand it straight to listeners.
      editColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      editColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        protected void updateNonEmpty(final FXHubDocument hubDocument) {
          Tooltip tooltip = new Tooltip();
          tooltip.setText(I18NUtility.getMessageForLanguage("external.platform.edit",
                                                            getRecordLanguage()));
          PermanentTooltipButton button = new PermanentTooltipButton();
          button.getStyleClass().addAll("edit-button", "transparent-button");
          // The button is always created but shown only to the author of a diary note; see
          // canManageOnVault.
          button.setVisible(canManageOnVault(hubDocument));
          button.setOnAction(event -> listeners.forEach(l -> l.onEdit(hubDocument)));
          button.setPermanentTooltip(tooltip);
          setGraphic(button);
        }
      });

      PercentageTableColumn<FXHubDocument, FXHubDocument> deleteColumn = new PercentageTableColumn<>();
      deleteColumn.setSortable(false);
      deleteColumn.setPercentWidth(4);
      deleteColumn.setMinWidth(PIXELS_25);
      deleteColumn.setEditable(false);
      deleteColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      deleteColumn.setCellFactory(column -> new TableCellBase<>() {
        @Override
        protected void updateNonEmpty(final FXHubDocument hubDocument) {
          Tooltip tooltip = new Tooltip();
          tooltip.setText(I18NUtility.getMessageForLanguage("external.platform.delete",
                                                            getRecordLanguage()));
          PermanentTooltipButton button = new PermanentTooltipButton();
          button.getStyleClass().addAll("delete-button", "transparent-button");
          // Delete needs more conditions than edit (see canDeleteOnVault), so a document can show
          // one button and not the other.
          button.setVisible(canDeleteOnVault(hubDocument));
          button.setOnAction(event -> listeners.forEach(l -> l.onDelete(hubDocument)));
          button.setPermanentTooltip(tooltip);
          setGraphic(button);
        }
      });

      PercentageTableView<FXHubDocument> hubDocTableView = new PercentageTableView<>();
      hubDocTableView.getColumns().setAll(transactionTypeColumn,
                                          documentDateColumn,
                                          descriptionColumn,
                                          authorColumn,
                                          tagsColumn,
                                          organisationColumn,
                                          departementColumn,
                                          downloadColumn,
                                          editColumn,
                                          deleteColumn);
      hubDocTableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
      hubDocTableView.setId("HUBS_TABLE_VIEW");
      resultTableView = hubDocTableView;
    }
    return resultTableView;
  }

  /**
   * Returns an empty list until setHCPartyTypes is called, so author cells rendered earlier show
   * just the name.
   */
  private List<HCPartyType> getHcPartyTypes() {
    if (hcPartyTypes == null) {
      hcPartyTypes = new ArrayList<>();
    }
    return hcPartyTypes;
  }

  private List<HubDocumentType> getHubDocumentTypes() {
    if (hubDocumentTypes == null) {
      hubDocumentTypes = new ArrayList<>();
    }
    return hubDocumentTypes;
  }

  /**
   * True only for a diary note (any case) whose external caregiver is present and has the same
   * NIHII as the current user.
   */
  private boolean canManageOnVault(final FXHubDocument hubDocument) {
    return StringUtils.equalsIgnoreCase("diarynote", hubDocument.getDocumentType()) && hubDocument.getExternalCaregiver() != null && StringUtils.equals(context.getUserNihii(),
                                                                                                                                                            hubDocument.getExternalCaregiver().getNihii());
  }

  /**
   * True for diary notes, SUMEHRs and contact reports whose caregiver is present, whose caregiver
   * has the current user's NIHII, and whose hub id is one the context is configured for. All of
   * these must hold.
   */
  private boolean canDeleteOnVault(final FXHubDocument hubDocument) {
    return (StringUtils.equalsIgnoreCase("diarynote", hubDocument.getDocumentType())
            || StringUtils.equalsIgnoreCase("sumehr", hubDocument.getDocumentType()) || StringUtils.equalsIgnoreCase("contactreport", hubDocument.getDocumentType())) && hubDocument.getExternalCaregiver() != null && StringUtils.equals(
        context.getUserNihii(),
        hubDocument.getExternalCaregiver().getNihii()) && context.isConfiguredHubId(hubDocument.getHubId());
  }

  @SuppressWarnings("nls")
  private HubDocumentType mapCDTransactionToHubDocumentType(final String documentType) {
    if (documentType == null || documentType.trim().isEmpty()) {
      return HubDocumentType.OTHER;
    }
    CDTRANSACTIONvalues type;
    try {
      // The code is lowercased before the lookup, so matching does not depend on the case of the
      // incoming code. Codes that fromValue rejects fall back to OTHER instead of failing the
      // cell.
      type = CDTRANSACTIONvalues.fromValue(documentType.toLowerCase());
    } catch (IllegalArgumentException iae) {
      return HubDocumentType.OTHER;
    }

    HubDocumentType hubDocumentType;
    // Maps each known transaction value one-to-one to its HubDocumentType. Any value not listed
    // here falls to OTHER.
    switch (type) {
      case DISCHARGEREPORT:
        hubDocumentType = HubDocumentType.DISCHARGE_REPORT;
        break;
      case ADMISSION:
        hubDocumentType = HubDocumentType.ADMISSION;
        break;
      case ALERT:
        hubDocumentType = HubDocumentType.ALERT;
        break;
      case CONTACTREPORT:
        hubDocumentType = HubDocumentType.CONTACT_REPORT;
        break;
      case LABRESULT:
        hubDocumentType = HubDocumentType.LABRESULT;
        break;
      case RESULT:
        hubDocumentType = HubDocumentType.RESULT;
        break;
      case SUMEHR:
        hubDocumentType = HubDocumentType.SUMEHR;
        break;
      case DIARYNOTE:
        hubDocumentType = HubDocumentType.DIARY_NOTE;
        break;
      case NOTE:
        hubDocumentType = HubDocumentType.NOTE;
        break;
      case DEATH:
        hubDocumentType = HubDocumentType.DEATH;
        break;
      case DISCHARGE:
        hubDocumentType = HubDocumentType.DISCHARGE;
        break;
      case EPIDEMIOLOGY:
        hubDocumentType = HubDocumentType.EPIDEMIOLOGY;
        break;
      case LABREQUEST:
        hubDocumentType = HubDocumentType.LAB_REQUEST;
        break;
      case PHARMACEUTICALPRESCRIPTION:
        hubDocumentType = HubDocumentType.PHARMACEUTICAL_PRESCRIPTION;
        break;
      case PRODUCTDELIVERY:
        hubDocumentType = HubDocumentType.PRODUCT_DELIVERY;
        break;
      case QUICKDISCHARGEREPORT:
        hubDocumentType = HubDocumentType.QUICK_DISCHARGE_REPORT;
        break;
      case REFERRAL:
        hubDocumentType = HubDocumentType.REFERRAL;
        break;
      case REQUEST:
        hubDocumentType = HubDocumentType.REQUEST;
        break;
      case ECARE_SAFE_CONSULTATION:
        hubDocumentType = HubDocumentType.ECARE_SAFE_CONSULTATION;
        break;
      case EBIRTH_MOTHER_NOTIFICATION:
        hubDocumentType = HubDocumentType.EBIRTH_MOTHER_NOTIFICATION;
        break;
      case EBIRTH_BABY_NOTIFICATION:
        hubDocumentType = HubDocumentType.EBIRTH_BABY_NOTIFICATION;
        break;
      case EBIRTH_BABY_MEDICALFORM:
        hubDocumentType = HubDocumentType.EBIRTH_BABY_MEDICAL_FORM;
        break;
      case EBIRTH_MOTHER_MEDICALFORM:
        hubDocumentType = HubDocumentType.EBIRTH_MOTHER_MEDICAL_FORM;
        break;
      case CLINICALSUMMARY:
        hubDocumentType = HubDocumentType.CLINICAL_SUMMARY;
        break;
      case MEDICALADVISORAGREEMENT:
        hubDocumentType = HubDocumentType.MEDICAL_ADVISOR_AGREEMENT;
        break;
      case BVT_SAMPLE:
        hubDocumentType = HubDocumentType.BVT_SAMPLE;
        break;
      case CLINICALPATH:
        hubDocumentType = HubDocumentType.CLINICAL_PATH;
        break;
      case TELEMONITORING:
        hubDocumentType = HubDocumentType.TELEMONITORING;
        break;
      case RADIATIONEXPOSUREMONITORING:
        hubDocumentType = HubDocumentType.RADIATION_EXPOSURE_MONITORING;
        break;
      case INTERVENTION:
        hubDocumentType = HubDocumentType.INTERVENTION;
        break;
      case TREATMENTSUSPENSION:
        hubDocumentType = HubDocumentType.TREATMENT_SUSPENSION;
        break;
      case PRESCRIPTION:
        hubDocumentType = HubDocumentType.PRESCRIPTION;
        break;
      case NOTIFICATION:
        hubDocumentType = HubDocumentType.NOTIFICATION;
        break;
      case REPORT:
        hubDocumentType = HubDocumentType.REPORT;
        break;
      case ECARE_TARDIS_CONSULTATION:
        hubDocumentType = HubDocumentType.ECARE_TARDIS_CONSULTATION;
        break;
      case GENERICREGISTRYENTRY:
        hubDocumentType = HubDocumentType.GENERIC_REGISTRY_ENTRY;
        break;
      case CHILD_PREVENTION:
        hubDocumentType = HubDocumentType.CHILD_PREVENTION;
        break;
      case CAREPLAN:
        hubDocumentType = HubDocumentType.CAREPLAN;
        break;
      case APPLICATIONLINK:
        hubDocumentType = HubDocumentType.APPLICATION_LINK;
        break;
      case MEA:
        hubDocumentType = HubDocumentType.MEA;
        break;
      case PERINATAL:
        hubDocumentType = HubDocumentType.PERINATAL;
        break;
      case BELRAI_REPORT:
        hubDocumentType = HubDocumentType.BELRAI_REPORT;
        break;
      case NURSINGSUMMARYREPORT:
        hubDocumentType = HubDocumentType.NURSING_SUMMARY_REPORT;
        break;
      case PHARMACEUTICALMEDICATIONSCHEME:
        hubDocumentType = HubDocumentType.PHARMACEUTICAL_MEDICATION_SCHEME;
        break;
      default:
        hubDocumentType = HubDocumentType.OTHER;
        break;
    }
    return hubDocumentType;
  }

  private AutoFillComboBox<HubDocumentType> getTransactionTypeComboBox() {
    if (this.transactionTypeComboBox == null) {
      AutoFillComboBox<HubDocumentType> transactionTypeComboBox = new AutoFillComboBox<>();
      transactionTypeComboBox.setMinHeight(PIXELS_22);
      // Items are shown by their message in the record language. Typed text is turned back into a
      // type only by an exact match with one item's displayed text; anything else gives null,
      // which checkCustomFormValidationError reports as an unknown value.
      transactionTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<HubDocumentType>() {
        @Override
        public String toString(final HubDocumentType hubDocumentType) {
          return hubDocumentType == null ? null : I18NUtility.getMessageForLanguage(hubDocumentType, getRecordLanguage());
        }

        @Override
        public HubDocumentType fromString(final String hubDocumentType) {
          if (hubDocumentType != null) {
            return transactionTypeComboBox.getItems().stream()
                                          .filter(hubDocumentTypeItem -> I18NUtility.getMessageForLanguage(hubDocumentTypeItem, getRecordLanguage()).equals(hubDocumentType))
                                          .findFirst()
                                          .orElse(null);
          }
          return null;
        }
      }));
      // When any type other than DIARY_NOTE is chosen, including null, the tag selection is
      // cleared and listeners are told the tag filter is now empty, so a hidden tag filter cannot
      // keep restricting the search.
      transactionTypeComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
        if (newValue != HubDocumentType.DIARY_NOTE) {
          getTagsFilterComboBox().setSelectedItems(List.of());
          listeners.forEach(l -> l.onTagFilterChanged(List.of()));
        }
      });
      this.transactionTypeComboBox = transactionTypeComboBox;
    }
    return this.transactionTypeComboBox;
  }

  /**
   * Both date fields are built the same way and localized through the context and record language.
   */
  private FXCalendar buildDateField() {
    FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100.0), context, recordLanguageProperty());
    date.getTextField().setMinHeight(FXConstants.PIXELS_22);
    date.getTextField().setMinWidth(FXConstants.PIXELS_120);
    return date;
  }

  private FXCalendar getFromDateCalendar() {
    if (fromDateCalendar == null) {
      fromDateCalendar = buildDateField();
    }
    return fromDateCalendar;
  }

  private FXCalendar getTillDateCalendar() {
    if (tillDateCalendar == null) {
      tillDateCalendar = buildDateField();
    }
      return tillDateCalendar;
  }

  private AutoFillComboBox<HCPartyType> getAuthorTypeComboBox() {
    if (this.authorTypeComboBox == null) {
      AutoFillComboBox<HCPartyType> authorTypeComboBox = new AutoFillComboBox<>();
      // When the ALL sentinel is selected and the editor still shows its description, typing a
      // letter first empties the editor, so the typed text starts a new search instead of being
      // appended to the "all" text.
      authorTypeComboBox.getEditor().setOnKeyPressed(event -> {
        if (event.getCode() != null && event.getCode().isLetterKey()) {
          if (HC_PARTY_TYPE_ALL.equals(getAuthorTypeComboBox().getValue()) && StringUtils.equals(getAuthorTypeComboBox().getEditor().getText(),
                                                                                                 HC_PARTY_TYPE_ALL.getDescription(getRecordLanguage()))) {
            getAuthorTypeComboBox().getEditor().setText("");
          }
        }
      });
      authorTypeComboBox.setMinHeight(PIXELS_22);
      authorTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<HCPartyType>() {
        @Override
        public String toString(final HCPartyType hcPartyType) {
          // A null value is shown as the "all" message, the same text the sentinel shows.
          return hcPartyType == null ? I18NUtility.getMessageForLanguage("external.platform.all", getRecordLanguage()) : hcPartyType.getDescription(getRecordLanguage());
        }

        @Override
        public HCPartyType fromString(final String hcPartyType) {
          // Blank text gives null. Otherwise the first item whose description in the record
          // language matches exactly is returned, and null if none does.
          if (StringUtils.isNotBlank(hcPartyType)) {
            return authorTypeComboBox.getItems().stream()
                                     .filter(hcPartyTypeItem -> hcPartyType.equals(hcPartyTypeItem.getDescription(getRecordLanguage())))
                                     .findFirst()
                                     .orElse(null);
          }
          return null;
        }
      }));
      // Free text that matches no role is not accepted as a value.
      authorTypeComboBox.setOnlyAllowPredefinedItems(true);
      authorTypeComboBox.valueProperty().addListener(authorFilterChangeListener);
      this.authorTypeComboBox = authorTypeComboBox;
    }
    return this.authorTypeComboBox;
  }

  private Button getSearchButton() {
    if (this.searchButton == null) {
      Button searchButton = I18NControlDecorator.I18N(new Button(),
                                                      "Hubcommunication.Search.Search",
                                                      recordLanguageProperty());
      searchButton.setPrefHeight(PIXELS_30);
      searchButton.setMaxHeight(PIXELS_30);
      // Listeners are notified only when validation passes. The loading mask stays up until done
      // is called.
      searchButton.setOnAction(action -> {
        boolean isValid = checkCustomFormValidationError();
        if (isValid) {
          getTableLoadingMask().setVisible(true);
          listeners.forEach(HubDocumentViewListener::onSearch);
        }
      });
      searchButton.setAlignment(Pos.CENTER_RIGHT);
      searchButton.getStyleClass().addAll("emr-button"); //NON-NLS
      searchButton.setGraphic(FXTools.buildSearchGraphic());
      searchButton.setId("HUBS_SEARCH_BUTTON");
      this.searchButton = searchButton;
    }
    return this.searchButton;
  }

  @SuppressWarnings("nls")
  private boolean checkCustomFormValidationError() {
    // Errors from an earlier attempt are cleared first, so only the current problems stay marked.
    clearCustomFormValidationError();
    boolean isValid = true;
    if (!getFromDateCalendar().getTextField().getText().isEmpty() && model.getFromDate() == null) {
      getFromDateCalendar().getStyleClass().add("error");
      errorLabel_FromDate.setVisible(true);
      isValid = false;
    }
    if (!getTillDateCalendar().getTextField().getText().isEmpty() && model.getToDate() == null) {
      getTillDateCalendar().getStyleClass().add("error");
      errorLabel_TillDate.setVisible(true);
      isValid = false;
    }
    // The document type field only shows its label; unlike the date fields, it gets no "error"
    // style class.
    if (!getTransactionTypeComboBox().getEditor().getText().isEmpty() && model.getHubDocumentType() == null) {
      errorLabel_DocumentType.setVisible(true);
      isValid = false;
    }
    return isValid;
  }

  private void clearCustomFormValidationError() {
    getFromDateCalendar().getStyleClass().remove("error");
    getTillDateCalendar().getStyleClass().remove("error");
    errorLabel_FromDate.setVisible(false);
    errorLabel_TillDate.setVisible(false);
    errorLabel_DocumentType.setVisible(false);
  }

  private FilterComboBox<EHealthDocumentTag> getTagsFilterComboBox() {
    if (this.tagsFilterComboBox == null) {
      // Tags are shown by their display value in the record language. Typed text is matched back
      // ignoring case, and null is returned when nothing matches.
      StringConverter<EHealthDocumentTag> tagFilterConverter = new StringConverter<>() {
        @Override
        public String toString(final EHealthDocumentTag object) {
          return getDisplayValue(object);
        }

        @Override
        public EHealthDocumentTag fromString(final String string) {
          return Stream.of(EHealthDocumentTag.values())
                       .filter(contactType -> getDisplayValue(contactType).equalsIgnoreCase(string))
                       .findFirst()
                       .orElse(null);
        }
      };
      FilterComboBox<EHealthDocumentTag> tagsFilterComboBox = I18NControlDecorator.I18N(new FilterComboBox<>(tagFilterConverter), "external.platform.tag", recordLanguageProperty());
      tagsFilterComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.contacttype.selectall", recordLanguageProperty()));
      tagsFilterComboBox.setPrefWidth(FXTools.scaleEmsToScreen(FXConstants.PIXELS_255));
      tagsFilterComboBox.getSelectedItems().addListener(tagFilterChangeListener);
      // The tag filter is visible only while DIARY_NOTE is selected, matching the listener in
      // getTransactionTypeComboBox that clears tags for every other type.
      tagsFilterComboBox.visibleProperty().bind(getTransactionTypeComboBox().selectionModelProperty().get().selectedItemProperty().isEqualTo(HubDocumentType.DIARY_NOTE));
      this.tagsFilterComboBox = tagsFilterComboBox;
    }
    return this.tagsFilterComboBox;
  }

  /**
   * General error line under the search form, driven by setErrorMessage. It is created hidden.
   */
  private Label getDocumentErrorLabel() {
    if (documentErrorLabel == null) {
      Label label = new Label();
      label.getStyleClass().add("error-label");
      this.documentErrorLabel = label;
      label.setVisible(false);
    }
    return this.documentErrorLabel;
  }

  /**
   * Without a record language, the message comes from I18NUtility.getMessage with no language
   * given; otherwise the record language is used.
   */
  private String getDisplayValue(final Enum<?> enumValue) {
    Language language = getRecordLanguage();
    if (language == null) {
      return I18NUtility.getMessage(enumValue);
    } else {
      return I18NUtility.getMessageForLanguage(enumValue, getRecordLanguage());
    }
  }
}
