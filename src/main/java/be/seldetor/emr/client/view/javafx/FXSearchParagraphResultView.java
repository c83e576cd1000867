/*
 * Shows paragraph search results in a two-column table with Cancel and Select buttons, and
 * forwards the user's choice to listeners. attach builds the layout once, covers the table with a
 * loading mask and places this view at SEARCH_PARAGRAPH_RESULT through the ViewManager.
 * setSearchResults then fills the table, and done removes the mask. The table, buttons and button
 * bar are built lazily and cached, so each getter always returns the same instance. The record
 * language picks the localized button texts when they are first built, drives the column headers
 * and placeholder through the shared property, and chooses between the French and Dutch
 * description in each row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SearchParagraphResultView;
import be.seldetor.emr.client.view.SearchParagraphResultViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXSearchParagraphResultView extends BorderPane implements SearchParagraphResultView {

    /**
     * LinkedHashSet notifies listeners in registration order and ignores duplicate registrations.
     */
    protected final Collection<SearchParagraphResultViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    private final ViewManager viewManager;
    /**
     * Sits above the table in a StackPane built by init; showMask and hideMask toggle it.
     */
    private final LoadingMask loadingMask = new LoadingMask();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private TableView<Paragraph> resultTable;
    private Button selectButton;
    private Button cancelButton;
    private HBox buttonHBox;

    @Inject
    public FXSearchParagraphResultView(ViewManager viewManager, Context context) {
        this.viewManager = viewManager;
        this.context = context;

        this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This is a leaf view: it hosts no sub-views, so both child operations throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init builds the layout only on the first call, because it checks for an empty center
        // first, so repeated attach calls reuse the same table and buttons.
        init();
        // The mask stays up until done is called, after the results have been delivered.
        loadingMask.showMask();

        viewManager.attach(this, ViewLocation.SEARCH_PARAGRAPH_RESULT);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.SEARCH_PARAGRAPH_RESULT);
    }

    @Override
    public void done() {
        loadingMask.hideMask();
    }

    @Override
    public void addListener(SearchParagraphResultViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SearchParagraphResultViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setSearchResults(List<Paragraph> searchResults) {
        // A null or empty list clears the table; otherwise setAll replaces every row. For example,
        // passing null after three results leaves zero rows and shows the placeholder.
        if (CollectionUtils.isEmpty(searchResults)) {
            getResultTable().getItems().clear();
        } else {
            getResultTable().getItems().setAll(searchResults);
        }
    }

    protected Button getSelectButton() {
        if (selectButton == null) {
            // The button text is resolved once, with the record language current on first build; a
            // later setRecordLanguage does not change it.
            var selectButton = new Button(I18NUtility.getMessageForLanguage("Medical.episode.newepisode.Select", getRecordLanguage()));
            selectButton.setPrefHeight(FXConstants.PIXELS_30);
            selectButton.setMaxHeight(FXConstants.PIXELS_30);
            // Passes the row selected at click time to every listener.
            selectButton.setOnAction(action -> listeners.forEach(l -> l.onSelectParagraph(getResultTable().getSelectionModel().getSelectedItem())));
            selectButton.getStyleClass().addAll("emr-button");
            selectButton.setGraphic(FXTools.getLabel("ui-icon-send"));

            // Select stays disabled while no row is selected, so a click always has a selection to
            // pass on.
            selectButton.disableProperty().bind(getResultTable().getSelectionModel().selectedItemProperty().isNull());
            this.selectButton = selectButton;
        }
        return selectButton;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            var cancelButton = new Button(I18NUtility.getMessageForLanguage("Medical.episode.newepisode.Cancel", getRecordLanguage()));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            // Cancel carries no data; each listener's onCancel is called in order.
            cancelButton.setOnAction(action -> listeners.forEach(SearchParagraphResultViewListener::onCancel));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected TableView<Paragraph> getResultTable() {
        if (resultTable == null) {
            var tableView = buildResultTable();
            // Every row gets a mouse handler bound to the paragraph it currently shows.
            // setOnMouseClicked replaces the previous handler, so a reused row never fires for an
            // old paragraph.
            tableView.setRowFactory(table -> {
                return new TableRowBase<>() {

                    @Override
                    protected void updateNonEmpty(Paragraph paragraph) {
                        // A primary double click selects the paragraph of the row
                        setOnMouseClicked(mouseEvent -> {
                            if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && paragraph != null) {
                                // The count is tested with at least 2, so a triple click notifies
                                // listeners on the second click and again on the third.
                                if (mouseEvent.getClickCount() >= 2) {
                                    listeners.forEach(l -> l.onSelectParagraph(paragraph));
                                }
                            }
                        });
                    }
                };
            });
            resultTable = tableView;
        }
        return resultTable;
    }

    protected TableView<Paragraph> buildResultTable() {
        // The header is keyed by message and given the language property itself rather than its
        // current value.
        var nameColumn = I18NControlDecorator.I18N(new PercentageTableColumn<Paragraph, String>(), "chapterIV.popup.select.paragraph.name", recordLanguageProperty());
        nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
        nameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Paragraph, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Paragraph, String> cellData) {
                // Each call returns a new property, so every cell observes its own instance.
                final SimpleStringProperty nameProperty = new SimpleStringProperty();
                // Only FR selects the French description; NL, any other language or a null
                // language all show the Dutch one.
                if (getRecordLanguage() == Language.FR) {
                    nameProperty.setValue(cellData.getValue().getDescriptionFR());
                } else {
                    nameProperty.setValue(cellData.getValue().getDescriptionNL());
                }
                return nameProperty;
            }
        });
        // The name column gets 30 percent of the width and the number column 15, each with a
        // minimum of PIXELS_30.
        nameColumn.setPercentWidth(30);
        nameColumn.setMinWidth(FXConstants.PIXELS_30);

        var numberColumn = I18NControlDecorator.I18N(new PercentageTableColumn<Paragraph, String>(), "chapterIV.popup.select.paragraph.number", recordLanguageProperty());
        numberColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
        numberColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Paragraph, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Paragraph, String> cellData) {
                // Shows the paragraph code from getParagraph, not its description.
                return new SimpleStringProperty(cellData.getValue().getParagraph());
            }
        });
        numberColumn.setPercentWidth(15);
        numberColumn.setMinWidth(FXConstants.PIXELS_30);
        TableView<Paragraph> tableView = new PercentageTableView<>();
        tableView.getColumns().addAll(Arrays.asList(nameColumn, numberColumn));

        // TableView shows the placeholder whenever the item list is empty, for example after
        // setSearchResults with an empty list.
        tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
        return tableView;
    }

    private void init() {
        if (getCenter() == null) {
            // StackPane paints later children on top, so the mask covers the table.
            setCenter(new StackPane(getResultTable(), loadingMask));

            setBottom(getButtonHBox());
        }
    }

    private HBox getButtonHBox() {
        if (buttonHBox == null) {
            HBox buttonHBox = new HBox();
            // Cancel comes first and Select second, and the row is right-aligned, so Select ends
            // up at the far right.
            buttonHBox.getChildren().addAll(getCancelButton(), getSelectButton());
            buttonHBox.setPrefHeight(FXConstants.PIXELS_50);
            buttonHBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            buttonHBox.setSpacing(FXConstants.PIXELS_10);
            buttonHBox.setAlignment(Pos.CENTER_RIGHT);
            this.buttonHBox = buttonHBox;
        }
        return buttonHBox;
    }

    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

}
