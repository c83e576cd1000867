/*
 * Popup that wraps a content node in a styled pane with a triangular arrow and places itself
 * against an owner node so the arrow points at it. show(Node) computes a screen anchor from the
 * owner's bounds and the arrow location. Once the window is shown, a filter hooks listeners onto
 * the owner's scene that re-anchor on resize and, with auto-hide on, hide the popup on a press in
 * that scene. A hiding filter removes them again, and the content pane is rebuilt whenever the
 * arrow location or content node changes.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Polygon;
import javafx.stage.Popup;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.commons.lang3.Validate;

/**
 * A popover control that shows a content {@link Node} with an arrow pointing
 * to its owner. The popover can contain arbitrary controls.
 */
public class PopOver extends Popup {

	/**
	 * Subtracted in calculateAnchor, so the popup origin is shifted by this amount from the owner
	 * edge it anchors to.
	 */
	private static final double SHADOW_RADIUS = FXConstants.PIXELS_10;
	/**
	 * Side length of the square box both arrow polygons are drawn in.
	 */
	private static final double TRIANGLE_SIZE = FXConstants.PIXELS_24;
	private static final String CLASS = "ui-popover";
	private static final String PREFIX = "ui-popover-";
	/**
	 * Registered on the owner's scene only while shown, and only if auto-hide is on when the scene
	 * is attached; any mouse press in that scene then hides the popup.
	 */
	private final EventHandler<MouseEvent> outsideClicked = event -> hide();
	private ArrowLocation arrowLocation;
	private Node contentNode;
	/**
	 * Re-anchors horizontally when the owner's scene width changes; for a popup owned by a window
	 * there is no owner node, calculateAnchor returns null and nothing moves.
	 */
	private final InvalidationListener windowWidthChanged = observable -> {
		Point2D anchor = calculateAnchor(getOwnerNode(), getArrowLocation());
		if (anchor != null) {
			setAnchorX(anchor.getX());
		}
	};
	/**
	 * Same as the width listener but updates only the Y anchor.
	 */
	private final InvalidationListener windowHeightChanged = observable -> {
		Point2D anchor = calculateAnchor(getOwnerNode(), getArrowLocation());
		if (anchor != null) {
			setAnchorY(anchor.getY());
		}
	};

	/**
	 * Moves the resize listeners and click handler from the old scene to the new one; the shown
	 * filter also calls it directly with a null old value to register on the current scene.
	 */
	private final ChangeListener<Scene> sceneChangeListener = (observableValue, oldValue, newValue) -> {
		if (oldValue != null) {
			oldValue.heightProperty().removeListener(windowHeightChanged);
			oldValue.widthProperty().removeListener(windowWidthChanged);
			oldValue.removeEventHandler(MouseEvent.MOUSE_PRESSED,
					outsideClicked);
		}
		if (newValue != null) {
			if (isAutoHide()) {
				newValue.addEventHandler(MouseEvent.MOUSE_PRESSED,
						outsideClicked);
			}
			newValue.widthProperty().addListener(windowWidthChanged);
			newValue.heightProperty().addListener(windowHeightChanged);
		} else {
			hide(); /* hide if the owner no longer has a scene */
		}
	};
	private String variant;

