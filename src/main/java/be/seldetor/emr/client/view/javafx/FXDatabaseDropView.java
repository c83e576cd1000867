/*
 * Shows a modal message that a database is being dropped, with no buttons or listeners. Contents
 * are built on the first attach and kept for later ones. detach only hides the dialog, and
 * enabling it again is left to done.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.DatabaseDropView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class FXDatabaseDropView extends ModalDialog implements DatabaseDropView {

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;

    private Label messageLabel;

    @Inject
    public FXDatabaseDropView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super(root);
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    @Override
    public void attach() {
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
    }
    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    protected void init() {
        // Builds only once, so a second attach reuses the same contents and label.
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    protected Label getMessageLabel() {
        // Created lazily so buildContents and any subclass share one label. Wrapping keeps a long
        // message within the dialog width.
        if (messageLabel == null) {
            Label label = new Label(I18NUtility.getMessage("application.droppingDatabase"));
            label.setWrapText(true);
            messageLabel = label;
        }
        return messageLabel;
    }

    private Node buildContents() {
        StackPane centerPane = new StackPane(getMessageLabel());
        centerPane.setPadding(new Insets(15));
        return centerPane;
    }

}
