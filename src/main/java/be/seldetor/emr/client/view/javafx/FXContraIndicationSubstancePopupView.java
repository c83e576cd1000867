/*
 * Runs a modal picker in two steps: the user first chooses a product package in an auto-filling
 * combo box, then one of its substances from a radio-button table. Each step is reported to the
 * registered listeners. Choosing a package disables the dialog and fires onBrandSelected, and the
 * dialog stays disabled until done() or setProductPackages enables it again. Switching a radio
 * button on stores that substance in selectedSubstance and enables the select button, which fires
 * onSubstanceSelected. The cancel button and closing the window both disable the dialog and fire
 * onCancel. All controls are built lazily on first access and reused afterwards.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ContraIndicationSubstancePopupView;
import be.seldetor.emr.client.view.ContraIndicationSubstancePopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXSubstanceWrapper;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

/**
 * As a singleton, the same controls, combo records, table rows and selected substance carry over
 * from one opening to the next unless setProductPackages or setSubstances replaces them.
 */
@Singleton
public class FXContraIndicationSubstancePopupView extends ModalDialog implements ContraIndicationSubstancePopupView {

    protected final Dialogs                             dialogs;
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a listener added
     * twice.
     */
    protected final Collection<ContraIndicationSubstancePopupViewListener> listeners = new LinkedHashSet<>();
    protected final Context                             context;
    protected final Stage                               root;
    protected final ViewManager                         viewManager;
    /**
     * The labels, the column header and the table placeholder are bound to this property, so they
     * follow language changes. The combo text and the substance names read its value only when
     * they are computed.
     */
    private final ObjectProperty<Language>              recordLanguageProperty = new SimpleObjectProperty<Language>();
    private Button                                      selectButton;
    private Button                                      cancelButton;
    private PercentageTableView<FXSubstanceWrapper> resultTable;
    private AutoFillComboBox<ProductPackage>            brandComboBox;
    private Label                                       brandLabel;
    private HBox                                        actionBox;
    private HBox                                        brandRow;
    private VBox                                        center;
    /**
     * Set only when a radio button turns on, and reset to null by setProductPackages or by choosing
     * a package. Turning a
     * radio button off leaves it unchanged.
     */
    private Substance selectedSubstance;

