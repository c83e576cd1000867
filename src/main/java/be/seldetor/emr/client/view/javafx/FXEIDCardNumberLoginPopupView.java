/*
 * Offline login popup that asks for an eID card number. Login, or Enter in the field, checks that
 * the text is not blank and then passes it to every listener's onEIDCardNumberLogin. Cancel,
 * Escape or closing the dialog calls onEIDCardNumberLoginCancel. The presenter calls disable()
 * while it handles a login and done() afterwards. detach() empties the field so the next showing
 * starts blank.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.EIDCardNumberLoginPopupView;
import be.seldetor.emr.client.view.EIDCardNumberLoginPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXEIDCardNumberLoginPopupView extends FXPopupView implements EIDCardNumberLoginPopupView {

    /**
     * One em converted to pixels, computed once when the class loads and used for spacing and
     * margins throughout.
     */
    private static final double SPACING = FXTools.calculatePixelSize(1, LengthUnit.EM);

    private Set<EIDCardNumberLoginPopupViewListener> listeners = new LinkedHashSet<>();

    private Button cancelButton;
    private Button loginButton;
    /**
     * Created eagerly rather than in init(), so detach() and the Login handler can use it whether
     * or not the layout exists.
     */
    private TextField eidCardNumberField = new TextField();

    private FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    @Inject
    public FXEIDCardNumberLoginPopupView(final @Root Stage owner) {
        // The popup size is given in em units instead of pixels.
        super(owner, 40, 25, LengthUnit.EM);

        setCloseVisible(true);
        // Closing the dialog through its close control notifies listeners exactly as the Cancel
        // button does.
        setOnDialogClosed(action -> listeners.forEach(EIDCardNumberLoginPopupViewListener::onEIDCardNumberLoginCancel));
    }

    @Override
    public void detach() {
        super.detach();

        eidCardNumberField.setText("");
    }

    @Override
    public void disable() {
        // Disables the whole popup, blocking further input until done() is called.
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final EIDCardNumberLoginPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EIDCardNumberLoginPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // The layout is built only once; later init() calls skip to the focus request.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("login.popup.offline.title"));
            setTitleAlignment(Pos.BASELINE_LEFT);
            setTitleVisible(true);

            final Text line = new Text(I18NUtility.getMessage("login.popup.offline.line"));
            line.getStyleClass().add("text");

            final Text explanation = new Text(I18NUtility.getMessage("login.popup.offline.explanation"));
            explanation.getStyleClass().add("text");

            final HBox eidBox = new HBox(SPACING, new Label(I18NUtility.getMessage("login.popup.offline.cardnr")), formFieldContainerHelper.get(eidCardNumberField));
            eidBox.setAlignment(Pos.CENTER_LEFT);

            final HBox buttonBox = new HBox(SPACING, getCancelButton(), getLoginButton());
            buttonBox.setAlignment(Pos.CENTER_RIGHT);

            // Validation errors for the card number are shown as a tooltip, not inline text.
            formFieldContainerHelper.get(eidCardNumberField).setMessageTarget(ValidationMessageTarget.TOOLTIP);

            // Every edit to the field passes through filterEIDCardNumber before it is applied.
            eidCardNumberField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterEIDCardNumber));
            // Any change to the text hides the error, so the blank-field message disappears as
            // soon as the user types.
            eidCardNumberField.textProperty().addListener(observable -> FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(eidCardNumberField), null));

            HBox.setHgrow(eidCardNumberField, Priority.ALWAYS);
            HBox.setHgrow(formFieldContainerHelper.get(eidCardNumberField), Priority.ALWAYS);

            // An event filter sees the key before the field handles it, so Enter and Escape act as
            // the Login and Cancel buttons.
            eidCardNumberField.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
                if (event.getCode() == KeyCode.ENTER) {
                    getLoginButton().fire();
                } else if (event.getCode() == KeyCode.ESCAPE) {
                    getCancelButton().fire();
                }
            });

            // The BorderPane arguments are center, top, right, bottom and left: the message, field
            // and explanation are stacked in the centre with two-em spacing, and the buttons sit
            // at the bottom.
            final BorderPane borderPane = new BorderPane(new VBox(SPACING * 2.0,
                                                                  new TextFlow(line), eidBox, new TextFlow(explanation)),
                                                         null, null, buttonBox, null);
            BorderPane.setMargin(borderPane.getCenter(), new Insets(SPACING));
            BorderPane.setMargin(borderPane.getBottom(), new Insets(0, SPACING, 0, SPACING));

            setContents(borderPane);
        }

        // Runs on every init(), not only the first, so the field gets focus each time the popup is
        // shown.
        eidCardNumberField.requestFocus();
    }

    /**
     * Created lazily and then reused, so init() and the key filter fire the same button.
     */
    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button button = new Button(I18NUtility.getMessage("login.popup.cancel"));
            button.getStyleClass().add("emr-button");
            button.setOnAction(event -> listeners.forEach(EIDCardNumberLoginPopupViewListener::onEIDCardNumberLoginCancel));

            cancelButton = button;
        }
        return cancelButton;
    }

    protected Button getLoginButton() {
        if (loginButton == null) {
            final Button button = new Button(I18NUtility.getMessage("login.mfa.loginwithmfabutton"));
            button.getStyleClass().add("emr-button");
            button.setOnAction(event -> {
                final String cardNumber = eidCardNumberField.getText();
                // Null, empty or whitespace-only text shows the not-empty error and notifies no
                // listener. For example, "  " is rejected, while " 123 " is passed on unchanged,
                // spaces included.
                if (StringUtils.isBlank(cardNumber)) {
                    FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(eidCardNumberField), "validation.error.notempty");
                } else {
                    listeners.forEach(listener -> listener.onEIDCardNumberLogin(cardNumber));
                }
            });

            loginButton = button;
        }
        return loginButton;
    }
}
