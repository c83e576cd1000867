/*
 * Builds and runs a JavaFX form for general barometer figures: a title above a two-column grid
 * with assistant status, multidisciplinary roles, caregiver counts by age band and by gender, and
 * contact and house-visit amounts. Each control is created by its caching getter and placed once
 * by the constructor, so the same instances serve every model. setModel detaches the previous
 * model, binds the new one to the controls in both directions and registers the fields with the
 * validator. validate reads the controls, flags empty fields, and only when all are filled checks
 * the age and gender totals against the model's active caregiver count.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.dto.barometer.ContactAmount;
import be.seldetor.emr.common.dto.barometer.HouseVisitAmount;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberGeneralInfoDto;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;
import javafx.util.StringConverter;

/**
 * Barometer popup for collecting general information for barometer subscription.
 */
@Singleton
public class FXBarometerSubscriberGeneralInfoPopupView extends VBox {

    /**
     * Gives the FormFieldContainer for each input control; the grid layout, the validator
     * registrations and the error toggles all pass the same control instances to it.
     */
    private final FormFieldContainerHelper formFieldContainerHelper;

    /**
     * Set up once in the constructor; setModel hands it each new model, and bindProperties and
     * unbindProperties add and remove the ten named fields.
     */
    private final FormValidator<BarometerSubscriberGeneralInfoDto> validator;

    /**
     * Backs the multidisciplinary yes/no combo box in place of a model property: bindProperties
     * sets it to TRUE when any of the six role flags is set, and the combo box listener clears all
     * six check boxes when the value turns FALSE.
     */
    private final SimpleBooleanProperty multidisciplinaryProperty = new SimpleBooleanProperty();

    /**
     * Current model; null until setModel receives a value. The total checks in validate read its
     * active caregiver count, so a model must be set before validate gets past the required-field
     * pass.
     */
    private BarometerSubscriberGeneralInfoDto model;

    private Label generalInfoTitleLabel;

    private Label generalInfoAssistantLabel;

    private ComboBox<Boolean> generalInfoAssistantComboBox;

    private Label generalInfoMultidisciplinaryTitleLabel;

    private ComboBox<Boolean> generalInfoMultidisciplinaryComboBox;

    private CheckBox generalInfoMultidisciplinaryNurseCheckBox;

    private CheckBox generalInfoMultidisciplinaryMidwifeCheckBox;

    private CheckBox generalInfoMultidisciplinaryPsychologistCheckBox;

    private CheckBox generalInfoMultidisciplinaryDietitianCheckBox;

    private CheckBox generalInfoMultidisciplinarySpeechTherapistCheckBox;

    private CheckBox generalInfoMultidisciplinaryPhysioTherapistCheckBox;

    private Label generalInfoAmountCareGivers2529Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers2529NumberSpinner;

    private Label generalInfoAmountCareGivers3039Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers3039NumberSpinner;

    private Label generalInfoAmountCareGivers4049Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers4049NumberSpinner;

    private Label generalInfoAmountCareGivers5059Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers5059NumberSpinner;

    private Label generalInfoAmountCareGivers6064Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers6064NumberSpinner;

    private Label generalInfoAmountCareGivers65Label;

    private NumberSpinner<Integer> generalInfoAmountCareGivers65NumberSpinner;

    private Label generalInfoAmountCareGiversMaleLabel;

    private NumberSpinner<Integer> generalInfoAmountCareGiversMaleNumberSpinner;

    private Label generalInfoAmountCareGiversFemaleLabel;

    private NumberSpinner<Integer> generalInfoAmountCareGiversFemaleNumberSpinner;

    private Label generalInfoContactAmountLabel;

    private ComboBox<ContactAmount> generalInfoContactAmountComboBox;

    private Label generalInfoHouseVisitAmountLabel;

    private ComboBox<HouseVisitAmount> generalInfoHouseVisitAmountComboBox;

    /**
     * Holds the six role check boxes; shown only while the multidisciplinary combo box holds TRUE.
     */
    private VBox multiDisciplinaryVBox;

    /**
     * Default constructor.
     */
    public FXBarometerSubscriberGeneralInfoPopupView() {
        formFieldContainerHelper = new FormFieldContainerHelper();
        // Validator messages come from the application resource bundle, are limited to the
        // ViewGroup validation group and appear as tooltips, the same target the manual error
        // toggles below use.
        validator = new FormValidator<>();
        validator.setResourceBundle(I18NUtility.getResourceBundle());
        validator.setValidationGroups(ViewGroup.class);
        validator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        // Builds the layout once; no model is bound yet, so the controls start empty until
        // setModel is called.
        init();
    }

