/*
 * Serves as the abstract base for main-context controllers. It keeps the main injector, context,
 * dialogs and view it was built with, writes one line per async request to a separate ".async"
 * logger, and closes the thread-bound entity managers after work.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.AsyncResult;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MainControllerImpl extends ControllerImpl implements Controller {

    protected static final Logger LOG = Logger.getLogger(MainControllerImpl.class.getName());
    /**
     * A child logger name, so async timing lines can be set up apart from the general log.
     */
    protected static final Logger ASYNC_LOG = Logger.getLogger(MainControllerImpl.class.getName() + ".async");

    static {
        // Runs once, when the class is first initialised.
        ASYNC_LOG.info("Starting async log");
    }

    protected final Context context;
    protected final Dialogs dialogs;
    protected final View view;
    protected final Injector mainInjector;

    @Inject
    public MainControllerImpl(Injector mainInjector, Context context, Dialogs dialogs, View view) {
        super(mainInjector, context, dialogs, view);
        this.mainInjector = mainInjector;
        this.context = context;
        this.dialogs = dialogs;
        this.view = view;
    }

    @Override
    protected void logAsyncRequest(String asyncRequest, AsyncResult result, boolean online, long duration, boolean interactive) {
        // " ONLINE" has a leading space so that it matches the seven characters of "OFFLINE",
        // keeping log lines aligned.
        String onlineStatus = online ? " ONLINE" : "OFFLINE";
        ASYNC_LOG.info(onlineStatus + ": " + asyncRequest + ": " + result + " in " + duration + "ms");
    }

    @Override
    protected void closeEntityManagersSilently() {
        // This local variable shadows the field and takes the injector from the context. When it
        // is null, only the lookup manager is closed.
        Injector mainInjector = context.getMainInjector();
        if(mainInjector != null) {
            // Each close has its own try block, so a failure in the first does not skip the
            // second. Runtime errors are logged as warnings and not rethrown.
            try {
                mainInjector.getInstance(EntityManagerProvider.class).closeLocalThread();
            } catch (RuntimeException loggedException) {
                LOG.log(Level.WARNING, loggedException.getLocalizedMessage() , loggedException);
            }
        }
        try {
            // Uses the injector passed to the constructor, not the one from the context.
            this.mainInjector.getInstance(LookupEntityManagerProvider.class).closeLocalThread();
        } catch (RuntimeException loggedException) {
            LOG.log(Level.WARNING, loggedException.getLocalizedMessage() , loggedException);
        }
    }
}
