/*
 * Shows one inbox message as a header grid above a scroll pane that holds three stacked detail
 * panes (letter with lab-result previews, prescription proposal, FHIR lab). setModel is the single
 * entry point for switching messages: it hides all three panes, unbinds the previous subject,
 * rebuilds the header rows, resets scrolling and then shows exactly one pane for a non-null
 * message. Child panes report back through LetterContentDetailsPaneListener and
 * LabResultDetailsPaneListener. Summary, conclusion, subject, attachment and URL events are
 * forwarded to every registered MessageDetailsPaneListener. close is passed on to the letter and
 * FHIR lab panes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.client.view.LetterContentDetailsPaneListener;
import be.seldetor.emr.client.view.MessageDetailsPaneListener;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.EditableLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as listener for its own letter pane and for every lab-result preview pane it creates, so
 * their callbacks land in the handler methods below.
 */
public class FXMessageDetailsPane extends BorderPane implements LetterContentDetailsPaneListener, LabResultDetailsPaneListener {

    private static final String CURRENTLY_UNSUPPORTED = "Currently unsupported";

    private static final String MESSAGE_HEADER_TEXT = "message-header-text";

    private final PreviewBrowserEngine previewBrowserEngine;

    /**
     * These value labels are created once and reused across messages; only their text changes, so
     * the header rows rebuilt by resetHeaderChildren can place the same instances again.
     */
    private final Label messageSenderLabel = buildHeaderTextLabel("");
    private final Label messageDateLabel = buildHeaderTextLabel("");
    private final Label messagePatientLabel = buildHeaderTextLabel("");
    private final Label messageRequestorLabel = buildHeaderTextLabel("");

    /**
     * Left header column holds sender, optional requestor, subject and review-state labels; the
     * right one holds date, patient and reference numbers.
     */
    private final VBox leftHeaderBox = new VBox(FXTools.scaleEmsToScreen(0.417));
    private final VBox rightHeaderBox = new VBox(FXTools.scaleEmsToScreen(0.417));

    private final FXLetterContentDetailsPane letterContentDetailsPane;
    private final FXPrescriptionProposalDetailsPane prescriptionProposalDetailsPane;

    /**
     * Receivers of all forwarded events; notified in insertion order, and duplicates are notified
     * once per registration.
     */
    private final List<MessageDetailsPaneListener> listeners = new ArrayList<>();

    private final FXFhirLabContentDetailsPane fhirLabContentDetailsPane;

    private final Context context;

    /**
     * Created lazily by getCenterScrollPane, which the constructor calls before any other use;
     * always read it through that getter.
     */
    private ScrollPane centerScrollPane;

    /**
     * Built once by getRequestorBox and reinserted into the left header column whenever a message
     * has a requestor.
     */
    private HBox requestorBox;
    private FXMessageDetailsData model;

    /**
     * Declared after the labels and header boxes on purpose: field initializers run in textual
     * order, and buildHeaderGrid below calls resetHeaderChildren, which uses all of them.
     */
    private final EditableLabel messageSubjectLabel = buildSubjectLabelTextField();

    /**
     * Must stay after every field that resetHeaderChildren touches, or that call would hit null
     * fields during construction.
     */
    private final GridPane messageHeaderGrid = buildHeaderGrid();


