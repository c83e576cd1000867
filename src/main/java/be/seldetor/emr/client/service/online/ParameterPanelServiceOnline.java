/*
 * Returns the list served by the parameter panel endpoint for a patient, after passing it through
 * syncAndDetachAll from DynamicServiceBase. A READ check on the MEDICAL_PARAMETER module domain
 * runs first, so callers without that access get an empty list and no request is made.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ParameterPanelService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;

@ContextScoped
public class ParameterPanelServiceOnline extends DynamicServiceBase
    implements ParameterPanelService {

  private final static GenericType<List<FXSubContactItem>> FXSubContactItemListType = new GenericType<List<FXSubContactItem>>() {
  };

  private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
  private final RestClient restClient;
  private final LocalContext context;
  private final AccessManager accessManager;
  /**
   * Built once per instance and reused for every access check, since the attributes never change.
   */
  private final AccessAttributes readAccessAttributes = new AccessAttributesBuilder()
      .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.READ).build();

  @Inject
  public ParameterPanelServiceOnline(final Injector injector,
      final RecordItemServiceVisitor recordItemServiceVisitor,
      final DynamicTransactionStrategy dynamicTransactionStrategy,
      final RestClient restClient, final LocalContext context,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,final AccessManager accessManager) {
    super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
    this.accessManager=accessManager;
    this.restClient = restClient;
    this.context = context;
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
  }

  @Override
  public List<FXSubContactItem> findMostRecentGroupedByResultCode(final FXPatient patient) {
    // The check comes before the patient is visited, so a denied caller causes neither visitor
    // work nor network traffic; the result is the immutable empty list, so callers must not add to
    // it.
    if (!accessManager.hasAccess(getReadAccessAttributes())) {
      return Collections.emptyList();
    }
    // The visitor must run before patient.getId() is read into the path.
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.parameterpanel",
        context.getOnBehalfof().getId(), patient.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();

    // Only a response that passes checkGetOK is read; the list is then synced with the patient
    // before it is returned.
    checkGetOK(response);

    List<FXSubContactItem> subContactItems = response.readEntity(FXSubContactItemListType);
    return syncAndDetachAll(subContactItems, patient);
  }

  private AccessAttributes getReadAccessAttributes() {
    return readAccessAttributes;
  }
}
