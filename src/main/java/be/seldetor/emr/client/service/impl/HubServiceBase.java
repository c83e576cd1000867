/*
 * Gives hub-backed services the shared collaborators they need (the injector, REST client, local
 * context and local-id visitor) and a check that a hub is configured. checkHubConfigured compares
 * the vault's hub name with the localized "no hub" label.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HubRequiredException;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

public class HubServiceBase extends ServiceBase {

    protected final LocalContext context;
    protected final RestClient restClient;
    protected final Injector injector;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    public HubServiceBase(final Injector injector, final RestClient restClient,
                          final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        this.injector = injector;
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    protected void checkHubConfigured() {
        // The "no hub" value is recognized by the label in the current user language, so a hub
        // name stored in another language does not match; getHubName must not return null or this
        // line throws NullPointerException.
        if (context.getVaultConfiguration().getHubName()
                .equals(I18NUtility.getMessage("Medical.privacyMgt.hubs.nohub"))) {
            throw new HubRequiredException();
        }
    }

}
