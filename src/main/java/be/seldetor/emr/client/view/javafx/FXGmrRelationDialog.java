/*
 * A singleton dialog for the GMR relation check that forwards the base creation dialog's close,
 * cancel and create events to registered listeners. Closing the window is reported as a cancel.
 * init builds the contents only once and binds the title and text labels to translation keys that
 * follow the record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.GmrRelationDialog;
import be.seldetor.emr.client.view.GmrRelationDialogListener;
import be.seldetor.emr.client.view.Root;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.stage.Stage;

@Singleton
public class FXGmrRelationDialog extends FXCreationDialog implements GmrRelationDialog {
    /**
     * The LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    protected final Collection<GmrRelationDialogListener> listeners = new LinkedHashSet<>();

    @Inject
    public FXGmrRelationDialog(@Root final Stage root) {
        super(root);
        // The window's close button triggers the same cancel callback as the cancel button, so
        // listeners handle only two outcomes.
        setOnDialogClosed(event -> listeners.forEach(GmrRelationDialogListener::onGmrRelationDialogCancel));
        setOnCancel(event -> listeners.forEach(GmrRelationDialogListener::onGmrRelationDialogCancel));
        setOnCreate(event -> listeners.forEach(GmrRelationDialogListener::onGmrRelationDialogCreate));
    }

    @Override
    public void addListener(final GmrRelationDialogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final GmrRelationDialogListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // This guard stops repeated init calls from rebuilding the contents and binding the labels
        // a second time.
        if (getContents() == null) {
            super.init();

            I18NControlDecorator.I18N(titleLabel, "careapproach.diabetespass.check.gmr.title", recordLanguageProperty());
            I18NControlDecorator.I18N(label, "careapproach.diabetespass.check.gmr.text", recordLanguageProperty());
        }
    }

}
