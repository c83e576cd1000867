/*
 * Shows the detail panel for one medical parameter: a title, a grid of its dated measurements, and
 * edit, delete and history buttons. setModel takes a list of measurements and sorts it newest
 * first. It then takes the title and history-button state from the newest one and rebuilds the
 * grid row by row, while the buttons forward that newest entry to every registered listener.
 * Components are built lazily by their getters, and attach runs init so they are placed before the
 * view manager shows the pane. The record language property is passed to the localized tooltips,
 * the history button text and the loading mask, and it also decides whether French or Dutch
 * descriptions are shown.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.FXParametersUtility.getFormattedValue;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_PARAMETER;
import static be.seldetor.emr.common.enums.security.CRUDType.UPDATE;
import static be.seldetor.emr.common.utils.DateTimeUtils.formatDate;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ParametersOverviewDetails;
import be.seldetor.emr.client.view.ParametersOverviewDetailsListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Single instance, so setModel must clear whatever the previous model put on screen before showing
 * a new one.
 */
@Singleton
public class FXParametersOverviewDetails extends StackPane implements ParametersOverviewDetails {

    protected final ViewManager viewManager;

    protected final AccessManager accessManager;

    protected final Context context;

    /**
     * Kept in a LinkedHashSet, so adding the same listener twice keeps one copy and listeners are
     * notified in the order they were added.
     */
    protected final Collection<ParametersOverviewDetailsListener> listeners = new LinkedHashSet<>();

    protected final Label titleLabel = new Label();

    /**
     * Passed to every I18N call and to the loading mask; title, units and formatted values read it
     * only while setModel runs, so a language change reaches them on the next setModel.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private BorderPane detailsPane;

    private Button editButton;

    private Button deleteButton;

    private Button historyButton;

    private GridPane parameterGrid;

    /**
     * Last list given to setModel, sorted newest first; element 0 is what the edit, delete and
     * history buttons send to listeners.
     */
    private List<FXParametersDetailData> model;

    private LoadingMask loadingMask;

    /**
     * True when any value of the current model has non-empty additional information; it is set
     * before the grid is filled because buildExtraInfoNode reads it for every row.
     */
    private boolean extraInfoAvailable;

