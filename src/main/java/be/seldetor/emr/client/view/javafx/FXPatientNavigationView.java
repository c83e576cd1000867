/*
 * Builds the fixed-width patient sidebar: a standard pane holding the patient info box, a summary
 * pane and a record bar, with a record pane that slides over it and a loading mask on top. Other
 * views are placed into this sidebar through attachChild, at locations that attach registers with
 * the view manager. The set of open patients and the active patient are shared state.
 * setOpenPatients, setPatient and the removal methods change them and then rebuild the record bar
 * and the record pane. Selecting, closing or removing a patient is reported to every registered
 * listener. The record pane slides in and out whenever its showSlide property flips.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PatientNavigationView;
import be.seldetor.emr.client.view.PatientNavigationViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.RecordButton;
import be.seldetor.javafx.controls.RecordPane;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.binding.StringBinding;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.DirectoryChooser;
import javafx.util.Duration;

/**
 * Singleton scope means a single instance is injected, so every caller shares the open-patient
 * state held below.
 */
@Singleton
public class FXPatientNavigationView extends StackPane implements PatientNavigationView {

	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * Being a set, this ignores a listener added twice and notifies listeners in the order they
	 * were added.
	 */
	protected final Collection<PatientNavigationViewListener> listeners = new LinkedHashSet<PatientNavigationViewListener>();
	/**
	 * Insertion order matters: updateRecordBar walks this set from its end, so the most recently
	 * added patients are the ones shown in the bar.
	 */
	protected final Set<FXPatient> openPatients = new LinkedHashSet<FXPatient>();
	/**
	 * The clip starts at width 0, so the record pane is hidden until animateToShow widens it; its
	 * height follows this view's height.
	 */
	protected final Rectangle clip = buildClip();

	protected HBox recordBar;
	protected RecordPane<FXPatient> recordPane;
	protected VBox patientInfoAndNewContactBox;
	protected BorderPane summaryPane;
	protected BorderPane standardPane;
	/**
	 * Null until a patient is selected, and reset to null once the last open patient is removed.
	 */
	private FXPatient activePatient = null;

	private Button moreButton;
	private LoadingMask loadingMask;

