/*
 * Shows the absence browser content in a popup stage and passes popup and browser events on to
 * registered listeners. The constructor connects three routes to listeners: the dialog's own close
 * event, the browser context's close callback and its digital-signature change callback. The
 * setters pass patient, encounter, language and signature state straight to the
 * FXAbsenceBrowserContext. loadUrl places the context's browser view in the popup before loading.
 * detach destroys the context and clears the contents.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.AbsenceCertificatePopupView;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FXAbsenceCertificatePopupView extends FXPopupStageView implements AbsenceCertificatePopupView
{

    private static final Logger LOG = LogManager.getLogger(FXAbsenceCertificatePopupView.class);

    private final FXAbsenceBrowserContext absenceBrowserContext;
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a repeated registration of
     * the same listener, so each one is notified once per event.
     */
    private final Collection<AbsenceCertificatePopupViewListener> listeners = new LinkedHashSet<>();

    @Inject
    public FXAbsenceCertificatePopupView(@Root final Stage root, final FXAbsenceBrowserContext absenceBrowserContext)
    {
        // The popup is 85 by 78 em, so its size follows the font size rather than fixed pixels.
        super(root, 85, 78, LengthUnit.EM);
        this.absenceBrowserContext = absenceBrowserContext;
        setCloseVisible(true);

        setOnDialogClosed(event ->
        {
            listeners.forEach(AbsenceCertificatePopupViewListener::onPopupClose);
        });

        // A close requested from inside the browser content reaches listeners through the same
        // onPopupClose call as closing the dialog.
        absenceBrowserContext.setOnCloseCallback(() ->
            listeners.forEach(AbsenceCertificatePopupViewListener::onPopupClose));

        absenceBrowserContext.setOnUsesDigitalSignatureChangedCallback(usesDigitalSignature ->
            listeners.forEach(listener -> listener.onUsesDigitalSignatureChanged(usesDigitalSignature)));
    }

    /**
     * Nothing is built up front; the popup gets content only when loadUrl finds a browser view.
     */
    @Override
    protected void init()
    {
    }

    @Override
    public void attach()
    {
        super.attach();
    }

    @Override
    public void detach()
    {
        super.detach();
        // The context is destroyed after the base detach, and the contents are then set to null so
        // the popup no longer holds the browser view.
        absenceBrowserContext.destroy();
        setContents(null);
        LOG.info("Absence browser view detached from popup");
    }

    @Override
    public void disable()
    {
        setDisable(true);
    }

    @Override
    public void done()
    {
        setDisable(false);
    }

    @Override
    public void loadUrl(final String url)
    {
        LOG.info("Loading absence URL in popup: {}", url);
        // If the context has no browser view, the URL is not loaded and the popup stays empty;
        // only the log line above records the attempt.
        absenceBrowserContext.getBrowserView().ifPresent(browserView ->
        {
            setContents(browserView);
            absenceBrowserContext.loadUrl(url);
        });
    }

    @Override
    public void setPatientResourceId(final String patientResourceId)
    {
        absenceBrowserContext.setPatientResourceId(patientResourceId);
    }

    @Override
    public void setPatientRecordLanguage(final Language patientRecordLanguage)
    {
        absenceBrowserContext.setPatientRecordLanguage(patientRecordLanguage);
    }

    @Override
    public void setUsesDigitalSignature(final boolean usesDigitalSignature)
    {
        absenceBrowserContext.setUsesDigitalSignature(usesDigitalSignature);
    }

    @Override
    public void setEncounterResourceId(final String encounterResourceId)
    {
        absenceBrowserContext.setEncounterResourceId(encounterResourceId);
    }

    @Override
    public void closePopup()
    {
        // This only notifies listeners with onPopupClose; nothing here hides the stage.
        listeners.forEach(AbsenceCertificatePopupViewListener::onPopupClose);
    }

    @Override
    public void addListener(final AbsenceCertificatePopupViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AbsenceCertificatePopupViewListener listener)
    {
        listeners.remove(listener);
    }
}
