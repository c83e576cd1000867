/*
 * Shows a parameter's history in a modal dialog, either as a paginated table or as a scrollable
 * pair of charts: a growth curve above a history line chart. A button switches between the two
 * views. Every control is built lazily by its getter on first use and then reused. attach()
 * installs the content, sizes the body from the owner window and opens the dialog; detach() hides
 * it. A presenter pushes data in through the setters. User actions (close, print, fetch the next
 * page, change the growth-curve range) go out to every registered listener. The record language
 * drives the localized labels and is passed on to both charts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.GrowthCurveYearsEnum;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXHistoryPopupUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateWithTimeIndicationBinding;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HistoryPopUpView;
import be.seldetor.emr.client.view.HistoryPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The class is a singleton for injection, so the lazily built controls below are created once.
 * Titles, table data and chart content from the last display remain until the next set call
 * overwrites them.
 */
@Singleton
public class FXHistoryPopUpView extends ModalDialog implements HistoryPopUpView {

    /**
     * The LinkedHashSet keeps listeners in registration order and ignores a second registration of
     * the same listener, so each listener hears about an action once.
     */
    protected final Collection<HistoryPopUpViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    /**
     * This stays null until setRecordLanguage is called. The I18N-decorated columns, buttons and
     * placeholders are tied to this property, so setting it relabels them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * All three growth-curve range buttons join this group, so selecting one deselects the others.
     */
    private final ToggleGroup yearGroup = new StickyToggleGroup();
    private BorderPane contentPane;
    private ScrollPane chartScrollPane;
    private PaginatedTableView<FXParametersDetailData> historyTable;
    private HBox leftButtonBox;
    private HBox yearsButtonBox;

    private Button printButton;
    private Button printGraphButton;
    private Button closeButton;
    private Button switchViewButton;
    private ToggleButton zeroToOneYearButton;
    private ToggleButton oneToFiveYearButton;
    private ToggleButton twoToTwentyYearButton;
    private FXGrowthCurveChart growthCurveChart;
    private FXHistoryChart historyChart;
    private LoadingMask loadingMask;
    /**
     * Read by setChartModel: when true, a non-empty chart model immediately replaces the table in
     * the centre.
     */
    private boolean fromParameter;
    private FXPatient patient;
    private String caregiverDisplayName;

