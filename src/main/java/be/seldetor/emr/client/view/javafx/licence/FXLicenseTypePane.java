/*
 * Edits the licence side of one user: practice, active status, medical role, speciality, licence
 * type, additional role and the chosen temporary licence. A LicenseData model is attached through
 * setModel, which binds status and speciality to the model's user and preloads the other combos
 * before any change listener is attached. Once attached, choosing a role, speciality or licence
 * type recomputes a UserLicenseType and passes it to every registered LicenseViewListener. Role
 * combos also rewrite the user's role list directly. A chosen temporary licence is reported
 * through onTemporaryLicenseSelected. Rows sit in four-column grids whose visibility follows their
 * combo, so hidden rows take no space.
 */
package be.seldetor.emr.client.view.javafx.licence;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.LicenseViewListener;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.LicenseData;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.showOrHideValidationError;
import static be.seldetor.emr.common.enums.security.RoleType.ADDITIONAL_ROLES;
import static be.seldetor.emr.common.enums.security.RoleType.MEDICAL_ROLES;
import static be.seldetor.emr.common.enums.security.RoleType.getMedicalRoles;
import static be.seldetor.emr.common.enums.security.UserLicenseType.ADMINISTRATIVE;
import static be.seldetor.emr.common.enums.security.UserLicenseType.MEDICAL_ASSISTANT;
import static be.seldetor.emr.common.enums.security.UserLicenseType.PERMANENT_CAREGIVER;
import static be.seldetor.emr.common.enums.security.UserLicenseType.PERMANENT_PARAMEDIC;
import static be.seldetor.emr.common.enums.security.UserLicenseType.PERMANENT_PRACTICE_NURSE;
import static be.seldetor.emr.common.enums.security.UserLicenseType.TEMPORARY_CAREGIVER;
import static be.seldetor.emr.common.enums.security.UserLicenseType.TEMPORARY_PARAMEDIC;
import static be.seldetor.emr.common.enums.security.UserLicenseType.VOLUNTEER;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static java.lang.Boolean.FALSE;
import static java.util.Objects.nonNull;
import static org.apache.commons.collections4.CollectionUtils.isNotEmpty;

/**
 * A JavaFX VBox, so every method here must run on the FX application thread. Most child controls
 * are built lazily by their getters and then reused for the life of the pane.
 */
public class FXLicenseTypePane extends VBox {

    /**
     * Message key used both to mark a field invalid and, through I18NUtility, as the text
     * collected by validate.
     */
    private static final String VALIDATION_ERROR_NOTNULL = "validation.error.notnull";
    /**
     * Insertion order decides notification order, and adding the same listener twice keeps a
     * single entry.
     */
    private final Collection<LicenseViewListener> listeners = new LinkedHashSet<>();
    private final LocalContext context;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * The change listeners are built once in the constructor so that removeListeners can detach
     * the exact instances that addListeners attached.
     */
    private final ChangeListener<? super RoleType> additionalRoleListener;
    private final ChangeListener<RoleType> medicalRoleChangeListener;
    private final ChangeListener<Boolean> statusChangeListener;
    private final ChangeListener<FXLicense> tempLicenseChangeListener;
    private final ChangeListener<LookupSpeciality> specialityChangeListener;
    private final ChangeListener<String> licenseTypeChangeListener;

    /**
     * When true, the status row and the additional role row are hidden from the start.
     */
    private final boolean isCreateFlow;
    /**
     * Null until setModel is called and again after setModel(null); the role listeners read
     * model.getUser() and are attached only while a model is set.
     */
    private LicenseData model;

    private ComboBox<RoleType> medicalRoleComboBox;
    private ComboBox<LookupSpeciality> specialityComboBox;
    private ComboBox<RoleType> additionalRoleCombo;
    private ComboBox<String> licenseTypeCombobox;
    private ComboBox<Boolean> statusCombobox;
    private ComboBox<FXLicense> temporaryLicenseCombobox;
    private Label freeLicenseLabel;
    private Label practiceLabel;
    private FXLicenseInfoBox licensesInformationBox;
    private Label tarifChangedLabel;

