/*
 * Builds the statistics query detail pane, in which each condition row lets the user pick an
 * element and an operator and then edit a value in a control that suits that element. The outer
 * pane owns the listener set and the lookup lists. The nested LineConditionBox rows share those
 * lists, so one load fills the matching editor in every row. When a row's operator changes, the
 * handler removes the old editor from slot 1 of the operator's HBox and builds a new one for the
 * selected element. It restores the value stored in the row's condition model and then either
 * binds valueObject to the editor or installs a change listener. Lookup lists that are still empty
 * make the handler call a listener method for that data before the list is handed to the editor.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.PatientStatus;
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
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

/**
 * Vertical container for the condition rows. It also takes preview browser callbacks through the
 * PreviewBrowserListener interface it implements.
 */
public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {
    
    /**
     * Used only below, to report a stored date string that cannot be parsed.
     */
    private static final Logger LOG = Logger.getLogger(FXStatisticsDetailsPane.class.getName());
    
    /**
     * A LinkedHashSet calls listeners in the order they were registered and keeps a listener
     * registered twice from being called twice. The rows call into this set whenever a lookup list
     * they need is still empty.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<StatisticsDetailsPaneListener>();
    
    /**
     * The lookup lists below are created once and never reassigned. Rows pass these same instances
     * to setRecords or setItems, so filling a list after it has been handed to an editor updates
     * that editor's source too.
     */
    private final ObservableList<FXVaccinationDetailData> vaccinList = FXCollections.observableArrayList();
    private final ObservableList<ResultCode> parameterList = FXCollections.observableArrayList();
    private final ObservableList<VOS> substanceList = FXCollections.observableArrayList();
    private final ObservableList<Substance> containedSubstanceList = FXCollections.observableArrayList();
    private final ObservableList<VaccinIndication> indicationList = FXCollections.observableArrayList();
    /**
     * Top-level hierarchy nodes. The BCFI_TREE case walks from these into getChildren() to restore
     * a stored selection.
     */
    private final ObservableList<HierarchyItem> hierarchyList = FXCollections.observableArrayList();
    /**
     * Shared by the AUTHOR and HOLDER cases. AUTHOR matches a stored value on user id and HOLDER
     * matches it on the person's NIHII.
     */
    private final ObservableList<FXUser> caregivers = FXCollections.observableArrayList();
    private final ObservableList<ResultUnit> resultUnits = FXCollections.observableArrayList();
    private final ObservableList<EnrollmentType> enrollmentTypes = FXCollections.observableArrayList();
    private final ObservableList<ResultCode> labResultParameters = FXCollections.observableArrayList();
    /**
     * Not given to the editor directly. PRESCRIBER and PHYSIOTHERAPIST rows receive the result of
     * the outer filter(careTeamPersons, element), so each element may see a different subset.
     */
    private final ObservableList<FXPerson> careTeamPersons = FXCollections.observableArrayList();
    private final ObservableList<PhysioPathology> pathologies = FXCollections.observableArrayList();
    private final ObservableList<PhysioPathologyCode> pathologyCodes = FXCollections.observableArrayList();
    private final ObservableList<CarePlanActivity> carePlanActivities = FXCollections.observableArrayList();
    private final ObservableList<Lifecycle> lifecycles = FXCollections.observableArrayList();
    
    /**
     * One condition row. It ties a stored condition model to the query line whose element
     * selection decides which value editor appears, and it exposes the chosen value through
     * valueObject.
     */
    private class LineConditionBox extends GridPane {
        
        /**
         * Holds the value restored into each newly built editor. That value may be a String, a
         * Date or another object, and most cases read it through toString() before converting it.
         */
        private final FXExternalLineCondition lineConditionModel;
        /**
         * Only its element combo box is read here. The selected Element picks the editor branch.
         */
        private final QueryLine queryLine;
        
        /**
         * The row's current value. Simple editors are bound to it. BRAND and BCFI_TREE set it
         * directly. Cases that install a change listener leave it unbound, so it changes only
         * through that listener.
         */
        private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>(this, "valueObject");
        
        /**
         * Candidate editor controls for a row. Only one editor is placed in the operator's HBox at
         * a time, always at index 1.
         */
        private TextField textField;
        private FXCalendar calendar;
        private ComboBox<ContactType> contactTypeCombobox;
        private Dropup<FXMedicationSearchResult> brandDropup;
        private AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox;
        private AutoFillComboBox<VaccinIndication> indicationComboBox;
        private AutoFillComboBox<ResultCode> parameterComboBox;
        private AutoFillComboBox<VOS> substanceComboBox;
        private AutoFillComboBox<Substance> containedSubstanceComboBox;
        private ComboBox<FXUser> authorComboBox;
        private ComboBox<StatusType> healthApproachStatusComboBox;
        private ComboBox<ResultUnit> resultUnitComboBox;
        private ComboBox<Integer> yearComboBox;
        private AutoFillComboBox<ResultCode> labResultParameterComboBox;
        private ComboBox<PhysioPathology> pathologyComboBox;
        private ComboBox<PhysioPathologyCode> pathologyCodeComboBox;
        private ComboBox<ContactLocationType> contactLocationTypeComboBox;
        private ComboBox<CarePlanActivity> carePlanActivityComboBox;
        private ComboBox<Lifecycle> lifecycleComboBox;
        private ComboBox<Boolean> booleanComboBox;
        private ComboBox<EnrollmentStatus> enrollmentStatusComboBox;
        private CodeSearchTextBox<ICPC2Code> codeSearchTextBox;
        
        // Replaces the value input next to the operator combo box whenever the selected operator changes.
        private void _lambda$buildLineConditionLayout$44(ComboBox<QueryOperator> operatorComboBox,
                ObservableValue<? extends QueryOperator> observableQueryOperator, QueryOperator oldQueryOperator, QueryOperator newQueryOperator) {
            // Re-enabled on every operator change, even when no editor is built afterwards.
            getOperatorComboBox().setDisable(false);
            // The element is read when the operator changes, not when the row is built. A null
            // element leaves the value slot empty.
            final Element element = queryLine.getElementComboBox().getSelectionModel().getSelectedItem();
            // Requires the operator combo box to sit inside an HBox; any other parent type fails
            // with a ClassCastException. The layout expected is the operator at index 0, the value
            // editor at index 1, and further nodes after it.
            HBox hbox = (HBox) operatorComboBox.getParent();
            // Three or more children means an editor currently occupies index 1. For example,
            // [operator, oldEditor, X] becomes [operator, X], and the new editor is then inserted
            // at index 1. With only two children nothing is removed, so the trailing node is not
            // mistaken for an editor.
            if (hbox.getChildren().size() >= 3) {
                hbox.getChildren().remove(1);
            }
            // Must come before any branch that calls setValue on valueObject, because setting a
            // bound JavaFX property throws a RuntimeException. Unbinding also stops the value from
            // following the editor that was just removed, while keeping its last value.
            valueObject.unbind();
            // A null operator or element ends here with the slot empty, and valueObject keeps
            // whatever value it last had.
            if (newQueryOperator != null && element != null) {
                FXStatisticsDetailsPane.this.setDirty();
                clearValidations();
                // Enumerated elements choose their editor by switch. An ENUM element with no case
                // gets no editor, and valueObject stays unbound.
                if (QueryElementType.ENUM.equals(element.getType())) {
                    switch (element) {
                        // The stored value's toString() must be the exact constant name.
                        // Enum.valueOf throws IllegalArgumentException for any other text, and
                        // that exception escapes this handler.
                        case STATUS:
                            final ComboBox<StatusType> statusCombobox = getStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                statusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            // Bound after the restored value is set, so valueObject holds the
                            // stored status at once and then follows the user's choice.
                            valueObject.bind(statusCombobox.valueProperty());
                            hbox.getChildren().add(1, statusCombobox);
                            break;
                        case MEDICATION_STATUS:
                            final ComboBox<StatusType> medicationStatusCombobox = getMedicationStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                medicationStatusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(medicationStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, medicationStatusCombobox);
                            break;
                        case MEDICATION_INTOLERANCE_STATUS:
                            final ComboBox<StatusType> medicationIntoleranceStatusCombobox = getMedicationIntoleranceStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                medicationIntoleranceStatusCombobox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(medicationIntoleranceStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, medicationIntoleranceStatusCombobox);
                            break;
                        case PLANNING_STATUS:
                            final ComboBox<StatusLifecycleType> statusLifeCycleCombobox = getStatusLifeCycleComboBox();
                            if (lineConditionModel.getValue() != null) {
                                statusLifeCycleCombobox.setValue(StatusLifecycleType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(statusLifeCycleCombobox.valueProperty());
                            hbox.getChildren().add(1, statusLifeCycleCombobox);
                            break;
                        case TYPE:
                            final ComboBox<ContactType> contactTypeCombobox = getContactTypeComboBox();
                            if (lineConditionModel.getValue() != null) {
                                contactTypeCombobox.setValue(ContactType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(contactTypeCombobox.valueProperty());
                            hbox.getChildren().add(1, contactTypeCombobox);
                            break;
                        case GENDER:
                            final ComboBox<Gender> genderCombobox = getGenderComboBox();
                            if (lineConditionModel.getValue() != null) {
                                genderCombobox.setValue(Gender.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(genderCombobox.valueProperty());
                            hbox.getChildren().add(1, genderCombobox);
                            break;
                        // BRAND stores a CNK code. It is cast to String here, so a stored value of
                        // any other type fails with a ClassCastException.
                        case BRAND:
                            final Dropup<FXMedicationSearchResult> brandDropup = getBrandDropup();
                            Object cnkCode = lineConditionModel.getValue();
                            if (cnkCode != null) {
                                // The dropup receives a search result that carries only the CNK
                                // code. No other fields are filled in at this point.
                                FXMedicationSearchResult result = new FXMedicationSearchResult();
                                result.setCnkCode((String) cnkCode);
                                brandDropup.setValue(result);
                                ((SimpleObjectProperty<Object>) valueObject).setValue(cnkCode);
                                // Every listener is handed the restored code through
                                // onBrandSearch. This happens only when a stored code exists.
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onBrandSearch((String) cnkCode);
                                });
                            }
                            hbox.getChildren().add(1, brandDropup);
                            break;
                        // Uses the pattern shared by the lookup cases. It attaches a value
                        // listener, asks the listeners to load the list when it is empty, hands
                        // the list to the combo box, and then restores the stored value.
                        case SUBSTANCE:
                            AutoFillComboBox<VOS> substanceComboBox = getSubstanceComboBox();
                            substanceComboBox.valueProperty().addListener((ObservableValue<? extends VOS> given0, VOS given1, VOS given2) ->
                                    _lambda$buildLineConditionLayout$7(given0, given1, given2));
                            // Loading is requested only when nothing has been loaded yet, so later
                            // rows reuse the filled list without another callback.
                            if (substanceList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsSubstance();
                                });
                            }
                            substanceComboBox.setRecords(substanceList);
                            if (lineConditionModel.getValue() != null) {
                                // The restore loop walks getItems(), so it can only match if the
                                // records are present at this point. It selects the first VOS that
                                // vosMatchesForCode accepts for the stored value's text.
                                for (VOS vos : substanceComboBox.getItems()) {
                                    if (vosMatchesForCode(vos, lineConditionModel.getValue().toString())) {
                                        substanceComboBox.getSelectionModel().select(vos);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, substanceComboBox);
                            break;
                        case VACCINATION:
                            AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox = getVaccinComboBox();
                            // The listener is attached to the combo box returned by a second
                            // getVaccinComboBox() call, while records are set on the local one.
                            getVaccinComboBox().valueProperty().addListener((ObservableValue<? extends FXVaccinationDetailData> given0, FXVaccinationDetailData given1, FXVaccinationDetailData given2) ->
                                    _lambda$buildLineConditionLayout$11(given0, given1, given2));
                            if (vaccinList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsVaccin();
                                });
                            }
                            vaccinComboBox.setRecords(vaccinList);
                            if (lineConditionModel.getValue() != null) {
                                // Object.equals is used against the package CNK code, so only a
                                // stored value equal to that code matches. The loop has no break,
                                // so if several packages share the code, selection moves through
                                // each of them and ends on the last.
                                for (FXVaccinationDetailData vaccin : vaccinComboBox.getItems()) {
                                    if (lineConditionModel.getValue().equals(vaccin.getProductPackage().getCnkCode())) {
                                        vaccinComboBox.getSelectionModel().select(vaccin);
                                    }
                                }
                            }
                            hbox.getChildren().add(1, vaccinComboBox);
                            break;
                        case INDICATION:
                            AutoFillComboBox<VaccinIndication> indicationComboBox = getIndicationComboBox();
                            getIndicationComboBox().valueProperty().addListener((ObservableValue<? extends VaccinIndication> given0, VaccinIndication given1, VaccinIndication given2) ->
                                    _lambda$buildLineConditionLayout$13(given0, given1, given2));
                            if (indicationList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsIndication();
                                });
                            }
                            indicationComboBox.setRecords(indicationList);
                            if (lineConditionModel.getValue() != null) {
                                // Matches on the indication code and stops at the first match.
                                for (VaccinIndication indication : indicationComboBox.getItems()) {
                                    if (lineConditionModel.getValue().equals(indication.getCode())) {
                                        indicationComboBox.getSelectionModel().select(indication);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, indicationComboBox);
                            break;
                        case PARAMETER:
                            AutoFillComboBox<ResultCode> parameterComboBox = getParameterComboBox();
                            getParameterComboBox().valueProperty().addListener((ObservableValue<? extends ResultCode> given0, ResultCode given1, ResultCode given2) ->
                                    _lambda$buildLineConditionLayout$15(given0, given1, given2));
                            if (parameterList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsParameter();
                                });
                            }
                            parameterComboBox.setRecords(parameterList);
                            if (lineConditionModel.getValue() != null) {
                                // The stored value is compared with each ResultCode id rendered as
                                // a String, so a stored "42" matches id 42. When no id matches,
                                // parameter is null.
                                ResultCode parameter = parameterComboBox.getItems().stream()
                                        .filter(r -> lineConditionModel.getValue().equals(r.getId().toString()))
                                        .findFirst().orElse(null);
                                parameterComboBox.getSelectionModel().select(parameter);
                            }
                            hbox.getChildren().add(1, parameterComboBox);
                            break;
                        // The ICPC2 value is the text in the search box, not a looked-up ICPC2Code
                        // object.
                        case ICPC2CODE:
                            CodeSearchTextBox<ICPC2Code> codeSearchTextBox = getCodeSearchTextBox();
                            if (lineConditionModel.getValue() != null) {
                                codeSearchTextBox.setText(lineConditionModel.getValue().toString());
                            }
                            // Binding to textProperty makes valueObject a String that follows
                            // every keystroke.
                            valueObject.bind(codeSearchTextBox.textProperty());
                            hbox.getChildren().add(1, codeSearchTextBox);
                            break;
                        // A bcfi hierarchy picker. Its value reaches valueObject through the
                        // selection consumer rather than a binding.
                        case BCFI_TREE:
                            MedicationSearchBox searchBox = getMedicationSearchBox();
                            if (hierarchyList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsHierarchy();
                                });
                            }
                            searchBox.setHierarchyItems(hierarchyList);
                            // This consumer sets valueObject directly whenever the user picks a
                            // node, which the earlier unbind allows.
                            searchBox.setBcfiSelectedConsumer(hyr -> {
                                valueObject.setValue(hyr);
                            });
                            // Added to the HBox before the stored selection is restored. The
                            // restore then only calls setSelectedItem.
                            hbox.getChildren().add(1, searchBox);
                            // The stored value must be a String path; the cast fails for any other
                            // type.
                            if (lineConditionModel.getValue() != null) {
                                String value = (String) lineConditionModel.getValue();
                                HierarchyItem item = null;
                                StringBuilder hierarchy = new StringBuilder();
                                // Walks the stored code one character at a time and grows a
                                // prefix. For a stored "123", it looks for a top-level node whose
                                // hyr is "1", then that node's child "12", then its child "123".
                                // The node found for the full string is selected.
                                for (char c : value.toCharArray()) {
                                    hierarchy.append(c);
                                    // While item is null, the search runs over top-level nodes. If
                                    // some prefix finds no child, item becomes null and the next,
                                    // longer prefix is searched at top level again. The result is
                                    // null when the full string matches nothing on that path.
                                    if (item == null) {
                                        item = hierarchyList.stream()
                                                .filter(h -> h.getHyr().equals(hierarchy.toString()))
                                                .findFirst().orElse(null);
                                    } else {
                                        item = item.getChildren().stream()
                                                .filter(h -> h.getHyr().equals(hierarchy.toString()))
                                                .findFirst().orElse(null);
                                    }
                                }
                                searchBox.setSelectedItem(item);
                            }
                            break;
                        case AUTHOR:
                            // AUTHOR and HOLDER both use getCaregiverComboBox and the shared
                            // caregivers list.
                            ComboBox<FXUser> authorComboBox = getCaregiverComboBox();
                            if (caregivers.isEmpty()) {
                                // The method reference calls onStatisticsCaregivers on each
                                // registered listener in turn.
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCaregivers);
                            }
                            authorComboBox.setItems(caregivers);
                            authorComboBox.valueProperty().addListener((ObservableValue<? extends FXUser> given0, FXUser given1, FXUser given2) ->
                                    _lambda$buildLineConditionLayout$22(given0, given1, given2));
                            // The stored value is restored only when the list already has entries.
                            // Author matching compares against each user's id as a String, and
                            // setValue gets null when no id matches.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(authorComboBox.getItems())) {
                                FXUser user = authorComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getId().toString()))
                                        .findFirst().orElse(null);
                                authorComboBox.setValue(user);
                            }
                            hbox.getChildren().add(1, authorComboBox);
                            break;
                        case HOLDER:
                            ComboBox<FXUser> holderComboBox = getCaregiverComboBox();
                            if (caregivers.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCaregivers);
                            }
                            holderComboBox.setItems(caregivers);
                            holderComboBox.valueProperty().addListener((ObservableValue<? extends FXUser> given0, FXUser given1, FXUser given2) ->
                                    _lambda$buildLineConditionLayout$24(given0, given1, given2));
                            // Unlike AUTHOR, holder matching compares the stored value with the
                            // person's NIHII. A user whose getPerson() is null fails here with a
                            // NullPointerException.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(holderComboBox.getItems())) {
                                FXUser user = holderComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getPerson().getNihii()))
                                        .findFirst().orElse(null);
                                holderComboBox.setValue(user);
                            }
                            hbox.getChildren().add(1, holderComboBox);
                            break;
                        case YEAR:
                            ComboBox<Integer> yearComboBox = getYearComboBox();
                            yearComboBox.valueProperty().addListener((ObservableValue<? extends Integer> given0, Integer given1, Integer given2) ->
                                    _lambda$buildLineConditionLayout$26(given0, given1, given2));
                            // The stored value must parse as an integer, since Integer.valueOf
                            // throws NumberFormatException otherwise. The value is restored only
                            // when the year list has items.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(yearComboBox.getItems())) {
                                yearComboBox.setValue(Integer.valueOf(lineConditionModel.getValue().toString()));
                            }
                            hbox.getChildren().add(1, yearComboBox);
                            break;
                        case HEALTH_APPROACH_STATUS:
                            // Same valueOf-then-bind pattern as STATUS, here using StatusType
                            // values for the health approach.
                            final ComboBox<StatusType> healthApproachStatusComboBox = getHealthApproachStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                healthApproachStatusComboBox.setValue(StatusType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(healthApproachStatusComboBox.valueProperty());
                            hbox.getChildren().add(1, healthApproachStatusComboBox);
                            break;
                        case EXPORT_TYPE:
                            // The stored text must name a DocumentType constant.
                            final ComboBox<DocumentType> exportTypeCombobox = getExportTypeComboBox();
                            if (lineConditionModel.getValue() != null) {
                                exportTypeCombobox.setValue(DocumentType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(exportTypeCombobox.valueProperty());
                            hbox.getChildren().add(1, exportTypeCombobox);
                            break;
                        case RESULT_UNIT:
                            ComboBox<ResultUnit> resultUnitComboBox = getResultUnitComboBox();
                            if (resultUnits.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsResultUnits);
                            }
                            resultUnits.stream()
                                    .filter(unit -> unit.getDescription(FXStatisticsDetailsPane.this.getUserLanguage()) != null)
                                    .sorted((u1, u2) -> u1.getDescription(FXStatisticsDetailsPane.this.getUserLanguage()).compareToIgnoreCase(u2.getDescription(FXStatisticsDetailsPane.this.getUserLanguage())));
                            // The combo box receives the shared resultUnits list itself.
                            resultUnitComboBox.setItems(resultUnits);
                            resultUnitComboBox.valueProperty().addListener((ObservableValue<? extends ResultUnit> given0, ResultUnit given1, ResultUnit given2) ->
                                    _lambda$buildLineConditionLayout$29(given0, given1, given2));
                            // Restores by unit id as a String. The value is left untouched when
                            // the list is empty.
                            if (lineConditionModel.getValue() != null && CollectionUtils.isNotEmpty(resultUnitComboBox.getItems())) {
                                ResultUnit unit = resultUnitComboBox.getItems().stream()
                                        .filter(u -> lineConditionModel.getValue().equals(u.getId().toString()))
                                        .findFirst().orElse(null);
                                resultUnitComboBox.setValue(unit);
                            }
                            hbox.getChildren().add(1, resultUnitComboBox);
                            break;
                        case RESULT_PARAMETER:
                            // Same lookup pattern as PARAMETER, but fed from labResultParameters
                            // and restored with setValue instead of the selection model.
                            AutoFillComboBox<ResultCode> labResultParameterComboBox = getLabResultParameterComboBox();
                            labResultParameterComboBox.valueProperty().addListener((ObservableValue<? extends ResultCode> given0, ResultCode given1, ResultCode given2) ->
                                    _lambda$buildLineConditionLayout$31(given0, given1, given2));
                            if (labResultParameters.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsLabResultParameters);
                            }
                            labResultParameterComboBox.setRecords(labResultParameters);
                            if (lineConditionModel.getValue() != null) {
                                ResultCode code = labResultParameterComboBox.getItems().stream()
                                        .filter(c -> lineConditionModel.getValue().equals(c.getId().toString()))
                                        .findFirst().orElse(null);
                                labResultParameterComboBox.setValue(code);
                            }
                            hbox.getChildren().add(1, labResultParameterComboBox);
                            break;
                        // Both elements share one editor. The items come from filtering
                        // careTeamPersons by the current element, so the same stored id can match
                        // under one element and not the other.
                        case PRESCRIBER:
                        case PHYSIOTHERAPIST:
                            ComboBox<FXPerson> prescriptionComboBox = getCareTeamPersonComboBox();
                            prescriptionComboBox.valueProperty().addListener((ObservableValue<? extends FXPerson> given0, FXPerson given1, FXPerson given2) ->
                                    _lambda$buildLineConditionLayout$33(given0, given1, given2));
                            if (careTeamPersons.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCareTeamPersons);
                            }
                            // filter receives the shared list and the element. Matching below
                            // searches only the filtered items.
                            prescriptionComboBox.setItems(FXStatisticsDetailsPane.this.filter(careTeamPersons, element));
                            if (lineConditionModel.getValue() != null) {
                                FXPerson person = prescriptionComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                prescriptionComboBox.setValue(person);
                            }
                            hbox.getChildren().add(1, prescriptionComboBox);
                            break;
                        case PATHOLOGY:
                            ComboBox<PhysioPathology> pathologyComboBox = getPathologyComboBox();
                            pathologyComboBox.valueProperty().addListener((ObservableValue<? extends PhysioPathology> given0, PhysioPathology given1, PhysioPathology given2) ->
                                    _lambda$buildLineConditionLayout$35(given0, given1, given2));
                            if (pathologies.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsPathology);
                            }
                            pathologyComboBox.setItems(pathologies);
                            // Matches on pathology id as a String, and sets null when none
                            // matches.
                            if (lineConditionModel.getValue() != null) {
                                PhysioPathology pathology = pathologyComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                pathologyComboBox.setValue(pathology);
                            }
                            hbox.getChildren().add(1, pathologyComboBox);
                            break;
                        case PATHOLOGY_CODE:
                            ComboBox<PhysioPathologyCode> pathologyCodeComboBox = getPathologyCodeComboBox();
                            pathologyCodeComboBox.valueProperty().addListener((ObservableValue<? extends PhysioPathologyCode> given0, PhysioPathologyCode given1, PhysioPathologyCode given2) ->
                                    _lambda$buildLineConditionLayout$37(given0, given1, given2));
                            if (pathologyCodes.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsPathologyCode);
                            }
                            pathologyCodeComboBox.setItems(pathologyCodes);
                            // Matches on pathology code id as a String, and sets null when none
                            // matches.
                            if (lineConditionModel.getValue() != null) {
                                PhysioPathologyCode pathologyCode = pathologyCodeComboBox.getItems().stream()
                                        .filter(p -> lineConditionModel.getValue().equals(p.getId().toString()))
                                        .findFirst().orElse(null);
                                pathologyCodeComboBox.setValue(pathologyCode);
                            }
                            hbox.getChildren().add(1, pathologyCodeComboBox);
                            break;
                        case LOCATION:
                            ComboBox<ContactLocationType> contactLocationTypeComboBox = getContactLocationTypeComboBox();
                            // Bound before the stored value is set. The binding then carries the
                            // restored location into valueObject as well.
                            valueObject.bind(contactLocationTypeComboBox.valueProperty());
                            if (lineConditionModel.getValue() != null) {
                                // The stored text must name a ContactLocationType constant, or
                                // valueOf throws.
                                contactLocationTypeComboBox.setValue(ContactLocationType.valueOf(lineConditionModel.getValue().toString()));
                            }
                            hbox.getChildren().add(1, contactLocationTypeComboBox);
                            break;
                        case EXECUTED_TREATMENT:
                            ComboBox<CarePlanActivity> carePlanActivityComboBox = getCarePlanActivityComboBox();
                            carePlanActivityComboBox.valueProperty().addListener((ObservableValue<? extends CarePlanActivity> given0, CarePlanActivity given1, CarePlanActivity given2) ->
                                    _lambda$buildLineConditionLayout$39(given0, given1, given2));
                            if (carePlanActivities.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsCarePlanActivities);
                            }
                            carePlanActivityComboBox.setItems(carePlanActivities);
                            // Activities are matched by code rather than id, using Object.equals
                            // against the stored value.
                            if (lineConditionModel.getValue() != null) {
                                CarePlanActivity carePlanActivity = carePlanActivityComboBox.getItems().stream()
                                        .filter(c -> lineConditionModel.getValue().equals(c.getCode()))
                                        .findFirst().orElse(null);
                                carePlanActivityComboBox.setValue(carePlanActivity);
                            }
                            hbox.getChildren().add(1, carePlanActivityComboBox);
                            break;
                        case BALANCE:
                            ComboBox<Lifecycle> lifecycleComboBox = getLifecycleComboBox();
                            lifecycleComboBox.valueProperty().addListener((ObservableValue<? extends Lifecycle> given0, Lifecycle given1, Lifecycle given2) ->
                                    _lambda$buildLineConditionLayout$41(given0, given1, given2));
                            if (lifecycles.isEmpty()) {
                                listeners.forEach(StatisticsDetailsPaneListener::onStatisticsLifecycles);
                            }
                            lifecycleComboBox.setItems(lifecycles);
                            // Searches the lifecycles field directly. It is the same list just
                            // given to the combo box, so this matches what getItems() would
                            // return.
                            if (lineConditionModel.getValue() != null) {
                                Lifecycle lifecycle = lifecycles.stream()
                                        .filter(l -> lineConditionModel.getValue().equals(l.getCode()))
                                        .findFirst().orElse(null);
                                lifecycleComboBox.setValue(lifecycle);
                            }
                            hbox.getChildren().add(1, lifecycleComboBox);
                            break;
                        case INDICATION_PHYSIO:
                            final ComboBox<Boolean> booleanComboBox = getBooleanComboBox();
                            if (lineConditionModel.getValue() != null) {
                                // Boolean.valueOf yields true only for "true" in any letter case.
                                // Any other stored text restores as false.
                                booleanComboBox.setValue(Boolean.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(booleanComboBox.valueProperty());
                            hbox.getChildren().add(1, booleanComboBox);
                            break;
                        case CURRENT_STATUS:
                            final ComboBox<EnrollmentStatus> enrollmentStatusComboBox = getEnrollmentStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                // The stored text must name an EnrollmentStatus constant.
                                enrollmentStatusComboBox.setValue(EnrollmentStatus.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(enrollmentStatusComboBox.valueProperty());
                            hbox.getChildren().add(1, enrollmentStatusComboBox);
                            break;
                        // Both code elements are edited as free text. The text itself becomes the
                        // value.
                        case NOMENCLATURE_CODE:
                        case MEMO_CODE:
                            final TextField textField = getTextField();
                            if (lineConditionModel.getValue() != null) {
                                textField.setText(lineConditionModel.getValue().toString());
                            }
                            valueObject.bind(textField.textProperty());
                            hbox.getChildren().add(1, textField);
                            break;
                        case SUBSTANCE_GROUP:
                            AutoFillComboBox<Substance> containedSubstanceComboBox = getContainedSubstanceComboBox();
                            // Contained substances come from a list separate from the VOS
                            // substances, and load through their own callback.
                            containedSubstanceComboBox.valueProperty().addListener((ObservableValue<? extends Substance> given0, Substance given1, Substance given2) ->
                                    _lambda$buildLineConditionLayout$9(given0, given1, given2));
                            if (containedSubstanceList.isEmpty()) {
                                listeners.forEach((StatisticsDetailsPaneListener l) -> {
                                    l.onStatisticsContainedSubstance();
                                });
                            }
                            containedSubstanceComboBox.setRecords(containedSubstanceList);
                            if (lineConditionModel.getValue() != null) {
                                // Both sides are compared as strings, so a stored Long 7 and an id
                                // 7 still match. The loop stops at the first match.
                                for (Substance containedSubstance : containedSubstanceComboBox.getItems()) {
                                    if (lineConditionModel.getValue().toString().equals(containedSubstance.getId().toString())) {
                                        containedSubstanceComboBox.getSelectionModel().select(containedSubstance);
                                        break;
                                    }
                                }
                            }
                            hbox.getChildren().add(1, containedSubstanceComboBox);
                            break;
                        case PATIENT_STATUS:
                            final ComboBox<PatientStatus> patientStatusCombobox = getPatientStatusComboBox();
                            if (lineConditionModel.getValue() != null) {
                                patientStatusCombobox.setValue(PatientStatus.valueOf(lineConditionModel.getValue().toString()));
                            }
                            valueObject.bind(patientStatusCombobox.valueProperty());
                            hbox.getChildren().add(1, patientStatusCombobox);
                            break;
                    }
                } else if (QueryElementType.DATE.equals(element.getType())) {
                    if (operatorIsNotEmpty(newQueryOperator)) {
                        final FXCalendar calendar = getCalendarField();
                        // A String value is parsed with the yyyy-MM-dd pattern. On a parse failure
                        // the warning is logged, the calendar keeps whatever value it had, and it
                        // is still added and bound.
                        if (lineConditionModel.getValue() instanceof String) {
                            try {
                                calendar.setValue(DateTimeUtils.parse((String) lineConditionModel.getValue(), "yyyy-MM-dd"));
                            } catch (ParseException e) {
                                LOG.log(Level.WARNING, "Exception during parsing of date", e);
                            }
                        } else if (lineConditionModel.getValue() instanceof Date) {
                            calendar.setValue((Date) lineConditionModel.getValue());
                        }
                        valueObject.bind(calendar.valueProperty());
                        hbox.getChildren().add(1, calendar);
                    }
                } else if (QueryElementType.NUMERIC.equals(element.getType())) {
                    if (operatorIsNotEmpty(newQueryOperator)) {
                        final CustomTextField textField = getNumericTextField();
                        if (lineConditionModel.getValue() != null) {
                            textField.setText(lineConditionModel.getValue().toString());
                        }
                        valueObject.bind(textField.textProperty());
                        hbox.getChildren().add(1, textField);
                    }
                } else if (operatorIsNotEmpty(newQueryOperator)) {
                    if (element == Element.HEALTH_APPROACH_TITLE) {
                        AutoFillComboBox<EnrollmentType> enrollmentTypeComboBox = getEnrollmentTypeComboBox();
                        enrollmentTypeComboBox.valueProperty().addListener((ObservableValue<? extends EnrollmentType> given0, EnrollmentType given1, EnrollmentType given2) ->
                                _lambda$buildLineConditionLayout$43(given0, given1, given2));
                        if (enrollmentTypes.isEmpty()) {
                            listeners.forEach(StatisticsDetailsPaneListener::onStatisticsEnrollmentTypes);
                        }
                        enrollmentTypeComboBox.setRecords(enrollmentTypes);
                        if (lineConditionModel.getValue() != null) {
                            // The stored value is cast to String and turned back into an
                            // EnrollmentType through the combo box's own converter. The restored
                            // item therefore depends on what that converter's fromString returns
                            // for the text.
                            enrollmentTypeComboBox.setValue(enrollmentTypeComboBox.getConverter().fromString((String) lineConditionModel.getValue()));
                        }
                        hbox.getChildren().add(1, enrollmentTypeComboBox);
                    } else {
                        // Default editor for the remaining element types. Its text binding makes
                        // valueObject follow each edit.
                        final TextField textField = getTextField();
                        if (lineConditionModel.getValue() != null) {
                            textField.setText(lineConditionModel.getValue().toString());
                        }
                        valueObject.bind(textField.textProperty());
                        hbox.getChildren().add(1, textField);
                    }
                }
            }
        }
    }
}
