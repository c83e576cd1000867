/*
 * Checks that FXUserDetailsPane.validate runs without throwing for a user whose person has a null
 * NIHII and whose work address has one empty translation.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import org.junit.jupiter.api.Test;

/** User management and My user: a user with no NIHII (the assistant) is checked like one with a blank NIHII, without a fatal error. */
class UserDetailsNihiiTest {

    @Test
    void userWithoutNihiiIsChecked() throws Exception {
        FxTestSupport.onFx(() -> {
            final FXUserDetailsPane pane = new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope()));
            final FXUser model = new FXUser();
            model.setPerson(new FXPerson());
            // The NIHII is set to null explicitly, not to a blank string.
            model.getPerson().setNihii(null);
            pane.setModel(model);
            final FXAddress workAddress = new FXAddress();
            // An empty translation is added so that the address has a translation to check.
            workAddress.getTranslations().add(new FXAddressTranslation());
            pane.setWorkAddress(workAddress);
            // Only the absence of an exception is asserted; the result of validate is not checked.
            assertDoesNotThrow(pane::validate);
            return null;
        });
    }
}
