/*
 * Builds a scrollable column of parameter rows from a parameter-set definition, filtered by
 * gender, under a header that holds a title slot, a date label and previous/next arrows.
 * initParameterSet must run before setModel: it creates the rows and indexes them by result-code
 * id, and setModel then hands each FXResultValue of the group to the row with the matching code.
 * Edits come back from the rows through onResultValueModified, which notifies the pane's listeners
 * and shows or hides the dependent child row. Arrow clicks are only forwarded to listeners, so
 * loading the next group is left to them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.FXParameterRowListener;
import be.seldetor.emr.client.view.FXParameterSetPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterTitle;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

/**
 * This pane shows a parameter set for one given point in time.
 */
public class FXParameterSetPane extends BorderPane implements HasListeners<FXParameterSetPaneListener>, FXParameterRowListener {

    /**
     * The record language, passed on to the parameter rows
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * A map containing all known parameters for this parameterSet. This is to make it easier to find the correct parameterRow for a specific parameter.
     */
    private final Map<Long, FXParameterRow> parameterRowsByResultCode = new HashMap<>();

    /**
     * Notified in registration order; an ArrayList keeps duplicates, so a listener added twice is
     * called twice.
     */
    private final List<FXParameterSetPaneListener> listeners = new ArrayList<>();

    /**
     * Passed to every row this pane creates.
     */
    private final Context context;
    private Label parameterGroupDate;
    private Node navigationNextButton;
    private Node navigationPreviousButton;
    private ClipContainer titleContainer;

    /**
     * Null until setModel is called, and set back to null by clearPane before the rows are
     * rebuilt.
     */
    private NavigableParameterGroup model;

    /**
     * The header is built at once, so the lazy getters below create the title container, date
     * label and arrows here.
     */
    public FXParameterSetPane(final Context context) {
        this.context = context;
        buildLayout();
    }

    /**
     * Clearing first keeps at most one title node in the container.
     */
    public void setTitleNode(final Node titleNode) {
        getTitleContainer().getChildren().clear();
        getTitleContainer().getChildren().add(titleNode);
    }

    /**
     * A display gender of UNKNOWN shows every parameter. A title is added only when a visible
     * parameter follows it: for links [title A, male-only code, title B, ungendered code] shown
     * for FEMALE, the male code is skipped, so only title B and the ungendered row appear.
     */
    public void initParameterSet(final List<BuiltInParameterCodeSetLink> parameterSetData, final Gender displayGender) {
        if (displayGender == null) {
            throw new IllegalArgumentException("display gender must be specified");
        }
        // Unbinds any previous model and empties the row map, so rows from an earlier call are no
        // longer reached by validate, setModel or setRecordLanguage.
        clearPane();
        VBox parameterLayout = new VBox();
        BuiltInParameterTitle currentTitle = null;
        boolean currentTitleDisplayed = false;
        // A null or empty definition still installs a scroll pane, just with an empty column.
        if (CollectionUtils.isNotEmpty(parameterSetData)) {
            for (BuiltInParameterCodeSetLink link : parameterSetData) {
                if (link.getParameterTitle() != null) {
                    currentTitle = link.getParameterTitle();
                    currentTitleDisplayed = false;
                }
                if (link.getParameterCode() != null) {
                    Gender parameterGender = link.getParameterCode().getGender();
                    // if the parameter was defined without a gender, always display it.
                    if (Gender.UNKNOWN.equals(displayGender) || (parameterGender == null) || (parameterGender != null) && parameterGender
                            .equals(displayGender)) {
                        // The title is added lazily here so that a title with no visible parameter
                        // never appears.
                        if (!currentTitleDisplayed && currentTitle != null) {
                            parameterLayout.getChildren().add(buildParameterTitleNode(currentTitle));
                            currentTitleDisplayed = true;
                        }

                        // parameter (still) has to be displayed
                        ResultCode resultCode = link.getParameterCode();
                        FXParameterRow parameterRow = FXParameterRow.createNewParameterRow(context, resultCode);
                        // Later language changes reach this row through setRecordLanguage, which
                        // walks the map.
                        parameterRow.setRecordLanguage(getRecordLanguage());
                        // Registering the pane is what routes this row's edits to
                        // onResultValueModified.
                        parameterRow.addListener(this);
                        parameterLayout.getChildren().add(new ClipContainer(parameterRow));
                        // Keyed by result-code id; if a code appears twice, both rows stay in the
                        // layout but only the later one is kept in the map.
                        parameterRowsByResultCode.put(resultCode.getId(), parameterRow);
                    }
                }
            }
        }
        // With no horizontal bar and fit-to-width, rows stretch to the viewport width and only
        // scroll vertically.
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("parameterset-details-pane");
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToWidth(true);
        scrollPane.setContent(parameterLayout);
        setCenter(scrollPane);
    }

