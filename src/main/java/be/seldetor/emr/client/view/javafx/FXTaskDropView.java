/*
 * Shows a grid of drop targets, one per task assignment, and reports drops and abandoned drags to
 * registered listeners. attach builds the content once, with the tile pane stacked under a loading
 * mask that starts shown, and registers the view at the task drop area. setModel later fills the
 * grid and hides the mask. Each drop target calls onDropTask for its own assignment. The shared
 * dragExitedHandler is installed on both the tile pane and the scroll zones, and calls
 * onDragCancel when the pointer leaves both without a completed drop.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.TaskBox;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.TaskDropView;
import be.seldetor.emr.client.view.TaskDropViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.javafx.controls.AutoScrollPane;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class FXTaskDropView extends AutoScrollPane implements TaskDropView {

	/**
	 * Used for the tile pane's padding and for both gaps between drop targets.
	 */
	private static final double SPACING = FXConstants.PIXELS_10;

	private final List<TaskDropViewListener> listeners = new ArrayList<>();
	private final ViewManager viewManager;

	private TilePane tilePane;
	private LoadingMask loadingMask;

	// Cancels the drag once the pointer has left both the scroll zones and the tile pane without dropping
	private final EventHandler<DragEvent> dragExitedHandler = event -> {
		Node intersectedNode = event.getPickResult().getIntersectedNode();

		// A completed drop is not a cancel, and neither is an exit onto a scroll zone or into the
		// grid.
		if (!event.isDropCompleted() &&
				!isScrollZoneEntered(intersectedNode) &&
				!isTilePaneEntered(intersectedNode)) {

			listeners.forEach(TaskDropViewListener::onDragCancel);
		}
	};

	@Inject
	public FXTaskDropView(final ViewManager viewManager) {
		super();
		setMinWidth(FXConstants.PIXELS_275);
		this.viewManager = viewManager;
		addStyleClass("scroll-pane-transparentbg", "scroll-pane-transparent-track");
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		init();
		viewManager.attach(this, ViewLocation.TASKDROPAREA);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.TASKDROPAREA);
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
	public void addListener(final TaskDropViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final TaskDropViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(final List<FXTaskAssignmentWrapper> model) {
		// A null model leaves the mask up while the grid is still emptied.
		if (model != null) {
			getLoadingMask().hideMask();
		}
		TilePane tilePane = getTilePane();
		tilePane.getChildren().clear();
		if (model != null) {
			// one column for every started group of eight drop areas
			int div = model.size() / 8;
			// For 10 assignments div is 1 and 10 % 8 leaves 2, giving 2 columns; 16 gives exactly
			// 2; an empty list gives 0.
			tilePane.setPrefColumns(model.size() % 8.0 == 0 ? div : div + 1);
			for (var taskListFavorite : model) {
				tilePane.getChildren().add(createDropArea(taskListFavorite));
			}
		}
	}

	/**
	 * Builds the content only while none is set, so repeated attach calls reuse the same tile pane
	 * and mask.
	 */
	private void init() {
		if (getContent() == null) {
			StackPane stackPane = new StackPane();
			stackPane.getChildren().addAll(getTilePane(), getLoadingMask());
			setContent(stackPane);
			setFitToHeight(true);
			setMaxWidth(FXConstants.PIXELS_900);
			setScrollZoneExitedHandler(dragExitedHandler);
			setScrollVelocity(0.005);
			getLoadingMask().showMask();
		}
		requestLayout();
	}

	private boolean isTilePaneEntered(final Node intersectedNode) {
		// The pointer may hit the Text inside a drop target, whose parent is a TextFlow; two
		// levels up is the HBox that is a child of the tile pane, so the contains checks below
		// match both cases.
		if (intersectedNode == null) {
			return false;
		}
		Node parent = intersectedNode instanceof Text && intersectedNode.getParent() != null ?
				intersectedNode.getParent().getParent() :
				intersectedNode.getParent();
		TilePane tilePane = getTilePane();
		return intersectedNode.equals(tilePane) ||
				tilePane.equals(parent) ||
				tilePane.getChildren().contains(intersectedNode) ||
				tilePane.getChildren().contains(parent);
	}

	private Node createDropArea(final FXTaskAssignmentWrapper taskAssignmentWrapper) {
		Text dropArea = new Text();
		dropArea.getStyleClass().add("dropgrid-item-text");
		dropArea.setText(taskAssignmentWrapper.toString());
		dropArea.setTextAlignment(TextAlignment.CENTER);

		HBox hBox = new HBox(new TextFlow(dropArea));
		hBox.setAlignment(Pos.CENTER);
		hBox.setMinWidth(FXConstants.PIXELS_250);
		hBox.setMaxWidth(FXConstants.PIXELS_300);
		hBox.getStyleClass().add("dropgrid-item");
		// The class is added at most once, so the single remove on drag exit always clears the
		// highlight.
		hBox.setOnDragEntered(event -> {
			if (!hBox.getStyleClass().contains("dropgrid-item-hover")) {
				hBox.getStyleClass().add("dropgrid-item-hover");
			}
		});
		hBox.setOnDragExited(event -> hBox.getStyleClass().remove("dropgrid-item-hover"));
		hBox.setOnDragOver(event -> {
			// Drags whose source is a TaskBox are never accepted here, so they cannot drop; any
			// other source may use any transfer mode.
			if (!(event.getGestureSource() instanceof TaskBox)) {
				event.acceptTransferModes(TransferMode.ANY);
			}
		});
		hBox.setOnDragDropped(event -> {
			event.consume();
			listeners.forEach(l -> l.onDropTask(taskAssignmentWrapper));
			// Reports the drop as successful to the drag source.
			event.setDropCompleted(true);
		});

		return hBox;
	}

	/**
	 * Created lazily and cached, so setModel, init and isTilePaneEntered all work on the same
	 * pane, and the exit handler is installed only once.
	 */
	private TilePane getTilePane() {
		if (this.tilePane == null) {
			TilePane tilePane = new TilePane();
			tilePane.getStyleClass().add("dropgrid");
			tilePane.setPadding(new Insets(SPACING));
			tilePane.setMaxHeight(FXConstants.PIXELS_400);
			tilePane.setHgap(SPACING);
			tilePane.setVgap(SPACING);
			tilePane.setOnDragExited(dragExitedHandler);
			this.tilePane = tilePane;
		}
		return this.tilePane;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}
}
