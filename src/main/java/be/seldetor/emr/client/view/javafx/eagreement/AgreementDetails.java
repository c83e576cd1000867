/*
 * Shows an e-agreement request for the current patient as a translated title above a seven-row
 * grid of caption and value labels. setPatientContext must be called first: it builds the children
 * and subscribes to the patient's health approaches. The grid, captions and value texts all read
 * that context's record language. setEAgreement then fills the value labels from the agreement,
 * binding the pathology text and setting the others once. The value labels and the grid are
 * created lazily and reused, so switching agreements or contexts only replaces their contents.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.collections.ListChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public final class AgreementDetails extends VBox {

    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private Context.PatientContext patientContext;
    private FXEAgreement eAgreement;
    private Label requestLabel;
    private Label statusLabel;
    private Label decisionReferenceLabel;
    private Label endDateLabel;
    private Label careApproachLabel;
    /**
     * Kept in a field so that the exact same instance can be removed from the previous context's
     * health approaches; any change to that list recomputes the care approach title.
     */
    private final ListChangeListener<FXHealthApproach> healthApproachesChangedListener = new ListChangeListener<>() {
        @Override
        public void onChanged(final Change<? extends FXHealthApproach> c) {
            updateCareApproachText();
        }
    };
    private Label pathologySituationLabel;
    private Label startDateValueLabel;
    private GridPane gridPane;

    /**
     * Unbinds the previous agreement before binding the new one. A non-null agreement needs a
     * patient context to be set already, because bindProperties reads its record language. Passing
     * null only performs the unbinding.
     */
    public void setEAgreement(final FXEAgreement eAgreement) {
        var oldModel = this.eAgreement;
        if (oldModel != null) {
            unbindProperties();
        }
        this.eAgreement = eAgreement;
        if (this.eAgreement != null) {
            bindProperties(this.eAgreement);
        }
    }

    /**
     * Removes the listener from the old context first so that the old context no longer updates
     * this view. A non-null context rebuilds the title but reuses the cached grid; a null context
     * leaves the children as they are.
     */
    public void setPatientContext(final Context.PatientContext patientContext) {
        if (this.patientContext != null) {
            this.patientContext.healthApproachesProperty().removeListener(healthApproachesChangedListener);
        }
        this.patientContext = patientContext;
        if (this.patientContext != null) {
            getChildren().setAll(buildTitle(), getRequestGrid());
            this.patientContext.healthApproachesProperty().addListener(healthApproachesChangedListener);
        }
    }

    private Label buildTitle() {
        var requestTitle = I18NControlDecorator.I18N(
                new Label(),
                "physio.agreement.eagreement.request.title",
                patientContext.recordLanguageProperty());
        requestTitle.getStyleClass().add("module-sub-title");
        requestTitle.setAlignment(Pos.TOP_LEFT);
        return requestTitle;
    }

    /**
     * Built once and cached in the field; the local variable shadows the field until the finished
     * grid is stored. Rows are numbered from 1, so row 0 stays empty. The captions are tied to the
     * language property of the context present at first build.
     */
    private GridPane getRequestGrid() {
        if (gridPane == null) {
            var gridPane = new GridPane();
            gridPane.setHgap(FXConstants.PIXELS_20);
            gridPane.setVgap(FXConstants.PIXELS_20);
            gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
            gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(50, HPos.RIGHT));
            gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(50, HPos.LEFT));

            addRow(gridPane, 1, "physio.agreement.eagreement.request.type.label", getRequestLabel());
            addRow(gridPane, 2, "physio.agreement.eagreement.request.status", getStatusLabel());
            addRow(
                    gridPane,
                    3,
                    "physio.agreement.eagreement.request.decisionReference",
                    getDecisionReferenceLabel());
            addRow(gridPane, 4, "physio.agreement.eagreement.request.startdate", getStartDateValueLabel());
            addRow(gridPane, 5, "physio.agreement.eagreement.request.enddate", getEndDateLabel());
            addRow(gridPane, 6, "physio.agreement.eagreement.request.careapproach", getCareApproachLabel());
            addRow(
                    gridPane,
                    7,
                    "physio.agreement.eagreement.request.pathologysituation",
                    getPathologySituationLabel());
            this.gridPane = gridPane;
        }
        return this.gridPane;
    }

    /**
     * Each row pairs a caption translated into the record language with the value node as passed
     * through formFieldContainerHelper.
     */
    private void addRow(final GridPane gridPane, final int rowIndex, final String labelText, final Node node) {
        gridPane.addRow(
                rowIndex,
                I18NControlDecorator.I18N(new Label(), labelText, patientContext.recordLanguageProperty()),
                formFieldContainerHelper.get(node));
    }

    /**
     * Only the pathology text is a live binding; status, decision reference and dates are copied
     * once. An absent decision reference gives a null label text, and the copy menu is built with
     * that same value. Start and end dates are cleared, then written only when present and are
     * formatted by DateTimeUtils.toEuropeanDate.
     */
    private void bindProperties(final FXEAgreement eAgreement) {
        getStatusLabel().setText(I18NUtility.getMessage(eAgreement.getStatus(), patientContext.getRecordLanguage()));
        String decisionReference = eAgreement.getDecisionReference().orElse(null);
        getDecisionReferenceLabel().setText(decisionReference);
        getDecisionReferenceLabel().setContextMenu(buildContextMenuForDecisionReference(decisionReference));
        getEndDateLabel().setText(null);
        eAgreement.getEndDate().ifPresent(endDate -> getEndDateLabel().setText(DateTimeUtils.toEuropeanDate(endDate, null)));
        getPathologySituationLabel()
                .textProperty()
                .bind(new PathologySituationBinding(eAgreement, patientContext.getRecordLanguage()));
        getStartDateValueLabel().setText(null);
        eAgreement.getStartDate().ifPresent(
                startDate -> getStartDateValueLabel().setText(DateTimeUtils.toEuropeanDate(startDate, null))
        );
        updateCareApproachText();
    }

    /**
     * The value is captured when the menu is built, which is why bindProperties creates a new menu
     * for each agreement and unbindProperties removes it.
     */
    private ContextMenu buildContextMenuForDecisionReference(final String decisionReference) {
        var menuItem = new MenuItem(I18NUtility.getMessageForLanguage(
                "physio.agreement.eagreement.request.decisionReference.contextMenu.copy",
                patientContext.getRecordLanguage()));
        menuItem.setOnAction(event -> {
            var content = new ClipboardContent();
            content.putString(decisionReference);
            Clipboard.getSystemClipboard().setContent(content);
        });
        return new ContextMenu(menuItem);
    }

    /**
     * Runs both from bindProperties and from the health approach listener, so either the context
     * or the agreement may be missing; in that case it shows an empty string. Otherwise it takes
     * the first health approach whose resource id equals the agreement's physio approach id and
     * shows its title. No match also gives an empty string.
     */
    private void updateCareApproachText() {
        if (patientContext == null
                || eAgreement == null) {
            getCareApproachLabel().setText("");
            return;
        }

        final var title = patientContext.healthApproachesProperty().stream()
                .filter(ha -> ha.getResourceId().equals(eAgreement.getPhysioApproachResourceId()))
                .findFirst()
                .map(ha -> FXHealthApproachUtility.getHealthApproachTitle(ha, ha.getEpisode(), patientContext.getRecordLanguage()))
                .orElse("");
        getCareApproachLabel().setText(title);
    }

    /**
     * Releases the old agreement's pathology binding and drops its copy menu; the other labels
     * keep their current text.
     */
    private void unbindProperties() {
        getPathologySituationLabel().textProperty().unbind();
        getDecisionReferenceLabel().setContextMenu(null);
    }

    /**
     * Its text comes from a fixed message key, so it is the same for every agreement.
     */
    private Label getRequestLabel() {
        if (requestLabel == null) {
            requestLabel = I18NControlDecorator.I18N(
                    new Label(),
                    "physio.agreement.eagreement.request.type.value",
                    patientContext.recordLanguageProperty());
        }
        return requestLabel;
    }

    private Label getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new Label();
        }
        return statusLabel;
    }

    private Label getDecisionReferenceLabel() {
        if (decisionReferenceLabel == null) {
            decisionReferenceLabel = new Label();
        }
        return decisionReferenceLabel;
    }

    /**
     * Binding managed to visible means a hidden start date stops taking layout space.
     */
    private Label getStartDateValueLabel() {
        if (startDateValueLabel == null) {
            final Label label = new Label();
            label.managedProperty().bind(label.visibleProperty());
            startDateValueLabel = label;
        }
        return startDateValueLabel;
    }

    private Label getEndDateLabel() {
        if (endDateLabel == null) {
            endDateLabel = new Label();
        }
        return endDateLabel;
    }

    private Label getCareApproachLabel() {
        if (careApproachLabel == null) {
            careApproachLabel = new Label();
        }
        return careApproachLabel;
    }

    private Label getPathologySituationLabel() {
        if (pathologySituationLabel == null) {
            pathologySituationLabel = new Label();
        }
        return pathologySituationLabel;
    }

    /**
     * Registers no dependencies, so the value is computed on first read and then cached. A new
     * instance is made for each agreement, and the language is fixed when the instance is created.
     */
    private static class PathologySituationBinding extends StringBinding {

        private final FXEAgreement eAgreement;
        private final Language language;

        public PathologySituationBinding(final FXEAgreement eAgreement, final Language language) {
            this.eAgreement = eAgreement;
            this.language = language;
        }

        @Override
        protected String computeValue() {
            // Expects at least one code, because the last element supplies the prefix. FR picks
            // the French descriptions and every other language picks Dutch. For codes A then B
            // with descriptions Knee and Sprain, the result is "B: Knee > Sprain".
            final var codes = eAgreement.getPathologySituationCodes();
            final var codeOfLastElement = codes.get(codes.size() - 1).getCode();
            final var description = codes.stream()
                    .map(code -> language == Language.FR ? code.getDescriptionFR() : code.getDescriptionNL())
                    .collect(Collectors.joining(" > "));
            return codeOfLastElement + ": " + description;
        }
    }
}
