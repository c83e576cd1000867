/*
 * A JavaFX form for composing a claim of one of three kinds (Ask, Argue, Extend), laid out as a
 * two-column grid inside a scroll pane under a title. Getters create controls lazily and reuse
 * them, so setClaimType can rebuild the grid with the rows for the chosen kind without losing
 * controls or bindings. setModel unbinds the previous model and binds the new one through
 * SyncProperties, and the model's attachment list is mirrored into one child pane per attachment.
 * Button actions are forwarded to registered ClaimFormViewListeners. Send fires only after
 * validate passes, and a failed validation switches on autoValidate so later edits re-run the
 * checks.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PathologySeries;
import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.ClaimFormAttachmentPaneListener;
import be.seldetor.emr.client.view.ClaimFormView;
import be.seldetor.emr.client.view.ClaimFormViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.client.view.javafx.eagreement.Helpers;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.event.EventListenerSupport;

/**
 * Serves both as the claim view and as the listener of its own attachment panes, so every pane
 * built in buildAttachmentGridPane reports open and delete actions back to this form.
 */
public class FXClaimForm extends VBox implements ClaimFormView, ClaimFormAttachmentPaneListener {

    private final Stage root;
    private final Context context;
    private final ViewManager viewManager;

    /**
     * fire() returns a proxy that calls the invoked method on every registered
     * ClaimFormViewListener.
     */
    private final EventListenerSupport<ClaimFormViewListener> listeners = EventListenerSupport.create(ClaimFormViewListener.class);

    /**
     * Labels decorated by I18NControlDecorator receive this property itself. Converters,
     * formatting and attachment panes read only its current value at the moment they run.
     */
    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    /**
     * Stays null until setClaimType is called. It selects the grid rows in buildGrid, which
     * primary prescription control is visible (combobox or read-only label), and which checks
     * validate performs.
     */
    private final SimpleObjectProperty<ClaimType> claimType = new SimpleObjectProperty<>(this, "claimType", null);

    /**
     * Wraps controls in form field containers when they are placed in the grid. validate and
     * hideValidationErrors ask it again for the container of a given control to show or clear that
     * control's error.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    /**
     * Null until setModel is called, yet the attachment add button, onDelete, validate and the
     * letter button on the read-only line all dereference it.
     */
    private FXClaimFormModel model;

    private GridPane gridPane;

    private Label toSentTitleLabel;

    private Button btnSend;

    private Label lblStartDate;
    private FXCalendar startDateCalendar;

    private Label lblPrimaryPrescription;
    private ComboBox<FXPhysioPrescription> primaryPrescriptionCombobox;
    private Button btnOpenPrescriptionPopUp;
    private Label primaryPrescriptionReadOnly;

    private Label lblSecondaryPrescription;
    private ComboBox<FXPhysioPrescription> secondaryPrescriptionCombobox;

    private Label lblAttachments;
    private VBox attachmentVBox;
    /**
     * Any change rebuilds every attachment pane from the whole list, not only the changed entries.
     * The listener is kept in a field so that unbindProperties can remove this exact instance from
     * the old model's list.
     */
    private final ListChangeListener<? super Attachment> attachmentListChangeListener = c -> setAttachments(c.getList());

    private Label lblComments;
    private TextArea txtComments;

    private TransparentButton showLetterButton;
    /**
     * False at start. A failed validate sets it to true. A successful validate or
     * hideValidationErrors sets it back to false.
     */
    private boolean autoValidate = false;

    private Label pathologySeriesLabel;
    private Label pathologySeriesInfoLabel;
    private ComboBox<PathologySeries> pathologySeriesComboBox;
    private HBox pathologySerieBox;

    // CHECKSTYLE:OFF
    private final InvalidationListener invalidationListener = observable -> {
        // Watched values are the start date, the comment text, both prescription comboboxes and
        // the pathology series. Edits re-run validation only after a failed send has switched
        // autoValidate on, so no errors show before the first send attempt.
        if (autoValidate) {
            validate();
        }
    };
    // CHECKSTYLE:ON

    @Inject
    public FXClaimForm(final ViewManager viewManager, @Root final Stage root, final Context context) {
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        // claimType is still null here, so the first grid holds only the attachments, comments and
        // send rows.
        buildForm();
    }

