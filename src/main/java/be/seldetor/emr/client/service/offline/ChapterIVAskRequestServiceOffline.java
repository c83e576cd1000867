/*
 * Offline Chapter IV ask-request service, one per context scope, built on
 * SubContactItemServiceOffline. The injector, strategy, synchronisation service, context and DAO
 * are passed to the base class. The constructor then gives it the endpoint key names and the item
 * placeholder this item type uses.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ChapterIVAskRequestDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ChapterIVAskRequestService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class ChapterIVAskRequestServiceOffline extends SubContactItemServiceOffline<FXChapterIVAskRequest> implements ChapterIVAskRequestService {

  @Inject
  public ChapterIVAskRequestServiceOffline(Injector injector, SyncAndDetachStrategy<FXChapterIVAskRequest> syncAndDetachStrategy, SynchronisationService synchronisationService, LocalContext context, ChapterIVAskRequestDao chapterIVAskRequestDao) {
    super(injector, syncAndDetachStrategy, synchronisationService, context, chapterIVAskRequestDao);
    // The setters run after super(), as Java requires. They pass
    // rest.endpoint.patient.chapterIVAskRequest key names, with the suffixes index, all,
    // allRevisions and subcontact, rather than literal paths.
    setItemURI("rest.endpoint.patient.chapterIVAskRequest");
    setIndexURI("rest.endpoint.patient.chapterIVAskRequest.index");
    setAllURI("rest.endpoint.patient.chapterIVAskRequest.all");
    setAllRevisionsURI("rest.endpoint.patient.chapterIVAskRequest.allRevisions");
    setSubContactURI("rest.endpoint.patient.chapterIVAskRequest.subcontact");
    // The placeholder text, parentheses included, is passed exactly as written.
    setItemPlaceholder("(chapterIVAskRequestId)");
  }
}
