/*
 * Prepares and shows the absence certificate web popup. open pushes the patient and encounter
 * identifiers and the patient's record language into the view, and loads the user's digital
 * signature preference asynchronously. activate attaches the view, subscribes to it and loads the
 * configured web components URL with the absence creation path. A close from the view is forwarded
 * to this controller's listeners, which share the view listener interface, and changes to the
 * signature choice are saved back as a user preference.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbsenceCertificatePopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.view.AbsenceCertificatePopupView;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class AbsenceCertificatePopupControllerImpl extends ControllerWithListenersImpl<AbsenceCertificatePopupViewListener>
        implements AbsenceCertificatePopupController, AbsenceCertificatePopupViewListener {

    private static final Logger LOG = LogManager.getLogger(AbsenceCertificatePopupControllerImpl.class);
    /**
     * Read once when the class loads, so later changes to the property are not seen by this
     * controller.
     */
    private static final String CC_WEBCOMPONENTS_URL = Configuration.getProperty("cc.webcomponents.url");

    private final AbsenceCertificatePopupView absenceCertificatePopupView;

    @Inject
    public AbsenceCertificatePopupControllerImpl(final Injector injector, final LocalContext context,
                                                 final Dialogs dialogs, final AbsenceCertificatePopupView absenceCertificatePopupView) {
        super(injector, context, dialogs, absenceCertificatePopupView);
        this.absenceCertificatePopupView = absenceCertificatePopupView;
    }

    @Override
    public void open(final FXPatient patient, final FXContact contact, final FXSubContact subContact) {
        // Any null along the chain gives a null identifier rather than an exception; the encounter
        // identifier is taken from the sub-contact.
        final String resourceId = patient != null && patient.getResourceId() != null
                ? patient.getResourceId().toString()
                : null;
        final String encounterResourceId = subContact != null && subContact.getResourceId() != null
                ? subContact.getResourceId().toString()
                : null;

        absenceCertificatePopupView.setPatientResourceId(resourceId);
        absenceCertificatePopupView.setPatientRecordLanguage(patient != null
                ? patient.getRecordLanguage() : null);
        absenceCertificatePopupView.setEncounterResourceId(encounterResourceId);
        // Load digital signature preference
        doAsync(() -> injector.getInstance(UserPreferenceService.class)
                        .getValueAsBoolean("useDigitalSignature"),
                absenceCertificatePopupView::setUsesDigitalSignature);
    }

    @Override
    public void activate() {
        super.activate();
        absenceCertificatePopupView.attach();
        // The listener is added on activation and removed first in deactivate, so view events are
        // only handled while the controller is active.
        absenceCertificatePopupView.addListener(this);
        absenceCertificatePopupView.loadUrl(CC_WEBCOMPONENTS_URL + "/absence/create");
        absenceCertificatePopupView.done();
    }

    @Override
    public void deactivate() {
        absenceCertificatePopupView.removeListener(this);
        absenceCertificatePopupView.detach();
        super.deactivate();
    }

    @Override
    public void onPopupClose() {
        listeners.forEach(l -> l.onPopupClose());
    }

    @Override
    public void onUsesDigitalSignatureChanged(final boolean usesDigitalSignature) {
        doAsync(() -> {
            injector.getInstance(UserPreferenceService.class).saveOrUpdateUserPreference(
                    "useDigitalSignature", String.valueOf(usesDigitalSignature));
            return null;
        }, value -> {
        });
    }
}
