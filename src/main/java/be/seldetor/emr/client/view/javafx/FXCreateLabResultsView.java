/*
 * Shows a column of buttons that start lab requests, inside a single StackPane that the
 * ViewManager places at LAB_RESULTS_NEW. setLabRequestExecutables rebuilds the column from a list
 * of executable paths, and it may run before attach because the VBox is created lazily. attach
 * wraps that same VBox in a padded BorderPane once, then registers the view. Every button notifies
 * the registered listeners, relabels itself from the record language property and is disabled
 * whenever the context is offline. On each layout pass layoutChildren widens all buttons to the
 * widest one, so the column lines up.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateLabResultsView;
import be.seldetor.emr.client.view.CreateLabResultsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

@Singleton
public class FXCreateLabResultsView extends StackPane implements CreateLabResultsView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener registered
     * twice; every button's action handler iterates this set.
     */
    protected final Collection<CreateLabResultsViewListener> listeners = new LinkedHashSet<>();
    /**
     * Passed to every I18NControlDecorator call, so the texts and tooltips of the buttons are
     * looked up for the record's language rather than a fixed one.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Button newLabRequestButton;
    private VBox buttonsVBox;

    @Inject
    public FXCreateLabResultsView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void setLabRequestExecutables(final List<String> labRequestExecutables) {
        buildNewLabRequestButtons(labRequestExecutables);
    }

    /**
     * init runs before registration, so the view already has its contents when the ViewManager
     * places it.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.LAB_RESULTS_NEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.LAB_RESULTS_NEW);
    }

    /**
     * This view hosts no child views, so both child operations always throw.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Disables the whole pane, on top of each button's own online binding.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final CreateLabResultsViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateLabResultsViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Runs on every attach but builds only once, because the children list is empty only before
     * the first build; a second attach adds no second BorderPane.
     */
    protected void init() {
        if (!isInitialised()) {
            getChildren().addAll(buildContents());
        }
    }

    /**
     * Created once and reused by every rebuild of the column, so its handler and binding are set
     * up only once; its action calls the no-argument runLabRequest, since with a single executable
     * no path needs to be passed.
     */
    protected Button getNewLabRequestButton() {
        if (this.newLabRequestButton == null) {
            final Button newLabRequestButton = I18NControlDecorator.I18N(new Button(), "lab.new.newLabRequest", recordLanguageProperty());
            newLabRequestButton.setPrefHeight(FXConstants.PIXELS_30);
            newLabRequestButton.setMaxHeight(FXConstants.PIXELS_30);
            newLabRequestButton.setOnAction(event -> listeners.forEach(CreateLabResultsViewListener::runLabRequest));
            newLabRequestButton.getStyleClass().addAll("emr-button", "emr-button");
            newLabRequestButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "lab.new.newLabRequest", recordLanguageProperty()));
            // Bound to the negated online flag, so the button turns disabled the moment the
            // context goes offline and enabled again when it returns.
            newLabRequestButton.disableProperty().bind(context.onlineProperty().not());
            this.newLabRequestButton = newLabRequestButton;
        }
        return this.newLabRequestButton;
    }

    /**
     * Derives the label from the file name, e.g. "/opt/lab/labreq.exe" gives "labreq.exe",
     * lastIndexOf(".") gives 6, and the name becomes "labreq"; a name without a dot is kept whole.
     */
    protected Button buildLabRequestButton(final String executablePath) {
        final String executableFileName = new File(executablePath).getName();
        // Strip the extension, if any
        final int extensionIndex = executableFileName.lastIndexOf(".");
        final String executableName = extensionIndex >= 0 ? executableFileName.substring(0, extensionIndex) : executableFileName;
        // The configured entries are split on commas without trimming, so a name must match an
        // entry exactly to get a translated label.
        final String[] appNames = Configuration.getProperty("webbasedlabrequest.entries", "").split(",");
        // Called by the decorator with the current record language: a null language falls back to
        // the default-language lookups, otherwise both parts are looked up for that language. The
        // label is the "lab.new.newLabRequest" message, then ": ", then the name. A listed name
        // such as "labreq" uses the message "webbasedlabrequest.labreq", and any other name is
        // shown as it stands.
        Function<Language, String> textFunction = language -> {
            if (language == null) {
                final String appNameString;
                if (Arrays.asList(appNames).contains(executableName)) {
                    appNameString = I18NUtility.getMessage("webbasedlabrequest." + executableName);
                } else {
                    appNameString = executableName;
                }
                return I18NUtility.getMessage("lab.new.newLabRequest") + ": " + appNameString;
            }
            final String appNameString;
            if (Arrays.asList(appNames).contains(executableName)) {
                appNameString = I18NUtility.getMessageForLanguage("webbasedlabrequest." + executableName, language);
            } else {
                appNameString = executableName;
            }
            return I18NUtility.getMessageForLanguage("lab.new.newLabRequest", language) + ": " + appNameString;
        };
        final Button labRequestButton = I18NControlDecorator.I18N(new Button(), textFunction, recordLanguageProperty());
        labRequestButton.setPrefHeight(FXConstants.PIXELS_30);
        labRequestButton.setMaxHeight(FXConstants.PIXELS_30);
        labRequestButton.setAlignment(Pos.BASELINE_LEFT);
        // The handler captures this button's path, so listeners learn which executable to run.
        labRequestButton.setOnAction(event -> listeners.forEach(l -> l.runLabRequest(executablePath)));
        labRequestButton.getStyleClass().addAll("emr-button", "emr-button");
        labRequestButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "lab.new.newLabRequest", recordLanguageProperty()));
        labRequestButton.disableProperty().bind(context.onlineProperty().not());
        return labRequestButton;
    }

    /**
     * Before the pane lays out, every button in the column gets the widest preferred width as its
     * minimum width, so all buttons come out equally wide. This must happen before
     * super.layoutChildren, so the new minimums take part in the same pass.
     */
    @Override
    protected void layoutChildren() {
        final double buttonWidth = calculateChildHighestWidth();
        for (Node n : getNewLabRequestVBox().getChildren()) {
            if (n instanceof Button) {
                Button button = (Button) n;
                button.setMinWidth(buttonWidth);
            }
        }
        super.layoutChildren();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildContents() {
        final BorderPane contents = new BorderPane();
        contents.setPadding(new Insets(0, FXConstants.PIXELS_15, FXConstants.PIXELS_10, 0));
        contents.setCenter(getNewLabRequestVBox());
        return contents;
    }

    /**
     * Shared by buildContents and buildNewLabRequestButtons, so buttons set before attach end up
     * in the displayed layout.
     */
    private VBox getNewLabRequestVBox() {
        if (this.buttonsVBox == null) {
            final VBox buttonsVBox = new VBox();
            buttonsVBox.setPadding(new Insets(FXConstants.PIXELS_10));
            buttonsVBox.setSpacing(FXConstants.PIXELS_10);
            buttonsVBox.setAlignment(Pos.CENTER);
            this.buttonsVBox = buttonsVBox;
        }
        return this.buttonsVBox;
    }

    /**
     * Clears the column on every call. A null list leaves it empty. Exactly one path shows the
     * shared generic button and ignores the path itself. Any other size, including zero, aligns
     * the column to the top and adds one labelled button per path.
     */
    private void buildNewLabRequestButtons(final List<String> labRequestExecutables) {
        final VBox buttonsVBox = getNewLabRequestVBox();
        buttonsVBox.getChildren().clear();
        if (labRequestExecutables != null) {
            if (labRequestExecutables.size() == 1) {
                buttonsVBox.setAlignment(Pos.CENTER);
                buttonsVBox.getChildren().add(getNewLabRequestButton());
            } else {
                buttonsVBox.setAlignment(Pos.TOP_CENTER);
                for (final String executable : labRequestExecutables) {
                    buttonsVBox.getChildren().add(buildLabRequestButton(executable));
                }
            }
        }
    }

    /**
     * prefWidth(-1) asks for the preferred width without a height constraint; an empty column
     * yields 0.
     */
    private double calculateChildHighestWidth() {
        double maxWidth = 0;
        for (Node n : getNewLabRequestVBox().getChildren()) {
            maxWidth = Math.max(maxWidth, n.prefWidth(-1));
        }
        return maxWidth;
    }

    /**
     * True once buildContents has added the BorderPane.
     */
    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }
}
