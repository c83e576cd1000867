/*
 * Controls the web-based lab request details popup: it shows a configuration model and passes the
 * OK and Cancel choices on to listeners. The model can be set at any time; it reaches the view at
 * once only while the controller is active, and otherwise at the next activate. The controller
 * never deactivates itself, so closing the popup is left to the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupController;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.WebBasedLabRequestDetailsPopupView;
import be.seldetor.emr.client.view.WebBasedLabRequestDetailsPopupViewListener;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class WebBasedLabRequestDetailsPopupControllerImpl extends ControllerWithListenersImpl<WebBasedLabRequestDetailsPopupControllerListener> implements WebBasedLabRequestDetailsPopupController, WebBasedLabRequestDetailsPopupViewListener {

    protected final WebBasedLabRequestDetailsPopupView view;
    private FXWebBasedLabRequestConfiguration model;

    @Inject
    public WebBasedLabRequestDetailsPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, WebBasedLabRequestDetailsPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        // Re-applies the current disable state to the view on each activation; deactivate resets
        // the view to enabled.
        updateViewDisable(isViewDisable());
        view.addListener(this);
        view.attach();
        // Here the model is set after attach, whereas deactivate clears it before detaching.
        view.setModel(getModel());
    }

    @Override
    public void deactivate() {
        view.setModel(null);
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public FXWebBasedLabRequestConfiguration getModel() {
        return model;
    }

    @Override
    public void setModel(final FXWebBasedLabRequestConfiguration webBasedLabRequestConfiguration) {
        this.model = webBasedLabRequestConfiguration;
        if (isActive()) {
            view.setModel(webBasedLabRequestConfiguration);
        }
    }

    @Override
    public void onWebBasedLabRequestOK() {
        // No model is passed along, so listeners that need the confirmed configuration must read
        // it through getModel.
        listeners.forEach(l -> l.onWebBasedLabRequestOK());
    }

    @Override
    public void onWebBasedLabRequestCancel() {
        listeners.forEach(l -> l.onWebBasedLabRequestCancel());
    }
}
