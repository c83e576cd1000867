/*
 * Shows a modal dialog listing patient record items (letters and lab results) with a filter combo
 * box, a tick box per row that has a conclusion or summary, and Cancel and Add buttons. Controls
 * are built lazily by their getters, and init assembles them into the dialog once. User actions
 * are not handled here: the filter change, the Add and Cancel clicks and the pagination's request
 * for more rows are forwarded to every registered listener. The listeners answer through
 * setDocuments, addMoreDocuments, disable and done. recordLanguageProperty drives every translated
 * label, so setRecordLanguage should be called before the dialog is shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.DocumentFilterEnum;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AddConclusionPopupView;
import be.seldetor.emr.client.view.AddConclusionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.controls.LengthUnit.EM;
import static java.util.Arrays.asList;
import static javafx.geometry.Pos.CENTER_LEFT;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

/**
 * One instance serves the whole injection scope, so the lazily built controls and the listener set
 * survive between attach and detach cycles.
 */
@Singleton
public class FXAddConclusionPopupView extends ModalDialog implements AddConclusionPopupView {

    /**
     * Base gap in pixels for the layout; the paddings below use multiples of it.
     */
    public static final double SPACING = FXTools.calculatePixelSize(0.833, EM);

    /**
     * Language of the patient record; every I18N binding and every translated cell or combo text
     * is resolved against it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    private final Collection<AddConclusionPopupViewListener> listeners = new LinkedHashSet<>();

    private final LoadingMask conclusionLoadingMask = new LoadingMask();
    private PaginatedTableView<FXPatientRecordItem> paginatedDocumentTable;
    private Button cancelButton;
    private Button addButton;
    private ComboBox<DocumentFilterEnum> conclusionComboBox;


    /**
     * Sizes the dialog in EM units, binds the title to the record language and sends the close
     * button through the Cancel button so both paths reach onCancel.
     */
    @Inject
    public FXAddConclusionPopupView(@Root final Stage owner, final Context context) {
        super(owner);
        setBodyPrefWidth(80.0, LengthUnit.EM);
        setBodyPrefHeight(50.0, LengthUnit.EM);
        I18N(titleLabel, "Medical.letters.new.addconclusions.title", recordLanguageProperty());
        // Escape does not hide the dialog by itself; attach marks the Cancel button as the cancel
        // button, so Escape fires it instead and listeners get onCancel.
        setHideOnEscape(false);
        setTitleAlignment(CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing does not hide the dialog directly; hiding happens only in detach.
        setHideOnClose(false);
        setAutoFix(false);

        // handle close button
        setOnDialogClosed(action -> getCancelButton().fire());
    }

    /**
     * Prefers the institution name, kept live through sync; otherwise joins first and last name
     * with trailing spaces trimmed. For example, first name "A" and last name "B" give "A B", and
     * only last name "B" gives "B". A null location gives an empty string.
     */
    private static ObservableValue<String> buildLocationString(final FXLetterLocation location) {
        if (location == null) { return new SimpleStringProperty(""); }
        // default institutionName
        if (StringUtils.isNotEmpty(location.getInstitutionName())) { return SyncProperties.sync(location.institutionNameProperty()); }
        StringBuilder sender = new StringBuilder();
        if (isNotEmpty(location.getFirstName())) { sender.append(location.getFirstName()).append(' '); }
        if (isNotEmpty(location.getLastName())) { sender.append(location.getLastName()).append(' '); }
        return new SimpleStringProperty(sender.toString().trim());
    }

    /**
     * Built once on first call and reused afterwards; setDocuments, addMoreDocuments, init and the
     * Add button all go through this getter.
     */
    public PaginatedTableView<FXPatientRecordItem> getPaginatedDocumentTable() {
        if (paginatedDocumentTable == null) {
            TableView<FXPatientRecordItem> tableView = new PercentageTableView<>();

            final PercentageTableColumn<FXPatientRecordItem, FXPatientRecordItem> checkBoxColumn = new PercentageTableColumn<>();
            // The cell value is the row item itself, so the cell factory can read both its type
            // and its selected flag.
            checkBoxColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue()));
            checkBoxColumn.setCellFactory(column -> new TableCellBase<FXPatientRecordItem, FXPatientRecordItem>() {
                @Override
                public void updateNonEmpty(final FXPatientRecordItem item) {
                    super.updateNonEmpty(item);
                    // A new CheckBox is made on every update and bound both ways to the item's
                    // selected flag, so ticking it and pressing space change the same state.
                    CheckBox checkBox = new CheckBox();
                    checkBox.setFocusTraversable(false);
                    bindBidirectional(checkBox.selectedProperty(), item.selectedProperty());
                    // The box is shown only when a lab result has a non-blank conclusion or a
                    // letter has a non-blank summary; other rows get no graphic, though their
                    // selected flag can still be toggled with space.
                    if (item instanceof FXLabResult result && isNotBlank(result.getConclusion())) {
                        setGraphic(checkBox);
                    } else if (item instanceof FXLetter letter && isNotBlank(letter.getSummary())) {
                        setGraphic(checkBox);
                    } else {
                        setGraphic(null);
                    }
                }
            });
            checkBoxColumn.setPercentWidth(3);
            checkBoxColumn.setSortable(false);
            final PercentageTableColumn<FXPatientRecordItem, Date> dateColumn = I18N(new PercentageTableColumn<FXPatientRecordItem, Date>(), "Medical.letters.new.addconclusions.table.date", recordLanguageProperty());
            dateColumn.setCellValueFactory(cell -> sync(cell.getValue().actionDateProperty()));
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            dateColumn.setPercentWidth(7);
            dateColumn.setSortable(false);

            // Incoming letters show the sender, other letters the location of their first
            // receiver, and lab results their institution's first line; everything else is blank.
            final PercentageTableColumn<FXPatientRecordItem, String> toFromColumn = I18N(new PercentageTableColumn<FXPatientRecordItem, String>(), "letters.overview.tofrom", recordLanguageProperty());
            toFromColumn.setCellValueFactory(cell -> {
                if (cell.getValue() instanceof FXLetter) {
                    final FXLetter letter = (FXLetter) cell.getValue();
                    if (letter.getDirection() == LetterDirectionType.IN) {
                        // incoming letter, show from
                        return buildLocationString(letter.getFromLocation());
                    } else {
                        // outgoing letter, show (first) to
                        final List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
                        // A letter with no receivers falls through to an empty string instead of
                        // reading index 0.
                        if (isNotEmpty(letterReceivers)) {
                            final FXLetterReceiver firstReceiver = letterReceivers.get(0);
                            return buildLocationString(firstReceiver.getLocation());
                        }
                        return new SimpleStringProperty("");
                    }
                } else if (cell.getValue() instanceof FXLabResult) {
                    final FXLabResult labResult = (FXLabResult) cell.getValue();
                    return labResult.institutionFirstLineProperty();
                } else {
                    return new SimpleStringProperty("");
                }
            });
            toFromColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            toFromColumn.setPercentWidth(30);
            toFromColumn.setSortable(false);

            final PercentageTableColumn<FXPatientRecordItem, String> subjectColumn = I18N(new PercentageTableColumn<FXPatientRecordItem, String>(), "letters.overview.subject", recordLanguageProperty());
            // Lab results show the translated name of LetterType.LAB_RESULT, fixed at the language
            // in effect when the cell value is made; sub-contact items show their free text, kept
            // live.
            subjectColumn.setCellValueFactory(cell -> {
                if (cell.getValue() instanceof FXLabResult) {
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage(LetterType.LAB_RESULT, getRecordLanguage()));
                } else if (cell.getValue() instanceof FXSubContactItem) {
                    final var subContactItem = (FXSubContactItem) cell.getValue();
                    return SyncProperties.sync(subContactItem.freeTextContentProperty());
                }
                return new SimpleStringProperty("");
            });
            subjectColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            subjectColumn.setPercentWidth(30);
            subjectColumn.setSortable(false);

