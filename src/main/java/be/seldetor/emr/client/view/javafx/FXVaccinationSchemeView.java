/*
 * Renders a patient's childhood vaccination scheme as a JavaFX grid, with a table of extra
 * vaccinations, a button bar for planning and printing, and a label with the last publication
 * date. A controller pushes data in through setRecordLanguage, setPatient, setPatientSync and
 * setModel. Button clicks go back out through the registered VaccinationSchemeViewListener
 * callbacks. Private getters create every child control lazily and keep it for the life of this
 * singleton, so setModel clears and refills the same grids on each call. attach builds the layout
 * once through init before handing the view to the ViewManager, and disable and done show and hide
 * one shared loading mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.VaccinationSchemeViewListener;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.VaccinationSchemeView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeCellData;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeHeaderData;
import be.seldetor.emr.dto.javafx.FXVaccinationSchemeRowData;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXVaccinationSchemeView extends BorderPane implements VaccinationSchemeView {

  /**
   * Exclusive upper bound on patientAge for showing the plan-all button: age 15 shows it, age 16
   * hides it.
   */
  private static final int MAX_AGE_PLAN_ALL_BTN_VISIBLE = 16;

  /**
   * Keeps registration order and holds a listener added twice only once, so each callback fires
   * once per listener, in the order the listeners were added.
   */
  protected final Collection<VaccinationSchemeViewListener> listeners = new LinkedHashSet<>();
  protected final ViewManager viewManager;
  protected final Context context;
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  /**
   * Starts at 0, so the plan-all button is visible until a patient is set; only setPatient with a
   * non-null patient changes it.
   */
  private final IntegerProperty patientAge = new SimpleIntegerProperty();
  private GridPane schemeGrid;
  private Button planAllVaccinationsButton;
  private LoadingMask loadingMask;
  private PrintControl<PrintPreferenceType> printControl;
  private GridPane extraVaccinationGrid;
  private Label lastPublicationHelena;

  @Inject
  public FXVaccinationSchemeView(final ViewManager viewManager, final be.seldetor.emr.client.di.Context context) {
    this.viewManager = viewManager;
    this.context = context;
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    // The view has fixed content and takes no sub-views, so every call fails.
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void attach() {
    // init runs first so the layout exists before the ViewManager places the view; a later attach
    // does not rebuild it, because init checks for existing children.
    init();
    viewManager.attach(this, ViewLocation.VACCINATIONS_SCHEME);
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.VACCINATIONS_SCHEME);
  }

  @Override
  public void done() {
    getLoadingMask().hideMask();
  }

  @Override
  public void disable() {
    // The message is looked up in the record language, which stays null until setRecordLanguage
    // has been called.
    showLoadingMask(I18NUtility.getMessageForLanguage("application.message.loading", getRecordLanguage()));
  }

  @Override
  public void showLoadingMask(final String text) {
    getLoadingMask().showMask(text);
  }

  @Override
  public void addListener(final VaccinationSchemeViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final VaccinationSchemeViewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setModel(final FXChildVaccinationSchemeData scheme) {
    GridPane schemeGrid = getSchemeView();
    // The grid instance is reused across patients, so children and both kinds of constraints must
    // be cleared; otherwise drawScheme would add its columns and rows after those of the previous
    // scheme.
    schemeGrid.getChildren().clear();
    schemeGrid.getColumnConstraints().clear();
    schemeGrid.getRowConstraints().clear();
    getExtraVaccinationGrid().getChildren().clear();
    // A null scheme leaves both grids empty, without even their header rows.
    if (scheme != null) {
      drawScheme(scheme);
      fillExtraVaccinationGrid(scheme.getExtraVaccinations());
    }
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // Both bindings are first released by passing a null patient, so switching patients never
    // leaves the print control or the label bound to the previous one.
    context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), null);
    context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), null);
    if (patient != null) {
      // The age feeds the plan-all button's visibility binding; a null patient leaves the previous
      // age in place.
      patientAge.set(DateTimeUtils.getAge(patient.getPerson().getBirthDate()));
      context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), patient);
      context.bindHelenaPropertyFor(getLastPublicationHelena().visibleProperty(), patient);
    }
  }

  @Override
  public void setPatientSync(final FXPatientSync patientSync) {
    Label helenaDate = getLastPublicationHelena();

    if (patientSync != null) {
      // Other sync states leave the label's text and tooltip unchanged.
      if (patientSync.getSyncState() == SyncState.FINISHED || patientSync.getSyncState() == SyncState.NEW) {
        helenaDate.setText(I18NUtility.getMessage("vaccinations.overview.lastupdated.helena") + ": "
                + DateTimeUtils.toEuropeanDateShortTime(patientSync.getLastSyncDate()));
        // The tooltip copies the text once and is not bound, so it changes only when this branch
        // runs again.
        setTooltipOnLabel(helenaDate);
      }
    } else {
      helenaDate.setText(I18NUtility.getMessage("vaccinations.overview.nodate.helena"));
    }
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
  }

  protected LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  protected void init() {
    // This guard means the layout is built only while this pane has no children, so repeated
    // attach calls do not duplicate it.
    if (getChildren().isEmpty()) {
      HBox buttonBox = new HBox(5.0, new ClipContainer(getPlanAllVaccinationsButton()), getPrintControl(),
              FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing",
                      context.userLanguageProperty())));
      buttonBox.setAlignment(Pos.CENTER_RIGHT);
      buttonBox.setPadding(new Insets(FXConstants.PIXELS_10));
      buttonBox.setSpacing(FXConstants.PIXELS_15);
      setBottom(buttonBox);
      VBox contentBox = new VBox(FXConstants.PIXELS_15,
              getSchemeView(), getExtraVaccinationGrid());
      ScrollPane scrollPane = new ScrollPane();
      scrollPane.setFitToHeight(true);
      scrollPane.setFitToWidth(true);
      scrollPane.getStyleClass().add("scroll-pane-transparentbg");
      scrollPane.setContent(contentBox);
      BorderPane contentPane = new BorderPane();
      // The loading mask is stacked above the scroll pane, so showing it covers the scheme and
      // extra vaccination grids but not the button bar.
      contentPane.setCenter(new StackPane(scrollPane, getLoadingMask()));
      contentPane.setBottom(buttonBox);
      contentPane.setTop(new VBox(FXConstants.PIXELS_10, new ClipContainer(Pos.TOP_RIGHT, getLastPublicationHelena())));
      BorderPane.setMargin(contentPane.getTop(), new Insets(0, FXConstants.PIXELS_10, 0, 0));
      setCenter(contentPane);
    }
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * setModel and init both reach the grid through here, so it exists whichever of them runs first.
   */
  private GridPane getSchemeView() {
    if (schemeGrid == null) {
      schemeGrid = new GridPane();
    }
    return schemeGrid;
  }

  private Button getPlanAllVaccinationsButton() {
    if (planAllVaccinationsButton == null) {
      Button button = I18NControlDecorator.I18N(new Button(), "vaccination.scheme.planvaccinations", recordLanguageProperty());
      button.setPrefHeight(FXConstants.PIXELS_30);
      button.setMaxHeight(FXConstants.PIXELS_30);
      button.setMinWidth(FXConstants.PIXELS_240);
      button.getStyleClass().addAll("emr-button", "min-height-2p5");
      button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "vaccination.scheme.planvaccinations", recordLanguageProperty()));
      // A click only notifies every listener; the view changes nothing itself.
      button.setOnAction(event -> listeners.forEach(VaccinationSchemeViewListener::onPlanAllVaccinations));
      // Visibility follows patientAge live through the binding, so no code has to show or hide the
      // button.
      button.visibleProperty().bind(patientAge.lessThan(MAX_AGE_PLAN_ALL_BTN_VISIBLE));
      planAllVaccinationsButton = button;
    }
    return planAllVaccinationsButton;
  }

  private PrintControl<PrintPreferenceType> getPrintControl() {
    if (printControl == null) {
      PrintControl<PrintPreferenceType> printControl = new PrintControl<>("document-print-button-pop-up", false);
      // The selected print preference is read at click time and passed to each listener.
      printControl.setOnAction(event -> listeners.forEach(l -> l.onPrintClicked(printControl.getSelectedValue())));
      // Follows the record language rather than the user language, like the scheme labels.
      printControl.languageProperty().bind(recordLanguageProperty);
      // Every PrintPreferenceType value is offered, in declaration order.
      printControl.setItems(Arrays.asList(PrintPreferenceType.values()));
      this.printControl = printControl;
    }
    return this.printControl;
  }

  private void drawScheme(final FXChildVaccinationSchemeData scheme) {
    GridPane schemeGrid = getSchemeView();
    schemeGrid.setMinWidth(FXConstants.PIXELS_1000);

    schemeGrid.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));
    // Column 0 holds the disease names and the header captions at a fixed 140 px width.
    ColumnConstraints column1 = new ColumnConstraints();
    column1.setPrefWidth(FXConstants.PIXELS_140);
    column1.setMinWidth(FXConstants.PIXELS_140);
    column1.setHalignment(HPos.CENTER);

    int totalColumnCount = scheme.getTotalColumnCount();

    schemeGrid.getColumnConstraints().add(column1);

    for (int i = 0; i < totalColumnCount; i++) {
      ColumnConstraints columnConstraint = new ColumnConstraints();
      // Each data column gets an equal share of the width left after column 0; for a 1000 px grid
      // and 10 columns that is (1000 - 140) / 10 = 86 px.
      columnConstraint.prefWidthProperty().bind(schemeGrid.widthProperty().subtract(FXConstants.PIXELS_140).divide(totalColumnCount));
      // 860 / totalColumnCount is integer division done before scaling: with 10 columns it gives
      // 86, and 86 / 12.0 is about 7.17 ems as the minimum. With a count of 0 the loop body never
      // runs, so no division by zero happens.
      columnConstraint.setMinWidth(FXTools.scaleEmsToScreen((860 / totalColumnCount) / FXTools.STANDARD_DISPLAY_EM));
      columnConstraint.setHalignment(HPos.CENTER);
      schemeGrid.getColumnConstraints().add(columnConstraint);
    }

    FXVaccinationSchemeCell descriptionCell = I18NControlDecorator.I18N(new FXVaccinationSchemeCell(), "vaccinations.overview.indication",
            recordLanguageProperty());
    // Row 0 is the top header: the indication caption over column 0, then a month caption spanning
    // the month columns and a year caption spanning the year columns.
    schemeGrid.add(descriptionCell, 0, 0);

    FXVaccinationSchemeCell ageInMonthsCell = I18NControlDecorator.I18N(new FXVaccinationSchemeCell(), "vaccination.scheme.month",
            recordLanguageProperty());
    int ageInMonthColumnCount = scheme.getAgeInMonthColumnCount();
    schemeGrid.add(ageInMonthsCell, 1, 0, ageInMonthColumnCount, 1);

    FXVaccinationSchemeCell ageInYearsCell = I18NControlDecorator.I18N(new FXVaccinationSchemeCell(), "vaccination.scheme.year", recordLanguageProperty());
    // The year caption starts right after the month columns: with 8 month columns it begins at
    // column 9.
    schemeGrid.add(ageInYearsCell, ageInMonthColumnCount + 1, 0, scheme.getAgeInYearsColumnCount(), 1);

    FXVaccinationSchemeCell firstRowBlankCell = new FXVaccinationSchemeCell("");
    // Two unconstrained rows for the two header rows; each data row gets its own fixed-height
    // constraint below.
    schemeGrid.getRowConstraints().addAll(new RowConstraints(), new RowConstraints());
    schemeGrid.add(firstRowBlankCell, 0, 1);

    int colIndex = 1;
    for (FXVaccinationSchemeHeaderData header : scheme.getHeaders()) {
      // A positive month age wins; otherwise the year age is shown, turned into a range for some
      // values by convertYears, so 9 becomes 9-13.
      String age = header.getAgeInMonths() > 0 ? String.valueOf(header.getAgeInMonths()) : convertYears(header.getAgeInYears());
      FXVaccinationSchemeCell rowCell = new FXVaccinationSchemeCell(age);
      schemeGrid.add(rowCell, colIndex, 1, header.getCalculatedColspan(), 1);
      // Columns advance by each header's colspan: a header spanning 2 columns from column 3 puts
      // the next header at column 5.
      colIndex += header.getCalculatedColspan();
    }

    int rowIndex;
    for (rowIndex = 0; rowIndex < scheme.getRows().size(); rowIndex++) {
      // One 30 px row per disease, added after the two header constraints so that constraint
      // indices line up with actualRowIndex.
      RowConstraints rowConstraints = new RowConstraints(FXConstants.PIXELS_30);
      schemeGrid.getRowConstraints().add(rowConstraints);
      FXVaccinationSchemeRowData row = scheme.getRows().get(rowIndex);

      int cellIndex = 1;
      // data rows come after the two header rows
      final int actualRowIndex = rowIndex + 2;
      String lblText = row.getDisease();
      FXVaccinationSchemeCell rowCell = new FXVaccinationSchemeCell(lblText);
      schemeGrid.add(rowCell, 0, actualRowIndex);

      for (FXVaccinationSchemeCellData cell : row.getCells()) {
        // A cell with rowSpan 0 adds no node, because a cell from a row above spans down over that
        // area; cellIndex still moves on by its columnSpan so later cells keep their columns.
        if (cell.getRowSpan() > 0) {
          // Dummy cells show nothing, empty cells show a dash, and all others show the vaccination
          // date.
          String lblText1 = cell.isDummyCell() ? "" : cell.isEmpty() ? "-" : cell.getVaccinationDate();
          FXVaccinationSchemeCell rowCell1 = new FXVaccinationSchemeCell(lblText1);
          schemeGrid.add(rowCell1, cellIndex, actualRowIndex, cell.getColumnSpan(), cell.getRowSpan());
        }
        cellIndex += cell.getColumnSpan();
      }
    }
  }

  private String convertYears(final Integer ageInYears) {
    // A switch on an Integer unboxes it, so ageInYears must not be null; only 5, 9 and 14 map to
    // ranges, and any other value is printed as is.
    return switch (ageInYears) {
      case 5 -> "5-7";
      case 9 -> "9-13";
      case 14 -> "14-16";
      default -> String.valueOf(ageInYears);
    };
  }

  private void setTooltipOnLabel(final Label updateLabel) {
    Tooltip tooltip = new Tooltip(updateLabel.getText());
    // Width is capped at 50 ems with wrapping on, so a long date message breaks over several
    // lines.
    tooltip.setMaxWidth(FXTools.scaleEmsToScreen(50));
    tooltip.setWrapText(true);
    updateLabel.setTooltip(tooltip);
  }

  private void fillExtraVaccinationGrid(final List<FXVaccination> vaccinations) {
    GridPane grid = getExtraVaccinationGrid();
    grid.getChildren().clear();
    // A null list leaves the grid empty; an empty list still shows the header row.
    if (vaccinations != null) {
      Label headerLbl1 = I18NControlDecorator.I18N(new Label(), "vaccinations.details.table.date", recordLanguageProperty());
      headerLbl1.getStyleClass().add("bold-text");

      // The header goes in row 0 and vaccination i in row i + 1, with date, name and indications
      // in the same column order as these headers.
      grid.addRow(0,
              createHeaderCell("vaccinations.details.table.date"),
              createHeaderCell("vaccinations.details.table.vaccination"),
              createHeaderCell("vaccinations.overview.indication"));

      for (int i = 0; i < vaccinations.size(); i++) {
        FXVaccination vaccination = vaccinations.get(i);
        Node nameLbl = createLabel(vaccination.getName());
        Node dateLbl = createLabel(DateTimeUtils.getFormattedDate(vaccination.getActionDate(), null));
        // Indication descriptions are joined into one cell, so two descriptions A and B show as
        // "A, B".
        Node indicationsLabel = createLabel(StringUtils.join(vaccination.getIndicationDescriptions(), ", "));
        grid.addRow(i + 1, dateLbl, nameLbl, indicationsLabel);
      }
    }
  }

  private GridPane getExtraVaccinationGrid() {
    if (extraVaccinationGrid == null) {
      extraVaccinationGrid = new GridPane();
      extraVaccinationGrid.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));
      ColumnConstraints columnConstraints1 = new ColumnConstraints();
      // Percent widths of 30, 35 and 35 together fill the full width for the date, vaccination and
      // indication columns.
      columnConstraints1.setPercentWidth(30);
      ColumnConstraints columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setPercentWidth(35);
      ColumnConstraints columnConstraints3 = new ColumnConstraints();
      columnConstraints3.setPercentWidth(35);
      extraVaccinationGrid.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
    }
    return extraVaccinationGrid;
  }

  /**
   * Header text comes from the given key in the record language and is shown in bold.
   */
  private Node createHeaderCell(final String textKey) {
    FXVaccinationSchemeCell headerCell = I18NControlDecorator.I18N(new FXVaccinationSchemeCell(), textKey,
            recordLanguageProperty());
    headerCell.getStyleClass().add("bold-text");
    return headerCell;
  }

  /**
   * Data cells show the given text untranslated, in the adultSchemeViewCell style.
   */
  private Node createLabel(final String text) {
    FXVaccinationSchemeCell result = new FXVaccinationSchemeCell(text);
    result.getStyleClass().add("adultSchemeViewCell");
    return result;
  }

  private Label getLastPublicationHelena() {
    // Shared by init, setPatient and setPatientSync; whichever of them runs first creates it.
    if (lastPublicationHelena == null) {
      lastPublicationHelena = new Label();
    }
    return lastPublicationHelena;
  }
}
