/*
 * Modal dialog showing a message (text or nodes) with OK and Cancel buttons, and optionally a
 * button that copies the message and an FAQ link. OK hands an OK event to the onDialogClosed
 * handler unless an OK button handler replaces that; Cancel hands a CANCEL event.
 */
package be.seldetor.javafx.controls;

import java.awt.Desktop;
import java.net.URI;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

public class MessageDialog extends ModalDialog {

    /**
     * Both types have CLOSE as their supertype, so a handler registered for CLOSE receives either
     * one.
     */
    public static final EventType<DialogEvent> OK = new EventType<>(CLOSE, "DIALOG_OK");
    public static final EventType<DialogEvent> CANCEL = new EventType<>(CLOSE, "DIALOG_CANCEL");

    private final Label messageLabel = new Label();
    /**
     * The label stays the first child of this box, so nodes added later appear below its text.
     */
    private final VBox messageBox = new VBox(messageLabel);
    private final Button okButton = new Button("OK");
    private final Button cancelButton = new Button("Cancel");
    private final Button copyButton = new Button();
    private final Hyperlink faqLink = new Hyperlink("FAQ");
    private String messageNodesText;
    private URI faqUri;

    public MessageDialog(final Window owner) {
        super(owner);
        messageLabel.setWrapText(true);
        // With managed bound to visible, a hidden label takes no layout space.
        messageLabel.managedProperty().bind(messageLabel.visibleProperty());
        // As the default button, OK also fires when Enter is pressed in the dialog.
        okButton.setDefaultButton(true);
        okButton.setOnAction(event -> close(OK));
        cancelButton.setOnAction(event -> close(CANCEL));
        copyButton.setOnAction(event -> {
            final ClipboardContent content = new ClipboardContent();
            // The copied text is the nodes text when one is set, otherwise the label text.
            content.putString(getMessage());
            javafx.scene.input.Clipboard.getSystemClipboard().setContent(content);
        });
        faqLink.setOnAction(event -> {
            // The URI is read when the link is clicked, so a later setFaqUri call does not change
            // a browse already started.
            final URI uri = faqUri;
            if (uri != null && Desktop.isDesktopSupported()) {
                // Opening the browser runs on its own thread so the FX thread is not held up by
                // the desktop call; a failure is only logged.
                new Thread(() -> {
                    try {
                        Desktop.getDesktop().browse(uri);
                    } catch (Exception e) {
                        logFailure(e);
                    }
                }).start();
            }
        });
        // Cancel, copy and FAQ start hidden and, with managed bound to visible, take no space, so
        // a new dialog shows only the message and OK.
        for (Node node : new Node[] { cancelButton, copyButton, faqLink }) {
            node.managedProperty().bind(node.visibleProperty());
            node.setVisible(false);
        }
        // The row reads FAQ, copy, Cancel, OK, pushed to the right edge with 10 pixels between
        // controls.
        final HBox buttons = new HBox(10, faqLink, copyButton, cancelButton, okButton);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        final VBox contents = new VBox(15, messageBox, buttons);
        contents.getStyleClass().add("message-dialog");
        setContents(contents);
    }

    private static void logFailure(final Exception e) {
        java.util.logging.Logger.getLogger(MessageDialog.class.getName()).warning("Cannot open link: " + e);
    }

    /**
     * The text of the message, or the text given for the message nodes.
     */
    public String getMessage() {
        // Once a nodes text is set, it wins over the label text even while the label is visible.
        return messageNodesText != null ? messageNodesText : messageLabel.getText();
    }

    public void setMessage(final String message) {
        messageLabel.setText(message);
        // Setting a message shows the label again even after addMessageNode hid it for having no
        // text.
        messageLabel.setVisible(true);
    }

    public void addMessageNode(final Node node) {
        // A label without text is hidden, so a dialog made only of nodes has no blank line above
        // them.
        messageLabel.setVisible(messageLabel.getText() != null && !messageLabel.getText().isEmpty());
        messageBox.getChildren().add(node);
    }

    public String getMessageNodesText() {
        return messageNodesText;
    }

    public void setMessageNodesText(final String messageNodesText) {
        // A dialog built only from nodes has no label text, so this is the text getMessage, and
        // with it the copy button, uses.
        this.messageNodesText = messageNodesText;
    }

    public void setMaxContentWidth(final double width) {
        messageBox.setMaxWidth(width);
        messageLabel.setMaxWidth(width);
    }

    public void setOkText(final String text) {
        okButton.setText(text);
    }

    public void setCancelText(final String text) {
        cancelButton.setText(text);
    }

    public void setCancelVisible(final boolean visible) {
        cancelButton.setVisible(visible);
    }

    /**
     * Replaces what the OK button does.
     */
    public void setOkButtonHandler(final EventHandler<ActionEvent> handler) {
        // The new handler takes the place of close(OK), so the button then no longer closes the
        // dialog itself.
        okButton.setOnAction(handler);
    }

    /**
     * Shows a button with the given text that copies the message to the clipboard.
     */
    public void setCopyText(final String text) {
        copyButton.setText(text);
        // Null hides the copy button; any other text, even an empty one, shows it.
        copyButton.setVisible(text != null);
    }

    public void setFaqUri(final URI faqUri) {
        this.faqUri = faqUri;
    }

    public void setFaqVisible(final boolean visible) {
        // Visibility is separate from the URI: a shown link with no URI does nothing when clicked.
        faqLink.setVisible(visible);
    }
}
