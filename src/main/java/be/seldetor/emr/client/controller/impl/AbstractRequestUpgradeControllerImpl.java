/*
 * Drives the upgrade-request view: activation pushes the current disabled state and a localized
 * new-features text into the view, then registers this controller as view listener and attaches
 * the view, and deactivation undoes those steps in reverse. A cancel in the view is passed on to
 * every controller listener as a close with false. The features text comes from the context's
 * available-upgrade information, picked by the user's language and filled with the new version and
 * forced-update date.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.RequestUpgradeController;
import be.seldetor.emr.client.controller.RequestUpgradeControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RequestUpgradeView;
import be.seldetor.emr.client.view.RequestUpgradeViewListener;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;

import com.google.inject.Injector;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractRequestUpgradeControllerImpl extends ControllerWithListenersImpl<RequestUpgradeControllerListener>
		implements RequestUpgradeController, RequestUpgradeViewListener {

	/**
	 * Typed reference to the same view handed to the superclass, used for the upgrade-specific
	 * calls.
	 */
	final RequestUpgradeView requestUpgradeView;

	public AbstractRequestUpgradeControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final RequestUpgradeView requestUpgradeView) {
		super(injector, context, dialogs, requestUpgradeView);
		this.requestUpgradeView = requestUpgradeView;
	}

	@Override
	public void activate() {
		super.activate();
		// The features text is set before the listener is added and the view attached, so the view
		// already holds it when shown.
		updateViewDisable(isViewDisable());
		this.requestUpgradeView.setNewFeatures(getNewFeatures());
		this.requestUpgradeView.addListener(this);
		this.requestUpgradeView.attach();
	}

	@Override
	public void deactivate() {
		// Teardown mirrors activate in reverse order: detach, stop listening, clear the text and
		// re-enable the view, so a later activate starts from a clean view.
		this.requestUpgradeView.detach();
		this.requestUpgradeView.removeListener(this);
		this.requestUpgradeView.setNewFeatures(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onRequestUpgradeCancel() {
		listeners.forEach(l -> l.onRequestUpgradeClosed(false));
	}

	private String getNewFeatures() {
		AvailableUpgradeInformation availableUpgradeVersion = context.getAvailableUpgradeVersion();
		Language language = context.getUserLanguage();

		// A null user language falls back to English; FR and NL get their own text, and any other
		// language also gets the English one.
		String newFeatures = switch (language == null ? Language.EN : language) {
			case FR:
				yield availableUpgradeVersion.getNewFeaturesFR();
			case NL:
				yield availableUpgradeVersion.getNewFeaturesNL();
			default:
				yield availableUpgradeVersion.getNewFeaturesEN();
		};

		// A null or blank text yields an empty string instead of being formatted.
		if (StringUtils.isBlank(newFeatures))
			return "";

		// The text is treated as a MessageFormat pattern where {0} becomes the new version and {1}
		// the forced-update date in European date form.
		return MessageFormat.format(newFeatures,
				availableUpgradeVersion.getNewVersion(),
				DateTimeUtils.toEuropeanDate(availableUpgradeVersion.getForcedUpdateDate(), null));
	}
}
