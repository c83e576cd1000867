/*
 * Picks the implementation of T that matches the host operating system on every get call, and
 * obtains it from the stored Injector. bindDependencies is called during Guice module
 * configuration to bind the provider and all three candidate classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.javafx.util.OSUtility;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.ProvisionException;

import jakarta.inject.Inject;

import java.lang.reflect.InvocationTargetException;

public abstract class PlatformDependentProvider<T> implements Provider<T> {

  protected final Injector injector;

  @Inject
  public PlatformDependentProvider(final Injector injector) {
    this.injector = injector;
  }

  public static <T> Class<? extends PlatformDependentProvider<T>> bindDependencies(
      final Binder binder, final Class<? extends PlatformDependentProvider<T>> thisClass) {
    // DI for service itself
    binder.bind(thisClass);

    // DI for dependencies
    try {
      // A temporary instance with a null Injector exists only to read the three class getters, so
      // those getters must not touch the injector. The class also needs a public constructor that
      // takes only an Injector.
      final PlatformDependentProvider<T> instance =
          thisClass.getConstructor(Injector.class).newInstance((Injector) null);
      binder.bind(instance.getWindowsClass());
      binder.bind(instance.getMacClass());
      binder.bind(instance.getLinuxClass());

      return thisClass;
    } catch (final InstantiationException
        | IllegalAccessException
        | IllegalArgumentException
        | InvocationTargetException
        | NoSuchMethodException
        | SecurityException e) {
      throw new ProvisionException("Cannot instantiate provider of type " + thisClass.getName(), e);
    }
  }

  @Override
  public T get() {
    // Mac is tested first, then Linux, and every other system gets the Windows class.
    if (OSUtility.isMac()) {
      return injector.getInstance(getMacClass());
    } else if (OSUtility.isLinux()) {
      return injector.getInstance(getLinuxClass());
    } else {
      return injector.getInstance(getWindowsClass());
    }
  }

  protected abstract Class<? extends T> getWindowsClass();

  protected abstract Class<? extends T> getMacClass();

  protected abstract Class<? extends T> getLinuxClass();
}
