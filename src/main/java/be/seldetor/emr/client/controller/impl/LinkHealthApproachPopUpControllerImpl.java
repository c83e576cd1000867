/*
 * Backs a pop-up in which the user chooses health approaches to link to one sub-contact item.
 * Record language, patient, model and description are kept in fields. Each setter pushes its value
 * to the view only while the controller is active, and activate() replays every cached value, so
 * callers may set values before or after activation. Setting a non-null patient also takes the
 * record language from that patient's context. OK first passes the selection to
 * SubContactBehaviourHelper and then notifies listeners. Cancel only notifies listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LinkHealthApproachPopUpView;
import be.seldetor.emr.client.view.LinkHealthApproachPopUpViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collection;

public class LinkHealthApproachPopUpControllerImpl extends ControllerWithListenersImpl<LinkHealthApproachPopUpControllerListener> implements LinkHealthApproachPopUpController, LinkHealthApproachPopUpViewListener {

    private final LinkHealthApproachPopUpView view;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXSubContactItem model;
    private Language recordLanguage;

    /**
     * Only setContactType writes this, and it is never sent to the view; onOk passes it unchanged
     * to the helper, so it is null there if it was never set.
     */
    private ContactType contactType;


    @Inject
    public LinkHealthApproachPopUpControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final LinkHealthApproachPopUpView view, final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the current disable flag to the view, because deactivate() forced it back to
        // false.
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        view.setPatient(getPatient());
        view.setModel(getModel());
        view.setDescription(getDescription());
        // Every cached value reaches the view before this controller starts listening and the view
        // is attached.
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        // Tear-down runs in reverse order: detach and unregister first, then clear the view.
        // Patient, model and description are reset to null but the record language is not. The
        // fields keep their values, so the next activate() restores the same state.
        view.detach();
        view.removeListener(this);
        view.setPatient(null);
        view.setModel(null);
        view.setDescription(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onHealthApproachPopUpCancel());
    }

    @Override
    public void onOk(Collection<FXHealthApproach> selectedHealthApproaches) {
        FXSubContactItem model = getModel();

        // The helper updates the model before listeners hear of OK, so a listener already sees the
        // new links.
        subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches, contactType);
        listeners.forEach(l -> l.onHealthApproachPopUpOk());
    }

    @Override
    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }


    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive only the field changes; activate() later sends it to the view.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Set from outside through setDescription; it is only ever read to fill the view.
     */
    private String description;

    private String getDescription() {
        return description;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
        if (isActive()) {
            view.setDescription(description);
        }
    }


    private FXSubContactItem getModel() {
        return model;
    }

    @Override
    public void setModel(final FXSubContactItem model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }


    private FXPatient patient;

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            view.setPatient(patient);
        }
        // The language changes only for a non-null patient, so clearing the patient keeps the
        // previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }



}
