/*
 * Backs a popup listing a patient's work incapacity periods for selection. Activation pushes the
 * cached language and periods into the view. It then fetches all periods of the patient
 * asynchronously and keeps only those of type WORK_DISABILITY. The stored list is replaced and
 * reaches the view at once only while active. Setting a patient also takes the record language
 * from that patient's context. View events end in listener calls: a cancel, or the periods whose
 * selected flag is set.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddIncapacityPeriodPopupController;
import be.seldetor.emr.client.controller.AddIncapacityPeriodPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.view.AddIncapacityPeriodPopupView;
import be.seldetor.emr.client.view.AddIncapacityPeriodPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

public class AddIncapacityPeriodPopupControllerImpl extends ControllerWithListenersImpl<AddIncapacityPeriodPopupControllerListener> implements AddIncapacityPeriodPopupController, AddIncapacityPeriodPopupViewListener {

    private final AddIncapacityPeriodPopupView addIncapacityPeriodPopupView;

    private FXPatient patient;
    private Language recordLanguage;
    private List<FXPeriod> periods;

    @Inject
    public AddIncapacityPeriodPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AddIncapacityPeriodPopupView addIncapacityPeriodPopupView) {
        super(injector, context, dialogs, addIncapacityPeriodPopupView);
        this.addIncapacityPeriodPopupView = addIncapacityPeriodPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        addIncapacityPeriodPopupView.setRecordLanguage(getRecordLanguage());
        // Shows the periods of the previous load, possibly null, until the fresh load returns.
        addIncapacityPeriodPopupView.setPeriods(getPeriods());
        loadPeriods();

        addIncapacityPeriodPopupView.addListener(this);
        addIncapacityPeriodPopupView.attach();
    }

    @Override
    public void deactivate() {
        addIncapacityPeriodPopupView.detach();
        addIncapacityPeriodPopupView.removeListener(this);
        // Only the view's list is cleared; the controller keeps periods for the next activation.
        addIncapacityPeriodPopupView.setPeriods(null);
        updateViewDisable(false);

        super.deactivate();
    }

    //----------------------------> Listener events

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onAddIncapacityPeriodResultPopupCancel());
    }

    @Override
    public void onAddIncapacityPeriods(final List<FXPeriod> items) {
        // Only periods with their selected flag set are passed on, possibly as an empty list.
        List<FXPeriod> selectedPeriods = items.stream()
                .filter(p -> p.getSelected())
                .collect(Collectors.toList());
        listeners.forEach(l -> l.onAddIncapacityPeriods(selectedPeriods));
    }

    //----------------------------> Getters/Setters

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if(isActive()) {
            addIncapacityPeriodPopupView.setRecordLanguage(recordLanguage);
        }
    }

    //----------------------------> Backend interaction

    private void loadPeriods() {
        FXPatient patient = getPatient();
        // Without a patient no request is made and the stored periods stay as they were.
        if (patient != null) {
            doAsync(() -> injector.getInstance(PeriodService.class).findByPatient(patient),
                    periods -> {
                        // The service returns every period type; only work disability periods are
                        // kept for this popup.
                        List<FXPeriod> workDisabilityPeriods = periods.stream()
                                .filter(p -> p.getType() == PeriodType.WORK_DISABILITY)
                                .collect(Collectors.toList());
                        setPeriods(workDisabilityPeriods);
                    });
        }
    }

    //----------------------------> Private/protected helpers

    // PATIENT

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;

        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    // PERIODS

    private List<FXPeriod> getPeriods() {
        return periods;
    }

    private void setPeriods(List<FXPeriod> periods) {
        this.periods = periods;

        // While inactive the list is only stored, and activate pushes it to the view later.
        if(isActive()) {
            addIncapacityPeriodPopupView.setPeriods(periods);
        }
    }

}
