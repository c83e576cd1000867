/*
 * Makes the inherited keysPressed list of the keyboard shortcut handler readable from outside.
 */
package be.seldetor.emr.client.view;

import java.util.List;

import javafx.scene.input.KeyCode;

public class KeyBoardShortCutHelper extends AbstractKeyboardShortcutHandler{
    /**
     * Returns the inherited list reference itself, so callers see the handler's live list and any
     * change they make affects it.
     */
    public List<KeyCode> getKeysPressed(){
        return keysPressed;
    }

}
