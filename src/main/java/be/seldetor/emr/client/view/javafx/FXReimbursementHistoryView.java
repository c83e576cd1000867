/*
 * Builds and drives a JavaFX screen that shows a patient's health insurance periods and the
 * related GMR contact persons. A presenter pushes data in through the setters and receives user
 * actions back through the registered listeners: select, edit, delete and insurance-type clicks.
 * Each sub-control is created lazily by its getter on first use and cached in a field. On the
 * first attach, init() stacks the overview layout under a loading mask. Every I18N-decorated
 * label, column and button shares recordLanguageProperty, so setting the record language
 * re-translates all of them at once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.ReimbursementHistoryView;
import be.seldetor.emr.client.view.ReimbursementHistoryViewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.Year;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * A single instance serves the whole application. Because every getter builds its control only
 * once, calling attach and detach repeatedly reuses the same nodes instead of rebuilding them.
 */
@Singleton
public class FXReimbursementHistoryView extends StackPane implements ReimbursementHistoryView {

  /**
   * LinkedHashSet keeps listeners in registration order and ignores duplicates. Every UI event is
   * passed to each listener in that order, on the thread that raised it.
   */
  private final Collection<ReimbursementHistoryViewListener> listeners = new LinkedHashSet<>();

  private final ViewManager viewManager;
  private final Context context;
  private final AccessManager accessManager;

  /**
   * Built once in the constructor, these attributes are checked only when the details pane is
   * first created, so later permission changes have no effect on an already built pane.
   */
  private final AccessAttributes updateAccessAttributes;
  private final AccessAttributes deleteAccessAttributes;

  /**
   * Shared by every I18N-decorated control and read by the cell value factories through
   * getRecordLanguage(). Setting it re-translates the decorated controls; plain cell values are
   * translated only when a factory recomputes them.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

  /**
   * Groups the four legend buttons so at most one insurance type is selected at a time. Selecting
   * null through setTypeFilter clears the choice.
   */
  private final ToggleGroup legendToggleButtons = new ToggleGroup();

  private LoadingMask loadingMask;
  private FXReimbursementHistoryDetailsPane detailsPane;
  private TableColumn<FXHealthInsurance, Long> editColumn;
  private TableColumn<FXHealthInsurance, Long> deleteColumn;
  private TableView<FXHealthInsurance> historyTable;
  private TableView<FXContactPerson> gmrTable;
  private OverviewLayout<FXHealthInsurance> overviewLayout;
  private BorderPane overviewPane;

  private ToggleButton mutualityButton;
  private ToggleButton pcswButton;
  private ToggleButton otherFirmButton;
  private ToggleButton noneButton;
  private HBox legendBox;

  private Label healthInsuranceCreatedLabel;
  /**
   * Starts as true because getOverviewPane always places the GMR table at the bottom, so the field
   * and the layout agree before setGmrAccessEnabled is first called.
   */
  private boolean gmrAccessEnabled = true;

  /**
   * Both list fields are compared by reference in their setters. Passing the same list instance
   * again does nothing, even if its contents changed in the meantime.
   */
  private List<FXHealthInsurance> healthInsurances;
  private List<FXContactPerson> gmrHistory;

  @Inject
  public FXReimbursementHistoryView(final ViewManager viewManager, final Context context,
      final AccessManager accessManager) {
    this.viewManager = viewManager;
    this.context = context;
    this.accessManager = accessManager;

    // Only the module domain and the CRUD type differ between the two attribute sets.
    updateAccessAttributes = new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
        .crudTypes(CRUDType.UPDATE).build();
    deleteAccessAttributes = new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
        .crudTypes(CRUDType.DELETE).build();
  }

