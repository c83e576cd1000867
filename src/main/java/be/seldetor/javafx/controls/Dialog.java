/*
 * Undecorated window shown over its owner: a body pane with a header (title and close button) and
 * the contents in its center. The close button hands a CLOSE event to the onDialogClosed handler
 * and hides the dialog unless hideOnClose is off; Escape does the same, hiding unless hideOnEscape
 * is off. open shows the dialog centred on its owner and, with autoFix, inside the screen.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public class Dialog extends Stage {

    public static final EventType<DialogEvent> CLOSE = new EventType<>(Event.ANY, "DIALOG_CLOSE");

    protected final Window owner;
    protected final BorderPane body = new BorderPane();
    protected final BorderPane top = new BorderPane();
    protected final Label titleLabel = new Label();
    protected final TransparentButton closeButton = new TransparentButton();

    private final ObjectProperty<EventHandler<DialogEvent>> onDialogClosed = new SimpleObjectProperty<>(this, "onDialogClosed");
    private boolean hideOnClose = true;
    private boolean hideOnEscape = true;
    private boolean autoFix = true;

    public Dialog(final Window owner) {
        super(StageStyle.UNDECORATED);
        this.owner = owner;
        if (owner != null) {
            initOwner(owner);
        }
        titleLabel.textProperty().bind(titleProperty());
        titleLabel.getStyleClass().add("dialog-header-title");
        closeButton.getStyleClass().add("dialog-close-button");
        closeButton.setFocusTraversable(false);
        closeButton.setOnAction(event -> close(CLOSE));
        top.getStyleClass().add("dialog-header");
        top.setCenter(titleLabel);
        top.setRight(closeButton);
        top.managedProperty().bind(top.visibleProperty());
        body.setTop(top);
        body.getStyleClass().add("dialog-body");
        final Scene scene = new Scene(body);
        scene.getStylesheets().add(FXTools.getResource("/be/seldetor/javafx/controls/controls.css"));
        scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                if (hideOnEscape) {
                    hide();
                }
                final EventHandler<DialogEvent> handler = getOnDialogClosed();
                if (handler != null) {
                    handler.handle(new DialogEvent(CLOSE));
                }
                event.consume();
            }
        });
        setScene(scene);
        widthProperty().addListener(observable -> updateX());
        heightProperty().addListener(observable -> updateY());
    }

    /**
     * Hides the dialog if hideOnClose is set, then hands an event of the given type to the
     * onDialogClosed handler.
     */
    protected void close(final EventType<DialogEvent> eventType) {
        if (hideOnClose) {
            hide();
        }
        final EventHandler<DialogEvent> handler = getOnDialogClosed();
        if (handler != null) {
            handler.handle(new DialogEvent(eventType));
        }
    }

    public void open() {
        sizeToScene();
        show();
        updateX();
        updateY();
        fixOnScreen();
        toFront();
    }

    public void openAndWait() {
        sizeToScene();
        setOnShown(event -> {
            updateX();
            updateY();
            fixOnScreen();
        });
        showAndWait();
    }

    /**
     * With autoFix set, moves the dialog back inside the screen it is on.
     */
    private void fixOnScreen() {
        if (autoFix) {
            final Rectangle2D screen = Screen.getScreensForRectangle(getX(), getY(), Math.max(getWidth(), 1), Math.max(getHeight(), 1))
                    .stream().findFirst().orElse(Screen.getPrimary()).getVisualBounds();
            setX(Math.max(screen.getMinX(), Math.min(getX(), screen.getMaxX() - getWidth())));
            setY(Math.max(screen.getMinY(), Math.min(getY(), screen.getMaxY() - getHeight())));
        }
    }

    /**
     * Centres the dialog horizontally on its owner.
     */
    protected void updateX() {
        if (owner != null && getWidth() > 0) {
            setX(owner.getX() + (owner.getWidth() - getWidth()) / 2);
        }
    }

    /**
     * Centres the dialog vertically on its owner.
     */
    protected void updateY() {
        if (owner != null && getHeight() > 0) {
            setY(owner.getY() + (owner.getHeight() - getHeight()) / 2);
        }
    }

    public ObservableList<String> getStyleClass() {
        return body.getStyleClass();
    }

    public Node getContents() {
        return body.getCenter();
    }

    public void setContents(final Node contents) {
        body.setCenter(contents);
    }

    public ObjectProperty<Node> contentsProperty() {
        return body.centerProperty();
    }

    public EventHandler<DialogEvent> getOnDialogClosed() {
        return onDialogClosed.get();
    }

    public void setOnDialogClosed(final EventHandler<DialogEvent> onDialogClosed) {
        this.onDialogClosed.set(onDialogClosed);
    }

    public ObjectProperty<EventHandler<DialogEvent>> onDialogClosedProperty() {
        return onDialogClosed;
    }

    public boolean isHideOnClose() {
        return hideOnClose;
    }

    public void setHideOnClose(final boolean hideOnClose) {
        this.hideOnClose = hideOnClose;
    }

    /**
     * Whether Escape hides the dialog; it reaches the onDialogClosed handler either way.
     */
    public void setHideOnEscape(final boolean hideOnEscape) {
        this.hideOnEscape = hideOnEscape;
    }

    /**
     * Whether opening moves the dialog back inside the screen.
     */
    public void setAutoFix(final boolean autoFix) {
        this.autoFix = autoFix;
    }

    public void setTitleAlignment(final Pos pos) {
        BorderPane.setAlignment(titleLabel, pos);
    }

    public void setCloseVisible(final boolean closeVisible) {
        closeButton.setVisible(closeVisible);
    }

    public boolean isCloseVisible() {
        return closeButton.isVisible();
    }

    public void setTitleVisible(final boolean titleVisible) {
        top.setVisible(titleVisible);
    }

    public boolean isTitleVisible() {
        return top.isVisible();
    }

    public void setDisable(final boolean disable) {
        body.setDisable(disable);
    }

    public boolean isDisable() {
        return body.isDisable();
    }

    public void setBodyMinWidth(final double width, final LengthUnit unit) {
        body.setMinWidth(FXTools.calculatePixelSize(width, unit));
    }

    public void setBodyMinHeight(final double height, final LengthUnit unit) {
        body.setMinHeight(FXTools.calculatePixelSize(height, unit));
    }

    public void setBodyPrefWidth(final double width, final LengthUnit unit) {
        body.setPrefWidth(FXTools.calculatePixelSize(width, unit));
    }

    public void setBodyPrefHeight(final double height, final LengthUnit unit) {
        body.setPrefHeight(FXTools.calculatePixelSize(height, unit));
    }

    /**
     * Event handed to the onDialogClosed handler; its type tells how the dialog was closed.
     */
    public static class DialogEvent extends Event {

        private static final long serialVersionUID = 1L;

        public DialogEvent(final EventType<? extends DialogEvent> eventType) {
            super(eventType);
        }
    }
}
