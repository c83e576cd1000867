/*
 * Shows a popup asking whether Helena should open when a patient is opened, and saves the user's
 * answer. activate and deactivate attach and detach the view and toggle the disabled state.
 * shouldShowAsync asks the Helena service at most once per instance, and only for internal medical
 * users outside a physio tenant who have Helena enabled. onClickButton runs two background calls
 * in sequence. The first stores the choice, the second reloads the user configuration into the
 * shared context, and only then are listeners told the popup closed.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaOnPatientOpenPopupController;
import be.seldetor.emr.client.controller.HelenaOnPatientOpenPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelenaOnPatientOpenPopupView;
import be.seldetor.emr.client.view.HelenaOnPatientOpenPopupViewListener;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class HelenaOnPatientOpenPopupControllerImpl extends ControllerWithListenersImpl<HelenaOnPatientOpenPopupControllerListener> implements HelenaOnPatientOpenPopupController, HelenaOnPatientOpenPopupViewListener {

    private final HelenaOnPatientOpenPopupView view;
    /**
     * Guards shouldShowAsync so the service is asked at most once per instance. The flag is never
     * reset by the shown code.
     */
    private boolean hasFetchedHelenaInfo;

    @Inject
    public HelenaOnPatientOpenPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, HelenaOnPatientOpenPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        // The disabled state is applied before the view attaches. deactivate restores it to false,
        // so a closed popup never leaves the disabled state behind.
        updateViewDisable(isViewDisable());
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public boolean shouldShowAsync() {
        if (!hasFetchedHelenaInfo()) {
            // Set before the user checks, so users who fail them are not checked again either.
            setHasFetchedHelenaInfo(true);
            if (!context.isExternalUser()
                    && !context.isPhysioTenant()
                    && context.hasMedicalRole()
                    && context.getUserConfiguration().getHelenaEnabled()) {
                return injector.getInstance(HelenaService.class).showHelenaOnPatientOpenPopup();
            }
        }
        return false;
    }

    @Override
    public void onClickButton(boolean helenaOnPatientOpen) {
        // The user is read on the calling thread before any background work, so the configuration
        // reload targets the user who clicked.
        FXUser user = context.getUser();
        doAsync(() -> {
            // The choice must be stored before the configuration is reloaded below, otherwise the
            // reloaded configuration would not contain it.
            injector.getInstance(HelenaService.class).setHelenaOnPatientOpen(helenaOnPatientOpen);
            return null;
        }, nothing -> {
            doAsync(() -> injector.getInstance(UserConfigurationService.class).getUserConfiguration(user),
                    (userConfiguration) -> {
                        // The context is updated before listeners are notified, so a listener
                        // reading the user configuration on close sees the new Helena setting.
                        context.setUserConfiguration(userConfiguration);
                        listeners.forEach(HelenaOnPatientOpenPopupControllerListener::onHelenaOnPatientOpenPopupClose);
                    });
        });
    }

    protected boolean hasFetchedHelenaInfo() {
        return hasFetchedHelenaInfo;
    }

    protected void setHasFetchedHelenaInfo(boolean hasFetchedHelenaInfo) {
        this.hasFetchedHelenaInfo = hasFetchedHelenaInfo;
    }
}
