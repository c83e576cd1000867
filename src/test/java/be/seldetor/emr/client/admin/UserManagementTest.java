/*
 * Runs two user-management tests. The first opens a session on a temporary folder with the GP
 * online-only injector and uses that session's services to create a user, place a licence order
 * and change the signed-in user's password, then signs in through OauthService. The second builds
 * the access matrix popup on the JavaFX thread around one role with a single MEDICAL_EPISODE
 * entry, then changes that entry's read right.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.javafx.FXAccessMatrixPopupView;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.java.AccessMatrixRoles;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * User management as the GP product joins it on the server stand-in: a new user is among the practice's
 * users, the licence server refuses a licence order, and a changed password is the one the sign-in asks.
 */
class UserManagementTest {

    @Test
    void createdUserIsListedAndChangedPasswordSignsIn(@TempDir final Path dir) throws Exception {
        // The session is closed by try-with-resources, so it is released even when an assertion
        // fails.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final UserService users = session.get(UserService.class);
            final FXUser user = new FXUser();
            user.setUsername("asecretary");
            user.setPerson(new FXPerson());
            user.getPerson().setLastName("Secretaris");
            final FXAddress work = new FXAddress();
            work.setAddressType(AddressType.WORK);
            // The work address goes to create beside the user, with only its type set.
            final FXUser created = users.create(user, work);
            // The match is on the id that create returned, so a listed user with the same username
            // but another id would not count.
            assertTrue(users.findUserData(new PaginatedRequest()).stream().anyMatch(d -> d.getUser().getId().equals(created.getId())));

            final FXCreateLicenseRequest order = new FXCreateLicenseRequest();
            order.setLicense(new FXLicense());
            // The order holds an empty licence, and any RuntimeException passes, so the test does
            // not pin which refusal the server gives.
            assertThrows(RuntimeException.class, () -> session.get(LicenseService.class).create(order));

            final OauthService oauth = session.get(OauthService.class);
            // The user inside the session's token is the signed-in one, and the sign-in below
            // shows its username is gp.
            final FXUser me = session.token.getUser();
            me.setPassword("Kw9#mZ4!qLx7");
            users.updatePassword(me);
            // Signing in as gp on practice1 with the new password must return a token whose user
            // is gp.
            assertEquals("gp", oauth.requestToken("practice1", "gp", "Kw9#mZ4!qLx7").getUser().getUsername());
            // Once the password has changed, a sign-in with secret must fail.
            assertThrows(RuntimeException.class, () -> oauth.requestToken("practice1", "gp", "secret"));
        }
    }

    /** Taking a role's read right away on a row the access matrix has not drawn also takes that row's write rights away. */
    @Test
    void readRightTakenAwayOnAnUndrawnRowTakesItsWriteRightsAway() throws Exception {
        final FXAccessMatrixEntry entry = new FXAccessMatrixEntry();
        entry.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_EPISODE);
        entry.setReadRight(true);
        entry.setCreateRight(true);
        final FXUserRole role = new FXUserRole();
        role.setAccessMatrixs(new ArrayList<>(List.of(entry)));
        FxTestSupport.onFx(() -> {
            // The view is built, given the model and sees the read right change all on the JavaFX
            // thread, so whatever it does in reply is done before onFx returns.
            new FXAccessMatrixPopupView(null, null, new Context(), new Stage()).setModel(new AccessMatrixRoles(List.of(role)));
            entry.setReadRight(false);
            // onFx runs a value-returning task, so the lambda returns null.
            return null;
        });
        // The create right is read only after onFx has returned.
        assertFalse(entry.getCreateRight());
    }
}