	/**
	 * Creates a new instance of the <code>PopOver</code> class.
	 */
	public PopOver() {
		// Default variant, combined with PREFIX into the style class ui-popover-dark.
		this.variant = "dark";

		// Runs after the window appears: re-anchors from the owner node and starts watching its
		// scene; with only an owner window it watches that window's scene and recomputes no
		// anchor.
		addEventFilter(WindowEvent.WINDOW_SHOWN, event -> {
			Node ownerNode = getOwnerNode();
			if (ownerNode != null) {
				Point2D anchor = calculateAnchor(ownerNode, getArrowLocation());
				if (anchor != null) {
					setAnchorX(anchor.getX());
					setAnchorY(anchor.getY());
				}
				ownerNode.sceneProperty().addListener(sceneChangeListener);
				sceneChangeListener.changed(ownerNode.sceneProperty(), null,
						ownerNode.getScene());
			} else {
				Window ownerWindow = getOwnerWindow();
				if (ownerWindow != null) {
					ownerWindow.sceneProperty()
							.addListener(sceneChangeListener);
					sceneChangeListener.changed(ownerWindow.sceneProperty(),
							null, ownerWindow.getScene());
				}
			}
		});
		// Removes exactly what the shown filter registered, on the same owner node or window, so
		// listeners do not accumulate over repeated show and hide cycles.
		addEventFilter(WindowEvent.WINDOW_HIDING, event -> {
			Node ownerNode = getOwnerNode();
			if (ownerNode != null) {
				ownerNode.sceneProperty().removeListener(sceneChangeListener);
				Scene scene = ownerNode.getScene();
				if (scene != null) {
					scene.heightProperty().removeListener(windowHeightChanged);
					scene.widthProperty().removeListener(windowWidthChanged);
					scene.removeEventHandler(MouseEvent.MOUSE_PRESSED,
							outsideClicked);
				}
			} else {
				Window ownerWindow = getOwnerWindow();
				if (ownerWindow != null) {
					ownerWindow.sceneProperty()
							.removeListener(sceneChangeListener);
					Scene scene = ownerWindow.getScene();
					if (scene != null) {
						scene.heightProperty()
								.removeListener(windowHeightChanged);
						scene.widthProperty()
								.removeListener(windowWidthChanged);
						scene.removeEventHandler(MouseEvent.MOUSE_PRESSED,
								outsideClicked);
					}
				}
			}
		});

		// Lets the popup shift to stay on screen, which can move it away from the computed anchor.
		setAutoFix(true);
	}

	/**
	 * Gets the location of the rendered arrow.
	 * 
	 * @return the location of the arrow.
	 */
	public ArrowLocation getArrowLocation() {
		return this.arrowLocation;
	}

