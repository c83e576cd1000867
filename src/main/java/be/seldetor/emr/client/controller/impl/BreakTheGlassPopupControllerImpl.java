/*
 * Controls a break-the-glass popup that asks for a reason. Cancel is passed to listeners and
 * closes the view, while a break request is passed on only when its reason has an accepted length.
 * The view listener is registered on activation and removed on deactivation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BreakTheGlassPopupController;
import be.seldetor.emr.client.controller.BreakTheGlassPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.BreakTheGlassPopupView;
import be.seldetor.emr.client.view.BreakTheGlassPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class BreakTheGlassPopupControllerImpl
extends ControllerWithListenersImpl<BreakTheGlassPopupControllerListener>
implements BreakTheGlassPopupController, BreakTheGlassPopupViewListener {

    private final BreakTheGlassPopupView breakTheGlassPopupView;

    @Inject
    public BreakTheGlassPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final BreakTheGlassPopupView breakTheGlassPopupView) {
        super(injector, context, dialogs, breakTheGlassPopupView);
        this.breakTheGlassPopupView = breakTheGlassPopupView;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the current disable state on activation; deactivate resets it to false.
        updateViewDisable(isViewDisable());
        breakTheGlassPopupView.addListener(this);
        breakTheGlassPopupView.attach();
    }

    @Override
    public void deactivate() {
        breakTheGlassPopupView.detach();
        breakTheGlassPopupView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(BreakTheGlassPopupControllerListener::onBreakTheGlassCancel);
        breakTheGlassPopupView.done();
    }

    @Override
    public void onBreak(String reasonValue) {
        // The reason must be between 10 and 200 characters long
        if(reasonValue.length()<10 || reasonValue.length()>200) {
            breakTheGlassPopupView.showErrorLabel();
        }else {
            listeners.forEach(l -> l.onBreakTheGlass(reasonValue));
        }
    }
}
