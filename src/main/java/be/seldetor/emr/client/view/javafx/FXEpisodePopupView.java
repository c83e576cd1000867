/*
 * Modal dialog that hosts the new-episode or edit-episode sub-view in a padded StackPane. attach
 * fills the dialog through init, sizes the body against the root stage, registers the two
 * locations with the ViewManager and opens it. detach hides it, re-enables it and unregisters the
 * locations. Closing the dialog disables it and notifies every listener, and it stays disabled
 * until done or detach runs.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.EpisodePopupView;
import be.seldetor.emr.client.view.EpisodePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXEpisodePopupView extends ModalDialog implements EpisodePopupView {
	protected final Stage root;
	protected final ViewManager viewManager;
	/**
	 * LinkedHashSet notifies listeners in the order they were added and ignores a listener added
	 * twice.
	 */
	protected final Collection<EpisodePopupViewListener> listeners = new LinkedHashSet<EpisodePopupViewListener>();
	private final StackPane contentPane = buildContentPane();

	@Inject
	public FXEpisodePopupView(@Root final Stage root, final ViewManager viewManager) {
		super(root);
		this.root = root;
		this.viewManager = viewManager;
		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
		setCloseVisible(true);

		// The dialog is disabled before listeners run, and only done sets it back to enabled.
		setOnDialogClosed((Dialog.DialogEvent event) -> {
			setDisable(true);
			listeners.forEach(EpisodePopupViewListener::onClose);
		});
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		if (!(subView instanceof Node)) throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

		// Only the two locations that attach registers are accepted; any other location throws.
		switch (location) {
			case EPISODE_NEW:
			case EPISODE_EDIT:
				contentPane.getChildren().add((Node)subView);
				break;

			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		contentPane.getChildren().remove(subView);
	}

	@Override
	public void attach() {
		init();
		// The minimum width leaves PIXELS_200 of the root free. With PIXELS_650 and PIXELS_200 at
		// 650 and 200, a root 800 wide gives min(650, 600) = 600.
		setBodyMinWidth(Math.min(FXConstants.PIXELS_650, root.getWidth() - FXConstants.PIXELS_200), LengthUnit.PX);
		// The minimum height is capped at the root height so the body never asks for more than the
		// stage offers.
		setBodyMinHeight(Math.min(FXConstants.PIXELS_530, root.getHeight()), LengthUnit.PX);
		viewManager.registerLocations(this, ViewLocation.EPISODE_NEW, ViewLocation.EPISODE_EDIT);
		open();
	}

	@Override
	public void detach() {
		hide();
		// Re-enables the dialog in case a close event disabled it.
		done();
		viewManager.unregisterLocations(this);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void addListener(final EpisodePopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EpisodePopupViewListener listener) {
		listeners.remove(listener);
	}

	protected void init() {
		// The guard keeps a second attach from resetting the title and contents.
		if (getContents() == null) {
			setTitle(I18NUtility.getMessage("tab.title.episodes"));
			setContents(contentPane);
		}
	}

	private StackPane buildContentPane() {
		StackPane pane = new StackPane();
		pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
		return pane;
	}
}
