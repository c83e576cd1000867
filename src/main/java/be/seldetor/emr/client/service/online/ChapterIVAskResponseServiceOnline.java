/*
 * Same wiring as the ask-request service, but for Chapter IV ask responses. It uses the
 * MEDICAL_CHAPTER_IV domain, chapterIVAskResponse endpoint keys, and type tokens for single
 * responses and lists of them. All real behaviour comes from the inherited sub-contact item
 * service.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ChapterIVAskResponseService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;

import java.util.List;

@ContextScoped
public class ChapterIVAskResponseServiceOnline extends SubContactItemServiceOnline<FXChapterIVAskResponse> implements ChapterIVAskResponseService {

	/**
	 * Static type tokens are shared by all instances. The anonymous subclass keeps the list
	 * element type available to readEntity.
	 */
	private static final GenericType<List<FXChapterIVAskResponse>> FXChapterIVAskResponseListType = new GenericType<List<FXChapterIVAskResponse>>() {};
	private static final GenericType<FXChapterIVAskResponse> FXChapterIVAskResponseType = new GenericType<FXChapterIVAskResponse>() {};


    @Inject
	public ChapterIVAskResponseServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXChapterIVAskResponse> syncAndDetachStrategy, final RestClient restClient,
										final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		// Uses the same module domain as the ask-request and consult-response services, so all
		// three share one domain value.
		super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CHAPTER_IV, accessManager, fetchIdFromLocalIdVisitor);
		
		// Endpoint keys and the item placeholder are fixed at construction. They follow the same
		// naming pattern as the other Chapter IV services, with the chapterIVAskResponse prefix.
		setIndexURI("rest.endpoint.patient.chapterIVAskResponse.index");
		setItemURI("rest.endpoint.patient.chapterIVAskResponse");
		setAllURI("rest.endpoint.patient.chapterIVAskResponse.all");
		setAllRevisionsURI("rest.endpoint.patient.chapterIVAskResponse.allRevisions");
		setSubContactURI("rest.endpoint.patient.chapterIVAskResponse.subcontact");
		setItemPlaceholder("(chapterIVAskResponseId)");
	}

	@Override
	protected GenericType<List<FXChapterIVAskResponse>> getListType() {
		return FXChapterIVAskResponseListType;
	}

	@Override
	protected GenericType<FXChapterIVAskResponse> getItemType() {
		return FXChapterIVAskResponseType;
	}

	/**
	 * A new anonymous GenericEntity is created on each call. It carries
	 * List<FXChapterIVAskResponse> so the list can be written as a typed request body.
	 */
	@Override
	protected GenericEntity<List<FXChapterIVAskResponse>> getListGenericEntity(List<FXChapterIVAskResponse> items) {
		return new GenericEntity<List<FXChapterIVAskResponse>>(items) {
		};
	}
	
	

}
