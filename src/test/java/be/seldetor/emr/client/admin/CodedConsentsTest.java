package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.ConsentUtils;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Social, new consent: the coded consents that the code names are offered, each with the sub-types of an agreed and of
 * a denied consent.
 */
class CodedConsentsTest {

    @Test
    void namedConsentsHaveSubTypesForAgreedAndDenied(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            // the consent overview loads the sub-types, the new consent form then the consents, each in a task of its own
            final List<CodedConsentSubType> subTypes = CompletableFuture.supplyAsync(lookups::getCompleteCodedConsentSubTypeList).get();
            final List<CodedConsent> consents = lookups.getCompleteCodedConsentList(false);
            for (final String code : List.of(ConsentUtils.CONSENT_CODE_RESUSCITATION, ConsentUtils.CONSENT_CODE_HOSPITALISATION)) {
                for (final ConsentValueType value : List.of(ConsentValueType.AGREED, ConsentValueType.DENIED)) {
                    assertFalse(ConsentUtils.getMatchingCodedConsentSubTypes(subTypes, consents, value, code, null).isEmpty(),
                        code + " " + value);
                }
            }
        }
    }
}
