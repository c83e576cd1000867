/*
 * Guice module that wires the client's shared bindings and requires every injectable type to be
 * bound explicitly here or in an installed module. While configure runs, it creates the shared
 * executors, an NTP-synchronised clock and four REST clients with per-service timeouts, and marks
 * several bindings as eager singletons so they are built when the injector is created. A
 * CloseableProvisionListener watches every provision and records results that need closing
 * (AutoCloseable objects, executors, timer tasks). Code holding the module reaches that listener
 * through the getter and calls performShutdowns on exit, which closes the recorded objects in
 * reverse order.
 */
package be.seldetor.emr.client.di.modules;

import be.seldetor.emr.bindings.corilus.mfa.MFAJacksonModule;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.Lookup;
import be.seldetor.emr.client.di.providers.InstallationUUIDProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.di.providers.MFAKeystoreProvider;
import be.seldetor.emr.client.di.providers.PlatformDependentProvider;
import be.seldetor.emr.client.di.providers.PrinterServiceProvider;
import be.seldetor.emr.client.di.providers.RESTClientProvider;
import be.seldetor.emr.client.eid.EIDConnector;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.jxbrowser.pools.AiCompanionBrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.HardwareAcceleratedBrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.InlineBrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.OffScreenBrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.client.jxbrowser.tarification.TarificationProtocolHandler;
import be.seldetor.emr.client.jxbrowser.tarification.TarificationProtocolHandlerImpl;
import be.seldetor.emr.client.keystore.KeyStoreFactory;
import be.seldetor.emr.client.logging.DirectRestLogger;
import be.seldetor.emr.client.logging.OtelLogger;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.security.impl.AccessManagerImpl;
import be.seldetor.emr.client.service.CareProviderSecurityService;
import be.seldetor.emr.client.service.CrashDetectionService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LocalDatabaseService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.impl.CareProviderSecurityServiceImpl;
import be.seldetor.emr.client.service.impl.CrashDetectionServiceImpl;
import be.seldetor.emr.client.service.impl.HostServicesDelegateImpl;
import be.seldetor.emr.client.service.impl.LocalDatabaseServiceImpl;
import be.seldetor.emr.client.service.impl.LookupServiceImpl;
import be.seldetor.emr.client.service.impl.MFAServiceImpl;
import be.seldetor.emr.client.service.impl.OauthServiceImpl;
import be.seldetor.emr.client.service.impl.SystemsInformationFactory;
import be.seldetor.emr.client.service.impl.scheduler.StatusPageScheduler;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageFetcher;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.service.offline.LoginServiceOffline;
import be.seldetor.emr.client.service.online.LoginServiceOnline;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.client.view.javafx.FXAbsenceBrowserContext;
import be.seldetor.emr.client.view.javafx.FXAiCompanionBrowserContext;
import be.seldetor.emr.client.view.javafx.FXDialogs;
import be.seldetor.emr.client.view.javafx.FXKeyboardShortcutHandler;
import be.seldetor.emr.client.view.javafx.FXPssBrowserContext;
import be.seldetor.emr.client.view.javafx.FXViewManager;
import be.seldetor.emr.client.ws.CUPSClient;
import be.seldetor.emr.client.ws.impl.CUPSClientImpl;
import be.seldetor.emr.common.net.SNTPClock;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.java.InstallationUUID;

import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;
import com.google.inject.name.Names;
import com.google.inject.spi.ProvisionListener;

import jakarta.persistence.EntityManager;
import jakarta.ws.rs.client.Client;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.stage.Stage;

