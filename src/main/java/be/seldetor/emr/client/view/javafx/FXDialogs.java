/*
 * Shows modal JavaFX error and message dialogs over the injected root stage and keeps track of
 * which ones are open. The error paths turn a Throwable into a title, a localized message and OK
 * text. The message paths build dialogs from plain text, i18n keys or styled fragments. Every
 * public overload ends in a builder that first drops the request if an open dialog already has the
 * same title and message, then configures a MessageDialog, opens it and registers it in
 * currentMessageDialogs. Each dialog's close handler unregisters it before calling the caller's
 * callback, which keeps hideCurrentDialogs, reopenCurrentDialogs and isActive working on live
 * dialogs only.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDMissingException;
import be.seldetor.emr.client.eid.EIDSecurityException;
import be.seldetor.emr.client.eid.IllegalEIDException;
import be.seldetor.emr.client.service.DummyKeyStoreException;
import be.seldetor.emr.client.service.FaqDocumentedException;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HubRequiredException;
import be.seldetor.emr.client.service.InvalidKeyStoreException;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.PatientAccessDeniedException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.Reversed;
import be.seldetor.javafx.controls.MessageDialog;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.animation.PauseTransition;
import javafx.event.EventType;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton scope gives all injected callers one instance and so one shared list of open dialogs;
 * duplicate suppression and hide/reopen depend on that shared list.
 */
@Singleton
public class FXDialogs implements Dialogs {

    /**
     * Used only to report an FAQ link that cannot be parsed as a URI.
     */
    private static final Logger LOG = Logger.getLogger(FXDialogs.class.getName());
    /**
     * Width used by the plain-text message overloads unless a caller passes its own; error dialogs
     * use 500 and styled-text dialogs use 350.
     */
    private static final double DEFAULT_MAX_WIDTH = FXConstants.PIXELS_350;
    /**
     * Owner stage handed to every MessageDialog this class creates.
     */
    protected final Stage root;
    /**
     * Dialogs in the order they were opened. Entries are added right after open() and removed by
     * the close handler or the auto-close timer. Single add and remove calls are synchronized by
     * the wrapper, and hideCurrentDialogs relies on the order.
     */
    protected final List<MessageDialog> currentMessageDialogs = Collections.synchronizedList(new ArrayList<MessageDialog>());

    @Inject
    public FXDialogs(@Root Stage root) {
        this.root = root;
    }