    @Override
    public void addListener(final ClaimFormViewListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(final ClaimFormViewListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The form hosts no child views, so attaching or detaching one is rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Registration always uses the one fixed location for the claim form.
        viewManager.attach(this, ViewLocation.EAGREEMENT_CLAIM_FORM_VIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EAGREEMENT_CLAIM_FORM_VIEW);
    }

    @Override
    public void done() {
        // Disabling the VBox disables all of its descendants, so done undoes the whole-form lock
        // set by disable().
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void setClaimType(final ClaimType claimType) {
        this.claimType.set(claimType);
        if (claimType != null) {
            // The message key comes from the lowercased enum name, e.g. ClaimType.Argue gives
            // "physio.agreement.claim.title.argue". A null type leaves the previous title text in
            // place.
            getToSentTitleLabel().setText(I18NUtility.getMessage("physio.agreement.claim.title." + claimType.name().toLowerCase()));
        }
        // The rows differ per kind, so the grid is rebuilt. Controls are reused instances, so
        // their bindings to the current model stay in place.
        buildForm();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    @Override
    public void setModel(final FXClaimFormModel model) {
        final FXClaimFormModel oldModel = this.model;
        // Passing the same model again does nothing: no rebinding, and shown errors stay.
        if (oldModel == model) {
            return;
        }

        if (oldModel != null) {
            // The old bindings point at the old model's properties, so they must be removed using
            // that model. Errors are then cleared so they do not carry over to the new model.
            unbindProperties(oldModel);
            hideValidationErrors();
        }

        if (model != null) {
            bindProperties(model);
        }

        // The field is set only after binding, because bindProperties works from its parameter.
        this.model = model;
    }

    @Override
    public void setPrimaryPrescriptionOptions(final List<FXPhysioPrescription> prescriptions) {
        // A null or empty list clears the choices. Otherwise a null entry is put first so the user
        // can pick "no prescription", e.g. [A, B] becomes [null, A, B]. The copy leaves the
        // caller's list untouched.
        if (prescriptions == null || prescriptions.isEmpty()) {
            getPrimaryPrescriptionCombobox().getItems().clear();
        } else {
            final List<FXPhysioPrescription> items = new ArrayList<>(prescriptions);
            items.add(0, null);
            getPrimaryPrescriptionCombobox().getItems().setAll(items);
        }
    }

    @Override
    public void setSecondaryPrescriptionOptions(final List<FXPhysioPrescription> prescriptions) {
        // Same as the primary options. Clearing the items also disables this combobox through the
        // emptiness binding in getSecondaryPrescriptionCombobox.
        if (prescriptions == null || prescriptions.isEmpty()) {
            getSecondaryPrescriptionCombobox().getItems().clear();
        } else {
            final List<FXPhysioPrescription> items = new ArrayList<>(prescriptions);
            items.add(0, null);
            getSecondaryPrescriptionCombobox().getItems().setAll(items);
        }
    }

    public void setAutoValidate(final boolean autoValidate) {
        this.autoValidate = autoValidate;
        // The flag is pushed to every attachment pane currently shown, so their own fields
        // re-validate on edits too.
        getAttachmentsVBox().getChildren().stream()
                .filter(FXClaimFormAttachmentPane.class::isInstance)
                .map(FXClaimFormAttachmentPane.class::cast)
                .forEach(pane -> pane.setAutoValidate(autoValidate));
    }

    @Override
    public void onOpenAttachmentPopUp(final Attachment attachment) {
        // Listeners receive only the attachment id, not the Attachment object.
        listeners.fire().onOpenAttachmentPopUp(attachment.getId());
    }

    @Override
    public void onDelete(final Attachment attachment) {
        // Entries are matched by id rather than by instance, so every entry sharing that id is
        // removed. The list listener then rebuilds the panes.
        model.getAttachments().removeIf(a -> a.getId().equals(attachment.getId()));
    }

    // =================================================================
    // Implementation
    // =================================================================
    protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {
        if (showError) {
            // The error text is looked up in the record language and shown as the container's
            // tooltip.
            formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, recordLanguage.get()));
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            // When hiding, msgKey is ignored, which is why hideValidationErrors passes null.
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    private void bindProperties(final FXClaimFormModel model) {
        // The calendar and the comment area edit the model's values directly in both directions.
        getStartDateCalendar().valueProperty().bindBidirectional(SyncProperties.sync(model.startDateProperty()));
        getTxtComments().textProperty().bindBidirectional(SyncProperties.sync(model.commentProperty()));

        // For Ask the combobox stays unbound. The model's primary prescription is only displayed
        // through the read-only label below, so the user cannot change it.
        if (claimType.get() != ClaimType.Ask) {
            getPrimaryPrescriptionCombobox().valueProperty().bindBidirectional(SyncProperties.sync(model.primaryPrescriptionProperty()));
        }
        // The label text is recomputed whenever the model's primary prescription changes. A null
        // prescription shows an empty string.
        getPrimaryPrescriptionReadOnly().textProperty().bind(Bindings.createStringBinding(
                () -> formatPrescriptionNullSafe(model.getPrimaryPrescription()),
                model.primaryPrescriptionProperty()
        ));
        getSecondaryPrescriptionCombobox().valueProperty().bindBidirectional(SyncProperties.sync(model.secondaryPrescriptionProperty()));

        // The letter button on the read-only line is visible only while the model holds a primary
        // prescription. Its click handler relies on that.
        getShowLetterButton().visibleProperty().bind(model.primaryPrescriptionProperty().isNotNull());

        getPathologySeriesComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.getPathologySeries()));
        // The combobox and its label box both follow the model's visibility flag. Because their
        // managed properties follow visible, hidden ones take no space.
        getPathologySeriesComboBox().visibleProperty().bind(model.pathologySeriesVisibleProperty());
        getPathologySerieBox().visibleProperty().bind(model.pathologySeriesVisibleProperty());

        // Panes are built for the current list before the listener is added, so the panes match
        // the model from the start and every later change is seen.
        setAttachments(model.getAttachments());
        model.getAttachments().addListener(attachmentListChangeListener);

    }

    private void unbindProperties(final FXClaimFormModel model) {
        getStartDateCalendar().valueProperty().unbindBidirectional(SyncProperties.sync(model.startDateProperty()));
        getTxtComments().textProperty().unbindBidirectional(SyncProperties.sync(model.commentProperty()));

        getPrimaryPrescriptionCombobox().valueProperty().unbindBidirectional(SyncProperties.sync(model.primaryPrescriptionProperty()));
        getPrimaryPrescriptionReadOnly().textProperty().unbind();
        getSecondaryPrescriptionCombobox().valueProperty().unbindBidirectional(SyncProperties.sync(model.secondaryPrescriptionProperty()));

        getShowLetterButton().visibleProperty().unbind();

        getPathologySeriesComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.getPathologySeries()));
        getPathologySeriesComboBox().visibleProperty().unbind();
        getPathologySerieBox().visibleProperty().unbind();

