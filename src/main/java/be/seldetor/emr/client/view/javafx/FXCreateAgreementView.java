/*
 * A singleton agreement-creation view that reuses the shared agreement view base and changes only
 * a few things. At construction, confidentiality is switched off in the details pane. The
 * available agreement types are passed straight through to that pane, and the view identifies its
 * location as AGREEMENT_NEW.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateAgreementView;
import be.seldetor.emr.client.view.CreateAgreementViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.AgreementType;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.stage.Stage;

@Singleton
public class FXCreateAgreementView extends FXAbstractAgreementView<CreateAgreementViewListener> implements CreateAgreementView {

    @Inject
    public FXCreateAgreementView(final Context context, final ViewManager viewManager, @Root final Stage root) {
        super(context, viewManager, root);
        // Because the class is a singleton, this setting is made once and holds for the whole life
        // of the shared details pane.
        getAgreementDetailsPane().setConfidentialityAllowed(false);
    }


    @Override
    public void setAgreementTypes(final List<AgreementType> agreementTypes) {
        getAgreementDetailsPane().setAgreementTypes(agreementTypes);
    }

    @Override
    protected ViewLocation getViewLocation() {
        return ViewLocation.AGREEMENT_NEW;
    }
}
