/*
 * Shows one letter or lab result in a popup: setModel fills a sender and date header, then sends
 * the content either to a lab result pane or to a letter content pane. Each pane sits in its own
 * scroll container, and both containers are stacked in a ClipContainer. Widgets are built lazily
 * by their getters, and init places them in a StackPane under a LoadingMask that disable shows and
 * done hides. Actions from the buttons, the arrows and both child panes (which register this view
 * as their listener) go to every LetterDetailsPopupViewListener; most of them first disable the
 * view, so the mask stays up until done is called.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.bindSize;
import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_725;
import static be.seldetor.javafx.util.FXConstants.PIXELS_800;
import static be.seldetor.javafx.util.FXTools.scalePixelImageToScreen;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LetterContentDetailsPaneListener;
import be.seldetor.emr.client.view.LetterDetailsPopupView;
import be.seldetor.emr.client.view.LetterDetailsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * A single instance is reused for every opening, so lazily built widgets and bindings survive
 * between attach and detach cycles.
 */
@Singleton
public class FXLetterDetailsPopupView extends FXPopupView
        implements LetterDetailsPopupView, LetterContentDetailsPaneListener, LabResultDetailsPaneListener {
    private static final String EMR_BUTTON = "emr-button";
    private static final String MESSAGE_HEADER_TEXT = "message-header-text";

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * registered.
     */
    private final Collection<LetterDetailsPopupViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    /**
     * The root stage's current size caps the popup's minimum body size in attach.
     */
    private final Stage root;
    private final Context context;
    private final PreviewBrowserEngine previewBrowserEngine;
    /**
     * The mask is stacked above the details pane by init, so while it is shown it covers the whole
     * popup content.
     */
    private final LoadingMask loadingMask = new LoadingMask();
    private BorderPane detailsPane;
    private FXLabResultDetailsPane labResultDetailsPane;
    private FXLetterContentDetailsPane letterContentDetailsPane;
    private Label letterTitleLabel;
    private Label dateLabel;
    private Label senderLabel;
    private BorderPane letterContentDetailsContainer;
    private BorderPane labResultContentDetailsContainer;
    private BorderPane detailsHeaderBorderPane;
    private Button printButton;
    private Button generatePDFButton;
    private Button letterCloseButton;
    private Region navigationPreviousButton;
    private Region navigationNextButton;
    /**
     * Stays null until setPatient; the lab pane gets patient bindings only for a non-null patient.
     */
    private FXPatient patient;

    @Inject
    public FXLetterDetailsPopupView(@Root final Stage root, final ViewManager viewManager,
                                    final Context context, final PreviewBrowserEngine previewBrowserEngine) {
        super(root);
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.previewBrowserEngine = previewBrowserEngine;
        // The details pane supplies its own title label and close icon, so the popup's own title
        // is hidden.
        setTitleVisible(false);
    }

    @Override
    public void attach() {
        // init must run first so the contents exist before sizing and opening; on later openings
        // it does nothing.
        init();
        // Width is the smaller of 800 px and the root width minus 100, so a 1000 px root gives 800
        // and an 850 px root gives 750; height is capped by the root height alone.
        setBodyMinWidth(Math.min(PIXELS_800, root.getWidth() - PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(PIXELS_725, root.getHeight()), LengthUnit.PX);
        open();
        getLabResultDetailsPane().requestFocus();
        // Marking the bottom close button as cancel lets Escape fire it, which notifies listeners'
        // onClose; detach clears the flag again.
        getCloseButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getCloseButton().setCancelButton(false);
        // The letter pane was built by init during attach, so detach must only follow attach; it
        // is cleaned and closed before the popup hides.
        letterContentDetailsPane.clean();
        letterContentDetailsPane.close();
        hide();
        // Calling done here hides the loading mask, so the next opening does not start masked.
        done();
    }

    @Override
    public void done() {
        super.done();
        loadingMask.hideMask();
    }

    @Override
    public void disable() {
        super.disable();
        loadingMask.showMask();
    }

    @Override
    public void setModel(final FXLetter letter, final FXLabResult labResult, final List<FXLabResultEntry> entries,
                         final FXLetterContent letterContent) {
        // When letter is null, the header keeps the sender, date and title of the previous item.
        if (letter != null) {
            getSenderLabel().setText(buildSenderText(letter.getFromLocation()));
            getDateLabel().setText(toEuropeanDate(letter.getActionDate(), letter.getActionDateMask()));
            getTitleLabel().setText(letter.getFreeTextContent());
        }
        // Lab results and lab letter contents go to the lab result pane, anything else to the letter pane
        if (labResult != null || (letterContent != null && letterContent.isLab())) {
            // The pane not chosen gets a null model, so content from the previously shown item
            // does not linger in it.
            getLetterContentDetailsPane().setModel(null);
            getLabResultDetailsPane().setModel(labResult, entries, letterContent);
        } else {
            getLabResultDetailsPane().setModel(null, null, null);
            getLetterContentDetailsPane().setModel(letterContent);
        }
        // The lab pane's own buttons are hidden after every model change; this popup offers its
        // own print, PDF and close buttons instead.
        getLabResultDetailsPane().hideButtons();
        // With a lab result or lab letter content, only the lab container is visible; with other
        // letter content, only the letter container is visible; with neither, both are hidden.
        getLetterContentDetailsContainer().setVisible(letterContent != null && labResult == null && !letterContent.isLab());
        getLabresultContentDetailsContainer().setVisible(labResult != null || (letterContent != null && letterContent.isLab()));
    }

    @Override
    public void addListener(final LetterDetailsPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LetterDetailsPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void enableNavigationArrows(final boolean enablePrevArrow, final boolean enableNextArrow) {
        // Each flag is inverted, so passing false for an arrow disables it and it stops receiving
        // clicks.
        getNavigationPreviousButton().setDisable(!enablePrevArrow);
        getNavigationNextButton().setDisable(!enableNextArrow);
    }

    @Override
    public void onCreateNote(final String selectedText) {
        // Disabling shows the loading mask until a listener ends the work with done; the note,
        // treatment, care element and summary actions all follow this pattern.
        setDisable(true);
        listeners.forEach(l -> l.onCreateNote(selectedText));
    }

    @Override
    public void onCreateTreatment(final String selectedText) {
        setDisable(true);
        listeners.forEach(l -> l.onCreateTreatment(selectedText));
    }

    @Override
    public void onCreateCareElement(final String selectedText) {
        setDisable(true);
        listeners.forEach(l -> l.onCreateCareElement(selectedText));
    }

    @Override
    public void onUpdateSummary(final FXLetterContent letterContent) {
        setDisable(true);
        listeners.forEach(l -> l.onUpdateSummary(letterContent));
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        // Opening an attachment or the URL is forwarded without disabling the view, so no mask
        // appears.
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    @Override
    public void onOpenTrio(final String trioUrl) {
        listeners.forEach(l -> l.onOpenTrio(trioUrl));
    }

    @Override
    public void onHyperlinkPressed(final FXResultValue resultValue) {

    }

    @Override
    public void onHyperlinkPressed(final String observation) {

    }

    @Override
    public void onConclusionChanged(final FXLabResult labResult, final String conclusion) {
        // The conclusion is written into the given lab result object itself before listeners
        // receive that same object.
        labResult.setConclusion(conclusion);
        listeners.forEach(l -> l.onUpdateLabResult(labResult));
    }

    @Override
    public void onLabResultPrint() {
        // These lab pane export actions are not available from this popup and always throw.
        throw new UnsupportedOperationException("Print lab result from a combobox is not supported here");
    }

    @Override
    public void onLabResultPDF() {
        throw new UnsupportedOperationException("Print lab result to PDF from a combobox is not supported here");
    }

    @Override
    public void onLabResultHelenaExportRequest() {
        throw new UnsupportedOperationException("Export lab result to Helena is not supported here");
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Unbinding first also resets the pane's episodes and health approaches to null, so a null
        // patient leaves nothing behind from the previous one.
        unbindLabResultDetailsPanePatientProperties(getLabResultDetailsPane());
        this.patient = patient;
        bindLabResultDetailsPanePatientProperties(getLabResultDetailsPane(), patient);
    }

    @Override
    protected void init() {
        // Contents are created once and then kept, which is why attach can call init on every
        // opening.
        if (getContents() == null) {
            setContents(new StackPane(getDetailsPane(), loadingMask));
        }
    }

    protected BorderPane getDetailsPane() {
        if (detailsPane == null) {
            detailsPane = new BorderPane();
            // The top-right box holds both navigation arrows and an icon close button, spaced 5 px
            // apart.
            final var buttons = new HBox(5.0, getNavigationPreviousButton(), getNavigationNextButton(), buildCloseButton());
            buttons.setAlignment(Pos.BASELINE_RIGHT);
            BorderPane.setAlignment(getTitleLabel(), Pos.CENTER_LEFT);
            detailsPane.setTop(new VBox(new BorderPane(getTitleLabel(), null, buttons, null, null), getDetailsHeaderBorderPane()));
            // Both content containers share the center area; setModel decides which one is
            // visible.
            detailsPane.setCenter(new ClipContainer(getLabresultContentDetailsContainer(), getLetterContentDetailsContainer()));
            final var bottomPane = new BorderPane();
            bottomPane.setLeft(new HBox(PIXELS_10, getPrintButton(), getGeneratePDFButton()));
            // The same close button instance is made the cancel button in attach and reset in
            // detach.
            bottomPane.setRight(getCloseButton());
            detailsPane.setBottom(bottomPane);
            BorderPane.setMargin(detailsPane.getTop(), new Insets(PIXELS_10, 0, 0, PIXELS_10));
            BorderPane.setMargin(detailsPane.getBottom(), new Insets(0, PIXELS_10, 0, PIXELS_10));
        }
        return detailsPane;
    }

    protected Button getPrintButton() {
        if (printButton == null) {
            final var button = new Button();
            button.getStyleClass().add(EMR_BUTTON);
            button.setGraphic(FXTools.buildPrintGraphic());
            button.setCursor(Cursor.HAND);
            button.setAlignment(Pos.CENTER_LEFT);
            button.setText(I18NUtility.getMessage("lab.overview.popup.print"));
            button.setPrefHeight(PIXELS_30);
            // Print notifies listeners without disabling the view, unlike the PDF and close
            // buttons.
            button.setOnAction(action -> {
                for (final var listener : listeners) {
                    listener.onPrint();
                }
            });
            printButton = button;
        }
        return printButton;
    }

    protected Button getGeneratePDFButton() {
        if (generatePDFButton == null) {
            final var button = new Button();
            button.getStyleClass().add(EMR_BUTTON);
            button.setGraphic(FXTools.buildPDFGraphic());
            button.setCursor(Cursor.HAND);
            button.setAlignment(Pos.CENTER_LEFT);
            button.setText(I18NUtility.getMessage("lab.overview.popup.pdf"));
            button.setPrefHeight(PIXELS_30);
            button.setOnAction(action -> {
                // The view stays masked while the PDF is produced, until a listener calls done.
                setDisable(true);
                for (final var listener : listeners) {
                    listener.onGeneratePDF();
                }
            });
            generatePDFButton = button;
        }
        return generatePDFButton;
    }

    protected Button getCloseButton() {
        if (letterCloseButton == null) {
            final var button = new Button();
            button.getStyleClass().add(EMR_BUTTON);
            button.setGraphic(FXTools.buildCloseGraphic());
            button.setCursor(Cursor.HAND);
            button.setAlignment(Pos.CENTER_RIGHT);
            button.setText(I18NUtility.getMessage("lab.overview.popup.close"));
            button.setOnAction(event -> {
                // Disabling masks the popup until detach, which calls done and hides the mask.
                setDisable(true);
                for (final var listener : listeners) {
                    listener.onClose();
                }
            });
            letterCloseButton = button;
        }
        return letterCloseButton;
    }

    private Label getTitleLabel() {
        if (letterTitleLabel == null) {
            letterTitleLabel = new Label();
            letterTitleLabel.getStyleClass().add("module-sub-title");
            return letterTitleLabel;
        }
        return letterTitleLabel;
    }

    private FXLabResultDetailsPane getLabResultDetailsPane() {
        if (labResultDetailsPane == null) {
            // If no patient is set yet, the pane is built without patient bindings, and setPatient
            // adds them later.
            final var pane = new FXLabResultDetailsPane(context, previewBrowserEngine);
            pane.hideButtons();
            pane.getStyleClass().add("overview-details-pane-whitebg");
            // Registering this view routes the lab pane's conclusion edits and export requests to
            // the overrides above.
            pane.addListener(this);
            bindLabResultDetailsPanePatientProperties(pane, getPatient());
            labResultDetailsPane = pane;
        }
        return labResultDetailsPane;
    }

    private FXLetterContentDetailsPane getLetterContentDetailsPane() {
        if (letterContentDetailsPane == null) {
            final var pane = new FXLetterContentDetailsPane(previewBrowserEngine);
            pane.getStyleClass().add("overview-details-pane-whitebg");
            pane.setShowAdvancedContextMenu(true);
            // Registering this view routes the pane's create and summary actions and its
            // attachment and URL requests to the handlers above.
            pane.addListener(this);
            // Each context menu item is disabled when the user lacks the matching right: CREATE on
            // notes, treatments or episodes, and UPDATE on medical communication for the summary
            // item.
            viewManager.applyAccessAttributes(pane.getCreateNoteMenuItem(),
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_NOTE)
                            .crudTypes(CRUDType.CREATE)
                            .build(), ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(pane.getCreateTreatmentMenuItem(),
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
                            .crudTypes(CRUDType.CREATE)
                            .build(), ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(pane.getCreateCareElementMenuItem(),
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.CREATE)
                            .build(), ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(pane.getCreateSummaryMenuItem(),
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                            .crudTypes(CRUDType.UPDATE)
                            .build(), ViewAccessAction.DISABLE);
            letterContentDetailsPane = pane;
        }
        return letterContentDetailsPane;
    }

    private BorderPane getLetterContentDetailsContainer() {
        if (letterContentDetailsContainer == null) {
            letterContentDetailsContainer = new BorderPane();
            // Fitting to both width and height makes the letter pane fill the viewport instead of
            // keeping its preferred size.
            final var scrollPane = new ScrollPane(getLetterContentDetailsPane());
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            letterContentDetailsContainer.setCenter(scrollPane);
            // The top gap is scaled from ems and the sides get 10 px, while the lab container
            // below uses only the top gap.
            BorderPane.setMargin(letterContentDetailsContainer.getCenter(),
                    new Insets(FXTools.scaleEmsToScreen(0.417), PIXELS_10, 0, PIXELS_10));
        }
        return letterContentDetailsContainer;
    }

    private BorderPane getDetailsHeaderBorderPane() {
        if (detailsHeaderBorderPane == null) {
            // Each bold caption ends in ": " and precedes its value label, for example "Sender: "
            // followed by the sender text.
            final var sender = buildBoldHeaderTextLabel(getMessage("messages.inbox.overview.sender") + ": ");
            final var date = buildBoldHeaderTextLabel(getMessage("messages.inbox.overview.date") + ": ");
            final var header = new BorderPane();
            header.getStyleClass().add("message-separator");
            header.setCenter(new HBox(sender, getSenderLabel()));
            header.setRight(new HBox(date, getDateLabel()));
            // The sender group is aligned left in the center slot, while the date group sits at
            // the right edge.
            BorderPane.setAlignment(header.getCenter(), Pos.CENTER_LEFT);
            detailsHeaderBorderPane = header;
        }
        return detailsHeaderBorderPane;
    }

    private BorderPane getLabresultContentDetailsContainer() {
        if (labResultContentDetailsContainer == null) {
            labResultContentDetailsContainer = new BorderPane();
            final var pane = getLabResultDetailsPane();
            final var scrollPane = new ScrollPane(pane);
            // The lab pane's size is tied to the scroll pane through bindSize.
            bindSize(pane, scrollPane);
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            labResultContentDetailsContainer.setCenter(scrollPane);
            BorderPane.setMargin(labResultContentDetailsContainer.getCenter(),
                    new Insets(FXTools.scaleEmsToScreen(0.417), 0, 0, 0));
        }
        return labResultContentDetailsContainer;
    }

    private Label buildBoldHeaderTextLabel(final String text) {
        final var label = new Label(text);
        label.getStyleClass().addAll(MESSAGE_HEADER_TEXT, "bold-text");
        return label;
    }

    /**
     * Sender text prefers a person's name, then the institution, then the INSS. A location with
     * first and last name both non-empty gives "First Last". Otherwise an institution name gives
     * that name, followed by " (phone)" when a cell phone number is present.
     */
    private String buildSenderText(final FXLetterLocation location) {
        if (location != null) {
            if (isNotEmpty(location.getFirstName()) && isNotEmpty(location.getLastName())) {
                return "%s %s".formatted(location.getFirstName(), location.getLastName());
            }
            if (StringUtils.isNotEmpty(location.getInstitutionName())) {
                final var result = new StringBuilder(location.getInstitutionName());
                if (StringUtils.isNotEmpty(location.getCellPhoneNumber())) {
                    result.append(" ");
                    result.append("(");
                    result.append(location.getCellPhoneNumber());
                    result.append(")");
                }
                return result.toString();
            }
            // Without a name or institution, the INSS is returned exactly as stored, which may
            // itself be empty.
            return location.getInss();
        }
        // A missing location yields an empty sender text rather than null.
        return "";
    }

    private Node getNavigationPreviousButton() {
        if (navigationPreviousButton == null) {
            final var previousButton = new Region();
            previousButton.getStyleClass().add("previous-arrow");
            // The arrow is a styled 10 by 10 px region rather than a button; when
            // enableNavigationArrows disables it, clicks no longer reach the handler.
            previousButton.setPrefHeight(PIXELS_10);
            previousButton.setMaxHeight(PIXELS_10);
            previousButton.setPrefWidth(PIXELS_10);
            previousButton.setOnMouseClicked(event -> listeners.forEach(LetterDetailsPopupViewListener::onNavigatePrevious));
            navigationPreviousButton = previousButton;
        }
        return navigationPreviousButton;
    }

    private Node getNavigationNextButton() {
        if (navigationNextButton == null) {
            final var nextButton = new Region();
            // Keeping the arrow out of focus traversal stops Tab from landing on it.
            nextButton.setFocusTraversable(false);
            nextButton.getStyleClass().add("alert-arrow");
            nextButton.setPrefHeight(PIXELS_10);
            nextButton.setMaxHeight(PIXELS_10);
            nextButton.setPrefWidth(PIXELS_10);
            nextButton.setOnMouseClicked(event -> listeners.forEach(LetterDetailsPopupViewListener::onNavigateNext));
            navigationNextButton = nextButton;
        }
        return navigationNextButton;
    }

    /**
     * A new icon button is built on each call; getDetailsPane calls it only once. It sends onClose
     * without disabling the view, unlike the bottom close button.
     */
    private Node buildCloseButton() {
        final var button = new TransparentButton();
        button.setFocusTraversable(false);
        button.setGraphic(scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/close.png"))));
        button.setOnAction(action -> listeners.forEach(LetterDetailsPopupViewListener::onClose));
        return button;
    }

    private Label getSenderLabel() {
        if (senderLabel == null) {
            senderLabel = new Label();
            senderLabel.getStyleClass().add(MESSAGE_HEADER_TEXT);
        }
        return senderLabel;
    }

    private Label getDateLabel() {
        if (dateLabel == null) {
            dateLabel = new Label();
            dateLabel.getStyleClass().add(MESSAGE_HEADER_TEXT);
        }
        return dateLabel;
    }

    private void unbindLabResultDetailsPanePatientProperties(final FXLabResultDetailsPane labResultDetailsPane) {
        labResultDetailsPane.healthApproachesProperty().unbind();
        // Once a property is unbound it can be set directly, so null here clears the value left
        // from the old patient.
        labResultDetailsPane.setHealthApproaches(null);
        labResultDetailsPane.episodesProperty().unbind();
        labResultDetailsPane.setEpisodes(null);
        // The show-fields property is rebound through the context with a null patient.
        context.bindHelenaPropertyFor(labResultDetailsPane.showHelenaFieldsProperty(), null);
    }

    private void bindLabResultDetailsPanePatientProperties(final FXLabResultDetailsPane labResultDetailsPane, final FXPatient patient) {
        if (patient != null) {
            // Episodes and health approaches then follow the patient's context, so later changes
            // there show up in the lab pane without another call.
            final var patientContext = context.getPatientContext(patient);
            labResultDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            labResultDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
            context.bindHelenaPropertyFor(labResultDetailsPane.showHelenaFieldsProperty(), patient);
        }
    }
}
