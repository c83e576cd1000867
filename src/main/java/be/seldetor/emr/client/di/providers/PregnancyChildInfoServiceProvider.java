/*
 * Binds PregnancyChildInfoService to OnlineOfflineProvider by naming
 * PregnancyChildInfoServiceOnline as the online implementation and
 * PregnancyChildInfoServiceOffline as the offline one. Choosing between them is left to the base
 * class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.offline.PregnancyChildInfoServiceOffline;
import be.seldetor.emr.client.service.online.PregnancyChildInfoServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class PregnancyChildInfoServiceProvider extends OnlineOfflineProvider<PregnancyChildInfoService> {

  /**
   * Guice fills in the Context and Injector, which are handed unchanged to the base class.
   */
  @Inject
  public PregnancyChildInfoServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends PregnancyChildInfoService> getOnlineClass() {
    return PregnancyChildInfoServiceOnline.class;
  }

  @Override
  protected Class<? extends PregnancyChildInfoService> getOfflineClass() {
    return PregnancyChildInfoServiceOffline.class;
  }

}
