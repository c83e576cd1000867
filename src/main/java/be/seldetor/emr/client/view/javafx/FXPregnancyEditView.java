/*
 * Edits one follow-up entry of a pregnancy: a localized title, an FXFollowUpChildPane and
 * cancel/save buttons stacked in a BorderPane. attach builds the layout once and places the view
 * at the pregnancy edit location through the view manager. setPregnancy, setModel and
 * setRecordLanguage forward to the lazily built entry pane, and setModel also rebinds the title to
 * the entry's child. Save validates the pane before any listener hears onSave, while cancel
 * notifies listeners directly.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PregnancyEditView;
import be.seldetor.emr.client.view.PregnancyEditViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

@Singleton
public class FXPregnancyEditView extends BorderPane implements PregnancyEditView {
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Insertion-ordered set: listeners are called in registration order, and a second add of the
     * same listener has no effect.
     */
    protected final Collection<PregnancyEditViewListener> listeners = new LinkedHashSet<>();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Held so setModel can tell whether a title binding from an earlier entry exists.
     */
    private FXPregnancyFollowUpEntry model;
    private Button cancelButton;
    private Button saveButton;
    private FXFollowUpChildPane followUpEntryPane;
    private Label title;
    @Inject
    public FXPregnancyEditView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attach() {
        init();
        // init runs first so the view is complete before the view manager places it.
        viewManager.attach(this, ViewLocation.PREGNANCY_EDIT);
    }

    @Override
    public void detach() {
        // Detaches from the PREGNANCY_EDIT location where attach placed it.
        viewManager.detach(this, ViewLocation.PREGNANCY_EDIT);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final PregnancyEditViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PregnancyEditViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPregnancy(final FXPregnancy pregnancy) {
        getFollowUpEntryPane().setPregnancy(pregnancy);
    }

    public FXPregnancyFollowUpEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPregnancyFollowUpEntry entry) {
        final FXPregnancyFollowUpEntry oldModel = this.model;
        if(oldModel != null) {
            // Drops the previous entry's title binding; with a null new entry the title stays
            // unbound and keeps the text it last showed.
            getTitle().textProperty().unbind();
        }
        this.model = entry;
        getFollowUpEntryPane().setModel(entry);
        if(entry != null) {
            // Title shows the child's sequence number, refreshed on number or language change
            getTitle().textProperty().bind(new StringBinding() {
                {
                    // The binding depends on the child's sequence number and the record language,
                    // so either change recomputes the title.
                    bind(SyncProperties.sync(entry.getChildInfo().childSequenceNumberProperty()));
                    bind(FXPregnancyEditView.this.recordLanguageProperty());
                }
                @Override
                protected String computeValue() {
                    // With sequence number 2 this yields a leading space, the message for
                    // pregnancy.current.child in the record language, a space and 2.
                    return " " + I18NUtility.getMessageForLanguage("pregnancy.current.child", FXPregnancyEditView.this.getRecordLanguage()) + " " + entry.getChildInfo().getChildSequenceNumber();
                }
            });
        }
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views; any attempt to add or remove one fails immediately.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The entry pane is told separately because it does not read this view's language
        // property.
        getFollowUpEntryPane().setRecordLanguage(recordLanguage);
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            // Reuses the treatments cancel and save message keys for its labels and tooltips.
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel", recordLanguageProperty()));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Routed through saveFollowUpEntry rather than straight to listeners, so an invalid
            // entry never reaches onSave.
            saveButton.setOnAction(event -> saveFollowUpEntry());
            saveButton.getStyleClass().addAll("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void init() {
        // getTop() is null only before the first init, so repeated attaches keep the existing
        // layout.
        if(getTop() == null) {
            HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);

            setTop(getTitle() );
            setCenter(getFollowUpEntryPane());
            setBottom(buttonBox);
            setPadding(new Insets(FXConstants.PIXELS_10));
        }
    }

    private void saveFollowUpEntry() {
        // On success auto-validation is switched off and listeners save; on failure it is switched
        // on, so the pane keeps checking its fields while the user corrects them.
        if(getFollowUpEntryPane().validate()) {
            getFollowUpEntryPane().setAutoValidating(false);
            listeners.forEach(l -> l.onSave());
        } else {
            getFollowUpEntryPane().setAutoValidating(true);
        }
    }

    private Label getTitle() {
        if (title == null) {
            Label title = new Label();
            title.getStyleClass().add("pregnancy-edit-label");
            this.title = title;
        }
        return title;
    }

    private FXFollowUpChildPane getFollowUpEntryPane() {
        if (followUpEntryPane == null) {
            // The pane gets the shared context and false as its second argument.
            FXFollowUpChildPane entryPane = new FXFollowUpChildPane(context, false);
            entryPane.getStyleClass().add("pregnancy-followup-tile");
            this.followUpEntryPane = entryPane;
        }
        return followUpEntryPane;
    }
}
