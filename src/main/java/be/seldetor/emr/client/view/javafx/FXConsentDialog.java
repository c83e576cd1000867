/*
 * Uses the shared creation dialog to record a consent refusal, with one instance for the
 * application. Closing the dialog or pressing Cancel sends onConsentDialogCancel, and Create sends
 * onConsentDialogCreate, to listeners in the order they were added. init binds the title and the
 * message text to the record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.Root;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.stage.Stage;

@Singleton
public class FXConsentDialog extends FXCreationDialog implements ConsentDialog {

    protected final Collection<ConsentDialogListener> listeners;

    @Inject
    public FXConsentDialog(final @Root Stage root) {
        super(root);

        this.listeners = new LinkedHashSet<ConsentDialogListener>();
        // Closing the dialog is reported as a cancel, the same as the Cancel action.
        setOnDialogClosed(event -> listeners.forEach(ConsentDialogListener::onConsentDialogCancel));

        setOnCancel(event -> listeners.forEach(ConsentDialogListener::onConsentDialogCancel));

        setOnCreate(event -> listeners.forEach(ConsentDialogListener::onConsentDialogCreate));
    }

    @Override
    public void addListener(final ConsentDialogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConsentDialogListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // The guard keeps the base setup and the label bindings from running again on later init
        // calls.
        if (getContents() == null) {
            super.init();
            I18NControlDecorator.I18N(titleLabel, "Medical.social.refusal.popup.title", recordLanguageProperty());
            I18NControlDecorator.I18N(label, "careapproach.diabetespass.check.refusal.text", recordLanguageProperty());
        }
    }

}
