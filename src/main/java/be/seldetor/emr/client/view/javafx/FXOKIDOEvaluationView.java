/*
 * Builds the evaluation section of a physio contact form, with a measurement parameters pane,
 * evaluation lines, a conclusion combo box, notes and a collapsible functional pane. The view
 * registers itself as the parameters pane's listener and passes those pane events on to its own
 * listeners, sometimes also firing the form change listener. Binding hands the pane the contact's
 * parameter group and the Tinetti letter. refreshOkidoFields builds the notes and evaluation rows
 * and wires the conclusion combo box, and unbindExtraFields undoes each of those steps.
 * setPhysioEvaluations refills the combo box choices and reselects the current conclusion while
 * its listeners are detached.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.PhysioEvaluationComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOEvaluationView;
import be.seldetor.emr.client.view.OKIDOEvaluationViewListener;
import be.seldetor.emr.client.view.PhysioParametersPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.EditableTextField;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXOKIDOEvaluationView
        extends FXAbstractOKIDOView<OKIDOEvaluationViewListener>
        implements OKIDOEvaluationView, PhysioParametersPaneListener {

    /**
     * Records every evaluation text field built in refreshOkidoFields together with its rule, in
     * build order, so unbindExtraFields can later detach each field.
     */
    private final Map<EditableTextField, FXOKIDORule> evaluationsMap = new LinkedHashMap<>();
    private final ChangeListener<PhysioEvaluation> evaluationChangeListener =
            (observable, oldValue, newValue) -> onEvaluationChanged(observable, oldValue, newValue);
    /**
     * Like evaluationChangeListener, stored once so the same instance can be removed in
     * unbindExtraFields.
     */
    private final ChangeListener<Boolean> evaluationFocusChangeListener = (observable, oldValue, newValue) -> onEvaluationFocusChanged(observable, oldValue, newValue);
    private VBox evaluationLines;
    private VBox notesLines;
    private PhysioEvaluationComboBox physioEvaluationComboBox;
    private CollapsibleTitlePane functionalPane;
    private FXPhysioParametersPane parametersPane;
    /**
     * Stays null until setPhysioEvaluations is called; getPhysioEvaluations substitutes an empty
     * list.
     */
    private List<PhysioEvaluation> physioEvaluations;

    @Inject
    public FXOKIDOEvaluationView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_EVALUATION);
    }

    @Override
    public void onParameterGroupDelete(final FXParameterGroup parameterGroup) {
        listeners.forEach(l -> l.onSubContactItemDelete(parameterGroup));
    }

    @Override
    public void onTinettiLetterDelete() {
        // Looks up the Tinetti letter of the currently bound sub contact at the moment of deletion
        // and passes it on with that sub contact.
        FXLetter okidoLetter = FXLetterUtility.findOKIDOLetter(getSubContact(), OKIDOType.EVALUATION, LetterType.TINETTI);
        listeners.forEach(l -> l.onLetterRemoved(okidoLetter, getSubContact()));
    }

    @Override
    public void onShowLetter(final FXLetter letter) {
        listeners.forEach(l -> l.onShowLetter(letter));
    }

    @Override
    public void onTinettiPopup() {
        listeners.forEach(OKIDOEvaluationViewListener::onTinettiPopup);
        // Calls the form change listener directly with a null observable, because the popup
        // changes no property that this view watches.
        formChangeListener.invalidated(null);
    }

    @Override
    public void onParameterGroupCreate() {
        listeners.forEach(OKIDOEvaluationViewListener::onParameterGroupCreate);
        // Same direct form change call as onTinettiPopup, for a newly created parameter group.
        formChangeListener.invalidated(null);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        // The parameters pane gets the language explicitly here, while the combo box follows it
        // through the binding made in its getter.
        getParametersPane().setLanguage(recordLanguage);
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        // The parameter group is looked up from the contact that owns the sub contact, not from
        // the sub contact itself.
        FXParameterGroup parameterGroup =
                FXParametersUtility.findParameterGroupWithDefaultEntries(subContact.getContact());
        getParametersPane().setParameterGroup(parameterGroup);
        getParametersPane().setTinettiLetter(
                FXLetterUtility.findOKIDOLetter(subContact, OKIDOType.EVALUATION, LetterType.TINETTI)
        );

        addExtraFields(subContact, false);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        getParametersPane().setParameterGroup(null);
        getParametersPane().setTinettiLetter(null);

        unbindExtraFields();
    }

    @Override
    protected void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
        super.refreshOkidoFields(subContact, okidoSubType);

        FXOKIDORule okidoNotes = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.EVALUATION, OKIDOSubType.NOTES);
        getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));

        List<FXOKIDORule> evaluationRules = OKIDORuleUtils.findOKIDORules(
                subContact,
                OKIDOType.EVALUATION,
                OKIDOSubType.EVALUATION
        );
        evaluationRules.forEach(evaluationRule -> {
            EditableTextField editableTextField = buildEditableTextField(evaluationRule);
            // Stored so unbindExtraFields can remove the form listener and the text binding from
            // this field.
            evaluationsMap.put(editableTextField, evaluationRule);

            // Only the last line shows an add button
            TransparentButton addButton = buildAddButton(OKIDOSubType.EVALUATION);
            int currentIndex = evaluationRules.indexOf(evaluationRule);
            // For two evaluation rules the indexes are 0 and 1; only index 1 equals size - 1, so
            // only the last row shows the add button.
            addButton.setVisible(currentIndex == evaluationRules.size() - 1);

            HBox hBox = new HBox(FXConstants.PIXELS_5, editableTextField, addButton);
            hBox.setAlignment(Pos.CENTER_LEFT);

            getEvaluationLines().getChildren().add(hBox);

            focusOKIDOField(okidoSubType == OKIDOSubType.EVALUATION, evaluationRules, evaluationRule, editableTextField);
        });

        FXOKIDORule conclusionRule = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.EVALUATION, OKIDOSubType.CONCLUSION);
        // Any value listeners left attached by setPhysioEvaluations are detached first, and the value
        // is set before either is attached again, so loading the stored conclusion is not reported as
        // a conclusion change.
        getPhysioEvaluationComboBox().valueProperty().removeListener(formChangeListener);
        getPhysioEvaluationComboBox().valueProperty().removeListener(evaluationChangeListener);
        getPhysioEvaluationComboBox().setValue(getCurrentPhysioEvaluation(conclusionRule));
        // bind replaces any earlier binding of extraInfo, so after a refresh the combo box shows
        // the severity of this sub contact's conclusion.
        getPhysioEvaluationComboBox().extraInfoProperty().bind(createSeverityStringBinding(conclusionRule));
        getPhysioEvaluationComboBox().valueProperty().addListener(evaluationChangeListener);

        getPhysioEvaluationComboBox().valueProperty().addListener(formChangeListener);

        // Only losing focus reports the conclusion rule of the model's current sub contact, as for
        // the other combo boxes.
        getPhysioEvaluationComboBox().comboBoxFocusedProperty().addListener(evaluationFocusChangeListener);

        // Each refresh installs a new handler that captures this refresh's conclusionRule. The
        // handler moves focus first and then notifies the listeners.
        getPhysioEvaluationComboBox().setOnEditClicked(event -> {
            requestFocus();
            listeners.forEach(l -> l.onEditPressed(conclusionRule));
        });
    }

    @Override
    protected void expandCollapsiblePane(final OKIDOSubType okidoSubType) {
        if (OKIDORuleUtils.FUNCTIONAL_TYPES.contains(okidoSubType)) {
            getFunctionalPane().expandWithoutAction();
        }
    }

    @Override
    protected void unbindExtraFields() {
        super.unbindExtraFields();
        getNotesLines().getChildren().clear();
        // Every tracked text field has its form listener and text binding detached before the rows
        // are removed.
        evaluationsMap.forEach((textField, okidoRule) -> {
            textField.textProperty().removeListener(formChangeListener);
            textField.textProperty().unbindBidirectional(SyncProperties.sync(okidoRule.freeTextContentProperty()));
        });

        getEvaluationLines().getChildren().clear();
        // The map is cleared only after the loop above, so the next refresh starts empty and
        // fields from earlier refreshes are not processed again.
        evaluationsMap.clear();

        // The listeners are removed before the value is set to null, so clearing the combo box is
        // reported neither as a conclusion change nor as a form change.
        getPhysioEvaluationComboBox().comboBoxFocusedProperty().removeListener(evaluationFocusChangeListener);
        getPhysioEvaluationComboBox().valueProperty().removeListener(formChangeListener);
        getPhysioEvaluationComboBox().valueProperty().removeListener(evaluationChangeListener);
        getPhysioEvaluationComboBox().setValue(null);
    }

    @Override
    protected void collapseExtraFields() {
        getFunctionalPane().collapse();
    }

    @Override
    protected Node buildContent() {
        // Rows stack top to bottom: measurements, evaluations, conclusion, notes, then the
        // functional pane.
        VBox vBox = new VBox(FXConstants.PIXELS_10);

        GridPane parameterRow = buildGridPane();
        parameterRow.addRow(
                0,
                buildFormFieldLabel("physio.contact.evaluation.measurement", Pos.TOP_RIGHT),
                getParametersPane()
        );
        vBox.getChildren().add(parameterRow);

        GridPane evaluationsRow = buildGridPane();
        evaluationsRow.addRow(
                0,
                buildFormFieldLabel("physio.contact.evaluation.evaluation", Pos.TOP_RIGHT),
                getEvaluationLines()
        );
        vBox.getChildren().add(evaluationsRow);

        GridPane conclusionRow = buildGridPane();
        conclusionRow.addRow(0, buildFormFieldLabel("physio.contact.evaluation.conclusion"), getPhysioEvaluationComboBox());
        vBox.getChildren().add(conclusionRow);

        GridPane notesRow = buildGridPane();
        notesRow.addRow(0, buildFormFieldLabel("physio.contact.evaluation.notes", Pos.TOP_RIGHT), getNotesLines());
        vBox.getChildren().add(notesRow);

        vBox.getChildren().add(getFunctionalPane());

        return vBox;
    }

    private PhysioEvaluation getCurrentPhysioEvaluation(final FXOKIDORule okidoRule) {
        // Resolves the rule against the currently loaded evaluations; the getter ensures the list
        // passed in is never null.
        return OKIDORuleUtils.findByCodeOrBuildPhysioEvaluation(getPhysioEvaluations(), okidoRule);
    }

    private VBox getEvaluationLines() {
        if (evaluationLines == null) {
            evaluationLines = new VBox();
        }
        return evaluationLines;
    }

    private VBox getNotesLines() {
        if (notesLines == null) {
            notesLines = new VBox();
        }
        return notesLines;
    }

    private PhysioEvaluationComboBox getPhysioEvaluationComboBox() {
        if (this.physioEvaluationComboBox == null) {
            PhysioEvaluationComboBox physioEvaluationComboBox = new PhysioEvaluationComboBox(FXConstants.PIXELS_400);
            // Bound once at creation, so the combo box language follows every later
            // setRecordLanguage call.
            physioEvaluationComboBox.languageProperty().bind(this.recordLanguageProperty());
            this.physioEvaluationComboBox = physioEvaluationComboBox;
        }
        return this.physioEvaluationComboBox;
    }

    private CollapsibleTitlePane getFunctionalPane() {
        if (this.functionalPane == null) {
            CollapsibleTitlePane functionalPane = buildCollapsibleTitlePane("physio.contact.evaluation.functional");
            functionalPane.setContent(getFunctionalFieldsPane());
            this.functionalPane = functionalPane;
        }
        return this.functionalPane;
    }

    private FXPhysioParametersPane getParametersPane() {
        if (this.parametersPane == null) {
            FXPhysioParametersPane parametersPane = new FXPhysioParametersPane(viewManager);
            // Registers this view as the pane's listener, which routes onParameterGroupDelete,
            // onTinettiLetterDelete, onShowLetter, onTinettiPopup and onParameterGroupCreate here.
            parametersPane.addListener(this);
            this.parametersPane = parametersPane;
        }
        return this.parametersPane;
    }

    private List<PhysioEvaluation> getPhysioEvaluations() {
        // If no list was set, or null was passed to the setter, a new empty list is stored and
        // returned.
        if (physioEvaluations == null) {
            physioEvaluations = new ArrayList<>();
        }
        return physioEvaluations;
    }

    @Override
    public void setPhysioEvaluations(final List<PhysioEvaluation> physioEvaluations) {
        // The list is stored even when it is empty or null. The combo box items and value are
        // refreshed only for a non-empty list, so an empty one leaves the previous choices in
        // place.
        this.physioEvaluations = physioEvaluations;

        if (CollectionUtils.isNotEmpty(physioEvaluations)) {
            // Detach the listeners so refilling the items is not reported as a change
            getPhysioEvaluationComboBox().valueProperty().removeListener(formChangeListener);
            // Both value listeners are removed before setItems and setValue and attached again
            // afterwards.
            getPhysioEvaluationComboBox().valueProperty().removeListener(evaluationChangeListener);

            getPhysioEvaluationComboBox().setItems(physioEvaluations);
            // Reselects the conclusion of the current sub contact from the new list, since the
            // replaced items may no longer contain the earlier value.
            getPhysioEvaluationComboBox().setValue(getCurrentPhysioEvaluation(
                    OKIDORuleUtils.findOKIDORule(getSubContact(), OKIDOType.EVALUATION, OKIDOSubType.CONCLUSION)
            ));

            getPhysioEvaluationComboBox().valueProperty().addListener(evaluationChangeListener);
            getPhysioEvaluationComboBox().valueProperty().addListener(formChangeListener);
        }
    }

    private void onEvaluationFocusChanged(final ObservableValue observable, final Boolean oldValue, final Boolean newValue) {
        if (newValue) {
            return;
        }
        FXOKIDORule okidoRule = OKIDORuleUtils.findOKIDORule(
                getModel().getCurrentSubContact(), OKIDOType.EVALUATION, OKIDOSubType.CONCLUSION
        );
        listeners.forEach(l -> l.onSubContactItemChanged(okidoRule));
    }

    private void onEvaluationChanged(final ObservableValue observable, final PhysioEvaluation oldValue, final PhysioEvaluation newValue) {
        // Only the new value is passed on; the observable and the old value are not used.
        listeners.forEach(l -> l.onConclusionChanged(newValue));
    }
}
