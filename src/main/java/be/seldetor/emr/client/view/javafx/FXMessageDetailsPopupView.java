/*
 * Shows one message's details in a popup whose child controls are created lazily, the first time
 * their getters are called. Every button and arrow sends the user's action to the registered
 * MessageDetailsPopupViewListener instances, and the embedded FXMessageDetailsPane's events are
 * passed up to them the same way. init assembles the layout only once. The top bar holds the
 * navigation arrows and a close icon, the details pane fills the centre, and the bottom row has
 * print on the left and integrate, delete and close on the right, with a loading mask stacked over
 * everything. Print and message updates disable the whole view, and only done() enables it again.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.util.FXTools.buildIntegrateGraphic;
import static be.seldetor.javafx.util.FXTools.buildPDFGraphic;
import static be.seldetor.javafx.util.FXTools.buildPrintGraphic;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MessageDetailsPaneListener;
import be.seldetor.emr.client.view.MessageDetailsPopupView;
import be.seldetor.emr.client.view.MessageDetailsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

public class FXMessageDetailsPopupView extends FXPopupView implements MessageDetailsPopupView, MessageDetailsPaneListener {
	private static final String I18N_MSG_INTEGRATE = "messages.inbox.details.integrate";
	private static final String I18N_MSG_CLOSE = "lab.overview.popup.close";
	private static final String I18N_MSG_PRINT = "lab.overview.popup.print";
	private static final String I18N_MSG_PDF = "letters.new.pdf";
	private static final String I18N_MSG_DELETE_MOUSEOVER = "Messages.details.delete.mouseover";
	private static final String EMR_BUTTON = "emr-button";

	private final Stage root;
	private final Context context;
	private final PreviewBrowserEngine previewBrowserEngine;
	/**
	 * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
	 * registered.
	 */
	private final Set<MessageDetailsPopupViewListener> listeners = new LinkedHashSet<>();
	/**
	 * The fields below stay null until their getter first runs, so internal code always goes
	 * through the getters rather than the fields.
	 */
	private FXMessageDetailsPane messagesDetailsPane;
	private Region navigationPreviousButton;
	private Region navigationNextButton;
	private HBox rightButtonBox;
	private Button printButton;
	private Button generatePDFButton;
	private Button popupCloseButton;
	private Button integrateButton;
	private Button smallIntegrateButton;
	private Label integratedText;
	private Button deleteButton;
	private LoadingMask loadingMask;

	@Inject
	public FXMessageDetailsPopupView(@Root final Stage root, final Context context, final PreviewBrowserEngine previewBrowserEngine) {
		// Width and height are both 58.333 ems converted to screen pixels, so the values are
		// passed with LengthUnit.PX.
		super(root, scaleEmsToScreen(58.333), scaleEmsToScreen(58.333), LengthUnit.PX);
		this.root = root;
		this.context = context;
		this.previewBrowserEngine = previewBrowserEngine;
	}

	@Override
	public void attach() {
		super.attach();
		// As the cancel button, the close button fires on Escape while the popup is shown. detach
		// clears the flag so the hidden popup stops reacting to Escape.
		getCloseButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// The flag is cleared before the superclass detaches, reversing the order used in attach.
		getCloseButton().setCancelButton(false);
		super.detach();
	}

	@Override
	public void setMessageDetailsData(final FXMessageDetailsData messageDetailsData) {
		// The pane receives the model even when it is null, but the button and label updates below
		// are then skipped, so those controls keep their previous state.
		getMessagesDetailsPane().setModel(messageDetailsData);
		if (messageDetailsData != null) {
			getIntegratedText().setText(buildIntegratedPatientsText(messageDetailsData.getIntegratedPatients()));
			// The label is shown only when at least one integrated patient produced text.
			getIntegratedText().setVisible(!getIntegratedText().getText().isEmpty());
			// Without letter content, print is disabled and both integrate buttons are hidden.
			// With content, only print is re-enabled. Integrate visibility is then left to
			// setIntegrationButtonVisible, so the buttons stay hidden until that is called.
			if (messageDetailsData.getLetterContent() == null) {
				getPrintButton().setDisable(true);
				getIntegrateButton().setVisible(false);
				getSmallIntegrateButton().setVisible(false);
			}
			else {
				getPrintButton().setDisable(false);
			}
		}
	}

	@Override
	public void showLoadingMask() {
		// Disabling the view blocks input while the mask is up. done() reverses both steps in the
		// opposite order.
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void done() {
		getLoadingMask().hideMask();
		setDisable(false);
	}

	public FXMessageDetailsPane getMessagesDetailsPane() {
		if (messagesDetailsPane == null) {
			// The pane is created once and registers this view as its listener, which is how the
			// onMessageUpdated and onOpen… callbacks below are reached.
			messagesDetailsPane = new FXMessageDetailsPane(context, previewBrowserEngine);
			messagesDetailsPane.addListener(this);
		}
		return messagesDetailsPane;
	}

	public Button getIntegrateButton() {
		if (integrateButton == null) {
			final Button button = new Button(getMessage(I18N_MSG_INTEGRATE));
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(buildIntegrateGraphic());
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_INTEGRATE)));
			button.setOnAction(event ->
					listeners.forEach(MessageDetailsPopupViewListener::onIntegrate));
			// Binding to the negated online flag disables integration while offline. Because the
			// property is bound, calling setDisable on this button directly is not allowed.
			button.disableProperty().bind(context.onlineProperty().not());
			integrateButton = button;
		}
		return integrateButton;
	}

	public Button getSmallIntegrateButton() {
		if (smallIntegrateButton == null) {
			final Button button = new Button();
			button.getStyleClass().addAll("overview-action-button");
			button.setGraphic(buildIntegrateGraphic());
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_INTEGRATE)));
			// This compact 30×30 icon-only variant fires the same onIntegrate event.
			// setIntegrationButtonVisible shows it only when the large button is hidden.
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setOnAction(event -> listeners.forEach(MessageDetailsPopupViewListener::onIntegrate));
			button.disableProperty().bind(context.onlineProperty().not());
			smallIntegrateButton = button;
		}
		return smallIntegrateButton;
	}

	public Button getCloseButton() {
		if (popupCloseButton == null) {
			final Button button = new Button(getMessage(I18N_MSG_CLOSE));
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(FXTools.buildCloseGraphic());
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_CLOSE)));
			button.setOnAction(event -> listeners.forEach(MessageDetailsPopupViewListener::onClose));
			popupCloseButton = button;
		}
		return popupCloseButton;
	}

	public Button getPrintButton() {
		if (printButton == null) {
			final Button button = new Button(getMessage(I18N_MSG_PRINT));
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(buildPrintGraphic());
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_PRINT)));
			button.setOnAction(event -> {
				// The whole view is disabled before listeners run. Nothing in this class enables
				// it again except done(), so the print handler is expected to call done() when it
				// finishes.
				setDisable(true);
				listeners.forEach(MessageDetailsPopupViewListener::onPrint);
			});
			printButton = button;
		}
		return printButton;
	}

	public Button getGeneratePDFButton() {
		if (generatePDFButton == null) {
			final Button button = new Button(getMessage(I18N_MSG_PDF));
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(buildPDFGraphic());
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_PDF)));
			button.setOnAction(event -> listeners.forEach(MessageDetailsPopupViewListener::onGeneratePDF));
			generatePDFButton = button;
		}
		return generatePDFButton;
	}

	public LoadingMask getLoadingMask() {
		if(loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	public Label getIntegratedText() {
		if (integratedText == null) {
			integratedText = new Label();
		}
		return integratedText;
	}

	public Button getDeleteButton() {
		if (deleteButton == null) {
			final Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setTooltip(new Tooltip(getMessage(I18N_MSG_DELETE_MOUSEOVER)));
			button.setOnAction(event -> listeners.forEach(MessageDetailsPopupViewListener::onDelete));
			deleteButton = button;
		}
		return deleteButton;
	}

	@Override
	public void addListener(final MessageDetailsPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final MessageDetailsPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setIntegrationButtonVisible(final boolean visible) {
		getIntegrateButton().setVisible(visible);
		getSmallIntegrateButton().setVisible(!visible);
	}

	@Override
	public void setNavigationNextButtonDisable(final boolean disable) {
		getNavigationNextButton().setDisable(disable);
	}

	@Override
	public void setNavigationPreviousButtonDisable(final boolean disable) {
		getNavigationPreviousButton().setDisable(disable);
	}

	@Override
	public void onMessageUpdated(final FXMessage message) {
		// As with print, the view stays disabled until a listener finishes and calls done().
		setDisable(true);
		listeners.forEach(l -> l.onMessageUpdated(message));
	}

	@Override
	public void onMessageDocumentUpdated(final FXMessageDocument documentToUpdate) {
		listeners.forEach(l -> l.onMessageDocumentUpdated(documentToUpdate));
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
	}

	@Override
	public void onOpenUrlWithSso(final String trioUrl) {
		listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
	}

	@Override
	protected void init() {
		// Contents are built only on the first call, so repeated init calls reuse the existing
		// layout and its lazily created controls.
		if (getContents() == null) {
			// The body's preferred width and height both follow the root stage's height minus 100
			// pixels, so resizing the stage vertically resizes the popup.
			body.prefHeightProperty().bind(root.heightProperty().subtract(100));
			body.prefWidthProperty().bind(root.heightProperty().subtract(100));

			final BorderPane content = new BorderPane();
			// buildCloseButton makes a separate icon close button for the top bar. Both this
			// button and the bottom close button fire onClose.
			final HBox top = new HBox(5, getNavigationPreviousButton(), getNavigationNextButton(), buildCloseButton());
			top.setAlignment(Pos.BASELINE_RIGHT);
			content.setTop(top);
			content.setCenter(getMessagesDetailsPane());

			final HBox leftButtonBox = new HBox(5, getPrintButton());
			final HBox box = getRightButtonBox();
			box.setAlignment(Pos.CENTER_RIGHT);
			// The BorderPane arguments are center, top, right, bottom and left, so the button box
			// is placed on the right and print on the left.
			content.setBottom(new BorderPane(null, null, box, null,leftButtonBox));
			BorderPane.setMargin(content.getTop(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));
			BorderPane.setMargin(content.getCenter(), new Insets(FXConstants.PIXELS_10));
			BorderPane.setMargin(content.getBottom(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

			// In a StackPane the later child is drawn on top, so the loading mask covers the
			// content when shown.
			setContents(new StackPane(content, getLoadingMask()));
		}
	}

	/**
	 * An empty or null list yields "", which setMessageDetailsData uses to hide the label.
	 * Otherwise the localized prefix is followed directly by "first last (inss)" for each patient,
	 * joined by ", ". For two patients that gives prefix + "A B (1), C D (2)".
	 */
	private String buildIntegratedPatientsText(final List<FXPatient> integratedPatients) {
		if (CollectionUtils.isEmpty(integratedPatients)) {
			return "";
		}
		final StringBuilder result = new StringBuilder(getMessage("messages.inbox.details.integrated"));
		boolean first = true;
		for (final FXPatient patient : integratedPatients) {
			if (!first) {
				result.append(",").append(" ");
			}
			first = false;
			result.append(patient.getPerson().getFirstName()).append(" ").append(patient.getPerson().getLastName()).append(" ").append("(").append(patient.getPerson().getInss()).append(")");
		}
		return result.toString();
	}

	private HBox getRightButtonBox() {
		if (rightButtonBox == null) {
			// The integrated label and the large integrate button share one ClipContainer, and the
			// small button gets its own, so each integrate variant is wrapped separately.
			final HBox box = new HBox(5, new ClipContainer(getIntegratedText(), getIntegrateButton()),
					new ClipContainer(getSmallIntegrateButton()),
					getDeleteButton(), getCloseButton());
			rightButtonBox = box;
		}
		return rightButtonBox;
	}

	private Node getNavigationPreviousButton() {
		if (navigationPreviousButton == null) {
			// A plain Region rather than a Button responds only to mouse clicks, so there is no
			// action event or keyboard activation.
			final Region previousButton = new Region();
			previousButton.getStyleClass().add("previous-arrow");
			previousButton.setPrefHeight(FXConstants.PIXELS_10);
			previousButton.setMaxHeight(FXConstants.PIXELS_10);
			previousButton.setPrefWidth(FXConstants.PIXELS_10);
			previousButton.setOnMouseClicked(event -> listeners.forEach(MessageDetailsPopupViewListener::onNavigatePrevious));
			navigationPreviousButton = previousButton;
		}
		return navigationPreviousButton;
	}

	private Node getNavigationNextButton() {
		if (navigationNextButton == null) {
			final Region nextButton = new Region();
			nextButton.setFocusTraversable(false);
			nextButton.getStyleClass().add("alert-arrow");
			nextButton.setPrefHeight(FXConstants.PIXELS_10);
			nextButton.setMaxHeight(FXConstants.PIXELS_10);
			nextButton.setPrefWidth(FXConstants.PIXELS_10);
			nextButton.setOnMouseClicked(event -> listeners.forEach(MessageDetailsPopupViewListener::onNavigateNext));
			navigationNextButton = nextButton;
		}
		return navigationNextButton;
	}

	/**
	 * A new button is built on every call and is not cached. init calls this only once because its
	 * layout is built a single time.
	 */
	private Node buildCloseButton() {
		final TransparentButton button = new TransparentButton();
		button.setFocusTraversable(false);
		button.setGraphic(FXTools.buildCloseGraphic());
		button.setOnAction(event -> listeners.forEach(MessageDetailsPopupViewListener::onClose));
		return button;
	}
}