    @Override
    public void error(Throwable exception, Runnable onClose, String message) {

        // Title and text are derived separately from the exception type, so the same exception can
        // get a specific message under the generic title.
        String title = extractTitleFrom(exception);
        String extractedMessage = extractMessageFrom(exception);

        final StringBuilder finalMessage = new StringBuilder();
        // Without a caller message the dialog shows the extracted text. Otherwise the caller's
        // text is followed by a blank line and an ID taken from the extracted text. For example,
        // "Save failed" plus an extracted text containing a UUID gives "Save failed\n\nID:
        // <uuid>". When no ID is found the line ends in "ID: ".
        if (message == null) {
            finalMessage.append(extractedMessage);
        } else {
            finalMessage.append(message).append("\n\n").append("ID: ").append(extractUniqueIdFromMessage(extractedMessage));
        }

        final String okButtonText = extractOkButtonTextFrom(exception);

        // OutOfMemoryError is an Error, not an Exception, so it is matched by type here and drives
        // the exit-on-OK behaviour further down.
        final boolean isOutOfMemoryException = exception instanceof OutOfMemoryError;

        // A request whose title and final text equal those of an already open dialog is dropped
        // silently; in that case onClose is never run for the dropped call.
        boolean alreadyActive = currentMessageDialogs.stream().
                anyMatch((dialog) -> (StringUtils.equals(title, dialog.getTitle())
                        && StringUtils.equals(finalMessage.toString(), dialog.getMessage())));
        if (alreadyActive) {
            return;
        }

        MessageDialog messageDialog = new MessageDialog(root);
        messageDialog.setTitle(title);
        // Text containing HTML tags is rendered into a message node and also stored as plain node
        // text; any other text goes through setMessage, which the duplicate check above reads.
        if (FXTools.containsHtmlTags(finalMessage.toString())) {
            messageDialog.addMessageNode(FxComponentFactory.buildHtmlText(finalMessage.toString()));
            messageDialog.setMessageNodesText(finalMessage.toString());
        } else {
            messageDialog.setMessage(finalMessage.toString());
        }
        messageDialog.setOkText(okButtonText);
        // Error dialogs get a fixed 500-pixel content width, wider than the 350-pixel default used
        // for messages.
        messageDialog.setMaxContentWidth(500.0);
        messageDialog.setTitleVisible(true);
        messageDialog.setCloseVisible(true);
        messageDialog.setCancelVisible(true); // see 'hack' below to enable and rename
        messageDialog.setHideOnClose(true);
        messageDialog.setCopyText(I18NUtility.getMessage("error.copyUniqueId"));

        //add FAQ button and link if one exists
        if (exception instanceof FaqDocumentedException) {
            FaqDocumentedException error = (FaqDocumentedException) exception;
            // The FAQ button appears only when the exception carries a non-null link. A malformed
            // link is logged and hidden, and the dialog still opens without it.
            if (error.getResolutionFaq() != null) {
                try {
                    messageDialog.setFaqUri(new URI(error.getResolutionFaq()));
                    messageDialog.setFaqVisible(true);
                } catch (URISyntaxException e) {
                    LOG.log(Level.WARNING, "Provided hyperlink to error dialog is not a valid URI: " + error.getResolutionFaq(), e);
                    messageDialog.setFaqVisible(false);
                }
            }
        }

        // For out-of-memory errors the OK button ends the JVM with status 0 instead of closing the
        // dialog. The otherwise unlabelled cancel button is given text so the user can choose to
        // keep running.
        if (isOutOfMemoryException) {
            // 'hack' to allow cancel button
            messageDialog.setCancelText(I18NUtility.getMessage("error.outofmemory.cancel"));
            // make close button terminate app
            messageDialog.setOkButtonHandler(event -> System.exit(0));
        }

        // The handler unregisters the dialog and clears itself before running onClose, so a later
        // close event cannot run onClose a second time.
        messageDialog.setOnDialogClosed(dialogEvent -> {
            currentMessageDialogs.remove(messageDialog);
            messageDialog.setOnDialogClosed(null);
            if (onClose != null) {
                onClose.run();
            }
        });

        //show dialog to user
        messageDialog.open();
        // Registered after opening so that hide, reopen and isActive include it.
        currentMessageDialogs.add(messageDialog);
    }

    @Override
    public void error(Throwable exception, Runnable onClose) {
        // Passing null as the message shows the extracted exception text with no ID line.
        error(exception, onClose, null);
    }