  /**
   * Colours a circle by insurance type, setting both fill and stroke to the same web colour and
   * applying the matching effect style class. A null type leaves the circle untouched, and an enum
   * value not handled here throws. It is used both for the legend buttons and for the type cells
   * of the history table.
   */
  public static void buildInsuranceTypeIcon(final InsuranceType insuranceType,
      final Circle circle) {
    if (insuranceType == null) {
      return;
    }

    String color = null;
    String styleClass = null;

    switch (insuranceType) {
      case MUTUALITY:
        color = "blue"; // NOSONAR
        styleClass = "blueEffect";
        break;
      case PCSW:
        color = "skyBlue"; // NOSONAR
        styleClass = "skyBlueEffect";
        break;
      case OTHER_FIRM:
        color = "orange"; // NOSONAR
        styleClass = "orangeEffect";
        break;
      case NONE:
        color = "purple"; // NOSONAR
        styleClass = "purpleEffect";
        break;
      default:
        throw new IllegalStateException("Unsupported insuranceType : " + insuranceType);
    }

    if (color != null) {
      circle.setFill(Color.web(color));
      // All four effect classes are removed before adding one, so a recycled table cell's circle
      // never carries two effects. For example, if a MUTUALITY row is reused for a PCSW row, only
      // skyBlueEffect remains.
      circle
          .getStyleClass()
          .removeAll(new String[] {"skyBlueEffect", "orangeEffect", "blueEffect", "purpleEffect"});
      circle.getStyleClass().add(styleClass);
      circle.setStroke(Color.web(color));
    }
  }

