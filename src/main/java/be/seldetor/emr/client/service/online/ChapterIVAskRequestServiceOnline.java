/*
 * Wires the shared sub-contact item behaviour to Chapter IV ask requests. The constructor hands
 * the base class the MEDICAL_CHAPTER_IV domain and the property keys of each endpoint. The
 * overrides supply the generic types it needs to read and write single requests and lists of them.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ChapterIVAskRequestService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;

import java.util.List;

@ContextScoped
public class ChapterIVAskRequestServiceOnline extends SubContactItemServiceOnline<FXChapterIVAskRequest> implements ChapterIVAskRequestService {

	/**
	 * Kept as constants so every read reuses one type token. The anonymous subclass keeps
	 * List<FXChapterIVAskRequest> visible at runtime for deserialization.
	 */
	private static final GenericType<List<FXChapterIVAskRequest>> FXChapterIVAskRequestListType = new GenericType<List<FXChapterIVAskRequest>>() {};
	private static final GenericType<FXChapterIVAskRequest> FXChapterIVAskRequestType = new GenericType<FXChapterIVAskRequest>() {};


    @Inject
    public ChapterIVAskRequestServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXChapterIVAskRequest> syncAndDetachStrategy, final RestClient restClient,
                                        final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CHAPTER_IV, accessManager, fetchIdFromLocalIdVisitor);
        // These keys all share the chapterIVAskRequest prefix, and they are set only here. If the
        // server's paths move, every key and the item placeholder have to change together.
        setItemURI("rest.endpoint.patient.chapterIVAskRequest");
        setIndexURI("rest.endpoint.patient.chapterIVAskRequest.index");
        setAllURI("rest.endpoint.patient.chapterIVAskRequest.all");
        setAllRevisionsURI("rest.endpoint.patient.chapterIVAskRequest.allRevisions");
        setSubContactURI("rest.endpoint.patient.chapterIVAskRequest.subcontact");
        setItemPlaceholder("(chapterIVAskRequestId)");
    }

	@Override
	protected GenericType<List<FXChapterIVAskRequest>> getListType() {
		return FXChapterIVAskRequestListType;
	}

	@Override
	protected GenericType<FXChapterIVAskRequest> getItemType() {
		return FXChapterIVAskRequestType;
	}

	/**
	 * Wraps the list in an anonymous GenericEntity subclass so the element type survives erasure.
	 * The JAX-RS writer can then serialize the list when it is sent as a request body.
	 */
	@Override
	protected GenericEntity<List<FXChapterIVAskRequest>> getListGenericEntity(List<FXChapterIVAskRequest> items) {
		return new GenericEntity<List<FXChapterIVAskRequest>>(items) {
		};
	}

}
