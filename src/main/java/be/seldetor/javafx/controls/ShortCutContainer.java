/*
 * An AnchorPane holding a target node with a small label that shows its shortcut key. The label
 * starts hidden; once its text is set, toggleActiveKeyVisibility shows it for any text other than
 * the empty string. getTarget hands out the node to act on, unwrapping a Dropup to its text box,
 * while triggerTarget is only stored and returned.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

/**
 * A container that shows a shortcut key label on top of a target node.
 *
 */
public class ShortCutContainer extends AnchorPane {

    private final Object triggerTarget;
    private final Node target;
    private final Label activeKey;

    public ShortCutContainer(Node target) {
        // The target also serves as the trigger target.
        this(target, target);
    }

    /**
     * Constructs an instance of the shortcut container for the given Node
     * target. E.g., a textbox.
     *
     * @param target The target Node of which k presses will trigger rendering
     * of the shortcut labels of the children of the shortcutContainer.
     * @param triggerTarget The node which press ctrl on is used to trigger the
     * displaying of shortcut indicators.
     */
    public ShortCutContainer(Node target, Object triggerTarget) {
        this.target = target;
        this.triggerTarget = triggerTarget;
        this.activeKey = new Label();
        activeKey.getStyleClass().add("shortcut");
        activeKey.setTranslateY(FXConstants.PIXELS_5);
        activeKey.setMinWidth(FXConstants.PIXELS_12);
        // Binding managed to visible means that hiding this container also frees its layout space.
        managedProperty().bind(visibleProperty());
        activeKey.setVisible(false);
        configure();
    }

    /**
     * Returns the target of this ShortcutContainer. If the target is a
     * dropup-e.g., see DropUp-, then return the internal TextBox.
     *
     * @return target
     */
    public Node getTarget() {
        if (target instanceof Dropup) {
            Dropup dropup = (Dropup) target;
            return dropup.getTextbox();
        } else {
            return target;
        }
    }

    /**
     * @return the triggerTarget
     */
    public Object getTriggerTarget() {
        return triggerTarget;
    }

    /**
     * @return the activeKey
     */
    public Label getActiveKey() {
        return activeKey;
    }

    public void toggleActiveKeyVisibility() {
        // A null label text also passes this check and shows the label; only the empty string
        // hides it.
        if (!"".equals(activeKey.getText())) {
            activeKey.setVisible(true);
        } else {
            activeKey.setVisible(false);
        }
    }

    private void configure() {
        setFocusTraversable(false);
        AnchorPane.getTopAnchor(activeKey);
        AnchorPane.getLeftAnchor(activeKey);
        // The label is added after the target, so it is drawn on top of it, offset downwards by
        // its translate.
        getChildren().addAll(target, activeKey);
    }
}
