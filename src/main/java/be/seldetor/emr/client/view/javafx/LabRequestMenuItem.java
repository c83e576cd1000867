/*
 * A JavaFX menu item that also holds an executable name and path, both fixed when it is built and
 * only read back through the getters.
 */
package be.seldetor.emr.client.view.javafx;

import javafx.scene.control.MenuItem;

public class LabRequestMenuItem extends MenuItem {

    private final String executableName;
    private final String executablePath;

    /**
     * This calls the no-argument MenuItem constructor, so the menu text stays unset until a caller
     * sets it.
     */
    public LabRequestMenuItem(final String executableName, final String executablePath) {
        this.executableName = executableName;
        this.executablePath = executablePath;
    }

    public String getExecutableName() {
        return this.executableName;
    }

    public String getExecutablePath() {
        return this.executablePath;
    }

}
