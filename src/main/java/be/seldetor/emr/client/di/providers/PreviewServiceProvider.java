/*
 * Supplies PreviewService through OnlineOfflineProvider, returning PreviewServiceOnline for the
 * online case and PreviewServiceOffline for the offline case.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PreviewService;
import be.seldetor.emr.client.service.offline.PreviewServiceOffline;
import be.seldetor.emr.client.service.online.PreviewServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PreviewServiceProvider extends OnlineOfflineProvider<PreviewService> {

  /**
   * Guice injects Context and Injector here, and they are passed to the base constructor as
   * received.
   */
  @Inject
  public PreviewServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends PreviewService> getOnlineClass() {
    return PreviewServiceOnline.class;
  }

  @Override
  protected Class<? extends PreviewService> getOfflineClass() {
    return PreviewServiceOffline.class;
  }

}
