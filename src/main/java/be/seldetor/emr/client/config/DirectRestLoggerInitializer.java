/*
 * Wires the logger: when the injector builds this singleton, its constructor passes the injected
 * RestClient and LocalContext to DirectRestLogger through its setters. Nothing else in the class
 * runs afterwards. So this wiring happens only if and when the injector actually creates this
 * class.
 */
package be.seldetor.emr.client.config;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logging.DirectRestLogger;
import be.seldetor.emr.client.ws.RestClient;

import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DirectRestLoggerInitializer {

    private static final Logger LOG = Logger.getLogger(DirectRestLoggerInitializer.class.getName());

    @Inject
    public DirectRestLoggerInitializer(DirectRestLogger directRestLogger, RestClient restClient, LocalContext localContext) {
        LOG.info("DirectRestLoggerInitializer created, setting RestClient on DirectRestLogger");
        directRestLogger.setRestClient(restClient);
        directRestLogger.setContext(localContext);
    }
}
