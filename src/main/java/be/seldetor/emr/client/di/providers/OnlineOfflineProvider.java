/*
 * Base for Guice providers that hand out either an online or an offline implementation of one
 * service type, chosen from the shared Context's status on every get() call. Subclasses name the
 * two implementation classes. At module setup, bindDependencies registers the provider and those
 * classes with a Binder. At provision time, the provider asks the Injector for the chosen class.
 * When the offline class has no binding, a stub proxy for the service type is returned instead.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import com.google.inject.Binder;
import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.ProvisionException;

import jakarta.inject.Inject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.logging.Logger;

public abstract class OnlineOfflineProvider<T> implements Provider<T> {
    private static final Logger LOG = Logger.getLogger(OnlineOfflineProvider.class.getName());
    protected final Context context;
    protected final Injector injector;
    protected final Class<T> referenceClass;
    protected final StubProxyProvider<T, UnsupportedOfflineException> stubProxyProvider;

    @Inject
    public OnlineOfflineProvider(final Context context, final Injector injector) {
        this.context = context;
        this.injector = injector;
        // Service type T, read from the subclass's generic superclass: for NoteServiceProvider
        // extends OnlineOfflineProvider<NoteService> this gives NoteService.class. This requires
        // the direct superclass to be this class with a concrete type argument.
        this.referenceClass =
            (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The empty anonymous body creates a subclass, so the StubProxyProvider type arguments
        // stay recorded in its generic superclass at run time.
        stubProxyProvider = new StubProxyProvider<T, UnsupportedOfflineException>(referenceClass) {};
    }

    /**
     * Hook for SYNC_UP status: false sends requests to the offline side, and a subclass that
     * overrides this to return true sends them online.
     */
    protected boolean ignoreSyncUpOfflineStatus() {
        return false;
    }


    /**
     * Helper method to bind both the online and offline classes.
     *
     * @param binder Binder
     * @param thisClass Class of the binding class
     * @param onlineOnly If true, only the online class is bound; the offline class is ignored and {@link #getOffline()} falls back to the stub proxy.
     * @return the given provider class
     */
    public static <T> Class<? extends OnlineOfflineProvider<T>> bindDependencies(Binder binder, Class<? extends OnlineOfflineProvider<T>> thisClass, boolean onlineOnly) {
        binder.bind(thisClass);
        try {
            // Create a temp instance so we can get getOnline and getOffline classes
            OnlineOfflineProvider<T> instance = thisClass.getConstructor(Context.class, Injector.class).newInstance((Context) null, (Injector) null);
            binder.bind(instance.getOnlineClass());
            if (!onlineOnly) {
                binder.bind(instance.getOfflineClass());
            }
            return thisClass;
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
            throw new ProvisionException("Cannot instantiate provider of type " + thisClass.getName(), e);
        }
    }

    @Override
    public final T get() {
        // A null status makes this switch throw NullPointerException, and any status beyond the
        // four handled ones throws IllegalStateException.
        switch (context.getStatus()) {
            case OFFLINE:
                return getOffline();

            case SYNC_UP: //SYNC_UP mode uses the offline service unless the provider opts out
                return ignoreSyncUpOfflineStatus() ? getOnline() : getOffline();

            case SYNC_DOWN: //SYNC_DOWN mode is only to download data for offline access, should just work normally
            case ONLINE:
                return getOnline();
            default:
                throw new IllegalStateException();
        }
    }

    private T getOnline() {
        LOG.finest("Returning online " + referenceClass.getSimpleName());
        return injector.getInstance(getOnlineClass());
    }

    private T getOffline() {
        LOG.finest("Returning offline " + referenceClass.getSimpleName());
        //If the offline binding exists we get it, otherwise we get the stub proxy.
        boolean hasOfflineBinding = (Binding) injector.getExistingBinding(Key.get(getOfflineClass())) != null;
        return hasOfflineBinding ? injector.getInstance(getOfflineClass()) : stubProxyProvider.get();
    }

    /**
     * Returns online class that corresponds to this provider.
     *
     * @return online class
     */
    protected abstract Class<? extends T> getOnlineClass();

    /**
     * Returns offline class that corresponds to this provider.
     *
     * @return offline class
     */
    protected abstract Class<? extends T> getOfflineClass();

}
