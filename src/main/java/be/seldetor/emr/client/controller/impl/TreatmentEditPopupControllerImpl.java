/*
 * Runs the popup that edits one physio treatment: it holds the treatment model, the record
 * language and a cached list of physio treatment lookups, and pushes each to the view only while
 * the controller is active. activate() pushes the stored state, attaches the view and then loads
 * the lookup list, while deactivate() undoes those steps in reverse order. Cancelling asks for
 * confirmation only when the model is dirty. Saving runs the update visitor asynchronously and
 * hands the returned treatment to the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TreatmentEditPopupController;
import be.seldetor.emr.client.controller.TreatmentEditPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TreatmentEditPopupView;
import be.seldetor.emr.client.view.TreatmentEditPopupViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class TreatmentEditPopupControllerImpl extends ControllerWithListenersImpl<TreatmentEditPopupControllerListener> implements TreatmentEditPopupController, TreatmentEditPopupViewListener {

    private final TreatmentEditPopupView view;

    /**
     * Model and language may be set before activation; activate() pushes whatever is stored at
     * that moment.
     */
    private FXTreatment model;
    private Language recordLanguage;
    /**
     * Lookup cache, created as an empty list by getPhysioTreatments() and replaced by the async
     * load; nothing here resets it, so it stays for the controller's lifetime.
     */
    private List<PhysioTreatment> physioTreatments; //NOSONAR

    @Inject
    public TreatmentEditPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, TreatmentEditPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();

        // Reapplies the disabled flag kept by the controller, since deactivate() re-enables the
        // view without clearing that flag.
        updateViewDisable(isViewDisable());

        view.setRecordLanguage(getRecordLanguage());
        view.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        view.setModel(getModel());
        view.addListener(this);
        view.attach();

        // Runs after attach, so the isActive() check in setPhysioTreatments already passes when
        // the async response arrives.
        loadLookupData();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        // Only the view's reference is cleared; the controller keeps its model, so the next
        // activate() shows it again.
        view.setModel(null);

        updateViewDisable(false);
        super.deactivate();
    }


    @Override
    public void onCancel() {
        // A null or clean model closes at once by faking an OK answer; only a dirty model shows
        // the confirmation dialog.
        if (getModel() != null && getModel().getDirty())
        {
            // The view stays disabled while the dialog is open; the callback re-enables it
            // whatever the answer and then lets cancel() act only on OK.
            setViewDisable(true);
            dialogs.message(I18NUtility.getMessageForLanguage("application.popup.close.confirm.msg", getRecordLanguage()), I18NUtility.getMessageForLanguage("application.popup.close.confirm.title", getRecordLanguage()), true, value -> {
                setViewDisable(false);
                cancel(value);
            });
        }
        else
        {
            cancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onSave(FXTreatment fxTreatment) {

        setViewDisable(true);
        // A new visitor instance is taken from the injector for each save.
        UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdatePhysioSubContactItemVisitor.class);

        // accept() returns the saved treatment, which is cast here, and listeners receive that
        // returned object rather than the argument.
        doAsync(() -> (FXTreatment) fxTreatment.accept(updateSubContactItemVisitor), savedTreament -> {
            setViewDisable(false);
            listeners.forEach(l -> l.onTreatmentSaved(savedTreament));
        });

    }

    @Override
    public void onDescriptionLookupEntityChanged(DescriptionLookupEntity newValue) {
        FXTreatment model = getModel();
        // Clearing the selection also clears the code and sets the free text to an empty string,
        // not null.
        if (newValue != null) {
            model.setPhysioTreatmentCode(newValue.getCode());
            model.setFreeTextContent(newValue.getDescription(getRecordLanguage()));
        } else {
            model.setPhysioTreatmentCode(null);
            model.setFreeTextContent("");
        }
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    private FXTreatment getModel() {
        return model;
    }

    @Override
    public void setModel(FXTreatment model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }

    private void loadLookupData() {
            // The getter never returns null, so an empty list and a never-loaded cache both
            // trigger the fetch.
            List<PhysioTreatment> physioTreatments = getPhysioTreatments();
            if (CollectionUtils.isEmpty(physioTreatments)) {
                doAsync(() -> injector.getInstance(LookupService.class).findAllPhysioTreatments(), response -> {
                    // Sorting uses the language current when the response arrives; a later
                    // setRecordLanguage does not re-sort the cached list.
                    response.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                    setPhysioTreatments(response);
                });
            } else
                view.setPhysioTreatments(physioTreatments);
    }

    private List<PhysioTreatment> getPhysioTreatments() {
        if (physioTreatments == null) {
            physioTreatments = new ArrayList<>();
        }
        return physioTreatments;
    }

    private void setPhysioTreatments(List<PhysioTreatment> physioTreatments) {
        this.physioTreatments = physioTreatments;
        if (isActive()) {
            view.setPhysioTreatments(physioTreatments);
        }
    }

    private void cancel(Dialogs.DialogResult value) {
        // Any result other than OK leaves the popup open and tells no listener.
        if (value == Dialogs.DialogResult.OK) {
            listeners.forEach(TreatmentEditPopupControllerListener::onTreatmentCancel);
        }
    }
}
