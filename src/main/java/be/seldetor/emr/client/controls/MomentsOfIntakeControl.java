/*
 * Edits the moments of intake of a coded posology: a header row of meal labels, a row with one
 * clickable cell per day period, and a collapsible list of lines that each hold a clock time and a
 * dosage. setModel clears the old views, builds a cell for every day period and a line for every
 * moment that has a real time, then attaches listeners. Selecting a cell, entering a time or
 * showing and hiding the time list all go through updateMomentOfIntakes. That method adds or
 * removes the moment in the model's list, sets the intake count to the list size and calls the
 * registered consumer. The posology dosage is pushed to every cell, and each cell's own dosage is
 * shown with a comma as the decimal separator.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.common.enums.DayPeriodEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.MedicationUtils;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Component that represents the moments of intake in the UI in the matrix-grid and the list below.
 * 
 */
public class MomentsOfIntakeControl extends VBox{

    /**
     * Pattern for the hour text: one digit, or two digits from 00 to 23.
     */
    private static final String HOUR_PATTERN = "[0-9]|0[0-9]|1[0-9]|2[0-3]";
    /**
     * Pattern for the minute text: one digit, or two digits from 00 to 59.
     */
    private static final String MINUTE_PATTERN = "[0-9]|[0-5][0-9]";
    /**
     * Language that every label and tooltip built here is localized against.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Shared by the cells to show dosages with up to four decimals and a comma, e.g. 1.5 gives
     * "1,5", 0.25 gives "0,25" and 2 gives "2".
     */
    private final DecimalFormat formatter;

    /**
     * Listener propagating a changed dosage to the moments of the moments row.
     */
    private final ChangeListener<BigDecimal> dosageListener = (observable, oldValue, newValue) -> getMomentsRow()
        .getChildren().stream()
        .map(node -> (MomentOfIntakeCell) node)
        .forEach(moment -> moment.getModel().setDosage(newValue));

    /**
     * The views below are created lazily by their getters, so any method may use them before or
     * after the constructor has added them.
     */
    private HBox momentsRow;
    private VBox realTimesPane;
    private GridPane realTimesGrid;
    
    /**
     * Posology being edited; null until setModel is called with a value, and then no listeners are
     * attached.
     */
    private FXCodedPosologyData model;

    /**
     * Called with the model after every add or remove done through updateMomentOfIntakes; may be
     * null.
     */
    private Consumer<FXCodedPosologyData> onMomentOfIntakesChanged;
    
    public MomentsOfIntakeControl() {
        super();
        // New symbols, with only the decimal separator set to a comma, so the output does not
        // depend on locale rules for that separator.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        this.formatter = new DecimalFormat("0.####", decimalFormatSymbols);


        this.setSpacing(FXConstants.PIXELS_5);

        GridPane labelGrid = new GridPane();
        // Six percentage columns adding up to 85.333: narrow spacer columns alternate with 21%
        // label columns, so the meal labels sit in columns 1, 3 and 5.
        labelGrid.getColumnConstraints().addAll(
            buildColumnConstraints(7.333),
            buildColumnConstraints(21d),
            buildColumnConstraints(7.5),
            buildColumnConstraints(21d),
            buildColumnConstraints(7.5),
            buildColumnConstraints(21d));

        labelGrid.add(buildLabelBox("medication.new.simple.moments.breakfast", Pos.CENTER, "bold-text"), 1, 0);
        labelGrid.add(buildLabelBox("medication.new.simple.moments.lunch", Pos.CENTER, "bold-text"), 3, 0);
        labelGrid.add(buildLabelBox("medication.new.simple.moments.dinner", Pos.CENTER, "bold-text"), 5, 0);
        // Order on screen: meal labels, the day period cells, then the hidden real time grid.
        this.getChildren().addAll(labelGrid, getMomentsRow(), getRealTimesGrid());
    }

