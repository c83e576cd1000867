/*
 * Gives a list cell a Tooltip that appears at the cell's bottom edge beside the pointer on mouse
 * enter, and closes on exit, scroll, hiding, disabling or losing the scene. Callers set the
 * tooltip in a plain field, it is dropped whenever the cell becomes empty, and every hide is
 * queued with Platform.runLater instead of run at once.
 */
package be.seldetor.javafx.controls;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * List cell with a positioned tooltip.
 * 
 * 
 * @param <T>
 *            the type
 */
public class PermanentTooltipListCell<T> extends ListCellBase<T> {
	/**
	 * Horizontal gap in pixels between the pointer and the tooltip's left edge.
	 */
	private static final int TOOLTIP_OFFSET_X = 10;
	private Tooltip permanentTooltip;

	/**
	 * Creates a new tooltip list cell.
	 */
	public PermanentTooltipListCell() {
		// These are handler properties, so a later setOnMouseEntered, setOnScroll or
		// setOnMouseExited on this cell replaces the tooltip behaviour.
		setOnMouseEntered(event -> showPermamentTooltip(event));
		setOnScroll(event -> hidePermanentTooltip());
		setOnMouseExited(event -> hidePermanentTooltip());
		visibleProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue != null && !newValue) {
				hidePermanentTooltip();
			}
		});
		disableProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue != null && newValue) {
				hidePermanentTooltip();
			}
		});
		sceneProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == null) {
				hidePermanentTooltip();
			}
		});
	}

	public Tooltip getPermanentTooltip() {
		return permanentTooltip;
	}

	public void setPermanentTooltip(final Tooltip permanentTooltip) {
		// The old tooltip is captured before the field changes, so the queued hide still closes it
		// after the new one is stored.
		Tooltip oldTooltip = this.permanentTooltip;
		if (oldTooltip != null && oldTooltip.isShowing()) {
			Platform.runLater(oldTooltip::hide);
		}
		this.permanentTooltip = permanentTooltip;
	}

	/**
	 * Hides the permanent tooltip defined on this node, if any.
	 */
	protected void hidePermanentTooltip() {
		Tooltip toolTip = getPermanentTooltip();
		if (toolTip != null && toolTip.isShowing()) {
			Platform.runLater(toolTip::hide);
		}
	}

	/*
	 * Clears the permanent tooltip when the cell becomes empty.
	 */
	@Override
	protected void updateEmpty() {
		// With the tooltip cleared, hovering an empty cell shows nothing, because
		// showPermamentTooltip returns when there is no tooltip.
		super.updateEmpty();

		setPermanentTooltip(null);
	}

	/**
	 * Shows permanent tooltip for the object of this cell.
	 * 
	 * @param event
	 *            the event
	 */
	private void showPermamentTooltip(final MouseEvent event) {
		Tooltip toolTip = getPermanentTooltip();
		if (toolTip != null) {
			// Example: pointer at scene x 40, scene x 0, window x 100 gives x = 140, shown at 150;
			// y is the cell's bottom edge in screen coordinates.
			Point2D p = localToScene(0.0, getLayoutBounds().getMaxY());
			double x = event.getSceneX() + getScene().getX()
					+ getScene().getWindow().getX();
			double y = p.getY() + getScene().getY()
					+ getScene().getWindow().getY();

			toolTip.show(this, x + TOOLTIP_OFFSET_X, y);
		}
	}

}