	@Inject
	public FXPatientNavigationView(final ViewManager viewManager, final Context context) {
		// controller
		this.viewManager = viewManager;
		this.context = context;

		// view
		this.setAlignment(Pos.TOP_LEFT);
		// 280 / 12 gives about 23.3 ems, scaled to the screen; min, max and pref all get that
		// value, so the sidebar width never changes.
		final double LEFT_PANE_MAX_WIDTH = 280.0;
		this.setMinWidth(FXTools.scaleEmsToScreen(LEFT_PANE_MAX_WIDTH / FXTools.STANDARD_DISPLAY_EM));
		this.setMaxWidth(FXTools.scaleEmsToScreen(LEFT_PANE_MAX_WIDTH / FXTools.STANDARD_DISPLAY_EM));
		this.setPrefWidth(FXTools.scaleEmsToScreen(LEFT_PANE_MAX_WIDTH / FXTools.STANDARD_DISPLAY_EM));
		this.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));

		// The summary pane tracks the sidebar's width.
		getSummaryPane().prefWidthProperty().bind(widthProperty());
		clip.heightProperty().bind(this.heightProperty());

		RecordPane<FXPatient> recordPane = getRecordPane();
		recordPane.setClip(clip);
		// The record pane starts shifted one full sidebar width to the right, so together with the
		// zero-width clip it sits off-screen.
		recordPane.setTranslateX(FXTools.scaleEmsToScreen(LEFT_PANE_MAX_WIDTH / FXTools.STANDARD_DISPLAY_EM));
		recordPane.showSlideProperty().addListener((obs, o, newValue) -> {
			if (newValue) {
				animateToShow();
			} else {
				animateToClose();
			}
		});

		// Children added later are drawn on top: the record pane covers the standard pane, and the
		// loading mask covers both.
		this.getChildren().addAll(getStandardPane(), recordPane, getLoadingMask());

	}

	@Override
	public void attachChild(Object subView, ViewLocation location) {
		// Only JavaFX nodes can be placed in the layout, so anything else is rejected before the
		// switch.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		// EPISODE_SUMMARY and PHYSIO_CONTACT_SUMMARY share the centre slot, so attaching one
		// replaces the other; PATIENT_SUMMARY views go in at index 0, above any already there.
		switch (location) {
		case PATIENT_SUMMARY:
			getPatientInfoAndNewContactBox().getChildren().add(0, (Node) subView);
			break;
		case EPISODE_SUMMARY:
		case PHYSIO_CONTACT_SUMMARY:
			getSummaryPane().setCenter((Node) subView);
			break;
		case CONTACT_SUMMARY:
			getSummaryPane().setTop((Node) subView);
			break;
		case TREATMENT_SUMMARY:
			getSummaryPane().setBottom((Node) subView);
			break;
		default:
			throw new IllegalArgumentException("Unsupported view location: " + location);
		}
	}

	@Override
	public void detachChild(Object subView) {
		// The info box is searched first; the summary slots are then matched by identity, and a
		// view found nowhere causes an exception.
		if (getPatientInfoAndNewContactBox().getChildren().contains(subView)) {
			getPatientInfoAndNewContactBox().getChildren().remove(subView);
		} else {
			if (getSummaryPane().getTop() == subView) {
				getSummaryPane().setTop(null);
			} else if (getSummaryPane().getBottom() == subView) {
				getSummaryPane().setBottom(null);
			} else if (getSummaryPane().getCenter() == subView) {
				getSummaryPane().setCenter(null);
			} else {
				throw new IllegalArgumentException("Unsupported subView " + subView);
			}
		}
	}

	@Override
	public void attach() {
		viewManager.attach(this, ViewLocation.PATIENT_NAVIGATION);
		// PHYSIO_CONTACT_SUMMARY is registered only for physio tenants, although attachChild
		// itself accepts it either way.
		viewManager.registerLocations(this, ViewLocation.PATIENT_SUMMARY, ViewLocation.EPISODE_SUMMARY,
				ViewLocation.CONTACT_SUMMARY, ViewLocation.TREATMENT_SUMMARY);
		if (context.isPhysioTenant()) {
			viewManager.registerLocations(this, ViewLocation.PHYSIO_CONTACT_SUMMARY);
		}
		getRecordPane().getReturnLabel().setText(I18NUtility.getMessage("sidebar.return"));
	}

	@Override
	public void detach() {
		// Locations are unregistered before the view itself is detached from PATIENT_NAVIGATION.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.PATIENT_NAVIGATION);
	}

	@Override
	public void addListener(final PatientNavigationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PatientNavigationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setOpenPatients(final Set<FXPatient> patients, final FXPatient activePatient) {
		this.openPatients.clear();
		// activePatient is assigned before the rebuild because updateRecordBar leaves the active
		// patient out of the bar; a null set leaves no patients open.
		this.activePatient = activePatient;

		if (patients != null) {
			this.openPatients.addAll(patients);
		}

		updateRecordBar();
		updateRecordPane();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A patient that already has a button is only selected; a new, non-null patient gets a
		// button, joins openPatients and is then activated at once.
		if (getRecordPane().containsRecordButton(patient)) {
			getRecordPane().selectRecordButton(patient);
		} else if (patient != null) {
			EventHandler<ActionEvent> closeHandler = (ae) -> listeners
					.forEach((l) -> l.onPatientCloseFromRecordPane(patient));
			EventHandler<ActionEvent> actionHandler = (ae) -> {
				getRecordPane().setShowSlide(false);
				FXPatient previousActivePatient = activePatient;
				selectPatient(patient);
				// The previously active patient is pushed back into the record bar, but only when
				// the active patient actually changed.
				if (previousActivePatient != null && previousActivePatient != activePatient) {
					onRecordPanePatientSelection(previousActivePatient);
				}
			};
			getRecordPane().addRecordButton(patient, createPatientNameBinding(patient), closeHandler, actionHandler);
			openPatients.add(patient);
			// The handler ignores its event argument, so passing null runs the same steps as a
			// click: it hides the slide, selects the patient and updates the bar.
			actionHandler.handle(null);
		}
	}

	@Override
	public void modifyRecordPaneOnPatientClosed(final FXPatient patient) {
		getRecordPane().modifyRecordPaneOnEntityClosed(patient);
	}

	@Override
	public void removePatient(FXPatient patient) {
		openPatients.remove(patient);
		getRecordPane().removeRecordButton(patient);
		// When the active patient is closed, the next one comes from the first button in the bar;
		// if the more button is at index 0, nextPatient returns null and the code falls through.
		if (patient == activePatient) {
			FXPatient nextPatient = nextPatient();
			if (nextPatient != null) {
				getRecordPane().setShowSlide(false);
				selectPatient(nextPatient);
				// Listeners are told about the new active patient before the bar is rebuilt, and
				// the method returns early.
				listeners.forEach((l) -> l.onChangeActivePatient(nextPatient));
				updateRecordBar();
				return;
			}
		}

		updateRecordBar();
		// Once no patients remain open, the slide is closed and the active patient is cleared.
		if (openPatients.isEmpty()) {
			getRecordPane().setShowSlide(false);
			activePatient = null;
		}
	}

	@Override
	public void disable() {
		// Disabling comes first, so input is blocked while the mask is shown.
		setDisable(true);
		this.getLoadingMask().showMask();
	}

	@Override
	public void done() {
		this.getLoadingMask().hideMask();
		setDisable(false);
	}

	@Override
	public void modifyRecordBarOnPatientClose(FXPatient patient) {
		// Unlike removePatient, this leaves activePatient unchanged and notifies listeners with
		// onPatientRemoved.
		openPatients.remove(patient);
		getRecordPane().removeRecordButton(patient);
		updateRecordBar();
		listeners.forEach((l) -> l.onPatientRemoved(patient));
	}

	@Override
	public Path selectDirectory() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(I18NUtility.getMessage("tab.title.exportPatients"));
		// This needs the view to be in a scene that has a window; showDialog returns null on
		// cancel, which becomes a null Path.
		File file = chooser.showDialog(getScene().getWindow());
		return file != null ? file.toPath() : null;
	}

	protected Button getMoreButton() {
		// Built once, on first use. The graphic is a rotated triangle next to a label whose width
		// is half the sidebar minus 20, and the button itself is half the sidebar wide.
		if (moreButton == null) {
			final StackPane stackPane = new StackPane();
			stackPane.setPrefWidth(FXConstants.PIXELS_8);
			stackPane.setPrefHeight(FXConstants.PIXELS_16);
			stackPane.getStyleClass().add("triangle-shape");
			stackPane.setRotate(180);
			stackPane.setAlignment(Pos.CENTER_RIGHT);
			Group gp = new Group(stackPane);
			Label lbl = new Label(I18NUtility.getMessage("sidebar.otheropen"));
			lbl.setAlignment(Pos.CENTER_LEFT);
			lbl.prefWidthProperty().bind(this.widthProperty().divide(2).subtract(20));
			HBox hb = new HBox(lbl, gp);
			hb.setAlignment(Pos.CENTER);
			hb.setFillHeight(true);
			HBox.setHgrow(lbl, Priority.ALWAYS);
			moreButton = new Button();
			moreButton.getStyleClass().add("medical-record-button");
			moreButton.setGraphic(hb);
			moreButton.setVisible(false);
			// Clicking the button sets showSlide to true, which the constructor's listener turns
			// into animateToShow.
			moreButton.setOnAction(action -> getRecordPane().setShowSlide(true));
			moreButton.prefWidthProperty().bind(this.widthProperty().divide(2));
		}
		return moreButton;
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			this.loadingMask = new LoadingMask();
		}
		return this.loadingMask;
	}

	private StringBinding createPatientNameBinding(final FXPatient patient) {
		// The binding is invalidated whenever either synced name property changes, and
		// computeValue then rebuilds the text as "first last".
		return new StringBinding() {
			{
				if (patient.getPerson() != null) {
					bind(SyncProperties.sync(patient.getPerson().firstNameProperty()),
							SyncProperties.sync(patient.getPerson().lastNameProperty()));
				}
			}

			@Override
			protected String computeValue() {
				// TODO
				// person entity may be null  but displayed and updated??
				FXPerson person= patient.getPerson();
				return person == null ? "<null>" :person.getFirstName() + " " + person.getLastName();
			}
		};
	}

	private void selectPatient(final FXPatient patient) {
		// Sets the active patient, restyles the pane buttons, then notifies the listeners in that
		// order.
		activePatient = patient;
		getRecordPane().refreshBtnSelectionStyle(patient);
		listeners.forEach(l -> {
			l.onPatientSelected(patient);
		});
	}

	private void addRecordToRecordBar(FXPatient patient) {
		// Each bar button's id is the patient's id as text; nextPatient and
		// onRecordPanePatientSelection rely on that id to map buttons back to patients.
		EventHandler<ActionEvent> closeHandler = (ae) -> listeners
				.forEach((l) -> l.onPatientCloseFromRecordBar(patient));

		EventHandler<ActionEvent> actionHandler = (ae) -> {
			FXPatient previousActivePatient = activePatient;
			selectPatient(patient);
			if (previousActivePatient != null && previousActivePatient != activePatient) {
				onRecordPanePatientSelection(previousActivePatient);
			}
		};
		RecordButton recordButton = new RecordButton();
		recordButton.labelTextProperty().bind(createPatientNameBinding(patient));
		recordButton.setId(Long.toString(getPatientId(patient)));
		recordButton.setOnAction((e) -> actionHandler.handle(e));
		recordButton.setOnCloseHandler((e) -> closeHandler.handle(e));
		recordButton.prefWidthProperty().bind(widthProperty().divide(2));
		// Inserting at index 0 means the patient added last ends up leftmost.
		getRecordBar().getChildren().add(0, recordButton);
	}

	private void onRecordPanePatientSelection(FXPatient patient) {
		// The bar keeps its buttons except the newly active patient's, puts the previous patient
		// first, and then refills the bar up to two children. Example: A, B and C are open, A is
		// active and the bar shows [B, C]. Clicking C gives records [B], and the bar becomes [A,
		// B].
		List<RecordButton> records = new ArrayList<>();
		if (getRecordBar().getChildren().size() > 0) {
			for (Node node : getRecordBar().getChildren()) {
				if ((node instanceof RecordButton)) {
					RecordButton record = (RecordButton) node;
					if (!record.getId().equals(Long.toString(getPatientId(activePatient)))) {
						records.add(record);
					}
				}
			}
		}
		getRecordBar().getChildren().clear();
		List<FXPatient> list = new ArrayList<FXPatient>(openPatients);
		if (list.size() <= 3) {
			addRecordToRecordBar(patient);
			for (RecordButton record : records) {
				// if container is full, return
				if (getRecordBar().getChildren().size() == 2) {
					return;
				}
				// if container is not full add record
				getRecordBar().getChildren().add(record);
			}
		} else {
			getRecordBar().getChildren().add(0, getMoreButton());
			getMoreButton().setVisible(true);
			addRecordToRecordBar(patient);
		}
	}

	private void updateRecordBar() {
		// Example: with A, B, C and D open and D active, the bar starts as [more]. D is skipped, C
		// is inserted to give [C, more], and the size check stops the loop at two children.
		getRecordBar().getChildren().clear();

		List<FXPatient> list = new ArrayList<FXPatient>(openPatients);
		if (list.size() > 3) {
			getRecordBar().getChildren().add(0, getMoreButton());
			getMoreButton().setVisible(true);
		} else {
			getMoreButton().setVisible(false);
		}
		ListIterator<FXPatient> iter = list.listIterator(list.size());
		while (iter.hasPrevious()) {
			if (getMoreButton().isVisible()) {
				if (getRecordBar().getChildren().size() == 2) {
					return;
				}
			}
			// In case more button is false
			if (getRecordBar().getChildren().size() == 3) {
				return;
			}
			FXPatient patient = iter.previous();
			if (FXEntityUtils.hasDifferentId(patient, activePatient)) {
				addRecordToRecordBar(patient);
			}
		}
	}

	private void updateRecordPane() {
		// The pane is cleared and then rebuilt with one button per open patient, using the same
		// close and action handlers as setPatient.
		getRecordPane().clearRecordPane();
		openPatients.stream().forEach(patient -> {
			EventHandler<ActionEvent> closeHandler = (ae) -> listeners
					.forEach((l) -> l.onPatientCloseFromRecordPane(patient));

			EventHandler<ActionEvent> actionHandler = (ae) -> {
				getRecordPane().setShowSlide(false);
				FXPatient previousActivePatient = activePatient;
				selectPatient(patient);
				if (previousActivePatient != null && previousActivePatient != activePatient) {
					onRecordPanePatientSelection(previousActivePatient);
				}
			};
			getRecordPane().addRecordButton(patient, createPatientNameBinding(patient), closeHandler, actionHandler);
		});

	}

	private FXPatient nextPatient() {
		FXPatient nextPatient = null;
		// -1 marks that no patient was found; it stays -1 when the bar is empty or its first child
		// is not a RecordButton, and the method then returns null.
		long nextPatientId = -1;
		Node node = null;
		if (getRecordBar().getChildren().size() > 0) {
			node = getRecordBar().getChildren().get(0);
		}
		if (node != null && node instanceof RecordButton) {
			nextPatientId = Long.parseLong(node.getId());
		}

		if (nextPatientId != -1) {
			for (FXPatient patient : openPatients) {
				// The parsed id is matched through getPatientId, so a patient without a server id
				// is matched by its local id.
				if (getPatientId(patient) == nextPatientId) {
					nextPatient = patient;
					break;
				}
			}
		}
		return nextPatient;
	}

	/* animation */
	private void animateToShow() {
		final Timeline timelineOpen = new Timeline();
		timelineOpen.setCycleCount(1);
		timelineOpen.setAutoReverse(true);
		// The sidebar width is read when the animation starts; over 200ms the clip grows to that
		// width while the pane slides to x = 0.
		final KeyValue kv1 = new KeyValue(clip.widthProperty(), getWidth());
		final KeyValue kv2 = new KeyValue(getRecordPane().translateXProperty(), 0);
		final KeyFrame kf1 = new KeyFrame(Duration.valueOf("200ms"), kv1, kv2);
		timelineOpen.getKeyFrames().add(kf1);
		timelineOpen.play();
		// The record bar is hidden only when the opening animation finishes, so it stays visible
		// while the pane slides in.
		timelineOpen.setOnFinished(event -> getRecordBar().setVisible(false));
		getRecordPane().refreshBtnSelectionStyle(activePatient);
	}

	private void animateToClose() {
		final Timeline timelineClose = new Timeline();
		timelineClose.setCycleCount(1);
		timelineClose.setAutoReverse(true);
		final KeyValue kv1 = new KeyValue(clip.widthProperty(), 0);
		final KeyValue kv2 = new KeyValue(getRecordPane().translateXProperty(), getWidth());
		final KeyFrame kf1 = new KeyFrame(Duration.valueOf("200ms"), kv1, kv2);
		timelineClose.getKeyFrames().add(kf1);
		timelineClose.play();
		// The record bar reappears immediately, while the pane is still sliding out.
		getRecordBar().setVisible(true);
	}

	/* layoutBuilder */
	private HBox getRecordBar() {
		if (this.recordBar == null) {
			// Built lazily with 10-pixel spacing, so the constructor and the update methods always
			// get the same instance.
			HBox recordBar = new HBox(FXConstants.PIXELS_10);
			recordBar.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
			this.recordBar = recordBar;
		}
		return this.recordBar;
	}

	private RecordPane<FXPatient> getRecordPane() {
		// The constructor is the first to call this, and every later caller gets the same pane.
		if (this.recordPane == null) {
			recordPane = new RecordPane<>();
		}
		return recordPane;
	}

	private VBox getPatientInfoAndNewContactBox() {
		if (this.patientInfoAndNewContactBox == null) {
			this.patientInfoAndNewContactBox = new VBox(FXConstants.PIXELS_10);
		}
		return this.patientInfoAndNewContactBox;
	}

	private BorderPane getSummaryPane() {
		if (this.summaryPane == null) {
			final BorderPane summaryPane = new BorderPane();
			summaryPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
			this.summaryPane = summaryPane;
		}
		return this.summaryPane;
	}

	private BorderPane getStandardPane() {
		if (this.standardPane == null) {
			final BorderPane standardPane = new BorderPane();
			// The patient info box goes at the top, the summaries in the centre and the record bar
			// at the bottom.
			standardPane.setTop(getPatientInfoAndNewContactBox());
			standardPane.setCenter(getSummaryPane());
			standardPane.setBottom(getRecordBar());
			this.standardPane = standardPane;
		}
		return this.standardPane;
	}

	private Rectangle buildClip() {
		final Rectangle rectangle = new Rectangle();
		// The width starts at 0, so the clipped record pane shows nothing until it is animated.
		rectangle.setWidth(0);
		return rectangle;
	}

	private long getPatientId(final FXPatient patient) {
		// The server id is used when present, otherwise the local id; for example, a null id with
		// local id 7 gives 7.
		return (patient.getId() != null) ? patient.getId().longValue() : patient.getLocalId();
	}

}
