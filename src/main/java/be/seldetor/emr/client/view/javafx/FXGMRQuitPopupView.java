/*
 * Shows a modal dialog for ending a therapeutic link. It has a read-only start date and titular,
 * an editable end date, and Cancel and Save buttons whose actions are passed to
 * GMRQuitPopupViewListener instances. The contents are built once on the first attach. Each attach
 * then sizes and opens the dialog and sets the keyboard default and cancel buttons, and detach
 * undoes those steps. setModel binds the calendar two ways to the FXContactPerson end date, binds
 * the labels one way to its action date and person, and registers the field with a FormValidator.
 * Save goes ahead only when a custom non-null end date check and the validator both pass.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.GMRQuitPopupView;
import be.seldetor.emr.client.view.GMRQuitPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPerson;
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

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXGMRQuitPopupView extends ModalDialog implements GMRQuitPopupView {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    protected final Collection<GMRQuitPopupViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FormValidator<FXContactPerson> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    // Labels
    private final Label startDateValueLabel = new Label();
    private final Label titularValueLabel = new Label();

    /**
     * This label appears beside the calendar only when the custom check finds no end date. Its
     * tooltip shows the not-null message in the record language.
     */
    private final Label endDateErrorLabel;
    private FXContactPerson model;
    /**
     * setModel adds this listener to the calendar value and removes it before switching models.
     * Any later end-date change then marks the current model dirty.
     */
    private final InvalidationListener dirtyListener = observable -> {
        if (getModel() != null) {
            getModel().setDirty(true);
        }
    };

    // Controls
    private FXCalendar endDate;
    private Button cancelButton;
    private Button saveButton;

    @Inject
    public FXGMRQuitPopupView(ViewManager viewManager, Context context, @Root Stage root) {
        super(root);
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        endDateErrorLabel = new Label();
        endDateErrorLabel.getStyleClass().add("error-label");
        endDateErrorLabel.setVisible(false);
        endDateErrorLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "validation.error.notnull", recordLanguageProperty()));
        // Neither Escape nor the close control hides the dialog by itself here, so hiding is left
        // to detach. Escape is handled by the cancel button flagged in attach.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setHideOnClose(false);
        setAutoFix(false);

        // The validator follows the record language and reports its messages in tooltips, the same
        // way endDateErrorLabel does.
        formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        // Closing the dialog counts as a cancel and sends the same notification as the Cancel
        // button.
        setOnDialogClosed((dialogEvent) -> listeners.forEach(l -> l.onCancel()));
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        // The body width is the smaller of PIXELS_400 and the stage width minus PIXELS_100, so on
        // a narrow stage the body shrinks to keep that margin. The height never exceeds the stage
        // height. Both are recomputed on every attach, so a resized stage is taken into account.
        this.setBodyMinWidth(Math.min(FXConstants.PIXELS_400, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        this.setBodyMinHeight(Math.min(FXConstants.PIXELS_225, root.getHeight()), LengthUnit.PX);
        open();
        // While the dialog is attached, Enter fires Save and Escape fires Cancel. detach clears
        // both flags, so the buttons stop capturing those keys once the dialog is hidden.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Any open calendar popup is closed before the dialog hides, so the popup is not left
        // behind.
        getEndDate().hidePopup();
        hide();
        // The dialog is re-enabled in case disable was called before detaching, so the next attach
        // starts enabled.
        done();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(GMRQuitPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(GMRQuitPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Null contents mark the first call. Later attaches reuse the built contents and the
        // already decorated title.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "gmr.popup.quitdetails", recordLanguageProperty());
            setContents(buildContents());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() { return recordLanguageProperty; }

    private Node buildContents() {

        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);
        columnConstraints1.setPercentWidth(20);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);

        final GridPane gridPane = new GridPane();
        gridPane.setGridLinesVisible(false);
        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setPadding(new Insets(10));

        // Start date
        final Label startDateLabel = I18NControlDecorator.I18N(new Label(), "gmr.startdate", recordLanguageProperty());
        startDateLabel.getStyleClass().add("overview-details-label");
        gridPane.add(startDateLabel, 0, 0);
        gridPane.add(startDateValueLabel, 1, 0);

        // End date
        final Label endDateLabel = I18NControlDecorator.I18N(new Label(), "gmr.enddate", recordLanguageProperty());
        endDateLabel.getStyleClass().add("overview-details-label");
        gridPane.add(endDateLabel, 0, 1);
        // The calendar is wrapped with formFieldContainerHelper.get, the same call setModel uses
        // when it registers the field with the validator.
        gridPane.add(new HBox(formFieldContainerHelper.get(getEndDate()), endDateErrorLabel), 1, 1);

        // Titular
        final Label titularLabel = I18NControlDecorator.I18N(new Label(), "gmr.titular", recordLanguageProperty());
        titularLabel.getStyleClass().add("overview-details-label");
        gridPane.add(titularLabel, 0, 2);
        gridPane.add(titularValueLabel, 1, 2);

        HBox hBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), new StackPane(getCancelButton(), getSaveButton()));
        hBox.setAlignment(Pos.BOTTOM_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_40, 0, 0));
        hBox.setSpacing(FXConstants.PIXELS_10);

        // These insets replace the Insets(10) set on the grid earlier.
        gridPane.setPadding(new Insets(FXConstants.PIXELS_40, FXConstants.PIXELS_30, 0, FXConstants.PIXELS_30));
        final VBox contentsPane = new VBox(gridPane, hBox);
        contentsPane.setSpacing(FXConstants.PIXELS_5);
        return contentsPane;
    }

    private FXCalendar getEndDate() {
        if (endDate == null) {
            final FXCalendar endDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());
            endDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
            // The fixed id lets this text field be found by lookup.
            endDate.getTextField().setId("ENDDATE");
            this.endDate = endDate;
        }
        return endDate;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction((action) -> listeners.forEach((l) -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction((action) -> {
                // The && short-circuits, so the validator runs only if the custom end-date check
                // passes. On success auto-validation is turned off and listeners receive onSave.
                // On any failure auto-validation is turned on and nothing is sent.
                if (checkCustomFormValidationError() && formValidator.validate()) {
                    formValidator.setAutoValidating(false);
                    listeners.forEach((l) -> l.onSave());
                } else {
                    formValidator.setAutoValidating(true);
                }
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private FXContactPerson getModel() { return model; }

    @Override
    public void setModel(FXContactPerson contactPerson) {
        // Everything tied to the previous model is torn down first: the dirty listener, the
        // bindings and the validator state. Without this, edits would keep flagging or writing to
        // the old contact person.
        if (model != null) {
            getEndDate().valueProperty().removeListener(dirtyListener);
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        this.model = contactPerson;
        if (model != null) {
            bindProperties();
            formValidator.setModel(model);
            formValidator.registerFormField("therapeuticLinkEndDate", formFieldContainerHelper.get(getEndDate()));
            // The listener is added only after bindProperties has copied the model's end date into
            // the calendar, so loading a model does not by itself mark it dirty.
            getEndDate().valueProperty().addListener(dirtyListener);
        }
    }

    private void bindProperties() {
        // The bidirectional binding sets the calendar to the model's end date right away. After
        // that, changes flow in both directions.
        getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.therapeuticLinkEndDateProperty()));
        // The label is never edited directly: each change of the synced action date reruns
        // computeValue and reformats the date.
        startDateValueLabel.textProperty().bind(new StringBinding() {
            { bind(SyncProperties.sync(model.actionDateProperty())); }
            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getActionDate(), null);
            }
        });
        titularValueLabel.textProperty().bind(new StringBinding() {
            { bind(SyncProperties.sync(model.personProperty())); }
            @Override
            protected String computeValue() {
                final FXPerson person = model.getPerson();
                // Without a person the text is null and the label shows nothing. Otherwise the
                // first and last names are joined by one space, so "A" and "B" give "A B".
                if (person != null) {
                    return person.getFirstName() + " " + person.getLastName();
                }
                return null;
            }
        });
    }

    private void unbindProperties() {
        // This reads the model field, so setModel must call it before the field is reassigned to
        // the new contact person.
        getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.therapeuticLinkEndDateProperty()));
        startDateValueLabel.textProperty().unbind();
        titularValueLabel.textProperty().unbind();
    }

    private boolean checkCustomFormValidationError() {
        // The previous error marking is cleared first, so a date entered since the last attempt
        // removes the error style and hides the label.
        clearCustomFormValidationError();
        boolean isValid = true;
        // The check reads the model rather than the text field, so it depends on the bidirectional
        // binding having copied the calendar value. A null date marks the field and makes this
        // method return false.
        if (model.getTherapeuticLinkEndDate() == null) {
            getEndDate().getStyleClass().add("error");
            endDateErrorLabel.setVisible(true);
            isValid = false;
        }
        return isValid;
    }

    private void clearCustomFormValidationError() {
        // remove takes out only one occurrence of the style class. Because every check clears the
        // class before adding it, at most one copy is ever present.
        getEndDate().getStyleClass().remove("error");
        endDateErrorLabel.setVisible(false);
    }
}
