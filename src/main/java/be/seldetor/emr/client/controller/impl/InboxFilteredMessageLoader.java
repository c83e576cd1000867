/*
 * Builds each inbox search: every loadMessages call assembles a MessageSearchRequest for incoming,
 * final messages from the stored type, status filter, search key and receiver filters, plus the
 * given page request, and passes it to MessageService.search. The setters only store state and
 * never trigger a load, so changes take effect on the next call. The type and filter setters
 * normalise their input: ANY becomes null, and a null filter becomes ALL_MESSAGES.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.dto.javafx.FXMessage;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class InboxFilteredMessageLoader extends MessageBoxLoader {

	/**
	 * A null type, which is also the initial value, places no type restriction on the search.
	 */
	private MessageType type;
	private MessageFilterStatus filter = MessageFilterStatus.ALL_MESSAGES;
	private List<MessageReceiverFilter> receiverFilters = new ArrayList<>();
	private String searchKey;


	@Inject
	public InboxFilteredMessageLoader(final Injector injector, final LocalContext context) {
		super(injector, context);
	}

	@Override
	public List<FXMessage> loadMessages(PaginatedRequest paginatedRequest) {
		MessageSearchRequest request = new MessageSearchRequest();
		request.setDirection(MessageDirectionType.IN);
		request.setType(this.type);
		request.setStatus(MessageStatus.FINAL);
		// ALL_MESSAGES is sent as null, so the request carries no status filter in that case.
		request.setFilterStatus( filter != MessageFilterStatus.ALL_MESSAGES ? filter : null );
		request.setSearchKey(this.searchKey);
		request.setReceiverFilters( this.receiverFilters );
		request.setPaginatedRequest(paginatedRequest);
		// Always true, so every search also asks for receiver-filter synchronisation.
		request.setSyncReceiverFilters(true);

		return injector.getInstance(MessageService.class).search(request);
	}


	public void setType(final MessageType type) {
		if (type == MessageType.ANY) {
			this.type = null;
		} else {
			this.type = type;
		}
	}

	public void setFilter(final MessageFilterStatus filter) {
		this.filter = filter == null ? MessageFilterStatus.ALL_MESSAGES : filter;
	}
	
	public void setSearchKey(final String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * The list is stored by reference; the controller passes the same list it keeps in its own
	 * field.
	 */
	public void setReceiverFilters(final List<MessageReceiverFilter> receiverFilters) {
		this.receiverFilters = receiverFilters;
	}
}
