/*
 * Edits the closure part of a sub-contact: a reason combo box, participation and agreements text
 * areas, and one treatment combo per TREATMENT rule with an add button on the last row.
 * bindSubContactProperties sets the reason and attaches its listeners, fills the text areas, then
 * calls addExtraFields. refreshOkidoFields builds the treatment rows, tracked in
 * treatmentListenerMap. unbindSubContactProperties reverses all of this. The closure and treatment
 * catalogues arrive through setters at any time, and each setter re-selects values in the already
 * built combos with their listeners detached, so a catalogue load never counts as a user edit.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.PhysioClosureComboBox;
import be.seldetor.emr.client.controls.TreatmentsComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOClosureView;
import be.seldetor.emr.client.view.OKIDOClosureViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXOKIDOClosureView extends FXAbstractOKIDOView<OKIDOClosureViewListener> implements OKIDOClosureView {

    private static final List<StatusType> STATUS_TYPES = Arrays.asList(
            StatusType.ACTIVE,
            StatusType.PASSIVE,
            StatusType.NOT_RELEVANT
    );
    /**
     * Each treatment combo paired with its own value listener, so unbindExtraFields and
     * setPhysioTreatments can detach exactly that lambda.
     */
    private final Map<TreatmentsComboBox, ChangeListener<PhysioTreatment>> treatmentListenerMap = new LinkedHashMap<>();
    /**
     * Forwards every reason selection to the view listeners; it is detached whenever the value is
     * set in code.
     */
    private final ChangeListener<PhysioClosure> reasonClosureChangeListener = (observable, oldValue, newValue) ->
            listeners.forEach(l -> l.onReasonValueChanged(newValue));

    /**
     * Looks up the REASON rule from the model's current sub-contact each time it fires. Only
     * focus loss reports the rule, as for the treatment combos.
     */
    private final ChangeListener<Boolean> reasonClosureFocusChangeListener = (observable, oldValue, newValue) -> {
        if (!newValue) {
            FXOKIDORule okidoRule = OKIDORuleUtils.findOKIDORule(getModel().getCurrentSubContact(), OKIDOType.CLOSURE, OKIDOSubType.REASON);
            listeners.forEach(l -> l.onSubContactItemChanged(okidoRule));
        }
    };
    private PhysioClosureComboBox reasonClosureComboBox;
    private VBox participationLines;
    private VBox treatmentLines;
    private VBox agreementsLines;
    private List<PhysioTreatment> physioTreatments;
    private List<PhysioClosure> physioClosures;

    @Inject
    public FXOKIDOClosureView(@Root final Stage root,
                              final ViewManager viewManager,
                              final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_CLOSURE);
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {

        // bind the reason
        FXOKIDORule okidoReason = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.CLOSURE, OKIDOSubType.REASON);
        // The value is set before the listeners are attached, so loading the stored reason sends
        // no onReasonValueChanged and does not mark the form changed.
        getReasonClosureComboBox().valueProperty().removeListener(reasonClosureChangeListener);
        getReasonClosureComboBox().valueProperty().removeListener(formChangeListener);
        getReasonClosureComboBox().setValue(getCurrentPhysioClosure(okidoReason));
        getReasonClosureComboBox().valueProperty().addListener(reasonClosureChangeListener);
        getReasonClosureComboBox().valueProperty().addListener(formChangeListener);
        getReasonClosureComboBox().focusedProperty().addListener(reasonClosureFocusChangeListener);

        // bind the participation
        FXOKIDORule okidoParticipation = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.CLOSURE, OKIDOSubType.PARTICIPATION);
        getParticipationLines().getChildren().add(buildDynamicTextArea(okidoParticipation));

        // bind the agreements
        FXOKIDORule okidoAgreements = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.CLOSURE, OKIDOSubType.AGREEMENTS);
        getAgreementsLines().getChildren().add(buildDynamicTextArea(okidoAgreements));

        addExtraFields(subContact, false);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        // Listeners come off before setValue(null), so clearing the reason for the next
        // sub-contact is not reported as a change.
        getReasonClosureComboBox().focusedProperty().removeListener(reasonClosureFocusChangeListener);
        getReasonClosureComboBox().valueProperty().removeListener(formChangeListener);
        getReasonClosureComboBox().valueProperty().removeListener(reasonClosureChangeListener);
        getReasonClosureComboBox().setValue(null);
        getParticipationLines().getChildren().clear();
        getAgreementsLines().getChildren().clear();
        unbindExtraFields();
    }

    /**
     * Same row building as the care plan but for CLOSURE rules. Rows are appended, so
     * unbindExtraFields must have emptied the treatment box first.
     */
    @Override
    protected void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
        // refresh treatment lines
        List<FXOKIDORule> okidoRules = OKIDORuleUtils.findOKIDORules(subContact, OKIDOType.CLOSURE, OKIDOSubType.TREATMENT);
        okidoRules.forEach(okidoTreatment -> {
            TreatmentsComboBox treatmentsComboBox = new TreatmentsComboBox(FXConstants.PIXELS_400);
            treatmentsComboBox.setUserData(okidoTreatment);
            treatmentsComboBox.languageProperty().bind(recordLanguageProperty());
            treatmentsComboBox.setRecords(getPhysioTreatments());
            // The initial value is set before the listeners below, so it does not write back into
            // the rule.
            treatmentsComboBox.setValue(getCurrentPhysioTreatment(okidoTreatment));

            // Writes the chosen treatment's code and its description in the record language into
            // the rule; null clears both.
            ChangeListener<PhysioTreatment> valueListener = (observable, oldValue, newValue) -> {
                okidoTreatment.setCode(newValue != null ? newValue.getCode() : null);
                okidoTreatment.setFreeTextContent(newValue != null ? newValue.getDescription(getRecordLanguage()) : null);
            };
            treatmentsComboBox.valueProperty().addListener(valueListener);
            treatmentsComboBox.valueProperty().addListener(formChangeListener);
            // Only focus loss reports the row's rule to the view listeners.
            treatmentsComboBox.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue) {
                    listeners.forEach(l -> l.onSubContactItemChanged(okidoTreatment));
                }
            });
            treatmentListenerMap.put(treatmentsComboBox, valueListener);

            TransparentButton addButton = buildAddButton(OKIDOSubType.TREATMENT);
            final int currentIndex = okidoRules.indexOf(okidoTreatment);
            // The add button shows only on the last row, for example index 1 of 2 rules.
            addButton.setVisible((currentIndex == okidoRules.size() - 1));

            HBox box = new HBox(FXConstants.PIXELS_5, treatmentsComboBox, addButton);
            box.setAlignment(Pos.CENTER_LEFT);
            getTreatmentLines().getChildren().add(box);
        });
    }

    @Override
    protected void unbindExtraFields() {
        // Detaches both value listeners and the language binding of every treatment combo before
        // the rows are discarded, then forgets them.
        treatmentListenerMap.forEach((treatmentsComboBox, listener) -> {
            treatmentsComboBox.valueProperty().removeListener(formChangeListener);
            treatmentsComboBox.valueProperty().removeListener(listener);
            treatmentsComboBox.languageProperty().unbind();

        });
        getTreatmentLines().getChildren().clear();
        treatmentListenerMap.clear();
    }

    @Override
    protected Node buildContent() {
        VBox vBox = new VBox(FXConstants.PIXELS_10);

        // The reason label keeps the default alignment because its cell is a single combo; the
        // multi-line rows use TOP_RIGHT.
        GridPane reasonRow = buildGridPane();
        reasonRow.addRow(0,
                buildFormFieldLabel("physio.contact.closure.reason"),
                getReasonClosureComboBox()
        );
        vBox.getChildren().add(reasonRow);

        GridPane participationRow = buildGridPane();
        participationRow.addRow(0,
                buildFormFieldLabel("physio.contact.closure.participation", Pos.TOP_RIGHT),
                getParticipationLines()
        );
        vBox.getChildren().add(participationRow);

        GridPane treatmentRow = buildGridPane();
        treatmentRow.addRow(0,
                buildFormFieldLabel("physio.contact.closure.treatment", Pos.TOP_RIGHT),
                getTreatmentLines()
        );
        vBox.getChildren().add(treatmentRow);

        GridPane agreementsRow = buildGridPane();
        agreementsRow.addRow(0,
                buildFormFieldLabel("physio.contact.closure.agreements", Pos.TOP_RIGHT),
                getAgreementsLines()
        );
        vBox.getChildren().add(agreementsRow);

        return vBox;
    }

    /**
     * Returns the first closure whose code equals the rule's code. If none matches, or the match
     * has no id, it returns a placeholder carrying the rule's free text in both FR and NL, so the
     * stored text still shows before the catalogue arrives.
     */
    private PhysioClosure getCurrentPhysioClosure(final FXOKIDORule okidoRule) {
        PhysioClosure current = getPhysioClosures().stream()
                .filter(physioClosure -> StringUtils.equals(physioClosure.getCode(), okidoRule.getCode()))
                .findFirst()
                .orElse(null);

        if ((current == null) || (current.getId() == null)) {
            current = new PhysioClosure();
            current.setDescriptionFR(okidoRule.getFreeTextContent());
            current.setDescriptionNL(okidoRule.getFreeTextContent());
        }
        return current;
    }

    /**
     * Empty until setPhysioClosures runs, so early lookups return the placeholder.
     */
    private List<PhysioClosure> getPhysioClosures() {
        if (physioClosures == null) {
            physioClosures = new ArrayList<>();
        }
        return physioClosures;
    }

    @Override
    public void setPhysioClosures(final List<PhysioClosure> physioClosures) {
        // A null or empty list is stored without touching the combo. Otherwise the reason
        // listeners are detached while the records are replaced and the stored reason re-selected,
        // so the reload is not reported as a change. The REASON rule is taken from
        // getSubContact().
        this.physioClosures = physioClosures;
        if (CollectionUtils.isNotEmpty(physioClosures)) {
            getReasonClosureComboBox().valueProperty().removeListener(reasonClosureChangeListener);
            getReasonClosureComboBox().valueProperty().removeListener(formChangeListener);
            getReasonClosureComboBox().setRecords(physioClosures);
            getReasonClosureComboBox().setValue(
                    getCurrentPhysioClosure(
                            OKIDORuleUtils.findOKIDORule(getSubContact(), OKIDOType.CLOSURE, OKIDOSubType.REASON)
                    )
            );
            getReasonClosureComboBox().valueProperty().addListener(reasonClosureChangeListener);
            getReasonClosureComboBox().valueProperty().addListener(formChangeListener);
        }
    }

    /**
     * Same lookup as for closures, against the treatment catalogue.
     */
    private PhysioTreatment getCurrentPhysioTreatment(final FXOKIDORule okidoRule) {
        PhysioTreatment current = getPhysioTreatments().stream()
                .filter(physioTreatment -> StringUtils.equals(physioTreatment.getCode(), okidoRule.getCode()))
                .findFirst()
                .orElse(null);

        if ((current == null) || (current.getId() == null)) {
            current = new PhysioTreatment();
            current.setDescriptionFR(okidoRule.getFreeTextContent());
            current.setDescriptionNL(okidoRule.getFreeTextContent());
        }
        return current;
    }

    /**
     * Empty list until setPhysioTreatments runs, so refreshOkidoFields can build rows before the
     * catalogue loads.
     */
    private List<PhysioTreatment> getPhysioTreatments() {
        if (physioTreatments == null) {
            physioTreatments = new ArrayList<>();
        }
        return physioTreatments;
    }

    @Override
    public void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
        // For a non-empty list, each tracked combo gets the new records and has its rule's
        // treatment re-selected with both value listeners detached, then re-attached in the
        // refreshOkidoFields order.
        this.physioTreatments = physioTreatments;
        if (CollectionUtils.isNotEmpty(physioTreatments)) {
            treatmentListenerMap.forEach((combo, listener) -> {
                combo.valueProperty().removeListener(formChangeListener);
                combo.valueProperty().removeListener(listener);
                combo.setRecords(physioTreatments);
                combo.setValue(getCurrentPhysioTreatment((FXOKIDORule) combo.getUserData()));
                combo.valueProperty().addListener(listener);
                combo.valueProperty().addListener(formChangeListener);
            });
        }
    }

    /**
     * Created once. Its language binding is set here, and unbindSubContactProperties does not
     * remove it.
     */
    private PhysioClosureComboBox getReasonClosureComboBox() {
        if (this.reasonClosureComboBox == null) {
            PhysioClosureComboBox reasonClosureComboBox = new PhysioClosureComboBox(FXConstants.PIXELS_400);
            reasonClosureComboBox.languageProperty().bind(recordLanguageProperty());
            this.reasonClosureComboBox = reasonClosureComboBox;
        }
        return this.reasonClosureComboBox;
    }

    /**
     * Created once and reused, since buildContent puts this instance in the grid.
     */
    private VBox getParticipationLines() {
        if (participationLines == null) {
            participationLines = new VBox();
        }
        return participationLines;
    }

    /**
     * Five-pixel spacing between treatment rows.
     */
    private VBox getTreatmentLines() {
        if (treatmentLines == null) {
            treatmentLines = new VBox(FXConstants.PIXELS_5);
        }
        return treatmentLines;
    }

    private VBox getAgreementsLines() {
        if (agreementsLines == null) {
            agreementsLines = new VBox();
        }
        return agreementsLines;
    }

}
