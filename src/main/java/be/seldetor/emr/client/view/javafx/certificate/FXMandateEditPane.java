/*
 * Edits one mandate: it shows the receiver, binds two calendars bidirectionally to the edit data's
 * start and end dates, and offers one checkbox per access type whose state is mirrored into the
 * data's access-type list. setMandateEditData releases the previous data, then binds the new one
 * and registers the form fields with the validator. Calendar changes and checkbox toggles both
 * call enableSaveButton, which keeps Save disabled while no access type is chosen. Save validates
 * and hands the data to the CertificateViewListeners, while Cancel only notifies them. The pane
 * starts hidden, and the grids, calendar factory and field containers come from
 * FxMandateAbstractPane.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class FXMandateEditPane extends FxMandateAbstractPane {

    /**
     * Checks the bound MandateEditData and reports messages as tooltips on the registered fields.
     * Auto-validation is switched on only after a failed save.
     */
    private final FormValidator<MandateEditData> formValidator = new FormValidator<>();

    /**
     * Shared by both calendars, so any date change reruns enableSaveButton.
     */
    private final InvalidationListener formChangeListener;

    private final FXCalendar endDate;

    private final FXCalendar startDate;

    private Label userLabel;

    private Button cancelButton;

    private Button saveButton;

    /**
     * Built lazily with one checkbox per MandateAccessType value. The same boxes are reused, and
     * only the subset for the receiver's role is placed in the grid.
     */
    private Map<MandateAccessType, CheckBox> accessTypeCheckBoxMap;

    /**
     * Data being edited, or null. The checkbox listeners test it, so toggles made while nothing is
     * bound leave every list untouched.
     */
    private MandateEditData mandateEditData;

    /**
     * Constructor.
     */
    FXMandateEditPane(final Context context) {
        super(context);

        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        // Created before the calendars because buildCalenderField attaches it to them.
        formChangeListener = observable -> enableSaveButton();

        userLabel = new Label();
        endDate = buildCalenderField(formChangeListener);
        startDate = buildCalenderField(formChangeListener);

        // setup panes
        setCenter(getContent());
        // The pane starts hidden, and Save starts disabled in getSaveButton.
        setVisible(false);
        HBox hBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));

        setBottom(hBox);
    }

    @Override
    protected VBox getContent() {
        // Rows for user, start date and services carry an asterisk in the second column, while the
        // end date row leaves that label blank.
        getContentGridPane()
                .addRow(
                        0,
                        buildOverviewPaneLabel("usermanagement.certificates.table.user"),
                        new Label("*"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        formFieldContainerHelper.get(userLabel)
                );
        getContentGridPane()
                .addRow(
                        1,
                        buildOverviewPaneLabel("usermanagement.certificates.table.startdate"),
                        new Label("*"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        formFieldContainerHelper.get(startDate)
                );
        getContentGridPane()
                .addRow(
                        2,
                        buildOverviewPaneLabel("usermanagement.certificates.table.enddate"),
                        new Label(),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        formFieldContainerHelper.get(endDate)
                );

        getMandateGridPane()
                .addRow(
                        1,
                        buildOverviewPaneLabel("usermanagement.certificates.table.services"),
                        new Label("*"),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        getServiceAccessGridPane()
                );

        return new VBox(
                getContentGridPane(),
                getMandateGridPane()
        );
    }

    private CheckBox buildCheckbox(final MandateAccessType key) {
        var checkBox = new CheckBox(I18NUtility.getMessage(key));
        checkBox.setTooltip(new Tooltip(I18NUtility.getMessage(key)));
        // Checking a box adds its key to the data's access types only if the key is absent, so
        // repeated checks add no duplicates. Unchecking removes the key, and either way the Save
        // state is recomputed.
        checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (mandateEditData != null) {
                if (newValue) {
                    var alreadyExists = mandateEditData.getAccessTypes().contains(key);
                    if (!alreadyExists) {
                        (mandateEditData.getAccessTypes()).add(key);
                    }
                } else {
                    mandateEditData.getAccessTypes().remove(key);
                }
                enableSaveButton();
            }
        });

        return checkBox;
    }

    private Label getUserLabel() {
        if (userLabel == null) {
            userLabel = new Label();
        }
        return userLabel;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            var button = I18NControlDecorator.I18N(new Button(), "usermanagement.new.cancel", languageProperty());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction(event -> onCancelClicked());
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.buildCancelGraphic());
            cancelButton = button;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            var button = I18NControlDecorator.I18N(new Button(), "usermanagement.new.save", languageProperty());
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.setOnAction(event -> onSaveClicked());
            // Stays disabled until enableSaveButton sees at least one access type.
            button.setDisable(true);
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.buildSaveGraphic());
            saveButton = button;
        }
        return saveButton;
    }


    private Map<MandateAccessType, CheckBox> getAccessCheckBoxes() {
        if (accessTypeCheckBoxMap == null) {
            accessTypeCheckBoxMap = new HashMap<>();
            for (var accessType : MandateAccessType.values()) {
                accessTypeCheckBoxMap.put(accessType, buildCheckbox(accessType));
            }
        }
        return accessTypeCheckBoxMap;
    }

    private void onCancelClicked() {
        listeners.forEach(listener -> listener.onCancelMandate());
    }

    private void onSaveClicked() {
        // The whole pane is disabled during the save. On success it stays disabled and
        // auto-validation is switched off. On failure the pane is re-enabled and auto-validation
        // is switched on.
        setDisable(true);
        if (formValidator.validate()) {
            formValidator.setAutoValidating(false);
            listeners.forEach(listener -> listener.onUpdateMandate(mandateEditData));
        } else {
            setDisable(false);
            formValidator.setAutoValidating(true);
        }
    }

    private void enableSaveButton() {
        // Only the access-type list decides this, and the dates are left to the validator.
        // mandateEditData must be set when this runs.
        getSaveButton().setDisable(mandateEditData.getAccessTypes().isEmpty());
    }

    /**
     * build a standardized overview pane label.
     *
     * @param labelText the label text
     * @return label
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        var label = I18NControlDecorator.I18N(new Label(), labelText, this.languageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }


    private void unbindProperties() {
        // The old reference is kept so the calendars can be unbound from it. The field is nulled
        // before the checkboxes are cleared, so their listeners do not strip access types out of
        // the outgoing data.
        var oldMandateEditData = this.mandateEditData;
        this.mandateEditData = null;
        userLabel.setText("");
        // the calendars were bound bidirectionally, so they must be released the same way
        startDate.valueProperty().unbindBidirectional(oldMandateEditData.startDateProperty());
        endDate.valueProperty().unbindBidirectional(oldMandateEditData.endDateProperty());
        getAccessCheckBoxes().values().forEach(checkBox -> checkBox.setSelected(false));
        getMandateGridPane().visibleProperty().unbind();
    }

    private void bindProperties(final MandateEditData mandateEditData) {

        // A receiver with no main role gives null, which the checks below treat like any role
        // other than practice nurse.
        var roleType = mandateEditData.getMandateEntry().getReceiver().getMainRoleType().orElse(null);

        userLabel.setText(mandateEditData.getMandateEntry().getReceiver().getNameAndRoleLabel());
        startDate.valueProperty().bindBidirectional(mandateEditData.startDateProperty());
        endDate.valueProperty().bindBidirectional(mandateEditData.endDateProperty());
        // This binding has no dependencies, so visibility is fixed from the role captured at bind
        // time: the services grid shows only for practice nurse, assistant or administrative
        // receivers.
        getMandateGridPane().visibleProperty().bind(new BooleanBinding() {
            @Override
            protected boolean computeValue() {
                return roleType == RoleType.PRACTICE_NURSE
                        || roleType == RoleType.ASSISTANT
                        || roleType == RoleType.ADMINISTRATIVE;
            }
        });

        // Practice nurses get their own access types. Every other role, including none, gets the
        // assistant types, whose forced values are checked and locked; checking them also adds
        // them to the edit data's access types.
        buildCheckboxPane(roleType != RoleType.PRACTICE_NURSE ? MandateAccessType.getAssistantValues() : MandateAccessType.getPracticeNurseValues());
        if (roleType != RoleType.PRACTICE_NURSE) {
            disableAndCheckMandates(MandateAccessType.getAssistantForcedValues());
        }

        // The entry's stored types are then checked. Because mandateEditData is already set, each
        // check also adds the type to the edit data unless it is already present. get never
        // returns null here, because the map holds every enum value.
        mandateEditData.getMandateEntry().getMandateAccessTypes()
                .forEach(accessType -> getAccessCheckBoxes().get(accessType).setSelected(true));


    }

    private void disableAndCheckMandates(final List<MandateAccessType> mandateAccessTypes) {
        for (var mandateAccessType : mandateAccessTypes) {
            // Uses the map field directly; buildCheckboxPane has already created it through
            // getAccessCheckBoxes.
            accessTypeCheckBoxMap.get(mandateAccessType).setSelected(true);
            accessTypeCheckBoxMap.get(mandateAccessType).setDisable(true);
        }
    }

    private void buildCheckboxPane(final List<MandateAccessType> values) {
        // The grid is emptied and every box is unchecked and enabled before the new subset is
        // placed, so boxes from a previous role do not stay checked or locked.
        getServiceAccessGridPane().getChildren().clear();
        getAccessCheckBoxes().values().forEach(cb -> cb.setSelected(false));
        getAccessCheckBoxes().values().forEach(cb -> cb.setDisable(false));
        int i = 0;
        for (var value : values) {
            // Boxes fill two columns row by row: index i goes to column i % 2 and row i / 2. Five
            // values therefore land at (0,0), (1,0), (0,1), (1,1) and (0,2).
            boolean even = i % 2 == 0;
            var checkBox = getAccessCheckBoxes().get(value);
            getServiceAccessGridPane().add(checkBox, even ? 0 : 1, i / 2);
            i++;
        }
    }

    /**
     * Set the data record.
     *
     * @param mandateEditData the item that must be shown
     */
    public void setMandateEditData(final MandateEditData mandateEditData) {
        // The old data is unbound and the validator is cleared and taken off auto-validation
        // before anything new is bound.
        if (this.mandateEditData != null) {
            unbindProperties();
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        this.mandateEditData = mandateEditData;
        if (this.mandateEditData != null) {
            // Binding runs after the field is assigned, so checkbox changes made while binding
            // update the new data.
            bindProperties(this.mandateEditData);
            formValidator.clear();
            formValidator.setModel(mandateEditData);
            // On every call the validator is cleared, pointed at the new model and given the user,
            // start and end containers under these names.
            formValidator.registerFormField("user", formFieldContainerHelper.get(userLabel));
            formValidator.registerFormField("startDate", formFieldContainerHelper.get(startDate));
            formValidator.registerFormField("endDate", formFieldContainerHelper.get(endDate));

            // Sets the initial Save state from the access types gathered during binding.
            enableSaveButton();

        }

    }

}
