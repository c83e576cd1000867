/*
 * Edits the care-plan part of a sub-contact: a purpose text area, one treatment combo box per
 * TREATMENT rule, and a notes text area. Binding a sub-contact fills the purpose box and hands off
 * to addExtraFields, while refreshOkidoFields builds the notes and treatment rows. Unbinding
 * clears the purpose box and calls unbindExtraFields, which detaches the combo listeners and
 * empties the notes and treatment rows. treatmentListenerMap is the shared record of live
 * treatment combos, used by unbindExtraFields and by setPhysioTreatments, which may run after the
 * rows exist and then re-populates them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.TreatmentsComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOCarePlanView;
import be.seldetor.emr.client.view.OKIDOCarePlanViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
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
public class FXOKIDOCarePlanView extends FXAbstractOKIDOView<OKIDOCarePlanViewListener> implements OKIDOCarePlanView {

    /**
     * Holds each row's combo box with the value listener created for it, so the exact lambda can
     * be removed later. Insertion order matches row order.
     */
    private final Map<TreatmentsComboBox, ChangeListener<PhysioTreatment>> treatmentListenerMap = new LinkedHashMap<>();
    private VBox purposeLines;
    private VBox treatmentLines;
    private VBox notesLines;
    /**
     * Null until setPhysioTreatments runs; read through getPhysioTreatments, which substitutes an
     * empty list.
     */
    private List<PhysioTreatment> physioTreatments;

    @Inject
    public FXOKIDOCarePlanView(@Root final Stage root,
                               final ViewManager viewManager,
                               final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_CARE_PLAN);
    }

    @Override
    public void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
        // refresh notes
        FXOKIDORule okidoNotes = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.CARE_PLAN, OKIDOSubType.NOTES);
        // Rows are appended, not replaced, so the notes and treatment boxes must have been cleared
        // by unbindExtraFields first, or the rows appear twice.
        getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));

        // refresh treatment lines
        List<FXOKIDORule> okidoRules = OKIDORuleUtils.findOKIDORules(subContact, OKIDOType.CARE_PLAN, OKIDOSubType.TREATMENT);
        okidoRules.forEach(okidoTreatment -> {
            TreatmentsComboBox treatmentsComboBox = new TreatmentsComboBox(FXConstants.PIXELS_400);
            treatmentsComboBox.setUserData(okidoTreatment);
            treatmentsComboBox.languageProperty().bind(recordLanguageProperty());
            treatmentsComboBox.setRecords(getPhysioTreatments());
            // The value is set before any listener is attached, so the initial selection neither
            // writes back into the rule nor fires formChangeListener.
            treatmentsComboBox.setValue(getCurrentPhysioTreatment(okidoTreatment));

            // Copies the selection into the rule: its code, and its description in the current
            // record language. Clearing the combo sets both to null.
            ChangeListener<PhysioTreatment> valueListener = (observable, oldValue, newValue) -> {
                okidoTreatment.setCode(newValue != null ? newValue.getCode() : null);
                okidoTreatment.setFreeTextContent(newValue != null ? newValue.getDescription(getRecordLanguage()) : null);
            };
            treatmentsComboBox.valueProperty().addListener(valueListener);
            treatmentsComboBox.valueProperty().addListener(formChangeListener);
            // Only losing focus (newValue false) notifies the view listeners with this row's rule;
            // gaining focus is ignored.
            treatmentsComboBox.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue) {
                    listeners.forEach(l -> l.onSubContactItemChanged(okidoTreatment));
                }
            });
            treatmentListenerMap.put(treatmentsComboBox, valueListener);

            TransparentButton addButton = buildAddButton(OKIDOSubType.TREATMENT);
            final int currentIndex = okidoRules.indexOf(okidoTreatment);
            // Only the last row shows its add button. With 3 rules, the indices are 0 to 2 and
            // only index 2 equals size - 1.
            addButton.setVisible((currentIndex == okidoRules.size() - 1));

            HBox box = new HBox(FXConstants.PIXELS_5, treatmentsComboBox, addButton);
            box.setAlignment(Pos.CENTER_LEFT);
            getTreatmentLines().getChildren().add(box);
        });
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        FXOKIDORule okidoPurpose = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.CARE_PLAN, OKIDOSubType.PURPOSE);
        getPurposeLines().getChildren().add(buildEditableTextArea(okidoPurpose));

        addExtraFields(subContact, false);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        // Purpose is cleared here because only bindSubContactProperties fills it; the notes and
        // treatments are cleared through unbindExtraFields.
        getPurposeLines().getChildren().clear();
        unbindExtraFields();
    }

    @Override
    protected void unbindExtraFields() {
        super.unbindExtraFields();
        getNotesLines().getChildren().clear();

        // Listeners and the language binding are dropped so the discarded combos no longer write
        // into rules or follow recordLanguageProperty.
        treatmentListenerMap.forEach((treatmentsComboBox, listener) -> {
            treatmentsComboBox.valueProperty().removeListener(formChangeListener);
            treatmentsComboBox.valueProperty().removeListener(listener);
            treatmentsComboBox.languageProperty().unbind();

        });
        getTreatmentLines().getChildren().clear();
        // Cleared after the loop so setPhysioTreatments no longer touches removed combos.
        treatmentListenerMap.clear();
    }

    @Override
    protected Node buildContent() {
        // Three stacked rows. Labels sit top-right because the right-hand cell can hold several
        // lines.
        VBox vBox = new VBox(FXConstants.PIXELS_10);

        GridPane purposeRow = buildGridPane();
        purposeRow.addRow(0,
                buildFormFieldLabel("physio.contact.careplan.purpose", Pos.TOP_RIGHT),
                getPurposeLines()
        );
        vBox.getChildren().add(purposeRow);

        GridPane treatmentsRow = buildGridPane();
        treatmentsRow.addRow(0,
                buildFormFieldLabel("physio.contact.careplan.treatment", Pos.TOP_RIGHT),
                getTreatmentLines()
        );
        vBox.getChildren().add(treatmentsRow);

        GridPane notesRow = buildGridPane();
        notesRow.addRow(0,
                buildFormFieldLabel("physio.contact.careplan.notes", Pos.TOP_RIGHT),
                getNotesLines()
        );
        vBox.getChildren().add(notesRow);

        return vBox;
    }

    /**
     * Takes the first catalogue entry whose code equals the rule's code (two null codes also
     * match). If none is found, or the match has no id, it builds a placeholder whose FR and NL
     * descriptions are the rule's free text, so the stored text still shows. Example: a rule whose
     * code is absent from an empty catalogue yields a placeholder showing its free text.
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

    private List<PhysioTreatment> getPhysioTreatments() {
        if (physioTreatments == null) {
            physioTreatments = new ArrayList<>();
        }
        return physioTreatments;
    }

    @Override
    public void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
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
     * The line containers are created once and reused across binds, because buildContent places
     * these same instances in the grid.
     */
    private VBox getPurposeLines() {
        if (purposeLines == null) {
            purposeLines = new VBox();
        }
        return purposeLines;
    }

    private VBox getTreatmentLines() {
        if (treatmentLines == null) {
            treatmentLines = new VBox(FXConstants.PIXELS_5);
        }
        return treatmentLines;
    }

    private VBox getNotesLines() {
        if (notesLines == null) {
            notesLines = new VBox();
        }
        return notesLines;
    }

}
