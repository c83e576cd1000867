/*
 * Shows the detail rows for one selected parameter-group entry of the current patient and lets the
 * user open a value-history popup for a row. setParameterGroupEntry passes doAsync a lookup
 * through ParameterGroupEntryService by the entry's result code, and the result handler converts
 * the reply with FXParametersUtility and stores it. The stored list and the record language reach
 * the view at once only while the controller is active, and otherwise on the next activate. Edit
 * and delete clicks are passed on to this controller's listeners. History clicks start the shared
 * HistoryPopUpController through an ActiveControllerHelper, and the popup's close callback stops
 * it again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.ParametersOverviewDetailsController;
import be.seldetor.emr.client.controller.ParametersOverviewDetailsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParametersOverviewDetails;
import be.seldetor.emr.client.view.ParametersOverviewDetailsListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class ParametersOverviewDetailsControllerImpl extends ControllerWithListenersImpl<ParametersOverviewDetailsControllerListener>
    implements ParametersOverviewDetailsController, ParametersOverviewDetailsListener, HistoryPopUpControllerListener
{
    /**
     * Holds the child controller that is running; in this class only the history popup is ever
     * passed to activateController.
     */
    private final ActiveControllerHelper activeControllerHelper;

    protected FXPatient patient;
    protected ParametersOverviewDetails view;
    protected HistoryPopUpController historyPopUpController;

    /**
     * Last loaded detail rows, null when no entry is selected; it is kept while inactive so
     * activate can hand it to the view.
     */
    private List<FXParametersDetailData> parametersDetailDataList;
    /**
     * Filled from the patient context in setPatient, and given to the view on activate or at once
     * when already active.
     */
    private Language recordLanguage;
    /**
     * Entry of the latest setParameterGroupEntry call, so a reply for an earlier entry is dropped.
     */
    private FXParameterGroupEntry parameterGroupEntry;

    @Inject
    public ParametersOverviewDetailsControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        ParametersOverviewDetails view,
        HistoryPopUpController resultValueHistoryPopUpController)
    {
        super(injector, context, dialogs, view);

        this.view = view;
        this.historyPopUpController = resultValueHistoryPopUpController;
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registered once and never removed, so history close events reach this controller whether
        // or not it is active.
        resultValueHistoryPopUpController.addListener(this);
    }

    public FXPatient getPatient()
    {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient)
    {
        this.patient = patient;
        // The popup receives every patient change, null included, so both work on the same
        // patient.
        historyPopUpController.setPatient(patient);
        // With a null patient the record language keeps its previous value.
        if (patient != null)
        {
            this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void activate()
    {
        super.activate();
        // Re-applies a disabled state that was set while inactive, for example by a lookup still
        // pending.
        this.updateViewDisable(this.isViewDisable());

        view.setRecordLanguage(this.getRecordLanguage());
        view.setModel(this.getParametersDetailDataList());

        // The listener is added before attach here and removed after detach in deactivate, so view
        // events reach this controller only while it is attached.
        view.addListener(this);
        view.attach();

        // Pairs with deactivateActiveController in deactivate, starting whichever child the helper
        // holds.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate()
    {
        // Teardown runs in reverse of activate: the child stops first, then the view is unhooked
        // and its model cleared, and the disabled flag is reset so the view is not left disabled.
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);
        view.setModel(null);
        this.updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void setParameterGroupEntry(FXParameterGroupEntry selection)
    {
        this.parameterGroupEntry = selection;
        if (selection == null)
        {
            // Clearing the selection drops the data; the view is touched only when active, since
            // an inactive view gets the list on activate.
            this.parametersDetailDataList = null;
            if (this.isActive())
            {
                view.setModel(null);
            }
        }
        else
        {
            Long resultCodeId = selection.getEntry().getCode();
            FXPatient patient = this.getPatient(); // keep the patient in the local scope of the lambda (so ok if it changes while we're querying the server)
            // The view stays disabled until the lookup result arrives; the result handler
            // re-enables it.
            this.setViewDisable(true);

            this.doAsync(
                () -> injector.getInstance(ParameterGroupEntryService.class).findByResultCode(patient, resultCodeId),
                result ->
                {
                    this.setViewDisable(false);
                    // If the patient was cleared or changed, or another entry was selected or the
                    // selection cleared while the query ran, the result is dropped but the view is
                    // still re-enabled, and the stored list stays as it was.
                    if (this.getPatient() != null && this.getPatient() == patient && this.parameterGroupEntry == selection)
                    {
                        this.setParametersDetailDataList(FXParametersUtility.createParametersDetailsData(result));
                    }
                }
            );
        }
    }

    @Override
    public void onParametersEdit(FXParametersDetailData detailData)
    {
        for (ParametersOverviewDetailsControllerListener listener : listeners)
        {
            listener.onParametersEdit(detailData);
        }
    }

    @Override
    public void onParametersDelete(FXParametersDetailData detailData)
    {
        for (ParametersOverviewDetailsControllerListener listener : listeners)
        {
            listener.onParametersDelete(detailData);
        }
    }

    @Override
    public void onParametersHistory(FXParametersDetailData detailData)
    {
        // Both settings are made before activateController so they are in place when the popup
        // starts.
        historyPopUpController.setFromParameterView(true);
        // Precondition: the row holds at least one entry and the first is an FXResultEntry; its
        // code picks the history to show.
        historyPopUpController.setResultCode(detailData.getEntries().get(0).getCode());
        activeControllerHelper.activateController(historyPopUpController);
    }

    @Override
    public void onParametersHistoryClose()
    {
        // Stops the popup, then resets the helper and clears the result code so the next history
        // request starts from a clean state.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        historyPopUpController.setResultCode(null);
    }

    protected Language getRecordLanguage()
    {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage)
    {
        this.recordLanguage = recordLanguage;
        // While inactive only the field changes; activate later passes it to the view.
        if (this.isActive())
        {
            this.view.setRecordLanguage(recordLanguage);
        }
    }

    private List<FXParametersDetailData> getParametersDetailDataList()
    {
        return parametersDetailDataList;
    }

    private void setParametersDetailDataList(List<FXParametersDetailData> parametersDetailDataList)
    {
        this.parametersDetailDataList = parametersDetailDataList;
        if (this.isActive())
        {
            view.setModel(parametersDetailDataList);
        }
    }
}
