/*
 * Acts as a container controller for the management tabs. It registers itself as a listener of its
 * view, the letter template controller and the address book controller, and uses an
 * ActiveControllerHelper to track which child controller is active. Activation attaches the view
 * and starts with the letter template controller as the active child; deactivation reverses this,
 * deactivating the child before detaching the view. Tab changes first switch the sub module and
 * are then announced to this controller's listeners. Shortcut keys are forwarded unchanged to the
 * active child when that child handles shortcuts.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AddressBookController;
import be.seldetor.emr.client.controller.AddressBookControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.LetterTemplateController;
import be.seldetor.emr.client.controller.LetterTemplateControllerListener;
import be.seldetor.emr.client.controller.LibraryDocumentControllerListener;
import be.seldetor.emr.client.controller.MedicationTemplateControllerListener;
import be.seldetor.emr.client.controller.MyQuaroMexManagementController;
import be.seldetor.emr.client.controller.MyQuaroMexManagementControllerListener;
import be.seldetor.emr.client.controller.PrescriptionTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MyQuaroMexManagementView;
import be.seldetor.emr.client.view.MyQuaroMexManagementViewListener;

import com.google.inject.Injector;

/**
 * An Abstract implementation for the Management controller.
 * Managing the different extra sub modules. 
 * 
 */
public abstract class AbstractMyQuaroMexManagementControllerImpl extends
        ControllerWithListenersImpl<MyQuaroMexManagementControllerListener>
        implements MyQuaroMexManagementController, MyQuaroMexManagementViewListener, LetterTemplateControllerListener,
        MedicationTemplateControllerListener, PrescriptionTemplateControllerListener, ShortcutHandler, AddressBookControllerListener,
        LibraryDocumentControllerListener {

    protected final MyQuaroMexManagementView myQuaroMexManagementView;
    protected final LetterTemplateController letterTemplateController;
    protected final AddressBookController addressBookController;
    /**
     * Tracks the currently active child controller; it is created with this controller as its
     * owner.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    protected AbstractMyQuaroMexManagementControllerImpl(
                                                final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final MyQuaroMexManagementView myQuaroMexManagementView,
                                                final LetterTemplateController letterTemplateController,
                                                final AddressBookController addressBookController) {
        super(injector, context, dialogs, myQuaroMexManagementView);
        this.myQuaroMexManagementView = myQuaroMexManagementView;
        // Listener registration happens once in the constructor, not in activate, and this class
        // never removes these listeners on deactivate.
        myQuaroMexManagementView.addListener(this);
        this.letterTemplateController = letterTemplateController;
        letterTemplateController.addListener(this);
        this.addressBookController = addressBookController;
        addressBookController.addListener(this);

        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        myQuaroMexManagementView.attach();

        // Each activation hands the letter template controller to the helper as the starting child
        // before activating it.
        activeControllerHelper.initActiveController(letterTemplateController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Reverse of activate: the child first, then the view, then the shared deactivation.
        activeControllerHelper.deactivateActiveController();

        myQuaroMexManagementView.detach();
        super.deactivate();
    }

    /*
     * Listeners
     */

    @Override
    public void onTabSelected(final ExtraSubModule extraModule) {
        // Switches the sub module first, then notifies every listener with the same module.
        activateExtraSubModule(extraModule);
        for (MyQuaroMexManagementControllerListener listener : listeners) {
            listener.onTemplateManagementTabSelected(extraModule);
        }
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // Only relays the event to listeners; no state in this controller changes.
        for (MyQuaroMexManagementControllerListener listener : listeners) {
            listener.onOperationPerformedInOfflineMode();
        }
    }

    /*
     * ShortcutHandler
     */

    @Override
    public void onPrintOverview() {
        // A shortcut reaches the child only if the child implements ShortcutHandler; a null or
        // non-handling child means the key is ignored. The four shortcut methods below follow the
        // same pattern.
        Controller controller = activeControllerHelper.getActiveController();

        if (controller instanceof ShortcutHandler) {
            ((ShortcutHandler) controller).onPrintOverview();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        Controller controller = activeControllerHelper.getActiveController();

        if (controller instanceof ShortcutHandler) {
            ((ShortcutHandler) controller).onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        Controller controller = activeControllerHelper.getActiveController();

        if (controller instanceof ShortcutHandler) {
            ((ShortcutHandler) controller).onRefresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        Controller controller = activeControllerHelper.getActiveController();

        if (controller instanceof ShortcutHandler) {
            ((ShortcutHandler) controller).onSaveShortCutPressed();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        Controller controller = activeControllerHelper.getActiveController();

        if (controller instanceof ShortcutHandler) {
            ((ShortcutHandler) controller).onDeleteShortcutPressed();
        }
    }
}
