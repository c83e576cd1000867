/*
 * Loads and saves MetadataContactAiVO records keyed by a UUID resource id. save hands back a
 * MetadataContactAiVO.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;

import java.util.UUID;

public interface MetadataContactAiService {

    MetadataContactAiVO findByResourceId(final UUID resourceId);

    MetadataContactAiVO save(final MetadataContactAiVO metadataContactVO);
}
