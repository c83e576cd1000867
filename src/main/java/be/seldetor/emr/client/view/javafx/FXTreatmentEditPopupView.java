/*
 * A modal dialog for editing one FXTreatment: a treatment picker, status, confidentiality and
 * action date. setModel binds these controls both ways to the model's properties, and any edit
 * marks the model dirty, which enables Save. Save runs the form validator and hands the model to
 * every registered listener's onSave. Cancel and the dialog's close button both send onCancel.
 * Callers should supply the treatments (setPhysioTreatments) and confidentialities before
 * setModel, so the current treatment can be matched, and then call attach to build and open the
 * dialog. The controls are created lazily once and reused each time the dialog opens.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.TreatmentsComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentEditPopupView;
import be.seldetor.emr.client.view.TreatmentEditPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXTreatmentEditPopupView extends ModalDialog implements TreatmentEditPopupView {
    /**
     * Passed to the calendar decorator when the date field is first created.
     */
    private final Context context;
    /**
     * Labels, the calendar and the treatments combo follow this language.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    /**
     * A LinkedHashSet, so a listener added twice is notified once, in order of first registration.
     */
    private final Collection<TreatmentEditPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Forwards each new treatment selection to every listener. setPhysioTreatments and
     * bindProperties add it, and unbindProperties removes it.
     */
    private final ChangeListener<DescriptionLookupEntity> descriptionLookupEntityChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onDescriptionLookupEntityChanged(newValue));
    private final FormValidator<FXTreatment> formValidator = new FormValidator<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private FXTreatment model;
    private Label valueLabel;
    private HBox valueFieldContainer;
    private TreatmentsComboBox treatmentsComboBox;
    private ComboBox<StatusType> statusComboBox;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private FXCalendar date;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Reads the model when the event fires, so one listener instance serves every model in turn.
     * With no model set it does nothing.
     */
    private final InvalidationListener dirtyListener = observable -> {
        FXTreatment model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    };

    @Inject
    public FXTreatmentEditPopupView(@Root final Stage root, final Context context) {
        super(root);
        this.context = context;
        setBodyPrefHeight(FXConstants.PIXELS_300, LengthUnit.PX);
        setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing with the title-bar button acts like Cancel: it notifies onCancel and also
        // disables the view until done() is called.
        setOnDialogClosed((dialogEvent) -> {
            FXTreatmentEditPopupView.this.setDisable(true);
            FXTreatmentEditPopupView.this.listeners.forEach((l) -> l.onCancel());
        });
        // Validation messages are looked up in the application bundle and shown as tooltips on the
        // failing fields.
        this.formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    public Language getRecordLanguage() {
        return this.recordLanguage.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    public void removeListener(final TreatmentEditPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    public void addListener(final TreatmentEditPopupViewListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Replaces all current choices. The combo starts with no items, so it stays empty until this
     * is called.
     */
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.getConfidentialityComboBox().getItems().setAll(confidentialities);
    }

    /**
     * init rebuilds the layout on every open but reuses the same lazily created controls and their
     * bindings. Enter and Escape are tied to Save and Cancel only while the dialog is attached.
     */
    public void attach() {
        this.init();
        this.setBodyPrefHeight(FXConstants.PIXELS_300, LengthUnit.PX);
        this.setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        this.open();
        this.getSaveButton().setDefaultButton(true);
        this.getCancelButton().setCancelButton(true);
    }

    /**
     * Clears the Enter and Escape bindings that attach set, then hides the dialog.
     */
    public void detach() {
        this.getSaveButton().setDefaultButton(false);
        this.getCancelButton().setCancelButton(false);
        this.hide();
    }

    /**
     * Greys out the whole dialog, for example while a listener handles a save. done() re-enables
     * it.
     */
    public void disable() {
        this.setDisable(true);
    }

    public void done() {
        this.setDisable(false);
    }

    /**
     * An empty or null list changes nothing and keeps the previous items. The change listener is
     * removed before the items are swapped and added back after while a model is bound, so the
     * swap sends no selection event and the listener's registration count stays the same.
     */
    public void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
        if(CollectionUtils.isNotEmpty(physioTreatments)) {
            TreatmentsComboBox treatmentsComboBox = this.getTreatmentsComboBox();
            treatmentsComboBox.valueProperty().removeListener(this.descriptionLookupEntityChangeListener);
            treatmentsComboBox.setItems(FXCollections.observableArrayList(physioTreatments));
            if (this.getModel() != null) {
                treatmentsComboBox.valueProperty().addListener(this.descriptionLookupEntityChangeListener);
            }
        }
    }

    /**
     * The dialog hosts no sub-views, so both child operations throw.
     */
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

    private FXTreatment getModel() {
        return this.model;
    }

    /**
     * Passing null only unbinds the previous model. The validator is cleared and auto-validation
     * is turned off first, so errors from the old model do not show against the new one. The date
     * field is registered under "actionDate" using the same container that buildContents places in
     * the grid.
     */
    public void setModel(final FXTreatment model) {
        FXTreatment oldModel = this.model;
        if (oldModel != null) {
            this.unbindProperties(oldModel);
            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
        }

        this.model = model;
        if (model != null) {
            this.bindProperties(model);
            this.formValidator.setModel(model);
            this.formValidator.registerFormField("actionDate", this.formFieldContainerHelper.get(this.getDate()));
        }

    }

    /**
     * The combo value is set before the change listener and the dirty listeners are attached, so
     * loading the model neither notifies listeners nor marks it dirty. Dirty listeners come last
     * for the same reason: the bidirectional bindings first push the model's values into the
     * controls. The combo is put into the value container here, and unbindProperties clears that
     * container, so it holds one combo at a time. Save stays disabled until the model's dirty flag
     * is true.
     */
    private void bindProperties(final FXTreatment model) {
        TreatmentsComboBox treatmentsComboBox = this.getTreatmentsComboBox();
        // getTreatmentsComboBox was called just above, so getCurrentPhysioTreatment can read the
        // field directly.
        treatmentsComboBox.setValue(this.getCurrentPhysioTreatment(model));
        treatmentsComboBox.valueProperty().addListener(this.descriptionLookupEntityChangeListener);
        this.getValueFieldContainer().getChildren().add(treatmentsComboBox);
        this.getSaveButton().disableProperty().bind(model.dirtyProperty().not());
        this.getStatusComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));
        this.getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        this.getDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        this.getDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
        this.addDirtyListeners();
    }

    /**
     * Dirty listeners are removed first so that clearing and unbinding the controls cannot mark
     * the outgoing model dirty. The title is blanked here and set again by buildContents on the
     * next attach.
     */
    private void unbindProperties(final FXTreatment model) {
        this.removeDirtyListeners();
        this.getValueFieldContainer().getChildren().clear();
        this.getSaveButton().disableProperty().unbind();
        this.setTitle("");
        this.getValueLabel().textProperty().unbind();
        this.getValueLabel().setText(null);
        this.getTreatmentsComboBox().valueProperty().removeListener(this.descriptionLookupEntityChangeListener);
        this.getStatusComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.statusProperty()));
        this.getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
        this.getDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
        this.getDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
    }

    private void addDirtyListeners() {
        this.getTreatmentsComboBox().valueProperty().addListener(this.dirtyListener);
        this.getStatusComboBox().valueProperty().addListener(this.dirtyListener);
        this.getConfidentialityComboBox().valueProperty().addListener(this.dirtyListener);
        // The date is watched through its text field, so typing into it marks the model dirty on
        // each keystroke.
        this.getDate().getTextField().textProperty().addListener(this.dirtyListener);
    }

    private void removeDirtyListeners() {
        this.getTreatmentsComboBox().valueProperty().removeListener(this.dirtyListener);
        this.getStatusComboBox().valueProperty().removeListener(this.dirtyListener);
        this.getConfidentialityComboBox().valueProperty().removeListener(this.dirtyListener);
        this.getDate().getTextField().textProperty().removeListener(this.dirtyListener);
    }

    private void init() {
        this.setContents(this.buildContents());
    }

    /**
     * Two columns, 35% for right-aligned labels and 65% for fields, with four rows: treatment,
     * status, confidentiality and date. Labels are given the record language property, not just a
     * fixed key. Cancel is placed before Save in the centred button bar.
     */
    private BorderPane buildContents() {
        this.setTitle(I18NUtility.getMessage("Medical.Contact.type.treatment"));
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(35.0);
        columnConstraints1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(65.0);
        GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_15);
        gridPane.setVgap(FXConstants.PIXELS_15);
        gridPane.setPadding(new Insets(FXConstants.PIXELS_15));
        gridPane.getColumnConstraints().addAll(new ColumnConstraints[]{columnConstraints1, columnConstraints2});
        int row = 0;
        gridPane.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "Medical.Contact.type.treatment", this.recordLanguageProperty()), this.getValueFieldContainer()});
        gridPane.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "physio.contact.okido.status", this.recordLanguageProperty()), this.getStatusComboBox()});
        gridPane.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "physio.contact.okido.confidentiality", this.recordLanguageProperty()), this.getConfidentialityComboBox()});
        // The last row uses row without incrementing it, since no row follows.
        gridPane.addRow(row, new Node[]{I18NControlDecorator.I18N(new Label(), "physio.contact.okido.date", this.recordLanguageProperty()), this.formFieldContainerHelper.get(this.getDate())});
        HBox bottomPane = new HBox();
        bottomPane.setAlignment(Pos.CENTER);
        bottomPane.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, 0.0));
        bottomPane.setSpacing(FXConstants.PIXELS_10);
        bottomPane.getChildren().addAll(new Node[]{this.getCancelButton(), this.getSaveButton()});
        BorderPane pane = new BorderPane();
        pane.setCenter(gridPane);
        pane.setBottom(bottomPane);
        return pane;
    }

    private Label getValueLabel() {
        if (this.valueLabel == null) {
            this.valueLabel = new Label();
        }

        return this.valueLabel;
    }

    /**
     * Items are filled once from StatusType.VALUES. Values are displayed through I18NUtility and
     * parsed back with valueOf, and a null string becomes null.
     */
    private ComboBox<StatusType> getStatusComboBox() {
        if (this.statusComboBox == null) {
            ComboBox<StatusType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_250);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Status choices are fixed here, whereas confidentiality choices come from
            // setConfidentialities.
            comboBox.getItems().addAll(FXCollections.observableArrayList(StatusType.VALUES));
            comboBox.setConverter(new StringConverter<StatusType>() {
                public String toString(final StatusType type) {
                    return I18NUtility.getMessage(type);
                }

                public StatusType fromString(final String paramString) {
                    return null != paramString ? StatusType.valueOf(paramString) : null;
                }
            });
            this.statusComboBox = comboBox;
        }

        return this.statusComboBox;
    }

    /**
     * Built with no items and the same size and converter pattern as the status combo.
     */
    private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
        if (this.confidentialityComboBox == null) {
            ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_250);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setConverter(new StringConverter<ConfidentialityType>() {
                public String toString(final ConfidentialityType type) {
                    return I18NUtility.getMessage(type);
                }

                public ConfidentialityType fromString(final String paramString) {
                    return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
                }
            });
            this.confidentialityComboBox = comboBox;
        }

        return this.confidentialityComboBox;
    }
    private FXCalendar getDate() {
        if (this.date == null) {
            // Height is pinned to 22 px like the combos so that the form rows line up.
            FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(115.0), this.context, this.recordLanguageProperty());
            date.setMaxWidth(FXConstants.PIXELS_150);
            date.getTextField().setMinHeight(FXConstants.PIXELS_22);
            date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
            this.date = date;
        }

        return this.date;
    }

    /**
     * Its language is bound once to the record language, so later changes of record language reach
     * it without rebinding.
     */
    private TreatmentsComboBox getTreatmentsComboBox() {
        if (this.treatmentsComboBox == null) {
            TreatmentsComboBox treatmentsComboBox = new TreatmentsComboBox(FXConstants.PIXELS_250);
            treatmentsComboBox.languageProperty().bind(this.recordLanguageProperty());
            this.treatmentsComboBox = treatmentsComboBox;
        }

        return this.treatmentsComboBox;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = new Button(I18NUtility.getMessage("newDetails.Save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // When validation passes, auto-validation is switched off and listeners receive the
            // current model. When it fails, auto-validation is switched on so fields are rechecked
            // as the user edits, until a later save succeeds.
            saveButton.setOnAction((actionEvent) -> {
                if (FXTreatmentEditPopupView.this.formValidator.validate()) {
                    FXTreatmentEditPopupView.this.formValidator.setAutoValidating(false);
                    FXTreatmentEditPopupView.this.listeners.forEach((l) -> l.onSave(this.getModel()));
                } else {
                    FXTreatmentEditPopupView.this.formValidator.setAutoValidating(true);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Starts disabled. bindProperties then ties it to the model's dirty flag, and
            // unbindProperties removes that tie.
            saveButton.setDisable(true);
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("newDetails.Cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Only notifies listeners. Hiding the dialog is left to them, for example through
            // detach.
            cancelButton.setOnAction((actionEvent) -> FXTreatmentEditPopupView.this.listeners.forEach((l) -> l.onCancel()));
            cancelButton.getStyleClass().addAll(new String[]{"emr-button"});
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    private HBox getValueFieldContainer() {
        if (this.valueFieldContainer == null) {
            this.valueFieldContainer = new HBox();
        }

        return this.valueFieldContainer;
    }

    /**
     * Finds the first item whose code equals the model's physioTreatmentCode. StringUtils.equals
     * treats two nulls as equal, so a null code matches an item with a null code. When nothing
     * matches, or the match has a null id, a new entry is built whose French and Dutch
     * descriptions are the model's free text. For example, with code "X" absent from the items and
     * free text "massage", the combo shows a new entry described "massage" that is not in its item
     * list.
     */
    private PhysioTreatment getCurrentPhysioTreatment(final FXTreatment treatment) {
        PhysioTreatment current = this.treatmentsComboBox.getItems().stream().filter(physioTreatment -> StringUtils.equals(physioTreatment.getCode(), treatment.getPhysioTreatmentCode())).findFirst().orElse(null);
        // No known treatment matches: show the free text as an ad-hoc entry
        if (current == null || current.getId() == null) {
            current = new PhysioTreatment();
            current.setDescriptionFR(treatment.getFreeTextContent());
            current.setDescriptionNL(treatment.getFreeTextContent());
        }
        return current;
    }
}
