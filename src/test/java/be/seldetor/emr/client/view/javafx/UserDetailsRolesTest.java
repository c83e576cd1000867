/*
 * Checks that loading a user into FXUserDetailsPane leaves the user's roles as they were. The
 * model is built with three roles on the test thread. setModel runs inside onFx, and the roles are
 * compared afterwards.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;

/** User management: opening a user with the Administrator role keeps its stored roles, whose rights the rights popup shows. */
class UserDetailsRolesTest {

    @Test
    void openedUserKeepsItsAdditionalRoles() throws Exception {
        // The model is built on the test thread; only the setModel call runs on the FX thread.
        final FXUser model = new FXUser();
        model.setPerson(new FXPerson());
        // Three roles, ASSISTANT, ADMINISTRATOR and AUDITOR, each pointing back to the same user.
        final List<FXUserRole> stored = List.of(role(model, RoleType.ASSISTANT), role(model, RoleType.ADMINISTRATOR), role(model, RoleType.AUDITOR));
        model.getRoles().addAll(stored);
        FxTestSupport.onFx(() -> {
            // The pane is not kept; only the effect of setModel on the model is checked.
            new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope())).setModel(model);
            return null;
        });
        // The roles must be exactly the three stored roles, in the same order, with none dropped
        // or added.
        assertEquals(stored, model.getRoles());
    }

    /**
     * Builds a role for the given user with the given type.
     */
    private static FXUserRole role(final FXUser user, final RoleType type) {
        final FXUserRole role = new FXUserRole();
        role.setUser(user);
        role.setRoleType(type);
        return role;
    }
}
