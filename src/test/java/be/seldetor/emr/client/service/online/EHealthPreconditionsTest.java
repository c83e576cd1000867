package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.online.sts.STSTokenExpiredException;
import be.seldetor.emr.client.service.online.sts.STSTokenRequiredException;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client side of an eHealth call (insurability, through the EMR server): without the practitioner's eHealth
 * certificate, a local keystore and a valid STS session the call stops before anything is sent, with the
 * exception the program turns into its warning; no REST client is needed to see it.
 */
class EHealthPreconditionsTest {

    private Context context;
    private LocalContext localContext;
    private GenericInsurabilityServiceOnline service;

    @BeforeEach
    void setUp() {
        context = new Context();
        localContext = new LocalContext(context, new ContextScope());
        context.setMainLocalContext(localContext);
        context.setUserConfiguration(new FXUserConfiguration());
        // the GP acts for himself
        final FXUser user = new FXUser();
        user.setId(2L);
        user.setConfidentiality(ConfidentialityType.NA);
        localContext.setUser(user);
        localContext.setOnBehalfof(user);
        service = new GenericInsurabilityServiceOnline(null, localContext, null, null);
    }

    @Test
    void insurabilityNeedsCertificateKeystoreAndSession() throws Exception {
        // no eHealth certificate known to the server: no actor id
        localContext.setActorId("");
        assertThrows(EHealthKeyStoreRequiredException.class, this::findInsurability);

        // a certificate, but no local keystore to sign the session with
        localContext.setActorId("actor-1");
        assertThrows(EHealthKeyStoreRequiredException.class, this::findInsurability);

        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        context.getUserConfiguration().setEHealthKeyStore(keyStore);
        assertThrows(STSTokenRequiredException.class, this::findInsurability);

        // a session that ends within the quarter hour counts as ended
        context.setStsToken(token(Instant.now().plusSeconds(10 * 60)));
        assertThrows(STSTokenExpiredException.class, this::findInsurability);

        context.setStsToken(token(Instant.now().plusSeconds(60 * 60)));
        assertDoesNotThrow(localContext::checkEHealthPreconditions);
    }

    private void findInsurability() {
        service.findInsurability(new FXPatient(), new FXReimbursementRequest());
    }

    private static String token(final Instant notOnOrAfter) {
        final String assertion = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:1.0:assertion\">"
                + "<saml:Conditions NotBefore=\"2020-01-01T00:00:00Z\" NotOnOrAfter=\"" + notOnOrAfter + "\"/></saml:Assertion>";
        return Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8));
    }
}