    @Override
    public void errorKey(Throwable exception, Runnable onClose, Language language) {
        String msg;
        boolean isOutOfMemoryException = false;

        // Follows the same type order as extractMessageFrom but resolves texts in the given
        // language. The instanceof chain stops at the first match, so the more specific checks
        // have to come before broader ones such as EIDException.
        if (exception instanceof UnsupportedOfflineException) {
            msg = StringUtils.defaultIfBlank(exception.getLocalizedMessage(), I18NUtility.getMessageForLanguage("error.online.general", language));
        } else if (exception.getCause() != null && exception.getCause() instanceof UnsupportedOfflineException) {
            msg = StringUtils.defaultIfBlank(exception.getCause().getLocalizedMessage(), I18NUtility.getMessageForLanguage("error.online.general", language));
        } else if (exception instanceof HubRequiredException) {
            msg = I18NUtility.getMessageForLanguage("Hubcommunication.warning.message", language);
        } else if (exception instanceof EIDMissingException) {
            msg = I18NUtility.getMessageForLanguage("validation.error.noeidpresent", language);
        } else if (exception instanceof EIDSecurityException) {
            msg = I18NUtility.getMessageForLanguage("validation.error.eidnottrusted", language);
        } else if (exception instanceof IllegalEIDException) {
            msg = StringUtils.defaultIfBlank(exception.getLocalizedMessage(), I18NUtility.getMessageForLanguage("validation.error.invalideid", language));
        } else if (exception instanceof EIDException) {
            msg = I18NUtility.getMessageForLanguage("validation.error.invalideid", language);
        } else if (exception instanceof InvalidKeyStoreException || exception instanceof EHealthKeyStoreRequiredException) {
            //invalid keystore takes precedence over dummy keystore
            msg = I18NUtility.getMessageForLanguage("validation.error.ehealth.keystore", language);
        } else if (exception instanceof DummyKeyStoreException) {
            msg = I18NUtility.getMessageForLanguage("validation.error.ehealth.keystore.temp", language);
        } else if (exception instanceof OutOfMemoryError) {
            msg = I18NUtility.getMessageForLanguage("error.outofmemory.message", language);
            isOutOfMemoryException = true;
        } else if (exception instanceof PatientAccessDeniedException) {
            msg = I18NUtility.getMessageForLanguage("error.exclusion.denied", language);
        } else if (exception instanceof AccessDeniedException) {
            msg = I18NUtility.getMessageForLanguage("error.access.denied", language);
        } else {
            // prefer the message of a disk space problem, if any
            IOException diskSpaceException = Context.findDiskSpaceException(exception);
            // Prefers the message of a disk-space IOException found by
            // Context.findDiskSpaceException, and otherwise uses the exception's own localized
            // message.
            msg = diskSpaceException != null ? diskSpaceException.getLocalizedMessage() : exception.getLocalizedMessage();
        }

        // Out-of-memory errors get their own title; every other type shares the generic
        // fatal-error title.
        String title = exception instanceof OutOfMemoryError ? I18NUtility.getMessage("error.outofmemory.title", language)
                : I18NUtility.getMessage("fatalError.title", language);

        // Same duplicate rule as in error: the title and the resolved message are compared with
        // those of each open dialog.
        boolean alreadyActive = currentMessageDialogs.stream().
                anyMatch((dialog) -> (StringUtils.equals(title, dialog.getTitle())
                        && StringUtils.equals(msg, dialog.getMessage())));
        if (alreadyActive) {
            return;
        }

        final MessageDialog messageDialog;

        // The out-of-memory variant shows a cancel button and an OK button that exits the
        // application. The other variant has no cancel button and keeps MessageDialog's default OK
        // text.
        if (isOutOfMemoryException) {
            messageDialog = new MessageDialog(root);
            messageDialog.setMessage(msg);
            messageDialog.setTitle(title);
            messageDialog.setMaxContentWidth(500.0);
            messageDialog.setTitleVisible(true);
            messageDialog.setCloseVisible(true);
            messageDialog.setCancelVisible(true);
            messageDialog.setHideOnClose(true);
            messageDialog.setOkText(I18NUtility.getMessageForLanguage("error.outofmemory.close", language));
            messageDialog.setCancelText(I18NUtility.getMessageForLanguage("error.outofmemory.cancel", language));

            // make close button terminate app
            messageDialog.setOkButtonHandler((event) -> System.exit(0));
        } else {
            messageDialog = new MessageDialog(root);
            messageDialog.setMessage(msg);
            messageDialog.setTitle(title);
            messageDialog.setMaxContentWidth(500.0);
            messageDialog.setTitleVisible(true);
            messageDialog.setCloseVisible(true);
            messageDialog.setCancelVisible(false);
            messageDialog.setHideOnClose(true);
        }

        // onClose here is a plain Runnable, so the caller learns that the dialog closed but not
        // which button was used.
        messageDialog.setOnDialogClosed((dialogEvent) -> {
            currentMessageDialogs.remove(messageDialog);
            messageDialog.setOnDialogClosed(null);

            if (onClose != null) {
                onClose.run();
            }
        });

        //show dialog to user
        messageDialog.open();
        currentMessageDialogs.add(messageDialog);
    }

