/*
 * Builds the editing row for one condition of a statistics query: an operator picker, a delete
 * button, an error label and a set of value editors chosen to suit the selected element. The outer
 * pane is a VBox that also listens to preview browser events and supplies the owner stage and user
 * language to its inner rows. Each LineConditionBox reads the element chosen in its QueryLine,
 * fills its operator list from that line, and writes the chosen operator back to its condition
 * model. Value editors are created lazily and cached in fields, so validation clearing only
 * touches editors that already exist.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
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
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;
import org.apache.commons.lang3.StringUtils;

/**
 * Vertical container for the statistics detail view; its inner rows share its stage, its user
 * language and the converters and handlers it defines.
 */
public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

    /**
     * Owner stage handed to every Dropup a row creates, so the popup opens relative to this
     * window.
     */
    private final Stage root;

    /**
     * One condition row, laid out as a grid whose row 0 holds the operator/delete box and the
     * error label. It keeps the condition model and the query line it belongs to, and it caches
     * every value editor it has built.
     */
    private class LineConditionBox extends GridPane {
        /**
         * Condition model that this row edits; buildLineConditionLayout reads its condition and
         * may overwrite it with EQUALS.
         */
        private final FXExternalLineCondition lineConditionModel;
        /**
         * Query line that owns this row; its element combo box decides which operators are
         * offered.
         */
        private final QueryLine queryLine;
        /**
         * Built by the field initializer, so it exists before any constructor body runs.
         * setComboError and clearValueFieldValidation toggle its visibility and assume it carries
         * a tooltip.
         */
        private final Label errorLabel = buildErrorLabel();
        /**
         * Created on first use by getOperatorComboBox. clearValidations dereferences it directly,
         * so that getter must have run first.
         */
        private ComboBox<QueryOperator> operatorComboBox;
        /**
         * This and the editor fields below stay null until their getter first runs.
         * clearValueFieldValidation checks each one for null, so an editor never shown is skipped.
         */
        private TextField textField;
        private CustomTextField numericField;
        private FXCalendar calendar;
        private ComboBox<StatusType> statusComboBox;
        private ComboBox<StatusType> medicationStatusComboBox;
        private ComboBox<StatusType> medicationIntoleranceStatusComboBox;
        private ComboBox<ContactType> contactTypeCombobox;
        private ComboBox<Gender> genderComboBox;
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
        private AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox;
        private AutoFillComboBox<ResultCode> labResultParameterComboBox;
        private ComboBox<FXPerson> careTeamPersonComboBox;
        private ComboBox<PhysioPathology> pathologyComboBox;
        private ComboBox<PhysioPathologyCode> pathologyCodeComboBox;
        private ComboBox<ContactLocationType> contactLocationTypeComboBox;
        private ComboBox<CarePlanActivity> carePlanActivityComboBox;
        private ComboBox<Lifecycle> lifecycleComboBox;
        private ComboBox<Boolean> booleanComboBox;
        private CodeSearchTextBox<ICPC2Code> codeSearchTextBox;

        /**
         * Fills the shared status combo box for the given domain. AGREEMENT gets
         * StatusType.getDefaultValues() and the pane's agreementStatusConverter; every other
         * domain gets all StatusType.VALUES and a converter that shows localized messages. Both
         * lists are sorted with EnumComparator. Each call replaces the previous items and
         * converter, so a row can be reconfigured when its domain changes.
         */
        private void configureStatusComboBox(final Domain domain) {
            if (domain == Domain.AGREEMENT) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.getDefaultValues());
                statusList.sort(EnumComparator.getInstance());
                // Goes through the lazy getter so the combo box is created, sized and cached
                // before items are set.
                ComboBox<StatusType> statusComboBox = getStatusComboBox();
                statusComboBox.setItems(statusList);

                statusComboBox.setConverter(agreementStatusConverter);
            } else {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.VALUES);
                statusList.sort(EnumComparator.getInstance());
                ComboBox<StatusType> statusComboBox = getStatusComboBox();
                statusComboBox.setItems(statusList);
                // The text shown is the localized message, but fromString expects the enum
                // constant name. StatusType.valueOf throws IllegalArgumentException for any other
                // non-null text and returns null for null.
                statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
        }

        /**
         * Lazily builds the operator combo box, disabled and empty, with a 200 px width and a
         * fixed 22 px height. Later calls return the cached instance, so the listeners and items
         * added by buildLineConditionLayout persist on it.
         */
        private ComboBox<QueryOperator> getOperatorComboBox() {
            if (operatorComboBox == null) {
                ComboBox<QueryOperator> operatorComboBox = new ComboBox<>();
                operatorComboBox.setDisable(true);
                operatorComboBox.setPrefWidth(FXConstants.PIXELS_200);
                operatorComboBox.setMaxWidth(FXConstants.PIXELS_200);
                operatorComboBox.setMinHeight(FXConstants.PIXELS_22);
                operatorComboBox.setMaxHeight(FXConstants.PIXELS_22);
                operatorComboBox.setPromptText(I18NUtility.getMessage("Statistics.new.operator.Emptyfill"));
                // Shows each operator as its localized message. fromString resolves a constant
                // name through QueryOperator.valueOf and maps null to null.
                operatorComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<QueryOperator>() {
                    @Override
                    public String toString(final QueryOperator queryOperator) {
                        return I18NUtility.getMessage(queryOperator);
                    }

                    @Override
                    public QueryOperator fromString(final String text) {
                        return text != null ? QueryOperator.valueOf(text) : null;
                    }
                }));
                // Assigns the cache only after the control is fully configured; the local variable
                // shadows the field until this line.
                this.operatorComboBox = operatorComboBox;
            }
            return operatorComboBox;
        }

        /**
         * Lays out row 0 and syncs the operator choices with the element selected in the query
         * line. With no element selected, the operator combo stays disabled and empty, and only
         * the layout row is added.
         */
        private void buildLineConditionLayout() {
            ComboBox<QueryOperator> operatorComboBox = getOperatorComboBox();
            // Every selection change is forwarded to onOperatorChanged together with the combo box
            // and the old and new values.
            operatorComboBox.getSelectionModel().selectedItemProperty()
                    .addListener((observableQueryOperator, oldQueryOperator, newQueryOperator)
                            -> onOperatorChanged(operatorComboBox, observableQueryOperator, oldQueryOperator, newQueryOperator));
            HBox hbox = new HBox(FXConstants.PIXELS_10, operatorComboBox, getDeleteConditionButton());
            hbox.setAlignment(Pos.CENTER_LEFT);

            // The element combo box is read through its selection model and cast to Element; the
            // result is null when nothing is selected.
            Element element = (Element) queryLine.getElementComboBox().getSelectionModel().getSelectedItem();

            if (element != null) {
                // The query line decides which operators are valid for this element; the list
                // becomes the combo box's items directly.
                ObservableList<QueryOperator> operators = queryLine.getQueryOperators(element);
                operatorComboBox.setItems(operators);
                // Preselection happens only when exactly one operator is offered. A model already
                // set to NOT_EQUALS keeps that choice. Otherwise the first item is selected and
                // the model's condition is set to EQUALS. Example: if the element offers only
                // [EQUALS] and the model holds null, EQUALS is selected and stored.
                if (operators.size() == 1) {
                    if (QueryOperator.NOT_EQUALS == getLineConditionModel().getCondition()) {
                        operatorComboBox.getSelectionModel().select(QueryOperator.NOT_EQUALS);
                    } else {
                        operatorComboBox.getSelectionModel().selectFirst();
                        lineConditionModel.setCondition(QueryOperator.EQUALS);
                    }

                }
                // Once an element is known, the operator becomes editable and any earlier error
                // styling on it and on the value editors is cleared.
                operatorComboBox.setDisable(false);
                operatorComboBox.getStyleClass().remove("combo-box-error");

                clearValidations();
            }


            // GridPane.addRow fills consecutive columns, so the operator box goes to column 0 and
            // the error label to column 1 of row 0.
            addRow(0, hbox, errorLabel);
        }

        /**
         * True for every operator except IS_EMPTY and NOT_EMPTY, meaning the operator needs a
         * value. A null operator also yields true, because equals(null) is false for both
         * constants.
         */
        private boolean operatorIsNotEmpty(final QueryOperator newQueryOperator) {
            return !QueryOperator.IS_EMPTY.equals(newQueryOperator) && !QueryOperator.NOT_EMPTY.equals(newQueryOperator);
        }

        /**
         * A VOS matches when the code equals either its VMP group id or its INN CNK code.
         * StringUtils.equals treats two nulls as equal, so a null code matches a VOS whose group
         * id is null.
         */
        private boolean vosMatchesForCode(final VOS vos, final String code) {
            return StringUtils.equals(code, vos.getVmpGroupId()) || StringUtils.equals(code, vos.getInnCnkCode());
        }

        /**
         * Lazily builds the ICPC2 code search: a Dropup anchored below its field that lists at
         * most 10 results, wrapped in a CodeSearchTextBox. Selection is sent to onDropUpSelected,
         * and both the box's search action and key releases in the dropup are sent to
         * onSearchAction overloads.
         */
        private CodeSearchTextBox<ICPC2Code> getCodeSearchTextBox() {
            if (codeSearchTextBox == null) {
                Dropup<ICPC2Code> dropUp = new Dropup<>(root);
                dropUp.setOrientation(DropupOrientation.BOTTOM);
                dropUp.setLimit(10);
                dropUp.setPrefWidth(FXConstants.PIXELS_100);
                dropUp.setPrefHeight(FXConstants.PIXELS_22);
                dropUp.setMaxHeight(FXConstants.PIXELS_25);
                dropUp.setSearchFieldClass("dropup-search-field", "font15");
                dropUp.setSearchPromptText(I18NUtility.getMessage("episode.newepisode.Title.emptyfill"));
                dropUp.setDisable(false);
                // Display-only converter; fromString always throws UnsupportedOperationException,
                // so the dropup must never parse typed text back into a code.
                dropUp.setStringConverter(new StringConverter<ICPC2Code>() {

                    // One buffer serves every toString call and is emptied at the start of each
                    // one, so each result holds only the current code and its description.
                    final StringBuffer sb = new StringBuffer();

                    @Override
                    public ICPC2Code fromString(final String arg0) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String toString(final ICPC2Code icpc2Code) {
                        sb.delete(0, sb.length());
                        sb.append(icpc2Code.getIcpc2Code());
                        sb.append(" ");
                        if (getUserLanguage() == Language.NL || getUserLanguage() == Language.EN) {
                            sb.append(icpc2Code.getDescriptionNL());
                            return sb.toString();
                        }
                        if (getUserLanguage() == Language.FR) {
                            sb.append(icpc2Code.getDescriptionFR());
                            return sb.toString();
                        }
                        return null;
                    }
                });
                dropUp.setNoResultsAvailableText(I18NUtility.getMessage("icpccodeSearch.noresults"));
                dropUp.setOnSelectedAction(selected -> onDropUpSelected(dropUp, selected));
                CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp = new CodeSearchTextBox<>(dropUp);
                icpc2CodeDropUp.setOnSearchAction(action -> onSearchAction(icpc2CodeDropUp, action));
                dropUp.setOnKeyReleased(keyEvent -> onSearchAction(icpc2CodeDropUp, dropUp, keyEvent));
                codeSearchTextBox = icpc2CodeDropUp;
            }
            return codeSearchTextBox;
        }

        /**
         * Resets error styling on the operator combo and on every value editor, and hides the
         * error label. It needs operatorComboBox to be non-null, which getOperatorComboBox
         * guarantees.
         */
        private void clearValidations() {
            operatorComboBox.getStyleClass().remove("combo-box-error");
            clearValueFieldValidation();
        }

        /**
         * Removes the error style class from each editor that exists. Text-like controls use
         * "error", the medication search box uses "medication-search-field-error", and combo-style
         * controls use "combo-box-error". The error label is hidden last, whichever editors were
         * present.
         */
        private void clearValueFieldValidation() {
            if (textField != null) {
                textField.getStyleClass().remove("error");
            }
            if (calendar != null) {
                calendar.getStyleClass().remove("error");
            }
            if (statusComboBox != null) {
                statusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (medicationStatusComboBox != null) {
                medicationStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (medicationIntoleranceStatusComboBox != null) {
                medicationIntoleranceStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (statusLifecycleCombobox != null) {
                statusLifecycleCombobox.getStyleClass().remove("combo-box-error");
            }
            if (contactTypeCombobox != null) {
                contactTypeCombobox.getStyleClass().remove("combo-box-error");
            }
            if (genderComboBox != null) {
                genderComboBox.getStyleClass().remove("combo-box-error");
            }
            if (vaccinComboBox != null) {
                vaccinComboBox.getStyleClass().remove("combo-box-error");
            }
            if (brandDropup != null) {
                brandDropup.getStyleClass().remove("combo-box-error");
            }
            if (indicationComboBox != null) {
                indicationComboBox.getStyleClass().remove("combo-box-error");
            }
            if (parameterComboBox != null) {
                parameterComboBox.getStyleClass().remove("combo-box-error");
            }
            if (substanceComboBox != null) {
                substanceComboBox.getStyleClass().remove("combo-box-error");
            }
            if (codeSearchTextBox != null) {
                codeSearchTextBox.getStyleClass().remove("error");
            }
            if (medicationSearchBox != null) {
                medicationSearchBox.getStyleClass().remove("medication-search-field-error");
            }
            if (authorComboBox != null) {
                authorComboBox.getStyleClass().remove("combo-box-error");
            }
            if (yearComboBox != null) {
                yearComboBox.getStyleClass().remove("combo-box-error");
            }

            if (healthApproachStatusComboBox != null) {
                healthApproachStatusComboBox.getStyleClass().remove("combo-box-error");
            }
            if (exportTypeComboBox != null) {
                exportTypeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (enrollmentTypesComboBox != null) {
                enrollmentTypesComboBox.getStyleClass().remove("combo-box-error");
            }
            if (resultUnitComboBox != null) {
                resultUnitComboBox.getStyleClass().remove("combo-box-error");
            }
            if (labResultParameterComboBox != null) {
                labResultParameterComboBox.getStyleClass().remove("combo-box-error");
            }

            if (careTeamPersonComboBox != null) {
                careTeamPersonComboBox.getStyleClass().remove("combo-box-error");
            }
            if (pathologyComboBox != null) {
                pathologyComboBox.getStyleClass().remove("combo-box-error");
            }
            if (pathologyCodeComboBox != null) {
                pathologyCodeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (contactLocationTypeComboBox != null) {
                contactLocationTypeComboBox.getStyleClass().remove("combo-box-error");
            }
            if (carePlanActivityComboBox != null) {
                carePlanActivityComboBox.getStyleClass().remove("combo-box-error");
            }
            if (lifecycleComboBox != null) {
                lifecycleComboBox.getStyleClass().remove("combo-box-error");
            }
            if (booleanComboBox != null) {
                booleanComboBox.getStyleClass().remove("combo-box-error");
            }
            errorLabel.setVisible(false);
        }

        /**
         * Marks one editor as missing a value. It sets the shared error label's tooltip to the
         * not-empty message, shows the label, and adds "combo-box-error" to the given node.
         * clearValueFieldValidation removes that class.
         */
        private void setComboError(final Node comboBox) {
            errorLabel.getTooltip().setText(I18NUtility.getMessage("validation.error.notempty"));
            errorLabel.setVisible(true);
            comboBox.getStyleClass().add("combo-box-error");
        }

        /**
         * Lazily builds a 100 px calendar localized to the user's language. Setting the minimum
         * width as well keeps the grid from shrinking it below that size.
         */
        private FXCalendar getCalendarField() {
            if (calendar == null) {
                calendar = FXApplicationUtility.buildCalenderField(getUserLanguage().getLocale(), 100d);
                calendar.setMinWidth(100d);
            }

            return calendar;
        }

        /**
         * Plain text editor, created once and reused; clearValueFieldValidation resets its "error"
         * class.
         */
        private TextField getTextField() {
            if (textField == null) {
                textField = new TextField();
            }
            return textField;
        }

        /**
         * Editor that accepts integers only, through CustomTextFieldType.INTEGER_ONLY; it is
         * cached like the other editors.
         */
        private CustomTextField getNumericTextField() {
            if (numericField == null) {
                numericField = new CustomTextField(CustomTextFieldType.INTEGER_ONLY);
            }
            return numericField;
        }

        /**
         * Creates the shared status combo box sized to 200 x 22 px but without items.
         * configureStatusComboBox supplies the items and may replace this converter.
         */
        private ComboBox<StatusType> getStatusComboBox() {
            if (statusComboBox == null) {
                statusComboBox = new ComboBox<>();
                statusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                statusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                statusComboBox.setMinHeight(FXConstants.PIXELS_22);
                statusComboBox.setMaxHeight(FXConstants.PIXELS_22);

                statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return statusComboBox;
        }

        /**
         * Medication status choices are limited to ACTIVE, PASSIVE and NOT_RELEVANT, sorted with
         * EnumComparator when the box is first built.
         */
        private ComboBox<StatusType> getMedicationStatusComboBox() {
            if (medicationStatusComboBox == null) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT);
                statusList.sort(EnumComparator.getInstance());
                medicationStatusComboBox = new ComboBox<>();
                medicationStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                medicationStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationStatusComboBox.setItems(statusList);

                medicationStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        // Parses the enum constant name rather than the localized label shown;
                        // unknown non-null text makes valueOf throw IllegalArgumentException.
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return medicationStatusComboBox;
        }

        /**
         * Medication intolerance status offers only ACTIVE and NOT_PRESENT, sorted with
         * EnumComparator and fixed once the box is created.
         */
        private ComboBox<StatusType> getMedicationIntoleranceStatusComboBox() {
            if (medicationIntoleranceStatusComboBox == null) {
                ObservableList<StatusType> statusList = FXCollections.observableArrayList(StatusType.ACTIVE, StatusType.NOT_PRESENT);
                statusList.sort(EnumComparator.getInstance());
                medicationIntoleranceStatusComboBox = new ComboBox<>();
                medicationIntoleranceStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationIntoleranceStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationIntoleranceStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                medicationIntoleranceStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationIntoleranceStatusComboBox.setItems(statusList);

                medicationIntoleranceStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {

                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String text) {
                        return text != null ? StatusType.valueOf(text) : null;
                    }
                }));
            }
            return medicationIntoleranceStatusComboBox;
        }

        /**
         * Lazily builds a combo box offering every StatusLifecycleType value, sorted with
         * EnumComparator and labeled with localized messages. Its size matches the other status
         * combos, 200 x 22 px.
         */
        private ComboBox<StatusLifecycleType> getStatusLifeCycleComboBox() {
            if (statusLifecycleCombobox == null) {
                ObservableList<StatusLifecycleType> planningStatusList = FXCollections.observableArrayList(StatusLifecycleType.VALUES);
                planningStatusList.sort(EnumComparator.getInstance());

                statusLifecycleCombobox = new ComboBox<>();
                statusLifecycleCombobox.setPrefWidth(FXConstants.PIXELS_200);
                statusLifecycleCombobox.setMaxWidth(FXConstants.PIXELS_200);
                statusLifecycleCombobox.setMinHeight(FXConstants.PIXELS_22);
                statusLifecycleCombobox.setMaxHeight(FXConstants.PIXELS_22);
                statusLifecycleCombobox.setItems(planningStatusList);

                statusLifecycleCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusLifecycleType>() {

                    @Override
                    public String toString(final StatusLifecycleType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusLifecycleType fromString(final String text) {
                        // Like the other converters, this maps null to null and resolves text only
                        // through StatusLifecycleType.valueOf on the constant name.
                        return text != null ? StatusLifecycleType.valueOf(text) : null;
                    }
                }));
            }
            return statusLifecycleCombobox;
        }

    }

}
