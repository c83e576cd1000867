/*
 * Modal dialog for opening the local H2 client database. In the development environment it also
 * shows read-only JDBC and password fields. The Open button notifies onOpenClientDatabase. Cancel
 * and the dialog's own close control both disable the dialog and notify onClose. attach runs init,
 * reset and open in that order. showLoadingMask disables the dialog and shows the mask; done
 * reverses both, and detach hides the dialog and then calls done. Lazy getters cache each control,
 * so buildContents and reset keep placing the same nodes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.OpenClientDatabasePopupView;
import be.seldetor.emr.client.view.OpenClientDatabasePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXOpenClientDatabasePopupView extends ModalDialog implements OpenClientDatabasePopupView {

    protected final Collection<OpenClientDatabasePopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Created during field initialization, then filled by buildContents and refilled by reset on
     * every attach.
     */
    private final VBox labelBox = buildLabelBox();
    private final LocalContext context;
    /**
     * Created eagerly, so setPassKey can fill it before the details grid has been built.
     */
    private final TextField dbPasswordField = new TextField();
    /**
     * Aligned and styled in the constructor; getButtonBar returns this instance.
     */
    private HBox buttonBar = new HBox();
    private LoadingMask loadingMask;
    private Label line1Label;
    private Label line2Label;
    private GridPane dbDetails;
    private Button cancelButton;
    private Button okButton;

    @Inject
    public FXOpenClientDatabasePopupView(@Root final Stage root, final LocalContext context) {
        super(root);
        buttonBar.setAlignment(Pos.CENTER);
        buttonBar.getStyleClass().add("message-dialog-buttons");
        this.context = context;

        setCloseVisible(true);
        // Closing from the dialog's close control disables all input until done re-enables it,
        // then lets listeners react.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(listener -> listener.onClose());
        });

        setTitleVisible(true);
        setTitle("Open h2 client database");
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void addListener(final OpenClientDatabasePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final OpenClientDatabasePopupViewListener listener) {
        listeners.remove(listener);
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
        // init builds the content only once. reset then puts the labels, details and buttons back
        // into their containers, and open shows the dialog.
        init();
        reset();
        open();
    }

    @Override
    public void detach() {
        hide();
        // After hiding, done re-enables the dialog and removes the mask, so the next attach starts
        // in a usable state.
        done();
    }

    @Override
    public void done() {
        this.setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void showLoadingMask() {
        this.setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setPassKey(final String passKey) {
        // Writes into the read-only password field shown in the details grid.
        dbPasswordField.setText(passKey + " ");
    }

    protected void init() {
        if (getContents() == null) {
            // The mask is stacked above the body, so while shown it covers the whole dialog
            // content.
            setContents(new StackPane(buildContents(), getLoadingMask()));
        }
    }

    protected Node buildContents() {
        // setAll replaces the box's children, so calling this again never duplicates nodes.
        labelBox.getChildren().setAll(getLine1Label(), getLine2Label(), getDatabaseDetails());
        final BorderPane pane = new BorderPane();
        pane.setPadding(new Insets(0, FXConstants.PIXELS_30, FXConstants.PIXELS_30, FXConstants.PIXELS_30));
        pane.getStyleClass().add("message-dialog-body");
        pane.setTop(titleLabel);
        pane.setCenter(labelBox);
        pane.setBottom(getButtonBar());
        return pane;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    protected Label getLine1Label() {
        if (line1Label == null) {
            line1Label = new Label("Open the h2 client database in the browser");
        }

        return line1Label;
    }

    protected Label getLine2Label() {
        if (line2Label == null) {
            line2Label = new Label("For debugging database problems");
        }

        return line2Label;
    }

    protected GridPane getDatabaseDetails() {
        if (dbDetails == null) {
            dbDetails = new GridPane();
            // Outside development the grid stays empty, so only the two text lines appear and the
            // context's user and practice are never read.
            if (Environment.getCurrentEnvironment() == Environment.DEVELOPMENT) {
                dbDetails.setVgap(FXConstants.PIXELS_10);
                dbDetails.setHgap(FXConstants.PIXELS_5);
                dbDetails.setPadding(new Insets(5));

                final Label jdbcLabel = new Label("jdbc string: ");
                final Label dbPasswordLabel = new Label("database password: ");
                // Selecting the whole text on focus lets a developer copy the value with a single
                // click and copy.
                selectAllTextOnFocus(dbPasswordField);
                final TextField jdbcField = new TextField();
                selectAllTextOnFocus(jdbcField);
                final FXUser actualUser = context.getUser();

                // Example with database.directory "/data", practice "Main", user "JDoe" and
                // separator '/': "jdbc:h2:/data/main/jdoe;CIPHER=AES;NON_KEYWORDS=USER,VALUE". In
                // H2, CIPHER=AES marks an encrypted database file, and NON_KEYWORDS allows USER
                // and VALUE to be used as identifiers.
                final String jdbcString =
                    "jdbc:h2:" + Configuration.getProperty("database.directory") + File.separatorChar + context.getPractice().toLowerCase() + File.separatorChar
                        + actualUser.getUsername().toLowerCase() + ";CIPHER=AES;NON_KEYWORDS=USER,VALUE";
                dbPasswordField.setEditable(false);
                dbPasswordField.setMinWidth(FXConstants.PIXELS_150);
                jdbcField.setEditable(false);
                jdbcField.setText(jdbcString);
                jdbcField.setMinWidth(FXConstants.PIXELS_550);
                dbDetails.add(jdbcLabel, 0, 0);
                dbDetails.add(jdbcField, 1, 0);
                dbDetails.add(dbPasswordLabel, 0, 1);
                dbDetails.add(dbPasswordField, 1, 1);
            }
        }
        return dbDetails;
    }

    protected Button getOkButton() {
        if (okButton == null) {
            final Button okButton = new Button("Open");
            okButton.setOnAction(event -> {
                listeners.forEach(l -> l.onOpenClientDatabase());
            });
            okButton.getStyleClass().add("emr-button");
            // As the default button, it also fires when Enter is pressed in the dialog.
            okButton.setDefaultButton(true);
            this.okButton = okButton;
        }

        return okButton;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button();
            cancelButton.setOnAction(event -> {
                // Cancel follows the same path as the close control: disable, then notify onClose.
                setDisable(true);
                listeners.forEach(l -> l.onClose());
            });
            cancelButton.setText("Cancel");
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }

        return cancelButton;
    }

    private void reset() {
        labelBox.getChildren().setAll(getLine1Label(), getLine2Label(), getDatabaseDetails());
        // The buttons are re-added on each attach, and setAll ensures the bar holds exactly Open
        // then Cancel.
        getButtonBar().getChildren().setAll(getOkButton(), getCancelButton());
    }

    private VBox buildLabelBox() {
        final VBox vbox = new VBox(FXConstants.PIXELS_5);
        vbox.setAlignment(Pos.CENTER);
        vbox.setPadding(new Insets(30.0));
        return vbox;
    }

    private void selectAllTextOnFocus(final TextField textField) {
        textField.focusedProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            // Selection is deferred with runLater so it happens after the current focus change has
            // been fully handled. It re-checks focus and skips empty fields, since the field may
            // have lost focus before the runnable executes.
            Platform.runLater(() -> {
                if (textField.isFocused() && !textField.getText().isEmpty()) {
                    textField.selectAll();
                }
            });
        });
    }

    private HBox getButtonBar() {
        if (buttonBar == null) {
            HBox buttonBar = new HBox();
            buttonBar.setAlignment(Pos.CENTER);
            buttonBar.getStyleClass().add("message-dialog-buttons");
            this.buttonBar = buttonBar;
        }

        return buttonBar;
    }
}
