/*
 * Text field skin that shows every character of the text as a bullet.
 */
package be.seldetor.javafx.controls.skin;

import javafx.scene.control.TextField;
import javafx.scene.control.skin.TextFieldSkin;

public class PasswordSkin extends TextFieldSkin {

    private static final char BULLET = '\u25cf';

    public PasswordSkin(final TextField textField) {
        super(textField);
    }

    @Override
    protected String maskText(final String txt) {
        return txt == null ? null : String.valueOf(BULLET).repeat(txt.length());
    }
}