    /**
     * Listeners learn of the change before the child row's visibility is recomputed from the new
     * value.
     */
    @Override
    public void onResultValueModified(final FXResultValue newValue) {
        // tell the listeners that the instance has been modified
        listeners.forEach(FXParameterSetPaneListener::onParameterModified);
        updateChildRowVisibility(newValue);
    }

    @Override
    public void addListener(final FXParameterSetPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final FXParameterSetPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only date rows take part, and the loop does not stop at the first failure, so every date
     * row's validate is called; the result is false if any one fails.
     */
    public boolean validate() {
        boolean validate = true;
        for (FXParameterRow row : parameterRowsByResultCode.values()) {
            if (row instanceof FXDateParameterRow) {
                FXDateParameterRow parameterRow = (FXDateParameterRow) row;
                if (!parameterRow.validate()) {
                    validate = false;
                }
            }
        }
        return validate;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Stored for rows built later and pushed at once to the rows that already exist.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        parameterRowsByResultCode.values().forEach(row -> row.setRecordLanguage(recordLanguage));
    }

    protected NavigableParameterGroup getModel() {
        return model;
    }

    /**
     * Passing null detaches the pane from the current group without attaching a new one; clearPane
     * relies on this.
     */
    public void setModel(final NavigableParameterGroup parameterGroup) {
        if (model != null) {
            // prepare for discarding:
            // unbind the date, remove the bindings from the parameter rows so they get garbage collected
            getParameterGroupDateField().textProperty().unbind();
            // Each row drops its bindings to the old result values before the new group is
            // attached.
            for (FXParameterRow row : parameterRowsByResultCode.values()) {
                row.setModel(null);
            }
        }
        this.model = parameterGroup;
        if (model != null) {
            // disable the next/previous buttons when there is no group to navigate to
            getNavigationNextButton().setDisable(!parameterGroup.isHasNext());
            getNavigationPreviousButton().setDisable(!parameterGroup.isHasPrevious());
            // The binding replaces the previous one, which was unbound above when a model was
            // present.
            getParameterGroupDateField().textProperty().bind(new StringBinding() {
                {
                    // The model date can change externally, we have to monitor that change as well.
                    bind(SyncProperties.sync(parameterGroup.getParameterGroup().actionDateProperty()));
                }

                @Override
                protected String computeValue() {
                    Date date = parameterGroup.getParameterGroup().getActionDate();
                    // A missing date shows as empty text; otherwise it is formatted with the full
                    // DDMMYYYY mask, using a new formatter on each recomputation.
                    return date == null ? "" : new SimpleDateFormat(DateMaskEnum.DDMMYYYY.getFullMask()).format(date);
                }
            });
            // Entries that are not result values are ignored, as are values whose code has no row,
            // for example parameters left out by the gender filter.
            for (FXParameterGroupEntry entry : parameterGroup.getParameterGroup().getParameterGroupEntries()) {
                if (entry.getEntry() instanceof FXResultValue) {
                    FXResultValue resultValue = (FXResultValue) entry.getEntry();
                    FXParameterRow row = parameterRowsByResultCode.get(resultValue.getCode());
                    if (row != null) {
                        row.setModel(resultValue);
                        // Applies the parent-child rule to the loaded values, so a child row
                        // starts hidden when its parent's stored value does not call for it.
                        updateChildRowVisibility(resultValue);
                    }
                }
            }
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildLayout() {
        GridPane topGridPane = new GridPane();
        topGridPane
                .setPadding(new Insets(FXTools.scaleEmsToScreen(0.333), FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.333), FXConstants.PIXELS_10));
        topGridPane.setHgap(FXTools.scaleEmsToScreen(3));
        topGridPane.setVgap(FXTools.scaleEmsToScreen(0.417));
        ColumnConstraints column1 = new ColumnConstraints();
        // Splits the header 40/60: the title sits right-aligned in the left column, the date box
        // left-aligned in the right one.
        column1.setPercentWidth(40);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(60);
        column2.setHalignment(HPos.LEFT);
        topGridPane.getColumnConstraints().add(column1);
        topGridPane.getColumnConstraints().add(column2);
        HBox calendarBox = new HBox(FXConstants.PIXELS_10);
        // Previous arrow, date, next arrow, left to right.
        calendarBox.getChildren().addAll(getNavigationPreviousButton(), getParameterGroupDateField(), getNavigationNextButton());
        topGridPane.addRow(0, getTitleContainer(), calendarBox);
        setTop(topGridPane);
    }

    /**
     * Created on first use so buildLayout and setTitleNode share one container.
     */
    private ClipContainer getTitleContainer() {
        if (titleContainer == null) {
            titleContainer = new ClipContainer();
        }
        return titleContainer;
    }

    private Label getParameterGroupDateField() {
        if (parameterGroupDate == null) {
            Label dateLabel = new Label();
            this.parameterGroupDate = dateLabel;
        }
        return parameterGroupDate;
    }

    private Node getNavigationNextButton() {
        if (navigationNextButton == null) {
            Region region = new Region();
            region.getStyleClass().add("alert-arrow");
            region.setMaxHeight(FXConstants.PIXELS_12);
            region.setPrefHeight(FXConstants.PIXELS_12);
            region.setMaxWidth(FXConstants.PIXELS_12);
            region.setPrefWidth(FXConstants.PIXELS_12);
            // The pane does not change the model here; a listener must supply the next group
            // through setModel.
            region.setOnMouseClicked(event -> listeners.forEach(FXParameterSetPaneListener::onNavigateNext));
            this.navigationNextButton = region;
        }
        return navigationNextButton;
    }

    private Node getNavigationPreviousButton() {
        if (navigationPreviousButton == null) {
            Region region = new Region();
            region.getStyleClass().add("previous-arrow");
            region.setMaxHeight(FXConstants.PIXELS_12);
            region.setPrefHeight(FXConstants.PIXELS_12);
            region.setPrefWidth(FXConstants.PIXELS_12);
            region.setMaxWidth(FXConstants.PIXELS_12);
            // Same sizing as the next arrow; only the style class and the listener callback
            // differ.
            region.setOnMouseClicked(event -> listeners.forEach(FXParameterSetPaneListener::onNavigatePrevious));
            this.navigationPreviousButton = region;
        }
        return navigationPreviousButton;
    }

    /**
     * Wraps the title text in a styled box, left-aligned like the rows below it.
     */
    private Node buildParameterTitleNode(final BuiltInParameterTitle title) {
        Label label = new Label(title.getTitle());
        label.setAlignment(Pos.CENTER_LEFT);
        HBox titleBox = new HBox(label);
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.getStyleClass().add("parameter-group-title");
        return titleBox;
    }

    /**
     * Order matters: setModel(null) walks the map to detach rows, so the map is cleared only
     * afterwards.
     */
    private void clearPane() {
        setModel(null);
        parameterRowsByResultCode.clear();
    }

    /**
     * Handles one level of dependency: only the direct child of the given code is examined. With
     * parent values ["yes"], selecting "yes" shows the child row, and selecting "no" clears and
     * hides it. Nothing happens when the code has no child or the child has no row in this pane.
     */
    private void updateChildRowVisibility(final FXResultValue resultValue) {
        String selectedValue = resultValue.getValue();
        ResultCode resultCode = resultValue.getResultCode();
        if (resultCode.getChildResultCode() != null) {
            ResultCode childResultCode = resultCode.getChildResultCode();
            FXParameterRow childRow = parameterRowsByResultCode.get(childResultCode.getId());
            if (childRow != null) {
                if (childResultCode.getParentResultValues().contains(selectedValue)) {
                    childRow.setVisible(true);
                } else {
                    // the hidden child row does not keep its value: clear it before hiding
                    childRow.clearDisplayValue();
                    childRow.setVisible(false);
                }
            }
        }
    }
}
