/*
 * Edits a prescription template on a working copy: setModel clones the template it is given,
 * converts the clone's posology if it is unsupported, and gives the clone to the view. save() only
 * delegates to the view, while onPrescriptionTemplateUpdate, a view callback, maps the posology
 * values and stores the template through the service in a background task. Both outcomes end with
 * the view's done(), and an error while offline goes to listeners rather than to an error dialog.
 * The working copy is set to null after a successful update and after OK in the cancel
 * dialog.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.EditPrescriptionTemplateController;
import be.seldetor.emr.client.controller.EditPrescriptionTemplateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.utils.FXPrescriptionTemplateUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPrescriptionTemplateView;
import be.seldetor.emr.client.view.EditPrescriptionTemplateViewListener;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.concurrent.Callable;

public class EditPrescriptionTemplateControllerImpl extends PrescriptionTemplateControllerBase<EditPrescriptionTemplateControllerListener>
    implements EditPrescriptionTemplateController, EditPrescriptionTemplateViewListener {

    private final EditPrescriptionTemplateView editPrescriptionTemplateView;

    /**
     * The clone made in setModel, never the caller's object; null after an update or a confirmed
     * cancel dialog, which isDirty reads as not dirty.
     */
    private FXPrescriptionTemplate prescriptionTemplate;

    @Inject
    public EditPrescriptionTemplateControllerImpl(final Injector injector,
                                                  final LocalContext context,
                                                  final EditPrescriptionTemplateView editPrescriptionTemplateView,
                                                  final Dialogs dialogs) {
        super(injector, context, dialogs, editPrescriptionTemplateView);
        this.editPrescriptionTemplateView = editPrescriptionTemplateView;
        // Added once in the constructor, unlike attach and detach, which follow every activation.
        this.editPrescriptionTemplateView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        editPrescriptionTemplateView.attach();
        this.initLookupData(false);
    }

    @Override
    public void deactivate() {
        editPrescriptionTemplateView.detach();
        super.deactivate();
    }

    @Override
    public void onPrescriptionTemplateUpdate() {
        doAsync(new Callable<Object>() {
            @Override
            public FXPrescriptionTemplate call() {
                // Runs inside the background task and before update, so the values mapped from the
                // view are part of the template that is sent.
                editPrescriptionTemplateView.mapPosologyTemplateValues();
                return injector.getInstance(PrescriptionTemplateService.class).update(prescriptionTemplate);
            }
        }, new CallResponse<Object>() {
            @Override
            public void response(final Object value) {
                // Cleared so that isDirty returns false and a later refresh has no template to
                // reload until setModel is called again.
                prescriptionTemplate = null;
                for (EditPrescriptionTemplateControllerListener listener : listeners) {
                    listener.onPrescriptionTemplateUpdated();
                }
                editPrescriptionTemplateView.done();
            }
        }, new CallResponse<Throwable>() {
            @Override
            public void response(final Throwable exception) {
                // When the client is offline the failure is passed to listeners instead of logged
                // and shown; online failures get the error dialog.
                if (!EditPrescriptionTemplateControllerImpl.this.context.isOnline()) {
                    for (EditPrescriptionTemplateControllerListener listener : listeners) {
                        listener.onOperationPerformedInOfflineMode();
                    }
                } else {
                    logExceptionAndShowDialog(exception);
                }
                // Called on both the success and failure paths, so the view always leaves its
                // saving state.
                editPrescriptionTemplateView.done();
            }
        });
    }

    @Override
    public void onCancel() {
        if (this.isDirty()) {
            // Only OK drops the working template before doCancel, and only OK then notifies
            // listeners.
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true, new CallResponse<Dialogs.DialogResult>() {
                @Override
                public void response(final Dialogs.DialogResult value) {
                    if (value == Dialogs.DialogResult.OK) {
                        prescriptionTemplate = null;
                    }
                    doCancel(value);
                }
            });
        } else {
            doCancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void save() {
        this.editPrescriptionTemplateView.save();
    }

    @Override
    public void setModel(final FXPrescriptionTemplate fxPrescriptionTemplate) {
        // The argument must not be null, because clone() is called on it first; edits then go to
        // the clone until update stores it.
        FXPrescriptionTemplate clone = fxPrescriptionTemplate.clone();
        // Uses the language held before this call; the template's own language is applied only
        // after the view already has the model.
        FXPrescriptionTemplateUtility.convertPosologyIfUnsupported(clone, getLanguage());
        prescriptionTemplate = clone;
        this.editPrescriptionTemplateView.setModel(prescriptionTemplate);
        if (fxPrescriptionTemplate != null) {
            this.setLanguage(fxPrescriptionTemplate.getLanguage());
        }
    }

    @Override
    public boolean isDirty() {
        FXPrescriptionTemplate prescriptionTemplate = getPrescriptionTemplate();
        return prescriptionTemplate != null && prescriptionTemplate.getDirty();
    }

    @Override
    public void refresh() {
        doAsync(new Callable<Object>() {
            @Override
            public FXPrescriptionTemplate call() {
                // Needs a non-null working template for its id, so it cannot run after an update
                // or a confirmed cancel.
                return injector.getInstance(PrescriptionTemplateService.class).findById(prescriptionTemplate.getId());
            }
        }, new CallResponse<Object>() {
            @Override
            public void response(final Object value) {
                if (value != null) {
                    // A null result leaves the current model; otherwise setModel clones it again,
                    // discarding any unsaved edits.
                    setModel((FXPrescriptionTemplate) value);
                }
            }
        });
    }

    protected FXPrescriptionTemplate getPrescriptionTemplate() {
        return prescriptionTemplate;
    }

    private void doCancel(final Dialogs.DialogResult dialogResult) {
        if (dialogResult == Dialogs.DialogResult.OK) {
            // resetFocus is inside the loop, so it runs once per listener and not at all when
            // there are none.
            for (EditPrescriptionTemplateControllerListener l : listeners) {
                l.onEditCancel();
                this.editPrescriptionTemplateView.resetFocus();
            }
        }
    }
}
