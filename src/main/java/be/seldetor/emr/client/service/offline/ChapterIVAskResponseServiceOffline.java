/*
 * Serves Chapter IV ask responses through the generic sub-contact item behaviour of
 * SubContactItemServiceOffline and adds nothing of its own. The constructor passes the injector,
 * sync strategy, synchronisation service, context and DAO to the base class. It then registers
 * this type's endpoint keys and item placeholder, which the inherited methods use.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ChapterIVAskResponseDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ChapterIVAskResponseService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class ChapterIVAskResponseServiceOffline extends SubContactItemServiceOffline<FXChapterIVAskResponse> implements ChapterIVAskResponseService {

    @Inject
    public ChapterIVAskResponseServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXChapterIVAskResponse> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final ChapterIVAskResponseDao chapterIVAskResponseDao) {

        super(injector, syncAndDetachStrategy, synchronisationService, context, chapterIVAskResponseDao);
        // These setters run after super, so the values they set replace whatever the base
        // constructor left; the dotted strings are passed on exactly as written.
        setItemURI("rest.endpoint.patient.chapterIVAskResponse");
        setIndexURI("rest.endpoint.patient.chapterIVAskResponse.index");
        setAllURI("rest.endpoint.patient.chapterIVAskResponse.all");
        setAllRevisionsURI("rest.endpoint.patient.chapterIVAskResponse.allRevisions");
        setSubContactURI("rest.endpoint.patient.chapterIVAskResponse.subcontact");
        setItemPlaceholder("(chapterIVAskResponseId)");
    }
}
