/*
 * Shows a modal dialog in which the user writes remarks to the manager named by setManager and
 * then either sends or cancels them. attach builds the body once and opens the dialog; the body
 * stacks the info label, the remarks area and the button bar, with a loading mask layered above
 * them. Send, cancel and the close button all disable the dialog first and then notify listeners,
 * which carry out the action and later call done or detach to re-enable it. disable and done show
 * and hide the mask together with the disabled state.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ContactLicenseManagerPopupView;
import be.seldetor.emr.client.view.ContactLicenseManagerPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXContactLicenseManagerPopupView extends ModalDialog implements ContactLicenseManagerPopupView {
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same one twice has no effect.
     */
    protected final Collection<ContactLicenseManagerPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * These three fields stay null until their getters create them, so read them through the
     * getters.
     */
    private TextArea remarksTextArea;
    private LoadingMask loadingMask;
    private Label infoLabel;

    @Inject
    public FXContactLicenseManagerPopupView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(l -> l.onCancel());
        });
        setTitleVisible(true);
        setTitle(I18NUtility.getMessage("contact.license.popup.title"));
        setTitleAlignment(Pos.TOP_LEFT);
        // Adds 12 pixels below the title to separate it from the body.
        titleLabel.setPadding(new Insets(0, 0, 12, 0));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The dialog builds its own body, so it offers no locations for sub-views.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
        // Calling done after hide clears the mask and the disabled state, so the next attach opens
        // a usable dialog.
        done();
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }

    @Override
    public void disable() {
        getLoadingMask().showMask();
        setDisable(true);
    }

    @Override
    public void addListener(final ContactLicenseManagerPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactLicenseManagerPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setManager(final FXSalesContactPerson manager) {
        // manager must not be null. Its display name is filled into the info message, and the
        // label is created here if the body has not been built yet.
        getInfoLabel().setText(I18NUtility.getMessage("contact.license.popup.info", manager.getDisplayName()));
    }

    protected void init() {
        // The body is built only on the first attach; later attaches reuse the same controls, so
        // any typed remarks remain unless the listener side clears them.
        if (getContents() == null) {
            // A StackPane draws later children on top, so the loading mask lies over the contents.
            setContents(new StackPane(buildContents(), getLoadingMask()));
        }
    }

    private Node buildContents() {

        Label infoLabel = getInfoLabel();
        TextArea remarksTextArea = getRemarksTextArea();
        VBox contents = new VBox(12, infoLabel, remarksTextArea, buildButtonBar());
        contents.setPrefWidth(600);
        contents.getStyleClass().add("message-dialog-body");
        return contents;
    }

    private TextArea getRemarksTextArea() {
        if (remarksTextArea == null) {
            TextArea remarksTextArea = new TextArea();
            remarksTextArea.setPromptText(I18NUtility.getMessage("contact.license.popup.prompt"));
            remarksTextArea.setWrapText(true);
            this.remarksTextArea = remarksTextArea;
        }
        return this.remarksTextArea;

    }

    private HBox buildButtonBar() {
        final Button cancelButton = new Button(I18NUtility.getMessage("contact.license.popup.cancel"));
        final Label backGraphic = new Label();
        backGraphic.getStyleClass().add("back-button");
        cancelButton.setGraphic(backGraphic);
        cancelButton.getStyleClass().add("emr-button");
        cancelButton.setOnAction(event -> {
            setDisable(true);
            listeners.forEach(l -> l.onCancel());
        });
        final Button sendButton = new Button(I18NUtility.getMessage("contact.license.popup.send"));
        sendButton.setGraphic(FXTools.buildEnvelopeGraphic());
        sendButton.getStyleClass().add("emr-button");
        sendButton.setOnAction(event -> {
            setDisable(true);
            // Sends whatever the remarks area holds at click time, which may be an empty string.
            listeners.forEach(l -> l.onSend(getRemarksTextArea().getText()));
        });
        sendButton.setDefaultButton(true);
        final HBox hbox = new HBox(25, cancelButton, sendButton);
        hbox.setAlignment(Pos.CENTER);
        hbox.getStyleClass().add("message-dialog-buttons");
        return hbox;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private Label getInfoLabel() {
        if (infoLabel == null) {
            final Label infoLabel = new Label();
            infoLabel.setWrapText(true);
            this.infoLabel = infoLabel;
        }
        return infoLabel;
    }
}
