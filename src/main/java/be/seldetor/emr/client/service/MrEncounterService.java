/*
 * Single query returning AI-assisted contact counts for the given UUID.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.ai.AiAssistedContactsInfo;

import java.util.UUID;

public interface MrEncounterService {

    AiAssistedContactsInfo findAiAssistedContactCount(UUID msdUuid);

}
