package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.healthservices.credential.EhealthCredential;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Optional;

@ContextScoped
public class CredentialServiceOffline extends ServiceBase implements CredentialService {

    @Inject
    public CredentialServiceOffline() {
    }

    @Override
    public Optional<String> getActorId() {
        return Optional.empty();
    }

    @Override
    public List<EhealthCredential> getUsable() {
        return List.of();
    }
}
