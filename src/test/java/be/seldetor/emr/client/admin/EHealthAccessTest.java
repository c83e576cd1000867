package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.InvalidKeyStoreException;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** eHealth access as the GP product joins it on the server stand-in: the personal certificate saved, then the actor id and STS token an eHealth call needs. */
class EHealthAccessTest {

    @TempDir
    Path dir;

    /** The sample certificate is refused with a wrong password and saved with its own; the STS then gives a token that lets eHealth calls through; a later save keeps it. */
    @Test
    void savedCertificateGivesTheStsToken() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector, "gp secret practice1 GP - - - 71715100070")) {
            final LocalContext context = session.get(LocalContext.class);
            // signed in as a caregiver's login gives it
            final FXUser user = session.token.getUser();
            user.setConfidentiality(ConfidentialityType.C6);
            context.setUser(user);
            context.setEHealthKeystorePassword("session-keystore-password".toCharArray());
            // the token is kept in the user's session folder, encrypted with the installation's file pass key
            Configuration.setProperty("session.basedir", dir.resolve("sessions").toString());
            context.setPractice("practice1");
            context.setUsername("gp");
            context.setFilePasskey(session.token.getUserInstallation().getFilestorePassKey());
            final UserConfigurationService configurations = session.get(UserConfigurationService.class);
            final FXUserConfiguration configuration = configurations.getUserConfiguration(user);
            configuration.setEHealthKeyStorePath("stubs/eid/drhouse-ehealth.p12");
            configuration.setEHealthCertificatePassword("wrong");
            assertThrows(InvalidKeyStoreException.class, () -> configurations.updateUserConfiguration(user, configuration));

            configuration.setEHealthCertificatePassword("ehealth1");
            context.setUserConfiguration(configurations.updateUserConfiguration(user, configuration));
            session.get(STSService.class).loadUserSTSTokenIntoContext();

            assertEquals("71715100070", context.getActorId());
            // the client asks a new token when the one it holds ends within 12 hours
            assertFalse(Context.isStsTokenAboutToExpire(context.getStsToken(), 12));
            assertDoesNotThrow(context::checkEHealthPreconditions);

            // a later save of the configuration (after a restart: no certificate password typed) keeps the certificate
            final FXUserConfiguration reloaded = configurations.getUserConfiguration(user);
            reloaded.setEHealthCertificatePassword(null);
            reloaded.setCebamSubscription(true);
            configurations.updateUserConfiguration(user, reloaded);
            assertNotNull(configurations.getUserConfiguration(user).getEHealthKeyStoreBytes());
        }
    }
}