	/**
	 * Sets the location of the rendered arrow.
	 * 
	 * @param location
	 *            the location of the arrow
	 */
	public void setArrowLocation(final ArrowLocation location) {
		Validate.notNull(location, "location cannot be null");

		this.arrowLocation = location;
		// Top-left and top-center arrows anchor the popup's top-left corner; right-center and
		// top-right anchor its top-right corner. The content is rebuilt afterwards so the arrow
		// matches.
		if (arrowLocation == ArrowLocation.TOP_LEFT) {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_LEFT);
		} else if (arrowLocation == ArrowLocation.TOP_CENTER) {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_LEFT);
		} else if (arrowLocation == ArrowLocation.RIGHT_CENTER) {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_RIGHT);
		} else {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_RIGHT);
		}
		updateContent();
	}

	public Node getContentNode() {
		return contentNode;
	}

	public void setContentNode(final Node node) {
		this.contentNode = node;
		updateContent();
	}

	public void show(final Node owner) {
		// With no arrow location set, calculateAnchor takes its last branch and anchors as for
		// TOP_RIGHT.
		Point2D anchor = calculateAnchor(owner, getArrowLocation());
		super.show(owner, anchor.getX(), anchor.getY());
	}

	public void setBackgroundColor(final String variant) {
		Validate.notNull(variant, "background color cannot be null");

		// The style class is applied only in updateContent, so a new variant appears after the
		// next setContentNode or setArrowLocation call.
		this.variant = variant;
	}

	/**
	 * Builds a new wrapper on each call: the content inside a StackPane, with an upward triangle
	 * above it for the top locations or a right-pointing triangle after it for RIGHT_CENTER; a
	 * null content node empties the popup.
	 */
	private void updateContent() {
		Node node = getContentNode();
		if (node != null) {
			StackPane stackPane = new StackPane(node);
			stackPane.getStyleClass().add(PREFIX + "pane");
			Pane pane = null;
			if (arrowLocation == ArrowLocation.TOP_LEFT) {
				VBox vBox = new VBox();
				vBox.setAlignment(Pos.TOP_LEFT);
				vBox.getChildren().addAll(createTriangleUp(), stackPane);
				pane = vBox;
			} else if (arrowLocation == ArrowLocation.TOP_CENTER) {
				VBox vBox = new VBox();
				vBox.setAlignment(Pos.TOP_CENTER);
				vBox.getChildren().addAll(createTriangleUp(), stackPane);
				pane = vBox;
			} else if (arrowLocation == ArrowLocation.RIGHT_CENTER) {
				HBox hBox = new HBox();
				hBox.setAlignment(Pos.CENTER_RIGHT);
				hBox.getChildren().addAll(stackPane, createTriangleRight());
				pane = hBox;
			} else {
				VBox vBox = new VBox();
				vBox.setAlignment(Pos.TOP_RIGHT);
				vBox.getChildren().addAll(createTriangleUp(), stackPane);
				pane = vBox;
			}
			pane.getStyleClass().addAll(CLASS, PREFIX + variant);
			getContent().setAll(pane);
		} else {
			getContent().clear();
		}
	}

	private Point2D calculateAnchor(final Node owner,
			final ArrowLocation arrowLocation) {

		if (owner == null) {
			return null;
		}

		Bounds localBounds = owner.getLayoutBounds();
		if (arrowLocation == ArrowLocation.TOP_LEFT) {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_LEFT);
			return owner.localToScreen(-SHADOW_RADIUS,
					localBounds.getHeight() - SHADOW_RADIUS);
		} else if (arrowLocation == ArrowLocation.TOP_CENTER) {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_LEFT);
			// Centers the content's preferred width under the owner: owner width 200 and content
			// width 120 give x = 100 - 60 - SHADOW_RADIUS = 40 - SHADOW_RADIUS.
			return owner.localToScreen(localBounds.getWidth() / 2.0
					- getContentNode().prefWidth(-1) / 2.0 - SHADOW_RADIUS,
					localBounds.getHeight() - SHADOW_RADIUS);
		} else if (arrowLocation == ArrowLocation.RIGHT_CENTER) {
			// Keeps the top-right anchor location set by setArrowLocation; y centers the content's
			// preferred height on the owner's vertical middle.
			return owner.localToScreen(SHADOW_RADIUS, localBounds.getHeight()
					/ 2.0 - getContentNode().prefHeight(-1) / 2.0 - SHADOW_RADIUS);
		} else {
			setAnchorLocation(AnchorLocation.WINDOW_TOP_RIGHT);
			return owner.localToScreen(
					localBounds.getWidth() - SHADOW_RADIUS,
					localBounds.getHeight() - SHADOW_RADIUS);
		}
	}

	private Polygon createTriangleUp() {
		// Points (s/2, s/2), (s, s), (0, s): apex at mid-height, base along the bottom, so the
		// arrow points up and is half as tall as its box.
		Polygon triangle = new Polygon(TRIANGLE_SIZE / 2.0,
				TRIANGLE_SIZE / 2.0, TRIANGLE_SIZE, TRIANGLE_SIZE, 0.0,
				TRIANGLE_SIZE);
		triangle.getStyleClass().add(PREFIX + "arrow");
		return triangle;
	}

	private Polygon createTriangleRight() {
		// Points (0, 0), (s, s/2), (0, s): a full-height triangle whose tip points right, toward
		// an owner on that side.
		Polygon triangle = new Polygon(0.0, 0.0, TRIANGLE_SIZE,
				TRIANGLE_SIZE / 2.0, 0.0, TRIANGLE_SIZE);
		triangle.getStyleClass().add(PREFIX + "arrow");
		return triangle;
	}

	/**
	 * Specifies the location of the arrow.
	 */
	public enum ArrowLocation {

		TOP_LEFT, TOP_RIGHT, TOP_CENTER, RIGHT_CENTER
	}

}