    /**
     * Shows or hides the real time grid and keeps the model in step. Showing an empty list adds
     * one blank line, which joins the model only once a time is typed. Showing a filled list adds
     * back every line that has a time. Hiding removes all the lines' moments from the model but
     * keeps the lines, so showing the grid again restores them.
     */
    public void toggleRealTimesPaneVisibility() {
        GridPane realTimesGrid = getRealTimesGrid();
        boolean newVisibleValue = !realTimesGrid.isVisible();
        realTimesGrid.setVisible(newVisibleValue);
        VBox realTimesPane = getRealTimesPane();
        if (newVisibleValue) {
            if (CollectionUtils.isEmpty(realTimesPane.getChildren())) {
                addNewRealTimeMoment();
            } else {
                realTimesPane.getChildren().forEach(node -> {
                    FXMomentOfIntakeData data = ((RealTimesLine) node).getModel();
                    if (StringUtils.isNotBlank(data.getRealtime())) {
                        // updateMomentOfIntakes checks contains before adding, so a moment already
                        // in the list is not added twice.
                        updateMomentOfIntakes(data, true);
                    }
                });
            }
        } else {
            realTimesPane.getChildren().forEach(node -> updateMomentOfIntakes(((RealTimesLine) node).getModel(), false));
        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    protected void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }


    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(percentWidth);
        return columnConstraints;
    }

    private HBox buildLabelBox(final String txtKey, final Pos alignment, final String ... styleClasses) {
        // The label text follows languageProperty, so changing the language updates it without
        // rebuilding.
        Label label = I18NControlDecorator.I18N(new Label(), txtKey, languageProperty());
        label.getStyleClass().addAll(styleClasses);
        HBox box = new HBox(label);
        box.setAlignment(alignment);
        return box;
    }

    private HBox getMomentsRow() {
        if (momentsRow == null) {
            momentsRow = new HBox(FXConstants.PIXELS_5);
        }
        return momentsRow;
    }

    private VBox getRealTimesPane() {
        if (realTimesPane == null) {
            realTimesPane = new VBox(FXConstants.PIXELS_5);
        }
        return realTimesPane;
    }

    /**
     * Builds the grid for the real times moments of intake line.
     * 
     * @return Return the single line for the real times moments of intake if not exists. If exist return the existing
     *         object
     */
    private GridPane getRealTimesGrid() {
        if (this.realTimesGrid == null) {
            GridPane realTimesGrid = new GridPane();
            realTimesGrid.setHgap(FXConstants.PIXELS_20);
            realTimesGrid.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            // Layout space follows visibility, so a hidden grid takes no room in the VBox.
            realTimesGrid.managedProperty().bind(realTimesGrid.visibleProperty());
            realTimesGrid.setVisible(false);

            HBox timeLabelBox = buildLabelBox("Medical_MomentOfIntake.Moment.emptyfill", Pos.TOP_LEFT);
            timeLabelBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
            // One row: the localized time label at the left, then the pane that stacks the time
            // lines.
            realTimesGrid.addRow(0, timeLabelBox, getRealTimesPane());
            this.realTimesGrid = realTimesGrid;
        }

        return this.realTimesGrid;
    }


    /**
     * Must run while the rows still hold the old cells and lines, because it reaches their models
     * through the children.
     */
    private void unbindProperties() {
        getModel().dosageProperty().removeListener(dosageListener);
        getMomentsRow().getChildren().forEach(node -> ((MomentOfIntakeCell)node).unbindProperties());
        getRealTimesPane().getChildren().forEach(node -> ((RealTimesLine) node).unbindProperties());
    }

    /**
     * Runs after the rows are rebuilt, so the new cells and lines hook onto their current models.
     */
    private void bindProperties() {
        getModel().dosageProperty().addListener(dosageListener);
        getMomentsRow().getChildren().forEach(node -> ((MomentOfIntakeCell) node).bindProperties());
        getRealTimesPane().getChildren().forEach(node -> ((RealTimesLine) node).bindProperties());
    }

    private Consumer<FXCodedPosologyData> getOnMomentOfIntakesChanged() {
        return onMomentOfIntakesChanged;
    }

    public void setOnMomentOfIntakesChanged(final Consumer<FXCodedPosologyData> onMomentOfIntakesChanged) {
        this.onMomentOfIntakesChanged = onMomentOfIntakesChanged;
    }

