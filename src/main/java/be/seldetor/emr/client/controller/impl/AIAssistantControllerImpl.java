/*
 * Bridges the AI assistant view and this controller's listeners. It registers itself as the view's
 * listener once, at construction, and attaches or detaches the view as the controller is activated
 * or deactivated. Error strings reported by the view are turned into exceptions for its own
 * listeners. The loaded state is read straight from the view rather than kept here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AIAssistantController;
import be.seldetor.emr.client.controller.AIAssistantControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AIAssistantView;
import be.seldetor.emr.client.view.AIAssistantViewListener;
import be.seldetor.emr.client.view.Dialogs;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of the AI Assistant Controller.
 * 
 */
@Singleton
public class AIAssistantControllerImpl extends ControllerWithListenersImpl<AIAssistantControllerListener>
        implements AIAssistantController, AIAssistantViewListener {

    private static final Logger LOG = LogManager.getLogger(AIAssistantControllerImpl.class);

    private final AIAssistantView aiAssistantView;

    @Inject
    public AIAssistantControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final AIAssistantView aiAssistantView) {
        super(injector, context, dialogs, aiAssistantView);
        this.aiAssistantView = aiAssistantView;
        // Registered once here and never removed, so view callbacks reach this singleton even
        // while it is inactive.
        this.aiAssistantView.addListener(this);
    }

    @Override
    public void activate() {
        LOG.info("Activating AI Assistant controller");
        super.activate();
        // The disable state is applied before the view is attached; deactivate resets it to false
        // only after detaching.
        updateViewDisable(isViewDisable());
        aiAssistantView.attach();
    }

    @Override
    public void deactivate() {
        LOG.info("Deactivating AI Assistant controller");
        aiAssistantView.detach();
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        // Refreshing an inactive controller does nothing; when active it goes through
        // reloadAIAssistant, which only logs.
        if (isActive()) {
            reloadAIAssistant();
        }
    }

    @Override
    public void reloadAIAssistant() {
        LOG.info("Reloading AI Assistant");
    }

    @Override
    public boolean isAIAssistantLoaded() {
        return aiAssistantView.isAIAssistantLoaded();
    }

    @Override
    public void onAIAssistantError(final String error) {
        LOG.error("AI Assistant error: {}", error);
        // The view reports a plain message, and it is wrapped in a new Exception so listeners
        // receive the exception type their interface expects.
        listeners.forEach(listener -> listener.onAIAssistantError(new Exception(error)));
    }
}
