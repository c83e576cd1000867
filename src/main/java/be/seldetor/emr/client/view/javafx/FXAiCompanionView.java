/*
 * Shows the browser view supplied by the browser context and links the page with listeners through
 * one shared callbacks object. The constructor sends page actions and navigation requests to the
 * listeners, and the many setter methods store host functions in that same object. `attach`
 * installs the full-screen and close handlers, attaches the pane, loads the companion page with
 * the stored patient and problem code, and layers the browser view under a loading mask. `done`
 * hides the mask. Set the patient and problem code before `attach` or `refreshProblemCode`,
 * because the page load reads them from fields.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.impl.SearchResult;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AiCompanionView;
import be.seldetor.emr.client.view.AiCompanionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

/**
 * JavaFX view hosting the browser pane for the AI companion page.
 *
 * <p>This view wires the {@link CompanionCallbacks} sink, forwarding actions to
 * {@link AiCompanionViewListener#onAiCompanionAction(AiCompanionAction, AiCompanionPayload)}
 * and navigation requests to {@link AiCompanionViewListener#onNavigationAction(NavigationAction)}.
 */
public class FXAiCompanionView
	extends BorderPane
	implements AiCompanionView
{
	private final ViewManager viewManager;
	private final FXAiCompanionBrowserContext browserContext;
	private final Collection<AiCompanionViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Both handlers are stored once so the very same instances installed in `attach` are handed to
	 * `clearRequestHandlers` in `detach`. A fresh method reference at each call would be a
	 * different object.
	 */
	private final Consumer<Boolean> fullScreenRequestHandler = this::setFullScreen;
	private final Runnable closeRequestHandler = this::requestClose;

	private LoadingMask loadingMask;
	private FXPatient patient;
	/**
	 * Kept so that both `attach` and `refreshProblemCode` reload the page with the latest code.
	 */
	private String problemCode;

	/**
	 * One callbacks instance lives as long as the view. Every page load and every setter below
	 * uses it, so a registered callback survives later reloads.
	 */
	private final CompanionCallbacks callbacks = new CompanionCallbacks();

	/**
	 * Package-private accessor exposing the shared callbacks instance.
	 */
	CompanionCallbacks callbacks()
	{
		return callbacks;
	}

	@Inject
	public FXAiCompanionView(final ViewManager viewManager,
							 final FXAiCompanionBrowserContext browserContext)
	{
		this.viewManager = viewManager;
		this.browserContext = browserContext;
		callbacks.setOnAction((action, body) -> fireAiCompanionAction(action, body));
		callbacks.setOnNavigation(this::fireNavigationAction);
		// keep Enter pressed inside this view from reaching the scene's shortcut handling
		addEventHandler(KeyEvent.KEY_PRESSED, event -> swallowSceneShortcutKeys(event));
	}

	/**
	 * Consumes Enter key presses, regardless of modifiers.
	 *
	 * @param event the {@code KEY_PRESSED} event delivered to this pane
	 */
	static void swallowSceneShortcutKeys(final KeyEvent event)
	{
		// Other keys are left alone and keep propagating.
		if(event.getCode() == KeyCode.ENTER)
		{
			event.consume();
		}
	}

	private void fireAiCompanionAction(final AiCompanionAction action, final AiCompanionPayload body)
	{
		// Listeners run in registration order. If one throws, the remaining listeners are not
		// notified.
		listeners.forEach(l -> l.onAiCompanionAction(action, body));
	}

	private void fireNavigationAction(final NavigationAction action)
	{
		listeners.forEach(l -> l.onNavigationAction(action));
	}

	@Override
	public boolean isReadyFor(final FXPatient patient)
	{
		return browserContext.isReadyFor(patient);
	}

	@Override
	public void releaseBrowser()
	{
		browserContext.releaseBrowser();
	}

	@Override
	public void prepareBrowser()
	{
		browserContext.prepareBrowser();
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
		// The patient is also pushed into the callbacks. The problem code is not; it is only
		// passed to `loadCompanionPage`.
		callbacks.setPatient(patient);
	}

	@Override
	public void setProblemCode(final String problemCode)
	{
		// Only stores the code; the page sees it at the next `attach` or `refreshProblemCode`.
		this.problemCode = problemCode;
	}

	@Override
	public void setProblem(final String problemCode, final String problemTerm)
	{
		this.problemCode = problemCode;
		// Uses the patient stored by `setPatient`, which is still null if that has not been called
		// yet.
		browserContext.setProblem(patient, problemCode, problemTerm);
	}

	@Override
	public void refreshProblemCode()
	{
		browserContext.loadCompanionPage(callbacks, patient, problemCode);
	}

	@Override
	public void openCredits()
	{
		browserContext.openCredits();
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// This view accepts no child views; both child operations always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach()
	{
		browserContext.setFullScreenRequestHandler(fullScreenRequestHandler);
		browserContext.setCloseRequestHandler(closeRequestHandler);

		viewManager.attach(this, ViewLocation.AI_COMPANION_VIEW);
		// The page load starts before the browser view is placed in the scene.
		browserContext.loadCompanionPage(callbacks, patient, problemCode);

		// When the context offers no browser view, the centre is left unchanged and `done` is not
		// called here.
		browserContext.getBrowserView().ifPresent(bv ->
		{
			// Later StackPane children are drawn on top, so the mask covers the browser view until
			// it is hidden.
			loadingMask = new LoadingMask();
			setCenter(new StackPane(bv, getLoadingMask()));
			// If the page had already finished loading, the mask is hidden at once. Otherwise it
			// stays until `done` is called.
			if(browserContext.isPageLoaded())
			{
				done();
			}
		});
	}

	@Override
	public void detach()
	{
		browserContext.clearRequestHandlers(fullScreenRequestHandler, closeRequestHandler);
		viewManager.detach(this, ViewLocation.AI_COMPANION_VIEW);
	}

	@Override
	public void setFullScreen(final boolean fullScreen)
	{
		viewManager.setFullScreen(this, ViewLocation.AI_COMPANION_VIEW, fullScreen);
	}

	@Override
	public void requestClose()
	{
		viewManager.closeChild(this, ViewLocation.AI_COMPANION_VIEW);
	}

	@Override
	public void syncDisplayMode(final boolean fullScreen)
	{
		browserContext.pushDisplayMode(fullScreen);
	}

	@Override
	public void done()
	{
		setDisable(false);
		// A call before `attach` still creates the mask through the lazy getter and hides that
		// same instance.
		getLoadingMask().hideMask();
	}

	private LoadingMask getLoadingMask()
	{
		// Created lazily; `attach` replaces it with a fresh instance each time it stacks the mask.
		if(loadingMask == null)
		{
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	@Override
	public void addListener(final AiCompanionViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AiCompanionViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void setMedicationSearchCallback(final Function<String, String> callback)
	{
		// Each setter replaces whatever function the callbacks object held for that slot.
		callbacks.setOnMedicationSearch(callback);
	}

	@Override
	public void setAdministrationUnitsProvider(final Supplier<String> provider)
	{
		callbacks.setOnListAdministrationUnits(provider);
	}

	@Override
	public void setPeriodicitiesProvider(final Supplier<String> provider)
	{
		callbacks.setOnListPeriodicities(provider);
	}

	@Override
	public void setCheckContactOpenCallback(final Supplier<Boolean> callback)
	{
		callbacks.setOnCheckContactOpen(callback);
	}

	@Override
	public void setCompanionPlansCallback(final Supplier<List<AiCompanionPlanVO>> callback)
	{
		callbacks.setOnGetCompanionPlans(callback);
	}

	@Override
	public void setCompanionOrderUrlCallback(final Function<String, String> callback)
	{
		callbacks.setOnGetCompanionOrderUrl(callback);
	}

	@Override
	public void setCompanionOrderFailedCallback(final Consumer<Throwable> callback)
	{
		callbacks.setOnCompanionOrderFailed(callback);
	}

	@Override
	public void setSearchAddressBookReceiversCallback(final Function<String, List<SearchResult>> callback)
	{
		callbacks.setOnSearchAddressBookReceivers(callback);
	}

	@Override
	public void setSearchLetterRecipientsCallback(final Function<String, String> callback)
	{
		callbacks.setOnSearchLetterRecipients(callback);
	}

	@Override
	public void setListLetterTemplatesCallback(final Function<String, List<SearchResult>> callback)
	{
		callbacks.setOnListLetterTemplates(callback);
	}

	@Override
	public void setGetLetterTemplateContentCallback(final Function<String, String> callback)
	{
		callbacks.setOnGetLetterTemplateContent(callback);
	}

	@Override
	public void setEFormDiscoverCallback(final Supplier<String> callback)
	{
		callbacks.setOnEFormDiscover(callback);
	}

	@Override
	public void setEFormFillCallback(final Function<String, String> callback)
	{
		callbacks.setOnEFormFill(callback);
	}

	@Override
	public void setGetContactContextCallback(final Supplier<String> callback)
	{
		callbacks.setOnGetContactContext(callback);
	}

	@Override
	public void setReadLetterCallback(final Function<String, String> callback)
	{
		callbacks.setOnReadLetter(callback);
	}

	@Override
	public void setGuidelineAttachmentsCallback(final Supplier<PostConsultationAttachments> callback)
	{
		callbacks.setOnGuidelineAttachments(callback);
	}
}
