/*
 * Base class for application-modal, undecorated popup windows that dim their owner while showing.
 * The constructor lays out a body pane with a header, whose title follows the stage title and
 * whose close button starts hidden. It also wires window-event filters. On showing, a half-opacity
 * overlay sized to the owner is placed over the owner's content, either directly inside a
 * StackPane root or by wrapping the root in a Group with the overlay. On hiding, that change is
 * undone. attach runs the subclass init, builds a styled scene around the body and opens it;
 * detach empties the scene root, hides and re-enables the body.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.PopupStageViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.effect.BlendMode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public abstract class FXPopupStageView extends Stage implements PopupStageView {

	/**
	 * Event type carried by the DialogEvent that the close button passes to the onDialogClosed
	 * handler.
	 */
	protected static final EventType<DialogEvent> CLOSE = new EventType<>("closePopupStage");
	private static final double OVERLAY_OPACITY = 0.5;
	/**
	 * The body's maximum size is the owner's size minus these offsets; for an owner 1200 pixels
	 * wide, the body is capped at 1100.
	 */
	private static final double DIALOG_OWNER_OFFSET_X = 100D;
	private static final double DIALOG_OWNER_OFFSET_Y = 100D;

	protected final Collection<PopupStageViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Holds the owner's original root and the overlay while a non-StackPane root is wrapped; being
	 * non-empty marks that the wrap is in place.
	 */
	protected final Group group = new Group();
	protected final Rectangle overlay = new Rectangle();
	private double wrappedRootPrefWidth;
	private double wrappedRootPrefHeight;
	protected final TransparentButton closeButton;
	protected final Label titleLabel;
	protected final StackPane titleLabelContainer;
	protected final BorderPane top;
	protected final BorderPane body;

	private final SimpleObjectProperty<EventHandler<DialogEvent>> onDialogClosed = new SimpleObjectProperty<>(this,
			"onDialogClosed");

	protected FXPopupStageView(final Window owner, final double targetWidth, final double targetHeight,
			final LengthUnit lengthsUnit) {
		super(StageStyle.UNDECORATED);
		initOwner(owner);
		initModality(Modality.APPLICATION_MODAL);

		// The overlay is a Rectangle with JavaFX's default black fill, so DARKEN plus 0.5 opacity
		// dims the owner's content beneath it.
		group.setBlendMode(BlendMode.DARKEN);
		overlay.setOpacity(OVERLAY_OPACITY);
		// Bound rather than set, so the overlay keeps covering the owner when it is resized.
		overlay.widthProperty().bind(owner.widthProperty());
		overlay.heightProperty().bind(owner.heightProperty());

		addEventFilter(WindowEvent.WINDOW_SHOWING, event -> {
			final var root = owner.getScene().getRoot();
			if (root != null) {
				if (root instanceof StackPane) {
					// a StackPane root can hold the overlay directly on top of its content
					final var rootStackPane = (StackPane) root;
					rootStackPane.getChildren().add(overlay);
				} else {
					// Wraps only when the group is empty, so a second showing event while wrapped
					// does not add the root twice.
					if (group.getChildren().isEmpty()) {
						group.getChildren().addAll(root, overlay);
						final var scene = owner.getScene();
						scene.setRoot(group);

						// A Group sizes its children to their preferred size, so the moved root's
						// preferred size is bound to the scene to keep it filling the window.
						if (root instanceof Region) {
							final var region = (Region) root;
							wrappedRootPrefWidth = region.getPrefWidth();
							wrappedRootPrefHeight = region.getPrefHeight();
							region.prefWidthProperty().bind(scene.widthProperty());
							region.prefHeightProperty().bind(scene.heightProperty());
						}
					}
				}
			}
		});
		addEventFilter(WindowEvent.WINDOW_HIDING, event -> {
			final var sceneRoot = owner.getScene().getRoot();
			// A StackPane root only needs the overlay removed; any other root was wrapped and must
			// be restored.
			if (sceneRoot != null && sceneRoot instanceof StackPane) {
				final var rootStackPane = (StackPane) sceneRoot;
				rootStackPane.getChildren().remove(overlay);
			} else {
				if (!group.getChildren().isEmpty()) {
					// While wrapped, the group holds exactly the original root at index 0 and the
					// overlay.
					assert group.getChildren().size() == 2;
					final var root = (Parent) group.getChildren().get(0);
					group.getChildren().removeAll(root, overlay);
					assert group.getChildren().isEmpty();
					// The original root goes back as the scene root and is re-enabled.
					owner.getScene().setRoot(root);
					if (root instanceof Region) {
						final var region = (Region) root;
						region.prefWidthProperty().unbind();
						region.prefHeightProperty().unbind();
						region.setPrefWidth(wrappedRootPrefWidth);
						region.setPrefHeight(wrappedRootPrefHeight);
					}
					root.setDisable(false);
				}
			}
		});
		// Filters on the stage see key typed and mouse clicked events aimed at any node in the
		// popup, and report each one to the listeners.
		addEventFilter(KeyEvent.KEY_TYPED, event -> listeners.forEach(PopupStageViewListener::onStageEventHandled));
		addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(PopupStageViewListener::onStageEventHandled));

		closeButton = new TransparentButton();
		closeButton.getStyleClass().add("dialog-close-button");
		closeButton.setVisible(false);
		closeButton.setFocusTraversable(false);
		// The close button does not hide the stage; it only calls the onDialogClosed handler, if
		// one is set, with a CLOSE event.
		closeButton.setOnAction(event -> {
			final var onDialogClosed = getOnDialogClosed();
			if (onDialogClosed != null) {
				onDialogClosed.handle(new DialogEvent(CLOSE));
			}
		});

		titleLabel = new Label();
		titleLabel.getStyleClass().add("dialog-header-title");
		// Bound, so setTitle on the stage updates the header label.
		titleLabel.textProperty().bind(titleProperty());
		titleLabelContainer = new ClipContainer(titleLabel);

		top = new BorderPane();
		top.getStyleClass().add("dialog-header");
		top.setCenter(titleLabelContainer);
		top.setRight(closeButton);

		body = new BorderPane();
		body.setTop(top);
		body.getStyleClass().addAll("dialog-body", "popupStage");
		body.maxWidthProperty().bind(owner.widthProperty().subtract(DIALOG_OWNER_OFFSET_X));
		body.maxHeightProperty().bind(owner.heightProperty().subtract(DIALOG_OWNER_OFFSET_Y));
		// The target size is converted to pixels in the given unit via FXTools.calculatePixelSize.
		setBodyPrefWidth(targetWidth, lengthsUnit);
		setBodyPrefHeight(targetHeight, lengthsUnit);

		// Between hiding and the next show, the popup's scene shows an empty StackPane; the
		// showing filter below puts the body back as root.
		addEventFilter(WindowEvent.WINDOW_HIDING, event -> {
			// set an empty root
			final var scene = getScene();
			if (scene != null) {
				scene.setRoot(new StackPane());
			}
		});
		addEventFilter(WindowEvent.WINDOW_SHOWING, event -> {
			// set the root since an empty stage pane was used when hiding
			final var scene = getScene();
			if (scene != null) {
				scene.setRoot(body);
			}
		});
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
		// A new scene is built on every attach, replacing any earlier one, with the application
		// and controls stylesheets loaded from the classpath.
		final var scene = new Scene(body);
		scene.getStylesheets().add("be/seldetor/emr/client/style.css");
		scene.getStylesheets().add("be/seldetor/javafx/controls/controls.css");
		setScene(scene);
		// Opened only after setScene, so sizeToScene in open has content to measure.
		open();
	}

	@Override
	public void detach() {
		// set an empty root
		final var scene = getScene();
		if (scene != null) {
			scene.setRoot(new StackPane());
		}
		hide();
		done();
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void addListener(final PopupStageViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PopupStageViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Shows the stage, moves it to the owner's origin, sizes it to the scene's preferred size,
	 * then centers it on the screen.
	 */
	protected void open() {
		show();
		setX(getOwner().getX());
		setY(getOwner().getY());

		sizeToScene();
		centerOnScreen();
	}

	/**
	 * Subclasses build their contents here; attach calls it before the scene is created.
	 */
	protected abstract void init();

	protected Node getContents() {
		return body.getCenter();
	}

	protected void setContents(final Node contents) {
		body.setCenter(contents);
	}

	/**
	 * The body's center property, so a binding on it follows setContents.
	 */
	protected ObjectProperty<Node> contentsProperty() {
		return body.centerProperty();
	}

	protected EventHandler<DialogEvent> getOnDialogClosed() {
		return onDialogClosed.getValue();
	}

	protected void setOnDialogClosed(final EventHandler<DialogEvent> onDialogClosed) {
		this.onDialogClosed.setValue(onDialogClosed);
	}

	protected SimpleObjectProperty<EventHandler<DialogEvent>> onDialogClosedProperty() {
		return onDialogClosed;
	}

	protected boolean isCloseVisible() {
		return closeButton.isVisible();
	}

	protected void setCloseVisible(final boolean closeVisible) {
		closeButton.setVisible(closeVisible);
	}

	protected BooleanProperty closeVisibleProperty() {
		return closeButton.visibleProperty();
	}

	/**
	 * The setters convert from the given unit; the matching getters and properties report pixels.
	 */
	protected void setBodyMinWidth(final double width, final LengthUnit widthUnit) {
		body.setMinWidth(FXTools.calculatePixelSize(width, widthUnit));
	}

	protected double getBodyMinWidth() {
		return body.getMinWidth();
	}

	protected ReadOnlyDoubleProperty bodyMinWidthProperty() {
		return body.minWidthProperty();
	}

	protected void setBodyMinHeight(final double height, final LengthUnit heightUnit) {
		body.setMinHeight(FXTools.calculatePixelSize(height, heightUnit));
	}

	protected double getBodyMinHeight() {
		return body.getMinHeight();
	}

	protected ReadOnlyDoubleProperty bodyMinHeightProperty() {
		return body.minHeightProperty();
	}

	protected void setBodyPrefWidth(final double width, final LengthUnit widthUnit) {
		body.setPrefWidth(FXTools.calculatePixelSize(width, widthUnit));
	}

	protected double getBodyPrefWidth() {
		return body.getPrefWidth();
	}

	protected ReadOnlyDoubleProperty bodyPrefWidthProperty() {
		return body.prefWidthProperty();
	}

	protected void setBodyPrefHeight(final double height, final LengthUnit heightUnit) {
		body.setPrefHeight(FXTools.calculatePixelSize(height, heightUnit));
	}

	protected double getBodyPrefHeight() {
		return body.getPrefHeight();
	}

	protected ReadOnlyDoubleProperty bodyPrefHeightProperty() {
		return body.prefHeightProperty();
	}

	/**
	 * Disabling acts on the body pane only; the stage-level event filters keep firing while it is
	 * disabled.
	 */
	protected boolean isDisable() {
		return body.isDisable();
	}

	protected void setDisable(final boolean disable) {
		body.setDisable(disable);
	}

	protected BooleanProperty disableProperty() {
		return body.disableProperty();
	}

	protected void setTitleAlignment(final Pos pos) {
		titleLabelContainer.setAlignment(pos);
	}

	/**
	 * Event raised by the close button. Its constructor is protected, so outside this package only
	 * subclasses can create one.
	 */
	public static class DialogEvent extends Event {

		private static final long serialVersionUID = 987155314774986770L;

		protected DialogEvent(final EventType<? extends DialogEvent> eventType) {
			super(eventType);
		}
	}

}
