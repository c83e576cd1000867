/*
 * Offline implementation of MetadataContactAiService that keeps no state. Finding by resource id
 * and saving both always throw UnsupportedOfflineException, so any caller that reaches it offline
 * must expect that exception rather than a result or null.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MetadataContactAiService;
import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.util.UUID;

import javax.inject.Inject;

@ContextScoped
public class MetadataContactAiServiceOffline implements MetadataContactAiService {
    @Inject
    public MetadataContactAiServiceOffline() {
    }

    @Override
    public MetadataContactAiVO findByResourceId(UUID resourceId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public MetadataContactAiVO save(MetadataContactAiVO metadataContactAiVO) {
        throw new UnsupportedOfflineException();
    }
}
