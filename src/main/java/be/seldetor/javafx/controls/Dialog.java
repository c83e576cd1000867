/*
 * Undecorated window shown over its owner: a body pane with a header (title and close button) and
 * the contents in its center. The close button hands a CLOSE event to the onDialogClosed handler
 * and hides the dialog unless hideOnClose is off; Escape does the same, hiding unless hideOnEscape
 * is off. open shows the dialog centred on its owner and, with autoFix, inside the screen. It is a
 * popup window over its owner, so show stays open to override and the title is its own.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Popup;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Dialog extends Popup {

    public static final EventType<DialogEvent> CLOSE = new EventType<>(Event.ANY, "DIALOG_CLOSE");

    protected final Window owner;
    protected final BorderPane body = new BorderPane();
    protected final BorderPane top = new BorderPane();
    protected final Label titleLabel = new Label();
    protected final TransparentButton closeButton = new TransparentButton();

    private final StringProperty title = new SimpleStringProperty(this, "title");
    private final ObjectProperty<EventHandler<DialogEvent>> onDialogClosed = new SimpleObjectProperty<>(this, "onDialogClosed");
    private boolean hideOnClose = true;

    public Dialog(final Window owner) {
        this.owner = owner;
        titleLabel.textProperty().bind(title);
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
        body.getStylesheets().add(FXTools.getResource("/be/seldetor/javafx/controls/controls.css"));
        getContent().add(body);
        getScene().addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                if (isHideOnEscape()) {
                    hide();
                }
                final EventHandler<DialogEvent> handler = getOnDialogClosed();
                if (handler != null) {
                    handler.handle(new DialogEvent(CLOSE));
                }
                event.consume();
            }
        });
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

    /**
     * Shows the dialog over its owner; showing it for the owner comes back here once the owner is
     * set.
     */
    @Override
    public void show() {
        if (getOwnerWindow() == null) {
            show(owner);
        } else {
            super.show();
        }
    }

    public void open() {
        show();
        updateX();
        updateY();
    }

    /**
     * Opens the dialog and returns once it is hidden.
     */
    public void openAndWait() {
        final EventHandler<WindowEvent> done = event -> Platform.exitNestedEventLoop(this, null);
        addEventHandler(WindowEvent.WINDOW_HIDDEN, done);
        open();
        if (isShowing()) {
            Platform.enterNestedEventLoop(this);
        }
        removeEventHandler(WindowEvent.WINDOW_HIDDEN, done);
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

    public String getTitle() {
        return title.get();
    }

    public void setTitle(final String title) {
        this.title.set(title);
    }

    public StringProperty titleProperty() {
        return title;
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
     * The body's preferred height in pixels.
     */
    public double getBodyPrefHeight() {
        return body.getPrefHeight();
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