    /**
     * Builds one cell per day period in enum order. The first non-null moment whose day period
     * matches is reused and its cell starts selected. Otherwise a new moment with the posology
     * dosage is created but not added to the model; selecting the cell later adds it.
     */
    private void buildMomentsRow(final FXCodedPosologyData model) {
        for (DayPeriodEnum dayPeriod : DayPeriodEnum.values()) {
            MomentOfIntakeCell cell = new MomentOfIntakeCell(dayPeriod);

            FXMomentOfIntakeData momentOfIntakeData = model.getMomentsOfIntake().stream()
                .filter(moment -> moment != null && StringUtils.equals(moment.getDayperiod(), dayPeriod.getValue()))
                .findFirst().orElse(null);

            if (momentOfIntakeData != null) {
                // Set before setModel: setSelected shows the still empty input text, and setModel
                // then replaces it with the formatted dosage.
                cell.setSelected(true);
            } else {
                momentOfIntakeData = new FXMomentOfIntakeData();
                momentOfIntakeData.setDayperiod(dayPeriod.getValue());
                momentOfIntakeData.setDosage(model.getDosage());
            }

            cell.setModel(momentOfIntakeData);
            getMomentsRow().getChildren().add(cell);
        }
    }

    private void buildRealTimesLines(final FXCodedPosologyData model) {

        // Every moment with a non-blank real time gets its own line that shares that moment
        // object, so edits on the line change the model's entry directly.
        List<RealTimesLine> lines = model.getMomentsOfIntake().stream()
            .filter(moment -> StringUtils.isNotBlank(moment.getRealtime()))
            .map(realTimeMoment -> {
                    RealTimesLine realTimesLine = new RealTimesLine();
                    realTimesLine.setModel(realTimeMoment);
                    return realTimesLine;
                }).collect(Collectors.toList());

        getRealTimesPane().getChildren().addAll(lines);

        if (CollectionUtils.isNotEmpty(lines)) {
            // Only the last line shows the add button.
            lines.get(lines.size() - 1).showAddButton(true);
            // The grid was hidden in setModel, so this toggle shows it and adds the moments back;
            // contains prevents duplicates.
            toggleRealTimesPaneVisibility();
        }
    }

    private FXCodedPosologyData getModel() {
        return model;
    }

    /**
     * Replaces the edited posology. Old listeners are released before the rows are cleared, both
     * rows and the time grid are reset, and the views are built again for a non-null model.
     * Passing null leaves an empty control. An intake count that is null is set from the number of
     * moments, e.g. 3 for two selected meals and one real time.
     */
    public void setModel(final FXCodedPosologyData model) {
        if (this.model != null) {
            unbindProperties();
        }

        getMomentsRow().getChildren().clear();
        getRealTimesPane().getChildren().clear();
        getRealTimesGrid().setVisible(false);

        this.model = model;

        if (model != null) {
            buildMomentsRow(model);
            buildRealTimesLines(model);
            bindProperties();

            if (model.nbOfIntakesProperty().getValue() == null) {
                updateNbsOfIntake(model);
            }
        }

    }


    /**
     * Central update path for cells and time lines. With add set, the moment is appended unless
     * the list already holds an equal one; otherwise it is removed. The count is then recomputed
     * and the consumer is notified.
     */
    private void updateMomentOfIntakes(final FXMomentOfIntakeData moment, final boolean add) {
        FXCodedPosologyData model = getModel();

        if (add) {
            if (!model.getMomentsOfIntake().contains(moment)) {
                model.getMomentsOfIntake().add(moment);
            }
        } else {
            model.getMomentsOfIntake().remove(moment);
        }

        updateNbsOfIntake(model);

        Consumer<FXCodedPosologyData> onMomentOfIntakesChanged = getOnMomentOfIntakesChanged();
        if (onMomentOfIntakesChanged != null) {
            onMomentOfIntakesChanged.accept(model);
        }
    }

    /**
     * The count is always the list size and is never kept on its own, e.g. breakfast and dinner
     * selected give 2.
     */
    private void updateNbsOfIntake(final FXCodedPosologyData model) {
        model.setNbOfIntakes(model.getMomentsOfIntake().size());
    }

