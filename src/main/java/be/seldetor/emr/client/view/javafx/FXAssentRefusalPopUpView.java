/*
 * Shows a modal dialog listing consent refusals in a table with per-row checkboxes and a
 * select-all box in the header, then reports the user's choice to registered listeners. Widgets
 * are built lazily by the getX methods and cached in fields, so the first call builds and later
 * calls reuse. attach() runs init() and then opens the dialog. The Continue button passes the
 * selected consents to onContinue. Cancel and the dialog's close action call onCancel. The record
 * language property drives every translated label, so changing it relabels the open dialog.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AssentRefusalPopUpView;
import be.seldetor.emr.client.view.AssentRefusalPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXAssentRefusalPopUpView extends ModalDialog implements AssentRefusalPopUpView {
    /**
     * LinkedHashSet keeps listeners in registration order and ignores a listener added twice, so
     * each one is notified once per event.
     */
    protected final Collection<AssentRefusalPopupViewListener> listeners = new LinkedHashSet<>();
    protected final Stage root;

    /**
     * Passed to every I18NControlDecorator call, so one set() here relabels the title, columns,
     * labels and buttons together.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Read when the details pane is first built and on every init(). It picks both the
     * module-specific message keys and the button wording.
     */
    private String module;

    // consents
    private CheckBox consentSelectAll;
    private TableView<FXConsent> consentTable;
    private BorderPane detailsPane;
    private Button continueButton;
    private Button cancelButton;

    @Inject
    public FXAssentRefusalPopUpView(@Root final Stage root) {
        super(root);
        this.root = root;
        this.setHideOnEscape(false);
        this.setCloseVisible(true);
        this.setHideOnClose(false);
        // Escape does nothing and the close button does not hide the dialog. Instead the dialog
        // disables itself and sends onCancel to every listener. Listeners are expected to call
        // detach(), which hides the dialog and re-enables it through done().
        this.setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                for (final AssentRefusalPopupViewListener listener : listeners) {
                    listener.onCancel();
                }
            }
        });
        this.setTitleVisible(true);
        I18NControlDecorator.I18N(this.titleLabel, "Medical.social.refusal.popup.title", this.recordLanguageProperty());
        this.setTitleAlignment(Pos.CENTER_LEFT);
        this.setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        this.setBodyPrefHeight(FXConstants.PIXELS_360, LengthUnit.PX);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Child views are not supported because the dialog builds all its contents itself.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() must run before open() so the contents pane exists and the button labels match
        // the current module when the dialog shows.
        this.init();
        this.open();
    }

    @Override
    public void detach() {
        // Hides first, then re-enables, so a dialog disabled by a close or by disable() is usable
        // again the next time it is attached.
        this.hide();
        this.done();
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void addListener(final AssentRefusalPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final AssentRefusalPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    public String getModule() {
        return module;
    }

    @Override
    public void setModule(final String module) {
        this.module = module;
    }

    @Override
    public void setConsentItems(final Set<FXConsent> consents) {
        // The old rows are always cleared. Null and empty input both take the else branch: the
        // table stays empty and the select-all box is checked, and the forEach then runs over no
        // rows.
        getConsentTable().getItems().clear();
        if (CollectionUtils.isNotEmpty(consents)) {
            // Rows take the set's iteration order. Each row's existing selected flag is kept, so
            // rows that arrive already selected show as checked.
            getConsentTable().getItems().addAll(consents);
            performCheckForAllSelections(getConsentTable(), getConsentSelectAll());
        } else {
            this.getConsentSelectAll().setSelected(true);
            getConsentTable().getItems().forEach(ele -> ele.setSelected(true));
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Contents are set only once. Later attaches reuse the same StackPane and the cached
        // details pane.
        if (this.getContents() == null) {
            this.setContents(new StackPane(getDetailsPane()));
        }
        // Runs on every init(), so the button text follows the module set before each attach. For
        // "labresult" in any letter case the buttons read no/yes; for every other module they read
        // cancel/continue. These calls replace the keys the button getters assigned on first
        // build.
        if (!"labresult".equalsIgnoreCase(this.module)) {
            I18NControlDecorator.I18N(getCancelButton(), "Medical.social.refusal.popup.cancel",
                    this.recordLanguageProperty());
            I18NControlDecorator.I18N(this.getContinueButton(), "Medical.social.refusal.popup.continue",
                    this.recordLanguageProperty());
        } else {
            I18NControlDecorator.I18N(getCancelButton(), "Medical.social.refusal.popup.no",
                    this.recordLanguageProperty());
            I18NControlDecorator.I18N(this.getContinueButton(), "Medical.social.refusal.popup.yes",
                    this.recordLanguageProperty());
        }
    }

    /**
     * The message keys below are built by appending the module, for example a module of "x" gives
     * "Medical.social.refusal.popup.intro.x". Because the pane is cached, the module value at the
     * first call fixes these labels for the life of this singleton.
     */
    protected BorderPane getDetailsPane() {
        if (this.detailsPane == null) {
            final BorderPane borderPane = new BorderPane();

            // The scroll pane fits the table to its viewport, so the table's own pref height of
            // 170 is squeezed into the 150 given here.
            final ScrollPane scrollPane = new ScrollPane(getConsentTable());
            scrollPane.setPrefHeight(FXConstants.PIXELS_150);
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);

            final VBox questionVBox = new VBox(FXConstants.PIXELS_5,
                    I18NControlDecorator.I18N(
                            new Label(),
                            "Medical.social.refusal.popup.intro." + this.module, this.recordLanguageProperty()),
                    scrollPane,
                    I18NControlDecorator.I18N(
                            new Label(),
                            "Medical.social.refusal.popup.question.notlabresult",
                            this.recordLanguageProperty()));

            final VBox optionsVBox = new VBox(I18NControlDecorator.I18N(
                    new Label(), "Medical.social.refusal.popup.continueexplanation." + this.module,
                    this.recordLanguageProperty()), I18NControlDecorator.I18N(
                            new Label(),
                            "Medical.social.refusal.popup.cancelexplanation." + this.module,
                            this.recordLanguageProperty()));
            optionsVBox.setPadding(new Insets(10));

            final VBox contentVBox = new VBox(FXConstants.PIXELS_5, questionVBox, optionsVBox);
            final HBox bottomHBox = new HBox(FXConstants.PIXELS_10, this.getCancelButton(), this.getContinueButton());
            bottomHBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            bottomHBox.setAlignment(Pos.CENTER);
            borderPane.setCenter(contentVBox);
            borderPane.setBottom(bottomHBox);
            // The Vgrow constraint only has an effect when the border pane sits inside a VBox.
            VBox.setVgrow(borderPane, Priority.ALWAYS);
            this.detailsPane = borderPane;
        }
        return this.detailsPane;
    }

    protected TableView<FXConsent> getConsentTable() {
        if (this.consentTable == null) {
            // Title
            final PercentageTableColumn<FXConsent, String> titleColumn =
                    I18NControlDecorator.I18N(
                            new PercentageTableColumn<FXConsent, String>(),
                            "Medical.social.refusal.popup.title.table",
                            this.recordLanguageProperty());
            // The cell shows the specification when it has non-whitespace text, otherwise the
            // coded content. For example, a specification of "  " shows the coded content. The
            // binding depends on both properties, so editing either one refreshes the cell. A null
            // row gives a null observable.
            titleColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXConsent, String> cellData) {
                    final FXConsent consent = cellData.getValue();
                    if (consent == null) {
                        return null;
                    }
                    return new StringBinding() {
                        {
                            bind(
                                    SyncProperties.sync(consent.specificationProperty()),
                                    SyncProperties.sync(consent.codedContentProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            if (consent.getSpecification() != null && !consent.getSpecification().trim().isEmpty()) {
                                return consent.getSpecification();
                            }
                            return consent.getCodedContent();
                        }
                    };
                }
            });
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            titleColumn.setPercentWidth(40);

            // Date
            final PercentageTableColumn<FXConsent, MaskedDate> dateColumn = I18NControlDecorator.I18N(
                    new PercentageTableColumn<FXConsent, MaskedDate>(),
                    "Medical.social.refusal.popup.date", this.recordLanguageProperty());
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            // MaskedDateBinding combines the action date with its mask, and MaskedDateComparator
            // sorts on that combined value rather than on its text.
            dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, MaskedDate>, ObservableValue<MaskedDate>>() {
                @Override
                public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXConsent, MaskedDate> cellData) {
                    final FXConsent consent = cellData.getValue();
                    if (consent != null) {
                        return new MaskedDateBinding(consent.actionDateProperty(), consent.actionDateMaskProperty());
                    }
                    return null;
                }
            });
            dateColumn.setPercentWidth(15);
            dateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXConsent, String> linkColumn =
                    I18NControlDecorator.I18N(
                            new PercentageTableColumn<FXConsent, String>(),
                            "Medical.social.refusal.popup.link", this.recordLanguageProperty());
            linkColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            linkColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXConsent, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXConsent, String> cellData) {
                    final FXConsent consent = cellData.getValue();
                    if (consent == null) {
                        return null;
                    }
                    return new StringBinding() {
                        {
                            // Only subContactsProperty is a dependency, so the cell refreshes when
                            // that property changes but not when a health approach title changes
                            // in place.
                            bind(SyncProperties.sync(consent.subContactsProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Titles are joined with commas and the trailing comma is cut off. For
                            // example, approaches titled "A" and "B" give "A,B," and then "A,B".
                            // Sub-contacts without a health approach are skipped. Null is returned
                            // when nothing was appended, which leaves the cell blank.
                            final StringBuilder returnValue = new StringBuilder();
                            final Set<FXSubContact> subContacts = consent.getSubContacts();
                            for (final FXSubContact subContact : subContacts) {
                                if (subContact.getHealthApproach() != null) {
                                    returnValue.append(subContact.getHealthApproach().getTitle() + ",");
                                }
                            }
                            if (!returnValue.toString().isEmpty()) {
                                return returnValue.toString().substring(0, returnValue.toString().length() - 1);
                            }
                            return null;
                        }
                    };
                }
            });
            // Widths are 5 for the checkbox column, 40 for title, 15 for date and 40 for link,
            // which adds up to 100 percent.
            linkColumn.setPercentWidth(40);
            final PercentageTableView<FXConsent> consentTable = new PercentageTableView<FXConsent>();
            @SuppressWarnings("unchecked")
            final TableColumn<FXConsent, ?>[] columnArray = new TableColumn[] {
                    this.buildSelectAllColumn(consentTable, getConsentSelectAll()), titleColumn,
                    dateColumn, linkColumn};
            consentTable.getColumns().addAll(columnArray);
            this.consentTable = consentTable;
        }
        // Runs on every call, not only when the table is first built.
        this.consentTable.setPrefHeight(FXConstants.PIXELS_170);
        return this.consentTable;
    }

    protected CheckBox getConsentSelectAll() {
        if (this.consentSelectAll == null) {
            final CheckBox consentSelectAll = new CheckBox();
            // Sets every row's selected flag to the box's new state. The bidirectional bindings in
            // the checkbox column then update the visible row checkboxes.
            consentSelectAll.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    if (((CheckBox) event.getSource()).isSelected()) {
                        for (final FXConsent ele : getConsentTable().getItems()) {
                            ele.setSelected(true);
                        }
                    } else {
                        for (final FXConsent ele : getConsentTable().getItems()) {
                            ele.setSelected(false);
                        }
                    }
                }
            });
            this.consentSelectAll = consentSelectAll;
        }
        return this.consentSelectAll;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            // Its text may later be replaced by init() depending on the module.
            final Button cancelButton = I18NControlDecorator.I18N(
                    new Button(),
                    "Medical.social.refusal.popup.cancel", this.recordLanguageProperty());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            // Sends onCancel with no state change here. Unlike the dialog's close handler, the
            // dialog is not disabled first.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getContinueButton() {
        if (this.continueButton == null) {
            final Button continueButton = I18NControlDecorator.I18N(
                    new Button(),
                    "Medical.social.refusal.popup.continue", this.recordLanguageProperty());
            continueButton.getStyleClass().add("emr-button");
            continueButton.setGraphic(FXTools.buildSaveGraphic());
            continueButton.setPrefHeight(FXConstants.PIXELS_30);
            continueButton.setOnAction(event -> {
                // Collects rows whose selected flag is true, in table order. The list is empty if
                // nothing is checked, and it is passed to listeners even then.
                final List<FXConsent> selectedConsents = this.getConsentTable().getItems().stream()
                        .filter(FXAbstractEntity::getSelected).collect(Collectors.toList());
                listeners.forEach(l -> l.onContinue(selectedConsents));
            });
            // As the default button, Enter triggers Continue.
            continueButton.setDefaultButton(true);
            this.continueButton = continueButton;
        }
        return this.continueButton;
    }

    private <T extends FXAbstractEntity> PercentageTableColumn<T, Boolean> buildSelectAllColumn(final TableView<T> table,
            final CheckBox selectAllCheckBox) {
        // A single handler is shared by all row checkboxes. After any row click it recomputes the
        // header checkbox.
        final EventHandler<ActionEvent> checkBoxEvent = new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                performCheckForAllSelections(table, selectAllCheckBox);
            }
        };

        final StackPane checkBoxPane = new StackPane(selectAllCheckBox);
        checkBoxPane.setAlignment(Pos.CENTER);

        final PercentageTableColumn<T, Boolean> column = new PercentageTableColumn<T, Boolean>();
        column.setGraphic(checkBoxPane);
        // Reads each row's "selected" property by reflection, so T must expose selectedProperty()
        // or getSelected(). Empty cells stay without a checkbox.
        column.setCellValueFactory(new PropertyValueFactory<T, Boolean>("selected"));

        column.setCellFactory(new Callback<TableColumn<T, Boolean>, TableCell<T, Boolean>>() {
            @Override
            public TableCell<T, Boolean> call(final TableColumn<T, Boolean> tableColumn) {
                final TableCell<T, Boolean> cell = new TableCellBase<T, Boolean>() {
                    @Override
                    protected void updateNonEmpty(final Boolean item) {
                        // The row entity is fetched by cell index from the table's items, not
                        // taken from the Boolean cell value, because the checkbox has to bind to
                        // the entity's property itself.
                        final T record = this.getTableView().getItems().get(getIndex());
                        final CheckBox checkBox = new CheckBox();
                        checkBox.setId(table.getId());
                        // onAction fires only on user clicks, so setting selected programmatically
                        // from select-all does not call this handler again.
                        checkBox.setOnAction(checkBoxEvent);
                        checkBox.selectedProperty().bindBidirectional(record.selectedProperty());
                        this.setGraphic(checkBox);
                    }
                };
                cell.setAlignment(Pos.CENTER);
                return cell;
            }
        });
        column.setPercentWidth(5);
        return column;
    }

    private <T extends FXAbstractEntity> void performCheckForAllSelections(final TableView<T> table,
            final CheckBox selectAllCheckBox) {
        // Stops at the first unselected row. The header box is checked only when the table has
        // rows and all of them are selected. An empty table or any unchecked row leaves it
        // unchecked. For example, rows [true, true] check it, while [true, false] or no rows
        // uncheck it.
        boolean unSelectedFlag = false;
        for (final T item : table.getItems()) {
            if (!item.getSelected()) {
                unSelectedFlag = true;
                break;
            }
        }
        if (!unSelectedFlag && table.getItems().size() != 0) {
            selectAllCheckBox.setSelected(true);
        } else {
            selectAllCheckBox.setSelected(false);
        }
    }

}
