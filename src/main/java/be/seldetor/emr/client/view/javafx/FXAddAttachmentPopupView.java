/*
 * Builds the JavaFX popup where a user gathers attachments for a letter. Attachments can come from
 * local files (file chooser or drag and drop), from documents picked in a paginated table of
 * patient record items, or from an export toggled by a checkbox. The view keeps no attachment
 * logic of its own. Every user action goes to the registered listeners, which answer by calling
 * setDocuments, addDocuments, setAttachments, updateAttachmentLimitations, disable and done.
 * Controls are built lazily by their getters and laid out once in init, while attach and detach
 * add and remove the online binding and the Enter/Escape button roles.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.AddAttachmentPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXAddAttachmentPopupView extends FXPopupStageView implements AddAttachmentPopupView {

    /**
     * Listeners are notified in the order they were registered, and a listener added twice is kept
     * and notified only once.
     */
    private final Collection<AddAttachmentPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Base gap between controls: 0.833 em turned into pixels once, when the class loads. Most
     * paddings in the layout are one or two multiples of it.
     */
    public final static double SPACING = FXTools.calculatePixelSize(0.833, LengthUnit.EM);

    private final Context context;

    /**
     * Every translated control is bound to this property, so setting a new record language
     * relabels those controls. The size and count labels are the exception: they are filled from
     * getRecordLanguage at the moment their text is set.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Stacked over the document table in getDocumentContainer. disable shows it and done hides it.
     */
    private final LoadingMask documentLoadingMask = new LoadingMask();

    private HBox fileHBox;
    private Node fileContainer;

    private HBox documentHBox;
    private Node documentContainer;

    private HBox exportHBox;
    private Node exportContainer;

    private StackPane stackPane;
    private BorderPane attachementPopupBorderPane;
    private BorderPane dropPane;

    private FlowPane attachmentsBox;
    private Button cancelButton;
    private Button selectButton;
    private Label attachmentsSizeLabel;
    private Label attachmentsCountLabel;

    private PaginatedTableView<FXPatientRecordItem> paginatedDocumentTable;
    /**
     * Holds the full list last passed to setAttachments, including entries that got no row because
     * their content or title was missing. The export checkbox searches this list when it is
     * unchecked.
     */
    private List<FXAttachment> attachments;
    private CheckBox checkBox;

    /**
     * Set by the presenter through setShowPatientRecordCheckbox. It is read only in attach, so it
     * must be set before attach to take effect.
     */
    private boolean showPatientRecordCheckbox;

    @Inject
    public FXAddAttachmentPopupView(@Root final Stage owner, final Context context) {

        // Sizes the popup at 70 by 50 em against the root stage.
        super(owner, 70, 50, LengthUnit.EM);

        this.context = context;

        I18NControlDecorator.I18N(titleLabel, "letters.details.attachement", recordLanguageProperty());

        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);
        // Closing the dialog fires the cancel button, so listeners get the same onCancel call as
        // when the button is clicked.
        setOnDialogClosed(action -> {
            getCancelButton().fire();
        });

    }

    /**
     * Returns a display value for a letter's sender or receiver. A null location gives an empty
     * string. A non-empty institution name wins and is synced, so later changes show up. Otherwise
     * the first and last names are joined with a space and trimmed: first name "Ann" with an empty
     * last name gives "Ann ", then "Ann"; both empty gives "".
     */
    private static ObservableValue<String> buildLocationString(final FXLetterLocation location) {
        if (location == null) {
            return new SimpleStringProperty("");
        } else if (StringUtils.isNotEmpty(location.getInstitutionName())) {
            return SyncProperties.sync(location.institutionNameProperty());
        } else {
            StringBuilder sender = new StringBuilder();
            if (StringUtils.isNotEmpty(location.getFirstName())) {
                sender.append(location.getFirstName()).append(' ');
            }
            if (StringUtils.isNotEmpty(location.getLastName())) {
                sender.append(location.getLastName()).append(' ');
            }
            return new SimpleStringProperty(sender.toString().trim());
        }
    }

    /**
     * Rounds half-up to the given number of decimal places and throws for a negative count. new
     * BigDecimal(value) takes the exact binary value of the double, so 2.25 (exact in binary)
     * becomes 2.3 at one place, while decimals that binary cannot hold exactly round from their
     * true stored value.
     */
    public static double round(final double value, final int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public void attach() {

        // Called before the binding below, which relies on exportHBox already having been built by
        // init.
        super.attach();

        // The export row is disabled whenever the context reports being offline. detach removes
        // this binding again.
        exportHBox.disableProperty().bind(context.onlineProperty().not());

        // Makes Escape trigger cancel and Enter trigger select only while the popup is attached.
        // detach clears both roles.
        getCancelButton().setCancelButton(true);
        getSelectButton().setDefaultButton(true);
        // Each time the popup opens, the export checkbox starts cleared. setSelected does not fire
        // the checkbox's action, so no listener is notified by this reset.
        getCheckBox().setSelected(false);
        getExportContainer().setVisible(showPatientRecordCheckbox());

    }

    @Override
    public void detach() {

        // Undoes what attach set up, before the parent detach runs.
        getCancelButton().setCancelButton(false);
        getSelectButton().setDefaultButton(false);
        exportHBox.disableProperty().unbind();

        super.detach();

    }

    /**
     * Builds the document table once and returns the same instance afterwards. Five non-sortable
     * columns are used: type, subject, to/from, date, and a button that adds the row directly.
     * Rows arrive through setDocuments and addDocuments.
     */
    public PaginatedTableView<FXPatientRecordItem> getPaginatedDocumentTable() {
        if (paginatedDocumentTable == null) {

            TableView<FXPatientRecordItem> tableView = new PercentageTableView<>();

            PercentageTableColumn<FXPatientRecordItem, String> typeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXPatientRecordItem, String>(),
                    "letters.overview.type", recordLanguageProperty());
            typeColumn.setCellValueFactory(w -> {
                // Letters show their own type. Lab results and sick leaves show a fixed letter
                // type name. Any other item type gets a blank cell.
                if (w.getValue() instanceof FXLetter) {
                    FXLetter letter = (FXLetter) w.getValue();
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage(letter.getType(), getRecordLanguage()));
                } else if (w.getValue() instanceof FXLabResult) {
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage(LetterType.LAB_RESULT, getRecordLanguage()));
                } else if (w.getValue() instanceof FXSickLeave) {
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage(LetterType.SICK_LEAVE, getRecordLanguage()));
                } else {
                    return new SimpleStringProperty("");
                }
            });
            typeColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            typeColumn.setPercentWidth(15);
            typeColumn.setSortable(false);

            PercentageTableColumn<FXPatientRecordItem, String> subjectColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXPatientRecordItem, String>(),
                    "letters.overview.subject", recordLanguageProperty());
            subjectColumn.setCellValueFactory(w -> {
                // Lab results are checked before the sub-contact case and show the lab-result type
                // name. Sub-contact items show their free text, synced so edits show up live.
                if (w.getValue() instanceof FXLabResult) {
                    return new SimpleStringProperty(I18NUtility.getMessageForLanguage(LetterType.LAB_RESULT, getRecordLanguage()));
                } else if (w.getValue() instanceof FXSubContactItem) {
                    FXSubContactItem subContactItem = (FXSubContactItem) w.getValue();
                    return SyncProperties.sync(subContactItem.freeTextContentProperty());
                } else {
                    return new SimpleStringProperty("");
                }
            });
            subjectColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            subjectColumn.setPercentWidth(35);
            subjectColumn.setSortable(false);

            PercentageTableColumn<FXPatientRecordItem, String> toFromColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXPatientRecordItem, String>(),
                    "letters.overview.tofrom", recordLanguageProperty());
            toFromColumn.setCellValueFactory(w -> {
                if (w.getValue() instanceof FXLetter) {
                    FXLetter letter = (FXLetter) w.getValue();
                    // Incoming letters show who sent them. Any other direction shows only the
                    // first receiver's location, and a letter with no receivers shows an empty
                    // cell.
                    if (letter.getDirection() == LetterDirectionType.IN) {
                        return buildLocationString(letter.getFromLocation());
                    } else {
                        List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
                        if (CollectionUtils.isNotEmpty(letterReceivers)) {
                            FXLetterReceiver firstReceiver = letterReceivers.get(0);
                            return buildLocationString(firstReceiver.getLocation());
                        } else {
                            return new SimpleStringProperty("");
                        }
                    }
                } else if (w.getValue() instanceof FXLabResult) {
                    FXLabResult labResult = (FXLabResult) w.getValue();
                    // Returns the lab result's own property rather than a copy, so the cell
                    // follows changes to it.
                    return labResult.institutionFirstLineProperty();
                } else {
                    return new SimpleStringProperty("");
                }
            });
            toFromColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            toFromColumn.setPercentWidth(35);
            toFromColumn.setSortable(false);

            PercentageTableColumn<FXPatientRecordItem, Date> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<FXPatientRecordItem, Date>(),
                    "letters.overview.date", recordLanguageProperty());
            // Every row type supplies an action date, shown in European date format.
            dateColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().actionDateProperty()));
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            dateColumn.setPercentWidth(15);
            dateColumn.setSortable(false);

            PercentageTableColumn<FXPatientRecordItem, FXPatientRecordItem> addLetterColumn = new PercentageTableColumn<>();
            // The cell value is the row item itself, so the button knows which document to hand
            // over.
            addLetterColumn.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
            addLetterColumn.setCellFactory(column -> new TableCellBase<FXPatientRecordItem, FXPatientRecordItem>() {
                @Override
                public void updateNonEmpty(final FXPatientRecordItem item) {
                    // A new button is created on every update of a non-empty cell. Clicking it
                    // sends that row straight to onSelectDocument, without going through the
                    // selection model or the select button.
                    TransparentButton btn = new TransparentButton();
                    btn.getStyleClass().addAll("add-graphic-label");
                    btn.setOnAction(action -> listeners.forEach(l -> l.onSelectDocument(item)));
                    setGraphic(btn);
                }
            });
            addLetterColumn.setPercentWidth(5);
            addLetterColumn.setSortable(false);

            tableView.getColumns().addAll(Arrays.asList(typeColumn, subjectColumn, toFromColumn, dateColumn, addLetterColumn));
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(),
                    "application.table.empty.message", recordLanguageProperty()));
            // The callback asks the listeners for the next page when the table is scrolled to its end
            paginatedDocumentTable = I18NControlDecorator.I18N(new PaginatedTableView<FXPatientRecordItem>(tableView, nothing -> {
                // Asks listeners for the next page. The callback returns nothing itself, and the
                // new rows arrive later through addDocuments.
                listeners.forEach(AddAttachmentPopupViewListener::onRequestMoreData);
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());

        }
        return paginatedDocumentTable;
    }

    @Override
    public void done() {
        // Reverses disable: the view becomes usable again and the loading mask over the document
        // table is hidden.
        setDisable(false);
        documentLoadingMask.hideMask();
    }

    @Override
    public void disable() {
        // Blocks input and shows the loading mask while listeners fetch data. done must be called
        // afterwards, or the view stays disabled.
        setDisable(true);
        documentLoadingMask.showMask();
    }

    @Override
    public void addListener(final AddAttachmentPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AddAttachmentPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setDocuments(final List<FXPatientRecordItem> documents) {
        // Skips building the table only in one case: it does not exist yet and the list is null.
        // In every other case the documents, possibly null, replace the table's data.
        if (paginatedDocumentTable != null || documents != null) {
            getPaginatedDocumentTable().setData(documents);
        }
    }

    @Override
    public void addDocuments(final List<FXPatientRecordItem> documents) {
        // Appends a further page to the rows already shown, and builds the table if it does not
        // exist yet.
        getPaginatedDocumentTable().addData(documents);
    }

    @Override
    public void updateAttachmentLimitations(final AttachmentLimitations attachmentLimitations) {

        // A limit of zero leaves the label's current text untouched. Byte counts are shown in MB:
        // 2621440 bytes gives 2.5 at one place, and a 10485760-byte limit gives 10.0 at two
        // places.
        if (attachmentLimitations.getAllAttachmentsSizeLimit() != 0) {
            getAttachmentsSizeLabel().setText(I18NUtility.getMessageForLanguage(
                    "letters.new.addattachment.filesize", getRecordLanguage(),
                    round(attachmentLimitations.getAttachmentsSize() / 1024 / 1024, 1),
                    round(attachmentLimitations.getAllAttachmentsSizeLimit() / 1024 / 1024, 2)));
        }

        // Same zero rule as the size label. The current count and its limit are passed to the
        // message unchanged.
        if (attachmentLimitations.getAttachmentsCountLimit() != 0) {
            getAttachmentsCountLabel().setText(I18NUtility.getMessageForLanguage(
                    "letters.new.addattachment.filecount", getRecordLanguage(),
                    attachmentLimitations.getAttachmentsCount(), attachmentLimitations.getAttachmentsCountLimit()));
        }

    }

    @Override
    public void setShowPatientRecordCheckbox(final boolean showPatientRecordCheckbox) {
        // Only stores the flag. The export row's visibility is applied on the next attach.
        this.showPatientRecordCheckbox = showPatientRecordCheckbox;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Setting the language relabels every control bound to the property. The size and count
        // labels change only on their next update.
        this.recordLanguageProperty.set(recordLanguage);
    }

    public List<FXAttachment> getAttachments() {
        return attachments;
    }

    @Override
    public void setAttachments(final List<FXAttachment> attachments) {

        // Rebuilds every row from scratch, so rows from an earlier call never remain.
        getAttachmentsBox().getChildren().clear();
        this.attachments = attachments;

        for (FXAttachment attachment : attachments) {
            // Attachments without binary content or with a blank title get no row, though they
            // stay in the stored list.
            if (attachment.getBinaryContent() != null && StringUtils.isNotBlank(attachment.getTitle())) {
                getAttachmentsBox().getChildren().add(buildAttachmentRow(attachment));
            }
        }

    }

    @Override
    protected void init() {

        // Builds the layout only the first time. Later calls find the contents already set and do
        // nothing.
        if (getContents() == null) {

            StackPane stackPane = getStackPane();
            BorderPane attachementPopupBorderPane = getAttachementPopupBorderPane();

            Label informationLabel = I18NControlDecorator.I18N(new Label(),
                    "letters.new.addattachment.addmultipleattachments", this.recordLanguageProperty());

            // Top area holds, from top to bottom: the info label, the browse row, the document
            // table and the export checkbox row.
            fileHBox = new HBox(getFileContainer());
            fileHBox.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(getFileContainer(), Priority.ALWAYS);

            documentHBox = new HBox(SPACING, getDocumentContainer());
            HBox.setHgrow(getDocumentContainer(), Priority.ALWAYS);

            exportHBox = new HBox(FXTools.calculatePixelSize(16.7, LengthUnit.EM), getExportContainer());
            exportHBox.setAlignment(Pos.CENTER_LEFT);

            // Size and count labels sit at the bottom left, beside the cancel and select buttons
            // on the right.
            VBox attachmentInformationVBox = new VBox(getAttachmentsSizeLabel(), getAttachmentsCountLabel());

            BorderPane bottomBorderPane = new BorderPane();
            bottomBorderPane.setRight(new HBox(SPACING, getCancelButton(), getSelectButton()));
            bottomBorderPane.setPadding(new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));
            bottomBorderPane.setLeft(attachmentInformationVBox);

            // The attachment chips wrap inside a scroll pane that fits the width, so a long list
            // scrolls vertically.
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scrollpane-box");
            scrollPane.setContent(getAttachmentsBox());
            BorderPane.setMargin(scrollPane, new Insets(0, SPACING * 2, 0, SPACING * 2));

            VBox vBox = new VBox(SPACING * 2, informationLabel, fileHBox, documentHBox, exportHBox);
            vBox.setPadding(new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));

            attachementPopupBorderPane.setTop(vBox);
            attachementPopupBorderPane.setCenter(scrollPane);
            attachementPopupBorderPane.setBottom(bottomBorderPane);

            stackPane.getChildren().add(attachementPopupBorderPane);

            // The drop zone lies on top of the form and is only shown while files are dragged over it
            stackPane.getChildren().add(getDropPane());
            // Uses the same margins as the form's padding, so the drop area lines up with the
            // content it covers.
            StackPane.setMargin(getDropPane(), new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));

            // The stack pane carries the drag handlers, so drops are accepted anywhere over the
            // popup's contents.
            setContents(getStackPane());
        }
    }

    /**
     * Builds the browse row once. The chooser opens one file at a time, owned by this popup stage.
     */
    private Node getFileContainer() {
        if (fileContainer == null) {

            Button browseButton = I18NControlDecorator.I18N(new Button(),
                    "letters.new.addattachment.browse", recordLanguageProperty());
            browseButton.getStyleClass().addAll("emr-button", "pref-width-12");
            browseButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "letters.new.addattachment.browse", recordLanguageProperty()));
            browseButton.setOnAction(action -> {
                FileChooser fileChooser = new FileChooser();
                File file = fileChooser.showOpenDialog(FXAddAttachmentPopupView.this);
                // A null file means the chooser was cancelled, and then no listener is called. The
                // chosen file is passed on as a one-element list holding a new File built from its
                // absolute path.
                if (file != null && StringUtils.isNotEmpty(file.getAbsolutePath())) {
                    listeners.forEach(l -> l.onSelectFiles(Collections.singletonList(new File(file.getAbsolutePath()))));
                }
            });

            fileContainer = new HBox(browseButton);

        }
        return fileContainer;
    }

    /**
     * Installs the drag handlers once. Each handler swaps between the drop pane and the form by
     * toggling their visibility.
     */
    private StackPane getStackPane() {
        if (stackPane == null) {
            StackPane stackPane = new StackPane();

            BorderPane dropPane = getDropPane();
            BorderPane attachementPopupBorderPane = getAttachementPopupBorderPane();

            // Any drag over the pane shows the drop area, even one without files. Only drags that
            // carry files are accepted, and only as a copy.
            stackPane.setOnDragOver(event -> {
                dropPane.setVisible(true);
                attachementPopupBorderPane.setVisible(false);

                Dragboard db = event.getDragboard();
                if (db.hasFiles()) {
                    event.acceptTransferModes(TransferMode.COPY);
                } else {
                    event.consume();
                }
            });

            stackPane.setOnDragDropped(event -> {
                Dragboard db = event.getDragboard();
                boolean success = false;
                // All dropped files go to listeners in a single call. The drop is reported as
                // completed only when files were present.
                if (db.hasFiles()) {
                    success = true;
                    listeners.forEach(l -> l.onSelectFiles(db.getFiles()));
                }
                dropPane.setVisible(false);
                attachementPopupBorderPane.setVisible(true);
                event.setDropCompleted(success);
                event.consume();
            });

            // Restores the form when a drag leaves the pane without dropping, so the drop area
            // never stays on screen.
            stackPane.setOnDragExited(event -> {
                dropPane.setVisible(false);
                attachementPopupBorderPane.setVisible(true);
                event.consume();
            });

            this.stackPane = stackPane;

        }

        return this.stackPane;
    }

    private BorderPane getAttachementPopupBorderPane() {
        if (attachementPopupBorderPane == null) {
            attachementPopupBorderPane = new BorderPane();
        }

        return attachementPopupBorderPane;
    }

    /**
     * Created hidden. Only the drag handlers make it visible.
     */
    private BorderPane getDropPane() {

        if (dropPane == null) {

            BorderPane dropPane = new BorderPane();

            dropPane.setVisible(false);
            dropPane.getStyleClass().add("dropzone-borderpane");
            dropPane.setCenter(I18NControlDecorator.I18N(new Label(),
                    "letters.new.addattachment.draganddrop", recordLanguageProperty()));

            dropPane.setPadding(new Insets(SPACING * 2, SPACING * 2, SPACING * 1, SPACING * 2));

            this.dropPane = dropPane;

        }

        return this.dropPane;

    }

    private Node getDocumentContainer() {
        if (documentContainer == null) {

            BorderPane borderPane = new BorderPane();
            borderPane.setTop(I18NControlDecorator.I18N(new Label(),
                    "letters.new.addattachment.select.document", recordLanguageProperty()));
            borderPane.setCenter(new StackPane(getPaginatedDocumentTable(), documentLoadingMask));
            BorderPane.setMargin(borderPane.getCenter(), new Insets(SPACING, 0, 0, 0));
            // Caps the document area at 240 pixels, so the table does not push the attachment list
            // out of view.
            borderPane.setMaxHeight(240);

            documentContainer = borderPane;
        }
        return documentContainer;
    }

    private Node getExportContainer() {
        if (exportContainer == null) {

            Label label = I18NControlDecorator.I18N(new Label(),
                    "letters.new.addattachment.checkbox", recordLanguageProperty());
            // Clicking the label text toggles the checkbox. fire both changes its selection and
            // runs its action handler.
            label.setOnMouseClicked(event -> {
                event.consume();
                getCheckBox().fire();
            });

            HBox hBox = new HBox(SPACING, getCheckBox(), label);
            hBox.setAlignment(Pos.CENTER_LEFT);

            exportContainer = hBox;

        }
        return exportContainer;
    }

    private CheckBox getCheckBox() {
        if (checkBox == null) {

            // The export type is fixed when the checkbox is first built, from whether the context
            // is a physio tenant.
            final DocumentType exportType = context.isPhysioTenant() ? DocumentType.PMF_PHYSIO : DocumentType.PMF;

            checkBox = new CheckBox();
            checkBox.setOnAction(event -> {
                event.consume();
                // Checking the box asks listeners to add an export of that type. Unchecking
                // removes at most one attachment: the first whose non-blank title starts with
                // DocumentType.PMF followed by an underscore.
                if (checkBox.isSelected()) {
                    listeners.forEach(l -> l.onSelectExport(exportType));
                } else {
                    // Unchecking removes the previously added export attachment
                    getAttachments()
                            .stream()
                            .filter(a -> StringUtils.isNotBlank(a.getTitle()))
                            .filter(a -> a.getTitle().startsWith(DocumentType.PMF + "_"))
                            .findFirst()
                            .ifPresent(attachment -> listeners.forEach(l -> l.onAttachmentDeleted(attachment)));
                }
            });

        }

        return checkBox;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {

            Button button = I18NControlDecorator.I18N(new Button(),
                    "letters.new.addattachments.cancel", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.buildCancelGraphic());
            // Only notifies listeners. Closing the popup is left to them.
            button.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            cancelButton = button;
        }
        return cancelButton;
    }

    private Button getSelectButton() {
        if (selectButton == null) {

            Button button = I18NControlDecorator.I18N(new Button(),
                    "letters.new.addattachment.select", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.getLabel("ui-icon-send"));
            button.setOnAction(action -> {
                // The selected row is read once before the loop, so every listener sees the same
                // choice. With no row selected they get onSelect() with no argument, and otherwise
                // onSelect with that item.
                FXPatientRecordItem patientRecordItem = getPaginatedDocumentTable().getTable().getSelectionModel().getSelectedItem();
                listeners.forEach(l -> {
                    if (patientRecordItem == null) {
                        l.onSelect();
                    } else {
                        l.onSelect(patientRecordItem);
                    }
                });
            });

            selectButton = button;
        }
        return selectButton;
    }

    private FlowPane getAttachmentsBox() {
        if (attachmentsBox == null) {
            FlowPane attachmentsBox = new FlowPane();
            attachmentsBox.setHgap(FXConstants.PIXELS_5);
            attachmentsBox.setVgap(FXConstants.PIXELS_5);
            attachmentsBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            this.attachmentsBox = attachmentsBox;
        }

        return attachmentsBox;
    }

    private Label getAttachmentsSizeLabel() {
        if (attachmentsSizeLabel == null) {
            attachmentsSizeLabel = new Label();
            // Shows fixed starting figures until updateAttachmentLimitations supplies the real
            // ones. The text uses whatever record language is set when the label is first built.
            attachmentsSizeLabel.setText(I18NUtility.getMessageForLanguage(
                    "letters.new.addattachment.filesize", getRecordLanguage(), 0, 9.4));
        }

        return attachmentsSizeLabel;
    }

    private Label getAttachmentsCountLabel() {
        if (attachmentsCountLabel == null) {
            attachmentsCountLabel = new Label();
            // Same as the size label: fixed starting values, replaced by the first limitations
            // update with a non-zero count limit.
            attachmentsCountLabel.setText(I18NUtility.getMessageForLanguage(
                    "letters.new.addattachment.filecount", getRecordLanguage(), 0, 10));
        }

        return attachmentsCountLabel;
    }

    private HBox buildAttachmentRow(final FXAttachment attachment) {

        HBox attachmentRow = new HBox(FXConstants.PIXELS_5);
        // Each attachment becomes a chip 200 pixels wide. A long title is cut from the front, so
        // its end (often the file extension) stays visible.
        attachmentRow.setPrefWidth(FXConstants.PIXELS_200);
        attachmentRow.setMinHeight(FXConstants.PIXELS_25);

        Hyperlink attachmentLink = new Hyperlink(attachment.getTitle());
        attachmentLink.setTextOverrun(OverrunStyle.LEADING_ELLIPSIS);

        StringBuilder tooltipText = new StringBuilder(attachment.getTitle());

        if (attachment.getBinaryContent() != null) {

            tooltipText.append(" (");
            // The tooltip adds the size, using MB above 1024 * 1024 bytes and kB otherwise.
            // 1536000 bytes gives "1.46 MB" and 512000 bytes gives "500.00 kB". formatted uses the
            // default locale, so the decimal separator may be a comma.
            double length = attachment.getBinaryContent().length;

            if (length > 1024.0 * 1024.0) {
                tooltipText.append("%.2f MB".formatted(length / 1024.0 / 1024.0));
            } else {
                tooltipText.append("%.2f kB".formatted(length / 1024.0));
            }

            tooltipText.append(")");
        }

        attachmentLink.setTooltip(new Tooltip(tooltipText.toString()));
        // Dropping the hyperlink style class lets the link take on the row's button styling.
        attachmentLink.getStyleClass().remove("hyperlink");

        attachmentRow.getStyleClass().addAll("button", "emr-small-button");
        // Opens the attachment through a temporary file in the system's default viewer
        attachmentLink.setOnAction(action -> {
            File file = FileUtils.createTmpFileWithContent(attachment.getMediaType(), attachment.getBinaryContent(), true);
            EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
        });

        attachmentRow.getChildren().add(attachmentLink);

        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        deleteButton.setMaxWidth(FXConstants.PIXELS_16);
        deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addattachment.deleteline.mouseover", recordLanguageProperty()));
        // The chip is removed from the box at once, before listeners are told. The stored
        // attachments list is not changed here.
        deleteButton.setOnAction(action -> {
            attachmentsBox.getChildren().remove(attachmentRow);
            listeners.forEach(l -> l.onAttachmentDeleted(attachment));
        });

        attachmentRow.getChildren().add(deleteButton);

        return attachmentRow;
    }

    private boolean showPatientRecordCheckbox() {
        return showPatientRecordCheckbox;
    }

}
