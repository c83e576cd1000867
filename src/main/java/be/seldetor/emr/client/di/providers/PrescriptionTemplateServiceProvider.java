/*
 * Names the two PrescriptionTemplateService implementations, PrescriptionTemplateServiceOnline and
 * PrescriptionTemplateServiceOffline, for OnlineOfflineProvider, which receives the injected
 * Context and Injector from the constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.service.offline.PrescriptionTemplateServiceOffline;
import be.seldetor.emr.client.service.online.PrescriptionTemplateServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrescriptionTemplateServiceProvider extends OnlineOfflineProvider<PrescriptionTemplateService> {

  @Inject
  public PrescriptionTemplateServiceProvider(Context context, Injector injector) {
    super(context, injector);
  }

  /**
   * Both overrides return fixed classes, so the pair of candidates is the same for every instance
   * of this provider.
   */
  @Override
  protected Class<? extends PrescriptionTemplateService> getOnlineClass() {
    return PrescriptionTemplateServiceOnline.class;
  }

  @Override
  protected Class<? extends PrescriptionTemplateService> getOfflineClass() {
    return PrescriptionTemplateServiceOffline.class;
  }

}
