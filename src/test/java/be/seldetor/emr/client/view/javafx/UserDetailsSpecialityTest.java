/*
 * Checks, on the JavaFX thread through FxTestSupport.onFx, which LookupSpeciality object a user
 * model holds once FXUserDetailsPane has received both the model and a list of specialities. The
 * two tests swap the order: the list before the model, and the model before the list. Each builds
 * a user with a person, one role and a speciality id. The check compares by identity, so a
 * different object with the same id fails it.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertSame;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** My user: the speciality box shows the user's stored speciality, which the form asks for before it saves. */
class UserDetailsSpecialityTest {

    @Test
    void paramedicShowsStoredSpeciality() throws Exception {
        // Kept as the exact object handed to the pane. The final assertSame then shows that the
        // model ends up with this list entry, not with its own separate object of the same id 52.
        final LookupSpeciality physiotherapy = speciality(52L);
        final FXUser user = FxTestSupport.onFx(() -> {
            final FXUserDetailsPane pane = new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope()));
            pane.setSpecialities(List.of(speciality(44L), physiotherapy));
            final FXUser model = new FXUser();
            model.setPerson(new FXPerson());
            final FXUserRole role = new FXUserRole();
            role.setRoleType(RoleType.PARAMEDIC);
            model.setRoles(new ArrayList<>(List.of(role)));
            model.setSpecialityId(52L);
            // the server's copy of the user's speciality
            model.setSpeciality(speciality(52L));
            pane.setModel(model);
            return model;
        });
        assertSame(physiotherapy, user.getSpeciality());
    }

    /** Specialities that arrive while a user is shown leave the user's stored speciality as it is. */
    @Test
    void laterSpecialitiesKeepTheStoredSpeciality() throws Exception {
        final LookupSpeciality stored = speciality(44L);
        final FXUser user = FxTestSupport.onFx(() -> {
            final FXUserDetailsPane pane = new FXUserDetailsPane(null, new LocalContext(new Context(), new ContextScope()));
            final FXUser model = new FXUser();
            model.setPerson(new FXPerson());
            final FXUserRole role = new FXUserRole();
            role.setRoleType(RoleType.ASSISTANT);
            model.setRoles(new ArrayList<>(List.of(role)));
            model.setSpecialityId(44L);
            model.setSpeciality(stored);
            pane.setModel(model);
            // This list arrives after setModel and holds a new object with id 44. The test expects
            // the model to keep stored, not to take that new entry.
            pane.setSpecialities(List.of(speciality(44L), speciality(52L)));
            return model;
        });
        assertSame(stored, user.getSpeciality());
    }

    /**
     * Each call builds a new object, so two calls with the same id give the same id but different
     * objects. The identity checks in both tests depend on that.
     */
    private static LookupSpeciality speciality(final Long id) {
        final LookupSpeciality speciality = new LookupSpeciality();
        speciality.setId(id);
        speciality.setType("1");
        speciality.setSpecialistNL("Specialist " + id);
        return speciality;
    }
}
