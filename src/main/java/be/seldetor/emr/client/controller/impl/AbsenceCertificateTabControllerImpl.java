/*
 * Runs the absence certificate tab for a patient set beforehand. Activation hands the patient's
 * identifier and record language to the view and starts an asynchronous load of the digital
 * signature preference. It then attaches the view, subscribes to it and loads the embedded health
 * UI. The view's signature choice is saved back as a user preference under the same key.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbsenceCertificateTabController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.view.AbsenceCertificateTabView;
import be.seldetor.emr.client.view.AbsenceCertificateTabViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AbsenceCertificateTabControllerImpl extends ControllerWithListenersImpl<AbsenceCertificateTabViewListener>
        implements AbsenceCertificateTabController, AbsenceCertificateTabViewListener {

    private final AbsenceCertificateTabView absenceCertificateTabView;
    /**
     * Only read in activate, so setPatient must come before activation for the view to receive it;
     * a null patient leaves both the identifier and the language null.
     */
    private FXPatient patient;

    @Inject
    public AbsenceCertificateTabControllerImpl(final Injector injector, final LocalContext context,
                                               final Dialogs dialogs, final AbsenceCertificateTabView absenceCertificateTabView) {
        super(injector, context, dialogs, absenceCertificateTabView);
        this.absenceCertificateTabView = absenceCertificateTabView;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    @Override
    public void activate() {
        super.activate();
        final String resourceId = patient != null && patient.getResourceId() != null
                ? patient.getResourceId().toString()
                : null;
        absenceCertificateTabView.setPatientResourceId(resourceId);
        absenceCertificateTabView.setPatientRecordLanguage(patient != null
                ? patient.getRecordLanguage() : null);
        // Load digital signature preference
        doAsync(() -> injector.getInstance(UserPreferenceService.class)
                        .getValueAsBoolean("useDigitalSignature"),
                absenceCertificateTabView::setUsesDigitalSignature);
        absenceCertificateTabView.attach();
        absenceCertificateTabView.addListener(this);
        absenceCertificateTabView.loadHealthUi();
        absenceCertificateTabView.done();
    }

    @Override
    public void deactivate() {
        // Unsubscribes before detaching, the reverse of the order used in activate.
        absenceCertificateTabView.removeListener(this);
        absenceCertificateTabView.detach();
        super.deactivate();
    }

    @Override
    public void onUsesDigitalSignatureChanged(final boolean usesDigitalSignature) {
        doAsync(() -> {
            // Saved as "true" or "false" under the key that activate reads back as a boolean.
            injector.getInstance(UserPreferenceService.class).saveOrUpdateUserPreference(
                    "useDigitalSignature", String.valueOf(usesDigitalSignature));
            return null;
        }, value -> {
        });
    }
}
