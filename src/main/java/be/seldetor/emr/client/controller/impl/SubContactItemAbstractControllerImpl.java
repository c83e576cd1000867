/*
 * Base for controllers that edit one kind of sub-contact item. It keeps the current patient and
 * the record language read from that patient's context, so subclasses can use both.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SubContactItemEditableOverviewController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public abstract class SubContactItemAbstractControllerImpl<T, S extends FXSubContactItem> extends ControllerWithListenersImpl<T> implements SubContactItemEditableOverviewController<S> {
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private Language recordLanguage;
    private FXPatient patient;

    @Inject
    public SubContactItemAbstractControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view, final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Setting a non-null patient also looks up its patient context and copies the record language
     * from it. Passing null clears the patient but leaves the last record language in place.
     */
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (null != patient) {
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    /**
     * Null until a non-null patient has been set, unless a subclass sets it directly.
     */
    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
    }
}
