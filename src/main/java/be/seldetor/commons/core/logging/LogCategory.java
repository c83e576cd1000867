/*
 * Wraps an SLF4J logger so every message starts with a service name, a category label and the
 * level name, such as "[billing] [DEPRECATED] [WARN] ...". The prefix is built once in the
 * constructor with two placeholders, and each logging method puts the label and level in front of
 * the caller's arguments through prepend, so the caller's own placeholders are filled from the
 * third argument on.
 */
package be.seldetor.commons.core.logging;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogCategory {

    /**
     * Category has a single method, so a lambda returning the label is enough to define one.
     */
    public static final Category DEPRECATED = () -> "DEPRECATED";

    private final Logger logger;

    private final String prefix;
    private final String categoryLabel;

    protected LogCategory(final Class<?> clazz, final String service, final Category category) {
        this(LoggerFactory.getLogger(clazz), service, category);
    }

    /**
     * Takes the logger directly; a null logger or category or a blank service makes Validate throw
     * at construction.
     */
    LogCategory(final Logger logger, final String service, final Category category) {
        this.logger = Validate.notNull(logger);

        // Service "billing" gives "[billing] [{}] [{}] ", whose two placeholders are consumed by
        // categoryLabel and the level.
        this.prefix = "[" + Validate.notBlank(service) + "] [{}] [{}] ";
        this.categoryLabel = Validate.notNull(category).getLabel();
    }

    public static LogCategory getLogger(final Class<?> clazz, final String service, final Category category) {
        return new LogCategory(clazz, service, category);
    }

    public void debug(final String message, final Object... args) {
        logger.debug(prefix + message, prepend("DEBUG", args));
    }

    public void info(final String message, final Object... args) {
        logger.info(prefix + message, prepend("INFO", args));
    }

    public void info(final String message, final Throwable throwable, final Object... args) {
        logger.info(prefix + message, prepend("INFO", args, throwable));
    }

    public void warn(final String message, final Object... args) {
        logger.warn(prefix + message, prepend("WARN", args));
    }

    public void warn(final String message, final Throwable throwable, final Object... args) {
        logger.warn(prefix + message, prepend("WARN", args, throwable));
    }

    public void error(final String message, final Object... args) {
        logger.error(prefix + message, prepend("ERROR", args));
    }

    public void error(final String message, final Throwable throwable, final Object... args) {
        logger.error(prefix + message, prepend("ERROR", args, throwable));
    }

    private Object[] prepend(final String level, final Object[] args) {
        // Two extra leading slots: with args {42}, label "DEPRECATED" and level "INFO" the result
        // is {"DEPRECATED", "INFO", 42}; an empty args array gives just the label and level.
        Object[] result = new Object[args.length + 2];

        result[0] = categoryLabel;
        result[1] = level;

        System.arraycopy(args, 0, result, 2, args.length);

        return result;
    }

    private Object[] prepend(final String level, final Object[] args, final Throwable throwable) {
        Object[] result = new Object[args.length + 3];

        result[0] = categoryLabel;
        result[1] = level;

        System.arraycopy(args, 0, result, 2, args.length);
        // The throwable takes the last slot, where SLF4J treats a trailing throwable with no
        // matching placeholder as the exception and logs its stack trace.
        result[result.length - 1] = throwable;

        return result;
    }

    public interface Category {

        String getLabel();

    }

}
