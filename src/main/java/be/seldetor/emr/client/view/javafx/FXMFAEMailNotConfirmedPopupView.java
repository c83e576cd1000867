/*
 * Shows a notice that the user's e-mail address is not confirmed, with a link to resend the
 * confirmation mail and a single OK button, and passes both actions to the registered listeners.
 * setEmail fills the instruction text, and init builds the layout once. The controls are created
 * lazily by their getters, so setEmail may be called before init. ESCAPE fires the OK button,
 * while ENTER is not handled by this popup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAEMailNotConfirmedPopupView;
import be.seldetor.emr.client.view.MFAEMailNotConfirmedPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

public class FXMFAEMailNotConfirmedPopupView extends FXPopupView implements MFAEMailNotConfirmedPopupView {

    private static final double SPACING = FXTools.calculatePixelSize(1, LengthUnit.EM);

    protected final Dialogs dialogs;
    protected final Stage root;

    /**
     * Insertion-ordered set, so listeners are notified in registration order and a listener added
     * twice is notified only once.
     */
    private final Set<MFAEMailNotConfirmedPopupViewListener> listeners = new LinkedHashSet<>();

    private Button cancelButton;
    private TextFlow instructions;
    private Hyperlink resendMailLink;

    @Inject
    public FXMFAEMailNotConfirmedPopupView(@Root final Stage owner, final Dialogs dialogs) {
        // The popup dimensions 50 and 12 are given to the base class in em units.
        super(owner, 50, 12, LengthUnit.EM);
        this.dialogs = dialogs;

        root = owner;

        // Add an event filter for key events and trigger the default button, but ENTER is not handled for this popup!
        addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE) {
                keyEvent.consume();
                getCancelButton().fire();
            }
        });
    }

    @Override
    public void addListener(final MFAEMailNotConfirmedPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MFAEMailNotConfirmedPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEmail(final String email) {
        // The message is formatted with the given address, and setAll replaces any earlier text,
        // so repeated calls do not pile up content.
        final List<Text> texts = FXTools.htmlToText(I18NUtility.getMessage("mfa.emailnotconfirmed.text", email));
        texts.forEach(textField -> textField.getStyleClass().add("text"));
        getInstructions().getChildren().setAll(texts);
    }

    public TextFlow getInstructions() {
        if (instructions == null) {
            instructions = new TextFlow();
        }
        return instructions;
    }

    public Hyperlink getResendMailLink() {
        if (resendMailLink == null) {
            final Hyperlink link = new Hyperlink(I18NUtility.getMessage("mfa.emailnotconfirmed.link"));
            link.getStyleClass().add("linkText");
            // Always visible; each click asks every listener to resend the e-mail.
            link.setOnAction(actionEvent -> listeners.forEach(MFAEMailNotConfirmedPopupViewListener::onResendEmail));
            resendMailLink = link;
        }
        return resendMailLink;
    }

    @Override
    protected void init() {
        if (this.getContents() == null) {
            // No title bar is shown, so the popup shows only the instructions, the link and the
            // button.
            setTitleVisible(false);

            // the layout
            BorderPane borderPane = new BorderPane();

            // the bottom bar
            BorderPane bottom = new BorderPane(null, null, getCancelButton(), null, null);

            borderPane.setBottom(bottom);
            borderPane.setCenter(new VBox(SPACING, getInstructions(), getResendMailLink()));

            BorderPane.setMargin(borderPane.getCenter(), new Insets(SPACING));
            BorderPane.setMargin(borderPane.getBottom(), new Insets(SPACING, SPACING, 0, SPACING));

            setContents(borderPane);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            // Although stored as cancelButton, it is labelled OK and notifies onClose, which is
            // also what ESCAPE triggers through fire().
            Button button = new Button(I18NUtility.getMessage("popup.btn.ok"));
            button.getStyleClass().add("emr-button");
            button.setPrefWidth(-1);
            button.setOnAction(action -> listeners.forEach(MFAEMailNotConfirmedPopupViewListener::onClose));
            cancelButton = button;
        }
        return cancelButton;
    }
}
