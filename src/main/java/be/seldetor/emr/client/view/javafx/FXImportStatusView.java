/*
 * Shows the import outcome of one patient in a modal dialog. setModel puts name, INSS and the
 * localized status into the title, and puts the error log into a read-only text area that is
 * visible only while it holds text. Closing through the close control or Escape disables the
 * dialog and notifies every listener. done re-enables it, and detach hides the dialog and then
 * calls done. Sub-views are not supported.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ImportStatusView;
import be.seldetor.emr.client.view.ImportStatusViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.ModalDialog;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXImportStatusView extends ModalDialog implements ImportStatusView {

    protected final ViewManager viewManager;

    protected final Context context;

    /**
     * The set keeps registration order and ignores a listener added twice, so each listener is
     * told once per close.
     */
    protected final Collection<ImportStatusViewListener> listeners = new LinkedHashSet<>();

    private TextArea textArea;

    /**
     * Field initializers run before the constructor body, so the pane and its text area already
     * exist when the constructor binds the text area. textArea has no initializer, so the instance
     * that buildPane creates through getTextArea is not reset afterwards.
     */
    private final BorderPane pane = buildPane();

    private FXSearchImportPatientResponseItem model;

    @Inject
    public FXImportStatusView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super(root);

        this.viewManager = viewManager;
        this.context = context;

        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);

        // The binding depends on the text property, so the area hides whenever the text becomes
        // empty and reappears as soon as a non-empty error log is set.
        getTextArea().visibleProperty().bind(new BooleanBinding() {

            {
                bind(getTextArea().textProperty());
            }

            @Override
            protected boolean computeValue() {
                return StringUtils.isNotEmpty(getTextArea().getText());
            }

        });

        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {
                // The dialog stays disabled until done is called, which blocks further input while
                // listeners react to the close.
                setDisable(true);

                for (final ImportStatusViewListener listener : listeners) {
                    listener.onImportStatusViewClose();
                }
            }

        });

        addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

            @Override
            public void handle(final KeyEvent event) {
                // The filter sees the key before the dialog's own handlers. Consuming Escape stops
                // further handling and sends it through the same close handler as the close
                // control, so listeners receive the same CLOSE event either way.
                if (event.getCode() == KeyCode.ESCAPE) {
                    event.consume();
                    getOnDialogClosed().handle(new Dialog.DialogEvent(Dialog.CLOSE));
                }
            }

        });

        setContents(pane);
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
        // The dialog is hidden first, and done then clears the disabled state left by a close, so
        // the next attach opens an enabled dialog.
        hide();
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final ImportStatusViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ImportStatusViewListener listener) {
        listeners.remove(listener);
    }

    public FXSearchImportPatientResponseItem getModel() {
        return model;
    }

    @Override
    public void setModel(final FXSearchImportPatientResponseItem model) {
        // The same instance causes no rebuild. A null model only clears the field and leaves the
        // last title and log on screen.
        if (this.model == model) {
            return;
        }

        this.model = model;

        if (model != null) {
            final StringBuilder title = new StringBuilder();
            // With first name "A", last name "B" and INSS "123", the title reads "A B (123) : "
            // followed by the localized status. An empty or null INSS drops the parenthesised
            // part.
            title.append(model.getFirstName()).append(' ').append(model.getLastName());
            if (StringUtils.isNotEmpty(model.getInss())) {
                title.append(" (").append(model.getInss()).append(")");
            }

            title.append(" : ").append(I18NUtility.getMessage(model.getImportStatus()));
            titleLabel.setText(title.toString());

            getTextArea().setText(model.getErrorLog());
        }
    }

    private BorderPane buildPane() {
        final BorderPane pane = new BorderPane();
        pane.setPadding(new Insets(10));

        pane.setCenter(new ClipContainer(getTextArea()));
        return pane;
    }

    /**
     * The text area is created lazily because buildPane needs it during field initialization,
     * before any constructor code runs.
     */
    private TextArea getTextArea() {
        if (textArea == null) {
            final TextArea textArea = new TextArea();
            textArea.setEditable(false);
            this.textArea = textArea;
        }

        return textArea;
    }

}
