/*
 * A singleton view for creating an allergy or medical intolerance entry, built on the shared
 * creation base and placed at CONTRA_INDICATION_NEW. attach() builds the content through init()
 * before registering. detach() closes the details pane's calendar popup before removing the view.
 * done() hides the pane's progress indicator and re-enables the view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateAllergyMedicalIntoleranceView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXCreateAllergyMedicalIntoleranceView extends FXAbstractCreateAllergyMedicalIntoleranceView implements
        CreateAllergyMedicalIntoleranceView {

    @Inject
    public FXCreateAllergyMedicalIntoleranceView(final ViewManager viewManager, final Context context,
            @Root final Stage root) {
        super(viewManager, context, root);
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.CONTRA_INDICATION_NEW);
    }

    @Override
    public void detach() {
        // The popup is closed first so it is not left showing after the view it belongs to has
        // been removed.
        getContraIndicationDetailsPane().hideCalendarPopup();
        viewManager.detach(this, ViewLocation.CONTRA_INDICATION_NEW);
    }

    @Override
    public void done() {
        // Hiding the indicator here ends the busy state together with re-enabling, so both always
        // happen in the same call.
        getContraIndicationDetailsPane().progressIndicator.setVisible(false);
        setDisable(false);
    }
}