        // The listener comes off first so the old model can no longer rebuild panes. The panes are
        // then emptied.
        model.getAttachments().removeListener(attachmentListChangeListener);

        setAttachments(List.of());
    }

    private void buildForm() {
        // Clearing first makes repeated calls replace the title and scroll pane instead of
        // appending more.
        getChildren().clear();
        getChildren().add(wrapInTitleGridPane(getToSentTitleLabel()));
        setSpacing(FXConstants.PIXELS_10);

        final ScrollPane scrollPane = wrapInVerticalScrollPane(buildGrid());
        // The preferred height tracks one third of the root stage's height, e.g. a 900 px stage
        // gives 300 px.
        scrollPane.prefHeightProperty().bind(root.heightProperty().divide(3));
        getChildren().add(scrollPane);
    }

    private GridPane wrapInTitleGridPane(final Node node) {
        final GridPane titleGridPane = new GridPane();
        setColumnFormatting(titleGridPane);
        // The title sits in column 0, row 1, under the same label/field column layout as the form
        // grid.
        titleGridPane.add(node, 0, 1);
        return titleGridPane;
    }

    private ScrollPane wrapInVerticalScrollPane(final Node node) {
        final ScrollPane scrollPane = new ScrollPane(node);
        // Without a horizontal bar and with fit-to-width, the grid is stretched or squeezed to the
        // viewport width and only scrolls vertically.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setStyle("-fx-background-color:transparent");
        scrollPane.setFitToWidth(true);
        return scrollPane;
    }

    private void setColumnFormatting(final GridPane gridPane) {
        // The left column holds labels, right-aligned, and the right column holds fields,
        // left-aligned. The values 30 and 70 are passed to Helpers for the two columns.
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(30, HPos.RIGHT));
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(70, HPos.LEFT));
        gridPane.setHgap(FXConstants.PIXELS_25);
    }

    private Node buildGrid() {
        final GridPane gridPane = getGridPane();
        // The single grid is reused. Its constraints are cleared before new ones are added,
        // otherwise each rebuild would stack extra columns and rows.
        gridPane.getChildren().clear();
        gridPane.getRowConstraints().clear();
        gridPane.getColumnConstraints().clear();
        setColumnFormatting(gridPane);
        gridPane.setVgap(FXConstants.PIXELS_10);

        // Rows are numbered in the order they are added. For example, Argue gives prescriptions at
        // rows 0 and 1, attachments at 2, comments at 3 and send at 4. A null claim type gives
        // attachments at 0, comments at 1 and send at 2.
        int rowIndex = 0;

        if (claimType.get() == ClaimType.Ask) {
            addRow(getLblStartDate(), formFieldContainerHelper.get(getStartDateCalendar()), FXConstants.PIXELS_25, rowIndex++);
            // In Ask the primary prescription is shown read-only, while the secondary one stays
            // selectable.
            addRow(getLblPrimaryPrescription(), buildPrimaryPrescriptionReadOnlyLine(), FXConstants.PIXELS_25, rowIndex++);
            addRow(getLblSecondaryPrescription(), buildPrescriptionLine(getSecondaryPrescriptionCombobox()), FXConstants.PIXELS_25, rowIndex++);
            // The pathology label and help icon box fill the left cell instead of a plain label.
            addRow(getPathologySerieBox(), formFieldContainerHelper.get(getPathologySeriesComboBox()), FXConstants.PIXELS_25, rowIndex++);
        } else if (claimType.get() == ClaimType.Argue) {
            addRow(getLblPrimaryPrescription(), buildPrescriptionLine(getPrimaryPrescriptionCombobox()), FXConstants.PIXELS_25, rowIndex++);
            addRow(getLblSecondaryPrescription(), buildPrescriptionLine(getSecondaryPrescriptionCombobox()), FXConstants.PIXELS_25, rowIndex++);
        } else if (claimType.get() == ClaimType.Extend) {
            // Only Extend adds the button that asks listeners to open the prescription popup.
            addRow(getLblPrimaryPrescription(), buildPrescriptionLineWithCreateButton(getPrimaryPrescriptionCombobox()),
                   FXConstants.PIXELS_25, rowIndex++);
        }

        // The add button sits under the list of attachment panes, so it stays in place when the
        // list is empty and hidden.
        addGrowingRow(getLblAttachments(), new VBox(FXConstants.PIXELS_5, getAttachmentsVBox(), buildAddAttachmentButton()), rowIndex++);
        addBigRow(getLblComments(), formFieldContainerHelper.get(getTxtComments()), rowIndex++);
        // The send button has no label and is the last row, so the index is not incremented.
        addRow(null, getBtnSend(), FXConstants.PIXELS_30, rowIndex);

        return gridPane;
    }

    private Button buildAddAttachmentButton() {
        final Button button = new TransparentButton();
        // Adding a blank Attachment to the model triggers the list listener, which builds its
        // pane. A model must therefore be set before this button is used.
        button.setOnAction(event -> model.getAttachments().add(new Attachment()));
        button.setGraphic(FXTools.buildAddDarkGraphic());
        button.setFocusTraversable(false);
        return button;
    }

    private void addRow(final Node left, final Node right, final double rowHeight, final int rowIndex) {
        // Gives a row with a fixed height.
        addRow(left, right, new RowConstraints(rowHeight), rowIndex);
    }

    private void addBigRow(final Node left, final Node right, final int rowIndex) {
        // The comment area gets a taller row, with its label aligned to the top.
        final RowConstraints rowConstraints = new RowConstraints(FXConstants.PIXELS_75);
        rowConstraints.setValignment(VPos.TOP);
        addRow(left, right, rowConstraints, rowIndex);
    }

    private void addGrowingRow(final Node left, final Node right, final int rowIndex) {
        final RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.TOP);
        // This row takes any spare vertical space, so the attachment list can grow.
        rowConstraints.setVgrow(Priority.ALWAYS);
        addRow(left, right, rowConstraints, rowIndex);
    }

    private void addRow(final Node left, final Node right, final RowConstraints rowConstraints, final int rowIndex) {
        // One constraint is appended per call, so its index matches rowIndex only because
        // buildGrid adds rows in order starting at 0.
        gridPane.getRowConstraints().add(rowConstraints);
        if (left != null) {
            // A null node leaves that cell empty, as with the send row's label.
            gridPane.add(left, 0, rowIndex);
        }
        if (right != null) {
            gridPane.add(right, 1, rowIndex);
        }
    }

    private VBox getAttachmentsVBox() {
        if (attachmentVBox == null) {
            final VBox vBox = new VBox(FXConstants.PIXELS_5);
            // The box is hidden, and through managed takes no space, while it has no attachment
            // panes.
            vBox.visibleProperty().bind(Bindings.createBooleanBinding(() -> !vBox.getChildren().isEmpty(), vBox.getChildren()));
            vBox.managedProperty().bind(vBox.visibleProperty());
            attachmentVBox = vBox;
        }
        return attachmentVBox;
    }

    private HBox buildPrimaryPrescriptionReadOnlyLine() {
        final HBox hBox = new HBox();
        final TransparentButton showLetterButton = getShowLetterButton();
        // The letter is read from the model's prescription at click time. The button is visible
        // only when that prescription is non-null.
        showLetterButton.setOnAction(event -> listeners.fire().onShowLetter(model.getPrimaryPrescription().getLetter()));
        // Only this line uses the shared showLetterButton field. Editable prescription lines build
        // their own letter buttons.
        hBox.getChildren().addAll(formFieldContainerHelper.get(getPrimaryPrescriptionReadOnly()), showLetterButton);
        hBox.setAlignment(Pos.CENTER_LEFT);
        return hBox;
    }

    private TransparentButton getShowLetterButton() {
        if (showLetterButton == null) {
            showLetterButton = buildShowLetterButton();
        }
        return showLetterButton;
    }

    private ComboBox<PathologySeries> getPathologySeriesComboBox() {
        if (pathologySeriesComboBox == null) {
            final ComboBox<PathologySeries> box = new ComboBox<>();
            // Choices are every PathologySeries constant, in declaration order.
            box.setItems(FXCollections.observableList(Arrays.asList(PathologySeries.values())));
            box.valueProperty().addListener(invalidationListener);
            box.setConverter(new ToStringConverter<>() {
                @Override
                public String toString(final PathologySeries pathologySeries) {
                    // Each entry is rendered in the record language current at render time.
                    return I18NUtility.getMessageForLanguage(pathologySeries, recordLanguage.get());
                }
            });
            box.managedProperty().bind(box.visibleProperty());
            pathologySeriesComboBox = box;
        }
        return pathologySeriesComboBox;
    }

    public Label getPathologySeriesLabel() {
        if (pathologySeriesLabel == null) {
            // The label text follows changes of recordLanguage.
            final Label label = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.pathologyseries", recordLanguage);
            pathologySeriesLabel = label;
        }
        return pathologySeriesLabel;
    }

    public Label getPathologySeriesInfoLabel() {
        if (pathologySeriesInfoLabel == null) {
            final Label info = new Label();
            info.getStyleClass().add("information-button");
            // The help tooltip text is taken once, in the language current when the label is first
            // requested.
            info.setTooltip(new Tooltip(I18NUtility.getMessageForLanguage("physio.agreement.pathologyseries.help", recordLanguage.get())));
            pathologySeriesInfoLabel = info;
        }
        return pathologySeriesInfoLabel;
    }

    private HBox getPathologySerieBox() {
        if (pathologySerieBox == null) {
            final HBox hBox = new HBox(FXConstants.PIXELS_5);
            // Hidden together with the combobox when the model says pathology series is not
            // visible.
            hBox.managedProperty().bind(hBox.visibleProperty());
            hBox.setAlignment(Pos.CENTER_RIGHT);
            hBox.getChildren().addAll(getPathologySeriesLabel(), getPathologySeriesInfoLabel());
            pathologySerieBox = hBox;
        }
        return pathologySerieBox;
    }

    private HBox buildPrescriptionLine(final ComboBox<FXPhysioPrescription> prescriptionComboBox) {
        final HBox hBox = new HBox();
        // Each call creates a new letter button tied to this combobox's current value.
        hBox.getChildren().addAll(formFieldContainerHelper.get(prescriptionComboBox), buildShowLetterButton(prescriptionComboBox));
        hBox.setAlignment(Pos.CENTER_LEFT);
        return hBox;
    }

    private HBox buildPrescriptionLineWithCreateButton(final ComboBox<FXPhysioPrescription> prescriptionComboBox) {
        final HBox hBox = new HBox();
        // Order in the line: combobox, popup button, then letter button.
        hBox.getChildren().addAll(formFieldContainerHelper.get(prescriptionComboBox), getBtnOpenPrescriptionPopUp(),
                                  buildShowLetterButton(prescriptionComboBox));
        hBox.setAlignment(Pos.CENTER_LEFT);
        return hBox;
    }

    private TransparentButton buildShowLetterButton() {
        final TransparentButton transparentButton = new TransparentButton();
        // Shared setup for every letter button. managed follows visible, so a hidden button leaves
        // no gap.
        transparentButton.getStyleClass().add("search-button");
        transparentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Exportview.visualize", recordLanguage));
        transparentButton.managedProperty().bind(transparentButton.visibleProperty());
        return transparentButton;
    }

    private TransparentButton buildShowLetterButton(final ComboBox<FXPhysioPrescription> prescriptionComboBox) {
        final TransparentButton transparentButton = buildShowLetterButton();
        // The button shows only while a prescription is selected, which keeps getValue() non-null
        // in the click handler.
        transparentButton.visibleProperty().bind(prescriptionComboBox.valueProperty().isNotNull());
        transparentButton.setOnAction(event -> listeners.fire().onShowLetter(prescriptionComboBox.getValue().getLetter()));
        return transparentButton;
    }

    private GridPane getGridPane() {
        if (gridPane == null) {
            // A single grid is kept and refilled by buildGrid.
            gridPane = new GridPane();
        }
        return gridPane;
    }

    private Label smallBoldTextLabel() {
        final Label label = new Label();
        label.getStyleClass().add("small-bold-text");
        return label;
    }

    private Label getLblStartDate() {
        if (lblStartDate == null) {
            lblStartDate = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.eagreement.request.startdate", recordLanguage);
        }
        return lblStartDate;
    }

    private Label getLblPrimaryPrescription() {
        if (lblPrimaryPrescription == null) {
            lblPrimaryPrescription = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.eagreement.primaryPrescription",
                                                               recordLanguage);
        }
        return lblPrimaryPrescription;
    }

    private Label getLblSecondaryPrescription() {
        if (lblSecondaryPrescription == null) {
            lblSecondaryPrescription = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.eagreement.secondaryPrescription",
                                                                 recordLanguage);
        }
        return lblSecondaryPrescription;
    }

    private Label getLblAttachments() {
        if (lblAttachments == null) {
            lblAttachments = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.eagreement.attachments", recordLanguage);
        }
        return lblAttachments;
    }

    private Label getLblComments() {
        if (lblComments == null) {
            lblComments = I18NControlDecorator.I18N(smallBoldTextLabel(), "physio.agreement.eagreement.comments", recordLanguage);
        }
        return lblComments;
    }

    private TextArea getTxtComments() {
        if (this.txtComments == null) {
            final TextArea txtComments = new TextArea();
            txtComments.textProperty().addListener(invalidationListener);
            this.txtComments = txtComments;
        }
        return this.txtComments;
    }

    private Button getBtnSend() {
        if (btnSend == null) {
            btnSend = I18NControlDecorator.I18N(new Button(), "physio.agreement.eagreement.edit.send", recordLanguage);
            btnSend.getStyleClass().add("emr-button");
            btnSend.setGraphic(FXTools.buildSendGraphic());
            btnSend.setOnAction(event -> {
                // Validation runs first, and onSend is fired only if every check passes. A failure
                // also turns autoValidate on.
                if (validate()) {
                    listeners.fire().onSend();
                }
            });
        }
        return btnSend;
    }

    private Label getToSentTitleLabel() {
        if (toSentTitleLabel == null) {
            final Label label = new Label();
            label.getStyleClass().add("module-sub-title");
            toSentTitleLabel = label;
        }
        return toSentTitleLabel;
    }

    private void setAttachments(final List<? extends Attachment> attachments) {
        // setAll replaces all panes with fresh ones, e.g. a list of 3 attachments yields 3 new
        // panes and the old panes are dropped.
        getAttachmentsVBox().getChildren().setAll(
                attachments.stream()
                        .map(this::buildAttachmentGridPane)
                        .collect(Collectors.toList())
        );
    }

    private GridPane buildAttachmentGridPane(final Attachment attachment) {
        // Each pane receives the record language current when it is built, so rebuilt panes pick
        // up a later language.
        final FXClaimFormAttachmentPane gridPane = new FXClaimFormAttachmentPane(root, attachment, recordLanguage.get());
        gridPane.addListener(this);
        return gridPane;
    }

    private Button getBtnOpenPrescriptionPopUp() {
        if (btnOpenPrescriptionPopUp == null) {
            btnOpenPrescriptionPopUp = new TransparentButton();
            btnOpenPrescriptionPopUp.setGraphic(FXTools.getLabel("ui-icon-prescription-pestle"));
            // The button only notifies listeners. Any prescription chosen there must come back
            // through the options setters or the model.
            btnOpenPrescriptionPopUp.setOnAction(event -> listeners.fire().onOpenPrescriptionPopup());
            btnOpenPrescriptionPopUp.managedProperty().bind(btnOpenPrescriptionPopUp.visibleProperty());
        }
        return btnOpenPrescriptionPopUp;
    }

    private FXCalendar getStartDateCalendar() {
        if (startDateCalendar == null) {

            // The calendar is decorated with the injected context and the record language.
            final FXCalendar startDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(150.0), context, recordLanguage);
            // Setting equal minimum and maximum pins the date text field to 22 px high.
            startDate.getTextField().setMinHeight(FXConstants.PIXELS_22);
            startDate.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            startDate.managedProperty().bind(startDate.visibleProperty());
            startDate.valueProperty().addListener(invalidationListener);

            startDateCalendar = startDate;
        }
        return startDateCalendar;
    }

    private ComboBox<FXPhysioPrescription> getPrimaryPrescriptionCombobox() {
        if (primaryPrescriptionCombobox == null) {
            final ComboBox<FXPhysioPrescription> comboBox = buildPrescriptionCombobox();
            // The primary combobox is visible for every claim type except Ask, in which case the
            // read-only label is shown instead.
            comboBox.visibleProperty().bind(claimType.isNotEqualTo(ClaimType.Ask));
            primaryPrescriptionCombobox = comboBox;
        }
        return primaryPrescriptionCombobox;
    }

    private Label getPrimaryPrescriptionReadOnly() {
        if (primaryPrescriptionReadOnly == null) {
            final Label label = new Label();
            // Visible only for Ask, mirroring the combobox, so exactly one of the two is shown for
            // any non-null claim type.
            label.visibleProperty().bind(claimType.isEqualTo(ClaimType.Ask));
            label.managedProperty().bind(label.visibleProperty());
            addTooltip(label);
            primaryPrescriptionReadOnly = label;
        }
        return primaryPrescriptionReadOnly;
    }

    private void addTooltip(final Label label) {
        final Tooltip tooltip = new Tooltip();
        // The tooltip repeats the label text, so the full prescription description can be read
        // when the label is cut off.
        tooltip.textProperty().bind(label.textProperty());
        Tooltip.install(label, tooltip);
    }

    private ComboBox<FXPhysioPrescription> getSecondaryPrescriptionCombobox() {
        if (secondaryPrescriptionCombobox == null) {
            secondaryPrescriptionCombobox = buildPrescriptionCombobox();

            final ListProperty<FXPhysioPrescription> itemsProperty = new SimpleListProperty<>();
            // The intermediate ListProperty follows whatever list the combobox holds, even if its
            // items list is replaced, so the combobox is disabled whenever it has no choices.
            itemsProperty.bind(secondaryPrescriptionCombobox.itemsProperty());
            secondaryPrescriptionCombobox.disableProperty().bind(itemsProperty.emptyProperty());
        }
        return secondaryPrescriptionCombobox;
    }

    private ComboBox<FXPhysioPrescription> buildPrescriptionCombobox() {
        final ComboBox<FXPhysioPrescription> comboBox = new ComboBox<>();
        comboBox.setConverter(new ToStringConverter<>() {
            @Override
            public String toString(final FXPhysioPrescription object) {
                // The leading null choice added by the options setters is rendered as a blank
                // entry.
                return formatPrescriptionNullSafe(object);
            }
        });
        comboBox.managedProperty().bind(comboBox.visibleProperty());
        // Every prescription combobox takes part in auto-validation.
        comboBox.valueProperty().addListener(invalidationListener);

        addTooltip(comboBox);

        return comboBox;
    }

    private void addTooltip(final ComboBox<FXPhysioPrescription> comboBox) {
        final Tooltip tooltip = new Tooltip();
        // The tooltip shows the full formatted text of the selected prescription, or nothing when
        // none is selected.
        tooltip.textProperty().bind(Bindings.createStringBinding(
                () -> formatPrescriptionNullSafe(comboBox.getValue()),
                comboBox.valueProperty()
        ));
        Tooltip.install(comboBox, tooltip);
    }

    private String formatPrescriptionNullSafe(final FXPhysioPrescription prescription) {
        if (prescription == null) {
            // Null is shown as an empty string in the combobox, tooltips and read-only label.
            return "";
        }
        return formatPrescription(prescription);
    }

    private String formatPrescription(final FXPhysioPrescription prescription) {
        final String episode = prescription.getPhysioApproach().getEpisode().getTitle();

        String description = prescription.getPhysioApproach().getPhysioPathology().getDescription(recordLanguage.get());
        // Only the text from the first "§" onward is kept, e.g. "Knee § 12" becomes "§ 12". Text
        // without "§" is kept whole.
        if (description.contains("§")) {
            description = description.substring(description.indexOf("§"));
        }

        final Integer numSessions = prescription.getSessions();
        final String sessions = I18NUtility.getMessage("physioprescription.sessions", recordLanguage.get());
        // The prescription date is formatted as dd/MM/yyyy.
        final String date = DateTimeUtils.formatDate(prescription.getPrescriptionDate(), "dd/MM/yyyy");

        // Produces text of the form "episode - description - count sessionsword (date)", with the
        // sessions word in the record language.
        return episode + " - " + description + " - " + numSessions + " " + sessions + " (" + date + ")";
    }

    private boolean validate() {
        // valid starts true and each check ANDs into it with &=, so every check runs and shows its
        // own error even after an earlier one fails.
        boolean valid = true;

        // Requires a model. Both prescriptions are read once for all the checks below.
        final FXPhysioPrescription primaryPrescription = model.getPrimaryPrescription();
        final FXPhysioPrescription secondaryPrescription = model.getSecondaryPrescription();


        //Start date control
        if (claimType.get() == ClaimType.Ask) {
            final boolean startDateIsNull = model.getStartDate() == null;
            final boolean seriesIsVisible = model.isPathologySeriesVisible();
            final boolean seriesIsEmpty = model.getPathologySeries().getValue() == null;

            showOrHideError(startDateIsNull, formFieldContainerHelper.get(getStartDateCalendar()), "validation.error.notnull");
            showOrHideError(seriesIsEmpty && seriesIsVisible, formFieldContainerHelper.get(getPathologySeriesComboBox()),
                            "validation.error.notnull");

            // For Ask the start date is always required, while the series is required only when
            // visible. For example, a visible empty series fails, and a hidden empty series
            // passes.
            valid &= !startDateIsNull && (!seriesIsVisible || !seriesIsEmpty);
        }

        //Primary prescription not null control
        if (claimType.get() == ClaimType.Ask || claimType.get() == ClaimType.Extend) {
            final boolean primaryPrescriptionIsNull = primaryPrescription == null;
            // The "required" error goes on whichever primary control is visible for the kind.
            // Argue does not require a primary prescription.
            showOrHideError(primaryPrescriptionIsNull,
                            formFieldContainerHelper.get(
                                    claimType.get() == ClaimType.Ask
                                            ? getPrimaryPrescriptionReadOnly()
                                            : getPrimaryPrescriptionCombobox()
                            ),
                            "validation.error.notnull");

            valid &= !primaryPrescriptionIsNull;
        }

        //Primary prescription letter null control
        if (primaryPrescription != null) {
            // Any chosen primary prescription must carry a letter. The error is set on both the
            // combobox and the label containers because only one of them is on screen.
            final boolean prescriptionHasLetter = primaryPrescription.getLetter() != null;
            showOrHideError(!prescriptionHasLetter, formFieldContainerHelper.get(getPrimaryPrescriptionCombobox()),
                            "physio.agreement.validation.attachment");
            showOrHideError(!prescriptionHasLetter, formFieldContainerHelper.get(getPrimaryPrescriptionReadOnly()),
                            "physio.agreement.validation.attachment");
            valid &= prescriptionHasLetter;
        }

        //Secondary prescription letter null control
        if (secondaryPrescription != null) {
            // A chosen secondary prescription must also carry a letter, for every kind.
            final boolean prescriptionHasLetter = secondaryPrescription.getLetter() != null;
            showOrHideError(!prescriptionHasLetter, formFieldContainerHelper.get(getSecondaryPrescriptionCombobox()),
                            "physio.agreement.validation.attachment");
            valid &= prescriptionHasLetter;
        }

        // Validate attachments
        final boolean allAttachmentsAreValid = getAttachmentsVBox().getChildren().stream()
                .filter(FXClaimFormAttachmentPane.class::isInstance)
                .map(FXClaimFormAttachmentPane.class::cast)
                .map(FXClaimFormAttachmentPane::validate)
                .allMatch(isValid -> isValid);
        valid &= allAttachmentsAreValid;

        // Errors turn live re-validation on, both here and in every attachment pane, and a pass
        // turns it off.
        setAutoValidate(!valid);

        return valid;
    }

    private void hideValidationErrors() {
        // Turning autoValidate off stops edits from re-showing errors until the next send attempt.
        // Every container that validate can mark is then cleared, along with each attachment pane.
        autoValidate = false;
        showOrHideError(false, formFieldContainerHelper.get(getPrimaryPrescriptionCombobox()), null);
        showOrHideError(false, formFieldContainerHelper.get(getSecondaryPrescriptionCombobox()), null);
        showOrHideError(false, formFieldContainerHelper.get(getTxtComments()), null);
        showOrHideError(false, formFieldContainerHelper.get(getStartDateCalendar()), null);
        showOrHideError(false, formFieldContainerHelper.get(getPathologySeriesComboBox()), null);
        showOrHideError(false, formFieldContainerHelper.get(getPrimaryPrescriptionReadOnly()), null);
        getAttachmentsVBox().getChildren().stream()
                .filter(FXClaimFormAttachmentPane.class::isInstance)
                .map(FXClaimFormAttachmentPane.class::cast)
                .forEach(FXClaimFormAttachmentPane::hideValidationErrors);
    }
}
