/*
 * Popup controller that shows a device coupling configuration and forwards its view's OK and
 * cancel choices to listeners. The model may be set at any time. activate pushes the stored model
 * to the view, while setModel pushes it only when the controller is active. deactivate clears the
 * view's model before detaching and unregistering.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DeviceCouplingDetailsPopupController;
import be.seldetor.emr.client.controller.DeviceCouplingDetailsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.DeviceCouplingDetailsPopupView;
import be.seldetor.emr.client.view.DeviceCouplingDetailsPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DeviceCouplingDetailsPopupControllerImpl extends ControllerWithListenersImpl<DeviceCouplingDetailsPopupControllerListener> implements DeviceCouplingDetailsPopupController, DeviceCouplingDetailsPopupViewListener {

    protected final DeviceCouplingDetailsPopupView view;
    /**
     * Kept here so a model set while inactive is shown at the next activation.
     */
    private FXDeviceCouplingConfigurationData model;

    @Inject
    public DeviceCouplingDetailsPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
                                                    DeviceCouplingDetailsPopupView view) {

        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {

        super.activate();
        updateViewDisable(isViewDisable());
        view.addListener(this);
        view.attach();
        // Shows a model that was set before activation.
        view.setModel(getModel());
    }

    @Override
    public void deactivate() {

        // Only the view's copy is cleared; the controller keeps its model, so the next activation
        // shows it again.
        view.setModel(null);
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public FXDeviceCouplingConfigurationData getModel() {
        return model;
    }

    @Override
    public void setModel(FXDeviceCouplingConfigurationData deviceCouplingConfigurationData) {
        model = deviceCouplingConfigurationData;
        if (isActive()) {
            view.setModel(deviceCouplingConfigurationData);
        }
    }

    @Override
    public void onDeviceCouplingOK() {
        // Both callbacks only forward the event; the model is neither passed on nor changed.
        listeners.forEach(l -> l.onDeviceCouplingOK());
    }

    @Override
    public void onDeviceCouplingCancel() {
        listeners.forEach(l -> l.onDeviceCouplingCancel());
    }
}
