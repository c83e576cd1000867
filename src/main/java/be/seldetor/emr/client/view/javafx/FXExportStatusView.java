/*
 * Shows the outcome of one import or export entry in a modal dialog: the title names the patient
 * and the translated status, and a read-only text area below it holds the error log when there is
 * one. setModel fills both from the entry, and setRecordLanguage changes the language the title is
 * translated into. Closing, by the close control or by Escape, disables the dialog and notifies
 * every listener; done or detach enables it again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ExportStatusView;
import be.seldetor.emr.client.view.ExportStatusViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.ModalDialog;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.function.Function;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXExportStatusView extends ModalDialog implements ExportStatusView {
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * LinkedHashSet keeps listeners in registration order and ignores a listener added twice, so
     * each one is notified once per close.
     */
    protected final Collection<ExportStatusViewListener> listeners = new LinkedHashSet<>();

    private final TextArea textArea;
    private final BorderPane pane;

    /**
     * Passed with the title text function to I18NControlDecorator in setModel, so the title's
     * translation depends on this language.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty();
    private FXImportExportEntry model;

    @Inject
    public FXExportStatusView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        super(root);
        this.viewManager = viewManager;
        this.context = context;

        textArea = new TextArea();
        textArea.setEditable(false);

        pane = new BorderPane(new ClipContainer(textArea));
        pane.setPadding(new Insets(10.0));

        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);

        // the text area is only shown when there is an error log to display
        textArea.visibleProperty().bind(new BooleanBinding() {
            {
                // Registering the text property as a dependency invalidates the binding whenever
                // the text changes, so visibility is recomputed after each setModel.
                bind(textArea.textProperty());
            }

            @Override
            protected boolean computeValue() {
                return !textArea.getText().isEmpty();
            }
        });

        // Disables the dialog before notifying listeners so it takes no further input while they
        // react; it stays disabled until done() or detach() runs.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                for (ExportStatusViewListener listener : listeners) {
                    listener.onExportStatusViewClose();
                }
            }
        });

        addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent event) {
                // An event filter runs before the dialog's own key handlers, so Escape is consumed
                // here and sent through the same close handler as the close control; both paths
                // disable the dialog and notify listeners alike.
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
        // This dialog has no child locations, so any attempt to nest a sub-view fails.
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
        // Hides the dialog and then re-enables it, undoing the disable set by the close handler so
        // the singleton can be opened again.
        hide();
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final ExportStatusViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportStatusViewListener listener) {
        listeners.remove(listener);
    }

    public FXImportExportEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXImportExportEntry model) {
        // Same instance: there is nothing to refresh, and the title decorator is not installed a
        // second time.
        if (this.model == model) {
            return;
        }
        this.model = model;

        if (model != null) {
            FXPerson person = model.getPatient().getPerson();

            // For example, first name A, last name B and getInss value X give "A B (X) : "
            // followed by the status message; an empty getInss drops the bracketed part.
            Function<Language, String> textFunction = language -> {
                StringBuilder title = new StringBuilder();
                title.append(person.getFirstName())
                        .append(' ')
                        .append(person.getLastName());
                if (StringUtils.isNotEmpty(person.getInss())){
                    title.append(" (").append(person.getInss()).append(")");
                }

                // No record language is set, so the plain getMessage lookup is used instead of a
                // language-specific one.
                if (language == null) {
                    title.append(" : ")
                            .append(I18NUtility.getMessage(model.getStatus()));
                } else {
                    title.append(" : ")
                            .append(I18NUtility.getMessageForLanguage(model.getStatus(), language));
                }

                return title.toString();
            };


            I18NControlDecorator.I18N(titleLabel, textFunction, recordLanguageProperty());
            // An empty error log hides the text area through the visibility binding set in the
            // constructor.
            textArea.setText(model.getErrorLog());
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

}