    /**
     * Validates the entered caregiver amounts, contact amount and house visit amount.
     *
     * @return boolean if valid
     */
    public boolean validate() {
        // Snapshot of the eight spinner values as Optionals, so an empty spinner (null value)
        // becomes Optional.empty() and counts as 0 in the later sums instead of failing on
        // unboxing.
        ImmutableBarometerGeneralInfoDto barometerGeneralInfoAmountCareGiversDto =
            ImmutableBarometerGeneralInfoDto.builder()
                .generalInfoAmountCareGivers2529(Optional.ofNullable(getGeneralInfoAmountCareGivers2529NumberSpinner().getValue()))
                .generalInfoAmountCareGivers3039(Optional.ofNullable(getGeneralInfoAmountCareGivers3039NumberSpinner().getValue()))
                .generalInfoAmountCareGivers4049(Optional.ofNullable(getGeneralInfoAmountCareGivers4049NumberSpinner().getValue()))
                .generalInfoAmountCareGivers5059(Optional.ofNullable(getGeneralInfoAmountCareGivers5059NumberSpinner().getValue()))
                .generalInfoAmountCareGivers6064(Optional.ofNullable(getGeneralInfoAmountCareGivers6064NumberSpinner().getValue()))
                .generalInfoAmountCareGivers65(Optional.ofNullable(getGeneralInfoAmountCareGivers65NumberSpinner().getValue()))
                .generalInfoAmountCareGiversMale(Optional.ofNullable(getGeneralInfoAmountCareGiversMaleNumberSpinner().getValue()))
                .generalInfoAmountCareGiversFemale(Optional.ofNullable(getGeneralInfoAmountCareGiversFemaleNumberSpinner().getValue()))
                .build();

        // First pass: every spinner and both combo boxes need a value. The non-short-circuit &=
        // toggles every field, so all missing fields are flagged at once and errors left from an
        // earlier call are cleared on fields that are now filled.
        boolean valid =
            toggleErrorDisplay(getGeneralInfoAmountCareGivers2529NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers2529().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGivers3039NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers3039().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGivers4049NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers4049().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGivers5059NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers5059().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGivers6064NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers6064().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGivers65NumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGivers65().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGiversMaleNumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGiversMale().isEmpty());
        valid &= toggleErrorDisplay(getGeneralInfoAmountCareGiversFemaleNumberSpinner(), barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGiversFemale().isEmpty());
        // The contact and house-visit combo boxes count as missing when nothing is selected and
        // use the same required-field message as the spinners.
        valid &= toggleErrorDisplay(getGeneralInfoContactAmountComboBox(), getGeneralInfoContactAmountComboBox().getValue() == null);
        valid &= toggleErrorDisplay(getGeneralInfoHouseVisitAmountComboBox(), getGeneralInfoHouseVisitAmountComboBox().getValue() == null);

        if (!valid) {
            // -> if previous validations are not ok, these counting validation might give a wrong error message for the user
            return false;
        }

        // Second pass, reached only when every field is filled, so valid is true here. Example:
        // with 5 active caregivers and age bands 1, 2, 0, 1, 0, 0 the sum is 4, so all six age
        // spinners show the error ending in " (5)" and valid becomes false; with bands 1, 2, 1, 1,
        // 0, 0 the sum is 5 and every age error is cleared.
        boolean sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers = sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers(barometerGeneralInfoAmountCareGiversDto);
        // The mismatch flag is the same for all six age spinners, so either all of them show the
        // error or none does; the text is the localized message followed by the expected total in
        // parentheses.
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers2529NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers3039NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers4049NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers5059NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers6064NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        valid &=
            toggleErrorDisplayMessage(getGeneralInfoAmountCareGivers65NumberSpinner(), !sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");

        // Gender check: male plus female must equal the active count. Example: 5 active, male 3
        // and female 2 give 5, so both errors are cleared; male 3 and female 1 give 4 and both
        // spinners are flagged.
        boolean sumOfCaregiversByGenderEqualsTotalNumberOfCaregivers = sumOfCaregiversByGenderEqualsTotalNumberOfCaregivers(barometerGeneralInfoAmountCareGiversDto);
        // Each gender spinner is toggled only when it has a value; after the first pass both have
        // one, so both are toggled here.
        if (barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGiversMale().isPresent()) {
            valid &=
                toggleErrorDisplayMessage(getGeneralInfoAmountCareGiversMaleNumberSpinner(), !sumOfCaregiversByGenderEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                    "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        }
        if (barometerGeneralInfoAmountCareGiversDto.getGeneralInfoAmountCareGiversFemale().isPresent()) {
            valid &=
                toggleErrorDisplayMessage(getGeneralInfoAmountCareGiversFemaleNumberSpinner(), !sumOfCaregiversByGenderEqualsTotalNumberOfCaregivers, I18NUtility.getMessage(
                    "statistics.barometer.pop-up.general-info.active.cargivers.not.equal.to.sum.of.male.female.caregivers.validation.error") + " (" + model.getNbActiveCaregivers() + ")");
        }
        // True only when every field is filled and both totals match the model's active caregiver
        // count.
        return valid;
    }

    /**
     * Adds female and male, with a missing value counted as 0, and compares the sum with the
     * model's active caregiver count; needs a non-null model.
     */
    private boolean sumOfCaregiversByGenderEqualsTotalNumberOfCaregivers(final BarometerGeneralInfoDto barometerGeneralInfoDto) {
        int totalMaleAndFemale = barometerGeneralInfoDto.getGeneralInfoAmountCareGiversFemale().orElse(0) + barometerGeneralInfoDto.getGeneralInfoAmountCareGiversMale().orElse(0);
        return model.getNbActiveCaregivers() == totalMaleAndFemale;
    }

    /**
     * Adds the six age-band counts, each missing one counted as 0, and compares the sum with the
     * model's active caregiver count. Example: 0+3+4+2+1+0 = 10 passes only when the model reports
     * 10.
     */
    private boolean sumOfCareGiversByAgeEqualsTotalNumberOfCaregivers(final BarometerGeneralInfoDto barometerGeneralInfoDto) {
        int totalByAge =
            barometerGeneralInfoDto.getGeneralInfoAmountCareGivers2529().orElse(0) + barometerGeneralInfoDto.getGeneralInfoAmountCareGivers3039().orElse(0) + barometerGeneralInfoDto.getGeneralInfoAmountCareGivers4049()
                .orElse(0) + barometerGeneralInfoDto.getGeneralInfoAmountCareGivers5059().orElse(0) + barometerGeneralInfoDto.getGeneralInfoAmountCareGivers6064().orElse(0) + barometerGeneralInfoDto
                .getGeneralInfoAmountCareGivers65().orElse(0);
        return totalByAge == model.getNbActiveCaregivers();
    }


    /**
     * @return model
     */
    public BarometerSubscriberGeneralInfoDto getModel() {
        return model;
    }

    /**
     * @param model common building block with JavaFX bindings
     */
    public void setModel(final BarometerSubscriberGeneralInfoDto model) {
        // Unbinding has to happen while the field still holds the old model, because
        // unbindProperties reads this.model to find the properties to detach; doing it after the
        // assignment would leave the controls linked to the old model and still writing into it.
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        // The validator always gets the new value, null included, while bindings are made only for
        // a non-null model; with null the controls keep their last values but are no longer linked
        // to any model.
        this.validator.setModel(model);

        if (model != null) {
            bindProperties(model);
        }
    }


    /**
     * Created on first call and cached; later calls return the same label that the grid holds.
     */
    public Label getGeneralInfoAmountCareGiversFemaleLabel() {
        if (generalInfoAmountCareGiversFemaleLabel == null) {
            generalInfoAmountCareGiversFemaleLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.female"));
        }
        return generalInfoAmountCareGiversFemaleLabel;
    }

    /**
     * Yes/no combo box for the multidisciplinary question; its value decides whether the role
     * check boxes are shown and clears them when set to FALSE.
     */
    public ComboBox<Boolean> getGeneralInfoMultidisciplinaryComboBox() {
        if (generalInfoMultidisciplinaryComboBox == null) {
            generalInfoMultidisciplinaryComboBox = new ComboBox<Boolean>();
            generalInfoMultidisciplinaryComboBox.setPrefWidth(FXConstants.PIXELS_200);
            generalInfoMultidisciplinaryComboBox.setMinHeight(FXConstants.PIXELS_22);
            generalInfoMultidisciplinaryComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Only TRUE and FALSE are offered; the value stays null until bindProperties binds it
            // to multidisciplinaryProperty.
            generalInfoMultidisciplinaryComboBox.setItems(FXCollections.observableList(Stream.of(Boolean.TRUE, Boolean.FALSE).collect(Collectors.toList())));

            generalInfoMultidisciplinaryComboBox.valueProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
                    // A null value leaves both the role box visibility and the check boxes
                    // unchanged.
                    if (newValue != null) {
                        // Visibility is bound to a new constant property on every change, which
                        // replaces the previous binding; managed follows visible (see
                        // getMultiDisciplinaryVBox), so a hidden box also gives up its grid row
                        // space.
                        getMultiDisciplinaryVBox().visibleProperty().bind(new SimpleBooleanProperty(newValue == Boolean.TRUE));

                        // Choosing FALSE deselects all six roles; while a model is bound, the
                        // check box bindings push these false values into the model's role flags,
                        // so answering no leaves no roles set in the model.
                        if (newValue == Boolean.FALSE) {
                            getGeneralInfoMultidisciplinaryNurseCheckBox().setSelected(false);
                            getGeneralInfoMultidisciplinaryMidwifeCheckBox().setSelected(false);
                            getGeneralInfoMultidisciplinaryPsychologistCheckBox().setSelected(false);
                            getGeneralInfoMultidisciplinaryDietitianCheckBox().setSelected(false);
                            getGeneralInfoMultidisciplinarySpeechTherapistCheckBox().setSelected(false);
                            getGeneralInfoMultidisciplinaryPhysioTherapistCheckBox().setSelected(false);
                        }
                    }
                }
            });
            // Shows localized yes and no labels; null maps to null so an empty combo box shows no
            // text.
            generalInfoMultidisciplinaryComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Boolean>() {
                @Override
                public String toString(final Boolean value) {
                    if (Boolean.TRUE.equals(value)) {
                        return I18NUtility.getMessage("statistics.barometer.statisticsyesno.YES");
                    } else if (Boolean.FALSE.equals(value)) {
                        return I18NUtility.getMessage("statistics.barometer.statisticsyesno.NO");
                    } else {
                        return null;
                    }
                }

                @Override
                public Boolean fromString(final String text) {
                    // Boolean.valueOf gives TRUE only for "true" in any letter case and FALSE for
                    // any other text, including the localized labels.
                    return null != text ? Boolean.valueOf(text) : null;
                }
            }));
        }
        return generalInfoMultidisciplinaryComboBox;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers2529NumberSpinner() {
        if (generalInfoAmountCareGivers2529NumberSpinner == null) {
            // Each age and gender spinner is created once on first use; init triggers these calls
            // during construction, so the grid, the bindings and validate all work on the same
            // spinner.
            generalInfoAmountCareGivers2529NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers2529NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers3039NumberSpinner() {
        if (generalInfoAmountCareGivers3039NumberSpinner == null) {
            generalInfoAmountCareGivers3039NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers3039NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers4049NumberSpinner() {
        if (generalInfoAmountCareGivers4049NumberSpinner == null) {
            generalInfoAmountCareGivers4049NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers4049NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers5059NumberSpinner() {
        if (generalInfoAmountCareGivers5059NumberSpinner == null) {
            generalInfoAmountCareGivers5059NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers5059NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers6064NumberSpinner() {
        if (generalInfoAmountCareGivers6064NumberSpinner == null) {
            generalInfoAmountCareGivers6064NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers6064NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGivers65NumberSpinner() {
        if (generalInfoAmountCareGivers65NumberSpinner == null) {
            generalInfoAmountCareGivers65NumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGivers65NumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGiversMaleNumberSpinner() {
        if (generalInfoAmountCareGiversMaleNumberSpinner == null) {
            generalInfoAmountCareGiversMaleNumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGiversMaleNumberSpinner;
    }

    public NumberSpinner<Integer> getGeneralInfoAmountCareGiversFemaleNumberSpinner() {
        if (generalInfoAmountCareGiversFemaleNumberSpinner == null) {
            generalInfoAmountCareGiversFemaleNumberSpinner = buildSpinner();
        }
        return generalInfoAmountCareGiversFemaleNumberSpinner;
    }

    /**
     * Offers every HouseVisitAmount constant in declaration order and shows each one through its
     * localized message.
     */
    public ComboBox<HouseVisitAmount> getGeneralInfoHouseVisitAmountComboBox() {
        if (generalInfoHouseVisitAmountComboBox == null) {
            generalInfoHouseVisitAmountComboBox = new ComboBox<>();
            generalInfoHouseVisitAmountComboBox.setPrefWidth(FXConstants.PIXELS_200);
            generalInfoHouseVisitAmountComboBox.setMinHeight(FXConstants.PIXELS_22);
            generalInfoHouseVisitAmountComboBox.setMaxHeight(FXConstants.PIXELS_22);
            generalInfoHouseVisitAmountComboBox.setItems(FXCollections.observableList(Arrays.stream(HouseVisitAmount.values()).toList()));
            generalInfoHouseVisitAmountComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<HouseVisitAmount>() {
                @Override
                public String toString(final HouseVisitAmount type) {
                    return I18NUtility.getMessage(type);
                }

                @Override
                public HouseVisitAmount fromString(final String text) {
                    // Enum valueOf accepts only the exact constant name and throws
                    // IllegalArgumentException for any other text, such as a displayed localized
                    // label.
                    return null != text ? HouseVisitAmount.valueOf(text) : null;
                }
            }));
        }
        return generalInfoHouseVisitAmountComboBox;
    }

    /**
     * Built the same way as the house-visit combo box, over all ContactAmount constants in
     * declaration order.
     */
    public ComboBox<ContactAmount> getGeneralInfoContactAmountComboBox() {
        if (generalInfoContactAmountComboBox == null) {
            generalInfoContactAmountComboBox = new ComboBox<>();
            generalInfoContactAmountComboBox.setPrefWidth(FXConstants.PIXELS_200);
            generalInfoContactAmountComboBox.setMinHeight(FXConstants.PIXELS_22);
            generalInfoContactAmountComboBox.setMaxHeight(FXConstants.PIXELS_22);
            generalInfoContactAmountComboBox.setItems(FXCollections.observableList(Arrays.stream(ContactAmount.values()).toList()));
            generalInfoContactAmountComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ContactAmount>() {
                @Override
                public String toString(final ContactAmount type) {
                    return I18NUtility.getMessage(type);
                }

                @Override
                public ContactAmount fromString(final String text) {
                    return null != text ? ContactAmount.valueOf(text) : null;
                }
            }));
        }
        return generalInfoContactAmountComboBox;
    }

    /**
     * Adds the title and grid only while the VBox is still empty, so a repeated call cannot add
     * the controls twice.
     */
    private void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(getGeneralInfoTitleLabel(), buildGeneralInfoGridPane());
        }
    }

    /**
     * Lays out thirteen rows, labels in column 0 and inputs in column 1. Inputs go into the grid
     * as the helper's container for the control, and the validator registrations and error toggles
     * look up containers for the same control instances, so every control must come from its
     * caching getter.
     */
    private GridPane buildGeneralInfoGridPane() {
        final GridPane gridPane = buildBaseGridPane();

        gridPane.add(getGeneralInfoAssistantLabel(), 0, 0);
        gridPane.add(getGeneralInfoAssistantComboBox(), 1, 0);

        gridPane.add(getGeneralInfoMultidisciplinaryTitleLabel(), 0, 1);
        gridPane.add(getGeneralInfoMultidisciplinaryComboBox(), 1, 1);
        // The role check boxes sit in row 2 under the combo box, with nothing in column 0.
        gridPane.add(getMultiDisciplinaryVBox(), 1, 2);

        gridPane.add(getGeneralInfoAmountCareGivers2529Label(), 0, 3);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers2529NumberSpinner()), 1, 3);

        gridPane.add(getGeneralInfoAmountCareGivers3039Label(), 0, 4);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers3039NumberSpinner()), 1, 4);

        gridPane.add(getGeneralInfoAmountCareGivers4049Label(), 0, 5);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers4049NumberSpinner()), 1, 5);

        gridPane.add(getGeneralInfoAmountCareGivers5059Label(), 0, 6);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers5059NumberSpinner()), 1, 6);

        gridPane.add(getGeneralInfoAmountCareGivers6064Label(), 0, 7);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers6064NumberSpinner()), 1, 7);

        gridPane.add(getGeneralInfoAmountCareGivers65Label(), 0, 8);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGivers65NumberSpinner()), 1, 8);

        gridPane.add(getGeneralInfoAmountCareGiversMaleLabel(), 0, 9);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGiversMaleNumberSpinner()), 1, 9);

        gridPane.add(getGeneralInfoAmountCareGiversFemaleLabel(), 0, 10);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoAmountCareGiversFemaleNumberSpinner()), 1, 10);

        gridPane.add(getGeneralInfoContactAmountLabel(), 0, 11);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoContactAmountComboBox()), 1, 11);

        gridPane.add(getGeneralInfoHouseVisitAmountLabel(), 0, 12);
        gridPane.add(formFieldContainerHelper.get(getGeneralInfoHouseVisitAmountComboBox()), 1, 12);

        return gridPane;
    }

    /**
     * Built once from the six role check boxes in a fixed order.
     */
    private VBox getMultiDisciplinaryVBox() {
        if (multiDisciplinaryVBox == null) {
            multiDisciplinaryVBox = new VBox(getGeneralInfoMultidisciplinaryNurseCheckBox(), getGeneralInfoMultidisciplinaryMidwifeCheckBox(), getGeneralInfoMultidisciplinaryPsychologistCheckBox(),
                getGeneralInfoMultidisciplinaryDietitianCheckBox(), getGeneralInfoMultidisciplinarySpeechTherapistCheckBox(), getGeneralInfoMultidisciplinaryPhysioTherapistCheckBox());
            // Binding managed to visible makes the grid skip the box's space while it is hidden,
            // so no empty gap is left between the rows.
            multiDisciplinaryVBox.managedProperty().bind(multiDisciplinaryVBox.visibleProperty());
        }
        return multiDisciplinaryVBox;
    }

    /**
     * Two columns taking 60% and 40% of the width, labels right-aligned against left-aligned
     * inputs, with 10-pixel padding and gaps.
     */
    private GridPane buildBaseGridPane() {
        final GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_10);

        //align label's every 2 column
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.RIGHT);
        col1.setPercentWidth(60);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(40);
        gridPane.getColumnConstraints().addAll(col1, col2);

        return gridPane;
    }

    /**
     * Order matters: the derived multidisciplinary flag is computed from the model before the
     * combo box is bound, so the combo box starts on the matching answer and its listener sets the
     * role box visibility.
     */
    private void bindProperties(final BarometerSubscriberGeneralInfoDto model) {
        // TRUE when at least one of the six role flags is set: only the dietitian flag set gives
        // TRUE, none set gives FALSE.
        multidisciplinaryProperty.setValue(
            (model.isMultiDisciplinaryNurse() ||
                model.isMultiDisciplinaryMidwife() ||
                model.isMultiDisciplinaryPsychologist() ||
                model.isMultiDisciplinaryDietitian() ||
                model.isMultiDisciplinarySpeechTherapist() ||
                model.isMultiDisciplinaryPhysioTherapist()) ? Boolean.TRUE : Boolean.FALSE
        );

        // bindBidirectional first copies the model property's value into the control, so the
        // controls show the model's data right after binding, and later user edits write straight
        // back into the model.
        getGeneralInfoAssistantComboBox().valueProperty().bindBidirectional(model.assistantProperty());
        // Bound before the check boxes: if the value turns FALSE, the listener clears the check
        // boxes while they are still detached, and the bindings below then load the model's own
        // role flags, so binding leaves the model's roles unchanged.
        getGeneralInfoMultidisciplinaryComboBox().valueProperty().bindBidirectional(multidisciplinaryProperty);
        getGeneralInfoMultidisciplinaryNurseCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinaryNurseProperty());
        getGeneralInfoMultidisciplinaryMidwifeCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinaryMidwifeProperty());
        getGeneralInfoMultidisciplinaryPsychologistCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinaryPsychologistProperty());
        getGeneralInfoMultidisciplinaryDietitianCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinaryDietitianProperty());
        getGeneralInfoMultidisciplinarySpeechTherapistCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinarySpeechTherapistProperty());
        getGeneralInfoMultidisciplinaryPhysioTherapistCheckBox().selectedProperty().bindBidirectional(model.multiDisciplinaryPhysioTherapistPoperty());
        // The 25–29 spinner is linked through SyncProperties.sync on the model property, while the
        // other spinners bind to the model properties directly.
        getGeneralInfoAmountCareGivers2529NumberSpinner().valueProperty().bindBidirectional(SyncProperties.sync(model.amountCaregivers25_29Property()));
        getGeneralInfoAmountCareGivers3039NumberSpinner().valueProperty().bindBidirectional(model.amountCaregivers30_39Property());
        getGeneralInfoAmountCareGivers4049NumberSpinner().valueProperty().bindBidirectional(model.amountCaregivers40_49Property());
        getGeneralInfoAmountCareGivers5059NumberSpinner().valueProperty().bindBidirectional(model.amountCaregivers50_59Property());
        getGeneralInfoAmountCareGivers6064NumberSpinner().valueProperty().bindBidirectional(model.amountCaregivers60_64Property());
        getGeneralInfoAmountCareGivers65NumberSpinner().valueProperty().bindBidirectional(model.amountCaregivers65Property());
        getGeneralInfoAmountCareGiversMaleNumberSpinner().valueProperty().bindBidirectional(model.amountCaregiversMaleProperty());
        getGeneralInfoAmountCareGiversFemaleNumberSpinner().valueProperty().bindBidirectional(model.amountCaregiversFemaleProperty());
        getGeneralInfoContactAmountComboBox().valueProperty().bindBidirectional(model.amountContactProperty());
        getGeneralInfoHouseVisitAmountComboBox().valueProperty().bindBidirectional(model.amountHouseVisitProperty());

        // Registers the wrapping containers under fixed keys; unbindProperties removes exactly
        // these keys, so a key changed here has to change there too.
        validator.registerFormField("spinner1", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers2529NumberSpinner()));
        validator.registerFormField("spinner2", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers3039NumberSpinner()));
        validator.registerFormField("spinner3", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers4049NumberSpinner()));
        validator.registerFormField("spinner4", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers5059NumberSpinner()));
        validator.registerFormField("spinner5", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers6064NumberSpinner()));
        validator.registerFormField("spinner6", formFieldContainerHelper.get(getGeneralInfoAmountCareGivers65NumberSpinner()));
        validator.registerFormField("spinner7", formFieldContainerHelper.get(getGeneralInfoAmountCareGiversMaleNumberSpinner()));
        validator.registerFormField("spinner8", formFieldContainerHelper.get(getGeneralInfoAmountCareGiversFemaleNumberSpinner()));
        validator.registerFormField("contactAmount", formFieldContainerHelper.get(getGeneralInfoContactAmountComboBox()));
        validator.registerFormField("visitAmount", formFieldContainerHelper.get(getGeneralInfoHouseVisitAmountComboBox()));
    }

    /**
     * Mirror of bindProperties for the model still held in the field; setModel calls it before
     * replacing that field. Afterwards the controls keep their values but no longer write into
     * that model.
     */
    private void unbindProperties() {
        getGeneralInfoAssistantComboBox().valueProperty().unbindBidirectional(model.assistantProperty());
        getGeneralInfoMultidisciplinaryComboBox().valueProperty().unbindBidirectional(multidisciplinaryProperty);
        getGeneralInfoMultidisciplinaryNurseCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinaryNurseProperty());
        getGeneralInfoMultidisciplinaryMidwifeCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinaryMidwifeProperty());
        getGeneralInfoMultidisciplinaryPsychologistCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinaryPsychologistProperty());
        getGeneralInfoMultidisciplinaryDietitianCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinaryDietitianProperty());
        getGeneralInfoMultidisciplinarySpeechTherapistCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinarySpeechTherapistProperty());
        getGeneralInfoMultidisciplinaryPhysioTherapistCheckBox().selectedProperty().unbindBidirectional(model.multiDisciplinaryPhysioTherapistPoperty());
        getGeneralInfoAmountCareGivers2529NumberSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(model.amountCaregivers25_29Property()));
        getGeneralInfoAmountCareGivers3039NumberSpinner().valueProperty().unbindBidirectional(model.amountCaregivers30_39Property());
        getGeneralInfoAmountCareGivers4049NumberSpinner().valueProperty().unbindBidirectional(model.amountCaregivers40_49Property());
        getGeneralInfoAmountCareGivers5059NumberSpinner().valueProperty().unbindBidirectional(model.amountCaregivers50_59Property());
        getGeneralInfoAmountCareGivers6064NumberSpinner().valueProperty().unbindBidirectional(model.amountCaregivers60_64Property());
        getGeneralInfoAmountCareGivers65NumberSpinner().valueProperty().unbindBidirectional(model.amountCaregivers65Property());
        getGeneralInfoAmountCareGiversMaleNumberSpinner().valueProperty().unbindBidirectional(model.amountCaregiversMaleProperty());
        getGeneralInfoAmountCareGiversFemaleNumberSpinner().valueProperty().unbindBidirectional(model.amountCaregiversFemaleProperty());
        getGeneralInfoContactAmountComboBox().valueProperty().unbindBidirectional(model.amountContactProperty());
        getGeneralInfoHouseVisitAmountComboBox().valueProperty().unbindBidirectional(model.amountHouseVisitProperty());

        // The same ten keys as registered in bindProperties, so the validator holds no fields from
        // the old model when the next one registers its own.
        validator.unRegisterFormField("spinner1");
        validator.unRegisterFormField("spinner2");
        validator.unRegisterFormField("spinner3");
        validator.unRegisterFormField("spinner4");
        validator.unRegisterFormField("spinner5");
        validator.unRegisterFormField("spinner6");
        validator.unRegisterFormField("spinner7");
        validator.unRegisterFormField("spinner8");
        validator.unRegisterFormField("contactAmount");
        validator.unRegisterFormField("visitAmount");
    }


    /**
     * Bold, larger heading that init places above the grid.
     */
    private Label getGeneralInfoTitleLabel() {
        if (generalInfoTitleLabel == null) {
            generalInfoTitleLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.title"));
            generalInfoTitleLabel.getStyleClass().addAll("bold-text", "font15");
        }
        return generalInfoTitleLabel;
    }

    private Label getGeneralInfoAssistantLabel() {
        if (generalInfoAssistantLabel == null) {
            generalInfoAssistantLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.assistant"));
        }
        return generalInfoAssistantLabel;
    }

    /**
     * Yes/no combo box for the assistant question, bound to the model's assistant property in
     * bindProperties.
     */
    private ComboBox<Boolean> getGeneralInfoAssistantComboBox() {
        if (generalInfoAssistantComboBox == null) {
            generalInfoAssistantComboBox = new ComboBox<Boolean>();
            generalInfoAssistantComboBox.setPrefWidth(FXConstants.PIXELS_200);
            generalInfoAssistantComboBox.setMinHeight(FXConstants.PIXELS_22);
            generalInfoAssistantComboBox.setMaxHeight(FXConstants.PIXELS_22);
            generalInfoAssistantComboBox.setItems(FXCollections.observableList(Stream.of(Boolean.TRUE, Boolean.FALSE).toList()));
            // TRUE and FALSE are shown with the localized active and inactive labels; null shows
            // no text.
            generalInfoAssistantComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Boolean>() {
                @Override
                public String toString(final Boolean value) {
                    if (Boolean.TRUE.equals(value)) {
                        return I18NUtility.getMessage("usermanagement.overview.details.licence.Active.autofill");
                    } else if (Boolean.FALSE.equals(value)) {
                        return I18NUtility.getMessage("usermanagement.overview.details.licence.Inactive.autofill");
                    } else {
                        return null;
                    }
                }

                @Override
                public Boolean fromString(final String text) {
                    return null != text ? Boolean.valueOf(text) : null;
                }
            }));
        }
        return generalInfoAssistantComboBox;
    }

    private Label getGeneralInfoMultidisciplinaryTitleLabel() {
        if (generalInfoMultidisciplinaryTitleLabel == null) {
            generalInfoMultidisciplinaryTitleLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.title"));
        }
        return generalInfoMultidisciplinaryTitleLabel;
    }

    /**
     * Role check boxes carry a localized caption; their selection is bound to the model's matching
     * role flag in bindProperties and cleared by the multidisciplinary listener on FALSE.
     */
    private CheckBox getGeneralInfoMultidisciplinaryNurseCheckBox() {
        if (generalInfoMultidisciplinaryNurseCheckBox == null) {
            generalInfoMultidisciplinaryNurseCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.nurse"));
        }
        return generalInfoMultidisciplinaryNurseCheckBox;
    }

    private CheckBox getGeneralInfoMultidisciplinaryMidwifeCheckBox() {
        if (generalInfoMultidisciplinaryMidwifeCheckBox == null) {
            generalInfoMultidisciplinaryMidwifeCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.midwife"));
        }
        return generalInfoMultidisciplinaryMidwifeCheckBox;
    }

    private CheckBox getGeneralInfoMultidisciplinaryPsychologistCheckBox() {
        if (generalInfoMultidisciplinaryPsychologistCheckBox == null) {
            generalInfoMultidisciplinaryPsychologistCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.psychologist"));
        }
        return generalInfoMultidisciplinaryPsychologistCheckBox;
    }

    private CheckBox getGeneralInfoMultidisciplinaryDietitianCheckBox() {
        if (generalInfoMultidisciplinaryDietitianCheckBox == null) {
            generalInfoMultidisciplinaryDietitianCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.dietitian"));
        }
        return generalInfoMultidisciplinaryDietitianCheckBox;
    }

    private CheckBox getGeneralInfoMultidisciplinarySpeechTherapistCheckBox() {
        if (generalInfoMultidisciplinarySpeechTherapistCheckBox == null) {
            generalInfoMultidisciplinarySpeechTherapistCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.speechtherapist"));
        }
        return generalInfoMultidisciplinarySpeechTherapistCheckBox;
    }

    private CheckBox getGeneralInfoMultidisciplinaryPhysioTherapistCheckBox() {
        if (generalInfoMultidisciplinaryPhysioTherapistCheckBox == null) {
            generalInfoMultidisciplinaryPhysioTherapistCheckBox = new CheckBox(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.multidisciplinary.physiotherapist"));
        }
        return generalInfoMultidisciplinaryPhysioTherapistCheckBox;
    }

    /**
     * The age-band, gender, contact and house-visit labels go through buildLabelWithTooltip, so
     * their text is also available as a tooltip.
     */
    private Label getGeneralInfoAmountCareGivers2529Label() {
        if (generalInfoAmountCareGivers2529Label == null) {
            generalInfoAmountCareGivers2529Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.2529"));
        }
        return generalInfoAmountCareGivers2529Label;
    }

    private Label getGeneralInfoAmountCareGivers3039Label() {
        if (generalInfoAmountCareGivers3039Label == null) {
            generalInfoAmountCareGivers3039Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.3039"));
        }
        return generalInfoAmountCareGivers3039Label;
    }

    private Label getGeneralInfoAmountCareGivers4049Label() {
        if (generalInfoAmountCareGivers4049Label == null) {
            generalInfoAmountCareGivers4049Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.4049"));
        }
        return generalInfoAmountCareGivers4049Label;
    }

    private Label getGeneralInfoAmountCareGivers5059Label() {
        if (generalInfoAmountCareGivers5059Label == null) {
            generalInfoAmountCareGivers5059Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.5059"));
        }
        return generalInfoAmountCareGivers5059Label;
    }

    private Label getGeneralInfoAmountCareGivers6064Label() {
        if (generalInfoAmountCareGivers6064Label == null) {
            generalInfoAmountCareGivers6064Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.6064"));
        }
        return generalInfoAmountCareGivers6064Label;
    }

    private Label getGeneralInfoAmountCareGivers65Label() {
        if (generalInfoAmountCareGivers65Label == null) {
            generalInfoAmountCareGivers65Label = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.65"));
        }
        return generalInfoAmountCareGivers65Label;
    }

    private Label getGeneralInfoAmountCareGiversMaleLabel() {
        if (generalInfoAmountCareGiversMaleLabel == null) {
            generalInfoAmountCareGiversMaleLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.male"));
        }
        return generalInfoAmountCareGiversMaleLabel;
    }

    private Label getGeneralInfoContactAmountLabel() {
        if (generalInfoContactAmountLabel == null) {
            generalInfoContactAmountLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.contact.amount"));
        }
        return generalInfoContactAmountLabel;
    }

    private Label getGeneralInfoHouseVisitAmountLabel() {
        if (generalInfoHouseVisitAmountLabel == null) {
            generalInfoHouseVisitAmountLabel = buildLabelWithTooltip(I18NUtility.getMessage("statistics.barometer.pop-up.general-info.caregivers.housevisit.amount"));
        }
        return generalInfoHouseVisitAmountLabel;
    }

    /**
     * Each call returns a new IntegerNumberSpinner, so every caregiver field gets its own instance
     * through its caching getter; all use the arguments 0, 500 and 1 and a preferred width of 150
     * pixels.
     */
    private IntegerNumberSpinner buildSpinner() {
        final IntegerNumberSpinner spinner = new IntegerNumberSpinner(0, 500, 1);
        spinner.setPrefWidth(FXConstants.PIXELS_150);
        return spinner;
    }

    /**
     * Required-field check: shows the generic not-null message when show is true and clears it
     * otherwise.
     */
    private boolean toggleErrorDisplay(final Node node, final boolean show) {
        return toggleErrorDisplay(node, show, "validation.error.notnull");
    }

    /**
     * Returns the negation of show so callers can fold results with &=: show true, an error, gives
     * false. The tooltip target and the indefinite hide delay are set on every call, so the
     * message tooltip is not hidden after a delay.
     */
    private boolean toggleErrorDisplay(final Node node, final boolean show, final String msgKey) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainer.getToolTip().setHideDelay(Duration.INDEFINITE);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, msgKey);
        return !show;
    }

    /**
     * Same as the key-based toggle but takes a message that is already built, used for the totals
     * errors that append the expected count.
     */
    private boolean toggleErrorDisplayMessage(final Node node, final boolean show, final String message) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formFieldContainer.getToolTip().setHideDelay(Duration.INDEFINITE);
        FXApplicationUtility.showOrHideMessageValidationError(show, formFieldContainer, message);
        return !show;
    }

    /**
     * Sets the same text as label and permanent tooltip, so the full wording is also available on
     * hover.
     */
    private PermanentTooltipLabel buildLabelWithTooltip(final String message) {
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.setText(message);
        label.setPermanentTooltip(new Tooltip(message));
        return label;
    }
}
