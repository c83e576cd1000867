/*
 * Periodic timer task that requests an agenda sync while the client is online and the agenda is
 * available. It waits a countdown of ticks between syncs, and each sync returns the number of
 * ticks to wait before the next one. Each sync request is wrapped in an OpenTelemetry span.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;

import com.google.inject.Injector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Span;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

@Singleton
public class AgendaSyncTimerTask extends TimerTask {

  private static final Logger LOG = Logger.getLogger(AgendaSyncTimerTask.class.getName());

  private final Injector injector;
  private final LocalContext context;
  /**
   * Starts at 1, so the very first tick that meets the online and availability conditions triggers
   * a sync.
   */
  private int ticksTillNextRun = 1;

  @Inject
  public AgendaSyncTimerTask(final Injector injector,
                             final LocalContext context) {
    this.injector = injector;
    this.context = context;
  }

  @Override
  public void run() {
    // The counter drops on every tick, even when offline. For example, if sync returns 3, the
    // counter reads 2, 1 and then 0 on the next three ticks, and the third of those ticks syncs.
    this.ticksTillNextRun--;
    if (this.context.isOnline()
        && this.context.isAgendaAvailable()
        && this.ticksTillNextRun <= 0) {

      Span span = GlobalOpenTelemetry.getTracer("emr-client")
          .spanBuilder("Polling Task: Agenda sync")
          .setAttribute("request.name", getClass().getName())
          .startSpan();
      LOG.info("Requesting agenda sync");
      try {
        this.ticksTillNextRun = this.injector.getInstance(AgendaService.class).sync();
      } catch (Exception e) {
        LOG.log(Level.WARNING, "Could not start agenda sync", e);
      } finally {
        // The span is closed in finally, so it ends whether the sync succeeded or threw.
        span.end();
      }
    }
  }
}
