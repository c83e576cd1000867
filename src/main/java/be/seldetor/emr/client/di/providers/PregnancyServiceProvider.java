/*
 * Provides PregnancyService by letting OnlineOfflineProvider pick between PregnancyServiceOnline
 * and PregnancyServiceOffline, whose classes the two overrides return.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.offline.PregnancyServiceOffline;
import be.seldetor.emr.client.service.online.PregnancyServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PregnancyServiceProvider extends OnlineOfflineProvider<PregnancyService> {

  /**
   * Constructor injection by Guice. Both dependencies go to the superclass, and nothing is stored
   * here.
   */
  @Inject
  public PregnancyServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends PregnancyService> getOnlineClass() {
    return PregnancyServiceOnline.class;
  }

  @Override
  protected Class<? extends PregnancyService> getOfflineClass() {
    return PregnancyServiceOffline.class;
  }

}
