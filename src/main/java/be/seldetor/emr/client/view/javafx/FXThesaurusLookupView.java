/*
 * Builds a JavaFX popup panel for searching thesaurus clinical labels. Enter in the search box, or
 * the search button, clears the table, disables the view, shows a loading mask and calls each
 * listener's onQueryThesaurus; results arrive through setModel, and done re-enables the view and
 * hides the mask. Double-clicking a row or pressing OK disables the view and fires
 * onThesaurusSelect, Cancel fires onThesaurusCancel, and the link column fires onCEBAMLinkClicked.
 * Controls are built lazily by getters and cached in fields, and init lays them out once on first
 * attach. The language property drives the translated texts and whether French or Dutch labels
 * show, and gender picks the ICPC-2 code.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ThesaurusLookupView;
import be.seldetor.emr.client.view.ThesaurusLookupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.dto.javafx.CodedClinicalLabelAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public class FXThesaurusLookupView extends BorderPane implements ThesaurusLookupView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<ThesaurusLookupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Starts out null; until setLanguage is called, every FR check fails and Dutch labels are
     * shown.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Created with the instance rather than in getLookupTable, because setLanguage installs its
     * cell value factory and may be called before the table is built.
     */
    final PercentageTableColumn<ClinicalLabel, String> thesaurustermColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "thesaurus.cell.thesaurusterm", languageProperty());
    private TableView<ClinicalLabel> lookupTable;
    private TextField searchBox;
    private LoadingMask loadingMask;
    private Button queryThesaurusButton;
    /**
     * May be null until setGender; it is read each time an ICPC cell value or tooltip is computed.
     */
    private Gender gender;
    private Button cancelButton;
    private Button okButton;

    @Inject
    public FXThesaurusLookupView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // This view hosts no child views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init runs before the view manager shows the panel, so the layout exists first; on later
        // attaches it only clears the search box.
        init();
        this.viewManager.attach(this, ViewLocation.THESAURUS_POPUP_SEARCH);
        // Drops results left over from the previous use of the popup.
        resetSelection();

        // register key listeners
        this.getOkButton().setDefaultButton(true);
        this.getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // unregister key listeners
        this.getOkButton().setDefaultButton(false);
        this.getCancelButton().setCancelButton(false);

        this.viewManager.detach(this, ViewLocation.THESAURUS_POPUP_SEARCH);
        // Re-enables the view and hides the mask, since the search, select and cancel handlers
        // leave it disabled.
        this.done();
    }

    @Override
    public void done() {
        this.setDisable(false);
        this.getLoadingMask().hideMask();
    }

    @Override
    public void setModel(List<ClinicalLabel> model) {
        // Going through the getter makes sure the table exists even if setModel is called before
        // attach.
        final TableView<ClinicalLabel> lookupTable = this.getLookupTable();
        lookupTable.getItems().clear();
        // A null model simply leaves the table empty.
        if (model != null) {
            lookupTable.getItems().addAll(model);
        }
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(Language language) {
        languageProperty.set(language);
        // The factory reads the language each time it computes a value: FR shows the French label,
        // and any other value, null included, shows the Dutch one.
        thesaurustermColumn.setCellValueFactory(p -> new SimpleStringProperty(getLanguage() == Language.FR ? p.getValue().getClinicalLabelFR() : p.getValue().getClinicalLabelNL()));
    }

    @Override
    public void addListener(ThesaurusLookupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ThesaurusLookupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        this.getLoadingMask().showMask();
    }

    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public void setClinicalLabelSearchText(String searchText) {
        // Only fills the box; no search starts until Enter or the search button.
        this.getSearchBox().setText(searchText);
    }

    /**
     * Builds the table and its four columns once, on first call, and returns the cached table
     * afterwards.
     */
    protected TableView<ClinicalLabel> getLookupTable() {
        if (lookupTable == null) {
            // Term cells show the label and a tooltip "code : title", e.g. IBUI code "123" with
            // title "Fever" gives "123 : Fever"; a blank code leaves just the title, and both
            // blank leave empty text.
            Callback<TableColumn<ClinicalLabel, String>, TableCell<ClinicalLabel, String>> thesaurusCellFactory = tableColumn -> new PermanentTooltipTableCell<ClinicalLabel, String>() {
                @Override
                public void updateNonEmpty(String item) {
                    AutoWidthTooltip toolTip = new AutoWidthTooltip(300, true);
                    setGraphic(new Label(item));

                    // During cell reuse the row or its item can be null, and then only the label
                    // is set.
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        ClinicalLabel clinicalLabel = getTableRow().getItem();
                        String ibuiCode = clinicalLabel.getIbuiCode();
                        // Same FR-or-Dutch rule as the column value, so the tooltip title matches
                        // the shown text.
                        String title = getLanguage() == Language.FR ? clinicalLabel.getClinicalLabelFR() : clinicalLabel.getClinicalLabelNL();

                        StringBuilder tooltipText = new StringBuilder();

                        if (StringUtils.isNotBlank(ibuiCode))
                            tooltipText.append(ibuiCode + " : ");
                        if (StringUtils.isNotBlank(title))
                            tooltipText.append(title);

                        toolTip.setText(tooltipText.toString());

                        setPermanentTooltip(toolTip);
                        tooltipText = null;
                    }
                }
            };
            // ICPC cells get a tooltip with the gender-specific ICPC-2 code; when that code is
            // null, no tooltip is set.
            Callback<TableColumn<ClinicalLabel, String>, TableCell<ClinicalLabel, String>> icpcCellFactory = tableColumn -> new PermanentTooltipTableCell<ClinicalLabel, String>() {
                @Override
                public void updateNonEmpty(String item) {
                    setGraphic(new Label(item));
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        String icpc2Code = getTableRow().getItem().getApplicableIcpc2Code(gender);
                        if (icpc2Code != null)
                            setPermanentTooltip(new Tooltip(icpc2Code));
                    }
                }
            };
            // ICD cells return the ICD-10 code as tooltip text, or an empty string when there is
            // no row item or no code.
            Callback<TableColumn<ClinicalLabel, String>, TableCell<ClinicalLabel, String>> icdCellFactory = tableColumn -> new SimpleTooltipCell<ClinicalLabel, String>() {
                @Override
                protected String getTooltipText(String item) {
                    StringBuilder tooltipText = new StringBuilder();
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        String icd10Code = getTableRow().getItem().getApplicableIcd10Code();
                        if (icd10Code != null)
                            tooltipText.append(icd10Code);
                    }
                    return tooltipText.toString();
                }
            };

            // Link cells ignore the cell text and draw a hyperlink built from the row's label,
            // wrapped as an FXCodedItem.
            Callback<TableColumn<ClinicalLabel, String>, TableCell<ClinicalLabel, String>> cebamLinkCellFactory = tableColumn -> new TableCellBase<ClinicalLabel, String>() {
                @Override
                public void updateNonEmpty(String item) {
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        ClinicalLabel clinicalLabel = getTableRow().getItem();
                        this.setGraphic(buildCEBAMEvidenceLinkerHyperlink(context, new CodedClinicalLabelAdapter(clinicalLabel)));
                    }
                }
            };

            thesaurustermColumn.setCellFactory(thesaurusCellFactory);
            // Percent widths add up to 50+20+20+10 = 100; the minimum widths stop the narrow
            // columns from collapsing.
            thesaurustermColumn.setPercentWidth(50);
            thesaurustermColumn.setMinWidth(FXConstants.PIXELS_90);
            PercentageTableColumn<ClinicalLabel, String> icpcColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "thesaurus.cell.ICPC", languageProperty());
            icpcColumn.setCellFactory(icpcCellFactory);
            icpcColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getApplicableIcpc2Code(gender)));
            icpcColumn.setPercentWidth(20);
            icpcColumn.setMinWidth(FXConstants.PIXELS_40);
            PercentageTableColumn<ClinicalLabel, String> icdColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "episode.table.column.icd", languageProperty());
            icdColumn.setCellFactory(icdCellFactory);
            icdColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getApplicableIcd10Code()));
            icdColumn.setPercentWidth(20);
            icdColumn.setMinWidth(FXConstants.PIXELS_40);
            PercentageTableColumn<ClinicalLabel, String> cebamLinkColumn = new PercentageTableColumn<>();
            cebamLinkColumn.setCellFactory(cebamLinkCellFactory);
            // The plain ICPC-2 code is used only as the cell value; the cell itself shows the
            // hyperlink instead.
            cebamLinkColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getIcpc2Code()));
            cebamLinkColumn.setPercentWidth(10);
            cebamLinkColumn.setMinWidth(FXConstants.PIXELS_20);

            TableView<ClinicalLabel> lookupTable = I18NControlDecorator.I18N(new PercentageTableView<>(), "application.table.empty.message", this.languageProperty());
            lookupTable.getColumns().addAll(Arrays.asList(thesaurustermColumn, icpcColumn, icdColumn, cebamLinkColumn));
            // Each non-empty row update reinstalls the same click handler, and setOnMouseClicked
            // replaces any earlier one, so reused rows do not stack handlers.
            lookupTable.setRowFactory(tableView -> new TableRowBase<ClinicalLabel>() {
                @Override
                protected void updateNonEmpty(ClinicalLabel data) {
                    this.setOnMouseClicked(mouseClickHandler);
                }

                final EventHandler<MouseEvent> mouseClickHandler = (MouseEvent event1) -> {
                    // A double-click acts on the table's current selection, which the first click
                    // has already set, and does the same as OK.
                    if (event1.getClickCount() == 2) {
                        final ClinicalLabel clinicalLabel = getLookupTable().getSelectionModel().getSelectedItem();
                        if (clinicalLabel != null) {
                            setDisable(true);
                            listeners.forEach(l -> l.onThesaurusSelect(clinicalLabel));
                        }
                    }
                };
            });
            this.lookupTable = lookupTable;
        }

        return this.lookupTable;
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    protected LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            // Created once with the shared language property; init stacks it over the table.
            this.loadingMask = new LoadingMask(languageProperty());
        }
        return this.loadingMask;
    }

    private Hyperlink buildCEBAMEvidenceLinkerHyperlink(Context context, final FXCodedItem codedItem) {
        // Maps a language to an action handler that notifies listeners with this row's coded item,
        // that language and the MEDICAL_EPISODE domain.
        final Function<Language, EventHandler<ActionEvent>> onActionFunction = (language) -> (event) -> listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
        final Hyperlink link = I18NControlDecorator.I18N(new Hyperlink(), onActionFunction, languageProperty());
        link.getStyleClass().add("cebam-evidence-linker-info-button");
        // The link is visible only while the user's CEBAM subscription property is true, and
        // follows its changes.
        link.visibleProperty().bind(context.getUserConfiguration().cebamSubscriptionProperty());
        return link;
    }

    private HBox buildBottom() {
        // Cancel and OK are placed right-aligned, with Cancel first.
        HBox bottomBox = new HBox(this.getCancelButton(), this.getOkButton());
        bottomBox.setAlignment(Pos.CENTER_RIGHT);
        bottomBox.setPadding(new Insets(10));
        bottomBox.setSpacing(FXConstants.PIXELS_10);
        return bottomBox;
    }

    private TextField getSearchBox() {
        if (this.searchBox == null) {
            TextField searchBox = I18NControlDecorator.I18N(new TextField(), null, "insercode.thesaurus.emptyfill", languageProperty());
            searchBox.setMaxHeight(FXConstants.PIXELS_30);
            searchBox.setPrefWidth(FXTools.scaleEmsToScreen(31.25));
            searchBox.setOnKeyPressed(key -> {
                // Only a non-empty box triggers a search; this check does not trim, whereas the
                // button's binding does.
                if (StringUtils.isNotEmpty(searchBox.getText()) && key.getCode() == KeyCode.ENTER) {
                    // Shows the mask, disables the view and clears old results before notifying,
                    // so the listener's later setModel and done calls restore the view.
                    getLoadingMask().showMask();
                    setDisable(true);
                    getLookupTable().getItems().clear();
                    listeners.forEach(l -> l.onQueryThesaurus(searchBox.getText()));
                }
            });
            this.searchBox = searchBox;
        }

        return this.searchBox;
    }

    private Button getQueryThesaurusButton() {
        if (this.queryThesaurusButton == null) {
            EventHandler<ActionEvent> queryThesaurusHandler = (ActionEvent event1) -> {
                // Does the same as pressing Enter: disable, clear results, show the mask and pass
                // the box text to every listener.
                if (StringUtils.isNotEmpty(getSearchBox().getText())) {
                    setDisable(true);
                    getLookupTable().getItems().clear();
                    for (ThesaurusLookupViewListener listener : listeners) {
                        getLoadingMask().showMask();
                        listener.onQueryThesaurus(getSearchBox().getText());
                    }
                }
            };

            Button queryThesaurusButton = I18NControlDecorator.I18N(new Button(), "thesaurus.button.Search", languageProperty());
            queryThesaurusButton.setPrefHeight(FXConstants.PIXELS_30);
            queryThesaurusButton.setMaxHeight(FXConstants.PIXELS_30);
            queryThesaurusButton.setOnAction(queryThesaurusHandler);
            queryThesaurusButton.getStyleClass().add("emr-button");
            queryThesaurusButton.setGraphic(FXTools.buildSearchGraphic());
            queryThesaurusButton.setDisable(true);

            // The button stays disabled while the trimmed text is empty, so a box holding only
            // spaces keeps it off.
            queryThesaurusButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(getSearchBox().textProperty());
                }

                @Override
                protected boolean computeValue() {
                    return StringUtils.isEmpty(getSearchBox().getText().trim());
                }
            });

            this.queryThesaurusButton = queryThesaurusButton;
        }

        return this.queryThesaurusButton;
    }

    private Node buildFilterBox() {
        // Puts the search box and the search button side by side with 10-pixel spacing.
        return new HBox(FXConstants.PIXELS_10, this.getSearchBox(), this.getQueryThesaurusButton());
    }

    private void init() {
        // The center is empty only on the first attach, so the layout is built once and later
        // attaches just clear the search box.
        if (this.getCenter() == null) {
            StackPane pane = new StackPane();
            // The mask is added after the table, so the StackPane draws it on top of the rows.
            pane.getChildren().addAll(this.getLookupTable(), this.getLoadingMask());

            VBox vbox = new VBox(this.buildFilterBox(), pane);
            vbox.setPadding(new Insets(10));
            vbox.setSpacing(FXConstants.PIXELS_10);

            // Deferred because vbox has no parent until setCenter below runs; by the time it
            // executes, the parent is this view.
            Platform.runLater(() -> vbox.getParent().requestFocus());

            this.setCenter(vbox);
            this.setBottom(this.buildBottom());
        } else {
            this.getSearchBox().clear();
        }
    }

    private void resetSelection() {
        // Clearing the items also empties the selection, which disables OK through its binding.
        this.getLookupTable().getItems().clear();
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "insertcode.btn.cancel", this.languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Disables the view and notifies listeners; detach or done enables it again.
            cancelButton.setOnAction(event1 -> {
                this.setDisable(true);
                this.listeners.forEach(ThesaurusLookupViewListener::onThesaurusCancel);
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    private Button getOkButton() {
        if (this.okButton == null) {
            Button okButton = I18NControlDecorator.I18N(new Button(), "insertcode.btn.accept", this.languageProperty());
            okButton.setPrefHeight(FXConstants.PIXELS_30);
            okButton.setMaxHeight(FXConstants.PIXELS_30);
            okButton.setOnAction(event1 -> {
                final ClinicalLabel clinicalLabel = this.getLookupTable().getSelectionModel().getSelectedItem();
                // A null selection does nothing, but the binding below already keeps the button
                // disabled in that case.
                if (clinicalLabel != null) {
                    setDisable(true);
                    this.listeners.forEach(l -> l.onThesaurusSelect(clinicalLabel));
                }
            });
            okButton.getStyleClass().add("emr-button");
            okButton.setGraphic(FXTools.buildSearchGraphic());
            okButton.setDefaultButton(true);

            // The binding recomputes whenever the selected item changes, so OK is enabled only
            // while a row is selected.
            okButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(getLookupTable().getSelectionModel().selectedItemProperty());
                }

                @Override
                protected boolean computeValue() {
                    return getLookupTable().getSelectionModel().getSelectedItem() == null;
                }
            });

            this.okButton = okButton;
        }

        return this.okButton;
    }
}
