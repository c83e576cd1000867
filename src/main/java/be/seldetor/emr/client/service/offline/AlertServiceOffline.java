/*
 * Offline alert service, one per context scope; the injected local context and lookup service are
 * passed unchanged to AlertServiceBase, which receives everything it needs from this constructor.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.AlertServiceBase;
import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class AlertServiceOffline extends AlertServiceBase {

  @Inject
  public AlertServiceOffline(LocalContext context, LookupService lookupService) {
    super(context, lookupService);
  }

  @Override
  public List<FXAlert> findByPatientAndType(FXPatient patient, AlertRequestType alertRequestType) {
    throw new RuntimeException("Not implemented");
  }
}
