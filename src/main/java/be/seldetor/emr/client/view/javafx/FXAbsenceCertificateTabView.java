/*
 * Hosts the absence browser view as the only child of a StackPane shown at
 * ViewLocation.ABSENCE_CERTIFICATE. attach registers the pane with the ViewManager and then
 * inserts the context's browser view. detach reverses both steps and destroys the context.
 * loadHealthUi builds the page address from the configured cc.webcomponents.url. Patient and
 * signature state go to the FXAbsenceBrowserContext, and signature changes reported by the context
 * go back to this view's listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.AbsenceCertificateTabView;
import be.seldetor.emr.client.view.AbsenceCertificateTabViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * As a singleton, the listener set survives repeated attach and detach cycles.
 */
@Singleton
public class FXAbsenceCertificateTabView extends StackPane implements AbsenceCertificateTabView
{

    private static final Logger LOG = LogManager.getLogger(FXAbsenceCertificateTabView.class);

    private final ViewManager viewManager;
    private final FXAbsenceBrowserContext absenceBrowserContext;
    /**
     * Read once at construction, so a later change to the configuration is not seen. It may be
     * null, which loadHealthUi checks before building a URL.
     */
    private final String ccWebComponentsUrl;
    private final Collection<AbsenceCertificateTabViewListener> listeners = new LinkedHashSet<>();

    @Inject
    public FXAbsenceCertificateTabView(final ViewManager viewManager, final FXAbsenceBrowserContext absenceBrowserContext)
    {
        this.viewManager = viewManager;
        this.absenceBrowserContext = absenceBrowserContext;
        this.ccWebComponentsUrl = Configuration.getProperty("cc.webcomponents.url");

        absenceBrowserContext.setOnUsesDigitalSignatureChangedCallback(usesDigitalSignature ->
            listeners.forEach(listener -> listener.onUsesDigitalSignatureChanged(usesDigitalSignature)));
    }

    /**
     * Child views are ignored here without an error, unlike views that throw
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        // no children
    }

    @Override
    public void detachChild(final Object subView)
    {
        // no children
    }

    @Override
    public void attach()
    {
        viewManager.attach(this, ViewLocation.ABSENCE_CERTIFICATE);

        absenceBrowserContext.getBrowserView().ifPresent(browserView ->
        {
            // setAll replaces any existing child, so attaching twice does not stack two browser
            // views. The cast fails with ClassCastException if the browser view is not a JavaFX
            // Node.
            getChildren().setAll((Node) browserView);
            LOG.info("Absence browser view attached to tab");
        });
    }

    @Override
    public void detach()
    {
        viewManager.detach(this, ViewLocation.ABSENCE_CERTIFICATE);
        // The child is cleared before the context is destroyed, so the pane no longer shows the
        // view that is being torn down.
        getChildren().clear();
        absenceBrowserContext.destroy();
        LOG.info("Absence browser view detached from tab");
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
    public void loadHealthUi()
    {
        // Without the property, nothing is loaded and the browser keeps whatever it showed before.
        if (ccWebComponentsUrl == null)
        {
            LOG.warn("Cannot load health UI: cc.webcomponents.url is not configured");
            return;
        }
        // Plain concatenation: a configured value X gives X/absence, and a value that already ends
        // in a slash gives a double slash.
        String absenceUrl = ccWebComponentsUrl + "/absence";
        LOG.info("Loading cc webcomponents URL: {}", absenceUrl);
        absenceBrowserContext.loadUrl(absenceUrl);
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
    public void addListener(final AbsenceCertificateTabViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AbsenceCertificateTabViewListener listener)
    {
        listeners.remove(listener);
    }
}
