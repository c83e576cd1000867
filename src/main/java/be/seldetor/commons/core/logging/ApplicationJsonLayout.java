/*
 * Log4j layout plugin that renders each log event as one line of JSON: fixed fields for time,
 * level, thread, logger, formatted message and stack trace, then the event's context data, then
 * configured properties for keys the context did not supply. Log4j builds it through the static
 * factory from the nested Properties elements; the constructor snapshots those properties and logs
 * a warning pointing to the newer layout. Each call to toSerializable writes into a fresh
 * in-memory writer, so events share only the factory and the immutable property list.
 */
package be.seldetor.commons.core.logging;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LoggingException;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.core.util.StringBuilderWriter;

@Plugin(name = "ApplicationJsonLayout", category = "Core", elementType = "layout", printObject = true)
@Deprecated
public final class ApplicationJsonLayout extends AbstractStringLayout {

    /**
     * A JsonFactory is thread-safe once configured, so one instance serves all events while each
     * call opens and closes its own generator on it.
     */
    private final JsonFactory jsonFactory = new JsonFactory();

    private final List<Property> properties;

    private ApplicationJsonLayout(Property[] props) {
        super(StandardCharsets.UTF_8);

        // Null or empty configuration gives an empty list, so the property loop in toSerializable
        // writes nothing.
        if (props == null || props.length <= 0) {
            properties = Collections.emptyList();

        } else {
            // Copying the array keeps later changes to the caller's array out of the stored list,
            // which is also read-only.
            properties = Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(props, props.length)));

        }

        LOGGER.warn("Using deprecated 'ApplicationJsonLayout', switch to 'CorilusJsonLayout'.");
    }

    @PluginFactory
    public static ApplicationJsonLayout createLayout(@PluginElement(value = "Properties") Property[] props) {
        return new ApplicationJsonLayout(props);
    }

    @Override
    public String toSerializable(final LogEvent event) {
        StringBuilderWriter writer = new StringBuilderWriter();
        try (JsonGenerator generator = jsonFactory.createGenerator(writer)) {
            generator.writeStartObject();

            // The event time in epoch milliseconds is printed as an ISO-8601 instant in UTC,
            // ending in "Z".
            generator.writeStringField("@timestamp", Instant.ofEpochMilli(event.getTimeMillis()).toString());

            generator.writeStringField("level", event.getLevel().name());

            String threadName = event.getThreadName();
            if (threadName != null) {
                generator.writeStringField("thread", threadName);
            }

            String loggerName = event.getLoggerName();
            if (loggerName != null) {
                generator.writeStringField("logger", loggerName);
            }

            // The message is stored under "content", whereas the newer layout uses "message".
            generator.writeStringField("content", event.getMessage().getFormattedMessage());

            Throwable thrown = event.getThrown();
            if (thrown != null) {
                generator.writeStringField("stackTrace", ExceptionUtils.getStackTrace(thrown));
            }

            Set<String> usedKeys = new HashSet<>();

            // forEach takes a lambda that cannot throw IOException, so write failures are rethrown
            // as LoggingException; entries with null values are skipped and their keys are not
            // recorded.
            event.getContextData().forEach((key, value) -> {
                if (value != null) {
                    try {
                        usedKeys.add(key);
                        generator.writeStringField(key, value.toString());

                    } catch (IOException e) {
                        throw new LoggingException(e);

                    }
                }
            });

            // Properties only fill gaps: a property whose name matches a context key already
            // written is left out, so with context env=test and a property env=prod only "test"
            // appears.
            for (Property property : properties) {
                String propertyName = property.getName();

                if (!usedKeys.contains(propertyName)) {
                    generator.writeStringField(propertyName, property.getValue());
                }
            }

            generator.writeEndObject();

            // The separator goes after the closing brace so every event takes exactly one line of
            // output.
            generator.writeRaw(System.lineSeparator());

            // The generator buffers its output and is closed only after the return value is
            // computed, so flushing here is what puts the JSON into the writer before it is read.
            generator.flush();

            return writer.toString();

        } catch (IOException e) {
            // Generator IOExceptions are wrapped in the unchecked LoggingException so
            // toSerializable keeps its signature.
            throw new LoggingException(e);

        }
    }

}