    /**
     * Only the owner stage and the context are kept. The context supplies the user language for
     * the data-sharing disclaimer tooltip.
     */
    @Inject
    public FXHistoryPopUpView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root);
        this.context = context;
        this.setTitleVisible(true);
        this.setCloseVisible(true);
        this.setAutoFix(true);
        this.setTitleAlignment(Pos.CENTER_LEFT);
        // Whenever the dialog reports that it has closed, every listener gets onClose.
        this.setOnDialogClosed(event -> listeners.forEach(l -> l.onClose()));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This dialog hosts no sub-views, so any attempt to attach or detach one is rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Contents must exist before the size bindings and open(). Making the close button the cancel
     * button once the dialog is open lets Escape fire it.
     */
    @Override
    public void attach() {
        init();
        bindBounds();
        open();
        this.getCloseButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Clears the cancel flag before hiding, so Escape no longer fires this dialog's close
        // button while it is not shown.
        this.getCloseButton().setCancelButton(false);
        hide();
    }

    /**
     * Pairs with done(): the loading mask stacked over the content covers it until done() hides it
     * again.
     */
    @Override
    public void disable() {
        this.setDisable(true);
        this.getLoadingMask().showMask();
    }

    @Override
    public void done() {
        this.getLoadingMask().hideMask();
        this.setDisable(false);
    }

    /**
     * Picks the title before showing the rows. Items are scanned in order. The first one with a
     * non-empty description in the record language sets the title (FR only when the record
     * language is FR, otherwise NL, including when the language is still null). An item without a
     * description but with entries sets the title from its first entry's code description and
     * stops the scan. For example, with [A: no description, entry coded "X"; B: description "Y"],
     * the title becomes "X" and B is never examined. A null or empty model leaves the title
     * unchanged.
     */
    @Override
    public void setModel(final List<FXParametersDetailData> model) {
        if (model != null) {
            for (FXParametersDetailData item : model) {
                String title = Language.FR.equals(this.getRecordLanguage()) ? item.getDescriptionFR() : item.getDescriptionNL();
                if (StringUtils.isNotEmpty(title)) {
                    this.setTitle(title);

                    this.getHistoryTable().setData(model);
                    this.getContentPane().setCenter(getHistoryTable());
                    // Returning here skips the code-description fallback. The table has already
                    // been filled and shown.
                    return;
                }
                List<FXResultEntry> entries = item.getEntries();
                if (CollectionUtils.isNotEmpty(entries)) {
                    this.setTitle(entries.get(0).getCodeDescription());
                    break;
                }
            }
        }

        // Putting the table back in the centre fires the content pane's centre listener, which
        // relabels the switch button.
        this.getHistoryTable().setData(model);
        this.getContentPane().setCenter(getHistoryTable());
    }

    /**
     * An empty or null model hides the switch button, so the user cannot switch to an empty chart.
     * The table stays in the centre unless this view was opened from a parameter.
     */
    @Override
    public void setChartModel(final List<FXParametersDetailData> model, final String yUnit) {
        // Scrolls back to the top, so a new chart starts at the growth curve instead of at the
        // previous scroll position.
        this.getChartScrollPane().setVvalue(this.getChartScrollPane().getVmin());
        if (CollectionUtils.isNotEmpty(model)) {
            showSwitchViewButton();
            this.getHistoryChart().setChartModel(model, yUnit);
            buildChartLineData(model);
            if (isFromParameter()) {
                this.getContentPane().setCenter(this.getChartScrollPane());
            }
        } else {
            hideSwitchViewButton();
        }
    }

    @Override
    public void setCurveChartModel(final List<FXParametersDetailData> model, final String xUnit, final String yUnit) {
        this.getGrowthCurveChart().setModelData(model, xUnit, yUnit);
    }

    /**
     * A null curve list hides the growth curve and takes it out of layout, so the history chart
     * fills the scroll pane alone. Because print-graph checks visibility, the hidden curve is also
     * left out of printing.
     */
    @Override
    public void setCurveData(final List<Pair<Double, FXGrowthCurveData>> curveData, final int ageUnit) {
        this.getGrowthCurveChart().setVisible(curveData != null);
        this.getGrowthCurveChart().setManaged(curveData != null);
        if (curveData != null) {
            this.getGrowthCurveChart().setCurveData(curveData);
        }
    }

    /**
     * Built once, in display order: switch view, print table, print graph, then a disclaimer whose
     * tooltip follows the user language rather than the record language.
     */
    public HBox getLeftButtonBox() {
        if (this.leftButtonBox == null) {
            this.leftButtonBox = new HBox(FXConstants.PIXELS_10,
                    getSwitchViewButton(),
                    getPrintButton(),
                    getPrintGraphButton(),
                    FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));
            this.leftButtonBox.setAlignment(Pos.CENTER);
        }
        return this.leftButtonBox;
    }


    /**
     * Starts empty. setPatientAgeButtons fills it, and getGrowthCurveChart embeds it in the
     * growth-curve chart.
     */
    public HBox getYearsButtonBox() {
        if (this.yearsButtonBox == null) {
            HBox yearsButtonBox = new HBox(FXConstants.PIXELS_10);
            yearsButtonBox.setAlignment(Pos.TOP_RIGHT);
            this.yearsButtonBox = yearsButtonBox;
        }
        return this.yearsButtonBox;
    }

    /**
     * Selects the range that contains the age. For example, age 0 selects 0-1, age 3 selects 1-5,
     * and age 5 or above selects 2-20. Negative ages fall into the first range. setSelected fires
     * no action event, so listeners are not told about this programmatic choice.
     */
    @Override
    public void setYearButtons(final int age) {
        if (age < 1) {
            this.getZeroToOneYearButton().setSelected(true);
        } else if (age < 5) {
            this.getOneToFiveYearButton().setSelected(true);
        } else {
            this.getTwoToTwentyYearButton().setSelected(true);
        }

    }

    /**
     * Offers only the ranges the patient has reached. For example, age 3 shows 0-1 and 1-5, and
     * age 5 or above shows all three. Clearing first matters because the same button nodes are
     * re-added on every call.
     */
    @Override
    public void setPatientAgeButtons(final int age) {
        this.getYearsButtonBox().getChildren().clear();
        if (age < 1) {
            this.getYearsButtonBox().getChildren().add(this.getZeroToOneYearButton());
        } else if (age < 5) {
            this.getYearsButtonBox().getChildren().addAll(this.getZeroToOneYearButton(), this.getOneToFiveYearButton());
        } else {
            this.getYearsButtonBox().getChildren().addAll(this.getZeroToOneYearButton(), this.getOneToFiveYearButton(), this.getTwoToTwentyYearButton());
        }
    }

    @Override
    public void addListener(final HistoryPopUpViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final HistoryPopUpViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Answers onRequestMoreData: the next page of rows is appended to what the table already
     * holds.
     */
    @Override
    public void addMoreData(final List<FXParametersDetailData> items) {
        this.getHistoryTable().addData(items);
    }

    /**
     * Delegates to the paginated table, which decides whether further pages are still expected.
     */
    @Override
    public boolean needsMoreData() {
        return this.getHistoryTable().needsMoreData();
    }

    /**
     * This must be set before setChartModel, because that method reads the flag to decide whether
     * to show the chart at once.
     */
    @Override
    public void setFromParameterView(final boolean fromParameter) {
        this.fromParameter = fromParameter;
    }

    @Override
    public void setParameterTitle(final String title) {
        this.setTitle(title);
    }

    /**
     * Null until setRecordLanguage runs; in that case setModel and the unit columns fall back to
     * the non-FR behaviour.
     */
    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /**
     * Both charts receive the language directly, because they are not bound to the property. The
     * switch button's text is not bound either; it changes only when the centre content changes.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        this.getHistoryChart().setRecordLanguage(recordLanguage);
        this.getGrowthCurveChart().setRecordLanguage(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }


    /**
     * Width is min(140 ems, min(owner width, primary screen width) minus 10 ems). For example, an
     * owner 120 ems wide yields 110 ems, and a wider one is capped at 140. Height is min(75 ems,
     * owner height minus 10 ems). Binding both min and pref keeps the body from shrinking below
     * this size. Only the owner's width and height are observed, so the bindings recompute when
     * those change, not when the screen does.
     */
    private void bindBounds() {
        DoubleBinding widthBinding = new DoubleBinding() {
            {
                bind(owner.widthProperty());
            }

            @Override
            protected double computeValue() {
                double screenWidth = Math.min(owner.getWidth(), Screen.getPrimary().getBounds().getWidth());
                return Math.min(FXTools.scaleEmsToScreen(140d), screenWidth - FXTools.scaleEmsToScreen(10d));
            }
        };
        body.minWidthProperty().bind(widthBinding);
        body.prefWidthProperty().bind(widthBinding);

        DoubleBinding heightBinding = new DoubleBinding() {
            {
                bind(owner.heightProperty());
            }

            @Override
            protected double computeValue() {
                return Math.min(FXTools.scaleEmsToScreen(75d), owner.getHeight() - FXTools.scaleEmsToScreen(10d));
            }
        };
        body.minHeightProperty().bind(heightBinding);
        body.prefHeightProperty().bind(heightBinding);
    }

    /**
     * Contents are installed only on the first attach. The StackPane layers the loading mask over
     * the content pane.
     */
    private void init() {
        if (getContents() == null) {
            setContents(new StackPane(getContentPane(), getLoadingMask()));
        }
    }

    /**
     * On first use, builds the main layout: the history table in the centre and a bottom bar with
     * the left buttons and the close button on the right.
     */
    private BorderPane getContentPane() {
        if (this.contentPane == null) {
            BorderPane contentPane = new BorderPane();
            contentPane.getStyleClass().add("history-center-pane");
            contentPane.setCenter(this.getHistoryTable());

            HBox rightButtonBox = new HBox(getCloseButton());
            rightButtonBox.setAlignment(Pos.BOTTOM_RIGHT);

            BorderPane buttonBox = new BorderPane();
            buttonBox.getStyleClass().add("history-button-box");
            buttonBox.setRight(rightButtonBox);
            buttonBox.setLeft(this.getLeftButtonBox());
            contentPane.setBottom(buttonBox);

            // Whenever the centre changes, the switch button is labelled with the view it would
            // switch to: the graph label while the table shows, the table label otherwise. The
            // listener is added after the initial setCenter, so the button's first label comes
            // from its own constructor.
            contentPane.centerProperty().addListener((ChangeListener<Node>) (observable, oldValue, newValue) -> {
                if (newValue == getHistoryTable()) {
                    this.getSwitchViewButton().setText(I18NUtility.getMessageForLanguage("history.popup.button.graphic", this.getRecordLanguage()));
                } else {
                    this.getSwitchViewButton().setText(I18NUtility.getMessageForLanguage("history.popup.button.tabe", this.getRecordLanguage()));
                }

            });
            this.contentPane = contentPane;
        }
        return this.contentPane;
    }

    /**
     * Stacks the growth curve above the history chart with no horizontal scrolling. Each chart's
     * minimum height is bound to the visible viewport height, so each fills the view and the
     * second is reached by scrolling down.
     */
    private ScrollPane getChartScrollPane() {
        if (this.chartScrollPane == null) {
            VBox vbox = new VBox();
            vbox.getChildren().addAll(getGrowthCurveChart(), getHistoryChart());

            ScrollPane scrollPane = new ScrollPane();
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

            scrollPane.setContent(vbox);
            scrollPane.setFitToWidth(true);
            DoubleBinding chartHeight = scrollPane.heightProperty().subtract(FXTools.getInsetsHeightBinding(scrollPane));
            this.getGrowthCurveChart().minHeightProperty().bind(chartHeight);
            this.getHistoryChart().minHeightProperty().bind(chartHeight);

            this.chartScrollPane = scrollPane;
        }
        return this.chartScrollPane;
    }

    /**
     * Dates come from FXHistoryPopupUtility, and items whose date string is blank are skipped.
     * Each entry must be an FXResultValue, or the cast fails. A value written with a decimal
     * comma, such as "37,5", is parsed as 37.5. A value that is not numeric is skipped.
     */
    private void buildChartLineData(final List<FXParametersDetailData> itemsToDraw) {
        //Build serie per line
        Map<Long, XYChart.Series<String, Number>> chartDataSeries = new LinkedHashMap<>();
        Map<FXParametersDetailData, String> dateMap = FXHistoryPopupUtility.buildDateCategoriesMap(itemsToDraw);
        XYChart.Series<String, Number> allDatesSerie = new XYChart.Series<>();

        double minValue = Double.MAX_VALUE;
        double maxValue = Double.MIN_VALUE;
        for (FXParametersDetailData item : itemsToDraw) {
            String dateString = dateMap.get(item);
            if (StringUtils.isNotBlank(dateString)) {
                if (!item.getEntries().isEmpty()) {
                    // Adds one point with a null value for each dated item that has entries,
                    // whether or not any of its values is numeric.
                    allDatesSerie.getData().add(new XYChart.Data<>(dateString, null));
                }
                for (FXResultEntry entry : item.getEntries()) {
                    FXResultValue resultValue = (FXResultValue) entry;
                    String stringValue = resultValue.getValue();
                    if (StringUtils.isNotBlank(stringValue)) {
                        double value;
                        try {
                            value = Double.parseDouble(stringValue.replace(",", "."));
                        } catch (NumberFormatException e) {
                            //Cannot draw point, the value is not numeric
                            continue;
                        }
                        // Creates one series per entry code the first time that code appears. The
                        // LinkedHashMap keeps the codes in the order they are first met.
                        XYChart.Series<String, Number> dataSeries = chartDataSeries.computeIfAbsent(entry.getCode(), key -> new XYChart.Series<>());

                        dataSeries.getData()
                                .add(buildLineData(resultValue, value, dateString, item));
                        minValue = Math.min(minValue, value);
                        maxValue = Math.max(maxValue, value);
                    }
                }
            }
        }


        // Reference lines are worked out from the same items, independently of the parsed values
        // above.
        buildReferenceLines(itemsToDraw);
    }

    /**
     * Builds one chart point with a custom node. Its label joins all of the item's entries, not
     * just this one, so both points of a blood-pressure item carry the same text. For example,
     * systolic "120", diastolic "80" and unit "mmHg" give "120 -  80 mmHg", with two spaces after
     * the dash. Other items join their formatted entries with " - ".
     */
    private XYChart.Data<String, Number> buildLineData(final FXResultValue resultValue, final Double value, final String dateString, final FXParametersDetailData item) {
        XYChart.Data<String, Number> data = new XYChart.Data<>(dateString, value);
        List<FXResultEntry> entries = item.getEntries();
        List<String> stringValues = entries.stream().map(e -> FXParametersUtility.getFormattedValue((FXResultValue) e)).collect(Collectors.toList());
        final StringBuilder valueString = new StringBuilder();

        if (item.isBloodPressure()) {
            FXResultEntry sysEntry = entries.stream().filter(entry -> FXParametersUtility.isSystolicCode(entry.getCode())).findFirst().orElse(null);
            FXResultEntry diasEntry = entries.stream().filter(entry -> FXParametersUtility.isDiastolicCode(entry.getCode())).findFirst().orElse(null);
            if (sysEntry != null) {
                valueString.append(FXParametersUtility.getFormattedValue((FXResultValue) sysEntry));
            }
            valueString.append(" - ").append(" ");
            if (diasEntry != null) {
                valueString.append(FXParametersUtility.getFormattedValue((FXResultValue) diasEntry));
            }
        } else {
            valueString.append(String.join(" - ", stringValues));
        }
        // The unit comes from the entry this point belongs to, in the record language.
        valueString.append(" " + FXResultValueUtility.getUnit(resultValue, this.getRecordLanguage()));

        Circle circle = new Circle(FXTools.scaleEmsToScreen(0.417d));
        circle.getStyleClass().add("history-chart-dot");

        VBox vbox = new VBox(FXTools.scaleEmsToScreen(0.417d));
        vbox.getChildren().addAll(new Label(valueString.toString()), new Label(dateString));

        // The tooltip lists the value, the date and, when present, the reference values.
        if (StringUtils.isNotBlank(resultValue.getFormattedReferenceValues())) {
            vbox.getChildren().add(new Label(resultValue.getFormattedReferenceValues()));
        }
        Tooltip tooltip = new Tooltip();
        tooltip.setGraphic(vbox);
        TooltipHelper.install(circle, tooltip);

        Label label = new Label(valueString.toString());
        label.setWrapText(true);
        VBox dataNode = new VBox(FXTools.scaleEmsToScreen(0.417d), label, circle);
        dataNode.setAlignment(Pos.CENTER);
        // Shifts the label-and-dot stack upward by 0.75 ems.
        dataNode.setTranslateY(FXTools.scaleEmsToScreen(-0.75d));

        dataNode.getStyleClass().add("history-chart-point");
        dataNode.setPickOnBounds(false); //only the circle should be clickable

        data.setNode(dataNode);
        return data;
    }

    /**
     * Finds one minimum and one maximum reference from the first item that yields either. Each
     * item without entries is skipped, because only the first entry is read. Within that item,
     * every scope is checked and later scopes overwrite earlier ones.
     */
    private void buildReferenceLines(final List<FXParametersDetailData> items) {
        Double minReference = null;
        Double maxReference = null;
        for (FXParametersDetailData item : items) {
            if (item.getEntries().isEmpty()) {
                continue;
            }
            //Assume the first entry contains the references
            FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);

            List<FXResultReferenceScope> referenceScopes = resultValue.getResultReferenceScopes();
            if (referenceScopes.isEmpty()) {
                continue;
            }
            for (FXResultReferenceScope referenceScope : resultValue.getResultReferenceScopes()) {
                String note = referenceScope.getNote();
                // A note starting with ">" replaces the scope's minimum, and one starting with "<"
                // replaces its maximum. For example, the note ">=3,5" becomes the minimum 3.5.
                String currentMinRef = note.startsWith(">") ? note : referenceScope.getMinReference();
                String currentMaxRef = note.startsWith("<") ? note : referenceScope.getMaxReference();

                if (isResultReferenceValid(currentMinRef)) {
                    // ">=" is stripped before ">". The reverse order would leave "=3,5", which
                    // fails to parse.
                    currentMinRef = currentMinRef.replace(">=", "");
                    currentMinRef = currentMinRef.replace(">", "");
                    try {
                        minReference = Double.parseDouble(currentMinRef.replace(",", "."));
                    } catch (NumberFormatException e) {
                        //Cannot draw line, can be due to the reference being non numeric
                    }
                }
                if (isResultReferenceValid(currentMaxRef)) {
                    currentMaxRef = currentMaxRef.replace("<=", "");
                    currentMaxRef = currentMaxRef.replace("<", "");
                    try {
                        maxReference = Double.parseDouble(currentMaxRef.replace(",", "."));
                    } catch (NumberFormatException e) {
                        //Cannot draw line, can be due to the reference being non numeric
                    }
                }
            }
            // Stops at the first item that produced any reference, so later items cannot override
            // it.
            if (minReference != null || maxReference != null) {
                break;
            }
        }

        // The maximum line is drawn with the flag set to true and the minimum with it set to
        // false. Neither line is drawn when no reference parsed.
        if (maxReference != null) {
            this.getHistoryChart().setReferenceLine(maxReference, items, true);
        }
        if (minReference != null) {
            this.getHistoryChart().setReferenceLine(minReference, items, false);
        }
    }

    /**
     * After trimming, a reference counts only if it is non-empty, is not a single backslash, and
     * is not a lone "-" (what " - ".trim() yields).
     */
    private boolean isResultReferenceValid(final String resultReference) {
        String ref = StringUtils.trimToEmpty(resultReference);
        return StringUtils.isNotEmpty(ref) && !ref.equals("\\") && !ref.equals(" - ".trim());
    }


    /**
     * Built once. It has five percentage-width columns: date (30), aberrant (5), value (20), unit
     * (20) and reference (30). Every column except the date reads only the first entry of each
     * row.
     */
    private PaginatedTableView<FXParametersDetailData> getHistoryTable() {
        if (this.historyTable == null) {

            PercentageTableColumn<FXParametersDetailData, MaskedDate> actionDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "history.popup.table.date", this.recordLanguageProperty());
            actionDateColumn.setPercentWidth(30);
            // The date combines the row's date, its first entry's time indication and the date
            // mask. This column calls get(0) without checking, so rows must have entries. The
            // MaskedDateComparator sorts on that masked date.
            actionDateColumn.setCellValueFactory(p -> {
                FXParametersDetailData item = p.getValue();
                if (item != null) {
                    FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);
                    return new MaskedDateWithTimeIndicationBinding(
                            item.dateProperty(),
                            resultValue.timeIndicationProperty(),
                            item.dateMaskProperty());
                }
                return null;
            });
            actionDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            actionDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXParametersDetailData, String> aberrantColumn = new PercentageTableColumn<>();
            aberrantColumn.setPercentWidth(5);
            // Returns the entry's live property, so the cell updates if the aberrant flag changes.
            aberrantColumn.setCellValueFactory(p -> {
                FXParametersDetailData item = p.getValue();
                if (item != null && CollectionUtils.isNotEmpty(item.getEntries())) {
                    FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);
                    if (resultValue != null) {
                        return resultValue.formattedAberrantProperty();
                    }
                }
                return null;
            });

            PercentageTableColumn<FXParametersDetailData, String> valueColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXParametersDetailData, String>(), "history.popup.table.value", this.recordLanguageProperty());
            valueColumn.setPercentWidth(20);
            valueColumn.setCellValueFactory(p -> {
                FXParametersDetailData item = p.getValue();
                if (item != null) {
                    List<FXResultEntry> entries = item.getEntries();
                    FXResultValue resultValue = CollectionUtils.isEmpty(entries) ? null : (FXResultValue) entries.get(0);
                    if (resultValue != null) {
                        final StringBuilder value = new StringBuilder();

                        // Blood-pressure rows show the systolic and diastolic values in that
                        // order, for example "120 -  80". A missing half leaves its side empty.
                        if (item.isBloodPressure()) {
                            FXResultEntry sysEntry = entries.stream().filter(entry -> FXParametersUtility.isSystolicCode(entry.getCode())).findFirst().orElse(null);
                            FXResultEntry diasEntry = entries.stream().filter(entry -> FXParametersUtility.isDiastolicCode(entry.getCode())).findFirst().orElse(null);
                            if (sysEntry != null) {
                                value.append(FXParametersUtility.getFormattedValue((FXResultValue) sysEntry));
                            }
                            value.append(" - ").append(" ");
                            if (diasEntry != null) {
                                value.append(FXParametersUtility.getFormattedValue((FXResultValue) diasEntry));
                            }
                        } else {
                            value.append(FXParametersUtility.getFormattedValue(resultValue));
                        }
                        return new SimpleStringProperty(value.toString());
                    }
                }
                return null;
            });
            // Red styling applies when the first entry's aberrant type is set and is not NORMAL.
            // The class is removed otherwise, and for rows without an item, so reused cells do not
            // stay red.
            valueColumn.setCellFactory(column -> new SimpleTooltipCell<FXParametersDetailData, String>() {
                @Override
                public void updateNonEmpty(final String item) {
                    if (this.getTableRow() != null) {
                        if (this.getTableRow().getItem() != null) {
                            FXParametersDetailData detailData = this.getTableRow().getItem();
                            FXResultValue resultValue = (FXResultValue) detailData.getEntries().get(0);
                            if (resultValue.getAberrant() != null && resultValue.getAberrant() != AberrantType.NORMAL) {
                                this.getStyleClass().add("red-label");
                            } else {
                                this.getStyleClass().remove("red-label");
                            }

                            // Blood-pressure text is split at the first " - ". For example, "120 -
                            // 80" becomes "120" in a fixed minimum-width label and " -  80" beside
                            // it, which keeps the diastolic values aligned from row to row.
                            if (detailData.isBloodPressure()) {
                                int seperatorIndex = item.indexOf(" - ");
                                Label value1 = new Label(item.substring(0, seperatorIndex));
                                value1.setMinWidth(FXConstants.PIXELS_22);
                                this.setGraphic(new HBox(value1, new Label(item.substring(seperatorIndex))));
                            } else {
                                this.setText(item);
                            }

                            // The tooltip always shows the full value text.
                            this.setTooltip(new Tooltip(item));
                        } else {
                            this.getStyleClass().remove("red-label");
                        }
                    }
                }
            });
            PercentageTableColumn<FXParametersDetailData, String> unitColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXParametersDetailData, String>(), "history.popup.table.unit", this.recordLanguageProperty());
            unitColumn.setPercentWidth(20);
            unitColumn.setCellValueFactory(p -> {
                FXParametersDetailData item = p.getValue();
                if (item != null && CollectionUtils.isNotEmpty(item.getEntries())) {
                    // The unit is resolved from the first entry in the record language.
                    return new SimpleStringProperty(FXResultValueUtility.getUnit((FXResultValue) item.getEntries().get(0), this.getRecordLanguage()));
                }
                return null;
            });
            unitColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

            PercentageTableColumn<FXParametersDetailData, String> refValueColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXParametersDetailData, String>(), "history.popup.table.refvalue", this.recordLanguageProperty());
            refValueColumn.setPercentWidth(30);
            refValueColumn.setCellValueFactory(p -> {
                FXParametersDetailData item = p.getValue();
                if (item != null && CollectionUtils.isNotEmpty(item.getEntries())) {
                    FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);
                    if (resultValue != null) {
                        return new SimpleStringProperty(resultValue.getFormattedReferenceValues());
                    }
                }
                return null;
            });
            refValueColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

            TableView<FXParametersDetailData> tableView = new PercentageTableView<>();

            tableView.getColumns().addAll(Arrays.asList(
                    actionDateColumn,
                    aberrantColumn,
                    valueColumn,
                    unitColumn,
                    refValueColumn));
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", this.recordLanguageProperty()));

            // When the table wants another page, every listener gets onRequestMoreData. The
            // presenter is expected to answer with addMoreData. The callback must return a value,
            // hence null.
            PaginatedTableView<FXParametersDetailData> paginatedTableView = new PaginatedTableView<>(
                    tableView,
                    arg -> {
                        listeners.forEach(l -> l.onRequestMoreData());
                        return null;
                    });
            // Adds the localized loading and end-of-data messages, which follow the record
            // language.
            paginatedTableView = I18NControlDecorator.I18N(paginatedTableView, "application.message.loading", "contact.journal.endofsearchdata", this.recordLanguageProperty());
            paginatedTableView.getStyleClass().add("history-table-view");
            this.historyTable = paginatedTableView;
        }
        return this.historyTable;
    }

    /**
     * This button is visible only while the table sits in the scene graph, which means only while
     * it is the centre content. Managed follows visibility, so a hidden button takes no space.
     */
    private Button getPrintButton() {
        if (this.printButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "history.popup.button.print", this.recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-10");
            button.setGraphic(FXTools.buildPrintGraphic());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setOnAction(event -> listeners.forEach(l -> l.onPrintTable()));
            button.visibleProperty().bind(getHistoryTable().parentProperty().isNotNull());
            button.managedProperty().bind(button.visibleProperty());

            this.printButton = button;
        }
        return this.printButton;
    }

    /**
     * Fires onClose on every listener directly. The dialog-closed handler from the constructor
     * does the same.
     */
    private Button getCloseButton() {
        if (this.closeButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "history.popup.button.close", this.recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-10");
            button.setGraphic(FXTools.buildCloseGraphic());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setOnAction(action -> listeners.forEach(l -> l.onClose()));

            this.closeButton = button;
        }
        return this.closeButton;
    }

    /**
     * The initial label is read once from the record language at creation time. Later labels come
     * from the content pane's centre listener. A click shows the charts unless they are already in
     * the centre, in which case it shows the table.
     */
    private Button getSwitchViewButton() {
        if (this.switchViewButton == null) {
            Button button = new Button(I18NUtility.getMessageForLanguage("history.popup.button.graphic", this.getRecordLanguage()));
            button.getStyleClass().addAll("emr-button", "pref-width-10");
            button.setGraphic(FXTools.buildParametersGraphic());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.managedProperty().bind(button.visibleProperty());
            button.setOnAction(event -> {
                if (this.getContentPane().getCenter() != this.getChartScrollPane()) {
                    this.getContentPane().setCenter(this.getChartScrollPane());
                } else {
                    this.getContentPane().setCenter(this.getHistoryTable());
                }

            });
            this.switchViewButton = button;
        }

        return this.switchViewButton;
    }

    /**
     * Visibility alone is enough, because managed is bound to it and a hidden button leaves no
     * gap.
     */
    private void hideSwitchViewButton() {
        this.getSwitchViewButton().setVisible(false);
    }

    private void showSwitchViewButton() {
        this.getSwitchViewButton().setVisible(true);
    }

    /**
     * A user click reports the 0-1 range to every listener so the curve can be reloaded. The same
     * pattern applies to the other two range buttons.
     */
    private ToggleButton getZeroToOneYearButton() {
        if (this.zeroToOneYearButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "parameters.growthcurve.0to1", this.recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setToggleGroup(yearGroup);
            button.setOnAction(event -> listeners.forEach(l -> l.onChangeGrowthCurveYear(GrowthCurveYearsEnum.ZERO_TO_ONE_YEAR)));
            this.zeroToOneYearButton = button;
        }
        return this.zeroToOneYearButton;
    }

    private ToggleButton getOneToFiveYearButton() {
        if (this.oneToFiveYearButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "parameters.growthcurve.1to5", this.recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setToggleGroup(yearGroup);

            button.setOnAction(event -> listeners.forEach(l -> l.onChangeGrowthCurveYear(GrowthCurveYearsEnum.ONE_TO_FIVE_YEAR)));
            this.oneToFiveYearButton = button;
        }
        return this.oneToFiveYearButton;
    }

    private ToggleButton getTwoToTwentyYearButton() {
        if (this.twoToTwentyYearButton == null) {
            ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "parameters.growthcurve.2to20", this.recordLanguageProperty());
            button.getStyleClass().add("toggle-button-with-bg");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setToggleGroup(yearGroup);
            button.setOnAction(event -> listeners.forEach(l -> l.onChangeGrowthCurveYear(GrowthCurveYearsEnum.TWO_TO_TWENTY_YEAR)));
            this.twoToTwentyYearButton = button;
        }
        return this.twoToTwentyYearButton;
    }

    /**
     * The mask is created once. init stacks it over the content, and disable() and done() toggle
     * it.
     */
    private LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return this.loadingMask;

    }

    private boolean isFromParameter() {
        return this.fromParameter;
    }

    /**
     * The years box is embedded in the growth-curve chart once, on creation, so the range buttons
     * appear wherever that chart is shown.
     */
    private FXGrowthCurveChart getGrowthCurveChart() {
        if (this.growthCurveChart == null) {
            this.growthCurveChart = new FXGrowthCurveChart("", "", "");
            this.growthCurveChart.addNode(this.getYearsButtonBox());
        }
        return this.growthCurveChart;
    }

    private FXHistoryChart getHistoryChart() {
        if (this.historyChart == null) {
            this.historyChart = new FXHistoryChart("", "", "");
        }
        return this.historyChart;
    }

    /**
     * Shown exactly when the table print button is hidden, so only one print button is ever
     * visible. Each listener gets one print call per visible chart, which means two calls when
     * both charts show. Only the growth-curve call carries the localized source text. setPatient
     * must have been called first, because the patient string dereferences the patient.
     */
    private Button getPrintGraphButton() {
        if (this.printGraphButton == null) {
            this.printGraphButton = I18NControlDecorator.I18N(new Button(), "history.popup.button.print", this.recordLanguageProperty());
            this.printGraphButton.getStyleClass().addAll("emr-button", "pref-width-10");
            this.printGraphButton.setGraphic(FXTools.buildPrintGraphic());
            this.printGraphButton.setPrefHeight(FXConstants.PIXELS_30);
            this.printGraphButton.visibleProperty().bind(this.getPrintButton().visibleProperty().not());
            this.printGraphButton.managedProperty().bind(this.printGraphButton.visibleProperty());
            this.printGraphButton.setOnAction(event ->
                    listeners.forEach(l -> {
                        if (this.getHistoryChart().isVisible()) {
                            l.onPrintGraph(
                                    this.getTitle(),
                                    this.getHistoryChart().getChart(),
                                    this.buildPatientString(this.getPatient()),
                                    this.getCaregiverDisplayName(), "");
                        }
                        if (this.getGrowthCurveChart().isVisible()) {
                            l.onPrintGraph(
                                    this.getTitle(),
                                    this.getGrowthCurveChart().getChart(),
                                    this.buildPatientString(this.getPatient()),
                                    this.getCaregiverDisplayName(),
                                    I18NUtility.getMessage("history.popup.curvechart.source", this.getRecordLanguage()));
                        }
                    })
            );
        }
        return this.printGraphButton;
    }

    private String getCaregiverDisplayName() {
        return caregiverDisplayName;
    }

    @Override
    public void setCaregiverDisplayName(final String caregiverDisplayName) {
        this.caregiverDisplayName = caregiverDisplayName;
    }

    /**
     * Builds "first last", adding " (inss)" when that number is not blank. For example, the names
     * "A" and "B" with number "123" give "A B (123)". Without that number, the result is just "A
     * B".
     */
    private String buildPatientString(final FXPatient patient) {
        StringBuilder sb = new StringBuilder();
        sb.append(patient.getPerson().getFirstName());
        sb.append(" ");
        sb.append(patient.getPerson().getLastName());
        if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
            sb.append(" (");
            sb.append(patient.getPerson().getInss());
            sb.append(")");
        }

        return sb.toString();

    }

    private FXPatient getPatient() {
        return this.patient;
    }

    /**
     * Stored only for the printed-graph header. It must be set before print-graph is clicked.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }
}
