/*
 * Runs the outgoing-message box: it sets the shared message loader to fetch sent messages and ties
 * the sent view's life cycle to activation. activate attaches the view, starts listening and loads
 * messages. deactivate reverses this and empties the list so no stale rows remain.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SentController;
import be.seldetor.emr.client.controller.SentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.message.AttachmentService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SentView;
import be.seldetor.emr.client.view.SentViewListener;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;

public class SentControllerImpl extends AbstractMessageBoxControllerImpl<SentControllerListener> implements SentController, SentViewListener {
	
	private final SentView sentView;
	
	@Inject
	public SentControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
							  final SentView sentView, final MessageBoxLoader messageBoxLoader, final AttachmentService attachmentService) {
		super(injector, context, dialogs, sentView, messageBoxLoader, attachmentService);
		// The loader is also handed to the superclass, so fixing its direction here makes every
		// load the base class performs return only outbound messages.
		messageBoxLoader.setDirection(MessageDirectionType.OUT);
		this.sentView = sentView;
		// Dragging messages out of this box is allowed only in the main local context.
		sentView.setDragEnabled(context.isMainLocalContext());
	}
	
	@Override
	public void activate() {
		super.activate();
		sentView.attach();
		sentView.addListener(this);
		// Loading comes after the listener is registered, so selection events raised by the
		// freshly filled view reach this controller.
		loadMessages();
	}
	
	@Override
	public void deactivate() {
		sentView.detach();
		sentView.removeListener(this);
		// Clearing the list and the selection before deactivating the superclass means a later
		// activate starts from an empty box until loadMessages fills it again.
		setMessages(Collections.emptyList());
		sentView.selectMessage(null);
		super.deactivate();
	}

	@Override
	public void refresh() {
		loadMessages();
	}

}
