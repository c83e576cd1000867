package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.AddResultEntryPlaceholderPopupView;
import be.seldetor.emr.client.view.AddResultEntryPlaceholderPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateParameterSet;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXAddResultEntryPlaceholderPopupView extends FXPopupView implements AddResultEntryPlaceholderPopupView {

    /**
     * Used as the padding of each set grid, and doubled for the vertical gap between grids.
     */
    private static final double SPACING = FXConstants.PIXELS_2;

    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final BooleanProperty loadingProperty = new SimpleBooleanProperty();
    private final Collection<AddResultEntryPlaceholderPopupViewListener> listeners = new LinkedHashSet<>();
    private final Label emptyLabel = new Label();

    /**
     * Rows currently shown; when this is null or empty, buildContent shows emptyLabel instead of
     * the grid.
     */
    private List<BuiltInParameterSet> resultSets;
    /**
     * Element types for the current mode, giving one checkbox column per entry in every row.
     */
    private List<LetterTemplateChapterElementType> buttonRow;
    private ResultEntryType resultEntryType;
    private ScrollPane scrollPane;
    /**
     * Selections collected by the checkbox and label handlers; buildContent clears it on every
     * rebuild.
     */
    private List<LetterTemplateParameterSet> selectedList;

    @Inject
    public FXAddResultEntryPlaceholderPopupView(@Root final Stage root) {
        super(root, 90d, 50d, LengthUnit.EM);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(AddResultEntryPlaceholderPopupViewListener::onCancel);
        });
        // Creates the list during construction, because the click handlers use the field directly
        // rather than the lazy getter.
        getSelectedList().clear();
    }

    @Override
    public void addListener(final AddResultEntryPlaceholderPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AddResultEntryPlaceholderPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(
        final List<BuiltInParameterSet> parameterSets,
        final List<ResultCode> allParameters,
        final ResultEntryType resultEntryType) {
        // The body height is sized from the number of rows the chosen mode will show, and a null
        // list counts as zero. A type matching none of the three branches leaves the view
        // unchanged.
        if (resultEntryType == ResultEntryType.ALL_LAB_RESULTS) {
            setBodyHeight(parameterSets != null ? parameterSets.size() : 0);
            setForLabResults(parameterSets);
        } else if (resultEntryType == ResultEntryType.ALL_PARAMETERS_RESULTS) {
            setBodyHeight(parameterSets != null ? parameterSets.size() : 0);
            setForParameterSets(parameterSets);
        } else if (resultEntryType == ResultEntryType.INDIVIDUAL_PARAMETERS_RESULTS) {
            setBodyHeight(allParameters != null ? allParameters.size() : 0);
            setForIndividualParameters(allParameters);
        }
    }

    public void setForLabResults(final List<BuiltInParameterSet> labResultSets) {
        I18NControlDecorator
            .I18N(titleLabel, "lettertemplates.labresultsets.popup.title", recordLanguageProperty());
        emptyLabel.textProperty().unbind();
        // The text is recomputed whenever loadingProperty changes: it shows the loading message
        // while loading, otherwise this mode's empty message, in the language current at that
        // moment. Unbinding first drops the binding left by an earlier mode.
        emptyLabel.textProperty().bind(new StringBinding() {
            {
                bind(loadingProperty);
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(
                    loadingProperty.get()
                        ? "general.loading.data"
                        : "lettertemplates.labresultsets.popup.empty",
                    recordLanguageProperty().get());
            }
        });
        // setResultSets already rebuilds the content, but buttonRow changes after that, so the
        // final buildContent is the one that lays out this mode's columns.
        setResultEntryType(ResultEntryType.ALL_LAB_RESULTS);
        setResultSets(labResultSets);
        getButtonRow().clear();
        getButtonRow().add(LetterTemplateChapterElementType.LAB_SETS_LAST_3);
        getButtonRow().add(LetterTemplateChapterElementType.LAB_SETS_LAST_5);
        getButtonRow().add(LetterTemplateChapterElementType.LAB_SETS_LAST_12_MONTHS);
        buildContent();
    }

    public void setForParameterSets(final List<BuiltInParameterSet> parameterSets) {
        I18NControlDecorator
            .I18N(titleLabel, "lettertemplates.parametersets.popup.title", recordLanguageProperty());
        emptyLabel.textProperty().unbind();
        emptyLabel.textProperty().bind(new StringBinding() {
            {
                bind(loadingProperty);
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(
                    loadingProperty.get()
                        ? "general.loading.data"
                        : "lettertemplates.parametersets.popup.empty",
                    recordLanguageProperty().get());
            }
        });
        setResultSets(parameterSets);
        setResultEntryType(ResultEntryType.ALL_PARAMETERS_RESULTS);
        getButtonRow().clear();
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_LAST_3);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_LAST_5);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_LAST_12_MONTHS);
        buildContent();
    }

    public void setForIndividualParameters(final List<ResultCode> allParameters) {
        I18NControlDecorator
            .I18N(
                titleLabel,
                "lettertemplates.individualparametersets.popup.title",
                recordLanguageProperty());
        emptyLabel.textProperty().unbind();
        emptyLabel.textProperty().bind(new StringBinding() {
            {
                bind(loadingProperty);
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(
                    loadingProperty.get()
                        ? "general.loading.data"
                        : "lettertemplates.individualparametersets.popup.empty",
                    recordLanguageProperty().get());
            }
        });
        // Each result code becomes a row whose title is its description in the current language
        // and whose id is the code's id. A null list becomes an empty list, which shows
        // emptyLabel.
        List<BuiltInParameterSet> builtInParameterSets = allParameters != null
            ? allParameters.stream()
            .map(it -> {
                BuiltInParameterSet builtInParameterSet = new BuiltInParameterSet();
                builtInParameterSet.setTitle(it.getDescription(getLanguage()));
                builtInParameterSet.setId(it.getId());
                return builtInParameterSet;
            })
            .collect(Collectors.toList()) : Collections.emptyList();
        setResultSets(builtInParameterSets);
        setResultEntryType(ResultEntryType.INDIVIDUAL_PARAMETERS_RESULTS);
        getButtonRow().clear();
        // This mode has five columns, so with the title column each column takes 100 / 6, about
        // 16.7% of the width.
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_IND_LAST);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_IND_LAST_NO_DATE);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_IND_LAST_3);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_IND_LAST_5);
        getButtonRow().add(LetterTemplateChapterElementType.PARAMETER_IND_LAST_12_MONTHS);
        buildContent();
    }

    @Override
    public void setLoading(final boolean loading) {
        loadingProperty.set(loading);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language recordLanguage) {
        languageProperty.set(recordLanguage);
    }

    public List<LetterTemplateChapterElementType> getButtonRow() {
        if (buttonRow == null) {
            buttonRow = new ArrayList<>();
        }
        return buttonRow;
    }

    public ScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new ScrollPane();
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        }
        return scrollPane;
    }

    public ResultEntryType getResultEntryType() {
        return resultEntryType;
    }

    public void setResultEntryType(final ResultEntryType resultEntryType) {
        this.resultEntryType = resultEntryType;
    }

    public List<LetterTemplateParameterSet> getSelectedList() {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }

    public void setSelectedList(final List<LetterTemplateParameterSet> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    protected void init() {
        // create body layout
        if (getContents() == null) {
            buildContent();
        }
        // Focus goes to whatever buildContent last installed, either the empty-state pane or the
        // grid.
        getContents().requestFocus();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return languageProperty;
    }

    private void setResultSets(final List<BuiltInParameterSet> resultSets) {
        this.resultSets = resultSets;
        buildContent();
    }

    private void setBodyHeight(final int size) {
        // The height is 125 plus 28 per row, capped at 500, then divided by 12 to give em. For 5
        // rows: 125 + 140 = 265, which is about 22.1 em. For 20 rows: 685 is capped to 500, which
        // is about 41.7 em.
        int maxHeight = Math.min((125 + (size * 28)), 500);
        this.setBodyPrefHeight(maxHeight / FXTools.STANDARD_DISPLAY_EM, LengthUnit.EM);
    }

    private void buildContent() {
        // The old checkboxes are replaced, so earlier ticks are discarded to keep selectedList in
        // step with the visible boxes.
        getSelectedList().clear();
        if (CollectionUtils.isEmpty(resultSets)) {
            BorderPane borderPane = new BorderPane();
            BorderPane.setAlignment(borderPane, Pos.CENTER);
            borderPane.setCenter(emptyLabel);
            setContents(borderPane);
        } else {
            VBox content = new VBox();
            content.setSpacing(2 * SPACING);
            content.setPadding(new Insets(FXConstants.PIXELS_5));

            VBox scrollPaneVbox = new VBox();
            scrollPaneVbox.setSpacing(SPACING * 2);
            // One grid per row, stacked inside the scroll pane above the action button.
            resultSets.forEach(set -> scrollPaneVbox.getChildren().add(buildSetGridPane(set)));
            getScrollPane().setContent(scrollPaneVbox);

            content.getChildren().add(getScrollPane());
            content.getChildren().add(buildButtonRow());

            setContents(content);
        }
    }

    private GridPane buildSetGridPane(final BuiltInParameterSet set) {
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(SPACING));
        gridPane.setHgap(12d);
        ColumnConstraints columnConstraints = new ColumnConstraints();
        // Every column gets an equal share, counting the title column plus one per element type.
        // With three types that is 100 / 4 = 25% each. The same constraints object is added once
        // per column.
        columnConstraints.setPercentWidth(100d / (getButtonRow().size() + 1));
        gridPane.getColumnConstraints().add(columnConstraints);

        Label titleLabel = FXTools.getLabel("");
        titleLabel.setText(StringUtils.capitalize(set.getTitle()));
        Tooltip titleTooltip = new Tooltip(StringUtils.capitalize(set.getTitle()));
        titleLabel.setTooltip(titleTooltip);
        // The title sits in column 0 of row 0; each later addRow call on row 0 appends its node to
        // the next free column.
        gridPane.addRow(0, titleLabel);

        getButtonRow().forEach(
            it -> {
                gridPane.addRow(0, buildSetCheckboxAndLabel(it, set));
                gridPane.getColumnConstraints().add(columnConstraints);
            });
        return gridPane;
    }

    private HBox buildSetCheckboxAndLabel(
        final LetterTemplateChapterElementType type,
        final BuiltInParameterSet set) {
        HBox hBox = new HBox();
        String text = StringUtils.capitalize(I18NUtility.getMessageForLanguage(type.getDisplayCode(), getLanguage()));
        // One item is built per checkbox and used for both adding and removing, so un-ticking
        // removes that same entry.
        LetterTemplateParameterSet letterTemplateParameterSet = new LetterTemplateParameterSet(
            type,
            set.getId(),
            set.getTitle());
        CheckBox checkBox = new CheckBox();
        // By the time the action handler runs, the checkbox has already toggled, so isSelected
        // gives the new state.
        checkBox.setOnAction(event -> {
            if (checkBox.isSelected()) {
                selectedList.add(letterTemplateParameterSet);
            } else {
                selectedList.remove(letterTemplateParameterSet);
            }
        });
        Label label = new Label();
        label.setText(text);
        label.setOnMouseClicked(event -> {
            // Clicking the label toggles the checkbox in code, because a label click does not
            // change it, and then applies the same add or remove.
            checkBox.setSelected(!checkBox.isSelected());
            if (checkBox.isSelected()) {
                selectedList.add(letterTemplateParameterSet);
            } else {
                selectedList.remove(letterTemplateParameterSet);
            }
        });
        // -1 means use the computed size, so the label takes the width of its text.
        label.setPrefWidth(-1);
        hBox.getChildren().addAll(checkBox, label);
        return hBox;
    }

    private Node buildButtonRow() {
        Button button = new Button();
        // The button text and tooltip reuse the popup title returned by getTitle().
        button.setText(getTitle());
        button.setTooltip(new Tooltip(getTitle()));
        button.getStyleClass().add("emr-button");
        button.setGraphic(FXTools.buildAddDarkGraphic());
        button.setOnMouseClicked(
            event -> listeners.forEach(
                l -> l.onSetSelected(new ArrayList<>(getSelectedList()))));
        HBox hBox = new HBox();
        hBox.setAlignment(Pos.BOTTOM_RIGHT);
        hBox.getChildren().add(button);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        return hBox;
    }

}
