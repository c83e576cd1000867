/*
 * A button bar holding a single result-server button whose visibility depends on the client and
 * user configuration. On attach, the button is added once and the bar is placed at its view
 * location. The bar then checks whether lab results are enabled and collects the available
 * result-server entries. A primary click runs the request at once when there is exactly one entry,
 * and otherwise shows a context menu with one item per entry. Every path notifies listeners
 * through onRunResultServerRequest: with null in the single case, or with the chosen path from the
 * menu.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.LabResultsOverviewButtonBarView;
import be.seldetor.emr.client.view.LabResultsOverviewButtonBarViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXLabResultsOverviewButtonBarView extends StackPane implements LabResultsOverviewButtonBarView {


    protected final ViewManager viewManager;
    /**
     * Duplicate registrations are ignored, and listeners are notified in the order they were
     * added.
     */
    protected final Collection<LabResultsOverviewButtonBarViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Button resultServerButton;
    private ContextMenu labResultMenu;
    /**
     * Stays null until attach finds lab results enabled; until then the button stays hidden and
     * cannot be clicked.
     */
    private List<String> labResultExecutables;


    @Inject
    public FXLabResultsOverviewButtonBarView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attachChild(Object child, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        this.init();
        // Order matters: init adds the button, the bar is placed in its location, and only then is
        // the button's visibility decided from the configuration.
        this.viewManager.attach(this, ViewLocation.LAB_RESULTS_OVERVIEW_BUTTON_BAR);

        determineLabResultButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());

    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.LAB_RESULTS_OVERVIEW_BUTTON_BAR);
    }

    @Override
    public void done() {
    }


    @Override
    public void addListener(LabResultsOverviewButtonBarViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(LabResultsOverviewButtonBarViewListener listener) {
        this.listeners.remove(listener);
    }

    public List<String> getLabResultExecutables() {
        return labResultExecutables;
    }

    /**
     * Rebuilds the menu from scratch, one item per path. The file name up to its last dot becomes
     * the item's name. For example, "labs/Alpha.url" gives "Alpha", shown as the message
     * "webbasedlabrequest.Alpha" in the record language; "labs/Beta.exe" is shown as "Beta". A
     * file name without a dot makes substring throw StringIndexOutOfBoundsException.
     */
    private void setLabResultExecutables(List<String> executables) {
        this.labResultExecutables = executables;
        List<MenuItem> labResultMenuItems = getLabResultMenu().getItems();
        labResultMenuItems.clear();
        for (String executablePath : executables) {

            String executableFileName = new File(executablePath).getName();
            final String executableName = executableFileName.substring(0, executableFileName.lastIndexOf("."));
            LabRequestMenuItem menuItem = new LabRequestMenuItem(executableName, executablePath);

            if (executablePath.endsWith(".url")) {
                menuItem.setText(I18NUtility.getMessageForLanguage("webbasedlabrequest." + executableName, getRecordLanguage()));
            } else {
                menuItem.setText(executableName);
            }
            // The full original path, not the trimmed name, is passed to listeners.
            menuItem.setOnAction(e -> listeners.forEach(l -> l.onRunResultServerRequest(executablePath)));
            this.labResultMenu.getItems().add(menuItem);
        }

    }

    public ContextMenu getLabResultMenu() {
        if (labResultMenu == null) {
            this.labResultMenu = new ContextMenu();
        }
        return labResultMenu;
    }


    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }


    protected void init() {
        // The button is added only on the first attach, so later attaches do not add it twice.
        if (getChildren().isEmpty()) {
            this.getChildren().add(getResultServerButton());
        }
    }


    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }


    private Button getResultServerButton() {
        if (this.resultServerButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "lab.overview.table.resultserver", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            // Tying managed to visible means the hidden button takes no space in the bar.
            button.managedProperty().bind(button.visibleProperty());
            button.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                    // With one entry, listeners get null instead of a path.
                    if (getLabResultExecutables().size() == 1) {
                        button.setContextMenu(null);
                        listeners.forEach(l -> l.onRunResultServerRequest(null));
                    } else {
                        // The menu is attached only long enough to show it at the click position
                        // and is then removed, so the button never keeps a context menu of its
                        // own.
                        button.setContextMenu(getLabResultMenu());
                        button.getContextMenu().show(button, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                        button.setContextMenu(null);
                    }
                }
            });

            button.setVisible(false);
            button.setFocusTraversable(false);

            this.resultServerButton = button;
        }

        return this.resultServerButton;
    }

    /**
     * The button is shown only when lab results are enabled and at least one entry is found; in
     * every other case it is hidden.
     */
    private void determineLabResultButtonVisibility(final FXClientConfigurationData clientConfigurationData, final FXUserConfiguration userConfiguration) {
        boolean labResultEnabled = LabResultUtils.isLabResultEnabled(clientConfigurationData, userConfiguration);

        if (labResultEnabled) {
            // Check if the custom lab request executable folder is filled in
            // If not filled in, pass null
            String labResultExecutables = clientConfigurationData.getLabRequestEnabled() && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder()) ? clientConfigurationData.getLabRequestExeFolder() : null;

            // The folder argument is null unless lab requests are enabled and a non-blank folder
            // is configured.
            List<String> executables = LabResultUtils.getAllLabResultServerApps(labResultExecutables, userConfiguration);
            setLabResultExecutables(executables);

            if (executables.size() != 0) {
                getResultServerButton().setVisible(true);
            } else {
                getResultServerButton().setVisible(false);
            }
        } else {
            getResultServerButton().setVisible(false);
        }
    }
}
