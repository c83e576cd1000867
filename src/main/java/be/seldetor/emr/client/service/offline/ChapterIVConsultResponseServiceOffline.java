/*
 * Serves Chapter IV consult responses from ConsultResponseDao as a read-only service: create,
 * update and delete always throw, and consult synchronisation does nothing. Active responses come
 * from the DAO and are returned through the base class's detach(list, patient). The patient-aware
 * processAfterDetach overloads run the base processing first. They then fill in each entity's
 * paragraph text through MedicationLookupService, in the patient's record language when one is
 * set.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ChapterIVConsultResponseDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@ContextScoped
public class ChapterIVConsultResponseServiceOffline extends SubContactItemServiceOffline<FXChapterIVConsultResponse> implements ChapterIVConsultResponseService {

    /**
     * Holds the same DAO that is given to the superclass, but typed, so that
     * findActiveConsultResponses can be called on it.
     */
    protected final ChapterIVConsultResponseDao chapterIVConsultResponseDao;

    @Inject
    public ChapterIVConsultResponseServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXChapterIVConsultResponse> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final ChapterIVConsultResponseDao chapterIVConsultResponseDao) {

        super(injector, syncAndDetachStrategy, synchronisationService, context, chapterIVConsultResponseDao);
        this.chapterIVConsultResponseDao = chapterIVConsultResponseDao;

        setItemURI("rest.endpoint.patient.chapterIVConsultResponse");
        setIndexURI("rest.endpoint.patient.chapterIVConsultResponse.index");
        setAllURI("rest.endpoint.patient.chapterIVConsultResponse.all");
        setAllRevisionsURI("rest.endpoint.patient.chapterIVConsultResponse.allRevisions");
        setSubContactURI("rest.endpoint.patient.chapterIVConsultResponse.subcontact");
        setItemPlaceholder("(chapterIVConsultResponseId)");
    }

    @Override
    public List<FXChapterIVConsultResponse> findActiveConsultResponses(final FXPatient patient, final Set<String> cnkCodes) {

        // Filtering by patient and CNK codes is done entirely by the DAO; the code set is passed
        // through untouched.
        List<FXChapterIVConsultResponse> activeConsultResponse = chapterIVConsultResponseDao.findActiveConsultResponses(patient, cnkCodes);

        return detach(activeConsultResponse, patient);
    }

    @Override
    public FXChapterIVConsultResponse processAfterDetach(final FXChapterIVConsultResponse entity, final FXPatient patient) {

        // Base single-argument processing comes first, and the paragraph text is set on its
        // result; process leaves a null result alone.
        final FXChapterIVConsultResponse processedEntity = super.processAfterDetach(entity);
        // Record language comes from the patient's context; if it is null, process falls back to
        // the entity's own language.
        process(processedEntity, this.context.getPatientContext(patient).getRecordLanguage());

        return processedEntity;
    }

    @Override
    public List<FXChapterIVConsultResponse> processAfterDetach(final List<FXChapterIVConsultResponse> entities, final FXPatient patient) {

        // Each element goes through the single-entity overload, so all of them get the same
        // paragraph lookup; a new list is collected and the input list must not be null.
        return entities.stream().map(entity -> processAfterDetach(entity, patient)).collect(Collectors.toList());
    }

    /**
     * Consult responses cannot be changed here: create, delete and update all fail with
     * UnsupportedOperationException.
     */
    @Override
    public FXChapterIVConsultResponse create(final FXChapterIVConsultResponse consultResponse) {

        throw new UnsupportedOperationException();
    }

    @Override
    public FXChapterIVConsultResponse delete(final FXChapterIVConsultResponse consultResponse) {

        throw new UnsupportedOperationException();
    }

    @Override
    public FXChapterIVConsultResponse update(final FXChapterIVConsultResponse consultResponse) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void synchroniseConsults(final FXPatient patient) {

        // no implementation required for offline
    }

    /**
     * Sets paragraphText by looking up the paragraph code, preferring the given language; for
     * example, with a null record language and an entity language X, the code is looked up in X.
     * MedicationLookupService is fetched from the injector on every call instead of being held in
     * a field.
     */
    private void process(final FXChapterIVConsultResponse entity, final Language language) {

        if(entity != null) {
            entity.setParagraphText(injector.getInstance(MedicationLookupService.class).findParagraphKeyByCode(entity.getParagraphCode(), language != null ? language : entity.getLanguage()));
        }
    }
}
