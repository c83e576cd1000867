/*
 * Shows a modal dialog with a wrapped message and an endless progress bar while the local database
 * is checked. It takes no input and has no listeners: attach builds the contents once and opens,
 * detach hides, and child views are rejected.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.LocalDatabaseCheckView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXLocalDatabaseCheckView extends ModalDialog implements LocalDatabaseCheckView {

    @Inject
    public FXLocalDatabaseCheckView(@Root final Stage root) {
        super(root);
    }

    @Override
    public void attach() {
        if (getContents() == null) {
            setContents(buildContents());
        }
        open();
    }

    @Override
    public void detach() {
        hide();
    }

    @Override
    public void done() {
        // Re-enables the dialog node; nothing in this class disables it.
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

    private Node buildContents() {
        Label messageLabel = new Label(I18NUtility.getMessage("application.checkingLocalDatabase"));
        messageLabel.setWrapText(true);

        // No progress value is ever supplied, so the bar stays indeterminate; the unbounded max
        // width lets the VBox stretch it to full width.
        ProgressBar progressBar = new ProgressBar(ProgressBar.INDETERMINATE_PROGRESS);
        progressBar.setMaxWidth(Double.MAX_VALUE);

        // 15 pixels separate the message from the bar, with the same padding around both.
        VBox contents = new VBox(15.0, messageLabel, progressBar);
        contents.setAlignment(Pos.CENTER);
        contents.setPadding(new Insets(15.0));

        return contents;
    }
}
