/*
 * Shows the extra-module navigation menu and reports which module and sub-module the user picks.
 * The view calls onOptionSelected, which first deactivates this controller and so detaches the
 * view, then tells each listener. Listeners are kept in this class's own set rather than in a
 * base-class list.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExtraModuleNavigationController;
import be.seldetor.emr.client.controller.ExtraModuleNavigationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExtraModuleNavigationView;
import be.seldetor.emr.client.view.ExtraModuleNavigationViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

public class ExtraModuleNavigationControllerImpl extends ControllerImpl
        implements ExtraModuleNavigationViewListener, ExtraModuleNavigationController {

    protected final ExtraModuleNavigationView view;
    /**
     * LinkedHashSet: listeners are notified in registration order, and adding the same listener
     * twice has no effect.
     */
    protected final Set<ExtraModuleNavigationControllerListener> listeners;

    @Inject
    public ExtraModuleNavigationControllerImpl(final ExtraModuleNavigationView view, final Injector injector,
            final LocalContext context, Dialogs dialogs) {
        super(injector, context, dialogs, view);
        this.listeners = new LinkedHashSet<>();
        this.view = view;
        this.view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        super.deactivate();
    }

    @Override
    public void onOptionSelected(final ExtraModule menu, final ExtraSubModule submenu) {
        // Deactivates before notifying, so the menu is already detached when listeners open the
        // chosen module.
        deactivate();
        listeners.forEach(l -> l.onExtraModuleOptionSelected(menu, submenu));
    }

    @Override
    public void addListener(final ExtraModuleNavigationControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExtraModuleNavigationControllerListener listener) {
        listeners.remove(listener);
    }
}
