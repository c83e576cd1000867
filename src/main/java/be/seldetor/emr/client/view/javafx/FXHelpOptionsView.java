/*
 * Builds the help menu: one borderless button for each help option and, below them, a block of
 * support options plus a memory-leak counter that shows only while the context's support mode is
 * on. Clicking any button reports its HelpModule to every listener. The option sets have to be
 * supplied before the first attach, because init builds the buttons only while the box is empty
 * and never rebuilds them. The status-page warning flag is stored, then reapplied to the STATUS
 * button both when it changes and at first build. The memory counter is refreshed on every attach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.view.HelpOptionsView;
import be.seldetor.emr.client.view.HelpOptionsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class FXHelpOptionsView extends VBox implements HelpOptionsView {

	protected final ViewManager viewManager;
	protected final Context context;
	protected final Collection<HelpOptionsViewListener> listeners = new LinkedHashSet<>();
	protected final MemoryLeakDetector memoryLeakDetector;

	private HBox memoryDetectionHbox;
	private Text memoryDetectionNumber;

	private Node supportOptionsPane;

	/**
	 * Both collections keep insertion order, so the buttons appear in the order given. Support
	 * titles are shown exactly as supplied, while help options are translated from their getText()
	 * key in init.
	 */
	private Map<HelpModule, String> supportOptions = new LinkedHashMap<>();
	private Set<HelpModule> helpOptions = new LinkedHashSet<HelpModule>();

	/**
	 * Kept in a field so that a warning state set before the buttons exist is still applied when
	 * init builds them.
	 */
	private boolean statusPageWarningState;

	@Inject
	public FXHelpOptionsView(final ViewManager viewManager, final Context context, final MemoryLeakDetector memoryLeakDetector) {
		this.viewManager = viewManager;
		this.context = context;
		this.memoryLeakDetector = memoryLeakDetector;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		//Every entry contains child elements but no other views
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		//Every entry contains child elements but no other views
		throw new UnsupportedOperationException();

	}

	@Override
	public void attach() {
		init();
		// The counter is a snapshot taken at each attach and is not live. It changes only when the
		// menu is attached again.
		updateMemoryLeakNumber();
		viewManager.attach(this, ViewLocation.HELP_MENU);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.HELP_MENU);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(final HelpOptionsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HelpOptionsViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setStatusPageWarningState(final boolean statusPageWarningState) {
		this.statusPageWarningState = statusPageWarningState;
		updateStatusPageHightlighting();
	}

	//////////////////////////////////////
	// Main init function -
	//////////////////////////////////////
	private void init() {
		// This guard makes init run once. Options passed to setHelpOptions or setSupportOptions
		// after the first attach do not change the buttons already built.
		if (getChildren().isEmpty()) {
			getHelpOptions().forEach(helpOption -> getChildren().add(buildMenuOptionLabel(helpOption, I18NUtility.getMessage(helpOption.getText()), buildNavigationHandler(helpOption))));
			getChildren().add(getSupportOptionsPane());
			getStyleClass().add("p-3");
			// Applies any warning state set before the first build, since
			// setStatusPageWarningState found no buttons at that time.
			updateStatusPageHightlighting();
		}
	}

	private Node getSupportOptionsPane() {
		if (supportOptionsPane == null) {
			VBox vBox = new VBox(FXConstants.PIXELS_5);
			getSupportOptions().forEach((helpModule, title) -> vBox.getChildren().add(buildMenuOptionLabel(helpModule, title, buildNavigationHandler(helpModule))));
			vBox.getChildren().add(getMemoryLeakDetectionHbox());
			// Only the inner box follows support mode. The ClipContainer wrapper itself is always
			// added to the menu.
			vBox.visibleProperty().bind(context.supportModeProperty());
			supportOptionsPane = new ClipContainer(vBox);
		}
		return supportOptionsPane;
	}

	//////////////////////////////////////
	// Memory Leak Detection pane -
	//////////////////////////////////////
	private void updateMemoryLeakNumber() {
		if (context.isMemoryLeakDetectionEnabled()) {
			getMemoryLeakDetectionHbox().setVisible(true);
			// For example, with detection enabled and three patient record controllers in memory,
			// the row reads "RPCs: " followed by "3".
			getMemoryDetectionNumber().setText(Integer.toString(memoryLeakDetector.nbPatientRecordControllersInMemory()));
		} else {
			getMemoryLeakDetectionHbox().setVisible(false);
		}
	}

	private Button buildMenuOptionLabel(final HelpModule helpModule, final String option, final EventHandler<? super MouseEvent> event) {
		final Button button = new Button(option);
		button.getStyleClass().addAll("emr-button", "emr-button-borderless-light", "emr-button-sm", "text-hand");
		button.setOnMouseClicked(event);
		// Binding managed to visible makes a hidden option give up its space in the menu.
		button.managedProperty().bind(button.visibleProperty());
		button.setVisible(true);
		// The id is the module's text key, and updateStatusPageHightlighting finds the status
		// button by matching that id.
		button.setId(helpModule.getText());
		return button;
	}

	private EventHandler<? super MouseEvent> buildNavigationHandler(final HelpModule menu) {
		// Each handler captures its own module, and the listener set is read at click time, so
		// listeners added later are still notified.
		return event -> listeners.forEach(l -> l.onOptionSelected(menu));
	}

	private HBox getMemoryLeakDetectionHbox() {
		if (memoryDetectionHbox == null) {
			final HBox memoryDetectionHbox = new HBox();
			memoryDetectionHbox.managedProperty().bind(memoryDetectionHbox.visibleProperty());
			Button text = new Button("RPCs: ");
			text.getStyleClass().addAll("emr-button", "emr-button-borderless-light", "emr-button-sm");
			memoryDetectionHbox.getChildren().addAll(text, getMemoryDetectionNumber());
			this.memoryDetectionHbox = memoryDetectionHbox;
		}
		return this.memoryDetectionHbox;
	}

	private Text getMemoryDetectionNumber() {
		if (memoryDetectionNumber == null) {
			final Text memoryDetectionNumber = new Text();
			this.memoryDetectionNumber = memoryDetectionNumber;

		}
		return this.memoryDetectionNumber;
	}

	private Set<HelpModule> getHelpOptions() {
		return helpOptions;
	}

	@Override
	public void setHelpOptions(final Set<HelpModule> helpOptions) {
		this.helpOptions = helpOptions;
	}

	private Map<HelpModule, String> getSupportOptions() {
		return supportOptions;
	}

	@Override
	public void setSupportOptions(final Map<HelpModule, String> supportOptions) {
		this.supportOptions = supportOptions;
	}

	private void updateStatusPageHightlighting() {
		// Only direct children are searched, so the highlight reaches STATUS only when it is one
		// of the help options. A STATUS button among the support options sits inside the
		// ClipContainer and is not matched.
		getChildren().stream().filter(child -> HelpModule.STATUS.getText().equals(child.getId())).forEach(child -> applyStyleClassIfStatusPageWarning("text-warning", child, statusPageWarningState));
	}

}
