/*
 * Shows one selected proposal as a header (sender, type, patient, care address, date), a
 * scrollable list of medication boxes with one box per proposal entry, and a row of action
 * buttons. setModel is the entry point: it clears and refills the header from the overview item,
 * stores the entry list, rebuilds the boxes and recomputes which buttons and warnings show. The
 * mailroom, tarification and third-payer flags and the administration-unit and periodicity lookups
 * are read only during that rebuild, so they must be set before setModel. User actions are
 * forwarded to every registered FXProposalDetailsPaneListener, and edits inside a box come back
 * through medicationEntryChanged.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.client.controls.CompactMedicationBox;
import be.seldetor.emr.client.controls.CompactMedicationBoxListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MedicationEntryValidationError;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.dto.proposal.ProposalStatus;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.PopupWindow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The pane is its own CompactMedicationBoxListener: every box built by buildMessagePane registers
 * this pane, so a change in any box calls medicationEntryChanged with that box's proposal id.
 */
public class FXProposalDetailsPane extends BorderPane implements CompactMedicationBoxListener {
    private static final String EMR_BUTTON_CLASS = "emr-button";

    /**
     * Plain list, so listeners are notified in registration order and a listener added twice is
     * called twice per action.
     */
    private final List<FXProposalDetailsPaneListener> listeners = new ArrayList<>();
    /**
     * These labels and the three header boxes are declared before messageHeaderGrid because field
     * initializers run top to bottom and buildHeaderGrid places them into the layout; declared
     * after it, they would still be null at that point.
     */
    private final Label proposalDateLabel = buildHeaderTextLabel("");
    private final Label proposalSenderLabel = buildHeaderTextLabel("");
    private final Label careAddressLabel = buildHeaderTextLabel("");
    private final Label proposalTypeLabel = buildHeaderTextLabel("");
    private final Label proposalPatientLabel = buildHeaderTextLabel("");
    /**
     * The three columns of the single header row; they are kept across calls and
     * resetHeaderChildren clears the left and center ones before refilling them.
     */
    private final VBox leftHeaderBox = new VBox(FXTools.scaleEmsToScreen(0.417));
    private final VBox centerHeaderBox = new VBox(FXTools.scaleEmsToScreen(0.417));
    private final VBox rightHeaderBox = new VBox(FXTools.scaleEmsToScreen(0.417));
    private final GridPane messageHeaderGrid = buildHeaderGrid();
    /**
     * Read only to check the main local context's new-deal status when deciding whether the
     * tarification accept button shows.
     */
    private final Context context;
    private VBox messagesPane;
    /**
     * Lookup lists passed into every CompactMedicationBox when it is built; they stay null until
     * the matching setter runs, and boxes built earlier receive null.
     */
    private List<AdministrationUnit> administrationUnitList;
    private List<Periodicity> periodicityList;
    private Button recordButton;
    private Button acceptButton;
    private Button acceptTarificationButton;
    private Button retryButton;
    private Label changedPosologyWarning;
    private Label tarificationAlreadyDoneTodayLabel;
    /**
     * Source of the header texts; when non-null, the next setModel calls unbind first to blank
     * them.
     */
    private FXProposalOverviewItem overviewItem;
    /**
     * Entries currently listed; setModel replaces it wholesale and hideProposalItem swaps in a
     * filtered copy, and it may be null.
     */
    private List<FXProposalDetailEntry> proposals;
    /**
     * Assigned only by setModelMessagePanes when proposals is non-null; setDefaultPosologies and
     * validate iterate it, so they depend on an earlier setModel with a list.
     */
    private List<CompactMedicationBox> compactMedicationBoxes;
    /**
     * These flags take effect only when setModel next rebuilds the buttons and boxes; changing
     * them afterwards does not update what is already shown.
     */
    private boolean isMailroomActivated;
    private boolean isTarificationEnabled;
    private boolean isTarificationAvailable;
    private boolean isThirdPayer;

