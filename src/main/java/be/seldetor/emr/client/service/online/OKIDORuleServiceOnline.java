/*
 * Configures SubContactItemServiceOnline for OKIDO rules under the MEDICAL_CONTACT module domain,
 * with its endpoint keys and the "(okidoRuleId)" placeholder. After detach, each rule's results
 * are formatted in the patient's record language, or in the user's language when none is set.
 * Before sync, for a single rule or a list, the contact persons the rules refer to are cached
 * through ContactPersonService in one call, so later lookups can use that cache. Separate GET
 * endpoints count video and telephone consultations for a patient over a date range.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class OKIDORuleServiceOnline extends SubContactItemServiceOnline<FXOKIDORule> implements OKIDORuleService {

  private static final GenericType<List<FXOKIDORule>> FXOKIDORuleListType = new GenericType<List<FXOKIDORule>>() {
  };

  private static final GenericType<FXOKIDORule> FXOKIDORuleType = new GenericType<FXOKIDORule>() {
  };

  /**
   * Needed by ResultFormattingVisitor to resolve lookup values while formatting results after
   * detach.
   */
  private final LookupService lookupService;

  @Inject
  public OKIDORuleServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXOKIDORule> syncAndDetachStrategy, final RestClient restClient,
      final LocalContext context, final AccessManager accessManager,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final LookupService lookupService) {
    super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONTACT,
        accessManager, fetchIdFromLocalIdVisitor);
    this.lookupService = lookupService;
    setIndexURI("rest.endpoint.patient.okidorule.index");
    setItemURI("rest.endpoint.patient.okidorule");
    setAllURI("rest.endpoint.patient.okidorule.all");
    setFindByIdsURI("rest.endpoint.patient.okidorule.findByIds");
    setAllRevisionsURI("rest.endpoint.patient.okidorule.allRevisions");
    setSubContactURI("rest.endpoint.patient.okidorule.subcontact");
    setItemPlaceholder("(okidoRuleId)");
  }

  @Override
  public FXOKIDORule processAfterDetach(FXOKIDORule entity) {
    FXOKIDORule okidoRule = super.processAfterDetach(entity);
    // The rule must have a patient; a null record language falls back to the user language from
    // the context.
    Language recordLanguage = okidoRule.getPatient().getRecordLanguage();
    final ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(lookupService,
        recordLanguage != null ? recordLanguage : context.getUserLanguage());
    okidoRule.accept(resultFormattingVisitor);
    return okidoRule;
  }

  @Override
  public FXOKIDORule processBeforeSync(FXOKIDORule entity, FXPatient patient) {
    FXOKIDORule processedItem = super.processBeforeSync(entity, patient);

    if (entity.getContactPersonID() != null) {
      // The single id is wrapped in a mutable HashSet so it can use the same prefetch as the list
      // case.
      prefetchContactPersonById(patient, new HashSet<>(Collections.singleton(entity.getContactPersonID())));
    }

    return processedItem;
  }

  @Override
  public List<FXOKIDORule> processBeforeSync(List<FXOKIDORule> entities, FXPatient patient) {
    List<FXOKIDORule> processedItems = super.processBeforeSync(entities, patient);
    // Ids come from the input entities; null ids are dropped and the set removes duplicates, e.g.
    // ids 5, 5 and null give {5}, and an empty result makes the prefetch a no-op.
    prefetchContactPersonById(patient,
        entities.stream().map(FXOKIDORule::getContactPersonID).filter(Objects::nonNull).collect(Collectors.toSet()));
    return processedItems;
  }

  @Override
  public int getVideoConsultationCount(final FXPatient patient, final Date startDate, final Date endDate) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.okidorule.videoConsultationCount",
        this.context.getOnBehalfof().getId(), patient.getId());
    // Both bounds are sent as yyyy-MM-dd query parameters; the result is read as an Integer and
    // unboxed.
    Response response = this.restClient.resource().path(wsPath)
        .queryParam("startDate", DateTimeUtils.formatDate(startDate, "yyyy-MM-dd"))
        .queryParam("endDate", DateTimeUtils.formatDate(endDate, "yyyy-MM-dd"))
        .request(this.restClient.getDefaultMediaType()).get();

    checkGetOK(response);
    return response.readEntity(Integer.class);
  }

  @Override
  public int getTelephoneConsultationCount(final FXPatient patient, final Date startDate, final Date endDate) {
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);
    // This is the same as the video count, with its own endpoint key.
    String wsPath = Configuration.getPropertyWithContext(
        "rest.endpoint.patient.okidorule.telephoneConsultationCount", this.context.getOnBehalfof().getId(),
        patient.getId());
    Response response = this.restClient.resource().path(wsPath)
        .queryParam("startDate", DateTimeUtils.formatDate(startDate, "yyyy-MM-dd"))
        .queryParam("endDate", DateTimeUtils.formatDate(endDate, "yyyy-MM-dd"))
        .request(this.restClient.getDefaultMediaType()).get();

    checkGetOK(response);
    return response.readEntity(Integer.class);
  }

  @Override
  protected GenericType<List<FXOKIDORule>> getListType() {
    return FXOKIDORuleListType;
  }

  @Override
  protected GenericType<FXOKIDORule> getItemType() {
    return FXOKIDORuleType;
  }

  @Override
  protected GenericEntity<List<FXOKIDORule>> getListGenericEntity(final List<FXOKIDORule> items) {
    return new GenericEntity<List<FXOKIDORule>>(items) {
    };
  }

  private void prefetchContactPersonById(final FXPatient patient,
      final Set<Long> contactPersonIds) {
    // A null or empty set returns at once, so no service lookup or server call is made.
    if (CollectionUtils.isEmpty(contactPersonIds)) {
      return;
    }

    try {
      assert patient != null;
      // ContactPersonService is obtained from the injector per call, not injected into this
      // service.
      ContactPersonService contactPersonService = injector.getInstance(ContactPersonService.class);
      contactPersonService.cacheByIds(patient, contactPersonIds);
    } catch (UnsupportedOfflineException e) {
      // An offline-unsupported failure during caching is rethrown as a ConnectionException that
      // wraps it.
      throw new ConnectionException(e);
    }
  }
}
