/*
 * Wraps a ScrollPane under an overlay with left and right drop zones that scroll it sideways
 * during drag-and-drop. Dragging over the pane shows the zones and makes them pickable. Entering a
 * zone starts a 20 ms timeline that moves the horizontal value toward that side. Leaving a zone, a
 * drop, the end of the drag or a scroll gesture stops it. Drops on a zone are forwarded to the
 * pane's own drop handler, so both paths share one cleanup.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

public class AutoScrollPane extends StackPane {

	/**
	 * A change in horizontal value per 20 ms tick. At 50 ticks a second that is 0.04 per second,
	 * so a full sweep from 0 to 1 takes 25 seconds.
	 */
	public static final double SCROLL_VELOCITY = 0.0008;
	private static final double SCROLL_ZONE_WIDTH = FXConstants.PIXELS_100;
	private final Timeline scrollTimeLine = new Timeline();
	private final HBox leftScrollZone;
	private final HBox rightScrollZone;
	private final BorderPane scrollZones;
	private final ScrollPane scrollPane = new ScrollPane();
	private double scrollVelocity;
	/**
	 * Set on drop and cleared when a new drag enters, so a zone entered after a drop does not
	 * restart scrolling.
	 */
	private boolean dropped;
	private boolean negativeScrolling;
	private EventHandler<DragEvent> scrollZoneExitedHandler;

	public AutoScrollPane() {
		super();

		this.leftScrollZone = new HBox();
		this.leftScrollZone.setPrefWidth(AutoScrollPane.SCROLL_ZONE_WIDTH);
		this.rightScrollZone = new HBox();
		this.rightScrollZone.setPrefWidth(AutoScrollPane.SCROLL_ZONE_WIDTH);
		this.scrollZones = new BorderPane();
		this.scrollZones.setLeft(this.leftScrollZone);
		this.scrollZones.setRight(this.rightScrollZone);
		// Without this, the empty centre of the BorderPane would catch drag events meant for the
		// scroll pane, and only the side zones should.
		this.scrollZones.setPickOnBounds(false);
		this.scrollZones.setVisible(false);

		// The zones are added after the scroll pane so they lie on top of it and receive drag
		// events first.
		this.getChildren().addAll(this.scrollPane, this.scrollZones);
		this.setupScrolling();
	}

	public void setFitToHeight(final boolean fitToHeight) {
		this.scrollPane.setFitToHeight(fitToHeight);
	}

	public Node getContent() {
		return this.scrollPane.getContent();
	}

	public void setContent(final Node content) {
		this.scrollPane.setContent(content);
	}

	public void addStyleClass(final String... styleClasses) {
		this.scrollPane.getStyleClass().addAll(styleClasses);
	}

	public double getScrollVelocity() {
		// Zero means unset and falls back to the default, so a velocity of 0 cannot stop
		// scrolling. A negative value reverses the direction.
		return this.scrollVelocity != 0 ? this.scrollVelocity : AutoScrollPane.SCROLL_VELOCITY;
	}

	public void setScrollVelocity(final double scrollVelocity) {
		this.scrollVelocity = scrollVelocity;
	}

	public boolean isNegativeScrolling() {
		return this.negativeScrolling;
	}

	public void setNegativeScrolling(final boolean negativeScrolling) {
		this.negativeScrolling = negativeScrolling;
	}

	/**
	 * Lets callers check whether a picked node is one of the two zones. A null node always gives
	 * false.
	 */
	public boolean isScrollZoneEntered(final Node intersectedNode) {
		return (intersectedNode != null) && (this.leftScrollZone.equals(intersectedNode) || this.rightScrollZone.equals(intersectedNode));
	}

	private void setupScrolling() {
		this.scrollTimeLine.setCycleCount(Timeline.INDEFINITE);

		this.scrollTimeLine.getKeyFrames().add(new KeyFrame(Duration.millis(20), event -> this.dragScroll()));

		// A new drag clears the drop flag so the zones can auto-scroll again.
		this.scrollPane.setOnDragEntered(event -> {
			this.scrollTimeLine.stop();
			this.dropped = false;
		});

		this.scrollPane.setOnDragDone(event -> {
			this.scrollTimeLine.stop();
			this.scrollZones.setMouseTransparent(true);
			this.scrollZones.setVisible(false);
		});

		this.scrollPane.setOnDragDropped(event -> {
			this.scrollZones.setMouseTransparent(true);
			this.scrollZones.setVisible(false);
			this.scrollTimeLine.stop();
			this.dropped = true;
		});

		this.scrollPane.setOnDragOver(event -> {
			event.acceptTransferModes(TransferMode.MOVE);
			// The zones appear only once a drag is over the pane, and they hide again on drop or
			// when the drag is done.
			this.scrollZones.setMouseTransparent(false);
			this.scrollZones.setVisible(true);
		});

		// A wheel or trackpad scroll overrides auto-scrolling.
		this.scrollPane.setOnScroll(event -> this.scrollTimeLine.stop());

		// The left zone scrolls toward 0.
		this.leftScrollZone.setOnDragEntered(event -> {
			this.setNegativeScrolling(true);
			if (!this.dropped) {
				this.scrollTimeLine.play();
			}
		});

		// Stops scrolling, then notifies the optional subclass handler, which may be null.
		this.leftScrollZone.setOnDragExited(event -> {
			this.scrollTimeLine.stop();
			final EventHandler<DragEvent> scrollZoneExitedHandler = this.getScrollZoneExitedHandler();
			if (scrollZoneExitedHandler != null) {
				scrollZoneExitedHandler.handle(event);
			}
		});

		// Reuses the pane's drop handler so a drop on a zone also hides the zones, stops the
		// timeline and sets the drop flag.
		this.leftScrollZone.setOnDragDropped(event -> this.scrollPane.getOnDragDropped().handle(event));

		// The right zone scrolls toward 1.
		this.rightScrollZone.setOnDragEntered(event -> {
			this.setNegativeScrolling(false);
			if (!this.dropped) {
				this.scrollTimeLine.play();
			}
		});

		this.rightScrollZone.setOnDragExited(event -> {
			this.scrollTimeLine.stop();
			final EventHandler<DragEvent> scrollZoneExitedHandler = this.getScrollZoneExitedHandler();
			if (scrollZoneExitedHandler != null) {
				scrollZoneExitedHandler.handle(event);
			}
		});

		this.rightScrollZone.setOnDragDropped(event -> this.scrollPane.getOnDragDropped().handle(event));
	}

	/**
	 * Called on every timeline tick. The result is clamped to 0 to 1: for example, 0.9995 + 0.0008
	 * = 1.0003 becomes 1.0, so scrolling rests at the edge instead of overshooting.
	 */
	private void dragScroll() {
		final double currentScrollValue = this.scrollPane.getHvalue();
		double newValue = this.isNegativeScrolling() ? currentScrollValue - this.getScrollVelocity()
				: currentScrollValue + this.getScrollVelocity();
		newValue = Math.min(newValue, 1.0);
		newValue = Math.max(newValue, 0.0);
		this.scrollPane.setHvalue(newValue);
	}

	private EventHandler<DragEvent> getScrollZoneExitedHandler() {
		return this.scrollZoneExitedHandler;
	}

	/**
	 * Subclass hook, run after a zone exit stops scrolling. Passing null removes it.
	 */
	protected void setScrollZoneExitedHandler(final EventHandler<DragEvent> scrollZoneExitedHandler) {
		this.scrollZoneExitedHandler = scrollZoneExitedHandler;
	}

}
