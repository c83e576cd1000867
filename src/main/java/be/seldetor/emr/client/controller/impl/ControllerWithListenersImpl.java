/*
 * Base controller that keeps a set of listeners of type T, which subclasses notify by iterating
 * the protected set.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implementation for {@link ControllerWithListenersImpl}.
 *
 * @param <T>
 *            defines the type of Listener.
 *
 */
public abstract class ControllerWithListenersImpl<T> extends ControllerImpl implements HasListeners<T> {
  /** The listeners. */
  protected final Set<T> listeners = new LinkedHashSet<>();

  /**
   * Instantiates a new {@link ControllerWithListenersImpl}.
   *
   * @param injector
   *            the injector.
   * @param context
   *            the context.
   * @param dialogs
   *            the dialogs.
   * @param view
   *            the view.
   */
  @Inject
  protected ControllerWithListenersImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
      final View view) {
    super(injector, context, dialogs, view);
  }

  @Override
  public void addListener(final T listener) {
    // Listeners live in a LinkedHashSet, so they are notified in registration order and adding the
    // same listener twice keeps a single entry.
    listeners.add(listener);
  }

  @Override
  public void removeListener(final T listener) {
    // Removing a listener that was never added leaves the set unchanged.
    listeners.remove(listener);
  }
}
