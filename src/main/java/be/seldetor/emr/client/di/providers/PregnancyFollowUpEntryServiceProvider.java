/*
 * Maps PregnancyFollowUpEntryService onto the online/offline selection of OnlineOfflineProvider,
 * with PregnancyFollowUpEntryServiceOnline and PregnancyFollowUpEntryServiceOffline as the two
 * candidate classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.offline.PregnancyFollowUpEntryServiceOffline;
import be.seldetor.emr.client.service.online.PregnancyFollowUpEntryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PregnancyFollowUpEntryServiceProvider extends OnlineOfflineProvider<PregnancyFollowUpEntryService> {

  /**
   * Injected by Guice. The Context and Injector are passed up unchanged, and this subclass adds no
   * fields of its own.
   */
  @Inject
  public PregnancyFollowUpEntryServiceProvider(final Context context, final Injector injector) {
    super(context, injector);
  }

  /**
   * Returns only the class; no instance is created here.
   */
  @Override
  protected Class<? extends PregnancyFollowUpEntryService> getOnlineClass() {
    return PregnancyFollowUpEntryServiceOnline.class;
  }

  @Override
  protected Class<? extends PregnancyFollowUpEntryService> getOfflineClass() {
    return PregnancyFollowUpEntryServiceOffline.class;
  }

}
