/*
 * Shows a Tooltip next to this label while the pointer is over the label or over the tooltip
 * itself. Mouse filters on the label and on the current tooltip keep two flags, and the tooltip is
 * hidden only when both are false. A property listener moves the tooltip filters whenever the
 * tooltip is replaced. Scrolling, hiding, disabling or detaching the label from its scene also
 * closes the tooltip.
 */
package be.seldetor.javafx.controls;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

/**
 * A label that has a permanent tooltip that is shown when the mouse is hovered
 * over the node.
 */
public class PermanentTooltipLabel extends Label {
	// PERMANENT TOOLTIP
	private final ObjectProperty<Tooltip> permanentTooltip = new SimpleObjectProperty<>(
			this, "permanentTooltip");
	/**
	 * True between the label's MOUSE_ENTERED and MOUSE_EXITED filters; read together with
	 * mouseOverTooltip to decide when hiding is allowed.
	 */
	private boolean mouseOverLabel;
	/**
	 * True while the pointer is inside the tooltip window, set by the filters that init attaches
	 * to whichever tooltip is current.
	 */
	private boolean mouseOverTooltip;
	/**
	 * Chooses the vertical placement in showPermanentTooltip: false aligns the tooltip with the
	 * label's bottom edge, true puts it 10 pixels under the pointer.
	 */
	private boolean showTooltipBelowMouse = false;

	/**
	 * Creates a new tooltip label.
	 */
	public PermanentTooltipLabel() {
		super();
		init();
	}

	/**
	 * Convenience constructor to set the initial text and graphic.
	 * 
	 * @param text
	 *            the label text
	 * @param graphic
	 *            the graphic
	 */
	public PermanentTooltipLabel(final String text, final Node graphic) {
		super(text, graphic);
		init();
	}

	/**
	 * Convenience constructor to set the initial text.
	 * 
	 * @param text
	 *            the text
	 */
	public PermanentTooltipLabel(final String text) {
		super(text);
		init();
	}

	public Tooltip getPermanentTooltip() {
		return permanentTooltip.get();
	}

	public void setPermanentTooltip(final Tooltip tooltip) {
		this.permanentTooltip.set(tooltip);
	}

	public ObjectProperty<Tooltip> permanentTooltipProperty() {
		return permanentTooltip;
	}

	public boolean isShowTooltipBelowMouse() {
		return showTooltipBelowMouse;
	}

	public void setShowTooltipBelowMouse(final boolean showTooltipBelowMouse) {
		this.showTooltipBelowMouse = showTooltipBelowMouse;
	}

	/**
	 * Initialisation.
	 */
	protected void init() {
		// Entering the label marks it hovered and asks for the tooltip; showPermanentTooltip does
		// nothing if the tooltip is already showing.
		addEventFilter(MouseEvent.MOUSE_ENTERED, event -> {
			mouseOverLabel = true;
			showPermanentTooltip(event);
		});
		// Leaving the label hides the tooltip only while the pointer is over neither the label nor
		// the tooltip.
		addEventFilter(MouseEvent.MOUSE_EXITED, event -> {
			mouseOverLabel = false;
			if (!mouseOverLabel && !mouseOverTooltip) {
				hidePermanentTooltip();
			}
		});
		// A scroll over the label hides the tooltip unconditionally and leaves the hover flags as
		// they are.
		addEventFilter(ScrollEvent.SCROLL, event -> hidePermanentTooltip());

		// Tooltip event filters are kept in variables so the same instances
		// can be removed again when the tooltip changes.
		EventHandler<MouseEvent> onTooltipMouseEntered = event -> {
			mouseOverTooltip = true;
			showPermanentTooltip(event);
		};
		// Leaving the tooltip hides it unless the pointer is back on the label.
		EventHandler<MouseEvent> onTooltipMouseExited = event -> {
			mouseOverTooltip = false;
			if (!mouseOverLabel && !mouseOverTooltip) {
				hidePermanentTooltip();
			}
		};
		// Moves the two tooltip filters from the old tooltip to the new one and hides the old one,
		// so only the current tooltip reacts to the pointer and a replaced one does not stay on
		// screen.
		permanentTooltipProperty().addListener(
				new ChangeListener<Tooltip>() {

					@Override
					public void changed(
							final ObservableValue<? extends Tooltip> property,
							final Tooltip oldVal, final Tooltip newVal) {
						if (oldVal != null) {
							oldVal.removeEventFilter(
									MouseEvent.MOUSE_ENTERED_TARGET,
									onTooltipMouseEntered);
							oldVal.removeEventFilter(
									MouseEvent.MOUSE_EXITED_TARGET,
									onTooltipMouseExited);
							oldVal.hide();
						}
						if (newVal != null) {
							newVal.addEventFilter(
									MouseEvent.MOUSE_ENTERED_TARGET,
									onTooltipMouseEntered);
							newVal.addEventFilter(
									MouseEvent.MOUSE_EXITED_TARGET,
									onTooltipMouseExited);
						}
					}
				});
		// Becoming invisible, becoming disabled or losing the scene each close any showing
		// tooltip; the null checks guard the boxed Boolean values.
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

	/**
	 * Shows the permanent tooltip on this, if defined.
	 * 
	 * @param event
	 *            the event
	 */
	protected void showPermanentTooltip(final MouseEvent event) {
		Tooltip toolTip = getPermanentTooltip();

		Scene scene = getScene();
		// Without a scene there is no window to convert coordinates against, and the isShowing
		// check keeps repeated enter events from repositioning an open tooltip.
		if (scene != null && toolTip != null && !toolTip.isShowing()) {
			if (!isShowTooltipBelowMouse()) {
				// Example: label bottom at scene y 30, scene at y 22 in a window at screen y 200
				// gives y = 252; pointer at scene x 40, scene x 0, window x 100 gives x = 155.
				Point2D p = localToScene(0.0, getLayoutBounds().getMaxY());
				double x = event.getSceneX() + scene.getX()
						+ scene.getWindow().getX() + 15.0;
				double y = p.getY() + scene.getY() + scene.getWindow().getY();

				toolTip.show(this, x, y);
			} else {
				double x = event.getSceneX() + scene.getX()
						+ scene.getWindow().getX() + 15.0;
				// Here the pointer's screen Y is used directly, placing the tooltip 10 pixels
				// below it.
				toolTip.show(this, x, event.getScreenY() + 10.0);
			}
		}
	}

	/**
	 * Hides the permanent tooltip defined on this node, if any.
	 */
	protected void hidePermanentTooltip() {
		// The isShowing check makes repeated calls from the exit, scroll and property listeners
		// harmless.
		Tooltip toolTip = getPermanentTooltip();
		if (toolTip != null && toolTip.isShowing()) {
			toolTip.hide();
		}
	}

}
