/*
 * Shows one lab result in a popup and turns every user action into calls on the registered
 * listeners. Each widget is built lazily by its getter the first time it is needed. init stacks
 * the details layout under a loading mask, and attach then sizes, opens and focuses the popup. A
 * presenter feeds it through setModel, setPatient and setRecordLanguage, and drives its state with
 * disable/done, setPrintingInProgress and the navigation toggles. Clicks on the print, close and
 * arrow controls, and conclusion edits from the inner pane, go to every listener in registration
 * order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LabResultDetailsPopupView;
import be.seldetor.emr.client.view.LabResultDetailsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXLabResultDetailsPopupView extends FXPopupView implements LabResultDetailsPopupView, LabResultDetailsPaneListener {

	/**
	 * A LinkedHashSet notifies listeners in the order they were added, and a listener added twice
	 * is still notified only once.
	 */
	private final Collection<LabResultDetailsPopupViewListener> listeners = new LinkedHashSet<>();

	private final Stage root;
	private final Context context;
	private final PreviewBrowserEngine previewBrowserEngine;

	/**
	 * The print control's language and the close button's label are bound to this property, so
	 * setting it once updates both.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Created eagerly because getDetailsPane sizes it and getPrintIndicatorBox places it; printing
	 * progress is shown only by toggling its visibility.
	 */
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

	private BorderPane detailsPane;
	private FXLabResultDetailsPane actualDetailsPane;
	private PrintControl<PrintPreferenceType> printControl;
	private Button labCloseButton;
	private HBox printIndicatorBox;
	private Region navigationPreviousButton;
	private Region navigationNextButton;
	private LoadingMask loadingMask;
	/**
	 * Its patient context supplies the episodes and health approaches bound into the inner pane;
	 * while it is null nothing is bound.
	 */
	private FXPatient patient;

	@Inject
	public FXLabResultDetailsPopupView(final @Root Stage root, final Context context, final PreviewBrowserEngine previewBrowserEngine) {
		// The root stage goes to the popup base and is also kept here so attach can size the body
		// against it.
		super(root);

		this.root = root;
		this.context = context;
		this.previewBrowserEngine = previewBrowserEngine;

		setTitleVisible(false);
	}

	@Override
	public void attach() {
		// init must run before sizing and open so that the contents exist; calling it on every
		// attach is harmless because it builds them only once.
		init();
		// The width is the smaller of FXConstants.PIXELS_800 and the root width less
		// FXConstants.PIXELS_100, so on a narrow main window the popup shrinks and leaves a
		// margin; the height is likewise capped at the root height.
		setBodyMinWidth(Math.min(FXConstants.PIXELS_800, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
		setBodyMinHeight(Math.min(FXConstants.PIXELS_725, root.getHeight()), LengthUnit.PX);
		open();
		getActualDetailsPane().requestFocus();
		// As the cancel button, the bottom close button fires on Escape, which reaches the
		// listeners' onClose.
		getCloseButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// The cancel flag is cleared before hiding so Escape no longer triggers this button while
		// the popup is closed.
		getCloseButton().setCancelButton(false);
		hide();
		// The model is cleared so the hidden pane keeps no reference to the last result.
		getActualDetailsPane().setModel(null, null, null);
	}

	@Override
	public void disable() {
		// The mask is shown and the whole popup disabled while the presenter works; done undoes
		// both.
		getLoadingMask().setVisible(true);
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().setVisible(false);
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// The old patient's bindings are removed before the field changes. If the inner pane does
		// not exist yet, both calls do nothing, and getActualDetailsPane binds the stored patient
		// when it builds the pane.
		unbindDetailsPanePatientProperties(actualDetailsPane, this.patient);
		this.patient = patient;
		bindDetailsPanePatientProperties(actualDetailsPane, patient);
	}


	@Override
	public void setModel(final FXLabResult labResult, final List<FXLabResultEntry> entries, final FXLetterContent letterContent) {
		getActualDetailsPane().setModel(labResult, entries, letterContent);
		// Buttons are hidden after every model change as well as when the pane is created.
		getActualDetailsPane().hideButtons();
	}

	public PrintControl<PrintPreferenceType> getPrintControl() {
		if (printControl == null) {
			// Built once; later calls return the same control, which getPrintIndicatorBox also
			// places in the layout.
			final PrintControl<PrintPreferenceType> control = new PrintControl<>("labresult-print-button-pop-up", false);
			control.setOnAction(event -> {
				final PrintPreferenceType preference = control.getSelectedValue();
				// A press with no selected preference is rejected with a NullPointerException
				// rather than ignored.
				if (preference == null) {
					throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
				}
				// Each preference is routed to this view's own handler, which notifies listeners;
				// any value not listed throws IllegalStateException.
				switch (preference) {
				case HELENA:
					onLabResultHelenaExportRequest();
					break;
				case PRINT:
					onLabResultPrint();
					break;
				case PDF:
					onLabResultPDF();
					break;
				default:
					throw new IllegalStateException("Unsupported preference selected : " + preference);
				}
			});
			// Bound rather than set, so the control follows later calls to setRecordLanguage.
			control.languageProperty().bind(recordLanguageProperty);
			// Every PrintPreferenceType constant is offered, so each one needs a case in the
			// switch above.
			control.setItems(Arrays.<PrintPreferenceType>asList(PrintPreferenceType.values()));
			printControl = control;
		}
		return printControl;
	}

	@Override
	public void addListener(final LabResultDetailsPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final LabResultDetailsPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setPrintingInProgress(final boolean isInProgress) {
		// The print action stays disabled while printing, which blocks a second request, and the
		// progress indicator next to it shows progress.
		getPrintControl().setDisableAction(isInProgress);
		if (isInProgress) {
			showProgressIndicator();
		} else {
			hideProgressIndicator();
		}
	}

	@Override
	public void disablePreviousNavigation(final boolean disabled) {
		getNavigationPreviousButton().setDisable(disabled);
	}

	@Override
	public void disableNextNavigation(final boolean disabled) {
		getNavigationNextButton().setDisable(disabled);
	}

	@Override
	public void setNavigationArrowsVisible(final boolean visible) {
		// Both arrows always share one visibility; their disabled states are set separately by the
		// two methods above.
		getNavigationNextButton().setVisible(visible);
		getNavigationPreviousButton().setVisible(visible);
	}

	@Override
	public void onHyperlinkPressed(final FXResultValue resultValue) {
		// Do nothing
	}

	@Override
	public void onHyperlinkPressed(final String observation) {
		// Do nothing
	}

	@Override
	public void onConclusionChanged(final FXLabResult model, final String conclusion) {
		// Conclusion edits from the inner pane are passed on unchanged to every listener.
		listeners.forEach(l -> l.onConclusionChanged(model, conclusion));
	}

	@Override
	public void onLabResultPrint() {
		listeners.forEach((l) -> l.onPrint());
	}

	@Override
	public void onLabResultPDF() {
		listeners.forEach((l) -> l.onGeneratePDF());
	}

	@Override
	public void onLabResultHelenaExportRequest() {
		listeners.forEach((l) -> l.onHelenaExportRequest());
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		// Setting the property updates the bound controls; the inner pane is not bound, so it is
		// told directly.
		recordLanguageProperty.set(recordLanguage);
		getActualDetailsPane().setRecordLanguage(recordLanguage);

	}

	@Override
	protected void init() {
		// The contents are built only on the first call, and the loading mask sits above the
		// details pane in the stack so that, when visible, it covers it.
		if (getContents() == null) {
			final StackPane contents = new StackPane(getDetailsPane(), getLoadingMask());
			setContents(contents);
		}
		// Each init hides the progress indicator again, so a popup reopened after an interrupted
		// print starts without it.
		progressIndicator.setVisible(false);
	}

	protected BorderPane getDetailsPane() {
		if (detailsPane == null) {
			progressIndicator.setPrefHeight(FXConstants.PIXELS_30);
			progressIndicator.setPrefWidth(FXConstants.PIXELS_30);

			detailsPane = new BorderPane();

			// The top row holds the previous and next arrows and an image close button, aligned
			// right; buildCloseButton is not cached, but it runs only once here because
			// detailsPane itself is built once.
			final HBox top = new HBox(5, getNavigationPreviousButton(), getNavigationNextButton(), buildCloseButton());
			top.setAlignment(Pos.BASELINE_RIGHT);
			detailsPane.setTop(top);

			final FXLabResultDetailsPane pane =  getActualDetailsPane();
			// The inner pane's size follows the details pane.
			FXApplicationUtility.bindSize(pane, detailsPane);
			detailsPane.setCenter(pane);

			final BorderPane bottomPane = new BorderPane();
			bottomPane.getStyleClass().add("overview-details-pane-transparentbg");
			// The top and left padding use pixel constants, while the right and bottom padding are
			// scaled from ems to the screen.
			bottomPane.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
			bottomPane.setLeft(getPrintIndicatorBox());
			bottomPane.setRight(getCloseButton());
			detailsPane.setBottom(bottomPane);

			// Margins are set after the regions are placed because they are looked up through the
			// pane's getters.
			BorderPane.setMargin(detailsPane.getTop(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));
			BorderPane.setMargin(detailsPane.getCenter(), new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
			BorderPane.setMargin(detailsPane.getBottom(), new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

			// This takes effect only if the details pane is later placed in a VBox, where it then
			// takes up the spare height.
			VBox.setVgrow(detailsPane, Priority.ALWAYS);
		}
		return detailsPane;
	}

	protected HBox getPrintIndicatorBox() {
		if (printIndicatorBox == null) {
			printIndicatorBox = new HBox(5, getPrintControl(), progressIndicator);
		}
		return printIndicatorBox;
	}

	protected Button getCloseButton() {
		if (labCloseButton == null) {
			// The label is resolved from its key in the record language and follows later language
			// changes through the bound property.
			final Button button = I18NControlDecorator.I18N(new Button(), "lab.overview.popup.close", recordLanguageProperty());
			button.getStyleClass().add("emr-button");
			button.setGraphic(FXTools.buildCloseGraphic());
			button.setCursor(Cursor.HAND);
			button.setAlignment(Pos.CENTER_RIGHT);
			// This bottom button and the top image button both end in the listeners' onClose.
			button.setOnAction(event -> {
				listeners.forEach((l) -> l.onClose());
			});
			labCloseButton = button;
		}
		return labCloseButton;
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private void bindDetailsPanePatientProperties(final FXLabResultDetailsPane detailsPane, final FXPatient patient) {
		if (patient != null && detailsPane != null) {
			// Binding rather than copying keeps the pane in step with later changes to the patient
			// context's episodes and health approaches.
			final Context.PatientContext patientContext = context.getPatientContext(patient);
			detailsPane.episodesProperty().bind(patientContext.episodesProperty());
			detailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	private void unbindDetailsPanePatientProperties(final FXLabResultDetailsPane detailsPane, final FXPatient patient) {
		if (patient != null && detailsPane != null) {
			detailsPane.episodesProperty().unbind();
			// After unbinding, the values are cleared so the pane shows nothing left over from the
			// previous patient.
			detailsPane.setEpisodes(null);

			detailsPane.healthApproachesProperty().unbind();
			detailsPane.setHealthApproaches(null);
		}
	}

	private FXLabResultDetailsPane getActualDetailsPane() {
		if (actualDetailsPane == null) {
			final FXLabResultDetailsPane pane = new FXLabResultDetailsPane(context, previewBrowserEngine);
			pane.hideButtons();
			pane.getStyleClass().setAll("overview-details-pane-transparentbg", "overview-details-scrollpane-transparentbg");
			// The inner pane reports hyperlink and conclusion events back to this view as its
			// LabResultDetailsPaneListener.
			pane.addListener(this);
			// Picks up a patient set before the pane existed, when setPatient could not bind
			// anything.
			bindDetailsPanePatientProperties(pane, getPatient());
			actualDetailsPane = pane;
		}
		return actualDetailsPane;
	}

	private Node getNavigationPreviousButton() {
		if (navigationPreviousButton == null) {
			final Region previousButton = new Region();
			previousButton.getStyleClass().add("previous-arrow");
			previousButton.setPrefHeight(FXConstants.PIXELS_10);
			previousButton.setMaxHeight(FXConstants.PIXELS_10);
			previousButton.setPrefWidth(FXConstants.PIXELS_10);
			// Arrow regions react to mouse clicks only, since a Region has no action event.
			previousButton.setOnMouseClicked(event -> {
				listeners.forEach(LabResultDetailsPopupViewListener::onNavigatePrevious);
			});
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
			nextButton.setOnMouseClicked(event -> {
				listeners.forEach(LabResultDetailsPopupViewListener::onNavigateNext);
			});
			navigationNextButton = nextButton;
		}
		return navigationNextButton;
	}

	private Node buildCloseButton() {
		final TransparentButton button = new TransparentButton();
		button.setFocusTraversable(false);
		// The close image is loaded from the classpath and scaled to the screen.
		button.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/close.png"))));
		button.setOnAction(event -> {
			listeners.forEach(LabResultDetailsPopupViewListener::onClose);
		});
		return button;
	}

	private void showProgressIndicator() {
		// Only visibility changes, so the indicator keeps its slot in the print box and the layout
		// does not shift.
		progressIndicator.setVisible(true);
	}

	private void hideProgressIndicator() {
		progressIndicator.setVisible(false);
	}
}
