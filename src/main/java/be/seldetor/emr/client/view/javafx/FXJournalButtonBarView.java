/*
 * Provides the journal's button bar, which is a stack pane holding a single button that expands or
 * collapses all journal entries. The button is built lazily the first time setCollapsed or attach
 * needs it, so its label can be set before the view is shown. Clicking the button only notifies
 * the registered listeners. The listeners decide the new state and report it back through
 * setCollapsed, which swaps the label in the current record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.JournalButtonBarView;
import be.seldetor.emr.client.view.JournalButtonBarViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

@Singleton
public class FXJournalButtonBarView extends StackPane implements JournalButtonBarView {

    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet ignores a listener that is added twice and notifies listeners in the order
     * they were registered.
     */
    protected final Collection<JournalButtonBarViewListener> listeners = new LinkedHashSet<>();
    /**
     * Label text for the button is bound to this property, so changing the record language
     * re-translates the current label.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Button expandAllButton;

    @Inject
    public FXJournalButtonBarView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * The label names the action the next click will perform: a collapsed journal shows "expand
     * all" and an expanded one shows "collapse all".
     */
    @Override
    public void setCollapsed(final boolean collapsed) {
        if (collapsed) {
            I18NControlDecorator.I18N(getExpandAllButton(), "contact.journal.expand.all", recordLanguageProperty());
        } else {
            I18NControlDecorator.I18N(getExpandAllButton(), "contact.journal.collapse.all", recordLanguageProperty());
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void addListener(final JournalButtonBarViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final JournalButtonBarViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init must run before the view manager places this pane, so the button is already inside the
     * pane when it is shown.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.CONTACT_BUTTON_BAR);
    }

    /**
     * The button stays in the pane after detach, so a later attach reuses it without building a
     * new one.
     */
    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.CONTACT_BUTTON_BAR);
    }

    @Override
    public void done() {
        //nothing to do
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The isEmpty guard keeps repeated attach calls from adding the same button a second time.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            getChildren().add(getExpandAllButton());
        }
    }

    private Button getExpandAllButton() {
        if (expandAllButton == null) {
            final Button button = new Button();
            button.getStyleClass().add("emr-button");
            // The handler does not change the label itself; the label only changes when a listener
            // calls setCollapsed.
            button.setOnAction(action -> listeners.forEach(JournalButtonBarViewListener::onCollapseToggle));
            // Not focus traversable, so tabbing through the journal never stops on this button.
            button.setFocusTraversable(false);
            expandAllButton = button;
        }

        return expandAllButton;
    }
}
