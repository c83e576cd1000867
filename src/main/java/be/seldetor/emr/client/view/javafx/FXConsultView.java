/*
 * Builds a JavaFX screen for looking up chapter IV agreement records for the current patient
 * within a date range, optionally narrowed to one paragraph or one product package, and for acting
 * on a chosen result row. The view is a singleton BorderPane whose controls are created lazily by
 * getters the first time they are asked for. attach() assembles the layout, registers the view and
 * installs listeners and bindings, and detach() removes them again. A request object passed to
 * setRequest() is bound both ways to the form fields and checked by formValidator. The search
 * button notifies every ConsultViewListener, setResponse() renders the outcome, and button
 * enablement follows the connection status, the inssMissing flag and the selected row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.ConsultView;
import be.seldetor.emr.client.view.ConsultViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVConsultResponseType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXWarning;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipListCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_170;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_250;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_45;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_55;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static be.seldetor.javafx.util.FXConstants.PIXELS_700;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

/**
 * Being a singleton, one instance and its lazily built controls are reused across every
 * attach/detach cycle. This is why detach() must remove exactly the listeners and bindings that
 * attach() adds.
 */
@Singleton
public class FXConsultView extends BorderPane implements ConsultView {
    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet ignores a listener that is registered twice and notifies listeners in the
     * order they were added.
     */
    protected final Collection<ConsultViewListener> listeners = new LinkedHashSet<>();
    protected final Dialogs dialogs;
    protected final Stage root;
    protected final Context context;
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Validates the current request. Its messages appear as tooltips on the registered field
     * containers rather than in a separate area.
     */
    protected final FormValidator<FXChapterIVConsultRequest> formValidator;
    /**
     * Every control built with I18N(..., recordLanguageProperty()) takes its text from this
     * property, so changing the language relabels the whole view.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Label messageTypeLabel = new Label();
    private final FXConsultInfoPopup consultInfoPopup;
    private final SimpleBooleanProperty visible = new SimpleBooleanProperty();
    /**
     * Becomes true when setPatient() finds no INSS or when the presenter calls
     * showInssMissingLabel(true). It shows the INSS error label and is a dependency of the search,
     * extension, cancellation and closure button bindings.
     */
    private final SimpleBooleanProperty inssMissing = new SimpleBooleanProperty();
    /**
     * Orders paragraphs case-insensitively by the text that buildText() produces: the code, a
     * space, then the description in the record language. Because of this, the sort order depends
     * on the language in effect when setParagraphData() runs.
     */
    private final Comparator<? super Paragraph> PARAGRAPH_COMPARATOR = (paragraph1, paragraph2) ->
    (buildText(paragraph2) == null) ? -1 : buildText(paragraph1).compareToIgnoreCase(buildText(paragraph2));
    protected VBox searchPane;
    protected VBox resultPane;
    private FXChapterIVConsultRequest request;
    /**
     * Any watched edit marks the current request dirty. The listener is held in a field so that
     * detach() can remove the very instance that attach() added.
     */
    private final InvalidationListener consultInvalidationChangeListener = observable -> setDirty();
    private Button searchButton;
    private FXCalendar startDate;
    private FormFieldContainer startDateFieldContainer;
    private FXCalendar endDate;
    private FormFieldContainer endDateFieldContainer;
    private TextField requestTitle;
    private FormFieldContainer requestTitleFieldContainer;
    private AutoFillComboBox<Paragraph> paragraphCodeComboBox;
    private AutoFillComboBox<ProductPackage> productPackageComboBox;
    private FormFieldContainer paragraphFormFieldContainer;
    private FormFieldContainer mppFormFieldContainer;
    private HBox comboContainer;
    private HBox radioContainer;
    private Label tableTitle;
    private VBox messageBox;
    private HBox messageContainer;
    private TableView<FXChapterIVConsultResponse> consultTable;
    private ScrollPane messagePane;
    private GridPane buttonPane;
    private Button detailsButton;
    private Button extensionButton;
    private SplitPane extensionButtonWrapper;
    private Button cancellationButton;
    private Button closureButton;
    private Label offlineErrorLabel;
    private Label inssMissingLabel;
    private TextFlow contactInfoBox;

