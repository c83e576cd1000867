/*
 * Shows a modal dialog with a contact line and a telephone row, in one of two variants chosen by
 * the physio flag. Every attach rebuilds the body from the current flag and opens the dialog, so
 * setPhysio must be called before attach to take effect. The OK button and the close button both
 * disable the dialog and notify listeners through onCancel. detach hides the dialog and re-enables
 * it. The dialog offers no locations for sub-views.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ContactPopUpView;
import be.seldetor.emr.client.view.ContactPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXContactPopupView extends ModalDialog implements ContactPopUpView {
    protected final Collection<ContactPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Stays false until setPhysio is called, which selects the non-physio variant.
     */
    private boolean physio;

    @Inject
    public FXContactPopupView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(l -> l.onCancel());
        });
        setTitleVisible(true);
        setTitle(I18NUtility.getMessage("Contact.popup.title"));
        setTitleAlignment(Pos.CENTER_LEFT);
    }


    @Override
    public void addListener(final ContactPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactPopupViewListener listener) {
        this.listeners.remove(listener);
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
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
        // Calling done after hide re-enables the dialog, so the next attach does not open it
        // disabled.
        done();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    protected void init() {
        // The contents are replaced on every attach, so a changed physio flag shows on the next
        // open.
        setContents(buildContents());
    }

    protected Node buildContents() {
        GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_3);
        gridPane.setPadding(new Insets(0, FXConstants.PIXELS_30, FXConstants.PIXELS_30, FXConstants.PIXELS_30));

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(50);
        // The physio variant left-aligns the label column; otherwise the labels sit right-aligned
        // against the value column.
        column1.setHalignment(isPhysio() ? HPos.LEFT : HPos.RIGHT);

        ColumnConstraints column2 = new ColumnConstraints();
        // Two equal halves: column 0 holds labels and column 1 holds values.
        column2.setPercentWidth(50);
        column2.setHalignment(HPos.LEFT);
        gridPane.getColumnConstraints().addAll(column1, column2);

        RowConstraints row = new RowConstraints();
        row.setValignment(VPos.CENTER);
        // Row 0, the contact line, gets a minimum height and centred content; rows 1 to 3 all
        // share the unconstrained operatingTimesHeaderRow.
        row.setMinHeight(FXConstants.PIXELS_40);

        RowConstraints operatingTimesHeaderRow = new RowConstraints();

        gridPane.getRowConstraints().addAll(row, operatingTimesHeaderRow, operatingTimesHeaderRow, operatingTimesHeaderRow);
        if (isPhysio()) {
            Label lblLine = new Label(I18NUtility.getMessage("Contact.popup.line"));
            gridPane.add(lblLine, 0, 0);
            // Spans both columns, so the line is not squeezed into the label half.
            GridPane.setColumnSpan(lblLine, 2);
            Label telLabel = new Label(I18NUtility.getMessage("Contact.popup.tel"));
            // Only the physio variant gives the telephone label a minimum width.
            telLabel.setMinWidth(FXConstants.PIXELS_125);
            gridPane.add(telLabel, 0, 1);
            gridPane.add(new Label("+32 0 000 00 00"), 1, 1);

        } else {
            Label lblLine = new Label(I18NUtility.getMessage("Contact.popup.gp.line"));
            gridPane.add(lblLine, 0, 0);
            GridPane.setColumnSpan(lblLine, 2);

            gridPane.add(new Label(I18NUtility.getMessage("Contact.popup.tel")), 0, 1);
            gridPane.add(new Label("+32 0 000 00 00"), 1, 1);
        }

        BorderPane borderPane = new BorderPane();
        borderPane.getStyleClass().add("message-dialog-body");
        // Places the inherited titleLabel at the top of the body, above the grid.
        borderPane.setTop(titleLabel);
        borderPane.setCenter(new VBox(gridPane));
        borderPane.setBottom(buildButtonBar());

        return borderPane;
    }

    private HBox buildButtonBar() {
        final Button okButton = new Button(I18NUtility.getMessage("Contact.popup.OK"));
        okButton.setDefaultButton(true);
        okButton.getStyleClass().add("emr-button");
        okButton.setOnAction(event -> {
            setDisable(true);
            // OK reports onCancel, the same event the close button sends, so listeners handle both
            // as dismissing the dialog.
            listeners.forEach(l -> l.onCancel());
        });

        final HBox hbox = new HBox(okButton);
        hbox.setAlignment(Pos.CENTER);
        hbox.getStyleClass().add("message-dialog-buttons");
        return hbox;
    }

    private boolean isPhysio() {
        return physio;
    }

    @Override
    public void setPhysio(final boolean physio) {
        // Takes effect at the next attach, when buildContents reads it.
        this.physio = physio;
    }
}