    public FXMessageDetailsPane(Context context, PreviewBrowserEngine previewBrowserEngine) {
        this.context = context;
        this.previewBrowserEngine = previewBrowserEngine;

        prescriptionProposalDetailsPane = new FXPrescriptionProposalDetailsPane(context);
        // Binding managed to visible makes a hidden pane take no space in the stacked VBox, so
        // only the shown pane is laid out.
        prescriptionProposalDetailsPane.managedProperty().bind(prescriptionProposalDetailsPane.visibleProperty());
        prescriptionProposalDetailsPane.setVisible(false);

        this.letterContentDetailsPane = new FXLetterContentDetailsPane(previewBrowserEngine);
        this.letterContentDetailsPane.managedProperty().bind(this.letterContentDetailsPane.visibleProperty());
        this.letterContentDetailsPane.setVisible(false);

        this.fhirLabContentDetailsPane = new FXFhirLabContentDetailsPane(previewBrowserEngine, context);
        this.fhirLabContentDetailsPane.managedProperty().bind(this.fhirLabContentDetailsPane.visibleProperty());
        this.fhirLabContentDetailsPane.setVisible(false);

        ScrollPane topPane = FXUtils.buildNonBlurryScrollPane();
        topPane.getStyleClass().add("overview-details-top-scrollpane");
        topPane.setFitToWidth(true);
        topPane.setContent(messageHeaderGrid);
        setTop(topPane);
        setMargin(topPane, new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

        VBox detailPanes = new VBox(0, letterContentDetailsPane, prescriptionProposalDetailsPane, fhirLabContentDetailsPane);

        // The top pane's height is read once at this point, not bound, so later header height
        // changes are not subtracted.
        detailPanes.prefHeightProperty().bind(getCenterScrollPane().heightProperty().subtract(topPane.getHeight()));
        detailPanes.prefWidthProperty().bind(getCenterScrollPane().widthProperty());

        getCenterScrollPane().setContent(detailPanes);

        setCenter(getCenterScrollPane());
        setMargin(getCenterScrollPane(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

        FXApplicationUtility.bindSize(detailPanes, getCenterScrollPane());
        FXApplicationUtility.bindSize(this.letterContentDetailsPane, detailPanes);
        FXApplicationUtility.bindSize(this.fhirLabContentDetailsPane, detailPanes);

        // Only the letter pane is registered here; lab-result preview panes register themselves in
        // buildLabResultPreviewPane.
        this.letterContentDetailsPane.addListener(this);
    }

    private ScrollPane getCenterScrollPane() {
        if (centerScrollPane == null) {
            ScrollPane centerPane = FXUtils.buildNonBlurryScrollPane();
            centerPane.getStyleClass().add("overview-details-scrollpane");
            centerPane.setFitToWidth(true);

            centerScrollPane = centerPane;
        }

        return centerScrollPane;
    }

    /**
     * The prescription proposal pane gets no close call here.
     */
    public void close() {
        letterContentDetailsPane.close();
        fhirLabContentDetailsPane.close();
    }

    public void setModel(FXMessageDetailsData messageDetailsData) {
        letterContentDetailsPane.setVisible(false);
        prescriptionProposalDetailsPane.setVisible(false);
        fhirLabContentDetailsPane.setVisible(false);
        // Unbinding before the model is replaced keeps later edits of the subject field from
        // writing into the previously shown message.
        if (model != null && model.getMessage() != null) {
            messageSubjectLabel.textProperty().unbindBidirectional(model.getMessage().subjectProperty());
        }

        // Clears the header, including lab review-state rows, reference numbers and the requestor
        // box of the previous message, and rebuilds the fixed sender, date, subject and patient
        // rows.
        resetHeaderChildren(messageHeaderGrid);

        getCenterScrollPane().setHvalue(0d);
        getCenterScrollPane().setVvalue(0d);

        // Assigned before the pane models are set because buildLabResultPreviewPane reads
        // model.getLetterContent().
        this.model = messageDetailsData;

        if (messageDetailsData != null && messageDetailsData.getMessage() != null) {
            FXMessage message = messageDetailsData.getMessage();

            // Message date
            if (messageDetailsData.getMessage().getDocuments() != null) {
                List<FXMessageDocument> documents = message.getDocuments();
                // A first document carrying a lab result supplies the date; otherwise, including
                // an empty list, the message's own action date is used. With documents present but
                // null, the date label stays empty.
                Date messageDate = (!documents.isEmpty() && documents.get(0).getMessageLabResult() != null)
                        ? documents.get(0).getMessageLabResult().getActionDate()
                        : message.getActionDate();

                messageDateLabel.setText(DateTimeUtils.toEuropeanDate(messageDate, null));
            }

            // Bidirectional: editing the subject field writes straight into the message;
            // resetDirty is called after the bind so the field starts from the message's own
            // subject.
            messageSubjectLabel.textProperty().bindBidirectional(message.subjectProperty());
            messageSubjectLabel.resetDirty();
            messageSenderLabel.setText(getLocationAsString(message.getMessageLocation()));
            messagePatientLabel.setText(MessageUtilities.buildPatientText(message.getPatient()));
            messageRequestorLabel.setText(buildRequestorText(message.getRequestor()));

            // Chooses one pane by precedence: a prescription proposal wins over a FHIR lab, and
            // anything else falls back to the letter pane with its lab previews.
            if (isProposalResponse(message)) {
                prescriptionProposalDetailsPane.setModel(message);
                prescriptionProposalDetailsPane.setVisible(true);
            } else if (messageDetailsData.isFhirLab()) {
                fhirLabContentDetailsPane.setModel(messageDetailsData.getLetterContent());
                fhirLabContentDetailsPane.setVisible(true);
            } else {
                setMessageLetterContent(messageDetailsData);
                letterContentDetailsPane.setVisible(true);
            }

            // Index 1 places the requestor row right after the sender row; e.g. left box [sender,
            // subject, reviewState] becomes [sender, requestor, subject, reviewState]. The
            // contains check prevents adding the shared box twice.
            if (StringUtils.isNotBlank(messageRequestorLabel.getText()) && !leftHeaderBox.getChildren().contains(getRequestorBox()))
                leftHeaderBox.getChildren().add(1, getRequestorBox());
        } else {
            // Without a message, the letter and prescription panes are shown with a null model
            // while the FHIR pane stays hidden.
            letterContentDetailsPane.setModel(null);
            letterContentDetailsPane.setVisible(true);
            prescriptionProposalDetailsPane.setModel(null);
            prescriptionProposalDetailsPane.setVisible(true);
            fhirLabContentDetailsPane.setModel(null);
            fhirLabContentDetailsPane.setVisible(false);
        }
    }

    public void addListener(MessageDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreateNote(String selectedText) {

    }

    @Override
    public void onCreateTreatment(String selectedText) {

    }

    @Override
    public void onCreateCareElement(String selectedText) {

    }

    /**
     * Requires a current model with a message; copies the letter's conclusion text into the
     * message summary before notifying listeners.
     */
    @Override
    public void onUpdateSummary(FXLetterContent letterContent) {
        FXMessage message = model.getMessage();

        message.setSummary(letterContent.getConclusionText());

        listeners.forEach(l -> l.onMessageUpdated(message));
    }

    @Override
    public void onHyperlinkPressed(FXResultValue resultValue) {

    }

    @Override
    public void onHyperlinkPressed(String observation) {

    }

    /**
     * The previews follow the order of the documents that have a lab result, so the document at
     * the place of the preview showing labresult receives the conclusion, and the loop stops after
     * one update.
     */
    @Override
    public void onConclusionChanged(FXLabResult labresult, String conclusion) {
        FXMessage message = model.getMessage();
        int previewIndex = 0;

        for (FXMessageDocument doc : message.getDocuments()) {
            FXMessageLabResult messageLabResult = doc.getMessageLabResult();
            if (messageLabResult != null && model.getLabResultPreviews().get(previewIndex++).getLabResult() == labresult){
                messageLabResult.setConclusion(conclusion);

                listeners.forEach(l -> l.onMessageDocumentUpdated(doc));

                break;
            }
        }
    }

    @Override
    public void onLabResultPrint() {
        throw new UnsupportedOperationException(CURRENTLY_UNSUPPORTED);
    }

    @Override
    public void onLabResultPDF() {
        throw new UnsupportedOperationException(CURRENTLY_UNSUPPORTED);
    }

    @Override
    public void onLabResultHelenaExportRequest() {
        throw new UnsupportedOperationException(CURRENTLY_UNSUPPORTED);
    }

    @Override
    public void onOpenAttachment(String title, byte[] attachmentBytes) {
        // Passes the attachment on unchanged to every listener.
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    @Override
    public void onOpenTrio(String trioUrl) {
        // Forwarded as a URL to be opened with SSO by the listeners.
        listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
    }

    private boolean isProposalResponse(FXMessage message) {

        // A case-insensitive prefix match, so a media type followed by parameters still counts; a
        // single matching document makes the whole message a proposal.
        return message.getDocuments() != null && message.getDocuments().stream().anyMatch(doc -> StringUtils.startsWithIgnoreCase(doc.getMediaType(), "application/vnd.be.healthconnect.pharmaceutical-prescription-proposal"));

    }

    private void setMessageLetterContent(FXMessageDetailsData messageDetailsData) {
        letterContentDetailsPane.setModel(messageDetailsData.getLetterContent());

        if (messageDetailsData.getLabResultPreviews() != null) {
            for (FXLabResultPreview labResultPreview : messageDetailsData.getLabResultPreviews()) {
                FXLabResult labResult = labResultPreview.getLabResult();

                // For each preview, a review-state label goes to the left column, a
                // reference-number row to the right column and a preview pane into the letter
                // pane, so header rows and panes stay in the same order.
                Label referenceNbrLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.inbox.header.referencenumber") + ":");
                Label reviewStateLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage(labResult.getReviewState()));
                leftHeaderBox.getChildren().add(reviewStateLabel);

                HBox refNbrBox = new HBox(5, referenceNbrLabel, buildHeaderTextLabel(labResult.getRequestNr()));
                refNbrBox.setAlignment(Pos.CENTER_LEFT);
                rightHeaderBox.getChildren().add(refNbrBox);

                FXLabResultDetailsPane detailsPane = buildLabResultPreviewPane(labResultPreview);
                // Heights are split evenly and stay bound: with two previews and a letter pane
                // preferred height of 600, each preview gets 300 and follows later resizes.
                detailsPane.prefHeightProperty().bind(letterContentDetailsPane.prefHeightProperty().divide(messageDetailsData.getLabResultPreviews().size()));
                detailsPane.minHeightProperty().bind(letterContentDetailsPane.minHeightProperty().divide(messageDetailsData.getLabResultPreviews().size()));

                letterContentDetailsPane.addLabResultDetailsPane(detailsPane);
            }
        }
    }

    /**
     * Produces "Last First", plus " (nihii)" when present; e.g. last "A", first "B", nihii "123"
     * gives "A B (123)". A null requestor gives an empty string, which keeps the requestor row out
     * of the header.
     */
    private String buildRequestorText(FXMessageLocation requestor) {
        if (requestor != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(requestor.getLastName() + " " + requestor.getFirstName());
            if (StringUtils.isNotEmpty(requestor.getNihii())) {
                sb.append(" (" + requestor.getNihii() + ")");
            }

            return sb.toString();
        }
        return "";
    }

    /**
     * Falls back to the INSS only when first name, last name and institution are all empty;
     * otherwise each present part is followed by a space, so first "X" and institution "Y" give "X
     * Y " with a trailing space.
     */
    private String getLocationAsString(FXMessageLocation location) {
        if (location == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        if (!StringUtils.isNotEmpty(location.getFirstName()) && !StringUtils.isNotEmpty(location.getLastName()) && !StringUtils.isNotEmpty(location.getInstitutionName())) {
            sb.append(location.getInss());
        }
        else {
            if (StringUtils.isNotEmpty(location.getFirstName()))
                sb.append(location.getFirstName()).append(" ");
            if (StringUtils.isNotEmpty(location.getLastName()))
                sb.append(location.getLastName()).append(" ");
            if (StringUtils.isNotEmpty(location.getInstitutionName()))
                sb.append(location.getInstitutionName()).append(" ");
        }

        return sb.toString();
    }

    private Label buildHeaderTextLabel(String text) {
        Label label = new Label(text);
        label.getStyleClass().add(MESSAGE_HEADER_TEXT);
        label.setAlignment(Pos.BOTTOM_LEFT);

        return label;
    }

    /**
     * Finishing an edit notifies listeners with the current model's message, whose subject already
     * holds the edited text through the binding; nothing is sent while no model is set.
     */
    private EditableLabel buildSubjectLabelTextField() {
        EditableLabel labelTextField = new EditableLabel();
        labelTextField.setText("");
        labelTextField.setFocusTraversable(false);
        labelTextField.getStyleClass().add(MESSAGE_HEADER_TEXT);
        labelTextField.setPrefWidth(FXTools.scaleEmsToScreen(21.25));
        labelTextField.setOnEditFinished(event -> {
            if (model != null)
                listeners.forEach(l -> l.onMessageUpdated(model.getMessage()));
        });

        return labelTextField;
    }

    /**
     * Used for every caption in the header; the 20-pixel minimum height keeps caption rows from
     * collapsing when their text is empty.
     */
    private Label buildBoldHeaderTextLabel(String text) {
        Label label = new Label(text);
        label.getStyleClass().addAll(MESSAGE_HEADER_TEXT, "bold-text");
        label.setMinHeight(FXConstants.PIXELS_20);

        return label;
    }

    /**
     * Two 50% columns give the left and right header boxes equal width; the initial rows come from
     * resetHeaderChildren, called here during field initialization.
     */
    private GridPane buildHeaderGrid() {
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(50);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(50);

        GridPane grid = new GridPane();
        grid.setVgap(FXConstants.PIXELS_10);
        grid.getColumnConstraints().addAll(column1, column2);
        grid.getStyleClass().add("message-separator");
        resetHeaderChildren(grid);

        return grid;
    }

    /**
     * New caption labels are built on every call, while the value labels are reused fields;
     * everything goes into row 0 as the two column boxes. The requestor label's text is not
     * cleared here; setModel overwrites it for every non-null message.
     */
    private void resetHeaderChildren(final GridPane grid) {
        grid.getChildren().clear();
        leftHeaderBox.getChildren().clear();
        rightHeaderBox.getChildren().clear();

        messageSenderLabel.setText("");
        messageDateLabel.setText("");
        messageSubjectLabel.setText("");
        messagePatientLabel.setText("");

        Label senderLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.inbox.overview.sender") + ":");
        HBox senderBox = new HBox(FXTools.scaleEmsToScreen(0.416), senderLabel, messageSenderLabel);
        senderBox.setAlignment(Pos.CENTER_LEFT);
        leftHeaderBox.getChildren().add(senderBox);

        Label dateLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.inbox.details.labheader.reportdate") + ":");
        HBox dateBox = new HBox(FXTools.scaleEmsToScreen(0.417), dateLabel, messageDateLabel);
        dateBox.setAlignment(Pos.CENTER_LEFT);
        rightHeaderBox.getChildren().add(dateBox);

        Label subjectLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.inbox.overview.subject") + ":");
        Label patientLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.inbox.overview.patient") + ": ");

        HBox subjectBox = new HBox(subjectLabel, messageSubjectLabel);
        subjectBox.setAlignment(Pos.CENTER_LEFT);
        subjectBox.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.416), 0, 0));
        HBox patientBox = new HBox(patientLabel, messagePatientLabel);
        patientBox.setAlignment(Pos.CENTER_LEFT);

        leftHeaderBox.getChildren().add(subjectBox);
        rightHeaderBox.getChildren().add(new HBox(FXTools.scaleEmsToScreen(0.416), patientBox));
        grid.addRow(0, leftHeaderBox, rightHeaderBox);
    }

    /**
     * Configures a preview-only lab pane: author and owner details, buttons, the top container and
     * the top and bottom regions are removed, and this pane is registered to receive its
     * conclusion, attachment and URL callbacks.
     */
    private FXLabResultDetailsPane buildLabResultPreviewPane(FXLabResultPreview labResultPreview) {
        FXLabResultDetailsPane detailsPane = new FXLabResultDetailsPane(context, previewBrowserEngine);
        detailsPane.setPadding(new Insets(0, FXConstants.PIXELS_15, FXConstants.PIXELS_20, 0));
        detailsPane.setModel(labResultPreview.getLabResult(), labResultPreview.getLabResultEntries(), model.getLetterContent());
        detailsPane.hideAuthorAndOwnerInformation();
        detailsPane.hideButtons();
        detailsPane.hideTopPaneContainer();
        detailsPane.setTop(null);
        detailsPane.setBottom(null);

        detailsPane.addListener(this);

        return detailsPane;
    }

    /**
     * Built on first use and then reused, so the contains check in setModel can detect whether it
     * is already in the left header column.
     */
    private HBox getRequestorBox() {
        if (requestorBox == null) {
            Label requestorLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.header.requestor"));

            requestorBox = new HBox(requestorLabel, messageRequestorLabel);
            requestorBox.setAlignment(Pos.CENTER_LEFT);
        }

        return requestorBox;
    }
}
