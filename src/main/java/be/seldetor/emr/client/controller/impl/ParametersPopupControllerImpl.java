/*
 * Hosts a parameter popup that shows either the create or the edit parameter controller as its
 * single active child and relays their outcomes. Settings such as patient, contact-screen flag,
 * save disabling and selected parameter set go to both children, so either one is configured
 * whichever becomes active. setModel goes only to the active child. Cancel, create and update
 * callbacks from the children re-enable the view and are reported to this controller's listeners.
 * View events are forwarded unchanged, and calculation and Katz changes go to helpers inherited
 * from AbstractParameterController, which also receives the patient.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateParametersController;
import be.seldetor.emr.client.controller.CreateParametersControllerListener;
import be.seldetor.emr.client.controller.EditParametersController;
import be.seldetor.emr.client.controller.EditParametersControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.ParameterCalculator;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParametersPopupView;
import be.seldetor.emr.client.view.ParametersPopupViewListener;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.calculations.impl.Katz;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ParametersPopupControllerImpl extends AbstractParameterController<ParametersPopupControllerListener> implements ParametersPopupController, CreateParametersControllerListener, EditParametersControllerListener, ParametersPopupViewListener
{
    protected final ParametersPopupView parametersPopupView;
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * Passed to initActiveController on every activate as the starting child.
     */
    protected final CreateParametersController createParametersController;
    protected final EditParametersController editParametersController;

    @Inject
    public ParametersPopupControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        ParametersPopupView parametersPopupView,
        CreateParametersController createParametersController,
        EditParametersController editParametersController,
        SubContactBehaviourHelper subContactBehaviourHelper,
        ParameterCalculator parameterCalculator,
        Katz katz)
    {
        super(injector, context, dialogs, parametersPopupView, subContactBehaviourHelper, parameterCalculator, katz);

        this.parametersPopupView = parametersPopupView;
        this.createParametersController = createParametersController;
        this.editParametersController = editParametersController;
        activeControllerHelper = new ActiveControllerHelper(this);

        // Both children report to this controller for its whole lifetime; they are never removed
        // as listeners.
        createParametersController.addListener(this);
        editParametersController.addListener(this);
    }

    @Override
    public void activate()
    {
        super.activate();
        // Re-applies any disabled state that was set while the popup was inactive.
        this.updateViewDisable(this.isViewDisable());
        this.parametersPopupView.attach();
        this.parametersPopupView.addListener(this);
        // Names create as the starting child, then starts whichever child the helper now holds.
        this.activeControllerHelper.initActiveController(createParametersController);
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate()
    {
        // The child goes down first and the view is unhooked in reverse of activate; the disabled
        // flag is reset to false so the next activation does not inherit it.
        this.activeControllerHelper.deactivateActiveController();
        this.parametersPopupView.removeListener(this);
        this.parametersPopupView.detach();
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setModel(FXParameterGroup parameterGroup)
    {
        // Identity comparison picks the receiver: create gets the group with false, and anything
        // else, including no active child, sends it to edit with true. Example: after
        // setActivateEdit(true), setModel(group) calls editParametersController.setModel(group,
        // true).
        if (activeControllerHelper.getActiveController() == createParametersController)
        {
            createParametersController.setModel(parameterGroup, false);
        }
        else
        {
            editParametersController.setModel(parameterGroup, true);
        }
    }

    @Override
    public void setPatient(FXPatient patient)
    {
        // The base controller and both children get the same patient, so either child can become
        // active without another setPatient.
        super.setPatient(patient);
        createParametersController.setPatient(patient);
        editParametersController.setPatient(patient);
    }


    @Override
    public void onParameterGroupCancel()
    {
        this.setViewDisable(false);
        listeners.forEach(l -> l.onParameterGroupCancel());
    }

    @Override
    public void onParameterGroupEditCancel()
    {
        this.setViewDisable(false);
        // An edit cancel is reported as the same onParameterGroupCancel as a create cancel, so
        // listeners cannot tell them apart.
        listeners.forEach(l -> l.onParameterGroupCancel());
    }

    @Override
    public void onParameterGroupCreated(FXParameterGroup parameterGroup, FXLetter tinettiDocument)
    {
        this.setViewDisable(false);
        // Create and update both end as onParameterGroupSaved, with the group and the Tinetti
        // letter passed along unchanged.
        listeners.forEach(l -> l.onParameterGroupSaved(parameterGroup, tinettiDocument));
    }

    @Override
    public void onParameterGroupUpdated(FXParameterGroup parameterGroup, FXLetter tinettiDocument)
    {
        this.setViewDisable(false);
        // Like a create, an update re-enables the view before listeners are told.
        listeners.forEach(l -> l.onParameterGroupSaved(parameterGroup, tinettiDocument));
    }

    @Override
    public void editItem(FXParameterGroup subContactItem)
    {
        // Not used
    }

    @Override
    public void onEpisodeChanged()
    {
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    @Override
    public void setActivateEdit(boolean activateEdit)
    {
        // True selects edit and false selects create; setModel then routes by this choice.
        activeControllerHelper.setActiveController(activateEdit ? editParametersController : createParametersController);
    }

    @Override
    public void setFromContactScreen(boolean fromContactScreen)
    {
        // Sent to both children so the flag holds whichever one is active.
        this.createParametersController.setFromContactScreen(fromContactScreen);
        this.editParametersController.setFromContactScreen(fromContactScreen);
    }

    @Override
    public void disableSave()
    {
        this.createParametersController.disableSave();
        // Both children get the call, so saving is disabled in create and edit mode alike.
        this.editParametersController.disableSave();
    }

    @Override
    public void setSelectedParameterSet(BuiltInParameterSet selectedParameterSet)
    {
        this.createParametersController.setSelectedParameterSet(selectedParameterSet);
        this.editParametersController.setSelectedParameterSet(selectedParameterSet);
    }

    @Override
    public void onConsentsDeleted()
    {
        listeners.forEach(l -> l.onConsentsDeleted());
    }

    @Override
    public void onRunLabRequest(String executablePath)
    {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onParameterGroup(FXParameterGroup parameterGroup)
    {
        // View events like this one are relayed to listeners without any handling here.
        listeners.forEach(l -> l.onParameterGroup(parameterGroup));
    }

    @Override
    public void onCalculateParameters(FXParameterGroupEntry parameterGroupEntry)
    {
        // Calculation and Katz callbacks defer to inherited handlers, so this class adds no logic
        // of its own to them.
        handleCalculateParameters(parameterGroupEntry);
    }

    @Override
    public void onKatzValueChanged(String newValue, FXParameterGroup parameterGroup)
    {
        handleKatzValueChange(newValue, parameterGroup);
    }
}
