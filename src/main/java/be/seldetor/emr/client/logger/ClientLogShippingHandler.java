/*
 * A Log4j2 appender that buffers events reaching the root logger at ERROR or above, maps each one
 * to an FXLogRecord, and posts the buffer as one list to a REST path resolved for the current
 * on-behalf-of id. register() starts the appender and attaches it to the root logger
 * configuration. start() schedules sendClientlogs 90 s later and then 60 s after each run ends.
 * stop() cancels the schedule and makes one last send attempt. The inProgress flag keeps the
 * scheduled send and the send from stop() from running at the same time.
 */
package be.seldetor.emr.client.logger;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLogRecord;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.xml.ws.WebServiceException;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.AbstractFilter;

@Singleton
public class ClientLogShippingHandler extends AbstractAppender implements Appender, Closeable {

	/**
	 * Buffer cap. While the list holds this many records, new events are dropped rather than
	 * queued, until a send clears the list.
	 */
	private static final int BUFFER_SIZE = 100;
	private final LocalContext context;
	private final RestClient restClient;
	private final AtomicBoolean inProgress = new AtomicBoolean();
	/**
	 * A copy-on-write list lets logging threads append while the scheduler thread iterates the
	 * list for serialization, without any locking.
	 */
	private final List<FXLogRecord> logRecords = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService scheduledExecutorService;
	private ScheduledFuture<?> scheduledFuture;
	private static final long DELAY = 90L;
	private static final long PERIOD = 60L;

	@Inject
	public ClientLogShippingHandler(final LocalContext context, final RestClient restClient, final ScheduledExecutorService scheduledExecutorService) {
		// Passes in the filter that denies WebServiceException events, with no layout,
		// ignoreExceptions set to true and no properties.
		super("ClientLogShippingHandler", new ClientLogShippingFilter(), null, true, null);
		this.context = context;
		this.restClient = restClient;
		this.scheduledExecutorService = scheduledExecutorService;
	}

	@Override
	public void append(final LogEvent event) {
		if (logRecords.size() < BUFFER_SIZE) {
			logRecords.add(map(event));
		}
	}

	@Override
	public void start() {
		super.start();
		// With a fixed delay, the 60 s wait starts only after a run finishes, so a slow post
		// pushes back the next run instead of overlapping it.
		scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(new TimerTask() {

			@Override
			public void run() {
				sendClientlogs();
			}

		}, DELAY, PERIOD, TimeUnit.SECONDS);
	}

	@Override
	public void stop() {
		super.stop();
		if (scheduledFuture != null) {
			// cancel(false) lets a send that is already running finish. The sendClientlogs call
			// below does nothing if that run still holds inProgress.
			scheduledFuture.cancel(false);
			scheduledFuture = null;
		}
		sendClientlogs();
	}

	public void register() {
		// Acts only when the current context is a core LoggerContext whose configuration is an
		// AbstractConfiguration. Otherwise nothing is attached and no schedule is started.
		if (LogManager.getContext(false) instanceof LoggerContext ctx && ctx.getConfiguration() instanceof AbstractConfiguration config) {
			Appender appender = this;
			appender.start();
			config.addAppender(appender);
			LoggerConfig loggerConfig = config.getLoggerConfig(LogManager.getRootLogger().getName());
			// Registering with Level.ERROR means only ERROR and FATAL events ever reach append.
			loggerConfig.addAppender(appender, Level.ERROR, null);
			// updateLoggers makes loggers that already exist pick up the changed configuration.
			ctx.updateLoggers();
		}
	}

	public void deregister() {
		if (LogManager.getContext(false) instanceof LoggerContext ctx && ctx.getConfiguration() instanceof AbstractConfiguration config) {
			Appender appender = this;
			appender.stop();
			// Removal goes by name, so it matches the name "ClientLogShippingHandler" given in the
			// constructor.
			config.removeAppender(appender.getName());
			LoggerConfig loggerConfig = config.getLoggerConfig(LogManager.getRootLogger().getName());
			loggerConfig.removeAppender(appender.getName());
			ctx.updateLoggers();
		}
	}

	@Override
	public void close() throws IOException {
		stop();
	}

	protected void sendClientlogs() {
		// Sending needs the client to be online, an on-behalf-of party to be set, and this call to
		// win the inProgress flag. If any of these fails, the records stay buffered for a later
		// run.
		if (context.isOnline() && context.getOnBehalfof() != null && inProgress.compareAndSet(false, true)) {
			try {
				List<FXLogRecord> batch = new ArrayList<>(logRecords);
				if (!batch.isEmpty()) {
					String wsPath = Configuration.getPropertyWithContext("rest.endpoint.logger", context.getOnBehalfof().getId());
					restClient.resource().path(wsPath).request().post(Entity.entity(getListGenericEntity(batch), restClient.getDefaultMediaType())).close();
				}
				logRecords.subList(0, batch.size()).clear();
			} catch (RuntimeException e) {
				// The records stay buffered for a later run.
			} finally {
				inProgress.set(false);
			}
		}
	}

	private GenericEntity<List<FXLogRecord>> getListGenericEntity(final List<FXLogRecord> items) {
		// The anonymous subclass keeps the List<FXLogRecord> type argument at runtime, so the
		// JAX-RS provider can serialize the generic list.
		return new GenericEntity<>(items) {
			// Anonymous class to ease mapping of java generics
		};
	}

	/**
	 * Level name, formatted message, logger name and timestamp are always copied. The stack trace
	 * is copied only when a throwable is attached, and the source class and method only when the
	 * event carries location data.
	 */
	private FXLogRecord map(final LogEvent record) {
		FXLogRecord fxRecord = new FXLogRecord();
		fxRecord.setLevel(record.getLevel().name());
		fxRecord.setMessage(record.getMessage().getFormattedMessage());
		fxRecord.setLoggerName(record.getLoggerName());
		Throwable thrown = record.getThrown();
		if (thrown != null) {
			fxRecord.setStacktrace(ExceptionUtils.getStackTrace(thrown));
		}
		StackTraceElement source = record.getSource();
		if (source != null) {
			fxRecord.setSourceClassName(source.getClassName());
			fxRecord.setSourceMethodName(source.getMethodName());
		}
		fxRecord.setTimestamp(record.getTimeMillis());
		return fxRecord;
	}

	private static class ClientLogShippingFilter extends AbstractFilter implements Filter {

		@Override
		public Result filter(final LogEvent event) {
			// instanceof is false for null, so events without a throwable are passed on as
			// NEUTRAL.
			if (event.getThrown() instanceof WebServiceException) {
				return Result.DENY;
			}
			return Result.NEUTRAL;
		}

	}

}
