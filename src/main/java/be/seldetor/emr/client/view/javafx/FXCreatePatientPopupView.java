/*
 * Popup for creating a patient that reuses the national-register search view it extends. `attach`
 * first runs the base attach, then places the view at the create-patient wizard location. `detach`
 * only removes it from that location and does not call the base detach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreatePatientPopupView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCreatePatientPopupView extends FXAbstractConsultRnSearchView implements CreatePatientPopupView {

    @Inject
    public FXCreatePatientPopupView(final ViewManager viewManager, final Context context) {
        super(viewManager, context);
    }

    @Override
    public void attach() {
        super.attach();
        viewManager.attach(this, ViewLocation.CREATE_PATIENT_WIZARD);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.CREATE_PATIENT_WIZARD);
    }
}
