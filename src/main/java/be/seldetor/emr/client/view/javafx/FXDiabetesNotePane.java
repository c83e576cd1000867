/*
 * Edits an enrollment's free-text content in a text area, with a dirty-check listener on the text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.javafx.util.FXConstants;

import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;

public class FXDiabetesNotePane extends FXDiabetesPartLayout {


    private final TextArea note;

    private final ContactScreenDirtyCheckHelper dirtyCheckHelper;

    private FXEnrollment model;

    public FXDiabetesNotePane() {
        super();
        note = new TextArea();
        note.setMinHeight(FXConstants.PIXELS_150);
        this.dirtyCheckHelper = new ContactScreenDirtyCheckHelper();

        BorderPane borderPane = new BorderPane();
        borderPane.setCenter(note);


        super.setContent(borderPane);
    }

    /**
     * The previous enrollment is unbound and the dirty listener removed before rebinding, so edits
     * never reach an old model and the listener is never added twice; passing null leaves the area
     * unbound with its last text.
     */
    public void setModel(final FXEnrollment enrollment) {
        if (this.model != null) {
            note.textProperty().unbindBidirectional(this.model.freeTextContentProperty());
            note.textProperty().removeListener(dirtyCheckHelper.getDirtyCheckListener());
        }

        this.model = enrollment;

        if (this.model != null) {
            // The helper is only pointed at non-null enrollments; after a null it still refers to
            // the previous one.
            dirtyCheckHelper.setModel(enrollment);
            note.textProperty().bindBidirectional(this.model.freeTextContentProperty());
            note.textProperty().addListener(dirtyCheckHelper.getDirtyCheckListener());

        }

    }
}
