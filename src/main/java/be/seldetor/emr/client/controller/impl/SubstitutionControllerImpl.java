/*
 * Coordinates the substitution screen, which switches between an overview, a create form and an
 * edit form, each run by its own child controller. The view's tab selections and the children's
 * finish or cancel events all arrive here. They are turned into calls on an
 * ActiveControllerHelper, which tracks the current child. Keyboard shortcuts are forwarded only to
 * the child that reports itself active. Every way out of the create or edit form ends by selecting
 * the overview again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateSubstitutionController;
import be.seldetor.emr.client.controller.CreateSubstitutionControllerListener;
import be.seldetor.emr.client.controller.EditSubstitutionController;
import be.seldetor.emr.client.controller.EditSubstitutionControllerListener;
import be.seldetor.emr.client.controller.SubstitutionController;
import be.seldetor.emr.client.controller.SubstitutionControllerListener;
import be.seldetor.emr.client.controller.SubstitutionOverviewController;
import be.seldetor.emr.client.controller.SubstitutionOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubstitutionView;
import be.seldetor.emr.client.view.SubstitutionViewListener;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SubstitutionControllerImpl extends ControllerWithListenersImpl<SubstitutionControllerListener> implements SubstitutionController, SubstitutionViewListener, CreateSubstitutionControllerListener, SubstitutionOverviewControllerListener, EditSubstitutionControllerListener {

    /**
     * Created in the constructor around this controller and used to switch between the three child
     * controllers.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    private final SubstitutionView substitutionView;

    private final CreateSubstitutionController createSubstitutionController;
    private final EditSubstitutionController editSubstitutionController;

    private final SubstitutionOverviewController substitutionOverviewController;

    @Inject
    public SubstitutionControllerImpl(final SubstitutionView substitutionView, final CreateSubstitutionController createSubstitutionController, final Injector injector, final LocalContext context, final Dialogs dialogs, final SubstitutionOverviewController substitutionOverviewController, final EditSubstitutionController editSubstitutionController) {
        super(injector, context, dialogs, substitutionView);
        this.substitutionView = substitutionView;
        // Listeners on the view and on all three children are registered once here, not in
        // activate. Events therefore reach this controller for its whole lifetime, whether or not
        // it is active.
        this.substitutionView.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.substitutionOverviewController = substitutionOverviewController;
        this.substitutionOverviewController.addListener(this);
        this.createSubstitutionController = createSubstitutionController;
        this.createSubstitutionController.addListener(this);
        this.editSubstitutionController = editSubstitutionController;
        this.editSubstitutionController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        substitutionView.attach();
        // On every activation the overview is handed to the helper as the starting child, and then
        // activated.
        this.activeControllerHelper.initActiveController(substitutionOverviewController);
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The active child is deactivated before the view is detached, the reverse of the order in
        // activate.
        this.activeControllerHelper.deactivateActiveController();
        substitutionView.detach();
        super.deactivate();
    }

    // -- SubstitutionViewListener implementation
    @Override
    public void onSubstitutionNewSelected() {
        this.activeControllerHelper.activateController(createSubstitutionController);
        substitutionView.done();
    }

    @Override
    public void onSubstitutionOverviewSelected() {
        this.activeControllerHelper.activateController(substitutionOverviewController);
        substitutionView.done();
    }

    @Override
    public void onSubstitutionEditSelected() {
        this.activeControllerHelper.activateController(editSubstitutionController);
        substitutionView.done();
    }

    @Override
    public void onSubstitutionLogSelected() {
        throw new UnsupportedOperationException();
    }

    // -- CreateSubstitutionControllerListener implementation
    @Override
    public void onCancel() {
        // Cancelling and finishing a creation both deactivate the create form first. They then go
        // through the same overview selection that a tab click uses.
        this.activeControllerHelper.deactivateActiveController();
        onSubstitutionOverviewSelected();
    }

    @Override
    public void onSubstitutionCreated() {
        this.activeControllerHelper.deactivateActiveController();
        onSubstitutionOverviewSelected();
    }

    // -- SubstitutionOverviewControllerListener implementation
    @Override
    public void onEditSubstitution(final FXSubstitutionAccess substitution) {
        // The edit controller gets clone() of the chosen row rather than the row object the
        // overview holds; the edit tab is selected afterwards.
        this.editSubstitutionController.setModel(substitution.clone());
        onSubstitutionEditSelected();
    }

    @Override
    public void onPrintOverview() {
    }

    // -- EditSubstitutionControllerListener implementation
    @Override
    public void onSubstitutionEdited() {
        // Leaving the edit form hides its tab before going back to the overview. Both save and
        // cancel take this path.
        substitutionView.hideEditTab();
        onSubstitutionOverviewSelected();
    }

    @Override
    public void onEditCancel() {
        substitutionView.hideEditTab();
        onSubstitutionOverviewSelected();
    }

    @Override
    public void onEditShortcutPressed() {
        // The edit, refresh and delete shortcuts act only on the overview, so they are ignored
        // while another child is active.
        if (this.substitutionOverviewController.isActive()) {
            this.substitutionOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        if (this.substitutionOverviewController.isActive()) {
            this.substitutionOverviewController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // Save goes to whichever form is active, with create checked first. While the overview is
        // active the shortcut does nothing.
        if (this.createSubstitutionController.isActive()) {
            this.createSubstitutionController.save();
        } else if (this.editSubstitutionController.isActive()) {
            this.editSubstitutionController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        if (this.substitutionOverviewController.isActive()) {
            this.substitutionOverviewController.onDeleteShortcutPressed();
        }
    }
}
