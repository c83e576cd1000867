/*
 * Builds and validates one condition row of a statistics query: an operator combo, a value editor
 * that depends on the selected element, an error label and a delete button. The row keeps an
 * FXExternalLineCondition model in step with its controls. It binds the operator in both
 * directions and drives the model's value one way from valueObject. It also follows its
 * QueryLine's domain combo to reconfigure the status choices. Value controls are created lazily by
 * getters on first use, so layout and validation share the same instances. Callers pair bind with
 * unBind and call validate before relying on the model's contents.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.QueryElementType;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.common.enums.tarifplus.EnrollmentStatus;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import java.util.List;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;
import org.apache.commons.lang3.StringUtils;

/**
 * LineConditionBox is a non-static inner class, so each row resolves helpers it does not declare
 * itself, such as getStatusComboBox, setComboError and getUserLanguage, against the enclosing pane
 * instance.
 */
public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener
{

    /**
     * Row editor for a single query condition: its controls, validation and binding to the model.
     */
    private class LineConditionBox extends GridPane
    {
        /**
         * The condition this row edits; its operator and value are tied to the row's controls only
         * between bind and unBind.
         */
        private final FXExternalLineCondition lineConditionModel;
        /**
         * The owning query line, read for its element and domain combos; validation always uses
         * whatever element is selected there at the time of the call.
         */
        private final QueryLine queryLine;
        /**
         * Holds the value picked in whichever editor is active, for example a CNK code after
         * setSelectedBrand; while bound it is the single source of the model's value.
         */
        private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>(this, "valueObject");
        /**
         * Created once per row at construction and reused by every validation failure, which only
         * changes its tooltip text and visibility.
         */
        private final Label errorLabel = buildErrorLabel();
        /**
         * These editor fields start null and are filled by their getters on first use. Code that
         * reads a field directly, as validate does for operatorComboBox, relies on the matching
         * getter having already run.
         */
        private ComboBox<QueryOperator> operatorComboBox;
        private TextField textField;
        private FXCalendar calendar;
        /**
         * Kept in a field so that unBind can remove exactly the instance bind registered; the work
         * happens in _lambda$new$0.
         */
        private final ChangeListener<Domain> domainChangeListener = (obs, oldV, newV) -> _lambda$new$0(obs, oldV, newV);
        private ComboBox<ContactType> contactTypeCombobox;
        private ComboBox<StatusLifecycleType> statusLifecycleCombobox;
        private Dropup<FXMedicationSearchResult> brandDropup;
        private AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox;
        private AutoFillComboBox<VaccinIndication> indicationComboBox;
        private AutoFillComboBox<ResultCode> parameterComboBox;
        private AutoFillComboBox<VOS> substanceComboBox;
        private MedicationSearchBox medicationSearchBox;
        private ComboBox<FXUser> authorComboBox;
        private ComboBox<StatusType> healthApproachStatusComboBox;
        private ComboBox<DocumentType> exportTypeComboBox;
        private ComboBox<ResultUnit> resultUnitComboBox;
        private ComboBox<Integer> yearComboBox;
        private AutoFillComboBox<ResultCode> labResultParameterComboBox;
        private ComboBox<FXPerson> careTeamPersonComboBox;
        private ComboBox<PhysioPathology> pathologyComboBox;
        private ComboBox<PhysioPathologyCode> pathologyCodeComboBox;
        private ComboBox<ContactLocationType> contactLocationTypeComboBox;
        private ComboBox<CarePlanActivity> carePlanActivityComboBox;
        private ComboBox<Lifecycle> lifecycleComboBox;
        private ComboBox<Boolean> booleanComboBox;
        private ComboBox<EnrollmentStatus> enrollmentStatusComboBox;
        private Button deleteConditionButton;
        private CodeSearchTextBox<ICPC2Code> codeSearchTextBox;

        /**
         * Stored as a field for the same reason as domainChangeListener, since removeListener
         * needs the identical instance that was added.
         */
        final ChangeListener<Object> objectChangeListener = (obs, oldV, newV) -> {
            clearValueFieldValidation();
        };

        /**
         * Order matters here. valueObject is seeded from the model before bind runs, because
         * binding the model's value to valueObject copies valueObject into the model at once, and
         * an unseeded null would wipe a stored value. The change listener is only attached in
         * bind, so this seeding does not trigger clearValueFieldValidation.
         */
        public LineConditionBox(final FXExternalLineCondition lineConditionModel, final QueryLine queryLine)
        {
            this.lineConditionModel = lineConditionModel;
            this.queryLine = queryLine;
            // Sets gaps and column constraints before the layout adds any children.
            configure();
            this.valueObject.setValue(lineConditionModel.getValue());
            buildLineConditionLayout();
            bind();
        }

        public Button getDeleteConditionButton()
        {
            // Created once on first request; later calls return the same button, so the tooltip
            // and action handler are attached only once.
            if (deleteConditionButton == null)
            {
                this.deleteConditionButton = new Button();
                this.deleteConditionButton.getStyleClass().addAll("transparent-button", "delete-button");
                // Tying managed to visible makes a hidden button drop out of layout, so the grid
                // does not keep an empty slot for it.
                this.deleteConditionButton.managedProperty().bind(deleteConditionButton.visibleProperty());
                this.deleteConditionButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deletecondition.mouseover")));
                this.deleteConditionButton.setOnAction(event -> _lambda$getDeleteConditionButton$4(event));
            }
            return deleteConditionButton;
        }

        public void bind()
        {
            // bindBidirectional first copies the model's condition into the combo, so an existing
            // condition appears as the selected operator; after that a change on either side
            // updates the other.
            getOperatorComboBox().valueProperty().bindBidirectional(lineConditionModel.conditionProperty());
            // One-way binding: while bound, the model's value always mirrors valueObject, so
            // editors must write to valueObject rather than to the model.
            lineConditionModel.valueProperty().bind(valueObject);
            // Any later change of valueObject, including the one made by setSelectedBrand, runs
            // clearValueFieldValidation.
            valueObject.addListener(objectChangeListener);
            // Applies the current domain once now, because the listener added next only reacts to
            // later changes of the domain combo.
            configureStatusComboBox(queryLine.getDomainComboBox().getValue());
            queryLine.getDomainComboBox().valueProperty().addListener(domainChangeListener);
        }

        public void unBind()
        {
            // Each step undoes the matching step in bind. addListener does not check for
            // duplicates, so bind and unBind must stay paired. A leftover domain listener would
            // keep this row reacting to, and reachable from, the QueryLine's domain combo.
            getOperatorComboBox().valueProperty().unbindBidirectional(lineConditionModel.conditionProperty());
            lineConditionModel.valueProperty().unbind();
            valueObject.removeListener(objectChangeListener);
            queryLine.getDomainComboBox().valueProperty().removeListener(domainChangeListener);
        }

        public boolean validate()
        {
            // Runs before any check, so whatever reset it performs happens before new error
            // markers are set. Each check below stops at its first failure and returns false.
            clearValidations();

            // A missing operator fails first, before the element is even read.
            if (operatorComboBox.getValue() == null)
            {
                setComboError(operatorComboBox);
                return false;
            }

            // NOT_EQUALS is refused for every element, with its own message placed on the error
            // label's tooltip.
            if (QueryOperator.NOT_EQUALS == operatorComboBox.getValue())
            {
                setComboError(operatorComboBox);
                errorLabel.getTooltip().setText(I18NUtility.getMessage("Statistics.new.error.isnotequalto"));
                errorLabel.setVisible(true);
                return false;
            }

            // Read from the QueryLine on each call, so the checks follow the element selected now,
            // not the one this row was built with.
            final Element element = queryLine.getElementComboBox().getSelectionModel().getSelectedItem();
            final QueryOperator queryOperator = operatorComboBox.getValue();
            // ENUM elements each need a value in their own selector, whatever the operator. For
            // example, with element GENDER and no gender chosen, the gender combo is marked and
            // validate returns false. An ENUM element with no case below falls through the switch
            // and passes.
            if (QueryElementType.ENUM.equals(element.getType()))
            {
                switch (element)
                {
                    case STATUS:
                        ComboBox<StatusType> statusCombobox = getStatusComboBox();
                        if (statusCombobox.getValue() == null)
                        {
                            setComboError(statusCombobox);
                            return false;
                        }
                        break;
                    case MEDICATION_STATUS:
                        ComboBox<StatusType> medicationStatusCombobox = getMedicationStatusComboBox();
                        if (medicationStatusCombobox.getValue() == null)
                        {
                            setComboError(medicationStatusCombobox);
                            return false;
                        }
                        break;
                    case MEDICATION_INTOLERANCE_STATUS:
                        ComboBox<StatusType> medicationIntoleranceStatusCombobox = getMedicationIntoleranceStatusComboBox();
                        if (medicationIntoleranceStatusCombobox.getValue() == null)
                        {
                            setComboError(medicationIntoleranceStatusCombobox);
                            return false;
                        }
                        break;
                    case PLANNING_STATUS:
                        ComboBox<StatusLifecycleType> statusLifecycleCombobox = getStatusLifeCycleComboBox();
                        if (statusLifecycleCombobox.getValue() == null)
                        {
                            setComboError(statusLifecycleCombobox);
                            return false;
                        }
                        break;
                    case TYPE:
                        ComboBox<ContactType> contactTypeCombobox = getContactTypeComboBox();
                        if (contactTypeCombobox.getValue() == null)
                        {
                            setComboError(contactTypeCombobox);
                            return false;
                        }
                        break;
                    case GENDER:
                        ComboBox<Gender> genderCombobox = getGenderComboBox();
                        if (genderCombobox.getValue() == null)
                        {
                            setComboError(genderCombobox);
                            return false;
                        }
                        break;
                    case BRAND:
                        Dropup<FXMedicationSearchResult> brandDropup = getBrandDropup();
                        if (brandDropup.getValue() == null)
                        {
                            setComboError(brandDropup);
                            return false;
                        }
                        break;
                    case SUBSTANCE:
                        ComboBox<VOS> substanceComboBox = getSubstanceComboBox();
                        if (substanceComboBox.getValue() == null)
                        {
                            setComboError(substanceComboBox);
                            return false;
                        }
                        break;
                    case VACCINATION:
                        ComboBox<FXVaccinationDetailData> vaccinComboBox = getVaccinComboBox();
                        if (vaccinComboBox.getValue() == null)
                        {
                            setComboError(vaccinComboBox);
                            return false;
                        }
                        break;
                    case INDICATION:
                        ComboBox<VaccinIndication> indicationComboBox = getIndicationComboBox();
                        if (indicationComboBox.getValue() == null)
                        {
                            setComboError(indicationComboBox);
                            return false;
                        }
                        break;
                    case PARAMETER:
                        ComboBox<ResultCode> parameterComboBox = getParameterComboBox();
                        if (parameterComboBox.getValue() == null)
                        {
                            setComboError(parameterComboBox);
                            return false;
                        }
                        break;
                    // The ICPC2CODE field is checked on its raw text, not on a chosen code. It is
                    // marked with the error style directly rather than through setComboError.
                    case ICPC2CODE:
                        final CodeSearchTextBox<ICPC2Code> codeSearchTextBox = getCodeSearchTextBox();
                        if (codeSearchTextBox.getText() == null || codeSearchTextBox.getText().isEmpty())
                        {
                            errorLabel.setVisible(true);
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            codeSearchTextBox.getStyleClass().add("error");
                            return false;
                        }
                        break;
                    // BCFI_TREE needs an item actually picked in the medication search box, so
                    // typed text without a selection still fails. The box gets its own error style
                    // class.
                    case BCFI_TREE:
                        MedicationSearchBox medicationSearchBox = getMedicationSearchBox();
                        if (medicationSearchBox.getSelectedItem() == null)
                        {
                            errorLabel.setVisible(true);
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            medicationSearchBox.getStyleClass().add("medication-search-field-error");
                            return false;
                        }
                        break;
                    // AUTHOR and HOLDER share the same caregiver combo, so one check covers both.
                    case AUTHOR:
                    case HOLDER:
                        ComboBox<FXUser> caregiverComboBox = getCaregiverComboBox();
                        if (caregiverComboBox.getValue() == null)
                        {
                            setComboError(caregiverComboBox);
                            return false;
                        }
                        break;
                    case YEAR:
                        ComboBox<Integer> yearComboBox = getYearComboBox();
                        if (yearComboBox.getValue() == null)
                        {
                            setComboError(yearComboBox);
                            return false;
                        }
                        break;
                    case HEALTH_APPROACH_STATUS:
                        ComboBox<StatusType> healthApproachStatusComboBox = getHealthApproachStatusComboBox();
                        if (healthApproachStatusComboBox.getValue() == null)
                        {
                            setComboError(healthApproachStatusComboBox);
                            return false;
                        }
                        break;
                    case EXPORT_TYPE:
                        ComboBox<DocumentType> exportTypeComboBox = getExportTypeComboBox();
                        if (exportTypeComboBox.getValue() == null)
                        {
                            setComboError(exportTypeComboBox);
                            return false;
                        }
                        break;
                    case RESULT_UNIT:
                        ComboBox<ResultUnit> resultUnitComboBox = getResultUnitComboBox();
                        if (resultUnitComboBox.getValue() == null)
                        {
                            setComboError(resultUnitComboBox);
                            return false;
                        }
                        break;
                    case RESULT_PARAMETER:
                        ComboBox<ResultCode> labResultParameterComboBox = getLabResultParameterComboBox();
                        if (labResultParameterComboBox.getValue() == null)
                        {
                            setComboError(labResultParameterComboBox);
                            return false;
                        }
                        break;
                    // PHYSIOTHERAPIST and PRESCRIBER likewise share the care-team person combo.
                    case PHYSIOTHERAPIST:
                    case PRESCRIBER:
                        ComboBox<FXPerson> careTeamPersonComboBox = getCareTeamPersonComboBox();
                        if (careTeamPersonComboBox.getValue() == null)
                        {
                            setComboError(careTeamPersonComboBox);
                            return false;
                        }
                        break;
                    case PATHOLOGY:
                        ComboBox<PhysioPathology> pathologyComboBox = getPathologyComboBox();
                        if (pathologyComboBox.getValue() == null)
                        {
                            setComboError(pathologyComboBox);
                            return false;
                        }
                        break;
                    case PATHOLOGY_CODE:
                        ComboBox<PhysioPathologyCode> pathologyCodeComboBox = getPathologyCodeComboBox();
                        if (pathologyCodeComboBox.getValue() == null)
                        {
                            setComboError(pathologyCodeComboBox);
                            return false;
                        }
                        break;
                    case LOCATION:
                        ComboBox<ContactLocationType> contactLocationTypeComboBox = getContactLocationTypeComboBox();
                        if (contactLocationTypeComboBox.getValue() == null)
                        {
                            setComboError(contactLocationTypeComboBox);
                            return false;
                        }
                        break;
                    case EXECUTED_TREATMENT:
                        ComboBox<CarePlanActivity> carePlanActivityTypeComboBox = getCarePlanActivityComboBox();
                        if (carePlanActivityTypeComboBox.getValue() == null)
                        {
                            setComboError(carePlanActivityTypeComboBox);
                            return false;
                        }
                        break;
                    case BALANCE:
                        ComboBox<Lifecycle> lifecycleComboBox = getLifecycleComboBox();
                        if (lifecycleComboBox.getValue() == null)
                        {
                            setComboError(lifecycleComboBox);
                            return false;
                        }
                        break;
                    case INDICATION_PHYSIO:
                        ComboBox<Boolean> booleanComboBox = getBooleanComboBox();
                        if (booleanComboBox.getValue() == null)
                        {
                            setComboError(booleanComboBox);
                            return false;
                        }
                        break;
                    case CURRENT_STATUS:
                        ComboBox<EnrollmentStatus> enrollmentStatusComboBox = getEnrollmentStatusComboBox();
                        if (enrollmentStatusComboBox.getValue() == null)
                        {
                            setComboError(enrollmentStatusComboBox);
                            return false;
                        }
                        break;
                    // Both codes use the plain text field. isBlank rejects whitespace-only input
                    // such as three spaces, which the generic text branch further down would
                    // accept.
                    case MEMO_CODE:
                    case NOMENCLATURE_CODE:
                        TextField textField = getTextField();
                        if (StringUtils.isBlank(textField.getText()))
                        {
                            setComboError(textField);
                            return false;
                        }
                        break;
                }
            }
            else if (QueryElementType.DATE.equals(element.getType()))
            {
                // A date is required only when operatorIsNotEmpty holds for the chosen operator,
                // so other operators pass with no date picked.
                if (operatorIsNotEmpty(queryOperator))
                {
                    final FXCalendar calendar = getCalendarField();
                    if (calendar.getValue() == null)
                    {
                        calendar.getStyleClass().add("error");
                        errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.date.valid"));
                        errorLabel.setVisible(true);
                        return false;
                    }
                }
            }
            else if (QueryElementType.NUMERIC.equals(element.getType()))
            {
                // The numeric branch ignores the operator. Null or zero-length text fails, while
                // text such as a single space passes this check.
                final TextField textField = getNumericTextField();
                if (textField.getText() == null || textField.getText().isEmpty())
                {
                    textField.getStyleClass().add("error");
                    errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                    errorLabel.setVisible(true);
                    return false;
                }
            }
            else
            {
                // IS_EMPTY and NOT_EMPTY take no value, so rows using them pass this branch
                // without any input.
                if (!QueryOperator.IS_EMPTY.equals(queryOperator) && !QueryOperator.NOT_EMPTY.equals(queryOperator))
                {
                    // HEALTH_APPROACH_TITLE is chosen from an enrollment-type combo instead of
                    // typed text.
                    if (element == Element.HEALTH_APPROACH_TITLE)
                    {
                        final ComboBox<EnrollmentType> enrollmentTypeComboBox = getEnrollmentTypeComboBox();
                        if (enrollmentTypeComboBox.getValue() == null)
                        {
                            setComboError(enrollmentTypeComboBox);
                            return false;
                        }
                    }
                    else
                    {
                        final TextField textField = getTextField();
                        if (textField.getText() == null || textField.getText().isEmpty())
                        {
                            textField.getStyleClass().add("error");
                            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
                            errorLabel.setVisible(true);
                            return false;
                        }
                    }
                }
            }

            // Reached only when every check for the selected element type has passed.
            return true;
        }

        public FXExternalLineCondition getLineConditionModel()
        {
            return lineConditionModel;
        }

        public void setSelectedBrand(final FXMedicationSearchResult selected)
        {
            // The text shows the product name, and the suggestion list is replaced by an empty one
            // so no earlier matches remain offered.
            getBrandDropup().setText(selected.getName());
            ObservableList<FXMedicationSearchResult> emptyDataSet = FXCollections.observableArrayList();
            getBrandDropup().setData(emptyDataSet);
            // Uses the field directly; this relies on the getBrandDropup calls just above having
            // assigned it.
            brandDropup.setValue(selected);
            // Only the CNK code goes into valueObject and, through the binding, into the model;
            // the full search result stays in the dropup.
            valueObject.setValue(selected.getCnkCode());
        }

        public AutoFillComboBox<FXVaccinationDetailData> getVaccinComboBox()
        {
            // Built on first call and cached in vaccinComboBox, so validation and layout work on
            // one instance.
            if (this.vaccinComboBox == null)
            {
                final AutoFillComboBox<FXVaccinationDetailData> vaccinationAutoFillComboBox = new AutoFillComboBox<>();
                vaccinationAutoFillComboBox.setMinHeight(FXConstants.PIXELS_22);
                vaccinationAutoFillComboBox.setPrefWidth(FXConstants.PIXELS_200);
                vaccinationAutoFillComboBox.setMaxWidth(FXConstants.PIXELS_200);

                // Maps items to their product-package description in the user's language and back
                // again; the converter looks items up in the combo's own list.
                final StringConverter<FXVaccinationDetailData> stringConverter = new StringConverter<FXVaccinationDetailData>()
                {
                    @Override
                    public String toString(FXVaccinationDetailData vaccinationDetailData)
                    {
                        // A null item or a missing product package renders as null instead of
                        // throwing.
                        if (vaccinationDetailData != null && vaccinationDetailData.getProductPackage() != null)
                        {
                            return vaccinationDetailData.getProductPackage().getDescription(getUserLanguage());
                        }
                        else
                        {
                            return null;
                        }
                    }

                    @Override
                    public FXVaccinationDetailData fromString(String paramString)
                    {
                        FXVaccinationDetailData vaccinationDetailData = null;
                        // Blank input maps to null. Otherwise the trimmed text is compared with
                        // each item's description, and the first exact match wins. With items
                        // described ABC and XYZ, the input " XYZ " returns the XYZ item, while
                        // "xyz" returns null because equals is case-sensitive.
                        if (StringUtils.isNotBlank(paramString))
                        {
                            for (FXVaccinationDetailData data : vaccinationAutoFillComboBox.getItems())
                            {
                                String paraText = data.getProductPackage().getDescription(getUserLanguage());
                                if (paraText.equals(paramString.trim()))
                                {
                                    vaccinationDetailData = data;
                                    break;
                                }
                            }
                        }

                        return vaccinationDetailData;
                    }
                };

                // The custom converter is wrapped in NullSafeStringConverter before being
                // installed on the combo.
                NullSafeStringConverter nullSafeStringConverter = new NullSafeStringConverter(stringConverter);
                vaccinationAutoFillComboBox.setConverter(nullSafeStringConverter);
                vaccinationAutoFillComboBox.setCellFactory(listView -> _lambda$getVaccinComboBox$5(listView));
                // This goes with fromString, which yields null for text that matches no item in
                // the list.
                vaccinationAutoFillComboBox.setOnlyAllowPredefinedItems(true);
                vaccinComboBox = vaccinationAutoFillComboBox;
            }
            return vaccinComboBox;
        }

        public Label getErrorLabel()
        {
            return errorLabel;
        }

        public void showDeleteConditionButton(final boolean showDeleteConditionButton)
        {
            // Because managed follows visible, hiding the button also frees its space in the grid.
            getDeleteConditionButton().setVisible(showDeleteConditionButton);
        }

        public void setBCFISearchResults(final String key, final List<String> hierarchies)
        {
            // Passes the search key and its result hierarchies straight to the medication search
            // box, creating the box on first use.
            getMedicationSearchBox().setSearchResults(key, hierarchies);
        }

        private void configure()
        {
            setHgap(FXConstants.PIXELS_10);
            setVgap(FXConstants.PIXELS_5);

            // The two columns split the row's width 95 to 5 percent. In a 400 pixel wide row, the
            // first column gets roughly 380 pixels and the second roughly 20, with the horizontal
            // gap on top. Both columns align their content to the left.
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPercentWidth(95);
            col1.setHalignment(HPos.LEFT);

            ColumnConstraints col2 = new ColumnConstraints();
            col2.setPercentWidth(5);
            col2.setHalignment(HPos.LEFT);

            getColumnConstraints().addAll(col1, col2);
        }
    }

}
