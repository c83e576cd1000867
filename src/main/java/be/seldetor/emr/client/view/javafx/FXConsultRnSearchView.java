/*
 * Places the consult RN search view at PATIENT_CONSULT_RN_SEARCH. attach runs the inherited attach
 * first and then asks the view manager to attach the view there; detach only asks the view manager
 * to take it out of that location.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ConsultRnSearchView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXConsultRnSearchView extends FXAbstractConsultRnSearchView implements ConsultRnSearchView {

    @Inject
    public FXConsultRnSearchView(final ViewManager viewManager, final Context context) {
        super(viewManager, context);
    }

    @Override
    public void attach() {
        super.attach();
        viewManager.attach(this, ViewLocation.PATIENT_CONSULT_RN_SEARCH);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PATIENT_CONSULT_RN_SEARCH);
    }
}
