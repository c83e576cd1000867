package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;

import java.util.List;

public class HealthPagesServiceOffline implements HealthPagesService {

    @Override
    public List<FXHealthPagesContactIdentification> checkIfEtkEnabled(List<FXHealthPagesContactIdentification> contactInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getActorIdForAddressee(ADR adr) {
        throw new UnsupportedOperationException();
    }
}
