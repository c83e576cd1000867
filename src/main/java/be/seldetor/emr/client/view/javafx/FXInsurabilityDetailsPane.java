/*
 * Shows two insurance-type radio buttons above a lazily created registration pane and mirrors the
 * bound FXHealthInsurance's type onto their toggle group. Most interface calls are forwarded to
 * the registration pane, and institution selections from it are re-broadcast to this pane's own
 * listeners. setModel detaches listeners from the old model before attaching to the new one, and
 * syncs the toggle at once. The toggle listener comes from outside through
 * setSelectedToggleListener and is attached only when a model is bound, so it has to be set before
 * setModel. Labels and buttons re-translate whenever the record language property changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

public class FXInsurabilityDetailsPane extends VBox implements FXInsurabilityDetailsPaneInterface, InsurabilityDetailsPaneListener {

    private final Context context;
    private final Window root;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final ToggleGroup insuranceTypeGroup = new ToggleGroup();

    /**
     * Being a LinkedHashSet, it notifies a listener added twice only once, and notifies listeners
     * in the order they were registered.
     */
    private final Collection<InsurabilityDetailsPaneListener> listeners = new LinkedHashSet<>();
    private FXHealthInsurance model;
    private RadioButton noInsuranceRadioButton;
    private RadioButton otherFirmInsuranceButton;
    /**
     * NONE and OTHER_FIRM select their own buttons, and any other type, or null, clears the
     * selection. The parent's autosize is deferred with runLater because the selection also
     * switches the registration pane's other-insurance section on or off.
     */
    private final ChangeListener<InsuranceType> insuranceTypeListener = (observable, oldValue, newValue) -> {
        if (newValue == InsuranceType.NONE) {
            insuranceTypeGroup.selectToggle(getNoInsuranceRadioButton());
        } else if (newValue == InsuranceType.OTHER_FIRM) {
            insuranceTypeGroup.selectToggle(getOtherFirmRadioButton());
        } else {
            insuranceTypeGroup.selectToggle(null);
        }
        Platform.runLater(() -> getParent().autosize());
    };
    private FXInsurabilityDetailsRegistrationPane insurabilityDetailsRegistrationPane;
    private ChangeListener<Toggle> selectedToggleListener;

    public FXInsurabilityDetailsPane(final Context context, final Window root) {
        super(FXConstants.PIXELS_15);
        this.context = context;
        this.root = root;
        // The children are listed in display order. The buttons and the registration pane come
        // from lazy getters, so the pane's binding to the other-firm button works whatever order
        // they are created in.
        getChildren().setAll(
                // @formatter:off
                buildMutualityInformationLabel(),
                buildPopupDetailsLabel(),
                getOtherFirmRadioButton(),
                getNoInsuranceRadioButton(),
                getInsurabilityDetailsRegistrationPane()
                // @formatter:on
        );
    }

    @Override
    public void setMoreResultsAvailable(final boolean moreAvailable) {
        getInsurabilityDetailsRegistrationPane().setMoreResultsAvailable(moreAvailable);
    }

    @Override
    public void populateCountryList(final List<CountryNationality> countryNationalityList) {
        getInsurabilityDetailsRegistrationPane().populateCountryList(countryNationalityList);
    }

    @Override
    public void populateZipCityList(final List<ZipCity> zipCities) {
        getInsurabilityDetailsRegistrationPane().populateZipCityList(zipCities);
    }

    public void setSelectedToggleListener(final ChangeListener<Toggle> selectedToggleListener) {
        this.selectedToggleListener = selectedToggleListener;
    }

    /**
     * Created once and then reused. It registers this pane as its listener, which is how
     * onInstitutionSelected receives selections to relay.
     */
    public FXInsurabilityDetailsRegistrationPane getInsurabilityDetailsRegistrationPane() {
        if (insurabilityDetailsRegistrationPane == null) {
            final FXInsurabilityDetailsRegistrationPane insurabilityDetailsRegistrationPane = new FXInsurabilityDetailsRegistrationPane(context, root);
            // The other-insurance section is visible exactly while the other-firm radio is
            // selected.
            insurabilityDetailsRegistrationPane.visibilityOtherInsuranceProperty().bind(getOtherFirmRadioButton().selectedProperty());
            insurabilityDetailsRegistrationPane.addListener(this);
            this.insurabilityDetailsRegistrationPane = insurabilityDetailsRegistrationPane;
        }
        return insurabilityDetailsRegistrationPane;
    }

    @Override
    public void hideCalendarPopups() {
        getInsurabilityDetailsRegistrationPane().hideCalendarPopups();
    }

    @Override
    public boolean validate() {
        return getInsurabilityDetailsRegistrationPane().validate();
    }

    public void setCompanies(final List<FXInstitution> list) {
        getInsurabilityDetailsRegistrationPane().setCompanies(list);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Feeds this pane's own I18N-decorated label and buttons, while the next line forwards the
        // language to the registration pane.
        recordLanguageProperty.set(recordLanguage);
        getInsurabilityDetailsRegistrationPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void onInstitutionSelected(final FXInstitution institution) {
        listeners.forEach(l -> l.onInstitutionSelected(institution));
    }

    @Override
    public void addListener(final InsurabilityDetailsPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final InsurabilityDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    protected FXHealthInsurance getModel() {
        return model;
    }

    @Override
    public void setModel(final FXHealthInsurance healthInsurance) {
        // The old model is unbound before the field changes, so its type changes no longer move
        // the toggles. The registration pane receives the model even when it is null, so it
        // changes along with this pane.
        final FXHealthInsurance oldInsurability = getModel();
        if (oldInsurability != null) {
            unbindInsurabilityProperties(oldInsurability);
        }
        model = healthInsurance;
        if (healthInsurance != null) {
            bindInsurabilityProperties(healthInsurance);
        }
        getInsurabilityDetailsRegistrationPane().setModel(healthInsurance);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Label buildMutualityInformationLabel() {
        return I18NControlDecorator.I18N(new Label(), "Insurability.create.mutualityinformation", recordLanguageProperty());
    }

    private Label buildPopupDetailsLabel() {
        return I18NControlDecorator.I18N(new Label(), "Insurability.create.popupdetails", recordLanguageProperty());
    }

    private void bindInsurabilityProperties(final FXHealthInsurance healthInsurance) {
        healthInsurance.typeProperty().addListener(insuranceTypeListener);
        // Runs the listener once by hand, with a null old value, so the toggles reflect the
        // current type right away rather than waiting for the next change.
        insuranceTypeListener.changed(healthInsurance.typeProperty(), null, healthInsurance.getType());
        // Attached only after the initial sync, so the external toggle listener does not see the
        // selection this pane makes itself.
        insuranceTypeGroup.selectedToggleProperty().addListener(selectedToggleListener);
    }

    private void unbindInsurabilityProperties(final FXHealthInsurance healthInsurance) {
        insuranceTypeGroup.selectedToggleProperty().removeListener(selectedToggleListener);
        healthInsurance.typeProperty().removeListener(insuranceTypeListener);
    }

    private RadioButton getNoInsuranceRadioButton() {
        if (noInsuranceRadioButton == null) {
            noInsuranceRadioButton = buildRadioButton(insuranceTypeGroup, "Insurance.create.noinsurance");
            // The user data holds the InsuranceType, so a listener on the selected toggle can read
            // the chosen type from it.
            noInsuranceRadioButton.setUserData(InsuranceType.NONE);
        }
        return noInsuranceRadioButton;
    }

    private RadioButton getOtherFirmRadioButton() {
        if (otherFirmInsuranceButton == null) {
            otherFirmInsuranceButton = buildRadioButton(insuranceTypeGroup, "Insurance.create.otherfirm");
            otherFirmInsuranceButton.setUserData(InsuranceType.OTHER_FIRM);
        }
        return otherFirmInsuranceButton;
    }

    private RadioButton buildRadioButton(final ToggleGroup group, final String text) {
        // The text is bound to the record language property, so the button re-translates when
        // setRecordLanguage changes it.
        final RadioButton radio = I18NControlDecorator.I18N(new RadioButton(), text, recordLanguageProperty());
        radio.setToggleGroup(group);
        return radio;
    }

}
