/*
 * Runs the substitution popup, which shows a list of tenants. It passes the view's mouse-exit and
 * tenant-selection events on to this controller's listeners. The tenant list is kept here, so it
 * can be set at any time, and it reaches the view only while the controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SubstitutionPopupController;
import be.seldetor.emr.client.controller.SubstitutionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubstitutionPopupView;
import be.seldetor.emr.client.view.SubstitutionPopupViewListener;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class SubstitutionPopupControllerImpl extends ControllerWithListenersImpl<SubstitutionPopupControllerListener> implements SubstitutionPopupController, SubstitutionPopupViewListener {

    protected final SubstitutionPopupView substitutionPopupView;

    private List<FXBasicTenantInformation> model;

    @Inject
    public SubstitutionPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final SubstitutionPopupView substitutionPopupView) {
        super(injector, context, dialogs, substitutionPopupView);
        this.substitutionPopupView = substitutionPopupView;
    }

    @Override
    public void activate() {
        super.activate();
        // The stored model is pushed before the listener is added and the view attached. The view
        // therefore opens with the latest list, even if setModel was called while inactive.
        this.substitutionPopupView.setModel(getModel());
        substitutionPopupView.addListener(this);
        substitutionPopupView.attach();
    }

    @Override
    public void deactivate() {
        substitutionPopupView.detach();
        substitutionPopupView.removeListener(this);
        // The view's model is cleared on deactivate, but the controller keeps its own copy for the
        // next activate.
        substitutionPopupView.setModel(null);
        super.deactivate();
    }

    public List<FXBasicTenantInformation> getModel() {
        return model;
    }

    @Override
    public void setModel(final List<FXBasicTenantInformation> model) {
        this.model = model;
        if (isActive()) {
            substitutionPopupView.setModel(model);
        }
    }

    @Override
    public void mouseExit(final boolean exit) {
        listeners.forEach(l -> l.mouseExitSubstitutionController(exit));
    }

    @Override
    public void onSelectSubstitution(final FXBasicTenantInformation tenant) {
        listeners.forEach(l -> l.onSelectSubstitution(tenant));
    }
}
