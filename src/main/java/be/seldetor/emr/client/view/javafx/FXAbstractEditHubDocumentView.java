/*
 * Base view for writing and sending a hub document: a border pane with a details pane in the
 * centre, supplied by a subclass, and a bottom bar with cancel, send and a data-sharing
 * disclaimer. Presenter calls are passed to the details pane, and pane events such as attachment
 * deletion, attachment display and document-type change are sent on to the listeners. Setting a
 * model rebinds the send button, so its enabled state follows the document's type, text and
 * attachments. Attaching places the content and then hands the view to the view manager at the
 * location given by the subclass.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AbstractEditHubDocumentView;
import be.seldetor.emr.client.view.AbstractEditHubDocumentViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.client.view.impl.FxHubDocumentDetailsPane;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public abstract class FXAbstractEditHubDocumentView extends BorderPane implements AbstractEditHubDocumentView {

    protected final ViewLocation viewLocation;
    protected final ViewManager viewManager;
    protected final Context context;
    protected final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * A HashSet ignores duplicate listeners, and the order in which listeners are notified is not
     * defined.
     */
    protected final Set<AbstractEditHubDocumentViewListener> listeners = new HashSet<>();

    protected FxHubDocumentDetailsPane hubDocumentDetailsPane;
    protected Button cancelButton;
    protected Button sendButton;
    protected HBox bottomBar;
    protected HubDocumentData model;

    protected FXAbstractEditHubDocumentView(ViewLocation viewLocation, ViewManager viewManager, Context context) {
        this.viewLocation = viewLocation;
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
    }

    @Override
    public void setPatient(FXPatient patient) {
        getHubDocumentDetailsPane().setPatient(patient);
        // A null patient is still passed to the pane, but the record language then keeps its
        // previous value. That language drives the button labels.
        if (patient != null) {
            this.recordLanguageProperty.set(patient.getRecordLanguage() );
        }
    }

    @Override
    public void setError(String error) {
        getHubDocumentDetailsPane().setError(error);
    }

    @Override
    public void setModel(HubDocumentData model) {
        // The old binding is always removed first so the send button never follows a replaced
        // model. With a null model the button keeps its last disabled state.
        unbindProperties();
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
        getHubDocumentDetailsPane().setModel(model);
    }

    @Override
    public void addListener(AbstractEditHubDocumentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AbstractEditHubDocumentViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void attach() {
        // init runs on every attach. It sets the same lazily created center and bottom nodes again
        // and does not rebuild them.
        init();
        viewManager.attach(this, viewLocation);
    }

    @Override
    public void detach() {
        viewManager.detach(this, viewLocation);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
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
    public void onAttachment() {
        listeners.forEach(AbstractEditHubDocumentViewListener::onAttachment);
    }

    @Override
    public void updateAttachments() {
        getHubDocumentDetailsPane().updateAttachments();
    }

    @Override
    public void setHubDocumentTypes(List<HubDocumentType> hubDocumentTypes) {
        getHubDocumentDetailsPane().setHubDocumentTypes(hubDocumentTypes);
    }

    @Override
    public void onAttachmentDeleted(HubDocumentAttachment hubDocumentAttachment) {
        listeners.forEach(l -> l.onAttachmentDeleted(hubDocumentAttachment));
    }

    @Override
    public void onAttachmentShow(HubDocumentAttachment hubDocumentAttachment) {
        listeners.forEach(l->l.onAttachmentShow(hubDocumentAttachment));
    }

    @Override
    public void onDocumentTypeChanged(HubDocumentType hubDocumentType) {
        listeners.forEach(l->l.onDocumentTypeChanged(hubDocumentType));
    }

    protected abstract FxHubDocumentDetailsPane getHubDocumentDetailsPane();

    private void bindProperties(HubDocumentData model) {
        // Send is disabled while the document is not ready. A contact report needs at least one
        // attachment, and every other type needs non-empty text.
        getSendButton().disableProperty().bind(new BooleanBinding() {
            {
                // Registering these three properties as dependencies makes the binding recompute
                // whenever the attachments, text or type property reports a change.
                bind(model.hubDocumentAttachmentsProperty());
                bind(model.textProperty());
                bind(model.typeProperty());
            }

            @Override
            protected boolean computeValue() {
                // Example: a CONTACT_REPORT with text "abc" and no attachments gives true, so send
                // is disabled. Any other type with text " " gives false, because isEmpty treats
                // only null and "" as empty.
                if (model.getType() == HubDocumentType.CONTACT_REPORT) {
                    return model.getHubDocumentAttachments().isEmpty();
                } else {
                    return StringUtils.isEmpty(model.getText());
                }
            }
        });
    }

    private void unbindProperties() {
        getSendButton().disableProperty().unbind();
    }

    private void init() {
        setCenter(getHubDocumentDetailsPane());
        setBottom(getBottomBar());
    }

    private HBox getBottomBar() {
        // Built once. The disclaimer tooltip follows the user's language, while the buttons follow
        // the record language.
        if (bottomBar == null) {
            Label dataQualityDisclaimer = FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty()));
            bottomBar = new HBox(FXConstants.PIXELS_10);
            bottomBar.setAlignment(Pos.CENTER_RIGHT);
            bottomBar.getChildren().addAll(
                    getCancelButton(),
                    getSendButton(),
                    dataQualityDisclaimer
            );
        }
        return bottomBar;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = I18NControlDecorator.I18N(new Button(), "external.platform.annuleer", recordLanguageProperty);
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // Cancel only notifies listeners. Closing or detaching the view is left to them.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
        }
        return cancelButton;
    }

    private Button getSendButton() {
        if (sendButton == null) {
            sendButton = I18NControlDecorator.I18N(new Button(), "external.platform.send", recordLanguageProperty);
            sendButton.getStyleClass().add("emr-button");
            sendButton.setGraphic(FXTools.buildSendGraphic());
            // Listeners receive the model held at the moment of the click, which is the one most
            // recently passed to setModel.
            sendButton.setOnAction(event -> listeners.forEach(l -> l.onSend(model)));
        }
        return sendButton;
    }
}
