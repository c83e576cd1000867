/*
 * Assembles the certificate screen from a personal certificate panel, a tenant certificate panel
 * and a mandate pane, and forwards each CertificateView call to the part that handles it. The
 * getters create the three parts lazily, so setters and listener calls work before attach, and
 * also for parts the layout leaves out. attach builds the layout once, choosing parts from the
 * Context role flags, and then registers the view with the ViewManager. detach only unregisters
 * it, so a later attach reuses the same layout and panels.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CertificateView;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Optional;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class FXCertificateView extends BorderPane implements CertificateView {

    /**
     * Its role flags decide which parts appear in the layout, and it is also passed on to the
     * tenant panel and the mandate pane.
     */
    private final Context context;

    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final ViewManager viewManager;
    private FXPersonalCertificatePanel personalCertificatePanel;
    private FXTenantCertificatePanel tenantCertificatePanel;
    private FXMandatePane mandatePane;

    @Inject
    public FXCertificateView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attach() {
        // init runs before registration so that the view manager receives a pane whose center is
        // already filled.
        init();
        viewManager.attach(this, ViewLocation.CERTIFICATE);
    }

    @Override
    public void detach() {
       viewManager.detach(this, ViewLocation.CERTIFICATE);
    }

    @Override
    public void done() {
        // Re-enables the view, tells every part that the operation is finished (whether or not the
        // part is shown), then hides the progress indicator.
        setDisable(false);

        getPersonalCertificatePanel().done();
        getTenantCertificatePanel().done();
        getMandatePane().done();
        progressIndicator.setVisible(false);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The certificate view hosts no sub views, so attaching or detaching one is always
        // rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(final CertificateViewListener listener) {
        // The same listener is registered on all three parts, including parts left out of the
        // layout, because the getters create them on demand.
        getPersonalCertificatePanel().addListener(listener);
        getTenantCertificatePanel().addListener(listener);
        getMandatePane().addListener(listener);
    }

    @Override
    public void removeListener(final CertificateViewListener listener) {
        getPersonalCertificatePanel().removeListener(listener);
        getTenantCertificatePanel().removeListener(listener);
        getMandatePane().removeListener(listener);
    }

    @Override
    public void setActorId(final Optional<String> actorId) {
        // The tenant panel is not given the actor id; only the personal panel and the mandate pane
        // receive it.
        getPersonalCertificatePanel().setActorId(actorId);
        getMandatePane().setActorId(actorId);
    }

    @Override
    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        getPersonalCertificatePanel().setUserConfiguration(userConfiguration);
    }

    @Override
    public void setTenantConfiguration(final FXTenantConfiguration tenantConfiguration) {
        getTenantCertificatePanel().setTenantConfiguration(tenantConfiguration);
    }

    @Override
    public void setUsers(final List<FXUser> users) {
        getMandatePane().setUsers(users);
    }

    @Override
    public void activateCreate(final boolean activate) {
        getMandatePane().activateCreate(activate);
    }

    @Override
    public void activateEdit(final boolean activate) {
        getMandatePane().activateEdit(activate);
    }

    @Override
    public void setEnabledMandatePane(final boolean enabled) {
        // Managed is switched together with visible so that a hidden mandate pane also gives up
        // its space in the VBox.
        getMandatePane().setManaged(enabled);
        getMandatePane().setVisible(enabled);
    }

    @Override
    public void setMandateEntries(final List<MandateEntry> mandateEntries) {
        getMandatePane().setMandateEntries(mandateEntries);
    }

    @Override
    public void setLanguage(final Language language) {
        getMandatePane().setLanguage(language);
    }

    private VBox buildLayout() {
        // Parts are stacked in the order personal, tenant, mandate, spaced by
        // FXConstants.PIXELS_5. For example, an assistant in a medical house gets only the tenant
        // panel, while a non-assistant outside a medical house gets the personal panel and the
        // mandate pane.
        VBox vBox = new VBox(FXConstants.PIXELS_5);

        if (!context.isAssistant()) {
            vBox.getChildren().add(getPersonalCertificatePanel());
        }

        if (context.isMedicalHouse()) {
            vBox.getChildren().add(getTenantCertificatePanel());
        }

        if (!context.isAssistant()) {
            vBox.getChildren().add(getMandatePane());
        }

        return vBox;
    }

    private void init() {
        // Prevents building the layout twice when attach is called again after detach.
        if (getCenter() == null) {
            setCenter(buildLayout());
        }
    }

    /**
     * Every delegating method and the layout share this one instance; it is created on the first
     * call and returned on every later one.
     */
    private FXMandatePane getMandatePane() {
        if (mandatePane == null) {
            mandatePane = new FXMandatePane(context);
        }
        return mandatePane;
    }


    private FXPersonalCertificatePanel getPersonalCertificatePanel() {
        if (personalCertificatePanel == null) {
            personalCertificatePanel = new FXPersonalCertificatePanel(viewManager);
        }
        return personalCertificatePanel;
    }

    private FXTenantCertificatePanel getTenantCertificatePanel() {
        if (tenantCertificatePanel == null) {
            tenantCertificatePanel = new FXTenantCertificatePanel(viewManager, context);
        }
        return tenantCertificatePanel;
    }

}