    @Inject
    public FXParametersOverviewDetails(final ViewManager viewManager,
            final AccessManager accessManager,
            final Context context) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;
        this.titleLabel.getStyleClass().add("module-title");
    }

    public List<FXParametersDetailData> getModel() {
        return this.model;
    }

    @Override
    public void setModel(final List<FXParametersDetailData> detailEntries) {
        // Only a previously set model can have left a title, flag and grid rows behind, so the
        // reset is skipped on the first call.
        if (this.model != null) {
            setExtraInfoAvailable(false);
            this.titleLabel.setText(null);
            getParameterGrid().getChildren().clear();
        }

        this.model = detailEntries;

        // Disabled on every call, including null or empty input, and enabled again below only when
        // the newest entry carries a code.
        getHistoryButton().setDisable(true);

        if (CollectionUtils.isEmpty(detailEntries)) {
            return;
        }

        // Sorts the caller's list in place, descending by date: negating compareTo puts the newest
        // measurement at index 0, which the title, the history button and the action buttons all
        // use.
        detailEntries.sort((entry1, entry2) -> entry1.getDate().compareTo(entry2.getDate()) * -1);

        final FXParametersDetailData detailData = detailEntries.get(0);

        final String titleLabelText;
        // Any language other than FR, including null when none has been set, falls back to the
        // Dutch description.
        if (getRecordLanguage() == Language.FR) {
            titleLabelText = detailData.getDescriptionFR();
        } else {
            titleLabelText = detailData.getDescriptionNL();
        }
        this.titleLabel.setText(titleLabelText);

        // enable history button
        final FXResultEntry entry = detailData.getEntries().get(0);
        // Only the first value of the newest measurement is checked; a null entry or one without a
        // code leaves history disabled.
        if (entry != null && entry.getCode() != null) {
            getHistoryButton().setDisable(false);
        }

        // fill grid
        if (!detailEntries.isEmpty()) {
            // Computed over every value of every measurement, so one note anywhere makes every row
            // get a label in the extra-info column; this must run before fillParameterGrid.
            setExtraInfoAvailable(detailEntries.stream()
                    .flatMap(detailEntry -> detailEntry.getEntries().stream())
                    .anyMatch(resultEntry -> resultEntry instanceof FXResultValue fxrv
                            && isNotEmpty(fxrv.getAdditionalInformation())));

            fillParameterGrid(detailEntries);
        }
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so both child operations reject every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init adds the content only once, so repeated attach calls do not duplicate children.
        init();
        this.viewManager.attach(this, ViewLocation.PARAMETERS_OVERVIEW_DETAILS);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.PARAMETERS_OVERVIEW_DETAILS);
    }

    @Override
    public void done() {
        // Undoes disable and also hides the loading mask; disable itself only greys the pane out.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final ParametersOverviewDetailsListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ParametersOverviewDetailsListener listener) {
        this.listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected Button getEditButton() {
        if (this.editButton == null) {
            // Created once and kept; a click sends the newest measurement to each listener and
            // does nothing when the model is null or empty.
            final Button editButton = new Button();
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setTooltip(I18N(new Tooltip(), "parameters.details.edit.mouseover",
                    recordLanguageProperty()));
            editButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    final List<FXParametersDetailData> model = getModel();
                    if (CollectionUtils.isNotEmpty(model)) {
                        for (final ParametersOverviewDetailsListener listener : FXParametersOverviewDetails.this.listeners) {
                            listener.onParametersEdit(model.get(0));
                        }
                    }
                }
            });
            // Hides the button for users without UPDATE rights on medical parameters, as decided
            // by the view manager's access check.
            this.viewManager.applyAccessAttributes(editButton,
                    new AccessAttributesBuilder().moduleDomain(MEDICAL_PARAMETER).crudTypes(UPDATE).build(),
                    ViewAccessAction.HIDE);
            this.editButton = editButton;
        }
        return this.editButton;
    }

    protected Button getDeleteButton() {
        if (this.deleteButton == null) {
            this.deleteButton = new Button();
            this.deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            this.deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            this.deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            this.deleteButton.setTooltip(I18N(new Tooltip(), "parameters.details.delete.mouseover",
                    recordLanguageProperty()));
            this.deleteButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    final List<FXParametersDetailData> model = getModel();
                    if (CollectionUtils.isNotEmpty(model)) {
                        for (final ParametersOverviewDetailsListener listener : FXParametersOverviewDetails.this.listeners) {
                            listener.onParametersDelete(model.get(0));
                        }
                    }
                }
            });
            // Same access rule as the edit button, but keyed on DELETE rights.
            this.viewManager.applyAccessAttributes(this.deleteButton,
                    new AccessAttributesBuilder().moduleDomain(MEDICAL_PARAMETER).crudTypes(CRUDType.DELETE).build(),
                    ViewAccessAction.HIDE);
        }
        return this.deleteButton;
    }

    protected Button getHistoryButton() {
        if (this.historyButton == null) {
            // Unlike edit and delete, the history button gets no access attributes; its enabled
            // state is driven by setModel instead.
            this.historyButton = I18N(new Button(), "parameters.overview.button.history",
                    recordLanguageProperty());
            this.historyButton.setPrefHeight(FXConstants.PIXELS_30);
            this.historyButton.setGraphic(FXTools.buildInterfacesGraphic());
            this.historyButton.getStyleClass().addAll("emr-button", "pref-width-10");
            this.historyButton.setTooltip(I18N(new Tooltip(), "lab.overview.mouseover.history",
                    recordLanguageProperty()));
            this.historyButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    // Reads the model at click time, so it sends the newest entry of whatever
                    // setModel last received.
                    if (CollectionUtils.isNotEmpty(FXParametersOverviewDetails.this.getModel())) {
                        FXParametersOverviewDetails.this.listeners
                                .forEach(l -> l.onParametersHistory(FXParametersOverviewDetails.this.getModel().get(0)));
                    }
                }
            });
        }

        return this.historyButton;
    }

    protected void init() {
        // Children are added only while the pane is empty; the loading mask comes second, so it is
        // stacked above the details.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getDetailsPane(), getLoadingMask());
        }
    }

    protected LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return this.loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private BorderPane getDetailsPane() {
        if (this.detailsPane == null) {
            this.detailsPane = new BorderPane();
            this.detailsPane.getStyleClass().add("overview-details-contentspane");
            this.detailsPane.setTop(this.titleLabel);

            // Each action button is wrapped in a ClipContainer and aligned to the right, with the
            // history button on the left of the same bottom strip.
            final HBox buttons = new HBox(
                    new ClipContainer(getEditButton()),
                    new ClipContainer(getDeleteButton()));

            buttons.setSpacing(PIXELS_10);
            buttons.setAlignment(Pos.BOTTOM_RIGHT);

            final BorderPane bottomPane = new BorderPane();

            bottomPane.setPadding(new Insets(PIXELS_15, 0, 0, 0));
            bottomPane.setRight(buttons);
            bottomPane.setLeft(getHistoryButton());

            this.detailsPane.setBottom(bottomPane);

            // scrollpane and center content
            final ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
            // Fits the grid to the viewport and never scrolls horizontally, so tall content
            // scrolls vertically while wide content has to fit the width.
            scroll.setFitToHeight(true);
            scroll.setFitToWidth(true);
            scroll.setHbarPolicy(ScrollBarPolicy.NEVER);
            scroll.getStyleClass().add("scroll-pane-transparentbg");
            scroll.setPadding(new Insets(PIXELS_10));
            scroll.setContent(getParameterGrid());

            this.detailsPane.setCenter(scroll);
        }
        return this.detailsPane;
    }

    /**
     * Adds one grid row per measurement in list order, except blood pressure measurements with
     * more than two values, which get one row per value. Each row holds value, unit, extra info
     * and date, and the running row index is passed through addToParameterGrid.
     */
    private void fillParameterGrid(final List<FXParametersDetailData> detailEntries) {
        final GridPane parameterGrid = getParameterGrid();
        int rowIndex = 0;
        for (final FXParametersDetailData detailEntry : detailEntries) {

            final List<FXResultEntry> entries = detailEntry.getEntries();

            // The first value supplies the unit for the whole row; the casts require every entry
            // to be an FXResultValue.
            final FXResultValue resultValue = (FXResultValue) entries.get(0);
            final Node valueNode;
            if (detailEntry.isBloodPressure()) {
                // With three or more values each one gets its own row: a systolic value sits left
                // of the dash, and any other value sits right of it with an empty label on the
                // left. For example, codes systolic, diastolic, diastolic give three rows.
                if (entries.size() > 2) {
                    for (final FXResultEntry entry : entries) {
                        final FXResultValue value = (FXResultValue) entry;
                        final Label label = buildResultLabel();
                        label.setText(getFormattedValue(value));

                        // Spacing is scaled from ems to screen pixels, so the gap around the dash
                        // follows the display scale.
                        final HBox hBox = new HBox(FXTools.scaleEmsToScreen(0.417));
                        if (ParametersUtility.isSystolicCode(value.getCode())) {
                            hBox.getChildren().addAll(label, new Label(" - "));
                        } else {
                            hBox.getChildren().addAll(buildResultLabel(), new Label(" - "), label);
                        }
                        // The unit comes from the measurement's first value, not from the value
                        // shown in this row.
                        final Label unitLabel = buildUnitLabel(resultValue);
                        final Label dateLabel = buildDateLabel(detailEntry);

                        final Node extraInfoLabel = buildExtraInfoNode(value.getAdditionalInformation());

                        rowIndex = addToParameterGrid(parameterGrid,
                                rowIndex,
                                entries,
                                hBox,
                                unitLabel,
                                dateLabel,
                                extraInfoLabel);
                    }
                    // Skips the single-row code below, which would otherwise add another row for
                    // the same measurement.
                    continue;
                }
                // With up to two values they share one row as systolic, dash, diastolic; any code
                // not recognised as systolic fills the right side, and a missing value leaves its
                // label empty.
                final Label systolicLabel = buildResultLabel();
                final Label diastolicLabel = buildResultLabel();
                entries.forEach(entry -> {
                    final FXResultValue value = (FXResultValue) entry;
                    if (ParametersUtility.isSystolicCode(value.getCode())) {
                        systolicLabel.setText(getFormattedValue(value));
                    } else {
                        diastolicLabel.setText(getFormattedValue(value));
                    }
                });
                valueNode = new HBox(FXTools.scaleEmsToScreen(0.417), systolicLabel, new Label(" - "), diastolicLabel);
            } else {
                // Other parameters use a Text inside a TextFlow so long formatted values can wrap
                // within the column, with a tooltip that mirrors the text.
                Text valueLabel = new Text(getFormattedValue(resultValue, getRecordLanguage()));
                valueLabel.getStyleClass().add("text");
                final Tooltip valueTooltip = new Tooltip();
                valueTooltip.textProperty().bind(valueLabel.textProperty());
                TooltipHelper.install(valueLabel, valueTooltip);
                valueNode = new TextFlow(valueLabel);
            }
            final Label unitLabel = buildUnitLabel(resultValue);
            final Label dateLabel = buildDateLabel(detailEntry);

            // Uses the first non-blank note among the measurement's values, so when several values
            // carry notes only one is shown.
            final String additionalInformation = extractAdditionalInformation(entries);
            // extra info is made visible if at least one entry has a non-empty value
            final Node extraInfoLabel = buildExtraInfoNode(additionalInformation);

            rowIndex = addToParameterGrid(parameterGrid,
                    rowIndex,
                    entries,
                    valueNode,
                    unitLabel,
                    dateLabel,
                    extraInfoLabel);
        }
    }

    /**
     * While any value of the model has a note, this returns a label, empty or not, so the
     * extra-info column is filled the same way on every row; otherwise an empty Region keeps the
     * cell present but blank. Blank text gets no tooltip.
     */
    private Node buildExtraInfoNode(final String additionalInformation) {
        if (isExtraInfoAvailable()) {
            final Label extraInfoLabel = new Label(additionalInformation);
            if (StringUtils.isNotBlank(additionalInformation)) {
                extraInfoLabel.setTooltip(new Tooltip(additionalInformation));
            }
            return extraInfoLabel;
        }

        return new Region();
    }

    private int addToParameterGrid(final GridPane parameterGrid,
            int rowIndex,
            final List<FXResultEntry> entries,
            final Node valueNode,
            final Label unitLabel,
            final Label dateLabel,
            final Node extraInfoLabel) {

        // With an empty unit the value spans the unit column too. Either way the row at the passed
        // index is filled and the next index is returned. Example: passed 0 with a unit fills row 0
        // and returns 1; passed 1 without a unit fills row 1 and returns 2.
        if (unitLabel.getText().isEmpty()) {
            parameterGrid.add(valueNode, 0, rowIndex, 2, 1);
            parameterGrid.add(extraInfoLabel, 2, rowIndex);
            parameterGrid.add(dateLabel, 3, rowIndex);

            rowIndex++;

            return rowIndex;
        }

        parameterGrid.addRow(rowIndex++,
                valueNode,
                unitLabel,
                extraInfoLabel,
                dateLabel);

        return rowIndex;
    }

    /**
     * Returns an empty string rather than null when no value has a note, which buildExtraInfoNode
     * shows as an empty label.
     */
    private String extractAdditionalInformation(final List<FXResultEntry> entries) {
        return entries.stream()
                .filter(e -> isNotBlank(((FXResultValue) e).getAdditionalInformation()))
                .map(e -> ((FXResultValue) e).getAdditionalInformation())
                .findFirst()
                .orElse("");
    }

    private Label buildUnitLabel(final FXResultValue resultValue) {
        final Label unitLabel = new Label(getUnit(resultValue));
        final Tooltip unitTooltip = new Tooltip();
        unitTooltip.textProperty().bind(unitLabel.textProperty());
        unitLabel.setTooltip(unitTooltip);
        return unitLabel;
    }

    private Label buildDateLabel(final FXParametersDetailData detailEntry) {
        // The label text is the formatted date in parentheses, followed by a comma and the
        // author's short form when the author has one, for example (<date>, EXT) for an external
        // author.
        final StringBuilder dateText = new StringBuilder("(" + formatDate(detailEntry.getDate(), detailEntry.getDateMask()));
        final String authorString = buildAuthorString(detailEntry.getAuthor());
        if (authorString != null) {
            dateText.append(", " + authorString);
        }
        dateText.append(")");

        final Label dateLabel = new Label(dateText.toString());
        final Tooltip dateTooltip = new Tooltip();
        // The tooltip recomputes when the author, the assistant or the label text change. It
        // strips the parentheses, keeps the part before the first comma as the date, and puts the
        // author text from FXUserUtility on a second line.
        dateTooltip.textProperty().bind(new StringBinding() {
            {
                bind(detailEntry.authorProperty());
                bind(detailEntry.assistantProperty());
                bind(dateLabel.textProperty());
            }

            @Override
            protected String computeValue() {
                final String dateString = dateLabel.getText()
                        .replace("(", "")
                        .replace(")", "")
                        .split(",")[0];
                final String authorString = FXUserUtility.getTooltipTextForAuthor(detailEntry.getAuthor(),
                        detailEntry.getAssistant());

                return dateString + "\n" + authorString;
            }

        });
        dateLabel.setTooltip(dateTooltip);
        return dateLabel;
    }

    /**
     * Used for every numeric value label, whatever the local variable names say; its minimum width
     * comes from PIXELS_20 and its tooltip follows the text.
     */
    private Label buildResultLabel() {
        final Label systolicLabel = new Label();
        systolicLabel.setMinWidth(FXConstants.PIXELS_20);
        final Tooltip systolicTooltip = new Tooltip();
        systolicTooltip.textProperty().bind(systolicLabel.textProperty());
        systolicLabel.setTooltip(systolicTooltip);
        return systolicLabel;
    }

    private GridPane getParameterGrid() {
        if (this.parameterGrid == null) {
            this.parameterGrid = new GridPane();
            // Four columns share the width as 20, 20, 20 and 40 percent for value, unit, extra
            // info and date, leaving the widest column for the date and author text.
            this.parameterGrid.getColumnConstraints().addAll(
                    buildColumnConstraints(20),
                    buildColumnConstraints(20),
                    buildColumnConstraints(20),
                    buildColumnConstraints(40));
            // Capping the grid at the pane's width keeps the percentage columns from growing past
            // the visible area.
            this.parameterGrid.maxWidthProperty().bind(widthProperty());
        }
        return this.parameterGrid;
    }

    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        final ColumnConstraints column = new ColumnConstraints();
        column.setPercentWidth(percentWidth);
        return column;
    }

    private boolean isExtraInfoAvailable() {
        return this.extraInfoAvailable;
    }

    private void setExtraInfoAvailable(final boolean extraInfoAvailable) {
        this.extraInfoAvailable = extraInfoAvailable;
    }

    /**
     * EXTERNAL authors show as EXT and USER authors as their triagram; other types and a null
     * author give null.
     */
    private String buildAuthorString(final FXUser author) {
        if (author != null) {
            switch (author.getType()) {
                case EXTERNAL:
                    return "EXT";
                case USER:
                    return author.getTriagram();
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * A result unit takes precedence over a custom unit; with neither, the empty string is
     * returned, which makes addToParameterGrid span the value across the unit column.
     */
    private String getUnit(final FXResultValue resultValue) {
        String unitLabelText = "";
        if (resultValue.getResultUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR
                    ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
        } else if (resultValue.getCustomUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR
                    ? resultValue.getCustomUnit().getDescriptionFR() : resultValue.getCustomUnit().getDescriptionNL();
        }
        return unitLabelText;
    }
}
