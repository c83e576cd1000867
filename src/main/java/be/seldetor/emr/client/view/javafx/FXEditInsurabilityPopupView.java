/*
 * Provides the edit variant of the insurability popup by supplying the abstract base with its
 * details pane, button layout and title key. `setModel` clears the inherited form validator, hands
 * the health insurance to the pane and shows the other-insurance section unless the type is NONE.
 * It then registers four pane fields with the validator under their field names. Company search
 * results go straight to the pane, and the base class supplies the listeners, context, validator
 * and `comboboxChangeListener` used here.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditInsurabilityPopupView;
import be.seldetor.emr.client.view.EditInsurabilityPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXEditInsurabilityPopupView extends FXAbstractInsurabilityPopupView implements EditInsurabilityPopupView {
    private FXInsurabilityDetailsRegistrationPane detailsPane;

    @Inject
    public FXEditInsurabilityPopupView(ViewManager viewManager,
                                       Dialogs dialogs,
                                       Context context,
                                       @Root Stage root) {
        super(viewManager, dialogs, context, root);
    }

    @Override
    public void setModel(FXHealthInsurance response) {
        this.model = response;
        final FXInsurabilityDetailsRegistrationPane detailsPane = getDetailsPane();
        // The validator is cleared even for a null insurance, so fields registered for a previous
        // model are never checked against the new one.
        healthInsuranceFormValidator.clear();
        detailsPane.setModel(response);
        if (response != null) {
            // Only `InsuranceType.NONE` hides the other-insurance section; every other type,
            // including a null type, shows it.
            if (response.getType() == InsuranceType.NONE) {
                detailsPane.setVisibilityOtherInsurance(false);
            } else {
                detailsPane.setVisibilityOtherInsurance(true);
            }
            healthInsuranceFormValidator.setModel(response);
            // Each key names the model field the validator checks and is mapped to the container
            // around its control, so a failed check is shown at that field.
            healthInsuranceFormValidator.registerFormField("startDate", detailsPane.getFormFieldContainerHelper().get(detailsPane.getStartDate()));
            healthInsuranceFormValidator.registerFormField("coredmaId", detailsPane.getFormFieldContainerHelper().get(detailsPane.getInsuranceSearchBox()));
            healthInsuranceFormValidator.registerFormField("endDate", detailsPane.getFormFieldContainerHelper().get(detailsPane.getEndDate()));
            healthInsuranceFormValidator.registerFormField("email", detailsPane.getFormFieldContainerHelper().get(detailsPane.getEmailTextField()));
        }
    }

    public FXInsurabilityDetailsRegistrationPane getDetailsPane() {
        if (detailsPane == null) {
            // The pane is built once and receives this view both as a constructor argument and as
            // a registered listener.
            FXInsurabilityDetailsRegistrationPane detailsPane = new FXInsurabilityDetailsRegistrationPane(context, this);
            detailsPane.addListener(this);
            detailsPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_30, FXConstants.PIXELS_30));
            detailsPane.addCompanySearchTextListener(comboboxChangeListener);
            // The insurance search box starts disabled, and nothing in this class enables it
            // again.
            detailsPane.getInsuranceSearchBox().setDisable(true);
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    @Override
    public void setSearchResults(final List<FXInstitution> list) {
        getDetailsPane().setCompanies(list);
    }

    @Override
    public void addListener(final EditInsurabilityPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EditInsurabilityPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    protected Node buildContents() {
        final GridPane buttonPane = new GridPane();
        buttonPane.setVgap(FXConstants.PIXELS_10);
        buttonPane.setHgap(FXConstants.PIXELS_10);
        buttonPane.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));

        final HBox hbox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
        hbox.setAlignment(Pos.CENTER_RIGHT);
        hbox.setPadding(new Insets(0, FXConstants.PIXELS_30, 0, 0));

        // The button box spans both grid columns and is padded on the right, so the cancel and
        // save buttons line up to the right below the details pane.
        buttonPane.add(hbox, 0, 0, 2, 1);
        buttonPane.setAlignment(Pos.BASELINE_RIGHT);

        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(getDetailsPane());
        borderPane.setBottom(buttonPane);
        borderPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

        return borderPane;
    }

    @Override
    protected FXInsurabilityDetailsPaneInterface getInsurabilityDetailsPane() {
        return getDetailsPane();
    }

    @Override
    protected String getPopupTitle() {
        // This returns a message key, not the displayed title text.
        return "Edit.insurability.popup.title";
    }
}
