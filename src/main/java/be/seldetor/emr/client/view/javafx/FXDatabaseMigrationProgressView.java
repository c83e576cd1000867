/*
 * Shows a modal progress dialog during a database migration: a message, a warning shown for slow
 * migrations, a link to release notes and a progress bar. setModel binds the bar and the warning's
 * visibility to the given migration info. It may run before attach, because the warning node and
 * the bar are created lazily and reused when attach first builds the contents. Contents are built
 * once; later attaches only reopen the dialog, and detach only hides it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.view.DatabaseMigrationProgressView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXDatabaseMigrationInfo;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXDatabaseMigrationProgressView extends ModalDialog implements DatabaseMigrationProgressView {

    private static final Logger LOG = Logger.getLogger(FXDatabaseMigrationProgressView.class.getName());

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;

    private Label messageLabel;
    /**
     * The initializer calls getProgressBar while the field is still null, so one bar is created.
     * The getter returns that same instance afterwards.
     */
    private ProgressBar progressBar = getProgressBar();
    private HBox longDatabaseMigrationWarning;
    private Hyperlink whatsNew;
    private FXDatabaseMigrationInfo model;

    @Inject
    public FXDatabaseMigrationProgressView(final ViewManager viewManager, final Context context, @Root final Stage root) {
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

    public FXDatabaseMigrationInfo getModel() {
        return model;
    }

    @Override
    public void setModel(final FXDatabaseMigrationInfo model) {
        // Both bindings are dropped before the model is switched, so the previous model stops
        // driving the bar and the warning. With a null model they keep their last values and stay
        // unbound.
        progressBar.progressProperty().unbind();
        getLongDatabaseMigrationWarning().visibleProperty().unbind();
        this.model = model;
        if (model != null) {
            // The model's progress is passed through SyncProperties.sync before binding, not bound
            // directly.
            progressBar.progressProperty().bind(SyncProperties.sync(model.progressProperty()));
            getLongDatabaseMigrationWarning().visibleProperty().bind(model.slowMigrationProperty());
        }
    }

    protected void init() {
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    protected Label getMessageLabel() {
        if (messageLabel == null) {
            messageLabel = new Label(I18NUtility.getMessage("application.updatingtables.slow"));
        }
        return messageLabel;
    }

    protected Node getLongDatabaseMigrationWarning() {
        if (longDatabaseMigrationWarning == null) {
            Label graphic = FXTools.buildExclamationGraphic();
            Label label = new Label(I18NUtility.getMessage("application.longdatabasemigrationwarning"));
            HBox hbox = new HBox(8, graphic, label);
            // Managed follows visible, so while hidden the warning takes no layout space and the
            // other rows close up.
            hbox.managedProperty().bind(hbox.visibleProperty());
            longDatabaseMigrationWarning = hbox;
        }
        return longDatabaseMigrationWarning;
    }

    protected Hyperlink getWhatsNew() {
        if (whatsNew == null) {
            Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessage(HelpModule.NEW_IN_QUAROMEX.getText()));
            // Removing every style class drops the default hyperlink styling before the two custom
            // classes are added.
            hyperlink.getStyleClass().clear();
            hyperlink.getStyleClass().add("linkText");
            hyperlink.getStyleClass().add("no-border");
            hyperlink.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent t) {
                    try {
                        // The link target comes from a message key, so it can differ per language.
                        // It is parsed as a URI and handed on in ASCII form.
                        EMRApp.getInstance().getHostServices().showDocument(
                                new URI(I18NUtility.getMessage("user.help.newincareconnectlink.link")).toASCIIString());
                    } catch (URISyntaxException e) {
                        // A malformed link is only logged; nothing opens and the dialog is left as
                        // it is.
                        LOG.log(Level.WARNING, "Exception during opening of url in browser", e);
                    }
                }
            });
            whatsNew = hyperlink;
        }
        return whatsNew;
    }

    private Node buildContents() {
        VBox centerbox = new VBox(15);
        centerbox.setPadding(new Insets(15));
        centerbox.getChildren().addAll(getMessageLabel(), getLongDatabaseMigrationWarning(), getWhatsNew());
        HBox progressPane = new HBox();
        progressPane.setAlignment(Pos.CENTER);
        progressPane.getChildren().add(progressBar);
        BorderPane borderPane = new BorderPane();
        // Minimum widths are given in ems and scaled to the screen. The pane's is slightly larger
        // than the bar's, so the bar fits inside it.
        borderPane.setMinWidth(FXTools.scaleEmsToScreen(16.666666666666668));
        borderPane.getStyleClass().add("message-dialog-body");
        borderPane.setCenter(centerbox);
        borderPane.setBottom(progressPane);

        return borderPane;
    }

    private ProgressBar getProgressBar() {
        if (this.progressBar == null) {
            ProgressBar progressBar = new ProgressBar();
            progressBar.setMinWidth(FXTools.scaleEmsToScreen(15.833333333333334));
            this.progressBar = progressBar;
        }
        return this.progressBar;
    }

}
