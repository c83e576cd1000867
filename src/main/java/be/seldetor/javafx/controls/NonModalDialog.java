/*
 * Dialog that leaves its owner usable while it shows.
 */
package be.seldetor.javafx.controls;

import javafx.stage.Window;

public class NonModalDialog extends Dialog {

    public NonModalDialog(final Window owner) {
        super(owner);
    }
}