    /**
     * New line with a dosage of 1 and no time; it is added to the pane only, and reaches the model
     * when an hour or minute is entered.
     */
    private void addNewRealTimeMoment() {
        FXMomentOfIntakeData moment = new FXMomentOfIntakeData();
        moment.setDosage(BigDecimal.valueOf(1.0));
        RealTimesLine realTimesLine = new RealTimesLine();
        realTimesLine.setModel(moment);

        this.getRealTimesPane().getChildren().add(realTimesLine);
        showRealTimeAddButton();
    }

    /**
     * Order matters: the moment leaves the model first, then setModel(null) detaches the line's
     * listeners before the node is dropped, and the add button moves to the new last line.
     */
    private void removeRealtimeLine(final RealTimesLine realTimesLine) {
        updateMomentOfIntakes(realTimesLine.getModel(), false);
        realTimesLine.setModel(null);
        this.getRealTimesPane().getChildren().remove(realTimesLine);
        showRealTimeAddButton();
    }

    /**
     * Hides the add button on every line and then shows it on the last one, so exactly one line
     * shows it.
     */
    private void showRealTimeAddButton() {
        ObservableList<Node> children = getRealTimesPane().getChildren();
        children.forEach(node -> ((RealTimesLine) node).showAddButton(false));
        ((RealTimesLine) children.get(children.size() - 1)).showAddButton(true);
    }

    /**
     * Cell for one day period. A dosage input lies under a clickable label box in a stack. When
     * the cell is not selected, the label shows the localized period name. When selected, it shows
     * the dosage and an edit button that brings the input forward.
     */
    class MomentOfIntakeCell extends StackPane {

        private static final String MOMENT_OF_INTAKE_CELL_SELECTED_STYLE = "moment-of-intake-cell-selected";
        private static final String MOMENT_OF_INTAKE_CELL_STYLE = "moment-of-intake-cell";

        /**
         * Fixed at construction, so the cell can always go back to the localized period name.
         */
        private final DayPeriodEnum dayPeriod;
        private CustomTextField dosageInput;
        private Label dayPeriodLabel;
        private TransparentButton editButton;
        private HBox labelBox;
        /**
         * Whether this cell's moment counts as an intake; changed only through setSelected.
         */
        private boolean selected;
        private FXMomentOfIntakeData model;

        /**
         * Listener for changing the current dosage value.
         */
        private final ChangeListener<BigDecimal> dosageListener = (obs, oldVal, newVal) -> {
            // A null dosage clears the input. The label shows the value only for a selected cell,
            // since an unselected cell shows the period name.
            String formattedValue = newVal != null ? formatter.format(newVal) : "";
            getDosageInput().setText(formattedValue);
            if (isSelected()) {
                // A bound text property cannot be set, so the localized binding is released first.
                getDayPeriodLabel().textProperty().unbind();
                getDayPeriodLabel().setText(formattedValue);
            }
        };

        public MomentOfIntakeCell(final DayPeriodEnum dayPeriod) {
            super();
            this.dayPeriod = dayPeriod;
            // Height is in em units scaled to the screen, so the cell grows with the font.
            this.setMaxHeight(FXTools.scaleEmsToScreen(1.583));
            this.setPrefHeight(FXTools.scaleEmsToScreen(1.583));
            I18NControlDecorator.I18N(getDayPeriodLabel(), dayPeriod.getDisplayKey(), languageProperty());
            TooltipHelper.install(this, I18NControlDecorator.I18N(new Tooltip(), dayPeriod.getMsgKey(), languageProperty()));
            this.getChildren().addAll(getDosageInput(), getLabelBox());
        }

        public void bindProperties() {
            getModel().dosageProperty().addListener(dosageListener);
        }

        public void unbindProperties() {
            getModel().dosageProperty().removeListener(dosageListener);
        }

        public FXMomentOfIntakeData getModel() {
            return model;
        }

