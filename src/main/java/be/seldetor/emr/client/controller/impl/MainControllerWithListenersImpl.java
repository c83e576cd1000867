/*
 * Adds a listener set to MainControllerImpl for subclasses to notify.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class MainControllerWithListenersImpl<T> extends MainControllerImpl implements HasListeners<T> {

	/**
	 * A LinkedHashSet notifies listeners in the order they were added, and adding the same
	 * listener twice has no effect.
	 */
	protected final Set<T> listeners;

	@Inject
	public MainControllerWithListenersImpl(Injector injector, Context context, Dialogs dialogs, View view) {
		super(injector, context, dialogs, view);
		listeners = new LinkedHashSet<T>();
	}

	@Override
	public void addListener(T listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(T listener) {
		listeners.remove(listener);
	}
}
