/*
 * Client-side REST access to pregnancy child-info records, built on the patient record item base
 * with its endpoint keys registered in the constructor. Before sync, both the list hook and the
 * single-item hook warm the pregnancy cache. They also warm the patient cache for entries that
 * reference a child, using services obtained from the injector at call time. findByPregnancy
 * checks read access first and returns an empty list without any request when access is denied.
 * Otherwise it fetches the child infos of one pregnancy and passes them through syncAndDetach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

@ContextScoped
public class PregnancyChildInfoServiceOnline extends PatientRecordItemServiceOnline<FXPregnancyChildInfo> implements PregnancyChildInfoService {

    /**
     * Built once, these carry the full generic types that readEntity needs for single and list
     * decoding.
     */
    private static final GenericType<FXPregnancyChildInfo> FXPregnancyChildInfoType = new GenericType<FXPregnancyChildInfo>() {
    };
    private static final GenericType<List<FXPregnancyChildInfo>> FXPregnancyChildInfoListType = new GenericType<List<FXPregnancyChildInfo>>() {
    };

    @Inject
    public PregnancyChildInfoServiceOnline(
        final Injector injector,
        final SyncAndDetachStrategy<FXPregnancyChildInfo> syncAndDetachStrategy,
        final RestClient restClient,
        final LocalContext context,
        final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {

        // This base takes accessManager before the module domain, and no subcontact key is
        // registered for this service.
        super(injector, syncAndDetachStrategy, restClient, context, accessManager,
                ModuleDomainEnum.MEDICAL_PREGNANCY, fetchIdFromLocalIdVisitor);

        setIndexURI("rest.endpoint.patient.childInfo.index");
        setItemURI("rest.endpoint.patient.childInfo");
        setAllURI("rest.endpoint.patient.childInfo.all");
        setAllRevisionsURI("rest.endpoint.patient.childInfo.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.childInfo.findByIds");
        setItemPlaceholder("(pregnancyChildInfoId)");
    }

    @Override
    public List<FXPregnancyChildInfo> processBeforeSync(List<FXPregnancyChildInfo> entities, FXPatient patient) {
        // The base processing runs first, and the cache ids are taken from its output, not from
        // the raw input.
        List<FXPregnancyChildInfo> processedEntities = super.processBeforeSync(entities, patient);

        // Prefill the cache for pregnancies.
        Set<Long> pregnancyIds = processedEntities.stream()
                .map(p -> p.getPregnancyID())
                .collect(Collectors.toSet());
        // Collecting into a Set sends each pregnancy id once. For example, two child infos that
        // both point at pregnancy 7 yield the set {7}.
        injector.getInstance(PregnancyService.class).cacheByIds(patient, pregnancyIds);

        // Prefill the cache for patients (child references)
        Set<Long> childIds = processedEntities.stream()
                .map(p -> p.getChildID())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        // A child reference is optional, so null ids are dropped before the patient cache is
        // filled. Entries without a child add nothing.
        injector.getInstance(PatientService.class).cacheByIds(childIds);

        return processedEntities;
    }

    @Override
    public FXPregnancyChildInfo processBeforeSync(FXPregnancyChildInfo entity, FXPatient patient) {
        FXPregnancyChildInfo processedEntity = super.processBeforeSync(entity, patient);

        // Single-item counterpart: the pregnancy is always cached, and the child only when its id
        // is set.
        injector.getInstance(PregnancyService.class).cacheById(patient, processedEntity.getPregnancyID());

        if (processedEntity.getChildID() != null) {
            injector.getInstance(PatientService.class).cacheById(processedEntity.getChildID());
        }

        return processedEntity;
    }

    @Override
    public List<FXPregnancyChildInfo> findByPregnancy(FXPatient patient, FXPregnancy currentPregnancy) {
        // When read access is denied, the method returns an empty list and sends no request at
        // all.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        // Only the pregnancy gets the visitor. The patient id in the path comes from
        // currentPregnancy.getPatient(), while the patient argument is used only for
        // syncAndDetach.
        currentPregnancy.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.pregnancy.childInfos",
                context.getOnBehalfof().getId(),
                currentPregnancy.getPatient().getId(),
                currentPregnancy.getId());
        Response response = restClient.
                resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                get();

        // The status is checked before the body is decoded as a list.
        checkGetOK(response);

        List<FXPregnancyChildInfo> itemResponse = response.readEntity(this.getListType());
        return this.syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXPregnancyChildInfo>> getListType() {
        return FXPregnancyChildInfoListType;
    }

    @Override
    protected GenericType<FXPregnancyChildInfo> getItemType() {
        return FXPregnancyChildInfoType;
    }

}
