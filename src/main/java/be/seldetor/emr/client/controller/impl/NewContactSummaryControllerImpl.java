/*
 * Keeps the settings of the new-contact summary view and pushes them to that view: record
 * language, task-for-deliberation flag, edit-button visibility and the fixed and changeable
 * encounter template lists. Every setter stores its value and updates the view only while the
 * controller is active, and activate replays all stored values. Deactivate resets the view to
 * blank defaults but keeps the stored fields, so the next activation restores them. Button events
 * from the view are forwarded to this controller's listeners, with the view disabled while they
 * are dispatched.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.NewContactSummaryController;
import be.seldetor.emr.client.controller.NewContactSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.NewContactSummaryView;
import be.seldetor.emr.client.view.NewContactSummaryViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class NewContactSummaryControllerImpl extends ControllerWithListenersImpl<NewContactSummaryControllerListener>
    implements NewContactSummaryController, NewContactSummaryViewListener
{
    private final NewContactSummaryView newContactSummaryView;


    /**
     * Record language of the current patient, taken from the patient context in setPatient.
     */
    private Language language;
    private boolean taskForDeliberationContactPresent;
    private boolean editContactButtonVisible;
    /**
     * Both template lists may be null until setEncounterTemplatesCreationData is called.
     * Deactivate passes null, null to the view, not to these fields.
     */
    private List<EncounterCreationData> changeableEncounterCreationData;
    private List<EncounterCreationData> fixedEncounterCreationData;
    
    private FXPatient patient;

    @Inject
    public NewContactSummaryControllerImpl(final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final NewContactSummaryView newContactSummaryView)
    {
        super(injector, context, dialogs, newContactSummaryView);
        this.newContactSummaryView = newContactSummaryView;
    }

    @Override
    public void activate()
    {
        super.activate();
        // Reapplies whatever disable state was set while inactive.
        updateViewDisable(isViewDisable());
        newContactSummaryView.setRecordLanguage(getLanguage());
        newContactSummaryView.setTaskForDeliberationContactPresent(isTaskForDeliberationContactPresent());
        newContactSummaryView.showEditContactButton(isEditContactButtonVisible());
        // The fixed list goes first and the changeable list second, matching the view's parameter
        // order.
        newContactSummaryView.setEncounterTemplatesCreationData(getFixedEncounterCreationData(),getChangeableEncounterCreationData());
        // The listener is added before attach and removed after detach, so the view only reports
        // to this controller while the view is attached.
        newContactSummaryView.addListener(this);
        newContactSummaryView.attach();
    }

    @Override
    public void deactivate()
    {
        newContactSummaryView.detach();
        newContactSummaryView.removeListener(this);
        // Only the view is reset here; the stored flags and lists survive for the next activate.
        newContactSummaryView.setTaskForDeliberationContactPresent(false);
        newContactSummaryView.showEditContactButton(false);
        newContactSummaryView.setEncounterTemplatesCreationData(null,null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onNewEncounter(final EncounterCreationData encounterCreationData,final ContactType contactType)
    {
        // Dispatch to listeners is synchronous, so the view stays disabled exactly while the
        // listeners run.
        setViewDisable(true);
        listeners.forEach(l -> l.onNewEncounter(encounterCreationData,contactType));
        setViewDisable(false);
    }

    @Override
    public void onEditContact()
    {
        setViewDisable(true);
        listeners.forEach(NewContactSummaryControllerListener::onEditContact);
        setViewDisable(false);
    }

    @Override
    public void showEditContactButton(final boolean editContactVisible)
    {
        this.editContactButtonVisible = editContactVisible;
        // While inactive the value is only stored; activate pushes it later.
        if (isActive())
        {
            newContactSummaryView.showEditContactButton(editContactVisible);
        }
    }

    @Override
    public void setEncounterTemplatesCreationData(final List<EncounterCreationData> fixedEncounterCreationData,
        final List<EncounterCreationData> changeableEncounterCreationData)
    {
        this.fixedEncounterCreationData = fixedEncounterCreationData;
        this.changeableEncounterCreationData = changeableEncounterCreationData;
        if (isActive())
        {
            newContactSummaryView.setEncounterTemplatesCreationData(fixedEncounterCreationData,changeableEncounterCreationData);
        }
    }
    
    public FXPatient getPatient()
    {
        return patient;
    }
    
    @Override
    public void setPatient(final FXPatient patient)
    {
        this.patient = patient;
        // A null patient leaves the previous record language in place.
        if (patient != null)
        {
            // The language comes from this patient's context, so switching patients also updates
            // the view when the controller is active.
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }
    
    protected Language getLanguage()
    {
        return language;
    }
    
    protected void setLanguage(final Language language)
    {
        this.language = language;
        if (isActive())
        {
            newContactSummaryView.setRecordLanguage(language);
        }
    }

    private boolean isTaskForDeliberationContactPresent()
    {
        return taskForDeliberationContactPresent;
    }

    @Override
    public void setTaskForDeliberationContactPresent(final boolean taskForDeliberationContactPresent)
    {
        this.taskForDeliberationContactPresent = taskForDeliberationContactPresent;
        if (isActive())
        {
            newContactSummaryView.setTaskForDeliberationContactPresent(taskForDeliberationContactPresent);
        }
    }
    
    private boolean isEditContactButtonVisible()
    {
        return editContactButtonVisible;
    }
    
    private List<EncounterCreationData> getChangeableEncounterCreationData()
    {
        return changeableEncounterCreationData;
    }

    private List<EncounterCreationData> getFixedEncounterCreationData()
    {
        return fixedEncounterCreationData;
    }
}