  /**
   * This view hosts no sub-views, so both child operations always throw.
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
   * init() must run before the view manager places this node, so that the stack pane already holds
   * its children when it is shown.
   */
  @Override
  public void attach() {
    init();
    viewManager.attach(this, ViewLocation.REIMBURSEMENT_HISTORYVIEW);
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.REIMBURSEMENT_HISTORYVIEW);
  }

  /**
   * Reverses disable(): the node is re-enabled first and the mask is hidden afterwards.
   */
  @Override
  public void done() {
    setDisable(false);
    getLoadingMask().hideMask();
  }

  /**
   * Blocks input on the whole stack while the mask is shown; done() undoes both.
   */
  @Override
  public void disable() {
    getLoadingMask().showMask();
    setDisable(true);
  }

  /**
   * Unlike disable(), this only shows the mask and leaves the node enabled.
   */
  @Override
  public void showLoadingMask() {
    getLoadingMask().showMask();
  }

  /**
   * The label is created hidden. Binding managed to visible means that while it is hidden it takes
   * no layout space, and showing it makes the layout reserve room for it.
   */
  public Label getHealthInsuranceCreatedLabel() {

    if (healthInsuranceCreatedLabel == null) {
      healthInsuranceCreatedLabel =
          I18NControlDecorator.I18N(new Label(), "Insurance.history.created",
              recordLanguageProperty());
      healthInsuranceCreatedLabel.setVisible(false);
      healthInsuranceCreatedLabel.managedProperty().bind(
          healthInsuranceCreatedLabel.visibleProperty());
    }

    return healthInsuranceCreatedLabel;
  }

  @Override
  public void addListener(final ReimbursementHistoryViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final ReimbursementHistoryViewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setHealthInsurances(final List<FXHealthInsurance> healthInsurances) {
    if (this.healthInsurances != healthInsurances) { // NOSONAR
      this.healthInsurances = healthInsurances;

      TableView<FXHealthInsurance> table = getHistoryTable();
      // Remember the selection before clearing the items resets it
      int selectedIndex = table.getSelectionModel().getSelectedIndex();
      table.getItems().clear();
      if (CollectionUtils.isNotEmpty(healthInsurances)) {
        table.getItems().addAll(healthInsurances);
        if (selectedIndex >= 0 && selectedIndex < healthInsurances.size()) {
          table.getSelectionModel().select(selectedIndex);
        } else {
          table.getSelectionModel().selectFirst();
        }
      }
    }
  }

  @Override
  public void setSelectedHealthInsurance(final FXHealthInsurance healthInsurance) {
    FXReimbursementHistoryDetailsPane detailsPane = getDetailsPane();
    detailsPane.setHealthInsurance(healthInsurance);
  }

  @Override
  public void setChronicleYears(final Set<Year> chronicleYears) {
    getDetailsPane().setChronicleYears(chronicleYears);
  }

  @Override
  public void setGmrAccessEnabled(final boolean gmrAccessEnabled) {
    if (this.gmrAccessEnabled != gmrAccessEnabled) {
      this.gmrAccessEnabled = gmrAccessEnabled;

      if (gmrAccessEnabled) {
        getOverviewPane().setBottom(getGMRTable());
      } else {
        getOverviewPane().setBottom(null);
      }
    }
  }

  @Override
  public void setGMRHistory(final List<FXContactPerson> contactPersons) {
    if (gmrHistory != contactPersons) { // NOSONAR
      gmrHistory = contactPersons;

      TableView<FXContactPerson> gmrTable = getGMRTable();

      gmrTable.getItems().clear();

      if (CollectionUtils.isNotEmpty(contactPersons)) {
        gmrTable.getItems().addAll(contactPersons);
      }
    }
  }

  @Override
  public SelectionState getSelectionState() {
    return SelectionModelHelper.getSelectionState(getHistoryTable().getSelectionModel());
  }

  @Override
  public void setSelectionState(final SelectionState selectionState) {
    if (selectionState != null) {
      SelectionModelHelper.setSelectionState(getHistoryTable().getSelectionModel(),
          (SelectionModelHelper.FXSelectionState) selectionState);
      getHistoryTable().scrollTo(getHistoryTable().getSelectionModel().getFocusedIndex());
    }
  }

  @Override
  public void setHealthInsuranceCreated(final boolean healthInsuranceCreated) {
    getHealthInsuranceCreatedLabel().setVisible(healthInsuranceCreated);
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
    getDetailsPane().setRecordLanguage(recordLanguage);
  }

  /**
   * Mirrors an insurance-type filter onto the legend: the matching button is selected, or all are
   * cleared when the type is null. Because the selection is set programmatically, the buttons'
   * action handlers do not fire and listeners are not told about it.
   */
  public void setTypeFilter(final InsuranceType insuranceType) {
    Toggle selectedToggle;

    if (insuranceType != null) {
      switch (insuranceType) {
        case MUTUALITY:
          selectedToggle = getMutualityButton();
          break;
        case PCSW:
          selectedToggle = getPcswButton();
          break;
        case OTHER_FIRM:
          selectedToggle = getOtherFirmButton();
          break;
        case NONE:
          selectedToggle = getNoneButton();
          break;
        default:
          throw new IllegalStateException("Unsupported insuranceType : " + insuranceType);
      }
    } else {
      selectedToggle = null;
    }

    legendToggleButtons.selectToggle(selectedToggle);
  }

  /**
   * Lazily builds the narrow, unsortable edit column. Its value is the row id, which only triggers
   * cell updates; the cell itself looks up the row object by its index in the history table's
   * items.
   */
  private TableColumn<FXHealthInsurance, Long> getEditColumn() {
    if (editColumn == null) {
      PercentageTableColumn<FXHealthInsurance, Long> editColumn =
          new PercentageTableColumn<FXHealthInsurance, Long>();
      editColumn.setId("editColumn");
      editColumn.setPercentWidth(5);
      editColumn.setSortable(false);
      editColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue()
          .idProperty()));
      editColumn.setCellFactory(column -> {
        TableCell<FXHealthInsurance, Long> cell =
            new TableCellBase<FXHealthInsurance, Long>() {

              @Override
              public void updateNonEmpty(final Long item) {
                TableCell<FXHealthInsurance, Long> thisCell = this;
                FXHealthInsurance healthInsurance =
                    getHistoryTable().getItems().get(thisCell.getIndex());
                // Rows of type MUTUALITY or PCSW get no edit button; only OTHER_FIRM and NONE rows
                // can be edited from the table.
                if (healthInsurance.getType() == InsuranceType.MUTUALITY
                    || healthInsurance.getType() == InsuranceType.PCSW) {
                  setGraphic(null);
                } else {
                  TransparentButton btn = new TransparentButton();
                  btn.getStyleClass().add("edit-button");
                  // The row object is looked up again at click time because JavaFX reuses cells
                  // for other rows. The cell's index at the moment of the click, not at render
                  // time, decides which insurance is reported.
                  btn.setOnAction(event -> {
                    FXHealthInsurance healthInsurance2 =
                        getHistoryTable().getItems().get(thisCell.getIndex());
                    listeners.forEach(l -> l.onHealthInsuranceEdit(healthInsurance2));
                  });

                  setGraphic(new HBox(FXConstants.PIXELS_15, new Node[] {btn}));
                }
              }
            };
        cell.setAlignment(Pos.CENTER);
        return cell;
      });

      this.editColumn = editColumn;
    }

    return editColumn;
  }

  /**
   * Builds the delete column the same way as the edit column, with the same rule that MUTUALITY
   * and PCSW rows show no button. Clicking reports the row at the cell's current index to
   * onHealthInsuranceDelete.
   */
  private TableColumn<FXHealthInsurance, Long> getDeleteColumn() {
    if (deleteColumn == null) {
      PercentageTableColumn<FXHealthInsurance, Long> deleteColumn =
          new PercentageTableColumn<FXHealthInsurance, Long>();
      deleteColumn.setId("editColumn");
      deleteColumn.setPercentWidth(5);
      deleteColumn.setSortable(false);
      deleteColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue()
          .idProperty()));
      deleteColumn.setCellFactory(column -> {
        TableCell<FXHealthInsurance, Long> cell =
            new TableCellBase<FXHealthInsurance, Long>() {

              @Override
              public void updateNonEmpty(final Long item) {
                TableCell<FXHealthInsurance, Long> thisCell = this;
                FXHealthInsurance healthInsurance =
                    getHistoryTable().getItems().get(thisCell.getIndex());
                if (healthInsurance.getType() == InsuranceType.MUTUALITY
                    || healthInsurance.getType() == InsuranceType.PCSW) {
                  setGraphic(null);
                } else {
                  TransparentButton btn = new TransparentButton();
                  btn.getStyleClass().add("delete-button");
                  btn.setOnAction(event -> {
                    FXHealthInsurance healthInsurance2 =
                        getHistoryTable().getItems().get(thisCell.getIndex());
                    listeners.forEach(l -> l.onHealthInsuranceDelete(healthInsurance2));
                  });

                  setGraphic(new HBox(FXConstants.PIXELS_15, new Node[] {btn}));
                }
              }
            };
        cell.setAlignment(Pos.CENTER);
        return cell;
      });

      this.deleteColumn = deleteColumn;
    }

    return deleteColumn;
  }

  private ToggleButton getMutualityButton() {
    if (mutualityButton == null) {
      mutualityButton = buildInsuranceTypeToggleButton(InsuranceType.MUTUALITY);
    }

    return mutualityButton;
  }

  private ToggleButton getPcswButton() {
    if (pcswButton == null) {
      pcswButton = buildInsuranceTypeToggleButton(InsuranceType.PCSW);
    }

    return pcswButton;
  }

  private ToggleButton getOtherFirmButton() {
    if (otherFirmButton == null) {
      otherFirmButton = buildInsuranceTypeToggleButton(InsuranceType.OTHER_FIRM);
    }

    return otherFirmButton;
  }

  private ToggleButton getNoneButton() {
    if (noneButton == null) {
      noneButton = buildInsuranceTypeToggleButton(InsuranceType.NONE);
    }

    return noneButton;
  }

  /**
   * Builds one legend button with a coloured circle icon, translated text and a translated
   * tooltip, all following the record language. Clicking reports the type together with the
   * button's new selected state. For example, clicking MUTUALITY while it is already selected
   * deselects it and reports (MUTUALITY, false).
   */
  private ToggleButton buildInsuranceTypeToggleButton(final InsuranceType insuranceType) {
    Circle circle = new Circle(FXConstants.PIXELS_5);

    buildInsuranceTypeIcon(insuranceType, circle);

    final ToggleButton typeToggleButton =
        I18NControlDecorator.I18N(new ToggleButton(), insuranceType, recordLanguageProperty());
    typeToggleButton.getStyleClass().add("graphic-toggle-button");
    typeToggleButton.setToggleGroup(legendToggleButtons);
    typeToggleButton.setGraphic(circle);
    typeToggleButton.setCursor(Cursor.HAND);
    typeToggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), insuranceType,
        recordLanguageProperty()));
    typeToggleButton.setOnAction(event -> listeners.forEach(l -> l.onInsuranceTypeClicked(
        insuranceType, typeToggleButton.selectedProperty().get())));

    return typeToggleButton;
  }

  /**
   * The legend shows the buttons in a fixed order: mutuality, PCSW, other firm, none. Each getter
   * creates its button on first call, so the group membership is set up here.
   */
  private HBox getLegendBox() {
    if (legendBox == null) {
      HBox legendBox = new HBox();
      legendBox.setSpacing(FXConstants.PIXELS_10);
      legendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
      legendBox.setAlignment(Pos.TOP_LEFT);
      legendBox.getStyleClass().add("legend-box");
      legendBox.getChildren().addAll(
          new Node[] {getMutualityButton(), getPcswButton(), getOtherFirmButton(), getNoneButton()});

      this.legendBox = legendBox;
    }

    return legendBox;
  }

  @SuppressWarnings("unchecked")
  private TableView<FXHealthInsurance> getHistoryTable() {
    if (historyTable == null) {
      final TableView<FXHealthInsurance> tableView = new PercentageTableView<FXHealthInsurance>();
      tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(),
          "application.table.empty.message", recordLanguageProperty()));

      // Type cells show only the coloured circle with no text. The tooltip carries the type name
      // translated into the current record language.
      final Callback<TableColumn<FXHealthInsurance, InsuranceType>, TableCell<FXHealthInsurance, InsuranceType>> insuranceTypeCellFactory =
          column -> new SimpleTooltipCell<FXHealthInsurance, InsuranceType>() {
            @Override
            public void updateNonEmpty(final InsuranceType item) {
              super.updateNonEmpty(item);

              Circle circle = new Circle(FXConstants.PIXELS_5);

              buildInsuranceTypeIcon(item, circle);

              setGraphic(circle);
            }

            @Override
            protected String getDisplayText(final InsuranceType item) {
              return null;
            }

            @Override
            protected String getTooltipText(final InsuranceType item) {
              return I18NUtility.getMessageForLanguage(item, getRecordLanguage());
            }
          };

      // Type column
      final PercentageTableColumn<FXHealthInsurance, InsuranceType> insuranceTypeColumn =
          new PercentageTableColumn<FXHealthInsurance, InsuranceType>();
      insuranceTypeColumn
          .setCellValueFactory(cellData -> cellData.getValue().typeProperty());
      insuranceTypeColumn.setCellFactory(insuranceTypeCellFactory);
      insuranceTypeColumn.setPercentWidth(5);
      insuranceTypeColumn.setMinWidth(FXConstants.PIXELS_30);
      insuranceTypeColumn.setSortable(false);

      // Period column
      final PercentageTableColumn<FXHealthInsurance, String> periodColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<FXHealthInsurance, String>(),
              "Insurance.history.period", recordLanguageProperty());
      periodColumn.setPercentWidth(15);
      periodColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      // The period binding recomputes whenever the start or end date changes. If start and end
      // render to the same text S, the cell shows S alone. A blank end gives "S- ...", and
      // otherwise the cell shows "S - E".
      periodColumn.setCellValueFactory(cellData -> {
        FXHealthInsurance insurance = cellData.getValue();
        if (insurance != null) {
          return new StringBinding() {
            {
              bind(SyncProperties.sync(insurance.startDateProperty()));
              bind(SyncProperties.sync(insurance.endDateProperty()));
            }

            @Override
            protected String computeValue() {
              final String startDate =
                  DateTimeUtils.toEuropeanDate(insurance.getStartDate(), null);
              final String endDate =
                  DateTimeUtils.toEuropeanDate(insurance.getEndDate(), null);
              if (startDate.equals(endDate)) {
                return startDate;
              } else {
                if (StringUtils.isBlank(endDate)) {
                  return startDate + "- ...";
                } else {
                  return startDate + " - " + endDate;
                }
              }
            }
          };
        }

        return null;
      });

      // Info column
      final PercentageTableColumn<FXHealthInsurance, String> infoColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<FXHealthInsurance, String>(),
              "Insurance.history.info", recordLanguageProperty());
      infoColumn.setPercentWidth(10);
      // Built once per call and not bound, so the text does not follow later changes to the
      // entry's fields. For MUTUALITY, ct1 110, ct2 130 and a blank payment approval give
      // "110/130"; an approval A gives "110/130, A". For PCSW, government 75 and patient 25 give
      // "75%/25%", and if either value is null the cell stays empty. OTHER_FIRM and NONE always
      // stay empty.
      infoColumn.setCellValueFactory(cellData -> {
        FXHealthInsurance entry = cellData.getValue();
        if (entry != null && entry.getType() != null) {
          SimpleStringProperty info = new SimpleStringProperty();
          switch (entry.getType()) {
            case MUTUALITY:
              final String ctInfo = entry.getCt1() + "/" + entry.getCt2();
              info =
                  new SimpleStringProperty(StringUtils.isBlank(entry.getPaymentApproval()) ? ctInfo
                      : ctInfo.concat(", " + entry.getPaymentApproval()));
              break;
            case PCSW:
              if (entry.getPercentageGovernment() != null
                  && entry.getPercentagePatient() != null) {
                info =
                    new SimpleStringProperty(entry.getPercentageGovernment() + "%/"
                        + entry.getPercentagePatient() + "%");
              }
              break;
            case OTHER_FIRM:
            case NONE:
              break;
            default:
              throw new IllegalArgumentException("The type: " + entry.getType()
                  + " is not a valid type");
          }
          return info;
        }

        return null;
      });

      // Insurance Company column
      final PercentageTableColumn<FXHealthInsurance, String> insuranceCompanyColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<FXHealthInsurance, String>(),
              "Insurance.history.insurancecompany", recordLanguageProperty());
      insuranceCompanyColumn.setPercentWidth(40);
      // The text depends on the insurance type. For MUTUALITY, an all-digit company id such as
      // "305" is parsed to 305 and looked up as a CompanyCode. A match shows the translated
      // company name; a non-digit id or an unknown code shows the raw id.
      insuranceCompanyColumn.setCellValueFactory(cellData -> {
        FXHealthInsurance healthInsurance = cellData.getValue();
        String companyId = healthInsurance.getCompanyId();

        if (healthInsurance.getType() != null) {
          switch (healthInsurance.getType()) {
            case MUTUALITY:
              final CompanyCode companyCode =
                  NumberUtils.isDigits(companyId) ? CompanyCode.get(Integer.parseInt(companyId))
                      : null;
              return new SimpleStringProperty(
                  companyCode != null ? I18NUtility.getMessageForLanguage(companyCode,
                      getRecordLanguage()) : companyId);
            case OTHER_FIRM:
              // The institution's latest INSTITUTE address adds " (municipality)" when the
              // municipality is not blank, giving for example "Name (Town)". Without an
              // institution, the company name and id are shown, or an empty string if the name is
              // blank.
              final FXInstitution institution = healthInsurance.getInstitution();
              if (institution != null) {
                final FXAddress address =
                    FXAddressUtility.getLatestAddressOfType(institution.getAddresses(),
                        AddressType.INSTITUTE);
                String addressAddition = "";
                if (address != null && StringUtils.isNotBlank(address.getMunicipality())) {
                  addressAddition = StringUtils.join(new String[] {" (", address.getMunicipality(), ")"});
                }
                return new SimpleStringProperty(StringUtils.join(new String[] {
                    institution.getName(), addressAddition}));
              } else {
                if (StringUtils.isNotBlank(healthInsurance.getCompanyName())) {
                  return new SimpleStringProperty(healthInsurance.getCompanyName() + " ("
                      + healthInsurance.getCompanyId() + ")");
                } else {
                  return new SimpleStringProperty("");
                }
              }
            case PCSW:
              return new SimpleStringProperty(healthInsurance.getCompanyName() + " ("
                  + healthInsurance.getCompanyId() + ")");
            // A NONE type and a null type both show the translated no-insurance-company message.
            case NONE:
              return new SimpleStringProperty(I18NUtility.getMessageForLanguage(
                  "Insurance.overview.noinsurancecompany", getRecordLanguage()));
            default:
              throw new IllegalArgumentException("The type: " + healthInsurance.getType()
                  + " is not a valid type");
          }
        } else {
          return new SimpleStringProperty(I18NUtility.getMessageForLanguage(
              "Insurance.overview.noinsurancecompany", getRecordLanguage()));
        }
      });

      tableView.getColumns().setAll(insuranceTypeColumn, periodColumn, insuranceCompanyColumn,
          infoColumn, getEditColumn(), getDeleteColumn());

      this.historyTable = tableView;
    }

    return historyTable;
  }

  /**
   * Lazily builds the GMR table with columns for period, extension date and contact person. Its
   * height is capped so that it stays below the history table in the overview pane.
   */
  private TableView<FXContactPerson> getGMRTable() {
    if (gmrTable == null) {
      TableView<FXContactPerson> gmrTable =
          I18NControlDecorator.I18N(new PercentageTableView<FXContactPerson>(),
              "application.table.empty.message", recordLanguageProperty());

      //Period column

      final PercentageTableColumn<FXContactPerson, String> periodColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<FXContactPerson, String>(),
              "gmr.table.period", recordLanguageProperty());
      periodColumn.setPercentWidth(18);

      periodColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

      // The start is the action date rendered with its own date mask; the end is the therapeutic
      // link end date. If the end is blank or renders the same as the start, only the start is
      // shown; otherwise the cell shows "start - end".
      periodColumn.setCellValueFactory(cellData -> {
        FXContactPerson gmr = cellData.getValue();
        if (gmr != null) {
          return new StringBinding() {
            {
              bind(SyncProperties.sync(gmr.actionDateProperty()));
              bind(SyncProperties.sync(gmr.therapeuticLinkEndDateProperty()));
            }

            @Override
            protected String computeValue() {
              final String startDate =
                  DateTimeUtils.toEuropeanDate(gmr.getActionDate(),
                      gmr.getActionDateMask());
              final String endDate =
                  DateTimeUtils.toEuropeanDate(gmr.getTherapeuticLinkEndDate(), null);
              if (startDate.equals(endDate) || StringUtils.isBlank(endDate)) {
                return startDate;
              } else {
                return startDate + " - " + endDate;
              }
            }
          };
        }

        return null;
      });

      // Extension Date column
      final PercentageTableColumn<FXContactPerson, MaskedDate> extensionDateColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<>(),
              "gmr.prolonged.on", recordLanguageProperty());

      extensionDateColumn.setPercentWidth(20);
      extensionDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
      // The extension date is combined with its mask into a MaskedDate. The dedicated comparator
      // makes sorting this column compare masked dates rather than text.
      extensionDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties
          .sync(cellData.getValue()
              .gmdExtensionDateProperty()), SyncProperties.sync(cellData.getValue()
          .gmdExtensionDateMaskProperty())));
      extensionDateColumn.setComparator(new MaskedDateComparator());

      //Contact person column

      final PercentageTableColumn<FXContactPerson, String> titleColumn =
          I18NControlDecorator.I18N(new PercentageTableColumn<FXContactPerson, String>(),
              "gmr.table.titular", recordLanguageProperty());
      titleColumn.setPercentWidth(60);

      titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

      // The binding depends only on personProperty, so it recomputes when the person object is
      // replaced but not when that person's name changes. A non-empty nihii N gives "First Last
      // (N)", no nihii gives "First Last", and no person leaves the cell empty.
      titleColumn.setCellValueFactory(cellData -> {
        FXContactPerson gmr = cellData.getValue();
        if (gmr != null) {
          return new StringBinding() {
            {
              bind(gmr.personProperty());
            }

            @Override
            protected String computeValue() {
              FXPerson person =
                  gmr.getPerson();
              if (person != null && person.getNihii() != null && !person.getNihii().isEmpty()) {
                return gmr.getPerson().getFirstName() + " " + gmr.getPerson().getLastName() + " ("
                    + gmr.getPerson().getNihii() + ")";
              } else if (person != null) {
                return gmr.getPerson().getFirstName() + " " + gmr.getPerson().getLastName();
              }
              return null;
            }
          };
        }

        return null;
      });

      gmrTable.getColumns().setAll(periodColumn, extensionDateColumn, titleColumn);

      gmrTable.setMaxHeight(FXConstants.PIXELS_200);

      this.gmrTable = gmrTable;
    }

    return gmrTable;
  }

  private LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  private ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * Wires the details pane's edit and delete buttons to the listeners, each only when the user has
   * the matching access at the time the pane is first built. Both handlers report the table's
   * currently selected item, which is null when no row is selected.
   */
  private FXReimbursementHistoryDetailsPane getDetailsPane() {
    if (detailsPane == null) {
      FXReimbursementHistoryDetailsPane pane =
          new FXReimbursementHistoryDetailsPane(context, viewManager);

      if (accessManager.hasAccess(getUpdateAccessAttributes())) {
        pane.getEditButton().setOnAction(event -> {
          FXHealthInsurance healthInsurance = getHistoryTable().getSelectionModel().getSelectedItem();
          listeners.forEach(l -> l.onHealthInsuranceEdit(healthInsurance));
        });
      }
      if (accessManager.hasAccess(getDeleteAccessAttributes())) {
        pane.getDeleteButton().setOnAction(event -> {
          FXHealthInsurance healthInsurance = getHistoryTable().getSelectionModel().getSelectedItem();
          listeners.forEach(l -> l.onHealthInsuranceDelete(healthInsurance));
        });
      }

      detailsPane = pane;
    }

    return detailsPane;
  }

  private AccessAttributes getUpdateAccessAttributes() {
    return updateAccessAttributes;
  }

  private AccessAttributes getDeleteAccessAttributes() {
    return deleteAccessAttributes;
  }

  /**
   * The children are added only while the stack is empty, so repeated attach calls do not
   * duplicate them. The mask is added last so that it lies on top of the overview layout.
   */
  private void init() {
    if (CollectionUtils.isEmpty(getChildren())) {
      getChildren().addAll(getOverviewLayout(), getLoadingMask());
    }
  }

  /**
   * The layout ties the history table, the overview pane and the details pane together. Its
   * callback receives the selected item, forwards it to every listener's
   * onHealthInsuranceSelected, and returns null.
   */
  private OverviewLayout<FXHealthInsurance> getOverviewLayout() {
    if (overviewLayout == null) {
      OverviewLayout<FXHealthInsurance> overviewLayout =
          new OverviewLayout<FXHealthInsurance>(getHistoryTable(), getOverviewPane(),
              getDetailsPane(), item -> {
            FXHealthInsurance healthInsurance = item;
            listeners.forEach(l -> l.onHealthInsuranceSelected(healthInsurance));
            return null;
          });

      I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected",
          recordLanguageProperty());

      this.overviewLayout = overviewLayout;
    }

    return overviewLayout;
  }

  /**
   * The overview pane puts the legend on top, the history table in the center and the GMR table at
   * the bottom. The bottom slot is filled unconditionally here, which matches the gmrAccessEnabled
   * default of true; setGmrAccessEnabled later adds or removes it.
   */
  private BorderPane getOverviewPane() {
    if (overviewPane == null) {
      BorderPane overviewPane = new BorderPane();
      BorderPane.setAlignment(getLegendBox(), Pos.TOP_LEFT);
      overviewPane.setTop(getLegendBox());
      BorderPane.setMargin(getHistoryTable(), new Insets(0, 0, 5, 0));
      overviewPane.setCenter(getHistoryTable());
      BorderPane.setMargin(getGMRTable(), new Insets(0, 5, 0, 0));
      overviewPane.setBottom(getGMRTable());
      this.overviewPane = overviewPane;
    }

    return overviewPane;
  }
}
