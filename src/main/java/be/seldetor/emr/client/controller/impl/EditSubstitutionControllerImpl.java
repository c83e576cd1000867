/*
 * Drives the form for editing one substitution access. It keeps the view, the model and a nested
 * active-controller helper in step across activate and deactivate, and it saves through
 * SubstitutionService on a background task. setModel also loads the users of the tenant that the
 * access is granted to. Save and Cancel both notify the listeners and reset the controller once
 * they finish.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditSubstitutionController;
import be.seldetor.emr.client.controller.EditSubstitutionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditSubstitutionView;
import be.seldetor.emr.client.view.EditSubstitutionViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class EditSubstitutionControllerImpl extends AbstractEditSubstitutionControllerImpl<EditSubstitutionControllerListener>implements EditSubstitutionController, EditSubstitutionViewListener {
    private final ActiveControllerHelper activeControllerHelper;
    private final EditSubstitutionView editSubstitutionView;

    @Inject
    public EditSubstitutionControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, EditSubstitutionView editSubstitutionView) {
        super(injector, context, dialogs, editSubstitutionView);
        this.editSubstitutionView = editSubstitutionView;
        // The helper is built around this controller and created here rather than injected.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The model is pushed and the prices are loaded before the listener is added and the view
        // attached. deactivate reverses these steps and clears the view's model.
        editSubstitutionView.setModel(getModel());
        loadPrices();

        editSubstitutionView.addListener(this);
        editSubstitutionView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();

        editSubstitutionView.detach();
        editSubstitutionView.removeListener(this);
        editSubstitutionView.setModel(null);
        super.deactivate();
    }

    @Override
    public void setModel(FXSubstitutionAccess model) {
        super.setModel(model);
        if (model != null) {
            // The users are loaded for the accessedBy value of the new model; a null model skips
            // this step.
            loadUsersForTenant(model.getAccessedBy());
        }
    }

    //region EditSubstitutionViewListener implementation

    @Override
    public void onSave() {
        setViewDisable(true);
        final FXSubstitutionAccess model = getModel();
        // The model is captured before the async call. Listeners are notified and the controller
        // is reset only after the update succeeds, while the view stays disabled until then.
        doAsync(() -> injector.getInstance(SubstitutionService.class).update(model), result -> {
            setViewDisable(false);
            listeners.forEach(EditSubstitutionControllerListener::onSubstitutionEdited);
            reset();
        });
    }
    //endregion

    @Override
    public void onCancel() {
        // The confirmation is always shown, with no dirty check. view.done() runs on both OK and
        // cancel, but listeners and reset only on OK.
        dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"),
                true, dialogResult -> {
                    if (dialogResult == Dialogs.DialogResult.OK) {
                        listeners.forEach(EditSubstitutionControllerListener::onEditCancel);
                        reset();
                    }
                    editSubstitutionView.done();
                });
    }

    @Override
    public void save() {
        // Saving from outside takes the same path as the view's Save action.
        onSave();
    }
}
