/*
 * Log4j layout plugin that renders each log event as a single JSON line with time, level, thread,
 * logger, formatted message, a boolean sensitive flag and any stack trace, followed by context
 * data and configured default properties. The flag comes from the event's marker through
 * isSensitive, and its key is reserved so neither context data nor properties can write it a
 * second time. Log4j creates the layout through createLayout with the nested Properties elements;
 * every event is serialized into its own writer, so calls share only the factory and the immutable
 * property list.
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
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.core.util.StringBuilderWriter;

@Plugin(name = "CorilusJsonLayout", category = "Core", elementType = "layout", printObject = true)
public final class CorilusJsonLayout extends AbstractStringLayout {

    /**
     * Key of the flag field, also reserved against context entries and properties of the same
     * name.
     */
    private static final String SENSITIVE_FIELD = "sensitive";

    private final JsonFactory jsonFactory = new JsonFactory();

    private final List<Property> properties;

    private CorilusJsonLayout(final Property[] props) {
        super(StandardCharsets.UTF_8);

        // Null or empty configuration gives an empty list; otherwise the array is copied and
        // wrapped read-only so later changes to it do not show up.
        if (props == null || props.length <= 0) {
            properties = Collections.emptyList();

        } else {
            properties = Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(props, props.length)));

        }
    }

    @PluginFactory
    public static CorilusJsonLayout createLayout(@PluginElement(value = "Properties") final Property[] props) {
        return new CorilusJsonLayout(props);
    }

    @Override
    public String toSerializable(final LogEvent event) {
        StringBuilderWriter writer = new StringBuilderWriter();
        try (JsonGenerator generator = jsonFactory.createGenerator(writer)) {
            generator.writeStartObject();

            // Epoch milliseconds become an ISO-8601 UTC instant ending in "Z".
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

            generator.writeStringField("message", event.getMessage().getFormattedMessage());

            // Written on every event, so consumers always find the flag, false whenever the event
            // has no marker.
            generator.writeBooleanField(SENSITIVE_FIELD, isSensitive(event));

            Throwable thrown = event.getThrown();
            if (thrown != null) {
                generator.writeStringField("stackTrace", ExceptionUtils.getStackTrace(thrown));
            }

            Set<String> usedKeys = new HashSet<>();
            // Seeding the set with the flag key means a configured property named "sensitive" is
            // never emitted.
            usedKeys.add(SENSITIVE_FIELD);

            // Entries with null values or the reserved key are skipped; IOException is wrapped in
            // LoggingException because the BiConsumer lambda cannot throw it.
            event.getContextData().forEach((key, value) -> {
                if (value != null && !SENSITIVE_FIELD.equals(key)) {
                    try {
                        usedKeys.add(key);
                        generator.writeStringField(key, value.toString());

                    } catch (IOException e) {
                        throw new LoggingException(e);

                    }
                }
            });

            // Properties act as defaults: with context tenant=a and a property tenant=b, only
            // tenant "a" is written.
            for (Property property : properties) {
                String propertyName = property.getName();

                if (!usedKeys.contains(propertyName)) {
                    generator.writeStringField(propertyName, property.getValue());
                }
            }

            generator.writeEndObject();

            // Appended after the closing brace so each event occupies one line.
            generator.writeRaw(System.lineSeparator());

            // The generator buffers, and the try-with-resources close runs only after the return
            // expression, so without this flush the returned string could be incomplete.
            generator.flush();

            return writer.toString();

        } catch (IOException e) {
            throw new LoggingException(e);

        }
    }

    /**
     * isInstanceOf matches a marker named "SENSITIVE" or one that has it among its parents, so a
     * child marker of SENSITIVE also sets the flag.
     */
    private static boolean isSensitive(LogEvent event) {
        Marker marker = event.getMarker();
        return marker != null && marker.isInstanceOf("SENSITIVE");
    }

}