        /**
         * Detaches from the previous moment, shows the new moment's dosage (in the label only if
         * the cell is selected) and listens for later dosage changes. A null model leaves the cell
         * detached.
         */
        public void setModel(final FXMomentOfIntakeData model) {
            if (this.model != null) {
                unbindProperties();
            }

            this.model = model;

            if (model != null) {
                BigDecimal dosage = model.getDosage();
                if (dosage != null) {
                    if (isSelected()) {
                        getDayPeriodLabel().setText(formatter.format(dosage));
                    }
                    getDosageInput().setText(formatter.format(dosage));
                }
                bindProperties();
            }

        }

        private DayPeriodEnum getDayPeriod() {
            return dayPeriod;
        }

        private CustomTextField getDosageInput() {
            if (this.dosageInput == null) {
                CustomTextField dosageInput = new CustomTextField(CustomTextFieldType.MAX_5_DIGIT_FORMAT_WITH_FLOATING_POINT_NUMBERS);
                // Enter and loss of focus both commit the typed text through hideInputField.
                dosageInput.setOnKeyReleased(keyEvent -> {
                    if (keyEvent.getCode() == KeyCode.ENTER) {
                        hideInputField(dosageInput.getText());
                    }
                });
                dosageInput.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                    if (!newValue) {
                        hideInputField(dosageInput.getText());
                    }
                });
                dosageInput.getStyleClass().add("moment-text-field");
                dosageInput.setFocusTraversable(false);
                this.dosageInput = dosageInput;
            }
            return this.dosageInput;
        }

        /**
         * Commits the typed dosage: the input is hidden and the label shows the raw text. The text
         * is parsed with the comma turned into a dot, e.g. "1,5" gives 1.5, and blank text gives
         * zero. A dosage above zero keeps the cell selected; zero clears the selection and takes
         * the moment out of the model's list, as a click on the cell does. The intake count is
         * recomputed from that list.
         */
        private void hideInputField(final String text) {
            getDosageInput().setVisible(false);
            getLabelBox().setVisible(true);
            getDayPeriodLabel().textProperty().unbind();
            getDayPeriodLabel().setText(text);

            BigDecimal dosage = StringUtils.isNotBlank(text) ? BigDecimal.valueOf(Double.parseDouble(text.replaceAll(",", "."))) : BigDecimal.ZERO;
            getModel().setDosage(dosage);
            setSelected(dosage.doubleValue() > 0);
            updateMomentOfIntakes(getModel(), isSelected());

            FXCodedPosologyData model = MomentsOfIntakeControl.this.getModel();
            if (model != null) {
                MomentsOfIntakeControl.this.updateNbsOfIntake(model);
            }
        }

        private Label getDayPeriodLabel() {
            if (this.dayPeriodLabel == null) {
                Label dayPeriodLabel = new Label();
                dayPeriodLabel.setTextAlignment(TextAlignment.CENTER);
                this.dayPeriodLabel = dayPeriodLabel;
            }
            return this.dayPeriodLabel;
        }

        private HBox getLabelBox() {
            if (this.labelBox == null) {
                HBox labelBox = new HBox(FXConstants.PIXELS_5, getDayPeriodLabel());
                labelBox.setAlignment(Pos.CENTER);
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_STYLE);
                // Clicking anywhere on the label box flips the selection.
                labelBox.setOnMouseClicked(action -> toggleSelectedState());
                this.labelBox = labelBox;
            }

            return this.labelBox;
        }

        private TransparentButton getEditButton() {
            if (editButton == null) {
                TransparentButton button = new TransparentButton();
                button.getStyleClass().add("white-edit-button");
                button.setFocusTraversable(false);
                // Brings the input to the front and focuses it, so Enter or clicking away commits
                // the edit, and consumes the action event.
                button.setOnAction(action -> {
                    getDosageInput().setVisible(true);
                    getDosageInput().requestFocus();
                    getLabelBox().setVisible(false);
                    action.consume();
                });
                this.editButton = button;
            }
            return this.editButton;
        }

        /**
         * The flag is flipped first, so the moment is added to the model when the cell becomes
         * selected and removed when it is cleared.
         */
        private void toggleSelectedState() {
            setSelected(!selected);
            updateMomentOfIntakes(this.getModel(), isSelected());
        }

        /**
         * Removes the edit button and both style classes first, so repeated calls never add
         * duplicates. Then it applies either the selected look (the dosage text, an edit button
         * and the selected style) or the plain look (the label bound again to the localized period
         * name).
         */
        private void updateSelectedLayout(final boolean selected) {
            HBox labelBox = getLabelBox();
            labelBox.getChildren().remove(getEditButton());
            labelBox.getStyleClass().removeAll(MOMENT_OF_INTAKE_CELL_STYLE, MOMENT_OF_INTAKE_CELL_SELECTED_STYLE);

            if (selected) {
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_SELECTED_STYLE);
                getDayPeriodLabel().textProperty().unbind();
                getDayPeriodLabel().setText(getDosageInput().getText());
                labelBox.getChildren().add(getEditButton());
                labelBox.setAlignment(Pos.CENTER);
            } else {
                labelBox.getStyleClass().add(MOMENT_OF_INTAKE_CELL_STYLE);
                I18NControlDecorator.I18N(getDayPeriodLabel(), getDayPeriod().getDisplayKey(), languageProperty());
                labelBox.setAlignment(Pos.CENTER);
            }
        }

        private boolean isSelected() {
            return selected;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
            updateSelectedLayout(selected);
        }

    }

    /**
     * One row of the real time list: hour and minute fields, a dosage spinner, and delete and add
     * buttons. The row edits the moment it was given, and changes to the time move that moment
     * into or out of the posology.
     */
    class RealTimesLine extends HBox {
        /**
         * True while the pane holds more than one line, so the only remaining line can never be
         * deleted. It recomputes whenever the pane's children change.
         */
        private final BooleanBinding deleteButtonVisibilityBinding = new BooleanBinding() {
            {
                bind(getRealTimesPane().getChildrenUnmodifiable());
            }

            @Override
            protected boolean computeValue() {
                return getRealTimesPane().getChildrenUnmodifiable().size() > 1;
            }
        };
        private CustomTextField hourField;
        private CustomTextField minuteField;
        private NumberSpinner<BigDecimal> dosageSpinner;
        private TransparentButton addButton;
        private TransparentButton deleteButton;
        private FXMomentOfIntakeData model;

        /**
         * Typing an hour with no minutes fills the minutes with "00", e.g. "8" gives the time
         * "8:00"; the combined time is then written to the moment.
         */
        private final ChangeListener<String> hourTextChangeListener = (obs, oldVal, newVal) -> {
            String minutes = getMinuteField().getText();

            if (StringUtils.isNotBlank(newVal) && StringUtils.isBlank(minutes)) {
                getMinuteField().setText("00");
            }
            updateRealTime(newVal, getMinuteField().getText());
        };

        /**
         * Same as the hour listener with the roles swapped: a minute with no hour gets the hour
         * "00".
         */
        private final ChangeListener<String> minuteTextChangeListener = (obs, oldVal, newVal) -> {
            String houres = getHourField().getText();

            if (StringUtils.isNotBlank(newVal) && StringUtils.isBlank(houres)) {
                getHourField().setText("00");
            }

            updateRealTime(getHourField().getText(), newVal);
        };

        public RealTimesLine() {
            super();
            this.setSpacing(FXConstants.PIXELS_20);

            Label label = new Label();
            label.setText(":");
            HBox box = new HBox(label);
            box.setAlignment(Pos.CENTER);
            HBox fieldBox = new HBox(FXConstants.PIXELS_5, getHourField(), box, getMinuteField(), getDosageSpinner());
            HBox buttonsBox = new HBox(FXConstants.PIXELS_5, getDeleteButton(), getAddButton());

            this.getChildren().addAll(fieldBox, buttonsBox);
        }

        /**
         * Fills the fields from a stored "hh:mm" time before adding the text listeners, so filling
         * them does not write back to the model. A stored time needs a colon with text on both
         * sides. The spinner stays in sync with the moment's dosage in both directions.
         */
        public void bindProperties() {
            FXMomentOfIntakeData model = getModel();
            if (StringUtils.isNotBlank(model.getRealtime())) {
                String[] splittedTime = StringUtils.split(model.getRealtime(), ":");
                getHourField().setText(splittedTime[0]);
                getMinuteField().setText(splittedTime[1]);
            }

            getDosageSpinner().valueProperty().bindBidirectional(SyncProperties.sync(model.dosageProperty()));
            getHourField().textProperty().addListener(hourTextChangeListener);
            getMinuteField().textProperty().addListener(minuteTextChangeListener);
            getDeleteButton().visibleProperty().bind(deleteButtonVisibilityBinding);
        }

        public void unbindProperties() {
            FXMomentOfIntakeData model = getModel();
            getDosageSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(model.dosageProperty()));
            getHourField().textProperty().removeListener(hourTextChangeListener);
            getMinuteField().textProperty().removeListener(minuteTextChangeListener);
            getDeleteButton().visibleProperty().unbind();
        }

        public void showAddButton(final boolean showButton) {
            getAddButton().setVisible(showButton);
        }

        private FXMomentOfIntakeData getModel() {
            return model;
        }

        /**
         * Detaches from any previous moment before attaching to the new one; null leaves the line
         * detached, as removeRealtimeLine uses it.
         */
        public void setModel(final FXMomentOfIntakeData model) {
            if (this.model != null) {
                unbindProperties();
            }

            this.model = model;

            if (model != null) {
                bindProperties();
            }
        }

        private CustomTextField getHourField() {
            if (this.hourField == null) {
                CustomTextField hourField = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
                hourField.setPromptText("hh");
                // At most two characters, further limited by the hour pattern.
                hourField.setRestrictSize(2);
                hourField.setRegex(HOUR_PATTERN);
                hourField.setMaxWidth(FXConstants.PIXELS_40);
                this.hourField = hourField;
            }

            return this.hourField;
        }

        private CustomTextField getMinuteField() {
            if (this.minuteField == null) {
                CustomTextField minuteField = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
                minuteField.setPromptText("mm");
                minuteField.setRestrictSize(2);
                minuteField.setRegex(MINUTE_PATTERN);
                minuteField.setMaxWidth(FXConstants.PIXELS_40);
                this.minuteField = minuteField;
            }

            return this.minuteField;
        }

        private NumberSpinner<BigDecimal> getDosageSpinner() {
            if (this.dosageSpinner == null) {
                // The spinner steps through the fixed dosage list that MedicationUtils supplies.
                List<BigDecimal> bigDecimals = MedicationUtils.getDosages();
                NumberSpinner<BigDecimal> dosageSpinner = new BigDecimalNumberSpinner(bigDecimals);
                this.dosageSpinner = dosageSpinner;
            }

            return this.dosageSpinner;
        }

        private TransparentButton getAddButton() {
            if (this.addButton == null) {
                TransparentButton addButton = new TransparentButton();
                addButton.getStyleClass().add("add-button");
                // Starts hidden; showRealTimeAddButton shows it only on the last line.
                addButton.setVisible(false);
                addButton.setOnAction(action -> addNewRealTimeMoment());
                this.addButton = addButton;
            }

            return this.addButton;
        }

        private TransparentButton getDeleteButton() {
            if (this.deleteButton == null) {
                TransparentButton deleteButton = new TransparentButton();
                deleteButton.getStyleClass().add("delete-button");
                // A hidden delete button takes no room in the row.
                deleteButton.managedProperty().bind(deleteButton.visibleProperty());
                deleteButton.setOnAction(action -> removeRealtimeLine(this));
                this.deleteButton = deleteButton;
            }

            return this.deleteButton;
        }

        /**
         * When both fields are blank, the moment is removed from the model and keeps its last
         * time. Otherwise each blank part becomes "00", the time is stored as hour, colon and
         * minute (e.g. "7" and "" give "7:00"), and the moment is added if it is not already in
         * the list.
         */
        private void updateRealTime(final String houres, final String minutes) {
            FXMomentOfIntakeData model = getModel();
            if (!StringUtils.isNotBlank(houres) && !StringUtils.isNotBlank(minutes)) {
                updateMomentOfIntakes(model, false);
            } else {
                String hour = StringUtils.isBlank(houres) ? "00" : houres;
                String min = StringUtils.isBlank(minutes) ? "00" : minutes;
                model.setRealtime(hour + ":" + min);
                updateMomentOfIntakes(model, true);
            }
        }

    }

}