            final PercentageTableColumn<FXPatientRecordItem, String> conclusionColumn = I18N(new PercentageTableColumn<FXPatientRecordItem, String>(), "Medical.letters.new.addconclusions.table.conclusion", recordLanguageProperty());
            conclusionColumn.setCellValueFactory(cell -> {
                // Starts from the translated "no conclusion" text and replaces it with the lab
                // result's conclusion or the letter's summary property when the row has one.
                StringProperty simpleStringProperty = new SimpleStringProperty(I18NUtility.getMessageForLanguage("dashboard.last.letter.noconclusion", getRecordLanguage()));
                if (cell.getValue() instanceof FXLabResult) {
                    final var subContactItem = (FXLabResult) cell.getValue();
                    simpleStringProperty = subContactItem.conclusionProperty();
                } else if (cell.getValue() instanceof FXLetter) {
                    final var subContactItem = (FXLetter) cell.getValue();
                    simpleStringProperty = subContactItem.summaryProperty();
                }
                // A blank conclusion or summary shows the placeholder text instead of an empty
                // cell; otherwise the item's property is synced, so later edits show up.
                if (isBlank(simpleStringProperty.getValue())) {
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage("dashboard.last.letter.noconclusion", getRecordLanguage()));
                } else {
                    return SyncProperties.sync(simpleStringProperty);
                }
            });
            conclusionColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            conclusionColumn.setPercentWidth(40);
            conclusionColumn.setSortable(false);

            // Only these four columns are added, shown from left to right in this order.
            tableView.getColumns().addAll(
                    asList(
                            checkBoxColumn,
                            dateColumn,
                            subjectColumn,
                            conclusionColumn));

            tableView.setPlaceholder(I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            // Space toggles the selected flag of the highlighted row, so rows can be ticked
            // without the mouse; with no highlighted row nothing happens.
            tableView.setOnKeyPressed(e -> {
                if (e.getCode() == KeyCode.SPACE) {
                    final FXPatientRecordItem item = tableView.getSelectionModel().getSelectedItem();
                    if (item != null) {
                        item.setSelected(!item.getSelected());
                    }
                }
            });

            // When the paginated table wants the next page, every listener gets onRequestMoreData;
            // the callback returns null because only that side effect matters. Rows come back
            // later through addMoreDocuments.
            paginatedDocumentTable = I18N(
                    new PaginatedTableView<>(tableView,
                            nothing -> {
                                listeners.forEach(AddConclusionPopupViewListener::onRequestMoreData);
                                return null;
                            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }
        return paginatedDocumentTable;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The dialog has no slots for child views, so any attempt to attach or detach one fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must come before open so the dialog has contents when it shows; the button roles
        // are set afterwards so Enter fires Add and Escape fires Cancel.
        init();
        open();
        getCancelButton().setCancelButton(true);
        getAddButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        // Clears the button roles before hiding, then calls done so a dialog left disabled is
        // enabled again for its next showing.
        getCancelButton().setCancelButton(false);
        getAddButton().setDefaultButton(false);
        hide();
        done();
    }

    @Override
    public void done() {
        // Undoes disable: enables the dialog again and removes the loading mask.
        setDisable(false);
        conclusionLoadingMask.hideMask();
    }

    @Override
    public void disable() {
        // Blocks input and shows the loading mask while a listener works.
        setDisable(true);
        conclusionLoadingMask.showMask();
    }

    @Override
    public void addListener(final AddConclusionPopupViewListener listener) {
        // Listeners are kept until removeListener is called.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AddConclusionPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setDocuments(final List<FXPatientRecordItem> documents) {
        // When the table was never built and there is nothing to show, it is not created just to
        // be cleared.
        if (paginatedDocumentTable == null && documents == null) return;
        getPaginatedDocumentTable().setData(documents);
        // The first row is highlighted so the space key works at once.
        if (isNotEmpty(documents)) {
            getPaginatedDocumentTable().getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public void addMoreDocuments(final List<FXPatientRecordItem> documents) {
        // Appends the next page below the rows already loaded and builds the table first if
        // needed.
        getPaginatedDocumentTable().addData(documents);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The combo items are set again after the language changes so the converter renders their
        // texts in the new language.
        recordLanguageProperty.set(recordLanguage);
        getConclusionComboBox().getItems().setAll(List.of(DocumentFilterEnum.values()));
    }

    @Override
    public void setDocumentFilter(final DocumentFilterEnum conclusionFilterValue) {
        // Selecting a different value fires the combo listener, so a filter set from code also
        // sends onFilterChange to the listeners.
        getConclusionComboBox().getSelectionModel().select(conclusionFilterValue);
    }


    protected void init() {
        // getContents is null only on the first attach; later attaches reuse the same layout and
        // controls.
        if (getContents() == null) {
            BorderPane pane = new BorderPane();

            BorderPane bottemPane = new BorderPane();
            HBox filter = new HBox(SPACING);
            filter.getChildren().add(getConclusionComboBox());
            filter.setPadding(new Insets(0, 0, SPACING * 2, 0));
            HBox hBox = new HBox(SPACING);
            // Cancel goes before Add in the bottom right box.
            hBox.getChildren().addAll(getCancelButton(), getAddButton());
            bottemPane.setRight(hBox);
            bottemPane.setPadding(new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));

            pane.setPadding(new Insets(SPACING * 2, SPACING * 3, SPACING * 1, SPACING * 3));
            pane.setTop(filter);
            pane.setCenter(getPaginatedDocumentTable());
            pane.setBottom(bottemPane);
            setContents(pane);
        }

    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final var button = I18N(new Button(), "Medical.letters.new.addconclusions.cancel", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.buildCancelGraphic());
            // The button only notifies listeners; hiding the dialog is left to detach.
            button.setOnAction(action ->
                    listeners.forEach(l -> l.onCancel())
            );
            cancelButton = button;
        }
        return cancelButton;
    }

    protected Button getAddButton() {
        if (addButton == null) {
            final var button = I18N(new Button(), "Medical.letters.new.addconclusions.add", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.getLabel("ui-icon-send"));
            // Every loaded row is passed, ticked or not; which rows were chosen is carried by each
            // item's selected flag.
            button.setOnAction(action ->
                    listeners.forEach(l -> l.onAddConclusions(getPaginatedDocumentTable().getTable().getItems()))
            );
            addButton = button;
        }
        return addButton;
    }

    protected ComboBox<DocumentFilterEnum> getConclusionComboBox() {
        if (conclusionComboBox == null) {
            final var comboBox = new ComboBox<DocumentFilterEnum>();
            // Turns each filter value into its translated text for the record language; fromString
            // reads enum constant names and throws IllegalArgumentException for any other text.
            comboBox.setConverter(new NullSafeStringConverter<DocumentFilterEnum>(new StringConverter<DocumentFilterEnum>() {
                @Override
                public String toString(final DocumentFilterEnum object) {
                    return I18NUtility.getMessageForLanguage(object.getTextKey(), getRecordLanguage());
                }

                @Override
                public DocumentFilterEnum fromString(final String paramString) {
                    return null != paramString ? DocumentFilterEnum.valueOf(paramString) : null;
                }
            }));
            comboBox.getSelectionModel().select(0);
            // A null new value, for example when the selection is cleared, does not notify
            // listeners.
            comboBox.getSelectionModel().selectedItemProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
                if (newValue != null) {
                    listeners.forEach(l -> l.onFilterChange((DocumentFilterEnum) newValue));
                }
            });
            conclusionComboBox = comboBox;
        }
        return conclusionComboBox;
    }

    /**
     * Exposed so the I18N bindings above, and subclasses, can follow language changes.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

}
