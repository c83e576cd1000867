/*
 * Shows a list of notes as a three-column grid of FXNoteDetailsPane cards, with an extra button
 * and a loading mask stacked over the content, all built lazily when the view is attached.
 * setModel removes the old panes and renders one pane per note, and addToModel appends a single
 * one. Each pane reports to this view, which forwards save, delete, create-episode and extra
 * events to every registered NoteViewListener. disable and done bracket listener work by showing
 * the mask and disabling the view, then reversing both. One record-language property and the
 * current confidentiality list are handed to the labels, the button and every pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.NoteDetailsPaneListener;
import be.seldetor.emr.client.view.NoteView;
import be.seldetor.emr.client.view.NoteViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

@Singleton
public class FXNoteView extends BorderPane implements NoteView, NoteDetailsPaneListener {

    protected final ViewManager viewManager;
    protected final Dialogs dialogs;
    protected final AccessManager accessManager;
    /**
     * A LinkedHashSet keeps registration order and ignores a second registration of the same
     * listener, so each listener is notified once per event in the order it was added.
     */
    protected final Collection<NoteViewListener> listeners = new LinkedHashSet<>();

    /**
     * The mask only becomes visible on screen after buildCenter has put it into the stack pane,
     * which happens on the first attach.
     */
    private final LoadingMask loadingMask = new LoadingMask("");
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private GridPane noteDetailsContainer;
    private Button extra;

    /**
     * Stays null until setModel is called, and addToModel does nothing while it is null. It holds
     * the caller's own list reference, so addToModel appends to that list.
     */
    private List<FXNote> model;
    /**
     * Starts as an empty list so that panes built before setConfidentialities is called still
     * receive a non-null list.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    @Inject
    public FXNoteView(final ViewManager viewManager, final Dialogs dialogs, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.accessManager = accessManager;
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no child views, so both attachChild and detachChild always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init runs before the view is handed to the view manager so that the top and center nodes
        // exist by then. A repeated attach reuses the nodes that were already built.
        init();
        this.viewManager.attach(this, ViewLocation.NOTE);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.NOTE);
    }

    @Override
    public void done() {
        // Reverses disable in the opposite order: the view is re-enabled first, then the mask is
        // hidden.
        setDisable(false);
        loadingMask.hideMask(); // hide loadingMask after doing handler's job
    }

    @Override
    public void disable() {
        loadingMask.showMask();
        setDisable(true);
    }

    @Override
    public void addListener(final NoteViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final NoteViewListener listener) {
        this.listeners.remove(listener);
    }

    public List<FXNote> getModel() {
        return model;
    }

    @Override
    public void setModel(final List<FXNote> notes) {
        // clear old details panes
        if (model != null) {
            // Each old pane is given a null model before the grid is emptied, so it lets go of its
            // note. This step is skipped on the first call because there is no previous model.
            for (final Node child : getNoteDetailsContainer().getChildren()) {
                if (child instanceof FXNoteDetailsPane) {
                    ((FXNoteDetailsPane) child).setModel(null);
                }
            }
            getNoteDetailsContainer().getChildren().clear();
        }

        // render new details panes
        model = notes;
        // A null list leaves the grid empty and the model null, which also makes later addToModel
        // calls do nothing.
        if (notes != null) {
            // List index i maps to grid cell column i % 3, row i / 3. For example, index 4 lands
            // in column 1 of row 1.
            for (int i = 0; i < notes.size(); i++) {
                addNoteDetailsPane(notes.get(i), i);
            }
        }
    }

    @Override
    public void addToModel(final FXNote note) {
        List<FXNote> notes = getModel();
        if(notes != null) {
            // A note already in the list is not appended again, but a pane is still added in both
            // cases, always at the last index of the list.
            if(!notes.contains(note)) {
                notes.add(note);
            }
            // After an append, size - 1 is the new note's index. For example, a fourth note gives
            // size 4, so it goes to index 3, which is column 0 of row 1.
            addNoteDetailsPane(note, notes.size() - 1);
        }
    }

    @Override
    public void onNoteSave(final FXNote note) {
        listeners.forEach(l -> l.onNoteSave(note));
    }

    @Override
    public void onNoteExtra() {
        this.listeners.forEach(NoteViewListener::onNoteExtra);
    }

    @Override
    public void onNoteDelete(final FXNote note) {
        listeners.forEach(l -> l.onNoteDelete(note));
    }

    @Override
    public void onCreateEpisodeFromNote(final FXNote note) {
        listeners.forEach(l -> l.onCreateEpisodeFromNote(note));
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Only regions that are still missing are built, so repeated init calls keep the existing
        // nodes and their state.
        if (getTop() == null) {
            setTop(buildTopContents());
        }
        if (getCenter() == null) {
            setCenter(buildCenter());
        }
    }

    protected Button getExtraButton() {
        // The button is created once and reused. Its text key follows the record-language
        // property, and pressing it notifies every listener through onNoteExtra.
        if (this.extra == null) {
            Button extra = I18NControlDecorator.I18N(new Button(), "medical.note.extra", recordLanguageProperty());
            extra.setId("note_create_extra");
            extra.getStyleClass().add("emr-button");
            extra.setGraphic(FXTools.buildAddGraphic());
            extra.setOnAction(action -> {
                onNoteExtra();
            });
            this.extra = extra;
        }
        return this.extra;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // The list is stored for panes created later by addNoteDetailsPane and is also pushed to
        // every pane already in the grid.
        this.confidentialities = confidentialities;
        for (final Node child : getNoteDetailsContainer().getChildren()) {
            if (child instanceof FXNoteDetailsPane) {
                ((FXNoteDetailsPane) child).setConfidentialities(confidentialities);
            }
        }
    }

    private Node buildTopContents() {
        Label socialLabel = I18NControlDecorator.I18N(new Label(), "tab.title.notes", recordLanguageProperty());
        socialLabel.setPrefWidth(FXConstants.PIXELS_200);
        socialLabel.setId("node_title");
        socialLabel.getStyleClass().add("module-title");
        HBox topRow = new HBox();
        topRow.setSpacing(FXConstants.PIXELS_100);
        topRow.getChildren().add(socialLabel);
        return topRow;
    }

    private Node buildCenter() {
        ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
        // Fitting the content to the viewport makes the grid's percentage column widths measure
        // against the visible width.
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scrollpane-box");
        scrollPane.setContent(getNoteDetailsContainer());

        HBox extraButtonBox = new HBox();
        extraButtonBox.setAlignment(Pos.CENTER_RIGHT);
        extraButtonBox.setPadding(new Insets(FXConstants.PIXELS_5));
        extraButtonBox.getChildren().add(getExtraButton());

        BorderPane centerPane = new BorderPane();
        centerPane.setCenter(scrollPane);
        centerPane.setBottom(extraButtonBox);

        StackPane stackPane = new StackPane();
        // The mask is added after the content, so the StackPane draws it on top and it covers the
        // whole center area while shown.
        stackPane.getChildren().addAll(centerPane, loadingMask);

        return stackPane;
    }

    private void addNoteDetailsPane(final FXNote note, final int pos) {
        // Each pane gets the shared language property, the current confidentialities and this view
        // as its listener before its model is set.
        FXNoteDetailsPane pane = new FXNoteDetailsPane(accessManager, this.viewManager, recordLanguageProperty());
        pane.setConfidentialities(getConfidentialities());
        pane.addListener(this);

        pane.setModel(note);

        getNoteDetailsContainer().add(pane, pos % 3, pos / 3);
    }

    private GridPane getNoteDetailsContainer() {
        // The grid is created on first use and shared by setModel, setConfidentialities and
        // buildCenter, whichever of them runs first.
        if (noteDetailsContainer == null) {
            final GridPane gridLayout = new GridPane();

            gridLayout.setVgap(FXConstants.PIXELS_20);
            gridLayout.setHgap(FXConstants.PIXELS_20);
        
            for (int i = 0; i < 3; i++) {
                ColumnConstraints columnConstraints = new ColumnConstraints();
                // Three columns of 33 percent each take 99 percent of the width, so every card
                // gets an equal share.
                columnConstraints.setPercentWidth(33);
                gridLayout.getColumnConstraints().add(columnConstraints);
            }

            this.noteDetailsContainer = gridLayout;
        }
        return this.noteDetailsContainer;
    }

}
