/*
 * Creates a health insurance record in a popup. The superclass provides the window, buttons,
 * listeners and form validator, and this class supplies a lazily built details pane and the layout
 * around it. Selecting an insurance type toggle in the pane tells every listener the new type.
 * setModel rebinds the form validator to each new model.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateInsurabilityPopupView;
import be.seldetor.emr.client.view.CreateInsurabilityPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Toggle;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXCreateInsurabilityPopupView extends FXAbstractInsurabilityPopupView implements CreateInsurabilityPopupView {


    // Notifies listeners when an insurance type toggle is selected
    private final ChangeListener<Toggle> selectedToggleListener = (observable, oldValue, newValue) -> {
        // Toggles whose user data is not an InsuranceType are ignored; each matching change
        // reaches every listener in the inherited listeners collection.
        if (newValue.getUserData() != null && newValue.getUserData() instanceof InsuranceType) {
            InsuranceType type = (InsuranceType) newValue.getUserData();
            listeners.forEach(e -> e.onInsuranceTypeChanged(type));
        }
    };
    private FXInsurabilityDetailsPane detailsPane;


    @Inject
    public FXCreateInsurabilityPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(viewManager, dialogs, context, root);

        // The casts pick the InvalidationListener overload of addListener; updateX and updateY run
        // on each change of the scene's width or height.
        getScene().widthProperty().addListener((InvalidationListener) observable -> updateX());
        getScene().heightProperty().addListener((InvalidationListener) observable -> updateY());

    }


    @Override
    public void setModel(FXHealthInsurance response) {
        this.model = response;
        FXInsurabilityDetailsRegistrationPane insurabilityDetailsRegistrationPane = getDetailsPane().getInsurabilityDetailsRegistrationPane();
        // The inherited comboboxChangeListener is added to the company search text on every call.
        insurabilityDetailsRegistrationPane.addCompanySearchTextListener(comboboxChangeListener);
        // Cleared before the new model so that registrations from the previous model do not
        // remain; with a null model nothing is registered again.
        healthInsuranceFormValidator.clear();

        getDetailsPane().setModel(response);

        if (response != null) {
            healthInsuranceFormValidator.setModel(response);
            // Each validator key is tied to the form field container of its control, for example
            // startDate to the container of getStartDate().
            healthInsuranceFormValidator.registerFormField("startDate", insurabilityDetailsRegistrationPane.getFormFieldContainerHelper().get(insurabilityDetailsRegistrationPane.getStartDate()));
            healthInsuranceFormValidator.registerFormField("coredmaId", insurabilityDetailsRegistrationPane.getFormFieldContainerHelper().get(insurabilityDetailsRegistrationPane.getInsuranceSearchBox()));
            healthInsuranceFormValidator.registerFormField("subType", insurabilityDetailsRegistrationPane.getFormFieldContainerHelper().get(insurabilityDetailsRegistrationPane.getInsuranceSubTypeComboBox()));
            healthInsuranceFormValidator.registerFormField("email", insurabilityDetailsRegistrationPane.getFormFieldContainerHelper().get(insurabilityDetailsRegistrationPane.getEmailTextField()));

        }

    }

    @Override
    public void setSearchResults(final List<FXInstitution> list) {
        getDetailsPane().setCompanies(list);
    }

    @Override
    public void addListener(CreateInsurabilityPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(CreateInsurabilityPopupViewListener listener) {
        listeners.remove(listener);
    }


    @Override
    protected FXInsurabilityDetailsPaneInterface getInsurabilityDetailsPane() {
        return getDetailsPane();
    }

    protected FXInsurabilityDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            // The view is passed both as a constructor argument and as a listener, and the toggle
            // listener is installed once here.
            FXInsurabilityDetailsPane detailsPane = new FXInsurabilityDetailsPane(context, this);
            detailsPane.addListener(this);
            detailsPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, FXConstants.PIXELS_30, FXConstants.PIXELS_30));
            detailsPane.setSelectedToggleListener(selectedToggleListener);
            this.detailsPane = detailsPane;

        }

        return this.detailsPane;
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

        // The button row sits in one cell spanning two columns.
        buttonPane.add(hbox, 0, 0, 2, 1);
        buttonPane.setAlignment(Pos.BASELINE_RIGHT);


        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(getDetailsPane());
        borderPane.setBottom(buttonPane);
        borderPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));


        return borderPane;
    }

    @Override
    protected String getPopupTitle() {
        // Returns a message key, not display text.
        return "create.insurability.popup.title";
    }
}