    @Inject
    public FXContraIndicationSubstancePopupView(final @Root Stage root, final ViewManager viewManager, final Dialogs dialogs, final Context context) {
        super(root);
        this.root = root;
        this.context = context;
        this.dialogs = dialogs;
        this.viewManager = viewManager;
        setCloseVisible(true);
        // The dialog starts disabled, so nothing in it can be used until setProductPackages or
        // done() enables it.
        setDisable(true);
        // Closing the window acts like the cancel button: it disables the dialog and fires
        // onCancel, but it leaves the combo editor text as it is.
        setOnDialogClosed(event -> {
         setDisable(true);
            listeners.forEach(l -> l.onCancel());
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This dialog has no child locations, so attaching or detaching a sub-view always throws.
        throw new java.lang.UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new java.lang.UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before sizing and opening so that the contents exist. It builds them only
        // on the first attach.
        init();
        // The minimum width is the smaller of PIXELS_500 and the stage width less PIXELS_100, so
        // on a narrow stage the body keeps a PIXELS_100 margin. The minimum height is likewise
        // capped at the stage height.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_500, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_400, root.getHeight()), LengthUnit.PX);
        viewManager.registerLocations(this);
        open();
        // These flags are set after opening and cleared again in detach, so Escape and Enter map
        // to these buttons only while the dialog is attached.
        getCancelButton().setCancelButton(true);
        getSelectButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        getCancelButton().setCancelButton(false);
        getSelectButton().setDefaultButton(false);
        // After hiding, done() leaves the dialog enabled. Its locations are unregistered last.
        hide();
        done();
        viewManager.unregisterLocations(this);
    }

   @Override
    public void done() {
        // Enables the dialog again after a button or combo selection disabled it before calling
        // the listeners.
        setDisable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void addListener(final ContraIndicationSubstancePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ContraIndicationSubstancePopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public  void setProductPackages(final List<ProductPackage> list){
        // Resets the dialog for a new search: no substance is chosen, the dialog is enabled and
        // select is disabled until a radio button turns on. If a package was selected,
        // clearSelection fires the selection listener with null, which also empties the table.
        setSelectedSubstance(null);
        setDisable(false);
        getSelectButton().setDisable(true);
        getBrandComboBox().setRecords(list);
        getBrandComboBox().clearSelection();
        getBrandComboBox().getEditor().setText("");
        focusOnBrand();
    }

    @Override
    public void setSubstances(final List<Substance> list){
        // The old rows are always removed first, so a null list leaves an empty table that shows
        // the placeholder.
        final TableView<FXSubstanceWrapper> resultTable =  getResultTable();
        resultTable.getItems().clear();
        if(list != null){
            final List<FXSubstanceWrapper> substanceWrapper = new ArrayList<>();
            // Each substance is wrapped so that its row's radio button can bind to the wrapper's
            // selected property.
            list.forEach( l -> substanceWrapper.add(new FXSubstanceWrapper(l)));
            resultTable.getItems().addAll(substanceWrapper);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // The content tree is set only once, and later attaches reuse it.
        if (getContents() == null) {
            setContents(getCenter());
        }
    }

    protected Label getBrandLabel() {
        if(brandLabel == null){
            brandLabel = I18NControlDecorator.I18N(new Label(), "contraindications.new.popup.medication", recordLanguageProperty());
        }
        return brandLabel;
    }

    protected AutoFillComboBox<ProductPackage> getBrandComboBox() {
        if (brandComboBox == null) {
            final AutoFillComboBox<ProductPackage> brandComboBox = new AutoFillComboBox<>();
            brandComboBox.setPrefWidth(FXConstants.PIXELS_200);
            brandComboBox.setMinHeight(FXConstants.PIXELS_22);
            brandComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // The combo shows each package as its description in the current record language, and
            // typed text is matched back against that description.
            brandComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ProductPackage>() {
                @Override
                public String toString(final ProductPackage productPackage) {
                    // A null package gives null text instead of failing on getDescription.
                    if (productPackage == null) {
                        return null;
                    }
                    return productPackage.getDescription(getRecordLanguage());
                }

                @Override
                public ProductPackage fromString(final String paramString) {
                    // Searches the full unfiltered record list rather than only the currently
                    // shown items. It compares case-insensitively, the first match wins, and
                    // unmatched text gives null.
                    for (ProductPackage productPackage : brandComboBox.getUnfilteredList()) {
                        if (productPackage.getDescription(getRecordLanguage()).equalsIgnoreCase(paramString)) {
                            return productPackage;
                        }
                    }
                    return null;
                }
            }));

            // A real selection disables the dialog and asks the listeners for that package's
            // substances. A cleared selection empties the table and disables select, so substances
            // from a previous package cannot be submitted.
            brandComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue != null){
                    setDisable(true);
                    setSelectedSubstance(null);
                    getSelectButton().setDisable(true);
                    for (final ContraIndicationSubstancePopupViewListener listener : listeners) {
                        listener.onBrandSelected(newValue);
                    }
                } else {
                    if(getResultTable().getItems() != null){
                        getResultTable().getItems().clear();
                    }
                    getSelectButton().setDisable(true);
                }
            });
            this.brandComboBox = brandComboBox;
        }
        return brandComboBox;
    }

    protected PercentageTableView<FXSubstanceWrapper> getResultTable() {
        if (resultTable == null) {

            // All radio cells share this one group, so switching one on turns the previously
            // selected one off.
            final ToggleGroup group = new ToggleGroup();

            final PercentageTableView<FXSubstanceWrapper> resultTable = new PercentageTableView<>();
            resultTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            resultTable.setMaxHeight(FXConstants.PIXELS_200);
            resultTable.setEditable(true);
            final PercentageTableColumn<FXSubstanceWrapper, Boolean> radioButtonNameColumn = new PercentageTableColumn<>();
                radioButtonNameColumn.setPercentWidth(5);
                radioButtonNameColumn.setMinWidth(FXConstants.PIXELS_30);
                // PropertyValueFactory reads the wrapper's "selected" property by name for each
                // row.
                radioButtonNameColumn.setCellValueFactory(new PropertyValueFactory<>("selected"));
                radioButtonNameColumn.setCellFactory(column -> {
                    final TableCell<FXSubstanceWrapper, Boolean> cell = new TableCellBase<FXSubstanceWrapper, Boolean>() {
                        private RadioButton currentRadioButton;

                        @Override
                        protected void updateNonEmpty(final Boolean item) {
                            super.updateNonEmpty(item);
                            // The row's wrapper is looked up by the cell's index. A new radio
                            // button is created on every update of a non-empty cell and bound to
                            // that wrapper's selected property.
                            final FXSubstanceWrapper substanceWrapper = getTableView().getItems().get(getIndex());
                            // The previous button of this cell leaves the group; super.updateNonEmpty
                            // already released its binding.
                            if (currentRadioButton != null) {
                                currentRadioButton.setToggleGroup(null);
                            }
                            final RadioButton radioButton = new RadioButton();
                            bindBidirectional(radioButton.selectedProperty(), substanceWrapper.selectedProperty());
                            // Selecting a substance remembers it and enables the select button
                            radioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
                                @Override public void changed(final ObservableValue<? extends Boolean> paramObservableValue, final Boolean oldValue, final Boolean newValue) {
                                    // Only the switch to true matters here, because the group
                                    // turns the old button off at the same moment.
                                    if(newValue){
                                        setSelectedSubstance(substanceWrapper.getSubstance());
                                        getSelectButton().setDisable(false);
                                    }

                                }
                            });
                            radioButton.setToggleGroup(group);
                            currentRadioButton = radioButton;
                            setGraphic(radioButton);
                        }
                    };
                    cell.setAlignment(Pos.CENTER);
                    return cell;
                });

