/*
 * Wires PrescriptionService into the online/offline provider scheme. getOnlineClass yields
 * PrescriptionServiceOnline and getOfflineClass yields PrescriptionServiceOffline, while the
 * selection logic stays in OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.offline.PrescriptionServiceOffline;
import be.seldetor.emr.client.service.online.PrescriptionServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrescriptionServiceProvider extends OnlineOfflineProvider<PrescriptionService> {

  /**
   * Context and Injector are forwarded unchanged, and this subclass holds no state.
   */
  @Inject
  public PrescriptionServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends PrescriptionService> getOnlineClass() {
    return PrescriptionServiceOnline.class;
  }

  @Override
  protected Class<? extends PrescriptionService> getOfflineClass() {
    return PrescriptionServiceOffline.class;
  }

}
