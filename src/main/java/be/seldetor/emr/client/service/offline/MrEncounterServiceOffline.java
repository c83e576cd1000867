/*
 * Offline implementation of MrEncounterService with no state: asking for a caregiver's AI-assisted
 * contact count always throws UnsupportedOfflineException instead of returning a count, even zero.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MrEncounterService;
import be.seldetor.emr.common.dto.ai.AiAssistedContactsInfo;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.util.UUID;

import javax.inject.Inject;

@ContextScoped
public class MrEncounterServiceOffline implements MrEncounterService {
    @Inject
    public MrEncounterServiceOffline() {
    }

    @Override
    public AiAssistedContactsInfo findAiAssistedContactCount(UUID caregiverResourceId) {
        throw new UnsupportedOfflineException();
    }
}
