/*
 * Lets the user enter an SSIN and an ISI+ card number in a modal dialog, then ask for a person
 * search or cancel. Listeners receive onSearch with both raw field texts, or onCancel. attach
 * builds the layout and opens the dialog, and detach hides it and re-enables it. The search button
 * is enabled only while the SSIN field holds 11 characters that parse as an SSIN, and any edit in
 * either field clears the error message. The caller reports outcomes through the three show*Error
 * methods, and reset empties the form; labels and buttons follow the user language from the
 * context.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SearchPersonBySsinPopupView;
import be.seldetor.emr.client.view.SearchPersonBySsinPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXSearchPersonBySsinPopupView extends ModalDialog implements SearchPersonBySsinPopupView {

    /**
     * LinkedHashSet notifies listeners in registration order and ignores duplicate registrations.
     */
    protected final Collection<SearchPersonBySsinPopupViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    private Label isiPlusCardLabel;
    private Label ssinLabel;
    private TextField ssinInputField;
    private TextField isiPlusInputField;
    private Button cancelButton;
    private Button saveButton;
    private Label errorLabel;


    @Inject
    public FXSearchPersonBySsinPopupView(@Root Stage root, Context context) {
        super(root);
        this.context = context;

        setBodyPrefWidth(450.0, LengthUnit.PX);
    }

    @Override
    public void addListener(SearchPersonBySsinPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(SearchPersonBySsinPopupViewListener listener) {
        this.listeners.remove(listener);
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
        // init runs on every attach. It builds new containers around the cached controls, and
        // JavaFX moves each control out of its old parent when it is added to a new one.
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
        // Re-enabling after hiding means the next open does not start disabled.
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void reset() {
        // Setting the text to null makes the error binding treat it as empty, which hides the
        // label.
        getErrorLabel().setText(null);
        getSsinInputField().clear();
        getIsiPlusInputField().clear();
        // Needed in addition to the clear calls, because clearing a field that is already empty
        // fires no change event, so the SSIN listener would not disable the button.
        getSaveButton().setDisable(true);
    }

    @Override
    public void showValidationError() {
        // Uses getMessage without a language, unlike the labels, which follow the user language
        // property.
        getErrorLabel().setText(I18NUtility.getMessage("search.by.ssin.error.ssin.and.isiplus.combo.not.valid"));
    }

    @Override
    public void showPersonNotFoundError() {
        getErrorLabel().setText(I18NUtility.getMessage("search.by.ssin.error.person.not.found"));
    }

    @Override
    public void showServiceError(String message) {
        // Shows the service message exactly as received, without translation.
        getErrorLabel().setText(message);
    }

    private void init() {
        var ssinLabel = getSsinLabel();
        var isiPlusCardLabel = getIsiPlusCardLabel();
        var ssinInput = getSsinInputField();
        var isiPlusInputField = getIsiPlusInputField();

        var cancelButton = getCancelButton();
        var searchButton = getSaveButton();
        // Cancel comes first and search second, and the row is right-aligned.
        var buttonContainer = new HBox(FXConstants.PIXELS_20, cancelButton, searchButton);
        buttonContainer.setAlignment(Pos.CENTER_RIGHT);

        var errorLabel = getErrorLabel();
        // The error row sits above the form, and the hidden label still keeps its place in the
        // layout.
        var errorContainer = new HBox(FXConstants.PIXELS_20, errorLabel);

        GridPane gridPane = new GridPane();
        gridPane.addRow(0, ssinLabel, ssinInput);
        gridPane.addRow(1, isiPlusCardLabel, isiPlusInputField);
        gridPane.setHgap(FXConstants.PIXELS_20);
        gridPane.setVgap(FXConstants.PIXELS_20);

        var container = new VBox(FXConstants.PIXELS_20, errorContainer, gridPane, buttonContainer);
        // The padding is larger at the top and left than at the bottom and right.
        container.setPadding(new Insets(FXConstants.PIXELS_40, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_40));

        setContents(container);
    }

    private Label getErrorLabel() {
        if (errorLabel == null) {
            Label errorLabel = new Label();
            errorLabel.setWrapText(true);
            errorLabel.getStyleClass().add("error-label");
            // The label is visible only while it has text; a null text counts as empty.
            errorLabel.visibleProperty().bind(errorLabel.textProperty().isNotEmpty());
            this.errorLabel = errorLabel;
        }
        return errorLabel;
    }

    private TextField getSsinInputField() {
        if (ssinInputField == null) {
            var ssinInputField = new TextField();
            // Any edit clears the current error, then re-checks whether a search is allowed. The
            // listener uses the saveButton field, which init has already built before the user can
            // type.
            ssinInputField.textProperty().addListener((observable, oldValue, newValue) -> {
                getErrorLabel().setText(null);
                // The search button is only enabled for a valid 11-character SSIN
                if (newValue.length() == 11) {
                    // The length test counts the untrimmed text, but the parser gets the trimmed
                    // text. For example, ten digits plus a trailing space pass the length test,
                    // and the ten digits go to the parser.
                    Identifier.Type.SSIN.of(newValue.trim()).ifPresentOrElse(ssin -> saveButton.setDisable(false), () -> saveButton.setDisable(true));
                } else {
                    // Any other length, including an empty field after reset, keeps the search
                    // button disabled.
                    saveButton.setDisable(true);
                }
            });
            this.ssinInputField = ssinInputField;
        }
        return ssinInputField;
    }

    private TextField getIsiPlusInputField() {
        if (isiPlusInputField == null) {
            var isiPlusInputField = new TextField();
            isiPlusInputField.textProperty().addListener((observable, oldValue, newValue) -> {
                // The ISI+ value is not checked here; it is only forwarded on search, and editing
                // it just clears the error.
                getErrorLabel().setText(null);
            });
            this.isiPlusInputField = isiPlusInputField;
        }
        return isiPlusInputField;
    }

    private Label getSsinLabel() {
        if (ssinLabel == null) {
            // The label text follows the user language property from the context, not a record
            // language.
            var ssinLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.inss", context.userLanguageProperty());
            this.ssinLabel = ssinLabel;
        }
        return ssinLabel;
    }

    private Label getIsiPlusCardLabel() {
        if (isiPlusCardLabel == null) {
            var isiPlusCardLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.isiCardNumber", context.userLanguageProperty());
            this.isiPlusCardLabel = isiPlusCardLabel;
        }
        return isiPlusCardLabel;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            var cancelButton = I18NControlDecorator.I18N(new Button(), "external.platform.annuleer", context.userLanguageProperty());
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setPrefHeight(FXConstants.PIXELS_40);
            cancelButton.setGraphic(FXTools.getLabel("ui-icon-cancel"));
            cancelButton.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            var saveButton = I18NControlDecorator.I18N(new Button(), "newDetails.Save", context.userLanguageProperty());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setPrefHeight(FXConstants.PIXELS_40);
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Starts disabled; only the SSIN listener enables it.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> saveButtonClicked());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private void saveButtonClicked() {
        // Both values are sent untrimmed, straight from the fields, and the ISI+ text may be
        // empty.
        listeners.forEach(searchPersonBySsinPopupViewListener -> searchPersonBySsinPopupViewListener.onSearch(ssinInputField.getText(), isiPlusInputField.getText()));
    }

}
