/*
 * Gives a table cell a Tooltip that appears below the cell beside the pointer when the mouse
 * enters, and closes on exit, scroll, hiding, disabling or detachment from the scene. The tooltip
 * lives in a plain field that callers set, it is cleared whenever the cell becomes empty, and
 * hiding is always deferred to a later FX thread turn through Platform.runLater.
 */
package be.seldetor.javafx.controls;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * Table cell with a positioned tooltip.
 * 
 * 
 * @param <S>
 *            the generic type
 * @param <T>
 *            the type
 */
public class PermanentTooltipTableCell<S, T> extends TableCellBase<S, T> {
	/**
	 * Pixels added to the pointer's screen X so the tooltip starts just right of the pointer.
	 */
	private static final int TOOLTIP_OFFSET_X = 10;
	private Tooltip permanentTooltip;

	/**
	 * Creates a new tooltip table cell.
	 */
	public PermanentTooltipTableCell() {
		// Set through the on-event properties, so assigning another handler for mouse enter,
		// scroll or mouse exit on this cell removes the tooltip behaviour.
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
		// Captures the outgoing tooltip first, so its deferred hide still reaches it after the
		// field holds the replacement.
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
		super.updateEmpty();

		// An empty cell keeps no tooltip, so a row reused for no item does not show the previous
		// item's text.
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
			// y is the cell's bottom edge mapped to the screen; x is the pointer's scene X plus
			// scene and window offsets, e.g. 25 + 0 + 300 = 325, shown at 335.
			Point2D p = localToScene(0.0, getLayoutBounds().getMaxY());
			double x = event.getSceneX() + getScene().getX()
					+ getScene().getWindow().getX();
			double y = p.getY() + getScene().getY()
					+ getScene().getWindow().getY();

			toolTip.show(this, x + TOOLTIP_OFFSET_X, y);
		}
	}

}
