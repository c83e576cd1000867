/*
 * Drives a popup that ends a contact person's therapeutic link. The controller keeps a cloned
 * contact person, a patient and that patient's record language, and turns the view's cancel and
 * save events into listener calls. Setters may run before or after activate. Values set while
 * inactive are handed to the view when it activates, and values set while active go straight to
 * the view. Cancelling a dirty model asks for confirmation first.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.GMRQuitPopupController;
import be.seldetor.emr.client.controller.GMRQuitPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.GMRQuitPopupView;
import be.seldetor.emr.client.view.GMRQuitPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GMRQuitPopupControllerImpl extends ControllerWithListenersImpl<GMRQuitPopupControllerListener> implements GMRQuitPopupController, GMRQuitPopupViewListener {

    protected final GMRQuitPopupView gmrQuitPopupView;
    private FXContactPerson model;
    private Language recordLanguage;
    private FXPatient patient;

    @Inject
    public GMRQuitPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final GMRQuitPopupView gmrQuitPopupView) {
        super(injector, context, dialogs, gmrQuitPopupView);
        this.gmrQuitPopupView = gmrQuitPopupView;
    }

    @Override
    public void activate() {
        super.activate();
        // State goes into the view before this controller registers as its listener and before
        // attach, so the first display already shows the current model and language.
        updateViewDisable(isViewDisable());
        gmrQuitPopupView.setRecordLanguage(getRecordLanguage());
        gmrQuitPopupView.setModel(getModel());
        gmrQuitPopupView.addListener(this);
        gmrQuitPopupView.attach();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse order. Clearing the view model and resetting the
        // disabled flag leave no stale state for the next activation.
        gmrQuitPopupView.detach();
        gmrQuitPopupView.removeListener(this);
        gmrQuitPopupView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // The view stays disabled while the confirmation dialog is open. The dialog callback
        // re-enables it whatever the answer, and listeners get onCancel only on OK. A null or
        // clean model skips the dialog.
        setViewDisable(true);
        if (getModel() != null && getModel().getDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
                setViewDisable(false);
                if (value == Dialogs.DialogResult.OK) {
                    listeners.forEach(GMRQuitPopupControllerListener::onCancel);
                }
            });
        } else {
            setViewDisable(false);
            listeners.forEach(GMRQuitPopupControllerListener::onCancel);
        }
    }

    @Override
    public void onSave() {
        setViewDisable(true);
        // Listeners receive the stored clone, so the end date set in setModel reaches them. The
        // view is disabled only while these synchronous calls run.
        listeners.forEach(listener -> listener.onQuitGMR(getModel()));
        setViewDisable(false);
    }

    public FXContactPerson getModel() {
        return model;
    }

    @Override
    public void setModel(final FXContactPerson contactPerson) {
        // contactPerson must not be null because it is cloned. The instance returned by clone()
        // gets an end date from DateTimeUtils.addDayToCurrentDate with an offset of -1. Only that
        // instance is stored and shown, never the argument.
        FXContactPerson clone = contactPerson.clone();
        clone.setTherapeuticLinkEndDate(DateTimeUtils.addDayToCurrentDate(-1));
        model = clone;
        if (isActive()) {
            gmrQuitPopupView.setModel(clone);
        }
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient is stored but keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            gmrQuitPopupView.setRecordLanguage(recordLanguage);
        }
    }

}
