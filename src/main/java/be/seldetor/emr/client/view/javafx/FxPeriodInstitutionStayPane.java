/*
 * Builds and runs a JavaFX form for an institution stay within a medical period: a reason, an
 * institution chosen from a search dropup or typed freely, its type, nihii number, department and
 * first address. setModel binds the form's controls both ways to the period and its institution,
 * and institutionChangeListener re-binds them whenever the period's institution is replaced.
 * Typing text that differs from the selected institution's name creates a new custom institution
 * on the model, which triggers that re-binding. Registered PeriodStayListeners are told about
 * searches and selections, so callers supply candidates through setInstitutions. Validation marks
 * the institution name, institution type and reason as required.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.FXInstitutionUtility;
import be.seldetor.emr.client.view.PeriodStayListener;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.InstitutionType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FxPeriodInstitutionStayPane extends FxAbstractPeriodStayPane {
    /**
     * Notified on every dropup search with the current text and on every selection; kept in
     * insertion order and duplicates are allowed.
     */
    private final List<PeriodStayListener> listeners = new ArrayList<>();
    private final Stage root;
    private Dropup<FXInstitution> institutionDropup;
    private ComboBox<InstitutionType> institutionTypeComboBox;
    private TextField municipality;
    private TextField streetNumber;
    private TextField reasonValue;
    private TextField department;
    private TextField street;
    private TextField nihii;
    private TextField zip;

    /**
     * When true, type, nihii and department stay disabled for any bound institution, not only for
     * persisted ones.
     */
    private boolean disableCustom;

    /**
     * Keeps the controls following the period's institution: the old one is unbound before the new
     * one is bound, so no control stays bound to two institutions at once.
     */
    private final ChangeListener<FXInstitution> institutionChangeListener = (observable, oldValue, newValue) -> {
        if (oldValue != null) {
            unbindInstitution(oldValue);
        }
        if (newValue != null) {
            // A persisted period (not transient) gets a locked institution dropup, so its
            // institution can only be read.
            bindInstitution(newValue, !getModel().isTransient());
        }
    };
    // Typed text that no longer matches the selected institution turns it into a custom institution
    private final ChangeListener<String> institutionListener = (observable, oldVal, newVal) -> {
        final FXInstitution institution = getInstitutionDropup().getValue();
        // Only the name is compared, so typing "Xy" over a selected "X" fails the check: the
        // selection is cleared, a custom institution named "Xy" is put on the model, the address
        // fields that binding it locked are unlocked, and only then are they emptied, once they no
        // longer follow the address of "X".
        if (institution == null || StringUtils.isBlank(newVal) || !StringUtils.equals(newVal, institution.getName())) {
            getInstitutionDropup().setValue(null);
            setCustomInstitution();
            setEditableAddressFields(true);
            resetAddressFieldValues();
        }
    };

    public FxPeriodInstitutionStayPane(Stage root) {
        this.root = root;

        final GridPane gridPane = buildGridPane();

        // Row counter for the grid; each label goes in column 0 and its control in column 1, and i
        // advances after each control, so the street row ends up as row 7.
        int i = 0;
        final Label numberLabel = buildFormFieldLabel("periods.new.institutestay.number");
        numberLabel.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));

        final HBox streetNumberHBox = new HBox(formFieldContainerHelper.get(getStreet()), numberLabel, formFieldContainerHelper.get(getStreetNumber()));
        streetNumberHBox.setSpacing(FXConstants.PIXELS_10);

        gridPane.add(buildFormFieldLabel("periods.new.institutestay.reason"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getReasonValue()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.institute"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getInstitutionDropup()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.type"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getInstitutionTypeComboBox()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.nihii"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getNihii()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.service"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getDepartment()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.zip"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getZip()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.municipality"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getMunicipality()), 1, i++);
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.street"), 0, i);
        gridPane.add(streetNumberHBox, 1, i);

        getChildren().add(gridPane);

        // A hidden pane then takes no space in its parent's layout.
        managedProperty().bind(visibleProperty());

        // The validator keys follow the model's property paths, so its messages land on the
        // matching field containers.
        periodValidator.registerFormField("reasonValue", formFieldContainerHelper.get(getReasonValue()));
        periodValidator.registerFormField("institution", formFieldContainerHelper.get(getInstitutionDropup()));
        periodValidator.registerFormField("institution.institutionType", formFieldContainerHelper.get(getInstitutionTypeComboBox()));
        periodValidator.registerFormField("institution.addresses[].street", formFieldContainerHelper.get(getStreet()));
        periodValidator.registerFormField("institution.addresses[].number", formFieldContainerHelper.get(getStreetNumber()));
        periodValidator.registerFormField("institution.addresses[].zip", formFieldContainerHelper.get(getZip()));
        periodValidator.registerFormField("institution.addresses[].municipality", formFieldContainerHelper.get(getMunicipality()));

        // Offers every InstitutionType constant, in declaration order.
        getInstitutionTypeComboBox().getItems().setAll(InstitutionType.values());
    }

    public void setInstitutions(List<FXInstitution> institutions) {
        getInstitutionDropup().setData(FXCollections.observableArrayList(institutions));
    }

    /**
     * Unbinding always happens before the field is replaced, so listeners and bindings from a
     * previous period never leak onto the new one; passing null just leaves the form unbound.
     */
    @Override
    public void setModel(FXPeriod period) {
        if (this.model != null) {
            unbindPeriod(this.model);
            if (this.model.getInstitution() != null) {
                unbindInstitution(this.model.getInstitution());
            }
        }

        this.model = period;
        if (this.model != null) {
            bindPeriod(this.model);
            if (this.model.getInstitution() != null) {
                // Same lock rule as institutionChangeListener: institutions of persisted periods
                // cannot be changed.
                bindInstitution(this.model.getInstitution(), !this.model.isTransient());
            }
        }
    }

    public void setDisableCustom(boolean disableCustom) {
        this.disableCustom = disableCustom;
    }

    @SuppressWarnings("unchecked")
    private void unbindPeriod(FXPeriod period) {
        periodValidator.clear();
        period.institutionProperty().removeListener(institutionChangeListener);
        getReasonValue().textProperty().unbindBidirectional(SyncProperties.sync(period.reasonValueProperty()));
    }

    @SuppressWarnings("unchecked")
    private void bindPeriod(FXPeriod period) {
        // Uses this.model rather than the argument, so it must run after the model field has been
        // assigned.
        periodValidator.setModel(this.model);
        period.institutionProperty().addListener(institutionChangeListener);
        getReasonValue().textProperty().bindBidirectional(SyncProperties.sync(period.reasonValueProperty()));
    }

    /**
     * Value and text are set before institutionListener is attached, so filling the dropup here is
     * not mistaken for typing and does not create a custom institution.
     */
    @SuppressWarnings("unchecked")
    private void bindInstitution(FXInstitution institution, boolean disabled) {
        getInstitutionDropup().setValue(institution);
        getInstitutionDropup().setText(FXInstitutionUtility.buildInstitutionText(institution, false));
        getInstitutionTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(institution.institutionTypeProperty()));
        getNihii().textProperty().bindBidirectional(SyncProperties.sync(institution.nihiiProperty()));
        getDepartment().textProperty().bindBidirectional(SyncProperties.sync(institution.departmentProperty()));

        getInstitutionDropup().setDisable(disabled);
        getInstitutionTypeComboBox().setDisable(disabled || disableCustom);
        getNihii().setDisable(disabled || disableCustom);
        getDepartment().setDisable(disabled || disableCustom);

        // Only the first address from the collection's iterator is shown; when there is one, the
        // address fields are locked and follow it. Institutions without addresses leave the fields
        // in whatever state they had.
        if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
            getStreet().setDisable(true);
            getStreetNumber().setDisable(true);
            getMunicipality().setDisable(true);
            getZip().setDisable(true);

            final FXAddress address = institution.getAddresses().iterator().next();
            getStreet().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
            getStreetNumber().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
            getMunicipality().textProperty().bindBidirectional(SyncProperties.sync(address.municipalityProperty()));
            getZip().textProperty().bindBidirectional(SyncProperties.sync(address.zipProperty()));
        }

        // Listener order matters: these are attached last and detached first in unbindInstitution,
        // so the field changes made while binding or clearing neither invalidate the period nor
        // create a custom institution.
        getInstitutionDropup().textProperty().addListener(institutionListener);
        getInstitutionDropup().valueProperty().addListener(periodInvalidationChangeListener);
        getReasonValue().textProperty().addListener(periodInvalidationChangeListener);
        getMunicipality().textProperty().addListener(periodInvalidationChangeListener);
        getStreet().textProperty().addListener(periodInvalidationChangeListener);
        getStreetNumber().textProperty().addListener(periodInvalidationChangeListener);
    }

    @SuppressWarnings("unchecked")
    private void unbindInstitution(final FXInstitution institution) {
        getInstitutionDropup().textProperty().removeListener(institutionListener);
        getInstitutionDropup().valueProperty().removeListener(periodInvalidationChangeListener);
        getReasonValue().textProperty().removeListener(periodInvalidationChangeListener);
        getMunicipality().textProperty().removeListener(periodInvalidationChangeListener);
        getStreet().textProperty().removeListener(periodInvalidationChangeListener);
        getStreetNumber().textProperty().removeListener(periodInvalidationChangeListener);

        // Must mirror bindInstitution: the same first address is taken so the same address
        // properties are unbound before the fields are unlocked.
        if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
            final FXAddress address = institution.getAddresses().iterator().next();
            getStreet().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
            getStreetNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
            getMunicipality().textProperty().unbindBidirectional(SyncProperties.sync(address.municipalityProperty()));
            getZip().textProperty().unbindBidirectional(SyncProperties.sync(address.zipProperty()));

            getStreet().setDisable(false);
            getStreetNumber().setDisable(false);
            getMunicipality().setDisable(false);
            getZip().setDisable(false);
        }

        getInstitutionTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(institution.institutionTypeProperty()));
        getNihii().textProperty().unbindBidirectional(SyncProperties.sync(institution.nihiiProperty()));
        getDepartment().textProperty().unbindBidirectional(SyncProperties.sync(institution.departmentProperty()));

        // Clearing runs after institutionListener was removed, so emptying the dropup text here
        // does not feed back into the model.
        getInstitutionDropup().setText("");
        getStreet().setText("");
        getStreetNumber().setText("");
        getMunicipality().setText("");
        getZip().setText("");
        getNihii().setText("");
        getDepartment().setText("");
    }

    /**
     * Requires the model and its institution to be set. All three checks run without stopping
     * early so every missing field shows its error at once, and each passing check clears a
     * previously shown error.
     */
    @Override
    public boolean validate() {
        boolean validate = true;

        if (StringUtils.isEmpty(getModel().getInstitution().getName())) {
            validate = false;
            toggleErrorDisplay(getInstitutionDropup(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getInstitutionDropup(), "validation.error.notnull", false);
        }
        if (getModel().getInstitution().getInstitutionType() == null) {
            validate = false;
            toggleErrorDisplay(getInstitutionTypeComboBox(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getInstitutionTypeComboBox(), "validation.error.notnull", false);
        }
        if (StringUtils.isEmpty(getModel().getReasonValue())) {
            validate = false;
            toggleErrorDisplay(getReasonValue(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getReasonValue(), "validation.error.notnull", false);
        }

        return validate;
    }

    @Override
    protected FXPeriod getModel() {
        return this.model;
    }

    public void addListener(PeriodStayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PeriodStayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Editable and disabled are set together so the fields are either fully usable or fully
     * locked.
     */
    private void setEditableAddressFields(boolean editable) {
        getMunicipality().setEditable(editable);
        getZip().setEditable(editable);
        getStreet().setEditable(editable);
        getStreetNumber().setEditable(editable);
        getMunicipality().setDisable(!editable);
        getZip().setDisable(!editable);
        getStreet().setDisable(!editable);
        getStreetNumber().setDisable(!editable);
    }

    private void resetAddressFieldValues() {
        getMunicipality().setText("");
        getZip().setText("");
        getStreet().setText("");
        getStreetNumber().setText("");

    }

    /**
     * Runs only when nothing is selected and the text is not blank, so clearing the dropup never
     * creates a nameless institution. The new institution gets one INSTITUTE address linked back
     * to it, which the address fields can then bind to; setting it on the model triggers
     * institutionChangeListener.
     */
    @SuppressWarnings("unchecked")
    private void setCustomInstitution() {
        if (getInstitutionDropup().getValue() == null && !getInstitutionDropup().getText().trim().isEmpty()) {
            final FXAddress address = new FXAddress();
            address.setAddressType(AddressType.INSTITUTE);
            final FXInstitution institution = new FXInstitution();
            institution.setName(getInstitutionDropup().getText());
            institution.setAddresses(Collections.singleton(address));
            address.setParty(institution);
            getModel().setInstitution(institution);
        }
    }

    /**
     * Built once on first use and reused, so every later call and every listener refers to the
     * same control.
     */
    private Dropup<FXInstitution> getInstitutionDropup() {
        if (institutionDropup == null) {
            final Dropup<FXInstitution> dropup = new Dropup<>(root);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefWidth(FXConstants.PIXELS_280);
            dropup.setMinHeight(FXConstants.PIXELS_22);
            dropup.setPrefHeight(FXConstants.PIXELS_22);
            dropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage(
                    "quickSearch.moreresults", getRecordLanguage()));
            dropup.setClearOnEscape(true);
            dropup.setSearchOnKeyRelease(true);
            dropup.setSearchOnSpace(true);
            // Searching is delegated: listeners receive the typed text and are expected to answer
            // through setInstitutions.
            dropup.setOnAction(event -> listeners.forEach(l -> l.onInstitutionSearch(dropup.getText())));
            dropup.setStringConverter(FXInstitutionUtility.buildInstitutionStringConverter());
            dropup.setOnSelectedAction(selected -> {
                listeners.forEach(l -> l.onInstitutionSelected(selected));

                // institutionListener is detached while the display text is rewritten; otherwise
                // the new text would differ from what was typed, clear the selection and create a
                // custom institution.
                dropup.textProperty().removeListener(institutionListener);
                dropup.setText(FXInstitutionUtility.buildInstitutionText(selected, false));
                dropup.textProperty().addListener(institutionListener);
                return null;
            });
            institutionDropup = dropup;
        }
        return institutionDropup;
    }

    private ComboBox<InstitutionType> getInstitutionTypeComboBox() {
        if (institutionTypeComboBox == null) {
            final ComboBox<InstitutionType> comboBox = new ComboBox<InstitutionType>();
            comboBox.setPrefWidth(FXConstants.PIXELS_280);
            comboBox.setMinHeight(FXConstants.PIXELS_22);
            comboBox.setMaxHeight(FXConstants.PIXELS_22);
            comboBox.setEditable(false);
            // Labels are localized for the record's language, while fromString expects an enum
            // constant name such as the result of valueOf, not the displayed label.
            comboBox.setConverter(new NullSafeStringConverter<InstitutionType>(new StringConverter<InstitutionType>() {
                @Override
                public String toString(InstitutionType type) {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public InstitutionType fromString(String paramString) {
                    return (null != paramString) ? InstitutionType.valueOf(paramString) : null;
                }
            }));
            institutionTypeComboBox = comboBox;
        }
        return institutionTypeComboBox;
    }

    private TextField getReasonValue() {
        if (reasonValue == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_280);
            reasonValue = textField;
        }
        return reasonValue;
    }


    private TextField getStreet() {
        if (street == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_140);
            textField.setMaxWidth(FXConstants.PIXELS_140);
            // Address, nihii and department fields start read-only; setEditableAddressFields
            // unlocks the address ones for custom institutions.
            textField.setEditable(false);
            street = textField;
        }
        return street;
    }

    private TextField getStreetNumber() {
        if (streetNumber == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_85);
            textField.setEditable(false);
            streetNumber = textField;
        }
        return streetNumber;
    }

    private TextField getNihii() {
        if (nihii == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_280);
            textField.setEditable(false);
            nihii = textField;
        }
        return nihii;
    }

    private TextField getDepartment() {
        if (department == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_280);
            textField.setEditable(false);
            department = textField;
        }
        return department;
    }

    /**
     * Narrower than the other fields because it sits in its own row with a short value, while
     * street and number share one row in an HBox.
     */
    private TextField getZip() {
        if (zip == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_75);
            textField.setEditable(false);
            zip = textField;
        }
        return zip;
    }

    private TextField getMunicipality() {
        if (municipality == null) {
            final TextField textField = buildTextField();
            textField.setPrefWidth(FXConstants.PIXELS_280);
            textField.setEditable(false);
            municipality = textField;
        }
        return municipality;
    }
}
