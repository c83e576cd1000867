/*
 * A singleton letter-creation screen built on FXAbstractLetterView that hosts one editor subview
 * in its centre. On attach it builds its content, sets from the user configuration whether the
 * advanced option is available, registers itself at LETTERS_NEW and as the host of LETTERS_EDITOR,
 * and makes its cancel button respond as the cancel button. detach reverses these steps.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.view.CreateLetterView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.stage.Stage;

/**
 * The View for creating a new Letter
 */
@Singleton
public class FXCreateLetterView extends FXAbstractLetterView implements CreateLetterView {

    @Inject
    public FXCreateLetterView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root, final FXLetterUtility letterUtility) {
        super(viewManager, dialogs, context, root, letterUtility);
    }

    /**
     * Accepts only a Node at LETTERS_EDITOR; any other type or location throws
     * IllegalArgumentException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case LETTERS_EDITOR:
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    /**
     * Ignores which subview is given and always clears the centre, since only one editor is
     * hosted.
     */
    @Override
    public void detachChild(final Object subView) {
        setCenter(null);
    }

    @Override
    public void attach() {
        init();
        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        // Without a user configuration the advanced flag keeps its previous value.
        if (userConfiguration != null) {
            advanceOptionAvailableProperty().set(LetterCreationPreferenceType.ADVANCED.equals(userConfiguration.getLetterCreationPref()));
        }
        viewManager.attach(this, ViewLocation.LETTERS_NEW);
        viewManager.registerLocations(this, ViewLocation.LETTERS_EDITOR);
        getCancelButton().setCancelButton(true);
    }

    /**
     * Clears the editor and drops the LETTERS_EDITOR registration before the view itself is
     * detached.
     */
    @Override
    public void detach() {
        setCenter(null);
        viewManager.unregisterLocations(this);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, ViewLocation.LETTERS_NEW);
    }
}
