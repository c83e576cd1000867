/*
 * Static JavaFX view helpers that place Popups relative to an anchor node or a Dropup, run a
 * delayed task on the FX thread, compute a screen point next to a control, and stop ScrollPane
 * viewports from rendering blurry text. The popup methods show the popup twice: once so its
 * content is laid out, then again at a position corrected by the content's measured offset. The
 * ScrollPane fix attaches one shared skin listener, which removes itself once the viewport has
 * been found and its cache turned off.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.javafx.controls.Dropup;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Skin;
import javafx.scene.control.skin.ScrollPaneSkin;
import javafx.stage.Popup;
import javafx.stage.Window;

// Here are put utility methods for JavaFX
// related to view only
public class FXUtils {
	/**
	 * This change listener is to prevent ScrollPanes from having blurry text
	 * by disabling the cache of the viewport once the ScrollPaneSkin is set.
	 * In order to perform this work around, it must be applied at the point of creation of ScrollPanes
	 */
	private static final ChangeListener<Skin<?>> SCROLL_PANE_SKIN_CHANGE_LISTENER = (o, oldValue, newValue) -> {
		// Skins of other types are ignored, and the listener stays attached until a ScrollPaneSkin
		// arrives.
		if (newValue instanceof ScrollPaneSkin) {
			preventBlurryTextInScrollPane((ScrollPaneSkin)newValue);
		}
	};

	private FXUtils() {}

	public static void showPopup(final Node anchor, final Popup popup) {
		showPopup(anchor, popup, Pos.BOTTOM_RIGHT);
	}

	public static void showPopup(final Node anchor, final Popup popup, final Pos pos) {
		final Window window = anchor.getScene().getWindow();
		// Screen X is the window's origin plus the scene's offset inside the window plus the
		// anchor's scene position; Y also adds the anchor's height so the popup starts under it.
		double x = window.getX() + anchor.localToScene(0, 0).getX() + anchor.getScene().getX();
		double y = window.getY() + anchor.localToScene(0, 0).getY() + anchor.getScene().getY() + anchor.getBoundsInParent().getHeight();

		// The first show makes the content laid out, so its offset inside the popup can be
		// measured.
		popup.show(window, x, y);

		//TODO: test for boundaries
		if (!popup.getContent().isEmpty()) {
			final Node content = popup.getContent().get(0);

			// Subtracting the content's scene X removes any inset, so the visible content starts
			// exactly at the computed X.
			x -= content.localToScene(0, 0).getX();

			if ((pos == Pos.BOTTOM_LEFT) || (pos == Pos.BOTTOM_RIGHT)) {
				if (pos == Pos.BOTTOM_LEFT) {
					// Aligns the popup's right edge with the anchor's right edge: content 200 wide
					// and anchor 80 wide moves the popup 120 pixels left.
					x -= (content.getLayoutBounds().getWidth() - anchor.getBoundsInParent().getWidth());
				}

				y -= content.localToScene(0, 0).getY();
			} else if (pos == Pos.TOP_RIGHT) {
				// TOP_RIGHT moves the popup up to the anchor's top and to its right side, without
				// the vertical inset correction.
				y -= anchor.getBoundsInParent().getHeight();
				x += anchor.getBoundsInParent().getWidth();
			}
		}

		// The second show moves the already-open popup to the corrected position.
		popup.show(window, x, y);
	}

	public static void runLater(final ScheduledExecutorService scheduledExecutorService, final long delay, final Runnable task) {
		// The executor waits delay milliseconds on its own thread, then hands the task to the
		// JavaFX application thread.
		scheduledExecutorService.schedule(new TimerTask() {
			@Override
			public void run() {
				Platform.runLater(task);
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	public static void showPopup(final Dropup<?> anchor, final Popup popup) {
		final Window window = anchor.getScene().getWindow();
		// The start point is the Dropup's own popup position, shifted right by the Dropup's width.
		double x = anchor.getPopupX() + anchor.getWidth();
		double y = anchor.getPopupY();

		popup.show(window, x, y);

		if (!popup.getContent().isEmpty()) {
			final Node content = popup.getContent().get(0);

			// The content's width is also subtracted, so the popup's right edge lands on the start
			// X: start 500 with content 150 wide and inset 4 gives 346.
			x -= content.localToScene(0, 0).getX() + content.getLayoutBounds().getWidth();
			y -= content.localToScene(0, 0).getY();
		}

		popup.show(window, x, y);
	}

	public static Point2D getClickCoordinates(final Scene scene, final Control node) {
		final Point2D windowCoord = new Point2D(scene.getWindow().getX(), scene.getWindow().getY());
		final Point2D sceneCoord = new Point2D(scene.getX(), scene.getY());
		final Point2D nodeCoord = node.localToScene(0, 0);
		// Gives the screen point one control-size up and left of the node's top-left corner,
		// rounded: window 100, scene 8, node 50 and width 30 give X 128.
		final double clickX = Math.round(windowCoord.getX() + sceneCoord.getX() + nodeCoord.getX() - node.getWidth());
		final double clickY = Math.round(windowCoord.getY() + sceneCoord.getY() + nodeCoord.getY() - node.getHeight());
		return new Point2D(clickX, clickY);
	}

	public static ScrollPane buildNonBlurryScrollPane() {
		final var scrollPane = new ScrollPane();

		return makeScrollPaneNonBlurry(scrollPane);
	}

	public static ScrollPane makeScrollPaneNonBlurry(final ScrollPane scrollPane) {
		// get notified when the skin has changed
		scrollPane.skinProperty().addListener(SCROLL_PANE_SKIN_CHANGE_LISTENER);

		// The same instance is returned so the call can be chained when a ScrollPane is created.
		return scrollPane;
	}

	private static void preventBlurryTextInScrollPane(final ScrollPaneSkin scrollPaneSkin) {
		if (scrollPaneSkin != null) {
			final var scrollPane = scrollPaneSkin.getSkinnable();
			if (scrollPane != null) {
				final var viewport = scrollPane.lookup("ScrollPane .viewport");
				// If the viewport is not found, the listener stays registered and tries again on
				// the next skin change.
				if (viewport != null) {
					// Disable cache to prevent blurry text
					viewport.setCache(false);

					// stop listening
					scrollPane.skinProperty().removeListener(SCROLL_PANE_SKIN_CHANGE_LISTENER);
				}
			}
		}
	}
}