    /**
     * Same as the two-argument constructor with isCreateFlow false, so the status and additional
     * role rows are shown.
     */
    public FXLicenseTypePane(LocalContext context) {
        this(context, false);
    }

    /**
     * Builds all rows eagerly, then the listener lambdas; only the temporary licence listener is
     * attached here, the rest wait for setModel.
     */
    public FXLicenseTypePane(LocalContext context, boolean isCreateFlow) {
        this.context = context;
        this.isCreateFlow = isCreateFlow;
        var gridPane1 = buildGridPane();
        gridPane1.add(new Label(I18NUtility.getMessage("licenses.change.practice")), 0, 0);
        gridPane1.add(getPracticeLabel(), 1, 0, 3, 1);
        var gridPane2 = buildGridPane();
        gridPane2.add(new Label(I18NUtility.getMessage("licenses.change.status")), 0, 0);
        // getStatusCombobox must run before getFreeLicenseLabel, which binds straight to the
        // statusCombobox field; this line guarantees that order.
        getStatusCombobox().prefWidthProperty().bind(gridPane2.widthProperty().divide(2.0));
        gridPane2.visibleProperty().bind(getStatusCombobox().visibleProperty());
        gridPane2.add(getStatusCombobox(), 1, 0, 3, 1);
        var gridPane3 = buildGridPane();
        gridPane3.add(new Label(I18NUtility.getMessage("licenses.change.role")), 0, 0);
        var medicalRoleComboBox = getMedicalRoleComboBox();
        medicalRoleComboBox.prefWidthProperty().bind(gridPane3.widthProperty().divide(2.0));
        gridPane3.add(formFieldContainerHelper.get(medicalRoleComboBox), 1, 0, 3, 1);
        var gridPane5 = buildGridPane();
        gridPane5.add(new Label(I18NUtility.getMessage("licenses.change.additional.role")), 0, 0);
        var additionalRoleCombobox = getAdditionalRoleCombobox();
        additionalRoleCombobox.prefWidthProperty().bind(gridPane5.widthProperty().divide(2.0));
        gridPane5.visibleProperty().bind(additionalRoleCombobox.visibleProperty());
        gridPane5.add(additionalRoleCombobox, 1, 0, 3, 1);
        var temporaryLicensePane = buildGridPane();
        temporaryLicensePane.add(new Label(I18NUtility.getMessage("licenses.change.temporarylicense")), 0, 0);
        var tempLicenseComboBox = getTemporaryLicenseCombobox();
        tempLicenseComboBox.prefWidthProperty().bind(temporaryLicensePane.widthProperty().divide(2.0));
        temporaryLicensePane.visibleProperty().bind(tempLicenseComboBox.visibleProperty());
        temporaryLicensePane.add(tempLicenseComboBox, 1, 0, 3, 1);
        var gridPane7 = buildGridPane();
        gridPane7.add(new VBox(12, getTarifChangedLabel(), getFreeLicenseLabel()), 1, 0);
        var licenseTypeGridPane = buildGridPane();
        licenseTypeGridPane.add(new Label(I18NUtility.getMessage("licenses.change.type")), 0, 0);
        var licenseTypeCombobox = getLicenseTypeCombobox();
        licenseTypeCombobox.prefWidthProperty().bind(licenseTypeGridPane.widthProperty().divide(2.0));
        licenseTypeGridPane.visibleProperty().bind(licenseTypeCombobox.visibleProperty());
        licenseTypeGridPane.add(formFieldContainerHelper.get(licenseTypeCombobox), 1, 0, 3, 1);
        var specialityGridPane = buildGridPane();
        specialityGridPane.add(new Label(I18NUtility.getMessage("licenses.change.speciality")), 0, 0);
        var specialityComboBox = getSpecialityComboBox();
        specialityComboBox.prefWidthProperty().bind(specialityGridPane.widthProperty().divide(2.0));
        specialityGridPane.visibleProperty().bind(specialityComboBox.visibleProperty());
        specialityGridPane.add(formFieldContainerHelper.get(specialityComboBox), 1, 0, 3, 1);
        setSpacing(12);
        var titleBox = FxComponentFactory.buildSectionTitleBox(context, this, "licenses.new.title.license");

        // Child order is display order. The info box comes first, then the title, then practice,
        // status, role, speciality, licence type, additional role, temporary licence and finally
        // the tarif and free licence notes.
        getChildren().addAll(getLicensesInformationBox(),
                             titleBox,
                             gridPane1,
                             gridPane2,
                             gridPane3,
                             specialityGridPane,
                             licenseTypeGridPane,
                             gridPane5,
                             temporaryLicensePane,
                             gridPane7);

        // Keeps at most one medical role on the user: every role whose type is not in
        // ADDITIONAL_ROLES is removed, then the new one is added. Clearing the combo just leaves
        // the user with its additional roles.
        medicalRoleChangeListener = (observable, oldValue, newValue) -> {
            setDirty();
            var user = model.getUser();
            // Removal runs before the add, so switching from one medical role to another never
            // leaves both on the user.
            user.getRoles().removeIf(Predicate.not(r -> ADDITIONAL_ROLES.contains(r.getRoleType())));
            if (newValue != null) {
                var role = new FXUserRole();
                role.setUser(user);
                role.setRoleType(newValue);
                user.getRoles().add(role);
                showOrHideValidationError(false, formFieldContainerHelper.get(getMedicalRoleComboBox()), VALIDATION_ERROR_NOTNULL);
            }
            updateLicenseType();
        };
        // Any new licence type clears the not-null error before recomputing the licence, even when
        // the new selection is empty.
        this.licenseTypeChangeListener = (observable, oldItem, newItem) -> {
            showOrHideValidationError(false, formFieldContainerHelper.get(getLicenseTypeCombobox()), VALIDATION_ERROR_NOTNULL);
            updateLicenseType();
        };
        this.specialityChangeListener = (property, oldValue, newValue) -> updateLicenseType();
        // With status false the licence type combo is disabled, and true enables it again.
        this.statusChangeListener = (observable, oldValue, newValue) -> getLicenseTypeCombobox().setDisable(!newValue);
        // Mirror of the medical role listener: it keeps only roles in MEDICAL_ROLES and then adds
        // the newly selected additional role, so the user keeps at most one of each kind.
        this.additionalRoleListener = (property, oldRole, newRole) -> {
            setDirty();
            var user = model.getUser();
            user.getRoles().removeIf(Predicate.not(r -> MEDICAL_ROLES.contains(r.getRoleType())));
            if (newRole != null) {
                var additionalRole = new FXUserRole();
                additionalRole.setUser(user);
                additionalRole.setRoleType(newRole);
                user.getRoles().add(additionalRole);
            }
        };
        // Forwards every value change, including a change to null, to all registered view
        // listeners.
        this.tempLicenseChangeListener = (observable, oldItem, newItem) -> listeners.forEach(l -> l.onTemporaryLicenseSelected(newItem));

        // Attached for the pane's whole lifetime. Programmatic changes to the temporary combo
        // detach it briefly, so only user choices reach the view listeners.
        getTemporaryLicenseCombobox().valueProperty().addListener(tempLicenseChangeListener);
    }

