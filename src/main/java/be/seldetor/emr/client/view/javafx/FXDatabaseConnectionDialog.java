/*
 * Shows a modal dialog for when a database cannot be unlocked, offering reset or cancel and
 * passing the choice to registered listeners. The constructor builds the contents once. setModel
 * stores the practice and username that the reset button later hands to each listener. Closing the
 * window, clicking cancel and pressing Escape all reach onCancelSelected. Closing also disables
 * the dialog, and done or detach enables it again for the next use.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.DatabaseConnectionDialog;
import be.seldetor.emr.client.view.DatabaseConnectionDialogListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXDatabaseConnectionDialog extends ModalDialog implements DatabaseConnectionDialog {

    /**
     * Listeners are notified in the order they were registered, and one added twice is kept once,
     * so it hears each event only once.
     */
    protected final Collection<DatabaseConnectionDialogListener> listeners = new LinkedHashSet<>();

    private String practice;

    private String username;

    @Inject
    public FXDatabaseConnectionDialog(@Root final Stage root) {
        super(root);
        setContents(buildContents());
        // Closing through the window control counts as a cancel. The dialog stays disabled until
        // done is called, so no more clicks come in while listeners react.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(DatabaseConnectionDialogListener::onCancelSelected);
        });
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
        open();
    }

    @Override
    public void detach() {
        // Hides first and then enables the dialog again through done, so a reused instance starts
        // enabled on its next attach.
        hide();
        done();
    }

    @Override
    public void addListener(final DatabaseConnectionDialogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final DatabaseConnectionDialogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final String practice, final String username) {
        setPractice(practice);
        setUsername(username);
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(final String practice) {
        this.practice = practice;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    @Override
    public void done() {
        setDisable(false);
    }

    protected Parent buildContents() {

        Button resetButton = new Button(I18NUtility.getMessage("login.database.btn.reset"));
        resetButton.getStyleClass().add("emr-button");
        resetButton.setPrefHeight(FXConstants.PIXELS_30);
        resetButton.setOnAction(action -> {
            // Practice and username are read at click time, not when the button is built.
            listeners.forEach(l -> l.onResetSelected(getPractice(), getUsername()));
        });

        Button cancelButton = new Button(I18NUtility.getMessage("login.database.btn.cancel"));
        cancelButton.getStyleClass().add("emr-button");
        cancelButton.setPrefHeight(FXConstants.PIXELS_30);
        // Marks it as the scene's cancel button, so Escape can fire it when the key handler on
        // the body has not already handled it.
        cancelButton.setCancelButton(true);
        cancelButton.setOnAction(action -> {
            listeners.forEach(DatabaseConnectionDialogListener::onCancelSelected);
        });

        // The three columns take 50, 28 and 22 percent of the width. Labels sit right-aligned in
        // the first, buttons in the third, and the middle column stays empty as a gap.
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.RIGHT);
        col1.setPercentWidth(50);

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(28);

        ColumnConstraints col3 = new ColumnConstraints();
        col3.setHalignment(HPos.LEFT);
        col3.setPercentWidth(22);

        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setVgap(FXConstants.PIXELS_10);
        grid.setHgap(FXConstants.PIXELS_10);
        grid.getColumnConstraints().setAll(col1, col2, col3);

        grid.add(new Label(I18NUtility.getMessage("login.database.reset")), 0, 0);
        grid.add(resetButton, 2, 0);

        grid.add(new Label(I18NUtility.getMessage("login.database.cancel")), 0, 1);
        grid.add(cancelButton, 2, 1);

        Node labelChoose = new Label(I18NUtility.getMessage("login.database.cannotunlock.choose"));
        labelChoose.getStyleClass().add("database-connection-dialog-header");

        VBox headerVBox = new VBox(new Label(I18NUtility.getMessage("login.database.cannotunlock")), labelChoose);
        headerVBox.setPadding(new Insets(10));

        VBox bodyVBox = new VBox(headerVBox, grid);
        bodyVBox.getStyleClass().add("database-connection-dialog-body");
        bodyVBox.setAlignment(Pos.CENTER);
        // Escape pressed while focus is inside the body fires the cancel button, so listeners get
        // it through the same handler as a click.
        bodyVBox.setOnKeyPressed(e -> {
            if (e.getCode().equals(KeyCode.ESCAPE)) {
                cancelButton.fire();
                e.consume();
            }
        });

        return bodyVBox;
    }

}
