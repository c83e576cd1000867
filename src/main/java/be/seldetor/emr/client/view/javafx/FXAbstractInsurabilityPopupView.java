/*
 * Base modal dialog for insurability popups that connects a subclass-provided details pane with
 * InsurabilityPopupViewListener. Subclasses supply the title key, the contents and the details
 * pane. init builds the contents and binds the title, attach sizes and opens the dialog and makes
 * save and cancel the Enter and Escape buttons, and detach clears those flags and hides it. Save
 * runs the form validator and then the details pane, and notifies onSave only if both pass; the
 * cancel button and closing the dialog both notify onCancel. Country, zip and more-results calls
 * and the record language are passed on to the details pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InsurabilityPopupView;
import be.seldetor.emr.client.view.InsurabilityPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract class for the Insurability popups containing actions (button) and common functionalities
 *
 */
public abstract class FXAbstractInsurabilityPopupView extends ModalDialog
        implements InsurabilityPopupView, InsurabilityDetailsPaneListener {

    protected final Dialogs dialogs;
    protected final Collection<InsurabilityPopupViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Forwards only non-blank text: a null, empty or whitespace-only value sends no onTextChange
     * notification.
     */
    protected final ChangeListener<String> comboboxChangeListener = (property, oldValue, newValue) -> {
        if (StringUtils.isNotBlank(newValue)) {
            listeners.forEach(e -> e.onTextChange(newValue));
        }
    };

    // validator
    final FormValidator<FXHealthInsurance> healthInsuranceFormValidator;

    /** The active record language. */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    protected FXHealthInsurance model;
    private Button cancelButton;
    private Button saveButton;

    /**
     * Public constructor.
     * @param viewManager the view manager
     * @param dialogs the generic dialogs container
     * @param context the context
     * @param root the parent stage
     */
    public FXAbstractInsurabilityPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context,
            final Stage root) {
        super(root);
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;

        // Escape and the close control do not hide the dialog themselves; closing only reaches the
        // onDialogClosed handler, which reports a cancel.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setHideOnClose(false);
        setAutoFix(true);

        setOnDialogClosed(e -> listeners.forEach(InsurabilityPopupViewListener::onCancel));

        // Initialize form validator
        healthInsuranceFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), this.recordLanguageProperty());
        // The validator is created with the same language property as the buttons, and it shows
        // its messages as tooltips on the fields.
        healthInsuranceFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

    }

    @Override
    public void populateCountryList(final List<CountryNationality> countrieNationalities) {
        getInsurabilityDetailsPane().populateCountryList(countrieNationalities);
    }

    @Override
    public void populateZipCityList(final List<ZipCity> zipCities) {
        getInsurabilityDetailsPane().populateZipCityList(zipCities);
    }

    /**
     * Indicate there are more records available than the ones included in the
     * browser.
     * @param moreAvailable true if there are more records available
     */
    @Override
    public void setMoreResultsAvailable(final boolean moreAvailable) {
        getInsurabilityDetailsPane().setMoreResultsAvailable(moreAvailable);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This popup holds no child views, so any attach or detach of one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run first so the contents exist before the body is sized to 500 by 400 pixels
        // and opened.
        init();
        setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_400, LengthUnit.PX);
        open();
        // Re-enables the dialog in case an earlier disable() left it disabled.
        setDisable(false);

        // The Enter and Escape roles are set only while the dialog is attached; detach turns them
        // off again before hiding.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Calendar popups of the details pane are closed before the dialog itself is hidden.
        getInsurabilityDetailsPane().hideCalendarPopups();
        hide();
    }

    @Override
    public void disable() {
        // Paired with done(): a caller disables the dialog while work is in progress and calls
        // done() to enable it again.
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Kept here for the title, buttons and validator, and also passed on, because the details
        // pane holds its own language.
        recordLanguageProperty.set(recordLanguage);
        getInsurabilityDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void onInstitutionSelected(final FXInstitution institution) {
        listeners.forEach(l -> l.onInstitutionSelected(institution));
    }

    protected void init() {
        if (getContents() == null) {
            // getPopupTitle returns a message key; the title label is set up only on the first
            // init, while no contents exist.
            I18NControlDecorator.I18N(titleLabel, getPopupTitle(), recordLanguageProperty());
            setContents(buildContents());
        }
    }

    protected abstract String getPopupTitle();

    protected abstract Node buildContents();

    protected abstract FXInsurabilityDetailsPaneInterface getInsurabilityDetailsPane();

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(e -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save does not notify listeners directly; it goes through validate(), which may block
            // the save.
            saveButton.setOnAction(e -> validate());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    /**
     * Fire onSave event if all the sections are validated.
     */
    protected void validate() {
        // The form validator always runs first; because of the && below, the details pane is
        // validated only when the form passes, so its errors appear only after the form errors are
        // gone.
        boolean isHealthInsuranceValid = healthInsuranceFormValidator.validate();

        if (isHealthInsuranceValid && getInsurabilityDetailsPane().validate()) {
            // After a successful save automatic validation is switched off; after a failure it is
            // switched on, so fields are checked again as the user corrects them.
            healthInsuranceFormValidator.setAutoValidating(false);
            listeners.forEach(InsurabilityPopupViewListener::onSave);
        } else {
            healthInsuranceFormValidator.setAutoValidating(true);
        }

    }

    @Override
    public abstract void setModel(final FXHealthInsurance model);

    protected FXHealthInsurance getModel() {
        return model;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

}
