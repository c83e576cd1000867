/*
 * Builds the individual prescribing section of the user configuration screen: a subtitle above a
 * four-row form whose controls edit the posology, prescription printing, default posology proposal
 * and recipe feedback preferences of an FXUserConfiguration. Each control is created lazily by its
 * getter on first request, so the layout, the binding methods and the listener methods all share
 * one instance per control. The overridden hooks come in pairs: bindProperties ties the controls
 * two-way to a model's properties and unbindProperties releases them. In the same way,
 * addDirtyListeners and removeDirtyListeners attach and detach the inherited formChangeListener,
 * so that edits can flag the model as dirty through setDirty.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.RecipeFeedbackPreferenceType;
import be.seldetor.emr.common.enums.medical.PosologyType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.GridPane;
import javafx.util.StringConverter;

public class FXPrescriptionConfigurationPane extends FXConfigurationPane<FXUserConfiguration> {
    /**
     * Null until getPosologyCombo first runs, so the controls should always be reached through
     * their getters rather than through these fields.
     */
    private ComboBox<PosologyType> posology;
    private ComboBox<PrescriptionPreferenceType> printPrescriptionPreference;
    /**
     * Unlike the other controls this field is protected, but in this class it is still created and
     * read only through getProposalDefaultPosologyCheckBox.
     */
    protected CheckBox proposalDefaultPosologyCheckBox;
    private ComboBox<RecipeFeedbackPreferenceType> feedbackRequestPreference;

    /**
     * getContent creates all four controls through their getters, and the caching in those getters
     * means every later call reuses these same instances.
     */
    public FXPrescriptionConfigurationPane() {
        getChildren().addAll(
                FxComponentFactory.USER_CONFIG.buildSubTitle("configuration.application.individual.prescribe.title"),
                getContent());
    }

    @Override
    protected void bindProperties(final FXUserConfiguration model) {
        // bindBidirectional first copies the model property's value into the control and then
        // keeps both sides in step. The control's current value is therefore replaced by the
        // model's value when binding.
        getPosologyCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.posologyPrefProperty()));
        getProposalDefaultPosologyCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.defaultPosologyProperty()));
        getPrintPrescriptionPreferenceCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.prescriptionPrefProperty()));
        getFeedbackRequestPreferenceCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.feedbackPrefProperty()));
    }

    @Override
    protected void unbindProperties(final FXUserConfiguration model) {
        // Mirrors bindProperties control by control and should be given the same model that was
        // bound.
        getPosologyCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.posologyPrefProperty()));
        getProposalDefaultPosologyCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.defaultPosologyProperty()));
        getPrintPrescriptionPreferenceCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.prescriptionPrefProperty()));
        getFeedbackRequestPreferenceCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.feedbackPrefProperty()));
    }

    @Override
    protected void addDirtyListeners() {
        // All four controls report to the one inherited formChangeListener. It also fires when the
        // model pushes a new value into a control through a binding, not only on user edits.
        getPosologyCombo().valueProperty().addListener(formChangeListener);
        getProposalDefaultPosologyCheckBox().selectedProperty().addListener(formChangeListener);
        getFeedbackRequestPreferenceCombo().valueProperty().addListener(formChangeListener);
        getPrintPrescriptionPreferenceCombo().valueProperty().addListener(formChangeListener);
    }

    @Override
    protected void removeDirtyListeners() {
        // Removes exactly the four registrations made in addDirtyListeners; any one left attached
        // would keep firing formChangeListener.
        getPosologyCombo().valueProperty().removeListener(formChangeListener);
        getProposalDefaultPosologyCheckBox().selectedProperty().removeListener(formChangeListener);
        getFeedbackRequestPreferenceCombo().valueProperty().removeListener(formChangeListener);
        getPrintPrescriptionPreferenceCombo().valueProperty().removeListener(formChangeListener);
    }

    @Override
    protected ComboBox<PosologyType> getFirstField() {
        // The posology combo sits in row 0 of the form, so it is the field reported as first.
        return getPosologyCombo();
    }

    @Override
    protected void setDirty() {
        final FXUserConfiguration model = getModel();
        // When no model is set there is nothing to mark, so the call does nothing.
        if (model != null) {
            model.setDirty(true);
        }
    }
    private GridPane getContent() {
        final GridPane prescriptionForm = FxComponentFactory.USER_CONFIG.buildForm();

        // The index increments after each addRow, which gives rows 0 to 3 in this order: posology,
        // print prescription, default posology proposal, then feedback request. Each row puts the
        // translated label first and the control after it.
        int i = 0;
        prescriptionForm.addRow(i++, buildLabelText("Configuration.posology"), getPosologyCombo());
        prescriptionForm.addRow(i++, buildLabelText("Configuration.prescription"),
                getPrintPrescriptionPreferenceCombo());

        prescriptionForm.addRow(i++, buildLabelText("configuration.proposal.default.posology"), getProposalDefaultPosologyCheckBox());

        prescriptionForm.addRow(i++, buildLabelText("Configuration.feedbackrecipe"), getFeedbackRequestPreferenceCombo());

        return prescriptionForm;
    }
    private ComboBox<PosologyType> getPosologyCombo() {
        // Built once and cached. The local variable shadows the field, and the field is assigned
        // only after the combo is fully configured.
        if (posology == null) {
            StringConverter<PosologyType> converter = new StringConverter<PosologyType>() {
                // None of the combos is made editable here, so displayed text is never parsed
                // back; only toString is needed and fromString throws.
                @Override
                public PosologyType fromString(final String prescriptionPrefString) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final PosologyType prescriptionPrefType) {
                    // The display text is the localized message looked up for the enum constant.
                    return I18NUtility.getMessage(prescriptionPrefType);
                }
            };
            // Offers every PosologyType constant, sorted with EnumComparator rather than in
            // declaration order.
            ObservableList<PosologyType> items = FXCollections.observableArrayList(PosologyType.values());
            items.sort(EnumComparator.getInstance());
            ComboBox<PosologyType> posology = new ComboBox<PosologyType>();
            posology.setItems(items);
            // The anonymous converter is wrapped in NullSafeStringConverter before it is
            // installed.
            posology.setConverter(new NullSafeStringConverter<>(converter));
            posology.setPrefWidth(PREF_WIDTH_COMBOBOX);
            this.posology = posology;
        }

        return posology;
    }
    private ComboBox<PrescriptionPreferenceType> getPrintPrescriptionPreferenceCombo() {
        if (printPrescriptionPreference == null) {
            StringConverter<PrescriptionPreferenceType> converter = new StringConverter<PrescriptionPreferenceType>() {
                @Override
                public PrescriptionPreferenceType fromString(final String prescriptionPrefString) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final PrescriptionPreferenceType prescriptionPrefType) {
                    return I18NUtility.getMessage(prescriptionPrefType);
                }
            };
            ComboBox<PrescriptionPreferenceType> printPrescriptionPreference = new ComboBox<PrescriptionPreferenceType>();
            // Unlike the other combos, this one offers only the values returned by
            // getComboBoxValuesDematerialisation, kept in the order returned and not sorted.
            printPrescriptionPreference.getItems().addAll(PrescriptionPreferenceType.getComboBoxValuesDematerialisation());
            printPrescriptionPreference.setConverter(new NullSafeStringConverter<>(converter));
            printPrescriptionPreference.setPrefWidth(PREF_WIDTH_COMBOBOX);

            this.printPrescriptionPreference = printPrescriptionPreference;
        }

        return printPrescriptionPreference;
    }
    private CheckBox getProposalDefaultPosologyCheckBox() {
        if (proposalDefaultPosologyCheckBox == null) {
            // Built once and cached; it needs no items or converter, since only its selected flag
            // is bound, to defaultPosologyProperty.
            CheckBox proposalDefaultPosologyCheckBox = new CheckBox();

            proposalDefaultPosologyCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue) {
                    proposalDefaultPosologyCheckBox.setSelected(false);
                }

            });
            this.proposalDefaultPosologyCheckBox = proposalDefaultPosologyCheckBox;
        }

        return proposalDefaultPosologyCheckBox;
    }
    private ComboBox<RecipeFeedbackPreferenceType> getFeedbackRequestPreferenceCombo() {
        if (feedbackRequestPreference == null) {
            // Configured like the posology combo, except that here the converter is set before the
            // items.
            ComboBox<RecipeFeedbackPreferenceType> feedbackRequestPreference = new ComboBox<RecipeFeedbackPreferenceType>();
            feedbackRequestPreference.setPrefWidth(PREF_WIDTH_COMBOBOX);

            // Offers every RecipeFeedbackPreferenceType constant, sorted with EnumComparator.
            ObservableList<RecipeFeedbackPreferenceType> itemList = FXCollections.observableArrayList(RecipeFeedbackPreferenceType.values());
            itemList.sort(EnumComparator.getInstance());

            StringConverter<RecipeFeedbackPreferenceType> feedBackConverter = new StringConverter<RecipeFeedbackPreferenceType>() {
                @Override
                public RecipeFeedbackPreferenceType fromString(final String recipeFeedbackString) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final RecipeFeedbackPreferenceType recipeFeedbackType) {
                    return I18NUtility.getMessage(recipeFeedbackType);
                }
            };

            feedbackRequestPreference.setConverter(new NullSafeStringConverter<>(feedBackConverter));
            feedbackRequestPreference.setItems(itemList);

            this.feedbackRequestPreference = feedbackRequestPreference;
        }

        return feedbackRequestPreference;
    }
}
