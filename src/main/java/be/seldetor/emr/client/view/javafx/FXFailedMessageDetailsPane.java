/*
 * Shows the details of a failed message in a scrollable column: the first line of its error, then
 * its content, either as text or, when the content is large, as a hyperlink. The constructor
 * creates every control through lazy getters. setMessageDetails then clears and refills those
 * controls for each message. The pane never opens attachments itself; clicking the link hands the
 * file name and bytes to every registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.FailedMessageDetailsPaneListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FXFailedMessageDetailsPane extends BorderPane {

    private Label failedMessageErrorLabel;
    private DynamicTextArea failedMessageError;
    private Label failedMessageBodyLabel;
    private DynamicTextArea failedMessageBody;
    private HBox linkAttachmentsBox;

    /**
     * Insertion-ordered set, so listeners are notified in the order added and duplicates are
     * ignored.
     */
    private final Collection<FailedMessageDetailsPaneListener> listeners = new LinkedHashSet<>();

    private static final int MAX_FILE_SIZE = 1048576; // 1MB

    public FXFailedMessageDetailsPane() {
        ScrollPane centerPane = new ScrollPane();
        centerPane.getStyleClass().add("overview-details-scrollpane");
        centerPane.setFitToHeight(true);
        centerPane.setFitToWidth(true);
        // Calling every getter here creates the controls, which clear relies on because it reads
        // linkAttachmentsBox directly.
        centerPane.setContent(new VBox(getFailedMessageErrorLabel(), getFailedMessageError(), getFailedMessageBodyLabel(), getFailedMessageBody(), getLinkAttachmentsBox()));
        this.setCenter(centerPane);
        BorderPane.setMargin(centerPane, new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));
    }

    public void addListener(FailedMessageDetailsPaneListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(FailedMessageDetailsPaneListener listener) {
        this.listeners.remove(listener);
    }

    public void setMessageDetails(final FXMessageDocument failedMessageDocument){
        // Clearing first makes sure nothing from the previously shown message remains.
        clear();
        // Only the text before the first newline is shown: for "Timeout" followed by a newline and
        // a stack trace, the index is 7 and "Timeout" is kept. When there is no newline (index
        // -1), or the newline is the first character (index 0), the whole message is shown.
        int index = StringUtils.indexOf(failedMessageDocument.getErrorMessage(), "\n");
        String errorMessage = index > 0 ?  StringUtils.mid(failedMessageDocument.getErrorMessage(), 0, index) : failedMessageDocument.getErrorMessage();
        getFailedMessageError().setText(errorMessage);

        // Without binary content the body stays empty from clear, and no link is added.
        if(failedMessageDocument.getBinaryContent() != null) {
            // Content strictly under MAX_FILE_SIZE bytes is shown inline; content of 1048576 bytes
            // or more becomes a link instead.
            if(failedMessageDocument.getBinaryContent().length < MAX_FILE_SIZE) {
                // The text content is preferred; the raw bytes are turned into a String only when
                // it is blank.
                getFailedMessageBody().setText(StringUtils.isNotBlank(failedMessageDocument.getTextContent()) ? failedMessageDocument.getTextContent() : new String(failedMessageDocument.getBinaryContent()));
            } else {
                // The link is added straight to the box that clear emptied, so at most one link is
                // shown per message.
                Hyperlink linkAttachment = createLinkFailedAttachmentsBox(extractFileName(failedMessageDocument), failedMessageDocument.getBinaryContent());
                linkAttachmentsBox.getChildren().add(linkAttachment);
            }
        }
    }

    private void clear() {
        // Empties the link box and both text areas, leaving the two labels unchanged.
        linkAttachmentsBox.getChildren().clear();
        getFailedMessageBody().setText("");
        getFailedMessageError().setText("");
    }

    private Label getFailedMessageErrorLabel() {
        if(this.failedMessageErrorLabel == null){
            Label failedMessageErrorLabel = new Label(I18NUtility.getMessage("messages.failed.error"));
            failedMessageErrorLabel.setPadding( new Insets(0, 0, FXConstants.PIXELS_10, 0) );
            this.failedMessageErrorLabel = failedMessageErrorLabel;
        }
        return this.failedMessageErrorLabel;
    }

    private DynamicTextArea getFailedMessageError() {
        if(this.failedMessageError == null){
            DynamicTextArea failedMessageError = new DynamicTextArea();
            failedMessageError.getStyleClass().add("scroll-pane-transparentbg");
            failedMessageError.setEditable(false);
            this.failedMessageError = failedMessageError;
        }
        return this.failedMessageError;
    }

    private Label getFailedMessageBodyLabel() {
        if(this.failedMessageBodyLabel == null){
            Label failedMessageBodyLabel = new Label(I18NUtility.getMessage("messages.failed.content"));
            failedMessageBodyLabel.setPadding( new Insets(FXConstants.PIXELS_20, 0, 0, 0) );
            this.failedMessageBodyLabel = failedMessageBodyLabel;
        }
        return this.failedMessageBodyLabel;
    }

    private DynamicTextArea getFailedMessageBody() {
        if(this.failedMessageBody == null){
            DynamicTextArea failedMessageBody = new DynamicTextArea();
            failedMessageBody.getStyleClass().add("scroll-pane-transparentbg");
            failedMessageBody.setEditable(false);
            this.failedMessageBody = failedMessageBody;
        }
        return this.failedMessageBody;
    }

    private HBox getLinkAttachmentsBox(){
        if(linkAttachmentsBox == null){
            linkAttachmentsBox = new HBox();
        }
        return linkAttachmentsBox;
    }

    private Hyperlink createLinkFailedAttachmentsBox(final String title, final byte[] attachmentBytes) {
        Hyperlink attachmentLink = new Hyperlink();
        attachmentLink.setText(title);
        attachmentLink.getStyleClass().add("letter-hyperlink");
        // Each click notifies all listeners with the same title and byte array captured here.
        attachmentLink.setOnAction(actionEvent -> listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes)));
        HBox.setHgrow(attachmentLink, Priority.ALWAYS);

        return attachmentLink;
    }

    private static String extractFileName(final FXMessageDocument failedMessageDocument) {
        // A blank title is replaced by a random UUID with its dashes removed, which leaves 32 hex
        // characters.
        String title = StringUtils.defaultIfBlank(failedMessageDocument.getTitle(), UUID.randomUUID().toString().replaceAll("-", ""));
        // Any extension is swapped for .txt, so "report.xml" becomes "report.txt", and a title
        // without a dot simply gains ".txt".
        String titleWithoutExtension = FilenameUtils.removeExtension(title);
        return titleWithoutExtension + ".txt";
    }
}
