/*
 * Shows the result of an eVax submission in a modal dialog that is built once and reused. attach
 * builds the contents on first use and opens the dialog, and disable and done turn a loading mask
 * on and off while work runs. showResponse binds the message label to a localized success or error
 * text that follows the current language. The dialog's own close control, the Close button and a
 * two-second timer after success all go through closeDialog, which notifies listeners once per
 * response by way of the shared isClosed flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.EVaxPCCPopupView;
import be.seldetor.emr.client.view.EVaxPCCPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.function.Function;

import javafx.animation.PauseTransition;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * As a singleton, one instance serves every attach, so the lazily built controls and the
 * registered listeners persist between openings.
 */
@Singleton
public class FXEVaxPCCPopupView extends ModalDialog implements EVaxPCCPopupView {

    /* ------------------------------------------------- a t t r i b u t e s - i n s t a n c e ------------------------------------------------- */

    protected final Collection<EVaxPCCPopupViewListener> listeners = new LinkedHashSet<>();

    protected final Context context;
    /**
     * Passed to every I18NControlDecorator call, so the title, message and button texts take their
     * language from whatever setLanguage last stored.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * Stacked over the message in the centre pane, so showing it covers the message while work is
     * running.
     */
    private final LoadingMask loadingMask = new LoadingMask();

    private BorderPane contentPane;

    private Label message;

    private Button closeButton;

    private HBox finishButtonGraphic;

    /**
     * Set by closeDialog and cleared only by a null response, so each response produces at most
     * one onClose notification.
     */
    private boolean isClosed = false;

    private PauseTransition closeTimer;

    /* --------------------------------------------------- c o n s t r u c t o r --------------------------------------------------- */

    @Inject
    public FXEVaxPCCPopupView(final @Root Stage root, final Context context) {
        super(root);
        this.context = context;

        setCloseVisible(true);
        // The close control does not hide the dialog itself; it only notifies listeners, and
        // hiding happens in detach.
        setHideOnClose(false);
        setOnDialogClosed(event -> closeDialog());

        setTitleVisible(true);
        setBodyPrefWidth(35, LengthUnit.EM);
        setBodyPrefHeight(15, LengthUnit.EM);
    }

    /* ---------------------------------------------------- m e t h o d - p u b l i c ---------------------------------------------------- */

    /* ------------------------------------------------ from [EVaxPCCPopupView] :  ------------------------------------------------  */

    @Override
    public void addListener(final EVaxPCCPopupViewListener listener) {
        // The LinkedHashSet ignores a listener added twice and notifies listeners in the order
        // they were added.
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EVaxPCCPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before open so that the contents exist when the dialog appears.
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
        // done clears the mask and re-enables the dialog, undoing the setDisable(true) from
        // closeDialog, so the next attach starts usable.
        done();
    }

    @Override
    public void disable() {
        setDisable(true);
        loadingMask.showMask();
    }

    @Override
    public void done() {
        loadingMask.hideMask();
        setDisable(false);
    }