    /**
     * Called only at the end of bindProperties, after the combos hold the model's values, so
     * loading a model does not mark it dirty, rewrite roles or fire onLicenseChanged.
     */
    private void addListeners() {
        getSpecialityComboBox().valueProperty().addListener(specialityChangeListener);
        getMedicalRoleComboBox().valueProperty().addListener(medicalRoleChangeListener);
        getLicenseTypeCombobox().valueProperty().addListener(licenseTypeChangeListener);
        getStatusCombobox().valueProperty().addListener(statusChangeListener);
        getAdditionalRoleCombobox().getSelectionModel().selectedItemProperty().addListener(additionalRoleListener);
    }

    /**
     * Must run before any selection is cleared in unbindProperties; otherwise clearing the combos
     * would strip the previous user's roles and notify listeners.
     */
    private void removeListeners() {
        getSpecialityComboBox().valueProperty().removeListener(specialityChangeListener);
        getMedicalRoleComboBox().valueProperty().removeListener(medicalRoleChangeListener);
        getLicenseTypeCombobox().valueProperty().removeListener(licenseTypeChangeListener);
        getStatusCombobox().valueProperty().removeListener(statusChangeListener);
        getAdditionalRoleCombobox().getSelectionModel().selectedItemProperty().removeListener(additionalRoleListener);
    }

