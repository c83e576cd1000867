/*
 * Shows medication-monitoring results for one medication entry in one of two modes. In legacy mode
 * it listens to the entry's monitoring-response property and rebuilds its layout on every change.
 * Calling useInlineCard once switches to inline mode. That call keeps the existing children as
 * legacy nodes and adds a card that shows loading, an evaluation or an error from JSON. The
 * visibility helpers set the pane's height bounds and choose which set of children is shown. The
 * inline show methods must only be called after useInlineCard.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.javafx.util.FXConstants;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

public class FXMedicationMonitoringPane extends FXMedicationMonitoringAbstractPane {

    /**
     * Kept in a field so the same listener instance can later be removed from the previous entry's
     * property.
     */
    private final ChangeListener<FXMedicationMonitoringResponse> monitoringListener = (observable, oldValue, newValue) -> buildMonitoringLayout(newValue);
    private FXMedicationEntry medicationEntry;
    private FXInlineMedicationMonitoringPane inlineCard;
    /**
     * Stays empty until useInlineCard takes its snapshot, so until then the legacy-content toggle
     * has no legacy nodes to act on.
     */
    private List<Node> legacyNodes = List.of();

    public void useInlineCard(final Context context) {
        // A second call returns here, so the card is added only once and the snapshot is not
        // retaken with the card inside it.
        if (inlineCard != null) {
            return;
        }
        inlineCard = new FXInlineMedicationMonitoringCardPane(context, this::getLanguage);
        // When the card reports it is unavailable, the whole pane collapses.
        inlineCard.setOnUnavailable(this::hideInlineMonitoring);
        // The snapshot is taken before the card is added, so legacyNodes holds only the legacy
        // children.
        legacyNodes = List.copyOf(getChildren());
        getChildren().add(inlineCard);
        getStyleClass().remove("medication-warning-box");
        setLegacyContentVisible(false);
    }

    public boolean isInlineCardUsed() {
        return inlineCard != null;
    }

    public void showInlineLoading() {
        setInlineMonitoringVisible(true);
        setLegacyContentVisible(false);
        inlineCard.showLoading();
    }

    public void showInlineEvaluation(final JsonNode evaluation) {
        setInlineMonitoringVisible(true);
        setLegacyContentVisible(false);
        inlineCard.showEvaluation(evaluation);
    }

    public void showInlineError(final JsonNode error) {
        setInlineMonitoringVisible(true);
        setLegacyContentVisible(false);
        inlineCard.showError(error);
    }

    /**
     * Used in inline mode to switch back to the legacy children and fill them from the given
     * response.
     */
    public void showLegacyMessage(final FXMedicationMonitoringResponse response) {
        setInlineMonitoringVisible(true);
        setLegacyContentVisible(true);
        buildMonitoringLayout(response);
    }

    public void hideInlineMonitoring() {
        setInlineMonitoringVisible(false);
    }

    private void setInlineMonitoringVisible(final boolean visible) {
        setVisible(visible);
        // -1 restores the computed minimum height, while 0 for both bounds collapses the hidden
        // pane so it takes no space in the layout.
        setMinHeight(visible ? -1 : 0);
        setMaxHeight(visible ? FXConstants.PIXELS_160 * 2.0 : 0);
    }

    private void setLegacyContentVisible(final boolean show) {
        legacyNodes.forEach(node -> node.setVisible(show));
        inlineCard.setVisible(!show);
        // An unmanaged card reserves no layout space while the legacy content is showing.
        inlineCard.setManaged(!show);
        if (show) {
            getStyleClass().add("medication-warning-box");
        } else {
            getStyleClass().removeAll("medication-warning-box");
        }
    }

    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
        // In inline mode the entry is only stored and no listener is attached, because results
        // arrive through the showInline calls.
        if (inlineCard != null) {
            if (this.medicationEntry != null) {
                this.medicationEntry.monitoringResponseProperty().removeListener(monitoringListener);
            }
            this.medicationEntry = medicationEntry;
            return;
        }
        final FXMedicationEntry oldMedicationEntry = this.medicationEntry;
        // Detach from the old entry first; otherwise its later responses would still rebuild this
        // pane.
        if (oldMedicationEntry != null) {
            oldMedicationEntry.monitoringResponseProperty().removeListener(monitoringListener);
            clearMonitorBox();
        }
        this.medicationEntry = medicationEntry;
        if (medicationEntry != null) {
            // The layout is built from the current response right away, because the listener only
            // fires on later changes.
            buildMonitoringLayout(medicationEntry.getMonitoringResponse());
            medicationEntry.monitoringResponseProperty().addListener(monitoringListener);
        }
    }

    @Override
    protected void alignDescriptionLabel(final Node descriptionLabel) {
        //do nothing, overrides the method so it isn't executed
    }

    @Override
    public void showLoadingMask() {
        if (inlineCard != null) {
            showInlineLoading();
        } else {
            super.showLoadingMask();
        }
    }

    @Override
    public void hideLoadingMask() {
        // In inline mode loading is replaced by an evaluation or an error, so there is no mask to
        // hide.
        if (inlineCard == null) {
            super.hideLoadingMask();
        }
    }

    @Override
    FXMedicationMonitoringInteractionDrug getInteractingDrug(FXMedicationMonitoringInteraction interaction) {
        // Picks the first drug whose CNK does not start with this entry's medication code, meaning
        // the other side of the interaction. Returns null if there is no such drug.
        return interaction.getMedicationMonitoringInteractionDrugs().stream()
                .filter(drug -> !StringUtils.startsWith(drug.getCnk(),
                        getMedicationEntry().getMedication().getMedicationCodeValue())
                )
                .findFirst()
                .orElse(null);
    }

    @Override
    TextFlow buildNoWarningsText() {
        final Text text = I18NControlDecorator.I18N(new Text(), "TheramidI.nowarnings", languageProperty());
        text.getStyleClass().add("text");
        final TextFlow textFlow = new TextFlow(text);
        textFlow.getStyleClass().add("medication-warning-box-no-warnings");
        textFlow.setMaxHeight(FXConstants.PIXELS_60);
        return textFlow;
    }

}