    @Override
    public void showResponse(final Integer response) {
        // The text may still be bound from an earlier response, and a bound JavaFX property cannot
        // be set directly, so it is unbound first.
        getMessage().textProperty().unbind();
        // A timer left from an earlier response must not close the dialog for this one.
        if (closeTimer != null) {
            closeTimer.stop();
        }
        // A null response blanks the message and re-arms closeDialog for the next close.
        if (response == null) {
            getMessage().setText(null);
            isClosed = false;
            return;
        }
        // Zero is treated as success; any other code selects an error text.
        if (response == 0) {
            I18NControlDecorator.I18N(getMessage(),
                    "vaccination.eVax.popup.success",
                    languageProperty());

            // close automatically shortly after a successful response
            PauseTransition pause = new PauseTransition(Duration.seconds(2));
            closeTimer = pause;
            // If the user has already closed the dialog, the isClosed guard stops this timer from
            // notifying the listeners a second time.
            pause.setOnFinished(event -> closeDialog());
            pause.play();

        } else {
            // The code is appended to the key, so response 3 looks up
            // "vaccination.eVax.popup.error.3", in the set language or, with none set, the
            // user's language.
            Function<Language, String> messageFunction = language -> {
                if (language == null) {
                    return I18NUtility.getMessage("vaccination.eVax.popup.error." + response);
                }
                return I18NUtility.getMessageForLanguage("vaccination.eVax.popup.error." + response, language);
            };
            I18NControlDecorator.I18N(getMessage(),
                    messageFunction,
                    languageProperty());
        }
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    protected void init() {
        // Contents are null only before the first attach, so the title binding and the layout are
        // set up only once.
        if (getContents() == null) {
            setTitleAlignment(Pos.CENTER_LEFT);
            I18NControlDecorator.I18N(titleLabel, "vaccination.eVax.popup.title", languageProperty());
            setContents(buildContents());
        }
    }

    /* ------------------------------------------------- m e t h o d - p r o t e c t e d ------------------------------------------------- */

    /* --------------------------------------------- build - private - components --------------------------------------------- */

    protected Node buildContents() {
        // Cached so repeated calls return the same pane instead of building a second message bar.
        if (contentPane == null) {

            final BorderPane content = new BorderPane();

            final HBox hBox = new HBox();
            hBox.getChildren().add(getMessage());
            getMessage().setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
            content.setCenter(new StackPane(hBox, loadingMask));
            content.setBottom(buildButtonBar());

            contentPane = content;
        }

        return contentPane;
    }

    // notifies the listeners only once until a new response resets the flag
    private void closeDialog() {
        // The flag is set and the dialog disabled before listeners run, so a click or timer firing
        // during notification finds isClosed already true.
        if (!isClosed) {
            isClosed = true;
            setDisable(true);
            listeners.forEach(l -> l.onClose());
        }
    }

    private HBox buildButtonBar() {

        HBox buttonBar = new HBox(getCloseButton());
        // Preferred and maximum height are both 5 em, which keeps the bar at a fixed height when
        // the body is resized.
        buttonBar.setPrefHeight(FXTools.scaleEmsToScreen(5));
        buttonBar.setMaxHeight(FXTools.scaleEmsToScreen(5));
        buttonBar.setSpacing(FXTools.scaleEmsToScreen(2));
        buttonBar.getStyleClass().add("message-dialog-buttons");
        buttonBar.setAlignment(Pos.CENTER);

        return buttonBar;
    }

    private Button getCloseButton() {
        // Created once so every call shares the same button and its single action handler.
        if (this.closeButton == null) {

            Button closeButton = new Button();
            // As the default button, it is also triggered by Enter.
            closeButton.setDefaultButton(true);
            closeButton.getStyleClass().add("emr-button");
            closeButton.setGraphic(getFinishButtonGraphic());
            closeButton.setOnAction(event -> closeDialog());

            this.closeButton = closeButton;

        }
        return this.closeButton;
    }

    private Node getFinishButtonGraphic() {
        if (this.finishButtonGraphic == null) {

            // The label is localized through the shared language property, so the button caption
            // follows language changes.
            HBox finishButtonGraphic = new HBox(
                    I18NControlDecorator.I18N(new Label(),
                            "vaccination.eVax.popup.close",
                            languageProperty()));
            finishButtonGraphic.setAlignment(Pos.CENTER);
            finishButtonGraphic.setSpacing(FXTools.scaleEmsToScreen(0.42d));

            this.finishButtonGraphic = finishButtonGraphic;

        }
        return this.finishButtonGraphic;
    }

    private Label getMessage() {
        if (message == null) {

            Label messageLabel = new Label();
            messageLabel.setWrapText(true);
            // Wrapped text is kept at most 120 px tall, so a long error message cannot push the
            // button bar out of the body.
            messageLabel.setPrefHeight(FXConstants.PIXELS_120);
            messageLabel.setMaxHeight(FXConstants.PIXELS_120);

            message = messageLabel;

        }
        return message;
    }

    /* ----------------------------------------------- property - private - components ----------------------------------------------- */

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

}