    @Override
    public void message(String message, String title, boolean cancelVisible, CallResponse<DialogResult> onClose) {
        // Uses OK and Cancel labels for the default locale, with no auto-close and the default
        // width.
        message(message, title, cancelVisible, onClose, I18NUtility.getMessage("popup.btn.ok"), I18NUtility.getMessage("popup.btn.cancel"), null, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void messageKey(String messageKey, String titleKey, Language language, boolean cancelVisible, CallResponse<DialogResult> onClose) {
        // A null key yields a null message or title. A null title hides both the title bar and the
        // close button in the builder, because the top bar needs a non-blank title.
        String message = messageKey != null ? I18NUtility.getMessageForLanguage(messageKey, language) : null;
        String title = titleKey != null ? I18NUtility.getMessageForLanguage(titleKey, language) : null;
        message(message, title, cancelVisible, onClose, I18NUtility.getMessageForLanguage("popup.btn.ok", language), I18NUtility.getMessageForLanguage("popup.btn.cancel", language), null, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void messageKey(String messageKey, String titleKey, Language language, boolean cancelVisible, CallResponse<DialogResult> onClose, String okBtnText, String cancelBtnText) {
        String message = messageKey != null ? I18NUtility.getMessageForLanguage(messageKey, language) : null;
        String title = titleKey != null ? I18NUtility.getMessageForLanguage(titleKey, language) : null;
        // Here the button texts are also i18n keys and are resolved in the same language as the
        // message.
        message(message, title, cancelVisible, onClose, I18NUtility.getMessageForLanguage(okBtnText, language), I18NUtility.getMessageForLanguage(cancelBtnText, language), null, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void messageKey(List<String> messageKeys, String titleKey, Language language, boolean cancelVisible, boolean closeVisible, CallResponse<DialogResult> onClose, String okBtnTextKey, String cancelBtnTextKey, boolean htmlRenderKeys) {
        // Unlike the single-key overloads, titleKey is resolved without a null check.
        String title = I18NUtility.getMessageForLanguage(titleKey, language);
        // The duplicate key is the raw keys joined with no separator, not the translated text. Two
        // requests with the same keys and title count as duplicates whatever their language.
        String message = messageKeys.stream().collect(Collectors.joining());

        boolean alreadyActive = currentMessageDialogs.stream().
                anyMatch((dialog) -> (StringUtils.equals(title, dialog.getTitle())
                        && StringUtils.equals(message, dialog.getMessage())));
        if (alreadyActive) {
            return;
        }

        MessageDialog messageDialog = new MessageDialog(root);
        VBox messageNode = new VBox();
        // Each key becomes one row of the VBox. Blank keys become empty Labels that act as spacer
        // rows. In HTML mode the translated text is split into Text nodes that carry the "label"
        // style class, so they match the plain Label rows.
        messageKeys.stream().map(key -> {
            if (StringUtils.isBlank(key)) {
                return new Label();
            }

            if (htmlRenderKeys) {
                TextFlow htmlText = new TextFlow();
                List<Text> texts = FXTools.htmlToText(I18NUtility.getMessageForLanguage(key, language));
                texts.forEach(text -> {
                    text.getStyleClass().add("label");
                    htmlText.getChildren().add(text);
                });
                return htmlText;
            } else {
                return new Label(I18NUtility.getMessageForLanguage(key, language));
            }
        }).forEach(child -> messageNode.getChildren().add(child));
        messageDialog.addMessageNode(messageNode);
        // Stores the joined keys as node text, alongside the rendered rows.
        messageDialog.setMessageNodesText(message);
        messageDialog.setTitle(title);
        messageDialog.setMaxContentWidth(FXConstants.PIXELS_350);
        // The close button needs both the caller's flag and a non-blank title key, because it sits
        // in the title bar that is hidden without a title.
        messageDialog.setCloseVisible(closeVisible && StringUtils.isNotBlank(titleKey));
        messageDialog.setTitleVisible(StringUtils.isNotBlank(titleKey));
        messageDialog.setCancelVisible(cancelVisible);
        messageDialog.setOkText(I18NUtility.getMessageForLanguage(okBtnTextKey, language));
        messageDialog.setCancelText(I18NUtility.getMessageForLanguage(cancelBtnTextKey, language));
        messageDialog.setHideOnClose(true);
        messageDialog.setOnDialogClosed(dialogEvent -> {
            currentMessageDialogs.remove(messageDialog);
            messageDialog.setOnDialogClosed(null);
            // Only the OK event type maps to OK; closing with the cancel button or the close
            // button is reported as CANCEL.
            final EventType<?> eventType = dialogEvent.getEventType();
            if (onClose != null) {
                onClose.response(eventType == MessageDialog.OK ? DialogResult.OK : DialogResult.CANCEL);
            }
        });
        messageDialog.open();
        currentMessageDialogs.add(messageDialog);
    }

    @Override
    public void messageKey(List<String> messageKeys, String titleKey, Language language, boolean cancelVisible, CallResponse<DialogResult> onClose, String okBtnTextKey, String cancelBtnTextKey, boolean htmlRenderKeys) {
        // Delegates with the close button enabled.
        messageKey(messageKeys, titleKey, language, cancelVisible, true, onClose, okBtnTextKey, cancelBtnTextKey, htmlRenderKeys);
    }

    @Override
    public void message(String message, String title, Language language, boolean cancelVisible, CallResponse<DialogResult> onClose) {
        // Message and title are used as given text, not as keys; only the button labels are
        // resolved in the given language.
        message(message, title, cancelVisible, onClose, I18NUtility.getMessageForLanguage("popup.btn.ok", language), I18NUtility.getMessageForLanguage("popup.btn.cancel", language), null, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void message(String message, String title, boolean cancelVisible, CallResponse<DialogResult> onClose, Integer autoClose) {
        // autoClose is a number of seconds; see the timer at the end of the builder.
        message(message, title, cancelVisible, onClose, I18NUtility.getMessage("popup.btn.ok"), I18NUtility.getMessage("popup.btn.cancel"), autoClose, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void message(String message, String title, boolean cancelVisible, CallResponse<DialogResult> onClose, String okBtnText, String cancelBtnText) {
        message(message, title, cancelVisible, onClose, okBtnText, cancelBtnText, null, DEFAULT_MAX_WIDTH);
    }

    @Override
    public void message(String message, String title, double maxWidth) {
        // Information-only dialog: no cancel button, no callback and no cancel text, with a
        // caller-chosen width.
        message(message, title, false, null, I18NUtility.getMessage("popup.btn.ok"), null, null, maxWidth);
    }

    @Override
    public void message(List<StyledText> styleTextList, String title, boolean cancelVisible, CallResponse<DialogResult> onClose) {
        // Styled fragments go through the node-based builder with default labels and no
        // auto-close.
        message(styleTextList, title, cancelVisible, onClose, I18NUtility.getMessage("popup.btn.ok"), I18NUtility.getMessage("popup.btn.cancel"), null);
    }

    @Override
    public void hideCurrentDialogs() {
        // Hides the dialogs newest first, the reverse of opening order. Hiding does not fire the
        // close handler that unregisters them, so they stay in the list for reopenCurrentDialogs.
        for (MessageDialog messageDialog : new Reversed<>(currentMessageDialogs)) {
            messageDialog.hide();
        }
    }

    @Override
    public void reopenCurrentDialogs() {
        // Reopens in the original opening order, the reverse of the order used when hiding.
        currentMessageDialogs.forEach(ModalDialog::open);
    }

    @Override
    public boolean isActive() {
        // True while any dialog is registered, and that includes dialogs hidden by
        // hideCurrentDialogs but never closed.
        return !currentMessageDialogs.isEmpty();
    }

    private void message(String message,
                         String title,
                         boolean cancelVisible,
                         CallResponse<DialogResult> onClose,
                         String okBtnText,
                         String cancelBtnText,
                         Integer autoClose,
                         double maxWidth) {
        // Duplicate rule shared by all plain-text overloads: equal title and equal message mean
        // the request is dropped and onClose is not called.
        boolean alreadyActive = currentMessageDialogs.stream().
                anyMatch((dialog) -> (StringUtils.equals(title, dialog.getTitle())
                        && StringUtils.equals(message, dialog.getMessage())));
        if (alreadyActive) {
            return;
        }

        // A null, empty or whitespace-only title hides both the title and the close button,
        // leaving the OK and cancel buttons as the only way out.
        boolean topVisible = StringUtils.isNotBlank(title);

        MessageDialog messageDialog = new MessageDialog(root);
        messageDialog.setMessage(message);
        messageDialog.setTitle(title);
        messageDialog.setMaxContentWidth(maxWidth);
        messageDialog.setCloseVisible(topVisible);
        messageDialog.setTitleVisible(topVisible);
        messageDialog.setCancelVisible(cancelVisible);
        messageDialog.setOkText(okBtnText);
        messageDialog.setCancelText(cancelBtnText);
        messageDialog.setHideOnClose(true);
        // Maps the closing event to OK or CANCEL for the callback, after unregistering the dialog
        // and clearing the handler.
        messageDialog.setOnDialogClosed(dialogEvent -> {
            currentMessageDialogs.remove(messageDialog);
            messageDialog.setOnDialogClosed(null);
            final EventType<?> eventType = dialogEvent.getEventType();
            if (onClose != null) {
                onClose.response(eventType == MessageDialog.OK ? DialogResult.OK : DialogResult.CANCEL);
            }
        });
        messageDialog.open();
        currentMessageDialogs.add(messageDialog);

        // Only a positive autoClose starts the timer; null, zero and negative values leave the
        // dialog open until the user acts. With autoClose 5, after five seconds the dialog is
        // unregistered and onClose receives OK.
        if (autoClose != null && autoClose > 0) {
            PauseTransition pause = new PauseTransition(Duration.seconds(autoClose));
            pause.setOnFinished(event -> {
                currentMessageDialogs.remove(messageDialog);
                // The handler is cleared before hide() so that hiding does not also report a
                // result through the close handler.
                messageDialog.setOnDialogClosed(null);
                if (onClose != null) {
                    onClose.response(DialogResult.OK);
                }
                messageDialog.hide();
            });
            pause.play();
        }
    }

    private void message(List<StyledText> styleTextList,
                         String title,
                         boolean cancelVisible,
                         CallResponse<DialogResult> onClose,
                         String okBtnText,
                         String cancelBtnText,
                         Integer autoClose) {
        // The fragments' texts are concatenated without separators. Duplicates are found by
        // comparing this text with each open dialog's node text rather than its message.
        String text = styleTextList.stream().map(StyledText::getText).collect(Collectors.joining());

        boolean alreadyActive = currentMessageDialogs.stream().
                anyMatch((dialog) -> (StringUtils.equals(title, dialog.getTitle())
                        && StringUtils.equals(text, dialog.getMessageNodesText())));
        if (alreadyActive) {
            return;
        }

        // Here only a null or empty title hides the top bar; a whitespace-only title still shows
        // it.
        boolean topVisible = title != null && !title.isEmpty();

        MessageDialog messageDialog = new MessageDialog(root);
        // FXApplicationUtility.render turns the styled fragments into the node shown as the body.
        messageDialog.addMessageNode(FXApplicationUtility.render(styleTextList));
        messageDialog.setMessageNodesText(text);
        messageDialog.setTitle(title);
        messageDialog.setMaxContentWidth(350);
        messageDialog.setCloseVisible(topVisible);
        messageDialog.setTitleVisible(topVisible);
        messageDialog.setCancelVisible(cancelVisible);
        messageDialog.setOkText(okBtnText);
        messageDialog.setCancelText(cancelBtnText);
        messageDialog.setHideOnClose(true);
        messageDialog.setOnDialogClosed(dialogEvent -> {
            currentMessageDialogs.remove(messageDialog);
            messageDialog.setOnDialogClosed(null);
            final EventType<?> eventType = dialogEvent.getEventType();
            if (onClose != null) {
                onClose.response(eventType == MessageDialog.OK ? DialogResult.OK : DialogResult.CANCEL);
            }
        });
        messageDialog.open();
        currentMessageDialogs.add(messageDialog);

        // When the timer fires, onClose receives OK and the close handler is cleared, so a close
        // after that reports nothing further.
        if (autoClose != null && autoClose > 0) {
            PauseTransition pause = new PauseTransition(Duration.seconds(autoClose));
            pause.setOnFinished(event -> {
                messageDialog.setOnDialogClosed(null);
                if (onClose != null) {
                    onClose.response(DialogResult.OK);
                }
            });
            pause.play();
        }
    }

    /**
     * HelenaException has its own title; out-of-memory errors have theirs; everything else gets
     * the generic fatal-error title.
     */
    private String extractTitleFrom(final Throwable exception) {
        String title;

        if (exception instanceof HelenaException) {
            title = I18NUtility.getMessage("Medical.privacyMgt.helena.prescription.errorTitle");
        } else if (exception instanceof OutOfMemoryError) {
            title = I18NUtility.getMessage("error.outofmemory.title");
        } else {
            title = I18NUtility.getMessage("fatalError.title");
        }

        return title;
    }

    private String extractMessageFrom(final Throwable exception) {
        String message;

        if (exception instanceof UnsupportedOfflineException) {
            // A blank localized message falls back to the generic online-required text, and the
            // same fallback applies to the cause in the next branch.
            message = StringUtils.defaultIfBlank(exception.getLocalizedMessage(), I18NUtility.getMessage("error.online.general"));
        } else if (exception.getCause() != null && exception.getCause() instanceof UnsupportedOfflineException) {
            message = StringUtils.defaultIfBlank(exception.getCause().getLocalizedMessage(), I18NUtility.getMessage("error.online.general"));
        } else if (exception instanceof HubRequiredException) {
            message = I18NUtility.getMessage("Hubcommunication.warning.message");
        } else if (exception instanceof EIDMissingException) {
            message = I18NUtility.getMessage("validation.error.noeidpresent");
        } else if (exception instanceof EIDSecurityException) {
            message = I18NUtility.getMessage("validation.error.eidnottrusted");
        } else if (exception instanceof IllegalEIDException) {
            // IllegalEIDException keeps its own message when it has one and is tested before
            // EIDException, so it does not get the generic invalid-eID text.
            message = StringUtils.defaultIfBlank(exception.getLocalizedMessage(), I18NUtility.getMessage("validation.error.invalideid"));
        } else if (exception instanceof EIDException) {
            message = I18NUtility.getMessage("validation.error.invalideid");
        } else if (exception instanceof InvalidKeyStoreException || exception instanceof EHealthKeyStoreRequiredException) {
            //invalid keystore takes precedence over dummy keystore
            message = I18NUtility.getMessage("validation.error.ehealth.keystore");
        } else if (exception instanceof DummyKeyStoreException) {
            message = I18NUtility.getMessage("validation.error.ehealth.keystore.temp");
        } else if (exception instanceof OutOfMemoryError) {
            message = I18NUtility.getMessage("error.outofmemory.message");
        } else if (exception instanceof PatientAccessDeniedException) {
            message = I18NUtility.getMessage("error.exclusion.denied");
        } else if (exception instanceof AccessDeniedException) {
            message = I18NUtility.getMessage("error.access.denied");
        } else if (exception instanceof HTTPClientException) {
            // HTTP client errors whose raw message starts with one of the two license codes are
            // replaced by a localized license text. Any other HTTP client error shows its raw
            // getMessage(), not the localized message.
            if (StringUtils.startsWith(exception.getMessage(), "no_license_available")
                    || StringUtils.startsWith(exception.getMessage(), "license_expired")) {
                message = I18NUtility.getMessage("license.no.available");
            } else {
                message = exception.getMessage();
            }
        } else if (exception instanceof HelenaException) {
            // Helena errors show only the first body line of their localized text, paired with the
            // Helena title from extractTitleFrom.
            message = I18NUtility.getMessage("Medical.privacyMgt.helena.prescription.errorBodyLine1");
        } else {
            // prefer the message of a disk space problem, if any
            IOException diskSpaceException = Context.findDiskSpaceException(exception);

            // Same fallback as in errorKey: a disk-space IOException's message wins over the
            // exception's own localized message.
            message = diskSpaceException != null ? diskSpaceException.getLocalizedMessage() : exception.getLocalizedMessage();
        }

        return message;
    }

    /**
     * Finds a UUID-like ID in the text for the ID line of error dialogs. It returns "" when the
     * text is null or blank, or when neither pattern matches.
     */
    private String extractUniqueIdFromMessage(String text) {
        if (StringUtils.isNotBlank(text)) {
            // The dashed 8-4-4-4-12 form is tried first and returned as found, with its letter
            // case kept.
            Pattern pattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return matcher.group();
            }

            // match string with 32 hex digits, no dashes
            pattern = Pattern.compile("[0-9a-fA-F]{32}", Pattern.MULTILINE);
            matcher = pattern.matcher(text);
            // The first run of 32 hex digits is split 8-4-4-4-12. For example,
            // "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef". A
            // longer hex run contributes only its first 32 digits.
            if (matcher.find()) {
                // we have a match...
                String id = matcher.group();
                // ...just add the dashes
                return StringUtils.substring(id, 0, 8) + '-' + StringUtils.substring(id, 8, 12) + '-'
                        + StringUtils.substring(id, 12, 16) + '-' + StringUtils.substring(id, 16, 20) + '-'
                        + StringUtils.substring(id, 20, 32);
            }
        }

        return "";
    }

    private String extractOkButtonTextFrom(final Throwable exception) {
        String okButtonText;

        // Only out-of-memory errors get a localized close label. Every other error uses the
        // literal "OK", which error() then sets as the OK text.
        if (exception instanceof OutOfMemoryError) {
            okButtonText = I18NUtility.getMessage("error.outofmemory.close");
        } else {
            okButtonText = "OK";
        }

        return okButtonText;
    }
}
