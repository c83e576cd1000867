/*
 * Edits the anamnese section of an OKIDO sub-contact. The layout has a reason field, a notes area
 * beside a list of document lines and three attachment buttons, and collapsible functional and
 * history panes. bindSubContactProperties renders the documents, looks up the ANAMNESE REASON and
 * NOTES rules and adds one editor for each, and unbindSubContactProperties clears those editors so
 * that the next bind does not stack a second set. The add-document, attachment and scanner buttons
 * notify every registered OKIDOAnamneseViewListener. Every container is created by its getter on
 * first access and reused afterwards, so buildContent and the bind methods fill the same nodes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOAnamneseView;
import be.seldetor.emr.client.view.OKIDOAnamneseViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

@Singleton
public class FXOKIDOAnamneseView extends FXAbstractOKIDOView<OKIDOAnamneseViewListener> implements OKIDOAnamneseView {

    /**
     * These containers stay null until their getter is first called, and they are never replaced
     * after that.
     */
    private VBox reasonLines;
    private VBox notesLines;
    private HBox documentsBox;
    private VBox documentLines;
    private CollapsibleTitlePane functionalPane;
    private CollapsibleTitlePane historyPane;

    @Inject
    public FXOKIDOAnamneseView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_ANAMNESE);
    }

    @Override
    public void refreshDocumentLines() {
        // Renders the document info again for the sub-contact currently held by the base class,
        // into the same document-lines container.
        renderDocumentInfo(getSubContact(), getDocumentLines());
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        renderDocumentInfo(subContact, getDocumentLines());

        final FXOKIDORule okidoReason = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.ANAMNESE, OKIDOSubType.REASON);
        // Each bind adds exactly one child here and one to the notes lines, so skipping an unbind
        // between two binds would leave duplicate editors.
        getReasonLines().getChildren().add(buildEditableTextField(okidoReason));

        final FXOKIDORule okidoNotes = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.ANAMNESE, OKIDOSubType.NOTES);
        getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));

        addExtraFields(subContact, true);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        // Only the reason and notes editors are removed here. The document lines are not touched;
        // they are rendered again on the next bind or refreshDocumentLines.
        getReasonLines().getChildren().clear();
        getNotesLines().getChildren().clear();

        unbindExtraFields();
    }

    @Override
    protected void collapseExtraFields() {
        // Both panes always collapse together, whatever state each one was in.
        getFunctionalPane().collapse();
        getHistoryPane().collapse();
    }

    @Override
    protected Node buildContent() {
        final VBox content = new VBox(FXConstants.PIXELS_15);

        final GridPane reasonRow = buildGridPane();
        reasonRow.addRow(0, buildFormFieldLabel("physio.contact.anamnese.reason"), getReasonLines());
        content.getChildren().add(reasonRow);

        final GridPane notesRow = buildGridPane();
        // The field side of the notes row is the documents box, not the notes lines directly. That
        // box holds the document lines, the notes lines and the buttons, so the notes editor
        // appears under the documents.
        notesRow.addRow(0, buildFormFieldLabel("physio.contact.anamnese.notes", Pos.TOP_RIGHT), formFieldContainerHelper.get(getDocumentsBox()));
        content.getChildren().add(notesRow);

        // Both panes come from getters that create them on first use, so collapseExtraFields and
        // expandCollapsiblePane act on these same instances.
        content.getChildren().addAll(getFunctionalPane(), getHistoryPane());

        return content;
    }

    @Override
    protected void expandCollapsiblePane(final OKIDOSubType okidoSubType) {
        // The subtype decides which pane opens. A subtype in neither set opens nothing, and if it
        // were in both sets, only the functional pane would open.
        if (OKIDORuleUtils.FUNCTIONAL_TYPES.contains(okidoSubType)) {
            getFunctionalPane().expandWithoutAction();
        } else if (OKIDORuleUtils.HISTORY_TYPES.contains(okidoSubType)) {
            getHistoryPane().expandWithoutAction();
        }
    }

    private CollapsibleTitlePane getFunctionalPane() {
        if (this.functionalPane == null) {
            final CollapsibleTitlePane functionalPane = buildCollapsibleTitlePane("physio.contact.anamnese.functional");

            functionalPane.setContent(getFunctionalFieldsPane());

            this.functionalPane = functionalPane;
        }
        return this.functionalPane;
    }

    private CollapsibleTitlePane getHistoryPane() {
        if (this.historyPane == null) {
            final CollapsibleTitlePane historyPane = buildCollapsibleTitlePane("physio.contact.anamnese.history");

            historyPane.setContent(getHistoryFieldsPane());

            this.historyPane = historyPane;
        }
        return this.historyPane;
    }

    private VBox getReasonLines() {
        if (reasonLines == null) {
            reasonLines = new VBox();
        }
        return reasonLines;
    }

    private VBox getNotesLines() {
        if (notesLines == null) {
            notesLines = new VBox();
        }
        return notesLines;
    }

    private HBox getDocumentsBox() {
        if (this.documentsBox == null) {
            final Button addDocumentButton = new Button();
            // Binding managed to visible takes a hidden button out of the layout, so the remaining
            // buttons close the gap instead of leaving empty space.
            addDocumentButton.managedProperty().bind(addDocumentButton.visibleProperty());
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.contact.anamnese.addDocument.tooltip", recordLanguageProperty());
            addDocumentButton.getStyleClass().addAll("emr-button", "emr-button-icon");
            addDocumentButton.setGraphic(FXTools.getLabel("ui-icon-letters"));
            addDocumentButton.setTooltip(tooltip);
            addDocumentButton.setFocusTraversable(false);
            addDocumentButton.setOnAction(event -> listeners.forEach(OKIDOAnamneseViewListener::onAddDocument));

            final Button attachmentButton = new Button();
            attachmentButton.managedProperty().bind(attachmentButton.visibleProperty());
            attachmentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.contact.anamnese.addAttachment.tooltip", recordLanguageProperty()));
            attachmentButton.getStyleClass().addAll("emr-button", "clickable", "agreements-attachment-button");
            attachmentButton.setFocusTraversable(false);
            attachmentButton.setOnAction(event -> {
                final FileChooser fileChooser = new FileChooser();
                // The chooser opens over the root stage. A cancelled dialog returns null, and in
                // that case no listener is called.
                final File file = fileChooser.showOpenDialog(root);
                if (file != null) {
                    listeners.forEach(listener -> listener.onAddLetterToContact(file));
                }
            });

            final Button scannerButton = new Button();
            scannerButton.managedProperty().bind(scannerButton.visibleProperty());
            scannerButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.addattachment.browse", recordLanguageProperty()));
            scannerButton.getStyleClass().addAll("emr-button", "scanner-button");
            scannerButton.setFocusTraversable(false);
            scannerButton.setOnAction(event -> listeners.forEach(OKIDOAnamneseViewListener::onOpenScanner));

            final HBox attachmentButtonsBox = new HBox(FXConstants.PIXELS_10, addDocumentButton, attachmentButton, scannerButton);
            attachmentButtonsBox.setAlignment(Pos.TOP_RIGHT);

            // The left column stacks the document lines above the notes editor, and the button row
            // sits to its right, aligned to the top.
            final HBox documentsBox = new HBox(new VBox(getDocumentLines(), getNotesLines()), attachmentButtonsBox);
            documentsBox.setSpacing(FXConstants.PIXELS_10);
            this.documentsBox = documentsBox;
        }
        return this.documentsBox;
    }

    private VBox getDocumentLines() {
        if (this.documentLines == null) {
            final VBox documentLines = new VBox();
            // The minimum width keeps the document list from being squeezed to nothing by the
            // buttons next to it.
            documentLines.setMinWidth(FXConstants.PIXELS_300);
            this.documentLines = documentLines;
        }
        return this.documentLines;
    }
}
