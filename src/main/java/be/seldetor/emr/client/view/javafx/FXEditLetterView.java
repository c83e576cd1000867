/*
 * Hosts the letter editing screen as a singleton view built on FXAbstractLetterView, whose centre
 * holds whatever sub-view the view manager attaches at LETTERS_EDITOR. Attaching builds the base
 * content, sets the advanced-options flag from the user's letter creation preference, places the
 * view at LETTERS_EDIT, registers its editor location and makes the cancel button respond to
 * Escape. detach undoes these steps and finally calls done.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.view.EditLetterView;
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
 * JavaFX implementation of the view of the edit letter screen.
 */
@Singleton
public class FXEditLetterView extends FXAbstractLetterView implements EditLetterView {

    @Inject
    public FXEditLetterView(final ViewManager viewManager,
                            final Context context,
                            @Root final Stage root,
                            final FXLetterUtility letterUtility) {
        super(viewManager, null, context, root, letterUtility);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be shown, and only at LETTERS_EDITOR; any other input throws
        // IllegalArgumentException.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case LETTERS_EDITOR:
                this.setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Clears the centre whatever subView is passed, since the only slot this view offers is
        // the centre.
        this.setCenter(null);
    }

    @Override
    public void attach() {
        this.init();
        FXUserConfiguration userConfiguration = this.context.getUserConfiguration();
        // Without a user configuration the advanced-option flag keeps whatever value it already
        // had.
        if (userConfiguration != null) {
            this.advanceOptionAvailableProperty().set(LetterCreationPreferenceType.ADVANCED.equals(userConfiguration.getLetterCreationPref()));
        }
        this.viewManager.attach(this, ViewLocation.LETTERS_EDIT);

        // register view locations
        this.viewManager.registerLocations(this, ViewLocation.LETTERS_EDITOR);

        // Set last so Escape only triggers cancel while this view is attached; detach turns it off
        // first.
        this.getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // unregister the cancel button
        this.getCancelButton().setCancelButton(false);

        // un-register the view locations
        this.setCenter(null);
        this.viewManager.unregisterLocations(this);

        this.viewManager.detach(this, ViewLocation.LETTERS_EDIT);
        // done runs after the view has left the manager, once the centre has already been cleared.
        this.done();
    }
}
