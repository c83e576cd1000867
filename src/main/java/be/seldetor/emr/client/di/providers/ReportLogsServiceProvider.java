/*
 * Supplies ReportLogsService through OnlineOfflineProvider, with ReportLogsServiceOnline and
 * ReportLogsServiceOffline as the online and offline classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ReportLogsService;
import be.seldetor.emr.client.service.offline.ReportLogsServiceOffline;
import be.seldetor.emr.client.service.online.ReportLogsServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ReportLogsServiceProvider extends OnlineOfflineProvider<ReportLogsService> {

  /**
   * Guice calls this constructor, and both injected values are passed up to the base class
   * unchanged.
   */
  @Inject
  public ReportLogsServiceProvider(final Context context, final Injector injector) {
    super(context, injector);
  }

  @Override
  protected Class<? extends ReportLogsService> getOnlineClass() {
    return ReportLogsServiceOnline.class;
  }

  @Override
  protected Class<? extends ReportLogsService> getOfflineClass() {
    return ReportLogsServiceOffline.class;
  }

}
