/*
 * Provides the search form for choosing patients to export: family name, first name, INSS, birth
 * date, and deceased and archived check boxes. setModel binds each input in both directions to an
 * FXSearchPatientData and points the form validator at it, so values the user enters land in the
 * model that listeners act on. The search button validates first. If validation passes, listeners
 * receive onPatientSearch; if it fails, auto-validation is switched on so errors refresh while the
 * user edits. The two check boxes keep the rule that a deceased patient is also archived, and
 * disable/done toggle the search button around a running search.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ExportPatientsSearchView;
import be.seldetor.emr.client.view.ExportPatientsSearchViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class FXExportPatientsSearchView extends StackPane implements ExportPatientsSearchView {
    protected final ViewManager viewManager;
    protected final Collection<ExportPatientsSearchViewListener> listeners = new LinkedHashSet<>();
    /**
     * Holds the model and the registered inss and birthDate fields. It is reset whenever the model
     * changes.
     */
    protected final FormValidator<FXSearchPatientData> formValidator = new FormValidator<>();
    /**
     * The same helper wraps the inss and birth date fields, both when the grid is laid out and
     * when the fields are registered with the validator.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    protected final Context context;

    /**
     * The currently bound search data, or null when none is set. unbindProperties reads it, so it
     * must still hold the old model when unbinding.
     */
    private FXSearchPatientData model;

    private TextField firstName;

    private TextField familyName;

    private TextField inss;

    private FXCalendar birthDate;

    private CheckBox patientDied;

    private CheckBox archived;

    private Button searchButton;

    @Inject
    public FXExportPatientsSearchView(final Context context, final ViewManager viewManager) {
        this.context = context;
        this.viewManager = viewManager;
        // Validation messages are shown as tooltips.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child locations, so any attempt to attach or detach a child throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.EXPORT_PATIENTS_SEARCH);
    }

    @Override
    public void detach() {
        // Closes the birth date calendar popup before the pane is removed, so the popup does not
        // stay open.
        getBirthDate().hidePopup();
        viewManager.detach(this, ViewLocation.EXPORT_PATIENTS_SEARCH);
    }

    @Override
    public void disable() {
        getSearchButton().setDisable(true);
    }

    @Override
    public void done() {
        getSearchButton().setDisable(false);
    }

    @Override
    public void addListener(final ExportPatientsSearchViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportPatientsSearchViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXSearchPatientData searchData) {
        // Passing the instance already bound does nothing, so its bindings are not removed and
        // added again.
        if (model == searchData) {
            return;
        }
        // The old model is unbound first so the inputs stop writing into it. Clearing the
        // validator and turning off auto-validation keeps errors from the previous search from
        // carrying over.
        if (model != null) {
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        model = searchData;
        // With a null model the inputs stay unbound and keep their current values.
        if (searchData != null) {
            bindProperties();
            formValidator.setModel(searchData);
            final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            // Only inss and birthDate are registered, so only these two fields receive per-field
            // validation messages.
            formValidator.registerFormField("inss", formFieldContainerHelper.get(getInss()));
            formValidator.registerFormField("birthDate", formFieldContainerHelper.get(getBirthDate()));
        }
        // Runs for null too, so the validator drops the previous model when no new one is given.
        formValidator.setModel(searchData);
    }

    public void focusOnfamilyName() {
        // runLater queues the focus request on the FX thread after the current event, so it runs
        // once the freshly added grid has been processed.
        Platform.runLater(() -> getFamilyName().requestFocus());
    }

    protected void init() {
        // The grid and the resource bundle are set up only on the first attach. Focus on the
        // family name is requested on every attach.
        if (getChildren().isEmpty()) {
            getChildren().add(buildExportPatientSearchPane());
            formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        }
        focusOnfamilyName();
    }

    protected TextField getFamilyName() {
        if (familyName == null) {
            final TextField familyName = new TextField();
            familyName.setMinHeight(FXConstants.PIXELS_25);
            this.familyName = familyName;
        }
        return familyName;
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    private void unbindProperties() {
        // Mirrors bindProperties field by field. It must run before model is reassigned, since it
        // unbinds from the properties of the current model.
        getFamilyName().textProperty().unbindBidirectional(model.familyNameProperty());
        getInss().textProperty().unbindBidirectional(model.inssProperty());
        getBirthDate().valueLocalDateProperty().unbindBidirectional(SyncProperties.sync(model.birthDateProperty()));
        getFirstName().textProperty().unbindBidirectional(model.firstNameProperty());
        getPatientDied().selectedProperty().unbindBidirectional(model.diedProperty());
        getArchived().selectedProperty().unbindBidirectional(model.archivedProperty());
    }

    private void bindProperties() {
        // bindBidirectional first copies the model's value into the input, so a new model
        // overwrites whatever the field held. After that, edits flow both ways.
        getFamilyName().textProperty().bindBidirectional(model.familyNameProperty());
        getInss().textProperty().bindBidirectional(model.inssProperty());
        getBirthDate().valueLocalDateProperty().bindBidirectional(SyncProperties.sync(model.birthDateProperty()));
        getFirstName().textProperty().bindBidirectional(model.firstNameProperty());
        getPatientDied().selectedProperty().bindBidirectional(model.diedProperty());
        getArchived().selectedProperty().bindBidirectional(model.archivedProperty());
    }

    private GridPane buildExportPatientSearchPane() {
        // There are four constrained columns: right-aligned labels in columns 0 and 2, and inputs
        // in columns 1 and 3. Birth date spans columns 3 and 4, and the search button sits in
        // column 4, which has no constraint.
        final GridPane searchGrid = new GridPane();
        searchGrid.setHgap(FXConstants.PIXELS_25);
        searchGrid.setVgap(FXConstants.PIXELS_10);
        searchGrid.setPrefWidth(FXConstants.PIXELS_700);
        searchGrid.setPadding(new Insets(10.));

        final ColumnConstraints cc1 = new ColumnConstraints();
        cc1.setPrefWidth(FXConstants.PIXELS_100);
        cc1.setHalignment(HPos.RIGHT);

        final ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPrefWidth(FXConstants.PIXELS_250);

        final ColumnConstraints cc3 = new ColumnConstraints();
        cc3.setPrefWidth(FXConstants.PIXELS_200);
        cc3.setHalignment(HPos.RIGHT);

        final ColumnConstraints cc4 = new ColumnConstraints();
        cc4.setPrefWidth(FXConstants.PIXELS_140);

        searchGrid.getColumnConstraints().addAll(cc1, cc2, cc3, cc4);

        final FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.SearchParameter.lastName")), 0, 0);
        searchGrid.add(getFamilyName(), 1, 0);

        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.Searchparameter.birthDate")), 2, 0);
        searchGrid.add(formFieldContainerHelper.get(getBirthDate()), 3, 0, 2, 1);

        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.Searchparameter.firstName")), 0, 1);
        searchGrid.add(getFirstName(), 1, 1);

        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.Searchparameter.deceasedpatient")), 2, 1);
        searchGrid.add(getPatientDied(), 3, 1);

        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.Searchparameter.inss")), 0, 2);
        searchGrid.add(formFieldContainerHelper.get(getInss()), 1, 2);

        searchGrid.add(new Label(I18NUtility.getMessage("exportPatients.Searchparameter.archived")), 2, 2);
        searchGrid.add(getArchived(), 3, 2);

        searchGrid.add(getSearchButton(), 4, 2);

        return searchGrid;
    }

    private TextField getFirstName() {
        if (firstName == null) {
            final TextField firstName = new TextField();
            firstName.setMinHeight(FXConstants.PIXELS_25);
            this.firstName = firstName;
        }
        return firstName;
    }

    private FXCalendar getBirthDate() {
        if (birthDate == null) {
            // The calendar field is built with the user's locale, so date entry follows that
            // language.
            final FXCalendar birthDate = FXApplicationUtility.buildCalenderField(this.context.getUserLanguage().getLocale(),
                    100);
            birthDate.getTextField().setMinHeight(FXConstants.PIXELS_25);
            this.birthDate = birthDate;
        }
        return birthDate;
    }

    private TextField getInss() {
        if (inss == null) {
            final TextField inss = new TextField();
            inss.setMinHeight(FXConstants.PIXELS_25);
            this.inss = inss;
        }
        return inss;
    }

    private CheckBox getPatientDied() {
        if (patientDied == null) {
            final CheckBox patientDied = new CheckBox();
            // Ticking deceased also ticks archived. This setSelected(true) does not start the
            // archived listener's rule, which reacts only to unticking.
            patientDied.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    getArchived().setSelected(true);
                }
            });
            this.patientDied = patientDied;
        }
        return patientDied;
    }

    private CheckBox getArchived() {
        if (archived == null) {
            final CheckBox archived = new CheckBox();
            // Unticking archived unticks deceased. That listener reacts only to a tick, so the
            // pair cannot loop. Together they keep deceased from being set without archived.
            archived.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue) {
                    getPatientDied().setSelected(false);
                }
            });
            this.archived = archived;
        }
        return archived;
    }

    private Button getSearchButton() {
        if (searchButton == null) {
            final Button searchButton = new Button(I18NUtility.getMessage("patientSearchView.search"));
            // As the default button, it fires when Enter is pressed in the form.
            searchButton.setDefaultButton(true);
            searchButton.setPrefHeight(FXConstants.PIXELS_30);
            searchButton.setMaxHeight(FXConstants.PIXELS_30);
            searchButton.getStyleClass().add("emr-button");
            searchButton.setOnAction(event -> {
                // If validation fails, auto-validation stays on from then until setModel resets
                // it, so messages update as each field is corrected.
                if (formValidator.validate()) {
                    listeners.forEach(ExportPatientsSearchViewListener::onPatientSearch);
                } else {
                    formValidator.setAutoValidating(true);
                }
            });

            this.searchButton = searchButton;
        }
        return searchButton;
    }
}