import javax.crypto.KeyGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainSharedModule extends AbstractModule {

    /**
     * One listener per module instance. The same object is bound for injection and registered with
     * Guice, so injected users and the module's owner share one recorded set.
     */
    private final CloseableProvisionListener closeableProvisionListener = new CloseableProvisionListener();

    /**
     * Lets code that holds the module, even without an injector, reach the listener to register
     * extra closeables or run performShutdowns.
     */
    public CloseableProvisionListener getCloseableProvisionListener() {
        return closeableProvisionListener;
    }

    @Override
    protected void configure() {
        // With explicit bindings required, Guice creates no just-in-time bindings, which is why
        // concrete classes such as Context are bound with no target. Dropping one of these lines
        // makes injector creation fail wherever that type is injected.
        binder().requireExplicitBindings();
        bind(CloseableProvisionListener.class).toInstance(closeableProvisionListener);
        // Matchers.any() shows the listener every binding, including unscoped ones, so each new
        // instance of a closable type is recorded.
        bindListener(Matchers.any(), closeableProvisionListener);
        bind(Context.class);
        // EMRApp.getInstance() is read while configure runs, so the application singleton must
        // exist before the injector is created.
        bind(EMRApp.class).toInstance(EMRApp.getInstance());
        bind(Runtime.class).toInstance(Runtime.getRuntime());
        bind(AccessManager.class).to(AccessManagerImpl.class);
        bind(TarificationProtocolHandler.class).to(TarificationProtocolHandlerImpl.class);
        bind(BrowserHeaderHandler.class);
        // Eager singleton: the provider runs during injector creation, so a failure to produce the
        // installation UUID stops startup instead of the first injection.
        bind(InstallationUUID.class).toProvider(InstallationUUIDProvider.class).asEagerSingleton();
        bind(EIDConnector.class);
        bind(EIDHelper.class);
        bind(NumberTranslator.class);
        bind(FXAIAssistantBrowserContext.class);
        bind(FXAiCompanionBrowserContext.class);
        bind(FXAbsenceBrowserContext.class);
        bind(FXPssBrowserContext.class);
        bind(OtelLogger.class);

        // With a core size of zero, the scheduled pool keeps no fixed worker set and starts a
        // worker only when work is queued. The default thread factory makes non-daemon threads.
        // The same scheduler is passed on to the SNTP clock below.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(0, Executors.defaultThreadFactory());
        bind(ScheduledExecutorService.class).toInstance(scheduledExecutorService);
        // Instance bindings are not provisioned, so the listener never sees this scheduler; it is
        // registered here so performShutdowns stops its non-daemon threads.
        closeableProvisionListener.registerLongLivedCloseable(scheduledExecutorService::shutdownNow);
        bind(HostServicesDelegate.class).to(HostServicesDelegateImpl.class);
        // One executor is bound under both ExecutorService and ThreadPoolExecutor, so both kinds
        // of injection point share the same pool.
        ThreadPoolExecutor threadPoolExecutor = getThreadPoolExecutor();
        bind(ExecutorService.class).toInstance(threadPoolExecutor);
        bind(ThreadPoolExecutor.class).toInstance(threadPoolExecutor);
        bind(DirectRestLogger.class);

        configureJXBrowser();
        configureViews();
        configureKeyStore(scheduledExecutorService);
        configureRestClients();
        configureLookup();
        configureServices();
        configureAgents();
    }

    /**
     * Pool size comes from the threadPoolSize system property, default 30, and a non-numeric value
     * throws NumberFormatException out of configure. For a positive size, such as 8, at most 8
     * threads run and extra tasks wait in an unbounded queue. For zero or less, a SynchronousQueue
     * hands each task to an idle thread or a new one, so the thread count has no bound and idle
     * threads end after 60 seconds.
     */
    private ThreadPoolExecutor getThreadPoolExecutor() {
        ThreadFactory threadFactory = new ThreadFactory() {
            // Numbers threads in creation order starting at 1, giving names ending in -1, -2 and
            // so on.
            private int counter = 0;

            @Override
            public synchronized Thread newThread(final Runnable task) {
                Thread t = new Thread(task);
                t.setName("Controller background thread-" + ++counter); //$NON-NLS-1$
                // Daemon threads don't keep the JVM alive at exit. The priority sits one step
                // below normal.
                t.setDaemon(true);
                t.setPriority(Thread.NORM_PRIORITY - 1);
                return t;
            }
        };
        int poolSize = Integer.parseInt(System.getProperty("threadPoolSize", "30"));
        if (poolSize > 0) {
            return new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        } else {
            return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
        }
    }

    /**
     * Protected so a subclass can change the browser-engine bindings. Only PreviewBrowserEngine is
     * built when the injector is created.
     */
    protected void configureJXBrowser() {
        bind(BrowserEngine.class);
        bind(HardwareAcceleratedBrowserEngine.class);
        bind(AiCompanionBrowserEngine.class);
        bind(PreviewBrowserEngine.class).asEagerSingleton();
        bind(OffScreenBrowserEngine.class);
        bind(InlineBrowserEngine.class);
   }

    protected void configureViews() {
        bind(ViewManager.class).to(FXViewManager.class);
        // The stage is fetched from EMRApp while configure runs and bound under the Root
        // qualifier, so it must already exist when the module is configured.
        bind(Stage.class).annotatedWith(Root.class).toInstance(EMRApp.getInstance().getStage());
        bind(Dialogs.class).to(FXDialogs.class);
        bind(FXKeyboardShortcutHandler.class);
    }

    protected void configureServices() {
        bind(LoginServiceOnline.class);
        bind(LoginServiceOffline.class);
        bind(CrashDetectionService.class).to(CrashDetectionServiceImpl.class);
        bind(SystemsInformationFactory.class);
        bind(LocalDatabaseService.class).to(LocalDatabaseServiceImpl.class);
        bind(OauthService.class).to(OauthServiceImpl.class);
        bind(MFAService.class).to(MFAServiceImpl.class);
        // The provider factory receives the binder itself and returns the provider class used for
        // PrinterService.
        bind(PrinterService.class).toProvider(PlatformDependentProvider.bindDependencies(binder(), PrinterServiceProvider.class));
        bind(PagerDutyStatusPageFetcher.class);
        bind(PagerDutyStatusPageService.class);
        // Eager, so the status-page scheduler is created with the injector rather than on first
        // use.
        bind(StatusPageScheduler.class).asEagerSingleton();
        bind(CareProviderSecurityService.class).to(CareProviderSecurityServiceImpl.class);

    }

    /**
     * Binds key material and the clock. The clock's sync tasks run on the scheduler passed in from
     * configure.
     */
    private void configureKeyStore(final ScheduledExecutorService scheduledExecutorService) {
        bind(KeyStoreFactory.class);
        bind(KeyStore.class).annotatedWith(Names.named("MFA")).toProvider(MFAKeystoreProvider.class);
        try {
            // Every Java platform must support AES, so the catch only wraps a checked exception
            // that configure cannot declare. The single KeyGenerator instance is shared by all
            // injection points named AES.
            bind(KeyGenerator.class).annotatedWith(Names.named("AES")).toInstance(KeyGenerator.getInstance("AES"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // The anonymous subclass's initializer starts NTP sync while configure runs, before any
        // injector exists. The arguments are interval ms (default 60000), host, and timeout ms
        // (default 5000), all overridable through Configuration.
        bind(Clock.class).toInstance(new SNTPClock(scheduledExecutorService) {
            {
                startNTPSync(Configuration.getIntegerProperty("ntp.intervalMs", 60000), Configuration.getProperty("ntp.host", "2.be.pool.ntp.org"), Configuration.getIntegerProperty("ntp.timeoutMs", 5000));
            }
        });
    }

    /**
     * Each provider is built once here, and its timeouts are read from Configuration at that
     * moment. Later property changes do not reach the clients.
     */
    private void configureRestClients() {
        bind(CUPSClient.class).to(CUPSClientImpl.class);
        // The MFA and OAuth clients each get a classpath trust-store resource passed to
        // pinningTrustStore and their own Jackson module.
        bind(Client.class).annotatedWith(Names.named("MFA")).toProvider(new RESTClientProvider()
                .connectTimeout(Configuration.getIntegerProperty("mfa.connectTimeout", 5000))
                .readTimeout(Configuration.getIntegerProperty("mfa.readTimeout", 5000))
                .socketTimeout(Configuration.getIntegerProperty("mfa.socketTimeout", 5000))
                .jacksonModule(new MFAJacksonModule())
                .pinningTrustStore("/certificates/corilus.jks")).asEagerSingleton();
        bind(Client.class).annotatedWith(Names.named("OAuth")).toProvider(new RESTClientProvider()
                .connectTimeout(Configuration.getIntegerProperty("oauth.connectTimeout", 5000))
                .readTimeout(Configuration.getIntegerProperty("oauth.readTimeout", 60000))
                .socketTimeout(Configuration.getIntegerProperty("oauth.socketTimeout", 60000))
                .jacksonModule(new JavaTimeModule())
                .pinningTrustStore("/certificates/quaromex.jks")).asEagerSingleton();
        // The status-page client uses a shorter default connect timeout of 2000 ms and no custom
        // Jackson module or trust store.
        bind(Client.class).annotatedWith(Names.named("StatusPage")).toProvider(new RESTClientProvider()
                .connectTimeout(Configuration.getIntegerProperty("statusPage.connectTimeout", 2000))
                .readTimeout(Configuration.getIntegerProperty("statusPage.readTimeout", 5000))
                .socketTimeout(Configuration.getIntegerProperty("statusPage.socketTimeout", 5000))).asEagerSingleton();
        // Unlike the other clients, these timeouts are fixed in code and cannot be changed through
        // Configuration.
        bind(Client.class).annotatedWith(Names.named("CareProvider")).toProvider(new RESTClientProvider()
                                                                                   .connectTimeout(2000)
                                                                                   .readTimeout(5000)
                                                                                   .socketTimeout(5000)).asEagerSingleton();
    }

    private void configureLookup() {
        bind(LookupEntityManagerProvider.class);
        // EntityManagers qualified with Lookup come from this provider. The provision listener
        // never records EntityManager instances, so their closing is not handled by
        // performShutdowns.
        bind(EntityManager.class).annotatedWith(Lookup.class).toProvider(LookupEntityManagerProvider.class);
        bind(LookupService.class).to(LookupServiceImpl.class);
        install(new LookupDaoModule());
    }

    private void configureAgents() {
        // Binds the detector's existing singleton rather than letting Guice construct one.
        bind(MemoryLeakDetector.class).toInstance(MemoryLeakDetector.getInstance());
    }

    /**
     * Records objects provisioned by the injector, or registered by hand, that need shutting down,
     * and closes them later in reverse order.
     */
    public static class CloseableProvisionListener implements ProvisionListener {

        private static final Logger LOG = LogManager.getLogger(CloseableProvisionListener.class);
        /**
         * LinkedHashSet keeps insertion order for the reverse-order shutdown and ignores a second
         * add of the same object. The synchronized wrapper allows provisions from several threads.
         */
        private final Set<AutoCloseable> closeables = Collections.synchronizedSet(new LinkedHashSet<>());

        @Override
        public <T> void onProvision(final ProvisionInvocation<T> provisionInvocation) {
            // Calling provision() here obtains the instance Guice is creating so its type can be
            // checked.
            T provisioned = provisionInvocation.provision();
            if (!(provisioned instanceof EntityManager)) {
                // ExecutorService is tested before AutoCloseable because, from Java 19, an
                // ExecutorService is itself AutoCloseable. This order makes shutdown call
                // shutdownNow, which interrupts running tasks, instead of close, which waits for
                // them.
                if (provisioned instanceof ExecutorService executorService) {
                    closeables.add(wrap(provisioned, executorService::shutdownNow));
                } else if (provisioned instanceof AutoCloseable autoCloseable) {
                    closeables.add(autoCloseable);
                } else if (provisioned instanceof TimerTask timerTask) {
                    // A provisioned TimerTask is recorded so shutdown cancels it.
                    closeables.add(wrap(provisioned, timerTask::cancel));
                }
            }
        }

        /**
         * For objects created outside Guice that should still be closed by performShutdowns.
         */
        public void registerLongLivedCloseable(final AutoCloseable autoCloseable) {
            this.closeables.add(autoCloseable);
        }

        /**
         * Removes an object closed elsewhere so performShutdowns won't close it again. Wrapped
         * executors and timer tasks can't be removed this way because their wrapper is never
         * exposed.
         */
        public void onClosed(final AutoCloseable autoCloseable) {
            this.closeables.remove(autoCloseable);
        }

        public void performShutdowns() {
            LinkedList<AutoCloseable> closeableList;
            synchronized (closeables) {
                // Copying under the set's own lock is required for iterating a synchronized set.
                // It also lets close() callbacks call onClosed without disturbing the loop.
                closeableList = new LinkedList<>(closeables);
            }
            LOG.info("Shutting down {} closeables.", closeableList.size());
            // close in reverse order of provisioning
            Iterator<AutoCloseable> it = closeableList.descendingIterator();
            while (it.hasNext()) {
                AutoCloseable closeable = it.next();
                long startTime = System.currentTimeMillis();
                try {
                    LOG.debug("Shutting down [{}].", closeable);
                    closeable.close();
                } catch (Exception e) {
                    LOG.warn("Error shutting down [{}]", closeable, e);
                } finally {
                    // Runs in finally, so elapsed time is logged for failed closes as well.
                    long totalTime = System.currentTimeMillis() - startTime;
                    LOG.info("Shutdown completed for [{}] in [{}].", closeable, totalTime + "ms");
                }
                // Removes only from the local copy. The closeables set itself is left as it was.
                it.remove();
            }

        }

        /**
         * Adapts a shutdown action to AutoCloseable. toString names the target so log lines show
         * which object was shut down.
         */
        private AutoCloseable wrap(final Object target, final Runnable runnable) {
            return new AutoCloseable() {
                @Override
                public void close() {
                    runnable.run();
                }

                @Override
                public String toString() {
                    return "Shutdown for " + target;
                }
            };
        }
    }

}