    /**
     * Only stores the injected collaborators and prepares the validator and the info popup; no
     * form controls exist yet, because they are built on the first attach(). The validator is
     * decorated with the language property so that its messages follow the record language.
     */
    @Inject
    public FXConsultView(final ViewManager viewManager, final Dialogs dialogs, final Context context,
                         @Root final Stage root) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        this.root = root;
        this.formValidator = I18N(new FormValidator<>(), recordLanguageProperty());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        setPadding(new Insets(PIXELS_10, PIXELS_10, PIXELS_10, 0));
        this.consultInfoPopup = new FXConsultInfoPopup(root);

    }

    /**
     * Greys out the whole view and shows the spinner while a request is running; done() reverses
     * both steps.
     */
    @Override
    public void disable() {
        setDisable(true);
        progressIndicator.setVisible(true);
    }

    @Override
    public void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    /**
     * This view hosts no sub-views, so any call here throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init() runs before viewManager.attach() so the node is fully assembled when it is placed at
     * its location. The dirty listeners are added on every attach, which depends on detach()
     * having removed them first.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.CHAPTER_IV_CONSULT);
        // The change listeners below are added only after init() has created the controls. Edits
        // to the dates, title and combo values then all feed setDirty().
        getStartDate().valueProperty().addListener(consultInvalidationChangeListener);
        getEndDate().valueProperty().addListener(consultInvalidationChangeListener);
        getRadioContainer().cursorProperty().addListener(consultInvalidationChangeListener);
        getComboContainer().cursorProperty().addListener(consultInvalidationChangeListener);
        getRequestTitle().textProperty().addListener(consultInvalidationChangeListener);
        getParagraphCodeComboBox().valueProperty().addListener(consultInvalidationChangeListener);
        getProductPackageComboBox().valueProperty().addListener(consultInvalidationChangeListener);
        // Registers this screen's help key with the shared context.
        context.setActiveScreen("help.consultation.link");
        // The binding is recomputed when visible or the synced online property changes, but its
        // value comes from context.getStatus(). The label is hidden for ONLINE, SYNC_DOWN and
        // SYNC_UP and shown for every other status.
        getOfflineErrorLabel().visibleProperty().bind(new BooleanBinding() {
            {
                bind(visible);
                bind(sync(context.onlineProperty()));
            }
            @Override
            protected boolean computeValue() {
                final Status status = context.getStatus();
                switch (status){
                    case ONLINE:
                    case SYNC_DOWN:
                    case SYNC_UP:
                        return false;
                    default:
                        return true;
                }
            }

        });
        getInssMissingLabel().visibleProperty().bind(inssMissing);
        // When the status is not ONLINE, SYNC_DOWN or SYNC_UP, the button is disabled. When online
        // with both dates filled in, it is enabled unless inssMissing is true. When online with a
        // date missing, it is disabled only if the request is dirty or inssMissing is set. For
        // example, start date set, end date empty, a clean request and an INSS present give false,
        // so the button is enabled. The value is recomputed only when inssMissing or the online
        // property changes; the dates and the dirty flag are read at that moment.
        getSearchButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(inssMissing);
                bind(sync(context.onlineProperty()));
            }
            @Override
            protected boolean computeValue() {
                final Status status = context.getStatus();
                switch (status){
                    case ONLINE:
                    case SYNC_DOWN:
                    case SYNC_UP:
                        if(getStartDate().getValue() != null && getEndDate().getValue() != null){
                            return inssMissing.get();
                        } else {
                            final FXChapterIVConsultRequest request = getRequest();
                            return (request != null && request.getDirty()) || inssMissing.get();
                        }

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Mirrors attach(). It removes the same listener instance from each control, closes any open
     * calendar popups so they do not outlive the view, and releases the three bindings. It also
     * empties the message area before deregistering the view.
     */
    @Override
    public void detach() {
        getStartDate().valueProperty().removeListener(consultInvalidationChangeListener);
        getEndDate().valueProperty().removeListener(consultInvalidationChangeListener);
        getRadioContainer().cursorProperty().removeListener(consultInvalidationChangeListener);
        getComboContainer().cursorProperty().removeListener(consultInvalidationChangeListener);
        getRequestTitle().textProperty().removeListener(consultInvalidationChangeListener);
        getParagraphCodeComboBox().valueProperty().removeListener(consultInvalidationChangeListener);
        getProductPackageComboBox().valueProperty().removeListener(consultInvalidationChangeListener);
        getEndDate().hidePopup();
        getStartDate().hidePopup();
        getOfflineErrorLabel().visibleProperty().unbind();
        getSearchButton().disableProperty().unbind();
        getInssMissingLabel().visibleProperty().unbind();
        clearMessages();
        viewManager.detach(this, ViewLocation.CHAPTER_IV_CONSULT);
    }

    @Override
    public void addListener(final ConsultViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConsultViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Previous messages and rows are always cleared first, so a null response leaves an empty
     * table and no messages. A non-null response is rendered by precedence: a non-empty fault code
     * wins, then the error list, then the results with their warnings. The code calls isEmpty()
     * and size() directly, so the fault code and both lists must be non-null.
     */
    @Override
    public void setResponse(final FXChapterIVConsultResponseWrapper response) {
        clearMessages();
        getConsultTable().getItems().clear();
        if (response != null) {
            if (!response.getFaultCode().isEmpty()) {
                // A fault produces exactly one message of the form "code: message" and reveals the
                // contact box.
                addErrorMessage(response.getFaultCode() + ": " + response.getFaultMessage());
                showContactInformation();
            } else if (response.getErrors().size() > 0) {
                // Each error becomes its own message. The localized title comes from the key
                // prefix followed by the error code, then the description and the URL follow, each
                // ending in a newline. The contact box is shown once per error, which has the same
                // result as showing it once.
                for (FXError error : response.getErrors()) {
                    final StringBuilder errorStr = new StringBuilder();
                    errorStr.append(I18NUtility.getMessageForLanguage(
                            "administrative.chapterIV.consult.results.popup.error"
                                    + error.getError(), getRecordLanguage()));
                    errorStr.append("\n");
                    errorStr.append(error.getDescription());
                    errorStr.append("\n");
                    errorStr.append(error.getUrl());
                    errorStr.append("\n");
                    addErrorMessage(errorStr.toString());
                    showContactInformation();
                }
            } else {
                // The result list may be null. Selecting the first row makes the action button
                // pane visible and gives the action buttons a row to evaluate.
                if (response.getResponses() != null) {
                    getConsultTable().getItems().addAll(response.getResponses());
                    getConsultTable().getSelectionModel().selectFirst();
                }
                // Warnings go through addErrorMessage(), so they share the error title and error
                // styling even when results are present.
                for (final FXWarning warning : response.getWarnings()) {
                    final StringBuilder warningStr = new StringBuilder();
                    warningStr.append(I18NUtility.getMessageForLanguage(
                            "administrative.chapterIV.consult.results.warning"
                                    + warning.getWarning(), getRecordLanguage()));
                    warningStr.append("\n");
                    warningStr.append(warning.getDescription());
                    warningStr.append("\n");
                    warningStr.append(warning.getUrl());
                    warningStr.append("\n");
                    addErrorMessage(warningStr.toString());
                }
                // The success flag alone decides between the success heading and showing the
                // contact information.
                if (response.getSucces()) {
                    showSuccessMessage();
                } else {
                    showContactInformation();
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place. FXCollections.observableList wraps that same list rather
     * than copying it, so the combo box items are backed by the caller's list. A null list empties
     * the combo box.
     */
    @Override
    public void setParagraphData(final List<Paragraph> paragraphs) {
        final AutoFillComboBox<Paragraph> paragraphCodeComboBox = this.getParagraphCodeComboBox();

        if (paragraphs != null) {
            paragraphs.sort(PARAGRAPH_COMPARATOR);
            paragraphCodeComboBox.setRecords(FXCollections.observableList(paragraphs));
        } else {
            paragraphCodeComboBox.setRecords(Collections.emptyList());
        }
    }

    /**
     * Unlike paragraphs, product packages are shown in the order received; null again means an
     * empty list.
     */
    @Override
    public void setProductPackages(final List<ProductPackage> productPackages) {
        if(productPackages != null){
            getProductPackageComboBox().setRecords(FXCollections.observableList(productPackages));
        } else {
            getProductPackageComboBox().setRecords(Collections.emptyList());
        }
    }

    /**
     * These containers wrap the raw controls and are the units registered with formValidator under
     * the request's property names in setRequest().
     */
    public FormFieldContainer getStartDateFieldContainer() {
        if (startDateFieldContainer == null) {
            this.startDateFieldContainer = new FormFieldContainer(getStartDate());
        }
        return startDateFieldContainer;
    }

    public FormFieldContainer getEndDateFieldContainer() {
        if (endDateFieldContainer == null) {
            this.endDateFieldContainer = new FormFieldContainer(getEndDate());
        }
        return endDateFieldContainer;
    }

    public FormFieldContainer getRequestTitleFieldContainer() {
        if (requestTitleFieldContainer == null) {
            this.requestTitleFieldContainer = new FormFieldContainer(getRequestTitle());
        }
        return requestTitleFieldContainer;
    }

    /**
     * Only flips the flag; the label visibility and the button bindings react through their
     * bindings.
     */
    @Override
    public void showInssMissingLabel(final boolean showWarning) {
        inssMissing.set(showWarning);
    }

    /**
     * A new patient always clears the previous results. StringUtils.isEmpty treats a null INSS as
     * empty, so both null and "" set the flag, while a null patient clears it. getPerson() must be
     * non-null for a non-null patient.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.getConsultTable().getItems().clear();
        inssMissing.set(patient != null && StringUtils.isEmpty(patient.getPerson().getInss()));
    }

    /**
     * Click handlers are removed from the old nodes before they are dropped, and the box is always
     * emptied. A null argument therefore leaves it blank. Visibility is not changed here;
     * showContactInformation() and clearMessages() control it.
     */
    @Override
    public void setContactInformation(final VISupport contactInformation) {
        final TextFlow contactInfoBox = this.getContactInfoBox();
        contactInfoBox.getChildren().forEach(child -> child.setOnMouseClicked(null));
        contactInfoBox.getChildren().clear();
        if (contactInformation != null) {
            final Language recordLanguage = getRecordLanguage();
            // The intro sentence is assembled from localized pieces. The company phrase always
            // comes first. The phone clause is added only for a non-blank phone, and the "or"
            // clause only when both phone and email are present. The email clause is added last.
            // For example, a phone with a blank email gives the company phrase, the phone clause
            // and no link.
            final StringBuilder intro = new StringBuilder(
                    I18NUtility.getMessageForLanguage("insurance.civics.contactVI",
                            recordLanguage, contactInformation.getCompanyName(recordLanguage)));
            intro.append(" ");
            final String phone = contactInformation.getPhone(recordLanguage);
            final String email = contactInformation.getEmail(recordLanguage);
            if (StringUtils.isNotBlank(phone)) {
                intro.append(
                        I18NUtility.getMessageForLanguage("insurance.civics.contactVI.phone", recordLanguage, phone))
                        .append(
                                " ");
                if (StringUtils.isNotBlank(email)) {
                    intro.append(
                            I18NUtility.getMessageForLanguage(
                                    "insurance.civics.contactVI.or", recordLanguage))
                            .append(
                                    " ");
                }
            }
            if (StringUtils.isNotBlank(email)) {
                // The address is a separate Text node styled as a hyperlink, placed after the
                // intro text so it reads as the end of the sentence.
                final Text emailLink = new Text(email);
                emailLink.getStyleClass().addAll("hyperlink", "hyperlink-text");
                // Clicking the address notifies every listener with that address; the view does
                // not open anything itself.
                emailLink.setOnMouseClicked(action -> {
                    this.listeners.forEach(l -> l.onEmailClicked(email));
                });
                intro.append(I18NUtility.getMessageForLanguage(
                        "insurance.civics.contactVI.email", recordLanguage))
                        .append(
                                " ");
                contactInfoBox.getChildren().addAll(buildContactInformationText(intro.toString()), emailLink);
            } else {
                contactInfoBox.getChildren().addAll(buildContactInformationText(intro.toString()));
            }
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The property change relabels the decorated controls. The popup is kept in step separately
     * because it is not bound to this property. Lists that are already sorted and cell texts that
     * are already built are not recomputed by this call.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        consultInfoPopup.setRecordLanguage(recordLanguage);
    }

    /**
     * The three regions are filled only when empty, so a repeated attach() reuses the panes
     * created on the first call. The spinner is hidden and focus is placed on the start date each
     * time.
     */
    protected void init() {
        progressIndicator.setVisible(false);
        messageTypeLabel.setMinWidth(PIXELS_100);
        messageTypeLabel.setAlignment(Pos.TOP_LEFT);
        if (getTop() == null) {
            setTop(getSearchPane());
        }
        if (getCenter() == null) {
            setCenter(getResultPane());
        }
        if (getBottom() == null) {
            setBottom(getButtonPane());
        }
        focusOnStartDate();
    }

    /**
     * Built once with five columns whose percent widths add up to 100: type 20, paragraph 40,
     * start 10, end 10, reference 20. Each column also has a minimum width in pixels.
     */
    protected TableView<FXChapterIVConsultResponse> getConsultTable() {
        if (consultTable == null) {
            final Callback<TableColumn<FXChapterIVConsultResponse, ChapterIVConsultResponseType>,
                    TableCell<FXChapterIVConsultResponse, ChapterIVConsultResponseType>> typeCellFactory =
                    column -> new SimpleTooltipCell<FXChapterIVConsultResponse,
                            ChapterIVConsultResponseType>() {
                        @Override
                        protected String getDisplayText(final ChapterIVConsultResponseType item) {
                            return I18NUtility.getMessageForLanguage(item, getRecordLanguage());
                        }
                    };
            final PercentageTableColumn<FXChapterIVConsultResponse, ChapterIVConsultResponseType> typeColumn
                    =
                    I18N(new PercentageTableColumn<>(), "administrative.chapterIV.consult.results.typeagreement",
                            recordLanguageProperty());
            typeColumn.setCellValueFactory(param -> {
                final FXChapterIVConsultResponse item = param.getValue();
                // The cast exposes the type property as the ObservableValue that the cell value
                // factory needs. Empty rows yield null.
                return (item != null ? (ObservableValue<ChapterIVConsultResponseType>) item.typeProperty() : null);
            });
            typeColumn.setCellFactory(typeCellFactory);
            typeColumn.setPercentWidth(20);
            typeColumn.setMinWidth(PIXELS_60);


            final PercentageTableColumn<FXChapterIVConsultResponse, String> paragraphColumn =
                    I18N(new PercentageTableColumn<>(),
                            "administrative.chapterIV.consult.results.paragraph", recordLanguageProperty());
            paragraphColumn.setCellValueFactory(param -> {
                final FXChapterIVConsultResponse item = param.getValue();
                // The value is a new, unbound property built as code + ":" + text. For example,
                // code "P" with text "T" shows "P:T". Later changes on the row object do not
                // refresh this cell.
                return item != null ? new SimpleStringProperty(item.getParagraphCode() + ":" + item.getParagraphText())
                        : null;
            });
            paragraphColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            paragraphColumn.setPercentWidth(40);
            paragraphColumn.setMinWidth(PIXELS_100);

            final PercentageTableColumn<FXChapterIVConsultResponse, Date> startDateColumn =
                    I18N(new PercentageTableColumn<>(),
                            "administrative.chapterIV.consult.results.startdate", recordLanguageProperty());
            startDateColumn.setCellValueFactory(param -> {
                final FXChapterIVConsultResponse item = param.getValue();
                return item != null ? item.startDateProperty() : null;
            });
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            startDateColumn.setPercentWidth(10);
            startDateColumn.setMinWidth(PIXELS_45);

            final PercentageTableColumn<FXChapterIVConsultResponse, Date> endDateColumn =
                    I18N(new PercentageTableColumn<>(),
                            "administrative.chapterIV.consult.results.enddate", recordLanguageProperty());
            endDateColumn.setCellValueFactory(param -> {
                final FXChapterIVConsultResponse item = param.getValue();
                return item != null ? item.endDateProperty() : null;
            });
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
            endDateColumn.setPercentWidth(10);
            endDateColumn.setMinWidth(PIXELS_45);

            final PercentageTableColumn<FXChapterIVConsultResponse, String> referencenrColumn =
                    I18N(new PercentageTableColumn<>(),
                            "administrative.chapterIV.consult.results.referencenr", recordLanguageProperty());
            referencenrColumn.setCellValueFactory(param -> {
                final FXChapterIVConsultResponse item = param.getValue();
                return item != null ? item.decisionReferenceProperty() : null;
            });
            referencenrColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            referencenrColumn.setPercentWidth(20);
            referencenrColumn.setMinWidth(PIXELS_55);


            final PercentageTableView<FXChapterIVConsultResponse> tableView = new PercentageTableView<>();
            tableView.setMaxHeight(PIXELS_170);
            tableView.setPrefHeight(PIXELS_170);
            tableView.getColumns()
                    .addAll(typeColumn, paragraphColumn, startDateColumn, endDateColumn,
                            referencenrColumn);
            // Shown whenever the table has no items, such as after setPatient(), or after
            // setResponse() when a response carries errors or no results.
            tableView.setPlaceholder(
                    I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            tableView.setId("CHAPTERIV_CONSULT_TABLE");
            this.consultTable = tableView;
        }
        return consultTable;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected FXChapterIVConsultRequest getRequest() {
        return request;
    }

    /**
     * The order matters. unbindProperties() reads this.request, so the old request is unbound
     * before the field is replaced. Validation state is then reset and auto-validation turned off,
     * so the next request starts without error tooltips. The combo value listeners act only on
     * non-null values, so clearing the selections does not write into the request. A null request
     * leaves every field unbound.
     */
    @Override
    public void setRequest(final FXChapterIVConsultRequest request) {
        if (this.request != null) {
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
            getParagraphCodeComboBox().clearSelection();
            getProductPackageComboBox().clearSelection();
        }
        this.request = request;
        if (request != null) {
            // Binding comes before registration, so the validator sees fields that already show
            // the new request's values. The field names must match the request's validated
            // property names.
            bindProperties();
            formValidator.setModel(request);
            formValidator.registerFormField("startDate", getStartDateFieldContainer());
            formValidator.registerFormField("endDate", getEndDateFieldContainer());
            formValidator.registerFormField("requestTitle", getRequestTitleFieldContainer());
        }
    }

    /**
     * Lays out a grid of two 50% columns, with right-aligned labels on the left and left-aligned
     * fields on the right. The five rows hold start date, end date, the unlabeled radio row, the
     * reference combo and the title. Below the grid, one row holds the error labels, the spinner
     * and the search button, aligned to the right.
     */
    private VBox getSearchPane() {
        if (this.searchPane == null) {
            final ColumnConstraints leftColumn = new ColumnConstraints();
            leftColumn.setPercentWidth(50);
            leftColumn.setHalignment(HPos.RIGHT);

            final ColumnConstraints rightColumn = new ColumnConstraints();
            rightColumn.setPercentWidth(50);
            rightColumn.setHalignment(HPos.LEFT);

            final RowConstraints row1 = new RowConstraints();
            row1.setValignment(VPos.CENTER);
            final RowConstraints row2 = new RowConstraints();
            row2.setValignment(VPos.CENTER);
            final RowConstraints row3 = new RowConstraints();
            row3.setValignment(VPos.CENTER);
            final RowConstraints row4 = new RowConstraints();
            row4.setValignment(VPos.CENTER);
            final RowConstraints row5 = new RowConstraints();
            row5.setValignment(VPos.CENTER);

            final GridPane searchGridPane = new GridPane();
            searchGridPane.setPadding(new Insets(10));
            searchGridPane.setHgap(PIXELS_10);
            searchGridPane.setVgap(PIXELS_15);
            searchGridPane.getColumnConstraints().addAll(leftColumn, rightColumn);
            searchGridPane.getRowConstraints().addAll(row1, row2, row3, row4, row5);

            searchGridPane.add(buildFormFieldLabel("administrative.chapterIV.consult.startdate"), 0, 0);
            searchGridPane.add(getStartDateFieldContainer(), 1, 0);
            searchGridPane.add(buildFormFieldLabel("administrative.chapterIV.consult.enddate"), 0, 1);
            searchGridPane.add(getEndDateFieldContainer(), 1, 1);

            searchGridPane.add(getRadioContainer(), 1, 2);

            searchGridPane.add(buildFormFieldLabel("administrative.chapterIV.consult.reference"), 0, 3);
            searchGridPane.add(getComboContainer(), 1, 3);

            searchGridPane.add(buildFormFieldLabel("administrative.chapterIV.consult.title"), 0, 4);
            searchGridPane.add(getRequestTitleFieldContainer(), 1, 4);

            final VBox vBox = new VBox(10, getOfflineErrorLabel(), getInssMissingLabel());
            vBox.setPadding(new Insets(PIXELS_20, 0, 0, 0));

            final HBox buttonBox = new HBox(10, vBox, progressIndicator, getSearchButton());
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setPrefHeight(PIXELS_40);

            this.searchPane = new VBox(searchGridPane, buttonBox);
        }
        return searchPane;
    }

    /**
     * Paragraph mode is selected initially to match the combo container's initial content.
     * Switching modes swaps the visible field container, hides the other combo box, clears its
     * selection and blanks the matching request fields. As a result, only the active mode's
     * criterion stays set on the request. The mode is recognised by the id "paragraph"; any other
     * id counts as mpp mode. A request must already be set before the user toggles.
     */
    private HBox getRadioContainer() {
        if (radioContainer == null) {
            final ToggleGroup group = new ToggleGroup();
            final HBox radioBox = new HBox(PIXELS_10);

            final RadioButton paragraphRadioButton = I18N(new RadioButton(),
                    "insurance.civics.searchonparagraph", recordLanguageProperty());
            paragraphRadioButton.setId("paragraph");
            paragraphRadioButton.setToggleGroup(group);
            paragraphRadioButton.setSelected(true);
            paragraphRadioButton.getStyleClass().add("present");

            final RadioButton medicationRadioButton = I18N(new RadioButton(),
                    "insurance.civics.searchonmedication", recordLanguageProperty());
            medicationRadioButton.setToggleGroup(group);
            medicationRadioButton.setId("mpp");
            medicationRadioButton.getStyleClass().add("present");

            radioBox.getChildren().addAll(paragraphRadioButton, medicationRadioButton);

            group.selectedToggleProperty().addListener(((observable, oldValue, newValue) -> {
                // A selection change to null can occur while the group is changing. It is ignored
                // so the current layout is kept.
                final RadioButton selectedRadioButton = (RadioButton) newValue;
                if (selectedRadioButton != null) {
                    getComboContainer().getChildren().clear();
                    if ("paragraph".equals(selectedRadioButton.getId())) {
                        getComboContainer().getChildren().add(getParagraphFormFieldContainer());
                        getParagraphCodeComboBox().setVisible(true);
                        getProductPackageComboBox().setVisible(false);
                        getProductPackageComboBox().getSelectionModel().clearSelection();
                        request.setMpp("");
                    } else {
                        getComboContainer().getChildren().add(getMppFormFieldContainer());
                        getProductPackageComboBox().setVisible(true);
                        getParagraphCodeComboBox().setVisible(false);
                        getParagraphCodeComboBox().getSelectionModel().clearSelection();
                        request.setParagraphCode("");
                        request.setParagraphText("");
                    }
                }
            }));

            this.radioContainer = radioBox;
        }
        return radioContainer;
    }

    /**
     * Starts with the paragraph field container, in line with the default radio selection.
     */
    private HBox getComboContainer() {
        if (this.comboContainer == null) {
            final HBox comboBox = new HBox();
            comboBox.setAlignment(Pos.CENTER_LEFT);
            comboBox.getChildren().addAll(getParagraphFormFieldContainer());
            this.comboContainer = comboBox;
        }
        return comboContainer;
    }

    private FormFieldContainer getParagraphFormFieldContainer() {
        if (paragraphFormFieldContainer == null) {
            this.paragraphFormFieldContainer = new FormFieldContainer(getParagraphCodeComboBox());
        }
        return paragraphFormFieldContainer;
    }

    private FormFieldContainer getMppFormFieldContainer() {
        if (mppFormFieldContainer == null) {
            this.mppFormFieldContainer = new FormFieldContainer(getProductPackageComboBox());
        }
        return mppFormFieldContainer;
    }

    /**
     * Shows each package by its description in the record language. fromString ignores the typed
     * text and returns the current selection, so typing never selects a different package.
     */
    private AutoFillComboBox<ProductPackage> getProductPackageComboBox() {
        if (productPackageComboBox == null) {
            final AutoFillComboBox<ProductPackage> autoFillComboBox = new AutoFillComboBox<>();
            autoFillComboBox.setPrefWidth(PIXELS_250);
            autoFillComboBox.setMinHeight(PIXELS_22);
            autoFillComboBox.setMaxHeight(PIXELS_22);
            autoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ProductPackage>() {
                @Override
                public String toString(final ProductPackage productPackage) {
                    return (productPackage == null ? null : productPackage.getDescription(getRecordLanguage()));
                }

                @Override
                public ProductPackage fromString(final String string) {
                    return autoFillComboBox.getSelectionModel().getSelectedItem();
                }
            }));

            // List cells are sized to the combo width divided by 1.5. For example, a preferred
            // width of 300 gives cells 200 wide. Each cell carries a tooltip with the full
            // description.
            autoFillComboBox.setCellFactory(param -> {
                ListCell<ProductPackage> listCell = new ListCellBase<ProductPackage>() {
                    final Tooltip tooltip = new AutoWidthTooltip(250);
                    @Override
                    protected void updateNonEmpty(final ProductPackage item) {
                        final String text = item.getDescription(getRecordLanguage());
                        setText(text);
                        tooltip.setText(text);
                        setTooltip(tooltip);
                    }
                };
                listCell.prefWidthProperty().bind(autoFillComboBox.prefWidthProperty().divide(1.5));
                listCell.maxWidthProperty().bind(autoFillComboBox.maxWidthProperty().divide(1.5));
                return listCell;
            });

            // Copies the selected package's CNK code into the request's mpp field. A null value,
            // such as after clearing, leaves the request unchanged.
            autoFillComboBox.valueProperty().addListener((observable, oldVal, newVal) -> {
                if (newVal != null) {
                    request.setMpp(newVal.getCnkCode());
                }
            });
            this.productPackageComboBox = autoFillComboBox;
        }
        return productPackageComboBox;
    }

    /**
     * Both display and parsing go through buildText(), so the text in the editor and in the list
     * is the same string that fromString looks up.
     */
    private AutoFillComboBox<Paragraph> getParagraphCodeComboBox() {
        if (paragraphCodeComboBox == null) {
            final AutoFillComboBox<Paragraph> autoFillComboBox = new AutoFillComboBox<>();
            autoFillComboBox.setPrefWidth(PIXELS_700);
            autoFillComboBox.setMinHeight(PIXELS_22);
            autoFillComboBox.setMaxHeight(PIXELS_22);
            autoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Paragraph>() {

                @Override
                public String toString(final Paragraph paragraph) {
                    return (paragraph == null ? null : buildText(paragraph));
                }

                @Override
                public Paragraph fromString(final String para) {
                    // Scans the items for an exact text match. Blank input or no match returns
                    // null, and the first match wins.
                    Paragraph paraObject = null;
                    if (para != null && para.trim().length() > 0) {
                        for (final Paragraph paragraph : autoFillComboBox.getItems()) {
                            if (buildText(paragraph).equals(para)) {
                                paraObject = paragraph;
                                break;
                            }
                        }
                    }
                    return paraObject;
                }
            }));
            // The preferred width of each cell is recomputed on every update as the combo's
            // current width minus ITEM_WIDTH_OFFSET.
            autoFillComboBox.setCellFactory(param -> new PermanentTooltipListCell<Paragraph>() {
                final Tooltip tooltip = new AutoWidthTooltip(250);
                @Override
                protected void updateNonEmpty(final Paragraph item) {
                    setText(buildText(item));
                    tooltip.setText(buildText(item));
                    setPermanentTooltip(tooltip);
                    setPrefWidth(autoFillComboBox.getWidth() - AutoFillComboBox.ITEM_WIDTH_OFFSET);
                }
            });
            // A non-null choice writes its code and its description into the request. The
            // description is French for FR and Dutch for every other language, with null becoming
            // "". The switch requires the record language to be set before a paragraph is picked.
            autoFillComboBox.valueProperty().addListener((observable, oldVal, newVal) -> {
                if (newVal != null) {
                    request.setParagraphCode(newVal.getParagraph());
                    String paragraphName = null;
                    switch (getRecordLanguage()) {
                        case FR:
                            paragraphName = newVal.getDescriptionFR() != null ? newVal.getDescriptionFR() : "";
                            break;
                        default:
                            paragraphName = newVal.getDescriptionNL() != null ? newVal.getDescriptionNL() : "";
                            break;
                    }
                    request.setParagraphText(paragraphName);
                }
            });
            this.paragraphCodeComboBox = autoFillComboBox;
        }
        return paragraphCodeComboBox;
    }

    /**
     * Produces "code description", using the French description for FR and the Dutch one
     * otherwise; a null description becomes "". A code with no description therefore gives a
     * trailing space, such as "P ". The same text feeds the sort comparator, the combo converter,
     * the cells and fromString, so all of them must keep using this method for lookups to match.
     */
    private String buildText(final Paragraph paragraph) {
        final StringBuilder stringBuilder = new StringBuilder(0);
        stringBuilder.append(paragraph.getParagraph());
        stringBuilder.append(" ");
        if (getRecordLanguage() == Language.FR) {
            stringBuilder.append(paragraph.getDescriptionFR() != null ? paragraph.getDescriptionFR() : "");
        } else {
            stringBuilder.append(paragraph.getDescriptionNL() != null ? paragraph.getDescriptionNL() : "");
        }
        return stringBuilder.toString();
    }

    /**
     * Does nothing when no request is set, so edits made before setRequest() are not recorded.
     */
    private void setDirty() {
        final FXChapterIVConsultRequest request = getRequest();
        if(request != null){
            request.setDirty(true);
        }
    }

    /**
     * The dates go through the sync wrapper and the title is bound directly. The combos are then
     * preselected by comparing each item's code with the request's code. This works only if
     * setParagraphData()/setProductPackages() were called before setRequest(). If several items
     * share the code, the last one stays selected. Selecting fires the value listeners, which
     * write the same code back into the request.
     */
    private void bindProperties() {
        getStartDate().valueProperty().bindBidirectional(sync(request.startDateProperty()));
        getEndDate().valueProperty().bindBidirectional(sync(request.endDateProperty()));
        getRequestTitle().textProperty().bindBidirectional(request.requestTitleProperty());

        for (final Paragraph paragraph : getParagraphCodeComboBox().getItems()) {
            // The item's code is the receiver of equals(), so every loaded paragraph and package
            // must have a non-null code, while the request's code may be null.
            if (paragraph.getParagraph().equals(request.getParagraphCode())) {
                getParagraphCodeComboBox().getSelectionModel().select(paragraph);
            }
        }

        for(final ProductPackage productPackage : getProductPackageComboBox().getItems()){
            if(productPackage.getCnkCode().equals(request.getMpp())){
                getProductPackageComboBox().getSelectionModel().select(productPackage);
            }
        }
    }

    /**
     * Undoes only the three property bindings. Combo selections are cleared separately in
     * setRequest().
     */
    private void unbindProperties() {
        getStartDate().valueProperty().unbindBidirectional(sync(request.startDateProperty()));
        getEndDate().valueProperty().unbindBidirectional(sync(request.endDateProperty()));
        getRequestTitle().textProperty().unbindBidirectional(request.requestTitleProperty());
    }

    private Button getSearchButton() {
        if (this.searchButton == null) {
            Button searchButton = I18N(new Button(), "administrative.chapterIV.consult.search",
                    recordLanguageProperty());
            // Disabled from creation until attach() installs the binding that takes over this
            // state.
            searchButton.setDisable(true);
            searchButton.setPrefHeight(PIXELS_30);
            searchButton.setMaxHeight(PIXELS_30);
            // A valid form turns off live validation, shows the spinner and notifies every
            // listener. The spinner stays visible until done() hides it. An invalid form turns on
            // auto-validation, so the tooltips update as the user corrects the fields.
            searchButton.setOnAction(actionEvent -> {
                if (formValidator.validate()) {
                    formValidator.setAutoValidating(false);
                    progressIndicator.setVisible(true);
                    this.listeners.forEach(ConsultViewListener::onConsultSearch);
                } else {
                    formValidator.setAutoValidating(true);
                }
            });
            searchButton.getStyleClass().addAll("emr-button");
            searchButton.setGraphic(FXTools.buildSearchGraphic());
            // With no row selected, the result buttons are hidden, so TAB wraps focus back to the
            // start date. Otherwise normal traversal moves on to the result buttons.
            searchButton.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    if (!getButtonPane().isVisible()) {
                        focusOnStartDate();
                    }
                }
            });
            searchButton.setId("CHAPTERIV_SEARCH_BUTTOn");
            this.searchButton = searchButton;
        }
        return searchButton;
    }

    private Button getDetailsButton() {
        if (detailsButton == null) {
            final Button button = I18N(new Button(), "administrative.chapterIV.consult.results.details",
                    recordLanguageProperty());
            // The popup shows whichever row is selected. The button pane holding this button is
            // visible only while a row is selected.
            button.setOnAction(actionEvent -> {
                this.consultInfoPopup.setModel(this.getConsultTable().getSelectionModel().getSelectedItem());
                this.consultInfoPopup.open();
            });
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.buildDetailsGraphic());
            detailsButton = button;
        }
        return detailsButton;
    }

    /**
     * A disabled button receives no mouse events and so shows no tooltip. The explanatory tooltip
     * is therefore placed on this wrapping SplitPane, which stays enabled.
     */
    private SplitPane getExtensionButtonWrapper(){
        if(this.extensionButtonWrapper == null){
            final SplitPane extensionButtonWrapper = new SplitPane();
            extensionButtonWrapper.getItems().add(getExtensionButton());
            extensionButtonWrapper.getStyleClass().add("transparentbg");
            this.extensionButtonWrapper = extensionButtonWrapper;
        }
        return this.extensionButtonWrapper;
    }

    private Button getExtensionButton() {
        if (this.extensionButton == null) {
            final Button extensionButton = I18N(new Button(), "administrative.chapterIV.consult.results.extension",
                    recordLanguageProperty());
            extensionButton.setPrefHeight(PIXELS_30);
            extensionButton.setMaxHeight(PIXELS_30);
            // Listeners receive the currently selected row; the view takes no other action.
            extensionButton.setOnAction(actionEvent ->
                    this.listeners.forEach(l -> l.onConsultExtension(this.getConsultTable().
                            getSelectionModel().
                            getSelectedItem())));
            extensionButton.getStyleClass().add("emr-button");

            // A selected row without an end date always disables the button. Otherwise the button
            // follows the connection status: online-like statuses defer to inssMissing, and any
            // other status disables it. The value is recomputed when inssMissing, the selected
            // index or the online property changes.
            extensionButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(inssMissing);
                    bind(sync(context.onlineProperty()));
                    bind(getConsultTable().getSelectionModel().selectedIndexProperty());
                }
                @Override
                protected boolean computeValue() {
                    final FXChapterIVConsultResponse selectedItem =
                            getConsultTable().getSelectionModel().getSelectedItem();
                    if(selectedItem != null && selectedItem.getEndDate() == null){
                        return true;
                    }
                    final Status status = context.getStatus();
                    switch (status){
                        case ONLINE:
                        case SYNC_DOWN:
                        case SYNC_UP:
                            return inssMissing.get();
                        default:
                            return true;
                    }
                }
            });

            // The end-date warning tooltip is attached whenever the button becomes disabled,
            // whatever the reason, and removed when it is enabled again.
            extensionButton.disableProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue) {
                    final Tooltip tooltip = I18N(new Tooltip(),
                            "administrative.chapterIV.ask.extension.warning.enddate",
                            recordLanguageProperty());
                    this.getExtensionButtonWrapper().setTooltip(tooltip);
                }
                else {
                    this.getExtensionButtonWrapper().setTooltip(null);
                }
            });

            this.extensionButton = extensionButton;
        }
        return this.extensionButton;
    }

    private Button getCancellationButton() {
        if (this.cancellationButton == null) {
            final Button cancellationButton = I18N(new Button(),
                    "administrative.chapterIV.consult.results.cancellation", recordLanguageProperty());
            cancellationButton.setPrefHeight(PIXELS_30);
            cancellationButton.setMaxHeight(PIXELS_30);
            cancellationButton.setOnAction(actionEvent ->
                    this.listeners.forEach(l -> l.onConsultCancellation(this.getConsultTable().
                            getSelectionModel().
                            getSelectedItem())));
            cancellationButton.getStyleClass().add("emr-button");
            // Uses the same rule shape as the extension button, with a different row test. A
            // selected row that has a start date disables cancellation, so only rows without a
            // start date can be cancelled.
            cancellationButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(inssMissing);
                    bind(sync(context.onlineProperty()));
                    bind(getConsultTable().getSelectionModel().selectedIndexProperty());
                }
                @Override
                protected boolean computeValue() {
                    final FXChapterIVConsultResponse selectedItem =
                            getConsultTable().getSelectionModel().getSelectedItem();
                    if(selectedItem != null && selectedItem.getStartDate() != null){
                        return true;
                    }
                    final Status status = context.getStatus();
                    switch (status){
                        case ONLINE:
                        case SYNC_DOWN:
                        case SYNC_UP:
                            return inssMissing.get();
                        default:
                            return true;
                    }
                }
            });
            this.cancellationButton = cancellationButton;
        }
        return this.cancellationButton;
    }

    private Button getClosureButton() {
        if (this.closureButton == null) {
            final Button closureButton = I18N(new Button(), "administrative.chapterIV.consult.results.closure",
                    recordLanguageProperty());
            closureButton.setPrefHeight(PIXELS_30);
            closureButton.setMaxHeight(PIXELS_30);
            closureButton.setOnAction(actionEvent ->
                    this.listeners.forEach(l -> l.onConsultClosure(this.getConsultTable().
                            getSelectionModel().
                            getSelectedItem())));
            closureButton.getStyleClass().add("emr-button");

            // The closure button is the last focusable control, so TAB here closes the focus loop
            // back to the start date.
            closureButton.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    focusOnStartDate();
                }
            });

            // A selected row whose end date lies before the current moment disables closure. For
            // example, an end date of yesterday disables it, while a future or missing end date
            // falls through to the status and inssMissing check. new Date() is read on each
            // recomputation.
            closureButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(inssMissing);
                    bind(sync(context.onlineProperty()));
                    bind(getConsultTable().getSelectionModel().selectedIndexProperty());
                }
                @Override
                protected boolean computeValue() {
                    final FXChapterIVConsultResponse selectedItem =
                            getConsultTable().getSelectionModel().getSelectedItem();
                    if(selectedItem != null &&
                       selectedItem.getEndDate() != null &&
                       selectedItem.getEndDate().before(new Date())){
                        return true;
                    }
                    final Status status = context.getStatus();
                    switch (status){
                        case ONLINE:
                        case SYNC_DOWN:
                        case SYNC_UP:
                            return inssMissing.get();
                        default:
                            return true;
                    }
                }
            });


            this.closureButton = closureButton;
        }
        return closureButton;
    }

    /**
     * Stacks, from top to bottom, the title, the results table, the message area and the contact
     * box. The contact box sits in its own HBox.
     */
    private VBox getResultPane() {
        if (this.resultPane == null) {
            final VBox pane = new VBox(PIXELS_10);
            pane.getChildren()
                    .addAll(getTableTitle(), getConsultTable(), getMessageContainer(),
                            new HBox(getContactInfoBox()));
            this.resultPane = pane;
        }
        return resultPane;
    }

    private Label getTableTitle() {
        if (tableTitle == null) {
            final Label label = I18N(new Label(), "administrative.chapterIV.consult.results",
                    recordLanguageProperty());
            label.setAlignment(Pos.CENTER_LEFT);
            this.tableTitle = label;
        }
        return tableTitle;
    }

    /**
     * Visible only while the heading label has non-empty text. A fresh Label has empty text, so
     * the area stays hidden until a success or error heading is set. The binding overrides the
     * earlier setVisible(false).
     */
    private HBox getMessageContainer() {
        if (messageContainer == null) {
            final HBox box = new HBox(PIXELS_20, messageTypeLabel, getMessagePane());
            box.setAlignment(Pos.TOP_LEFT);
            box.setSpacing(PIXELS_20);
            box.setVisible(false);
            // The message scroll pane takes all remaining width next to the fixed-minimum heading
            // label.
            HBox.setHgrow(getMessagePane(), Priority.ALWAYS);
            box.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(messageTypeLabel.textProperty());
                }

                @Override
                protected boolean computeValue() {
                    return messageTypeLabel.getText() != null && !messageTypeLabel.getText().isEmpty();
                }
            });
            this.messageContainer = box;
        }
        return messageContainer;
    }

    private VBox getMessageBox() {
        if (this.messageBox == null) {
            final VBox box = new VBox(PIXELS_5);
            box.setAlignment(Pos.TOP_LEFT);
            this.messageBox = box;
        }
        return messageBox;
    }

    /**
     * Fit-to-width with no horizontal bar makes long messages wrap instead of scrolling sideways.
     */
    private ScrollPane getMessagePane() {
        if (this.messagePane == null) {
            final ScrollPane pane = new ScrollPane();
            pane.setContent(getMessageBox());
            pane.getStyleClass().add("scrollpane-box");
            pane.setFitToWidth(true);
            pane.setFitToHeight(true);
            pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            this.messagePane = pane;
        }
        return messagePane;
    }

    private void showSuccessMessage() {
        updateLabel(this.messageTypeLabel, "administrative.chapterIV.successmessage",
                "success-label-without-icon");
    }

    private void clearMessages() {
        getMessageBox().getChildren().clear();
        messageTypeLabel.textProperty().unbind();
        messageTypeLabel.setText("");
        getContactInfoBox().setVisible(false);
    }

    /**
     * The heading is set only if it does not already show the error title, so it is not set again
     * for every message in a batch. Each message becomes its own wrapping label in the message
     * box.
     */
    private void addErrorMessage(final String message) {
        if (!this.messageTypeLabel.getText().equals(I18NUtility.getMessageForLanguage(
                "administrative.chapterIV.consult.results.popup.errortitle", getRecordLanguage()))) {
            updateLabel(this.messageTypeLabel, "administrative.chapterIV.consult.results.popup.errortitle",
                    "error-label-without-icon");
        }
        final Label messageText = new Label();
        messageText.setWrapText(true);
        messageText.setAlignment(Pos.TOP_LEFT);
        updateLabel(messageText, message, "error-label-without-icon");
        getMessageBox().getChildren().add(messageText);
    }

    /**
     * Applies the text through the I18N decorator and replaces any earlier success or error class
     * on the label with the given style class.
     */
    private void updateLabel(final Label label, final String text, final String className) {
        I18N(label, text, recordLanguageProperty());
        label.getStyleClass().removeAll("success-label-without-icon", "error-label-without-icon");
        label.getStyleClass().add(className);
    }

    /**
     * Details sits on the left and the extension, cancellation and closure actions on the right.
     * The pane is shown only while a row is selected; the selected index is -1 when nothing is
     * selected.
     */
    private GridPane getButtonPane() {
        if (buttonPane == null) {
            final ColumnConstraints leftColumn = new ColumnConstraints();
            leftColumn.setPercentWidth(50);
            leftColumn.setHalignment(HPos.LEFT);

            final ColumnConstraints rightColumn = new ColumnConstraints();
            rightColumn.setPercentWidth(50);
            rightColumn.setHalignment(HPos.RIGHT);

            final RowConstraints row = new RowConstraints();
            row.setValignment(VPos.CENTER);

            final GridPane pane = new GridPane();
            pane.setVisible(false);
            pane.getColumnConstraints().addAll(leftColumn, rightColumn);
            pane.getRowConstraints().addAll(row);
            final HBox actionButtonBox = new HBox(10, getExtensionButtonWrapper(), getCancellationButton(),
                    getClosureButton());
            actionButtonBox.setAlignment(Pos.BOTTOM_RIGHT);
            pane.addRow(0, getDetailsButton(), actionButtonBox);
            pane.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(getConsultTable().getSelectionModel().selectedIndexProperty());
                }

                @Override
                protected boolean computeValue() {
                    return getConsultTable().getSelectionModel().getSelectedIndex() > -1;
                }
            });
            this.buttonPane = pane;
        }
        return buttonPane;
    }

    /**
     * The pixel heights are divided by 12 before scaling; for example, 22.0 becomes about 1.833
     * passed to scaleEmsToScreen.
     */
    private FXCalendar buildCalenderField(final double dateTextWidth, final double minHeight,
                                          final double maxHeight) {
        final FXCalendar date = I18N(FXApplicationUtility.buildCalenderField(dateTextWidth),
                context, recordLanguageProperty());
        date.getTextField().setMinHeight(scaleEmsToScreen(minHeight / FXTools.STANDARD_DISPLAY_EM));
        date.getTextField().setMaxHeight(scaleEmsToScreen(maxHeight / FXTools.STANDARD_DISPLAY_EM));
        return date;
    }

    private Label buildFormFieldLabel(final String i18nKey) {
        return I18N(new Label(), i18nKey, recordLanguageProperty());
    }

    /**
     * Deferred with runLater so the focus request happens after the current pulse, once init() has
     * placed the panes in the scene.
     */
    private void focusOnStartDate() {
        Platform.runLater(() -> getStartDate().getTextField().requestFocus());
    }

    private FXCalendar getStartDate() {
        if (startDate == null) {
            final FXCalendar date = buildCalenderField(120.0, 22.0, 22.0);
            // Shift+TAB moves focus backwards: to the search button when it is enabled, otherwise
            // to the title field. It is deferred so it runs after default traversal and overrides
            // it.
            date.getTextField().setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
                    Platform.runLater(() -> {
                        if (getSearchButton().isDisabled()) {
                            getRequestTitle().requestFocus();
                        } else {
                            getSearchButton().requestFocus();
                        }
                    });
                }
            });
            this.startDate = date;
        }
        return startDate;
    }

    private FXCalendar getEndDate() {
        if (endDate == null) {
            this.endDate = buildCalenderField(120.0, 22.0, 22.0);
        }
        return endDate;
    }

    private TextField getRequestTitle() {
        if (requestTitle == null) {
            final TextField textField = new TextField();
            textField.setMinHeight(PIXELS_22);
            textField.setMaxHeight(PIXELS_22);
            textField.setPrefWidth(PIXELS_250);
            // TAB goes to the search button, or wraps to the start date when search is disabled.
            // Shift+TAB goes to the paragraph combo. Both are deferred so they win over the
            // default traversal.
            textField.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    Platform.runLater(() -> {
                        if (getSearchButton().isDisable()) {
                            getStartDate().getTextField().requestFocus();
                        } else {
                            getSearchButton().requestFocus();
                        }
                    });
                }

                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
                    Platform.runLater(() -> getParagraphCodeComboBox().requestFocus());
                }

            });
            textField.setId("CHAPTERIV_REQUEST_TITLE");
            this.requestTitle = textField;
        }
        return requestTitle;
    }

    private Label getOfflineErrorLabel() {
        if (this.offlineErrorLabel == null) {
            final Label offlineErrorLabel = I18N(new Label(),
                    "insurance.civics.error.offline", recordLanguageProperty());
            offlineErrorLabel.getStyleClass().add("error-label");
            this.offlineErrorLabel = offlineErrorLabel;
        }
        return this.offlineErrorLabel;
    }

    private Label getInssMissingLabel() {
        if (this.inssMissingLabel == null) {
            final Label inssMissingLabel = I18N(new Label(),
                    "administrative.chapterIV.error.inss", recordLanguageProperty());
            inssMissingLabel.getStyleClass().add("error-label");
            this.inssMissingLabel = inssMissingLabel;
        }
        return this.inssMissingLabel;
    }

    /**
     * The box is at least half as wide as the view. Its managed state follows its visibility, so
     * while hidden it takes no layout space in the result pane.
     */
    private TextFlow getContactInfoBox() {
        if (contactInfoBox == null) {
            final TextFlow textFlow = new TextFlow();
            textFlow.minWidthProperty().bind(widthProperty().divide(2));
            textFlow.getStyleClass().add("error-label-without-icon");
            textFlow.setVisible(false);
            textFlow.managedProperty().bind(textFlow.visibleProperty());
            this.contactInfoBox = textFlow;
        }
        return contactInfoBox;
    }

    private Text buildContactInformationText(final String text) {
        final Text txt = new Text(text);
        txt.getStyleClass().addAll("text");
        return txt;
    }

    /**
     * Only reveals the box; its content comes from setContactInformation(), and clearMessages()
     * hides it again.
     */
    private void showContactInformation() {
        getContactInfoBox().setVisible(true);
    }
}