    /**
     * Layout is header in a width-fitting scroll pane on top, the boxes in a second scroll pane in
     * the center, and buttons plus warning labels at the bottom.
     */
    public FXProposalDetailsPane(Context context) {
        this.context = context;
        ScrollPane topPane = FXUtils.buildNonBlurryScrollPane();
        topPane.getStyleClass().add("overview-details-top-scrollpane");
        topPane.setFitToWidth(true);
        topPane.setContent(messageHeaderGrid);
        this.setTop(topPane);
        BorderPane.setMargin(topPane, new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0.0, 0.0));
        // getMessagesPane creates the VBox lazily, so this scroll pane and every later call share
        // the same instance.
        ScrollPane messagesScrollPane = new ScrollPane(getMessagesPane());
        messagesScrollPane.setFitToWidth(true);
        messagesScrollPane.getStyleClass().add("scroll-pane-transparentbg");
        this.setCenter(messagesScrollPane);
        // Button order here is the display order; buttons that are hidden take no space because
        // each getter binds managed to visible.
        final HBox bottomBox = new HBox(getOpenPatientRecordButton(), getAcceptButton(), getAcceptTarificationButton(), getRetryButton());
        bottomBox.setSpacing(FXConstants.PIXELS_10);
        bottomBox.setAlignment(Pos.CENTER_LEFT);
        final BorderPane borderPane = new BorderPane();
        borderPane.setLeft(bottomBox);
        // The already-done label and the changed-posology warning sit on the right and likewise
        // collapse when hidden.
        borderPane.setRight(new HBox(getTarificationAlreadyDoneTodayLabel(), getChangedPosologyWarning()));
        borderPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0.0, 0.0));
        this.setBottom(borderPane);
    }

    /**
     * Order matters: the old header is blanked before the new item is bound, and proposals must be
     * stored before setModelMessagePanes reads them. A null item leaves the header blank, and a
     * null list clears the boxes and hides the accept, retry and record buttons.
     */
    public void setModel(FXProposalOverviewItem item, List<FXProposalDetailEntry> proposals) {
        if (overviewItem != null) {
            unbind();
        }
        overviewItem = item;
        if (item != null) {
            bind(item);
        }
        setProposals(proposals);
        setModelMessagePanes();
    }

    /**
     * Appends to the existing list instead of replacing it, so units passed twice appear twice;
     * the list is created on the first call.
     */
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        if (administrationUnitList == null) {
            administrationUnitList = new ArrayList<>();
        }
        administrationUnitList.addAll(administrationUnits);
    }

    public List<AdministrationUnit> getAdministrationUnitList() {
        return administrationUnitList;
    }

    /**
     * Same append behaviour as setAdministrationUnits, applied to the periodicity lookup.
     */
    public void setPeriodicities(final List<Periodicity> periodicities) {
        if (periodicityList == null) {
            periodicityList = new ArrayList<>();
        }
        periodicityList.addAll(periodicities);
    }

    public List<Periodicity> getPeriodicityList() {
        return periodicityList;
    }

    /**
     * Removes the box whose external proposal id equals the entry's and drops that entry from
     * proposals; when the messages pane ends up with no children, every listener gets
     * emptyProposalList. A null entry does nothing.
     */
    public void hideProposalItem(FXProposalDetailEntry prescriptionProposalItem) {
        if (prescriptionProposalItem == null) {
            return;
        }
        // A separate snapshot list is iterated, so removing children from the pane inside the loop
        // does not disturb the iteration.
        final List<Node> collect = getMessagesPane().getChildren()
                                                    .stream()
                                                    .filter(CompactMedicationBox.class::isInstance)
                                                    .toList();
        collect.forEach(entry -> {
            var box = (CompactMedicationBox) entry;
            if (Objects.equals(box.getExternalProposalId(), prescriptionProposalItem.getExternalProposalId())) {
                getMessagesPane().getChildren().remove(entry);

                // Runs once per matching box, so if two boxes share the id the entry is filtered
                // out twice, which leaves the same result.
                setProposals(hidePrescriptionProposalItem(prescriptionProposalItem));
            }
        });
        if (getMessagesPane().getChildren().isEmpty()) {
            listeners.forEach(l -> l.emptyProposalList());
        }
    }

    /**
     * Keeps every entry not equal to the given one and returns a new unmodifiable list from
     * Stream.toList; getProposals must not be null here.
     */
    private List<FXProposalDetailEntry> hidePrescriptionProposalItem(FXProposalDetailEntry prescriptionProposalItem) {
        return getProposals()
                .stream()
                .filter(x -> !Objects.equals(x, prescriptionProposalItem))
                .toList();
    }

    public void showChangedPosologyWarning(boolean show) {
        getChangedPosologyWarning().setVisible(show);
    }

    /**
     * Any box whose entry has an empty posology gets a free-text posology holding the localized
     * default text; boxes with no medication entry or a filled posology are left unchanged.
     */
    public void setDefaultPosologies() {
        for (var compactMedicationBox : compactMedicationBoxes) {
            if (compactMedicationBox.getMedicationEntry() != null
                    && FXMedicationUtility.isEmptyPosology(compactMedicationBox.getMedicationEntry().getPosology())) {
                FXFreeTextPosology fxFreeTextPosology = new FXFreeTextPosology();
                fxFreeTextPosology.setContent(I18NUtility.getMessage("messages.proposal.overview.default.posology.value"));
                compactMedicationBox.updatePosology(fxFreeTextPosology);
            }
        }
    }

    public void addListener(final FXProposalDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final FXProposalDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Pushes a new medication entry into every box with the given external proposal id; an id with
     * no matching box changes nothing.
     */
    public void updateMedicationEntry(String externalProposalId, FXMedicationEntry medicationEntry) {
        final List<Node> collect = getMessagesPane().getChildren()
                                                    .stream()
                                                    .filter(CompactMedicationBox.class::isInstance)
                                                    .toList();
        collect.forEach(entry -> {
            var medicationBox = (CompactMedicationBox) entry;
            if (Objects.equals(medicationBox.getExternalProposalId(), externalProposalId)) {
                medicationBox.setMedicationEntry(medicationEntry, false, false);
            }
        });
    }

    /**
     * Only entries loaded from an existing item react: they are flagged as edited and the
     * changed-posology warning is shown, so later rebuilds show the per-box warning too. Entries
     * not from existing are ignored.
     */
    @Override
    public void medicationEntryChanged(String externalProposalId) {
        getProposals().stream()
                      .filter(p -> StringUtils.equals(p.getExternalProposalId(), externalProposalId))
                      .forEach(p -> {
                          if (p.isFromExisting()) {
                              p.setEdited(true);
                              showChangedPosologyWarning(true);
                          }
                      });
    }

    public void setMailroomEnabled(final boolean activateMailroom) {
        this.isMailroomActivated = activateMailroom;
    }

    public void setTarificationEnabled(boolean tarificationEnabled) {
        this.isTarificationEnabled = tarificationEnabled;
    }

    /**
     * A setter despite its name: at the next setModel a true value disables the tarification
     * accept button and shows the already-done label.
     */
    public void setTarificationAvailable(boolean tarificationAvailable) {
        this.isTarificationAvailable = tarificationAvailable;
    }

    public void setThirdPayerPatient(boolean thirdPayer) {
        this.isThirdPayer = thirdPayer;
    }

    /**
     * Lazily created so the constructor and every method work on the same VBox.
     */
    private VBox getMessagesPane() {
        if (messagesPane == null) {
            messagesPane = new VBox();
        }
        return messagesPane;
    }

    /**
     * Three columns at 34, 46 and 20 percent, adding up to the full width, for the left, center
     * and right header boxes.
     */
    private GridPane buildHeaderGrid() {
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(34);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(46);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setPercentWidth(20);

        GridPane grid = new GridPane();
        grid.setVgap(FXConstants.PIXELS_10);
        grid.getColumnConstraints().addAll(column1, column2, column3);
        grid.getStyleClass().add("message-separator");

        resetHeaderChildren(grid);
        return grid;
    }

    /**
     * Left column holds sender and type, center holds patient and care address, right holds the
     * date; each value label is paired with a bold localized caption ending in a colon.
     */
    private void resetHeaderChildren(final GridPane grid) {
        grid.getChildren().clear();
        leftHeaderBox.getChildren().clear();
        centerHeaderBox.getChildren().clear();

        proposalSenderLabel.setText("");
        proposalDateLabel.setText("");
        careAddressLabel.setText("");
        Label senderLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.proposal.source") + ":");
        HBox senderBox = new HBox(FXTools.scaleEmsToScreen(0.417), senderLabel, proposalSenderLabel);
        senderBox.setAlignment(Pos.CENTER_LEFT);
        leftHeaderBox.getChildren().add(senderBox);

        Label typeLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.proposal.type") + ":");
        HBox typeBox = new HBox(FXTools.scaleEmsToScreen(0.417), typeLabel, proposalTypeLabel);
        typeBox.setAlignment(Pos.CENTER_LEFT);
        leftHeaderBox.getChildren().add(typeBox);

        Label patientLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.proposal.patient") + ":");
        HBox patientBox = new HBox(FXTools.scaleEmsToScreen(0.417), patientLabel, proposalPatientLabel);
        patientBox.setAlignment(Pos.CENTER_LEFT);
        centerHeaderBox.getChildren().add(patientBox);

        Label dateLabel = buildBoldHeaderTextLabel(I18NUtility.getMessage("messages.proposal.details.header.date") + ":");
        HBox dateBox = new HBox(FXTools.scaleEmsToScreen(0.417), dateLabel, proposalDateLabel);
        dateBox.setAlignment(Pos.CENTER_LEFT);
        rightHeaderBox.getChildren().add(dateBox);

        HBox careAddressBox = new HBox(FXTools.scaleEmsToScreen(0.417), careAddressLabel);
        careAddressBox.setAlignment(Pos.CENTER_LEFT);
        centerHeaderBox.getChildren().add(careAddressBox);

        grid.addRow(0, leftHeaderBox, centerHeaderBox, rightHeaderBox);
    }

    /**
     * Fills the date and care address from the first entry, recomputes button and label
     * visibility, then rebuilds one box per entry and validates them.
     */
    private void setModelMessagePanes() {
        if (getProposals() != null) {
            getProposals()
                    .stream()
                    .findFirst()
                    .ifPresent(proposal -> proposalDateLabel.setText(DateTimeUtils.formatDate(proposal.getInsertDate(), "dd/MM/yyyy")));
            getProposals().stream().findFirst().ifPresent(proposal -> careAddressLabel.setText(proposal.getCareAddressLabel()));
        }

        // Example: entries with statuses RECEIVED and ERROR_SENDING_MAILROOM and mailroom on give
        // both accept and retry; with mailroom off, neither shows, whatever the statuses.
        final boolean needAcceptButton = this.getProposals() != null && getProposals().stream()
                                                                                       .anyMatch(p -> p.getProposalStatus() == ProposalStatus.RECEIVED);
        final boolean needRetryButton = this.getProposals() != null && getProposals().stream()
                                                                                      .anyMatch(p -> p.getProposalStatus() == ProposalStatus.ERROR_SENDING_MAILROOM);
        final boolean showAcceptButton = needAcceptButton && this.isMailroomActivated;
        getRetryButton().setVisible(needRetryButton && this.isMailroomActivated);
        getAcceptButton().setVisible(showAcceptButton);
        // The tarification accept button needs all of: the accept button showing, tarification
        // enabled, a third-payer patient and a main local context whose new-deal status is false.
        getAcceptTarificationButton().setVisible(showAcceptButton && this.isTarificationEnabled && isThirdPayer && !context.getMainLocalContext()
                                                                                                                           .getNewDealStatus());
        // The same flag both disables the tarification button and shows the already-done label, so
        // the two always change together.
        getAcceptTarificationButton().setDisable(isTarificationAvailable);
        getTarificationAlreadyDoneTodayLabel().setVisible(isTarificationAvailable);
        // Shown only when the first entry has a patient, which the button's action relies on since
        // it reads the patient of entry zero.
        getOpenPatientRecordButton().setVisible(this.getProposals() != null && !this.getProposals().isEmpty() && this.getProposals()
                                                                                                                     .get(0)
                                                                                                                     .getPatient() != null);
        // Old boxes are dropped before rebuilding, so the children always match the current list
        // right after this call.
        getMessagesPane().getChildren().clear();
        if (this.getProposals() != null) {
            compactMedicationBoxes = this.getProposals()
                                         .stream()
                                         .map(this::buildMessagePane)
                                         .toList();

            getMessagesPane().getChildren().addAll(compactMedicationBoxes);
            // Runs right after the rebuild so that error text appears on the boxes without waiting
            // for any click.
            validate();
        }
    }

    /**
     * Builds a box for one entry, wires each of its events to the listeners, and sets the edit,
     * warning and error state from the entry and the mailroom flag.
     */
    private CompactMedicationBox buildMessagePane(FXProposalDetailEntry proposal) {
        FXMedicationEntry fxMedicationEntry = proposal.getMedicationEntry();
        CompactMedicationBox compactMedicationBox = new CompactMedicationBox(false,
                                                                             true,
                                                                             getAdministrationUnitList(),
                                                                             getPeriodicityList(),
                                                                             I18NUtility.getLanguage());
        compactMedicationBox.setBody(proposal.getBody());
        compactMedicationBox.setMedicationEntry(fxMedicationEntry, false, false);
        compactMedicationBox.setExternalProposalId(proposal.getExternalProposalId());
        compactMedicationBox.addListener(this);
        // The posology-change warning is enabled only for entries from existing items, matching
        // the check in medicationEntryChanged; an entry already marked edited shows the warning at
        // once.
        compactMedicationBox.enablePosologyChangeWarning(proposal.isFromExisting());
        if (proposal.isEdited()) {
            compactMedicationBox.showPosologyChangedWarning();
        }
        // The handlers capture the entry's medication entry as it was when the box was built, and
        // skip notifying when it is null.
        compactMedicationBox.setOnBCFIInformation(event -> {
            if (fxMedicationEntry != null) {
                listeners.forEach(l -> l.onBCFIInformation(fxMedicationEntry.getMedication()));
            }
        });
        compactMedicationBox.setOnDelete(event -> listeners.forEach(l -> l.onDelete(proposal)));
        compactMedicationBox.setOnTheramidResponseClicked(actionEvent -> {
            if (fxMedicationEntry != null) {
                listeners.forEach(l -> l.onTheramidResponseClicked(fxMedicationEntry));
            }
        });

        compactMedicationBox.setOnMoreDetailsClicked(mouseEvent -> {
            listeners.forEach(l -> l.onMoreDetailsClicked(proposal));
        });
        // Edit buttons are hidden whenever mailroom is off, the same flag that hides accept and
        // retry.
        compactMedicationBox.hideEditButtons(!this.isMailroomActivated);
        compactMedicationBox.setErrorSendingMailroom(proposal.getProposalStatus() == ProposalStatus.ERROR_SENDING_MAILROOM);
        compactMedicationBox.serErrorMessage(proposal.getErrorMessage());
        return compactMedicationBox;
    }

    /**
     * Blanks the header values that bind fills, hides the changed-posology warning and hides the
     * record button.
     */
    private void unbind() {
        proposalPatientLabel.setText("");
        proposalSenderLabel.setText("");
        proposalTypeLabel.setText("");
        careAddressLabel.setText("");
        getChangedPosologyWarning().setVisible(false);
        getOpenPatientRecordButton().visibleProperty().unbind();
        getOpenPatientRecordButton().setVisible(false);
    }

    /**
     * Patient text is last name, first name, then INSS in parentheses; the proposal type is passed
     * to I18NUtility.getMessage as a message key.
     */
    private void bind(final FXProposalOverviewItem item) {
        proposalPatientLabel.setText("%s %s (%s)".formatted(item.getPatientLastName(), item.getPatientFirstName(), item.getPatientInss()));
        proposalSenderLabel.setText(item.getSenderLabel());
        proposalTypeLabel.setText(I18NUtility.getMessage(item.getProposalType()));
    }

    /**
     * Built lazily once; its action sends the first entry's patient to every listener, which
     * relies on the visibility rule in setModelMessagePanes having confirmed one exists.
     */
    private Button getOpenPatientRecordButton() {
        if (recordButton == null) {
            Button button = new Button();
            button.setText(I18NUtility.getMessage("messages.overview.open.record"));
            button.getStyleClass().add(EMR_BUTTON_CLASS);
            button.setGraphic(FXTools.getLabel("message-record-graphic-label"));
            button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.overview.open.record")));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setPrefWidth(FXTools.scaleEmsToScreen(10.833));
            button.setMinWidth(FXTools.scaleEmsToScreen(3.25));
            button.setOnAction(event -> listeners.stream()
                                                 .forEach(l -> l.onOpenPatientRecord(proposals.get(0)
                                                                                              .getPatient())));
            // Binding managed to visible makes the button leave the layout when hidden instead of
            // leaving a gap.
            button.managedProperty().bind(button.visibleProperty());
            recordButton = button;
        }
        return recordButton;
    }

    /**
     * Built lazily with a red-style class and a tooltip carrying the reminder; it starts hidden,
     * and unbind or showChangedPosologyWarning control it afterwards.
     */
    private Label getChangedPosologyWarning() {
        if (changedPosologyWarning == null) {
            var label = new Label();
            label.getStyleClass().add("error-label");
            label.setTextAlignment(TextAlignment.RIGHT);
            label.setVisible(false);
            var tooltip = new Tooltip(I18NUtility.getMessage("messages.proposal.edited.reminder"));

            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            label.setTooltip(tooltip);
            label.managedProperty().bind(label.visibleProperty());
            changedPosologyWarning = label;
        }
        return changedPosologyWarning;
    }

    /**
     * Starts hidden; only the isTarificationAvailable flag, applied in setModelMessagePanes, shows
     * it.
     */
    private Label getTarificationAlreadyDoneTodayLabel() {
        if (tarificationAlreadyDoneTodayLabel == null) {
            var label = new Label();
            label.getStyleClass().add("warning-label");
            label.setTextAlignment(TextAlignment.RIGHT);
            label.setVisible(false);
            var tooltip = new Tooltip(I18NUtility.getMessage("messages.overview.accept.proposal.tarification.already"));
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            label.setTooltip(tooltip);
            label.managedProperty().bind(label.visibleProperty());
            tarificationAlreadyDoneTodayLabel = label;
        }
        return tarificationAlreadyDoneTodayLabel;
    }

    /**
     * Built lazily; a click validates every box first, so error text is current, then hands the
     * overview item and entries to the listeners with false as the third argument.
     */
    private Button getAcceptButton() {
        if (acceptButton == null) {
            Button button = new Button();
            button.setText(I18NUtility.getMessage("messages.overview.accept.proposal"));
            button.getStyleClass().add(EMR_BUTTON_CLASS);
            button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.overview.accept.proposal")));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMinWidth(FXTools.scaleEmsToScreen(3.25));
            button.setOnAction(event -> {
                validate();
                listeners.stream()
                         .forEach(l -> l.acceptProposal(getOverviewItem(), getProposals(), false));
            });
            button.managedProperty().bind(button.visibleProperty());
            acceptButton = button;
        }
        return acceptButton;
    }

    /**
     * Checks each box's entry and sets one error string per box, or an empty string when there are
     * no errors; requires compactMedicationBoxes to be set.
     */
    private void validate() {
        for (final CompactMedicationBox compactMedicationBox : compactMedicationBoxes) {
            final List<MedicationEntryValidationError> errorList = FXMedicationUtility.isValidMedicationEntry(compactMedicationBox.getMedicationEntry(),
                                                                                                              true,
                                                                                                              false);
            // FREE_TEXT_REQUIRED takes priority: a list holding it plus other errors shows only
            // the free-text message, while any other non-empty list shows the generic
            // posology-required message.
            if (errorList.contains(MedicationEntryValidationError.FREE_TEXT_REQUIRED)) {
                compactMedicationBox.setError(I18NUtility.getMessageForLanguage(MedicationEntryValidationError.FREE_TEXT_REQUIRED,
                                                                                I18NUtility.getLanguage()));
            } else if (CollectionUtils.isNotEmpty(errorList)) {
                compactMedicationBox.setError(I18NUtility.getMessageForLanguage("prescription.recipe.posology.required", I18NUtility.getLanguage()));
            } else {
                compactMedicationBox.setError("");
            }
        }
    }

    /**
     * Same accept callback as the plain accept button but with true as the third argument, and
     * this handler does not call validate before notifying.
     */
    private Button getAcceptTarificationButton() {
        if (acceptTarificationButton == null) {
            Button button = new Button();
            button.setText(I18NUtility.getMessage("messages.overview.accept.proposal.tarification.label"));
            button.getStyleClass().add(EMR_BUTTON_CLASS);
            button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.overview.accept.proposal.tarification.label")));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMinWidth(FXTools.scaleEmsToScreen(3.25));
            button.setOnAction(event -> listeners.stream()
                                                 .forEach(l -> l.acceptProposal(getOverviewItem(), getProposals(), true)));
            button.managedProperty().bind(button.visibleProperty());
            acceptTarificationButton = button;
        }
        return acceptTarificationButton;
    }

    /**
     * Sends only the overview item to the listeners' retryProposals; it shows only when some entry
     * failed sending to the mailroom.
     */
    private Button getRetryButton() {
        if (retryButton == null) {
            Button button = new Button();
            button.setText(I18NUtility.getMessage("messages.proposal.overview.retry"));
            button.getStyleClass().add(EMR_BUTTON_CLASS);
            button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.proposal.overview.retry")));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMinWidth(FXTools.scaleEmsToScreen(3.25));
            button.setOnAction(event -> listeners.stream()
                                                 .forEach(l -> l.retryProposals(getOverviewItem())));
            button.managedProperty().bind(button.visibleProperty());
            retryButton = button;
        }
        return retryButton;
    }

    private FXProposalOverviewItem getOverviewItem() {
        return overviewItem;
    }

    /**
     * May return null before the first setModel or after setModel with a null list, so callers
     * that stream it check for null first.
     */
    private List<FXProposalDetailEntry> getProposals() {
        return proposals;
    }

    private void setProposals(final List<FXProposalDetailEntry> proposals) {
        this.proposals = proposals;
    }

    /**
     * Plain header value label, aligned bottom-left so its text lines up with the bold caption
     * beside it.
     */
    private Label buildHeaderTextLabel(final String text) {
        final Label label = new Label(text);
        label.getStyleClass().add("message-header-text");
        label.setAlignment(Pos.BOTTOM_LEFT);
        return label;
    }

    /**
     * Caption label with bold styling and a minimum height so captions keep their size in the
     * header rows.
     */
    private Label buildBoldHeaderTextLabel(final String text) {
        final Label label = new Label(text);
        label.getStyleClass().addAll("message-header-text", "bold-text");
        label.setMinHeight(FXConstants.PIXELS_20);
        return label;
    }
}
