/*
 * Provides a mandate service in which no operation is supported while offline. Finding, creating,
 * updating and deleting mandates, and checking for a proposal mandate, all throw
 * UnsupportedOperationException without a message, and the arguments are never read.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MandateService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.common.dto.mandate.MandateEntry;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class MandateServiceOffline extends ServiceBase implements MandateService {

    @Inject
    public MandateServiceOffline()
    {
        super();
    }

    @Override
    public List<MandateEntry> find() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MandateEntry create(MandateCreateData mandateCreateData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MandateEntry update(MandateEditData mandateEditData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void delete(MandateEntry mandateEntry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasProposalMandate() {
        throw new UnsupportedOperationException();
    }
}