    /**
     * The label's managed state follows its visibility, so hiding it also frees its space in the
     * layout.
     */
    public void shouldShowTarifChange(boolean shouldShow) {
        getTarifChangedLabel().setVisible(shouldShow);
    }

    /**
     * The old model is always unbound before the field changes, so listeners and bidirectional
     * bindings never stay attached to two users. Passing null leaves the pane cleared with no
     * listeners attached.
     */
    public void setModel(LicenseData licenseData) {
        if (model != null) {
            unbindProperties();
        }
        this.model = licenseData;
        if (licenseData != null) {
            bindProperties();
        }
    }

    /**
     * Registered listeners receive onLicenseChanged and onTemporaryLicenseSelected.
     */
    public void addListener(LicenseViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LicenseViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only forwards the counts to the information box at the top of the pane.
     */
    public void setLicenseNumbers(FXLicenseNumbers licenseNumbers) {
        getLicensesInformationBox().setLicenseNumbers(licenseNumbers);
    }

    public void setUserNumbers(long nbOfAssistants, long nbOfMedicalAssistants, long nbOfVolunteers) {
        getLicensesInformationBox().setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
    }

    /**
     * Only specialities whose type equals "1" are offered. The combo's items are replaced, not
     * merged, so a second call drops the earlier list.
     */
    public void setSpecialties(List<LookupSpeciality> specialities) {
        getSpecialityComboBox().getItems().setAll(
                specialities.stream().filter(l -> StringUtils.equals("1", l.getType())).collect(Collectors.toList())
                                                 );
    }

    /**
     * Marks each failing field and returns the messages of the failures. Every failure adds the
     * same message, so the set holds one entry at most and callers can only test it for emptiness.
     * For example, a null role together with a visible but empty speciality gives two marked
     * fields but one message.
     */
    public Set<String> validate() {
        var errors = new HashSet<String>();
        if (getMedicalRoleComboBox().getValue() == null) {
            showOrHideValidationError(true, formFieldContainerHelper.get(getMedicalRoleComboBox()), VALIDATION_ERROR_NOTNULL);
            errors.add(I18NUtility.getMessage(VALIDATION_ERROR_NOTNULL));
        }
        if (!isRoleTypeOptional(getMedicalRoleComboBox().getValue()) && getLicenseTypeCombobox() == null) {
            showOrHideValidationError(true, formFieldContainerHelper.get(getLicenseTypeCombobox()), VALIDATION_ERROR_NOTNULL);
            errors.add(I18NUtility.getMessage(VALIDATION_ERROR_NOTNULL));
        }
        // The speciality is required only while its row is visible, which bindProperties ties to
        // model.isParamedicRole().
        if (getSpecialityComboBox().isVisible() && getSpecialityComboBox().getValue() == null) {
            showOrHideValidationError(true, formFieldContainerHelper.get(getSpecialityComboBox()), VALIDATION_ERROR_NOTNULL);
            errors.add(I18NUtility.getMessage(VALIDATION_ERROR_NOTNULL));
        }
        return errors;
    }

    /**
     * Returns false for null, so an empty role is never treated as optional.
     */
    private boolean isRoleTypeOptional(RoleType roleType) {
        return roleType == RoleType.ADMINISTRATIVE || roleType == RoleType.VOLUNTEER || roleType == RoleType.ASSISTANT;
    }

    /**
     * Maps the current role, speciality and licence type index to a UserLicenseType and broadcasts
     * it, with null when no role is chosen. Nothing is sent while no model is set.
     */
    private void updateLicenseType() {
        if (model != null) {
            RoleType role = getMedicalRoleComboBox().getValue();
            LookupSpeciality speciality = getSpecialityComboBox().getValue();
            // Index 0 is the permanent option and any other index, including -1 for no selection,
            // leads to a temporary type. For example, CAREGIVER with index 1 gives
            // TEMPORARY_CAREGIVER.
            int licenseType = getLicenseTypeCombobox().getSelectionModel().getSelectedIndex();
            UserLicenseType type;
            if (role != null) {
                if (role == RoleType.CAREGIVER) {
                    type = licenseType == 0 ? PERMANENT_CAREGIVER : TEMPORARY_CAREGIVER;
                } else if (role == RoleType.GP_IN_TRAINING) {
                    type = UserLicenseType.TEMPORARY_HAIO;
                } else if (role == RoleType.PARAMEDIC) {
                    // A paramedic whose speciality id matches PERMANENT_PHYSIOTHERAPIST's
                    // speciality id is treated as a physiotherapist, but only on a physio tenant;
                    // otherwise the plain paramedic mapping applies.
                    if (nonNull(speciality) && speciality.getId().longValue() == UserLicenseType.PERMANENT_PHYSIOTHERAPIST.getSpecialityId()) {
                        if (context.isPhysioTenant()) {
                            // On a physio tenant indexes 0, 1 and 2 give permanent, temporary and
                            // half-time; any other index, such as -1, gives null.
                            type = switch (licenseType) {
                                case 0 -> UserLicenseType.PERMANENT_PHYSIOTHERAPIST;
                                case 1 -> UserLicenseType.TEMPORARY_PHYSIOTHERAPIST;
                                case 2 -> UserLicenseType.HALF_TIME_PHYSIOTHERAPIST;
                                default -> null;
                            };
                        } else {
                            type = licenseType == 0 ? PERMANENT_PARAMEDIC : TEMPORARY_PARAMEDIC;
                        }
                    } else {
                        type = licenseType == 0 ? PERMANENT_PARAMEDIC : TEMPORARY_PARAMEDIC;
                    }
                } else if (role == RoleType.ADMINISTRATIVE) {
                    type = ADMINISTRATIVE;
                } else if (role == RoleType.ASSISTANT) {
                    type = MEDICAL_ASSISTANT;
                } else if (role == RoleType.PRACTICE_NURSE) {
                    type = PERMANENT_PRACTICE_NURSE;
                } else {
                    // Every role not matched above falls through to VOLUNTEER.
                    type = VOLUNTEER;
                }
            } else {
                type = null;
            }
            // The computed type is passed on even when it equals the previous one, so listeners
            // may see repeated values.
            listeners.forEach(l -> l.onLicenseChanged(type));
        }
    }

    /**
     * Status and speciality stay two-way bound to the user. Role, additional role and licence type
     * are copied once from the model and later flow back only through the change listeners.
     */
    private void bindProperties() {
        getStatusCombobox().valueProperty().bindBidirectional(sync(model.getUser().activeProperty()));
        getSpecialityComboBox().valueProperty().bindBidirectional(sync(model.getUser().specialityProperty()));
        getMedicalRoleComboBox().getSelectionModel().select(model.getRoleType());
        getAdditionalRoleCombobox().getSelectionModel().select(model.getAdditionalRoleValue());
        getAdditionalRoleCombobox().setDisable(model.isAdditionalRoleDisabled());
        getSpecialityComboBox().setVisible(model.isParamedicRole());
        // A null licence type value becomes -1, which leaves the licence type combo with no
        // selection.
        getLicenseTypeCombobox().getSelectionModel().select(model.getLicenseTypeValue() != null ? model.getLicenseTypeValue() : -1);
        getLicenseTypeCombobox().setDisable(model.isLicenseTypeDisabled());
        getLicenseTypeCombobox().setVisible(model.isLicenseTypeVisible());
        // The temporary licence row shows only when the licence type combo is visible, index 1
        // (the temporary option, as in updateLicenseType) is selected and at least one temporary
        // licence is available.
        getTemporaryLicenseCombobox().visibleProperty().bind(new BooleanBinding() {

            {
                bind(sync(getLicenseTypeCombobox().valueProperty()));
                bind(sync(getTemporaryLicenseCombobox().itemsProperty()));
            }

            @Override
            protected boolean computeValue() {
                return getLicenseTypeCombobox().isVisible()
                       && getLicenseTypeCombobox().getSelectionModel().getSelectedIndex() == 1
                       && isNotEmpty(getTemporaryLicenseCombobox().getItems());
            }
        });

        // The model's licence is preselected only when it is one of the offered items. The
        // listener is detached around that selection so it is not reported as a user choice.
        getTemporaryLicenseCombobox().valueProperty().removeListener(tempLicenseChangeListener);
        if (nonNull(model.getLicense()) && getTemporaryLicenseCombobox().getItems().contains(model.getLicense())) {
            getTemporaryLicenseCombobox().getSelectionModel().select(model.getLicense());
        }
        getTemporaryLicenseCombobox().valueProperty().addListener(tempLicenseChangeListener);

        addListeners();
    }

    /**
     * Reverses bindProperties and resets the combos to the state a fresh pane would show for the
     * next model.
     */
    private void unbindProperties() {
        removeListeners();
        getSpecialityComboBox().valueProperty().unbindBidirectional(sync(model.getUser().specialityProperty()));
        getStatusCombobox().valueProperty().unbindBidirectional(sync(model.getUser().activeProperty()));
        getTemporaryLicenseCombobox().visibleProperty().unbind();
        formFieldContainerHelper.hideAllValidationErrors();
        // Selecting null on each combo clears its value; listeners are already detached, so the
        // outgoing user's roles are left untouched.
        getLicenseTypeCombobox().getSelectionModel().select(null);
        getMedicalRoleComboBox().getSelectionModel().select(null);
        getSpecialityComboBox().getSelectionModel().select(null);
        getSpecialityComboBox().setVisible(false);
        getLicenseTypeCombobox().setVisible(true);
        getLicenseTypeCombobox().setDisable(false);
    }

    /**
     * The tarif note starts hidden and is shown only through shouldShowTarifChange.
     */
    private Label getTarifChangedLabel() {
        if (tarifChangedLabel == null) {
            tarifChangedLabel = new Label(I18NUtility.getMessage("licenses.change.tarif.error"));
            tarifChangedLabel.setStyle("-fx-text-fill: red");
            tarifChangedLabel.setAlignment(Pos.TOP_LEFT);
            tarifChangedLabel.setVisible(false);
            tarifChangedLabel.managedProperty().bind(tarifChangedLabel.visibleProperty());
        }
        return tarifChangedLabel;
    }

    private FXLicenseInfoBox getLicensesInformationBox() {
        if (licensesInformationBox == null) {
            licensesInformationBox = new FXLicenseInfoBox(context);
            licensesInformationBox.setAlignment(Pos.TOP_LEFT);
        }
        return licensesInformationBox;
    }

    /**
     * The first option is selected on creation, so a pane without a model starts on index 0, the
     * permanent choice in updateLicenseType.
     */
    private ComboBox<String> getLicenseTypeCombobox() {
        if (licenseTypeCombobox == null) {
            licenseTypeCombobox = FxComponentFactory.buildLicenseTypeCombobox(context);
            licenseTypeCombobox.getSelectionModel().select(0);
        }
        return licenseTypeCombobox;
    }

    private ComboBox<RoleType> getMedicalRoleComboBox() {
        if (medicalRoleComboBox == null) {
            medicalRoleComboBox = FxComponentFactory.buildComboBoxRoleTypeWithValues(getMedicalRoles());
        }
        return medicalRoleComboBox;
    }

    private ComboBox<RoleType> getAdditionalRoleCombobox() {
        if (additionalRoleCombo == null) {
            additionalRoleCombo = FxComponentFactory.buildComboBoxRoleTypeWithValues(ADDITIONAL_ROLES);
            // Hidden in the create flow; the row's visibility is bound to this combo, so the whole
            // row disappears with it.
            additionalRoleCombo.setVisible(!isCreateFlow);
        }
        return additionalRoleCombo;
    }

    /**
     * Height is fixed at PIXELS_22, and managed follows visible, so the row collapses while the
     * visibility binding from bindProperties is false.
     */
    private ComboBox<FXLicense> getTemporaryLicenseCombobox() {
        if (temporaryLicenseCombobox == null) {
            temporaryLicenseCombobox = new ComboBox<>();
            temporaryLicenseCombobox.setMinHeight(PIXELS_22);
            temporaryLicenseCombobox.setMaxHeight(PIXELS_22);
            temporaryLicenseCombobox.managedProperty().bind(temporaryLicenseCombobox.visibleProperty());
            temporaryLicenseCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXLicense>() {
                @Override
                public String toString(FXLicense license) {
                    // Each entry reads "start - end [months label]": both dates use the DDMMYYYY
                    // mask and months is the difference from now to the end date.
                    var months = DateTimeUtils.differenceInMonths(new Date(), license.getEndDate());
                    return "%s - %s [%s %s]".formatted(DateTimeUtils.toEuropeanDate(license.getStartDate(), DateMaskEnum.DDMMYYYY),
                                                       DateTimeUtils.toEuropeanDate(license.getEndDate(), DateMaskEnum.DDMMYYYY), months,
                                                       I18NUtility.getMessage("licenses.change.temporarylicense.remaining"));
                }

                @Override
                public FXLicense fromString(String string) {
                    // Items are only shown, never typed, so parsing text back into a licence is
                    // not supported and throws.
                    throw new UnsupportedOperationException();
                }
            }
                                                                                     ));
        }
        return temporaryLicenseCombobox;
    }

    private ComboBox<Boolean> getStatusCombobox() {
        if (statusCombobox == null) {
            statusCombobox = FxComponentFactory.buildActiveStatusComboBox();
            statusCombobox.setVisible(!isCreateFlow);
        }
        return statusCombobox;
    }

    private Label getPracticeLabel() {
        if (practiceLabel == null) {
            practiceLabel = new Label(context.getPractice());
        }
        return practiceLabel;
    }

    private Label getFreeLicenseLabel() {
        if (freeLicenseLabel == null) {
            freeLicenseLabel = new Label(I18NUtility.getMessage("licenses.change.free.license"));
            freeLicenseLabel.managedProperty().bind(freeLicenseLabel.visibleProperty());
            // Shown only when status is exactly FALSE; a null status hides it as well.
            freeLicenseLabel.visibleProperty().bind(statusCombobox.valueProperty().isEqualTo(FALSE));
        }
        return freeLicenseLabel;
    }

    private ComboBox<LookupSpeciality> getSpecialityComboBox() {
        if (specialityComboBox == null) {
            specialityComboBox = FxComponentFactory.buildSpecialtyComboBox(context.getContext().userLanguageProperty());
            specialityComboBox.setVisible(false);
        }
        return specialityComboBox;
    }

    /**
     * Four columns of 15, 35, 15 and 35 percent, with labels right-aligned in column 0 and each
     * field spanning columns 1 to 3.
     */
    private GridPane buildGridPane() {
        var firstColumn = new ColumnConstraints();
        firstColumn.setPercentWidth(15.0);
        firstColumn.setHalignment(HPos.RIGHT);
        var secondColumn = new ColumnConstraints();
        secondColumn.setPercentWidth(35.0);
        secondColumn.setHalignment(HPos.LEFT);
        var thirdColumn = new ColumnConstraints();
        thirdColumn.setPercentWidth(15.0);
        thirdColumn.setHalignment(HPos.RIGHT);
        var fourthColumn = new ColumnConstraints();
        fourthColumn.setPercentWidth(35.0);
        fourthColumn.setHalignment(HPos.LEFT);
        var gridPane = new GridPane();
        gridPane.setHgap(40.0);
        gridPane.setVgap(12.0);
        gridPane.getColumnConstraints().addAll(firstColumn, secondColumn, thirdColumn, fourthColumn);
        // Binding managed to visible makes a hidden row give up its vertical space instead of
        // leaving a gap.
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        return gridPane;
    }

    /**
     * Marks the model's licence dirty only when both the model and its licence exist; otherwise
     * the change is not recorded.
     */
    private void setDirty() {
        if (nonNull(model) && nonNull(model.getLicense())) {
            model.getLicense().setDirty(true);
        }
    }

    /**
     * Replaces the offered temporary licences with the listener detached, so any value change
     * caused by swapping the items is not reported as a user selection.
     */
    public void setAvailableTemporaryLicenses(List<FXLicense> availableTemporaryLicences) {
        getTemporaryLicenseCombobox().valueProperty().removeListener(tempLicenseChangeListener);
        getTemporaryLicenseCombobox().getItems().setAll(availableTemporaryLicences);
        getTemporaryLicenseCombobox().valueProperty().addListener(tempLicenseChangeListener);
    }
}
