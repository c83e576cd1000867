/*
 * Hosts one of two sub-views, the medication search or the paragraph result list, in a single
 * modal dialog and tells listeners when the user closes it. attach sizes the body, registers this
 * dialog with the ViewManager for both locations and opens it, and detach hides it and
 * unregisters. Sub-views arrive through attachChild, which swaps the dialog contents and sets a
 * localized title. Closing disables the dialog and notifies onClose; it stays disabled until done
 * is called. The record language must be set before attachChild, because each title is resolved
 * from it at that moment.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SearchParagraphPopupView;
import be.seldetor.emr.client.view.SearchParagraphPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.stage.Stage;

@Singleton
public class FXSearchParagraphPopupView extends ModalDialog implements SearchParagraphPopupView {

    protected final ViewManager viewManager;
    /**
     * Listeners are kept in a HashSet, so adding the same listener twice registers it once and
     * notification order is unspecified.
     */
    protected final Set<SearchParagraphPopupViewListener> listeners = new HashSet<>();
    /**
     * Stays null until setRecordLanguage is called; it is read only when a title is built in
     * attachChild.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    @Inject
    public FXSearchParagraphPopupView(@Root Stage root, ViewManager viewManager) {
        super(root);
        this.viewManager = viewManager;

        setCloseVisible(true);

        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(Dialog.DialogEvent event) {
                // The dialog is left disabled after closing; only done re-enables it.
                setDisable(true);
                for (SearchParagraphPopupViewListener listener : listeners) {
                    listener.onClose();
                }
            }
        });

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Rejects anything that is not a JavaFX node, because the value becomes the dialog
        // contents.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // A null location fails here with a NullPointerException, since switching on a null enum
        // throws.
        switch (location) {
            case SEARCH_PARAGRAPH_MEDICATION -> {
                setContents((Node) subView);
                setTitle(I18NUtility.getMessageForLanguage("chapterIV.popup.select.medication", getRecordLanguage()));
            }
            case SEARCH_PARAGRAPH_RESULT -> {
                setContents((Node) subView);
                setTitle(I18NUtility.getMessageForLanguage("chapterIV.popup.select.paragraph", getRecordLanguage()));
            }
            default -> {
                throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
    }

    @Override
    public void detachChild(Object subView) {
        // The argument is ignored: the current contents are cleared whichever sub-view is passed.
        setContents(null);
    }

    @Override
    public void attach() {
        setBodyPrefWidth(FXConstants.PIXELS_800, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_600, LengthUnit.PX);

        // Makes this dialog the target for both search-paragraph locations until detach
        // unregisters it.
        viewManager.registerLocations(this,
                ViewLocation.SEARCH_PARAGRAPH_MEDICATION,
                ViewLocation.SEARCH_PARAGRAPH_RESULT);


        open();
    }

    @Override
    public void detach() {
        // Hides the dialog before dropping the location registrations.
        hide();

        viewManager.unregisterLocations(this);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(SearchParagraphPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SearchParagraphPopupViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }
}