            final PercentageTableColumn<FXSubstanceWrapper, String> familyNameColumn = I18NControlDecorator
                    .I18N(new PercentageTableColumn(), "contraindications.new.popup.activesubstances", recordLanguageProperty());
            familyNameColumn.setPercentWidth(23);
            familyNameColumn.setMinWidth(FXConstants.PIXELS_100);
            // Each name is computed when the cell asks for its value, using the record language at
            // that time rather than a binding.
            familyNameColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getDescription(getRecordLanguage())));
            resultTable.getColumns().addAll(radioButtonNameColumn, familyNameColumn);
            this.resultTable = resultTable;
        }
        return resultTable;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "vaccinationDetails.Cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel disables the dialog, blanks the combo editor and then reports onCancel.
            cancelButton.setOnAction(event -> {
                setDisable(true);
                getBrandComboBox().getEditor().setText("");
                listeners.forEach(l -> l.onCancel());
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSelectButton() {
        if (selectButton == null) {
            final Button selectButton = I18NControlDecorator.I18N(new Button(), "contraindications.new.popup.select", recordLanguageProperty());
            selectButton.setPrefHeight(FXConstants.PIXELS_30);
            selectButton.setMaxHeight(FXConstants.PIXELS_30);
            // Select starts disabled, and only the radio-button listener enables it, after a
            // substance has been stored.
            selectButton.setDisable(true);
            selectButton.setOnAction(event -> {
                // The dialog is disabled before the listeners get the stored substance, so a
                // second click cannot submit it again.
                setDisable(true);
                listeners.forEach(l -> l.onSubstanceSelected(getSelectedSubstance()));
            });
            selectButton.getStyleClass().addAll("emr-button");
            selectButton.setGraphic(FXTools.getLabel("ui-icon-send"));
            // Backward focus traversal from select goes to the cancel button, which is looked up
            // when traversal happens.
            FXTools.setFocusTraversalPrevious(selectButton, () -> getCancelButton());
            this.selectButton = selectButton;
        }
        return selectButton;
    }

    protected Substance getSelectedSubstance() {
        return selectedSubstance;
    }

    protected void setSelectedSubstance(final Substance selectedSubstance) {
        this.selectedSubstance = selectedSubstance;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node getCenter() {
        if (center == null) {
            center = new VBox();
            // The action box takes the spare vertical space, so with bottom-right alignment the
            // buttons sit in the dialog's lower right corner.
            VBox.setVgrow(getActionBox(), Priority.ALWAYS);
            center.setAlignment(Pos.BOTTOM_RIGHT);
            center.setPadding(new Insets(20));
            center.setSpacing(FXConstants.PIXELS_20);
            // From top to bottom: the package row, the substance table, then the buttons.
            center.getChildren().addAll(getBrandRow(), getResultTable(), getActionBox());
        }
        return center;
    }

    private HBox getActionBox() {
        if (actionBox == null) {
            actionBox = new HBox();
            actionBox.setAlignment(Pos.BOTTOM_RIGHT);
            actionBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
            actionBox.setSpacing(FXConstants.PIXELS_10);
            actionBox.getChildren().addAll(getCancelButton(), getSelectButton());
        }
        return actionBox;
    }

    private HBox getBrandRow() {
        if( brandRow == null){
            brandRow = new HBox();
            brandRow.setAlignment(Pos.CENTER_LEFT);
            brandRow.setPadding(new Insets(20,20,20,20));
            brandRow.setSpacing(FXConstants.PIXELS_10);
            brandRow.getChildren().addAll(getBrandLabel(), getBrandComboBox());
        }
        return brandRow;
    }

    private void focusOnBrand() {
        // Focus is requested later on the FX application thread, after the current event handling
        // and the record and text changes just made.
        Platform.runLater(() -> {
            getBrandComboBox().requestFocus();
        });
    }
}
