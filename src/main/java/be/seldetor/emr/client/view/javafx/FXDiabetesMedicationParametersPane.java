/*
 * Renders a medication parameter group as one labelled input row per result-value entry, picking a
 * date, text, integer, decimal or enum editor from each result code's data type. Edits flow back
 * into each FXResultValue as a string: text fields through a bidirectional binding, dates and enum
 * selections through change listeners. A dirty-check helper watches every editor. Loading a new
 * group replaces that helper and resets it once all rows are built, so only later user edits count
 * as changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.client.utils.ResultEnumValueUtils;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Date;
import java.util.function.Function;

import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXDiabetesMedicationParametersPane extends FXDiabetesPartLayout implements DiabetesFormPart {

    private final Context context;

    private final VBox parameterLines;


    /**
     * Replaced on every setModel so new rows report to a helper that tracks only the current
     * group; the constructor's instance only covers the time before the first model.
     */
    private ContactScreenDirtyCheckHelper dirtyCheckHelper;

    public FXDiabetesMedicationParametersPane(final Context context) {
        super();
        this.context = context;
        this.dirtyCheckHelper = new ContactScreenDirtyCheckHelper();
        this.parameterLines = new VBox(FXConstants.PIXELS_5);
        super.setContent(parameterLines);

    }

    public void setModel(final FXParameterGroup medicationParameterGroup) {
        dirtyCheckHelper = new ContactScreenDirtyCheckHelper();

        if (CollectionUtils.isNotEmpty(parameterLines.getChildren())) {
            for (Node child : parameterLines.getChildren()) {
                // Each old row gets a null model so it undoes its text binding before the rows are
                // dropped.
                if (child instanceof FXMedicationParametersRow) {
                    ((FXMedicationParametersRow)child).setModel(null);
                }
                
            }

            parameterLines.getChildren().clear();
        }
        if ((medicationParameterGroup != null) ) {
            dirtyCheckHelper.setModel(medicationParameterGroup);
            for (FXParameterGroupEntry groupEntry : medicationParameterGroup.getParameterGroupEntries()) {
                // Only entries holding an FXResultValue get a row; other entry types are skipped
                // silently.
                if(groupEntry.getEntry() instanceof FXResultValue) {
                    FXResultValue resultValue = (FXResultValue) groupEntry.getEntry();
                    FXMedicationParametersRow parametersRow = new FXMedicationParametersRow();
                    parametersRow.setModel(resultValue);
                    parameterLines.getChildren().add(parametersRow);
                    
                }
            }
            // Building rows puts initial values into the editors, and this reset clears any dirty
            // state that loading caused.
            dirtyCheckHelper.resetDirty();

        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void focusOnFirstField() {
        throw new UnsupportedOperationException();
        
    }

    private class FXMedicationParametersRow extends StackPane {
        private final HBox contentBox;

        private FXResultValue model;
        /**
         * Both listeners are kept as fields because the editors hold them only through weak
         * wrappers; without this strong reference from the row they could be collected and stop
         * writing back to the model.
         */
        private final ChangeListener<Date> startDateChangeListener = new ChangeListener<Date>() {
            @Override
            public void changed(final ObservableValue<? extends Date> observable, final Date oldValue, final Date date) {
                // Clearing the calendar stores an empty string rather than null.
                getModel().setValue(date == null ? "" : DateTimeUtils.toEuropeanDate(date, null));
            }
        };
        
        private final ChangeListener<Long> enumNodeChangeListener = new ChangeListener<Long>() {
            @Override
            public void changed(final ObservableValue<? extends Long> observable, final Long oldValue, final Long newValue) {
                // Deselecting leaves the model's previous value in place; only a chosen id is
                // written, as its decimal string.
                if (newValue != null) {
                    getModel().setValue(newValue.toString());
                }
            }
        };
        
        private Node valueField;

        public FXMedicationParametersRow() {
            super();
            contentBox = new HBox(FXConstants.PIXELS_15);
            this.getChildren().add(contentBox);
        }

        private FXResultValue getModel() {
            return model;
        }

        public void setModel(final FXResultValue resultValue) {
            // Setting the same model again does nothing, so bindings and listeners are not
            // attached twice.
            if (model == resultValue) {
                return;
            }
            if (model != null) {
                // Only the text binding is undone here; combo and calendar listeners are weak, and
                // the old editor is discarded with the content.
                Node valueField = getValueField();
                if (valueField instanceof TextField) {
                    ((TextField)valueField).textProperty().unbindBidirectional(SyncProperties.sync(getModel().valueProperty()));
                    
                }
                setValueField(null);
                contentBox.getChildren().clear();
            }

            model = resultValue;
            
            if (model != null) {
                
                ResultCode resultCode = resultValue.getResultCode();
                // The French description is shown for FR and the Dutch one for every other
                // language.
                Function<Language, String> titleStrFunction  = language -> (language == Language.FR) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
                Label title = I18NControlDecorator.I18N(new Label(), titleStrFunction, recordLanguageProperty());
                title.setAlignment(Pos.CENTER_RIGHT);
                title.setPrefWidth(FXConstants.PIXELS_140);
                title.setTooltip(I18NControlDecorator.I18N(new Tooltip(), titleStrFunction, recordLanguageProperty()));

                Node valueField = createValueField(resultValue);
                setValueField(valueField);
                // The weak wrapper means the editors do not keep the helper's listener alive on
                // their own.
                final WeakInvalidationListener weakDirtyListener = new WeakInvalidationListener(dirtyCheckHelper.getDirtyCheckListener());
                if (valueField instanceof TextField) {
                    TextField valueTextField = (TextField)valueField;
                    valueTextField.textProperty().bindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
                    valueTextField.textProperty().addListener(weakDirtyListener);
                }
                if (valueField instanceof ComboBox) {
                    @SuppressWarnings("unchecked")
                    ComboBox<Long> valueComboBox = (ComboBox<Long>) valueField;
                    // Added before the initial select, so loading writes the stored value back in
                    // normalised form, e.g. stored "007" is selected as 7 and saved as "7".
                    valueComboBox.getSelectionModel().selectedItemProperty().addListener(new WeakChangeListener<>(enumNodeChangeListener));
                    if(StringUtils.isNotBlank(resultValue.getValue())) {
                        // The stored value must parse as a Long; a non-numeric string makes
                        // Long.valueOf throw NumberFormatException and the row is not built.
                        valueComboBox.getSelectionModel().select(Long.valueOf(resultValue.getValue()));
                    }
                    else {
                        valueComboBox.getSelectionModel().select(null);
                    }

                    // The dirty listener is attached after the initial selection, so loading does
                    // not mark the form dirty through this editor.
                    valueComboBox.valueProperty().addListener(weakDirtyListener);
                }
                if(valueField instanceof FXCalendar) {
                    FXCalendar calendar = (FXCalendar) valueField;
   
                    // As with the combo, the write-back listener goes on before the stored date is
                    // loaded, so the model's value is rewritten through toEuropeanDate when the
                    // calendar takes it.
                    calendar.valueProperty().addListener(new WeakChangeListener<>(startDateChangeListener));
                    String value = resultValue.getValue();
                    // A null or empty stored value leaves the calendar without a date.
                    if (value != null && !value.isEmpty()) {
                        calendar.setValue(DateTimeUtils.buildDateFromString(value));
                    }   
                    calendar.valueProperty().addListener(weakDirtyListener);
                }
                contentBox.getChildren().addAll(title, valueField);
                
            }
        }

        private Node getValueField() {
            return valueField;
        }

        private void setValueField(final Node valueField) {
            this.valueField = valueField;
        }
        
        private Node createValueField(final FXResultValue value) {
            Node valueField;
            // Data type codes are trimmed before matching, so padded codes still select an editor.
            switch (value.getResultCode().getDataType().trim()) {
                case "d": {
                    FXCalendar startDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(120.0), context, recordLanguageProperty());
                    startDate.setMinHeight(FXConstants.PIXELS_22);
                    startDate.getStyleClass().add("diabetes-field");
                    valueField = startDate;
                    break;
                }
                case "t": {    
                    TextField textField = buildTextField(250, false);
                    valueField = textField;
                    break;
                }
                case "i": {
                    CustomTextField integerField = buildCustomTextField(CustomTextFieldType.POSITIVE_INTEGER_ONLY, 250.0, false);
                    valueField = integerField;
                    break;
                }
                case "f": {
                    CustomTextField floatField = buildCustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY, 250.0, false);
                    valueField = floatField;
                    break;
                }
                case "e": {
                    // Choices come from the result code's enum values, labelled in the record
                    // language read at build time.
                    ComboBox<Long> enumCombo = ResultEnumValueUtils.buildResultEnumComboBox(value.getResultCode().getResultEnumValues(), getRecordLanguage());
                    enumCombo.setPrefWidth(FXTools.scaleEmsToScreen(20.833));
                    enumCombo.setMaxWidth(FXTools.scaleEmsToScreen(20.833));
                    valueField = enumCombo;
                    break;
                }
                // An unknown data type throws, which aborts the pane's setModel partway through
                // loading the group.
                default:
                    throw new IllegalArgumentException("Datatype not supported" + value.getResultCode().getDataType());
            }

            return valueField;
        }



    }

}
