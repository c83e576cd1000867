/*
 * Checks that selecting the Foreigner check box in FXUserDetailsPane sets the dirty flag on the
 * user model loaded into the pane.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import org.junit.jupiter.api.Test;

/** My user: ticking Foreigner marks the user changed, which enables Save, as the other fields of the form do. */
class UserDetailsDirtyTest {

    @Test
    void foreignerTickEnablesSave() throws Exception {
        final FXUser user = FxTestSupport.onFx(() -> {
            // The pane is built with a null stage and a local context made from a new Context.
            final FXUserDetailsPane pane = new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope()));
            final FXUser model = new FXUser();
            model.setPerson(new FXPerson());
            pane.setModel(model);
            // The check box is selected in code, not by a click.
            pane.getForeigner().setSelected(true);
            return model;
        });
        // getDirty is read on the test thread, after onFx has returned the model.
        assertTrue(user.getDirty());
    }
}
