/*
 * One log record: level, message, stack trace, source class and method, logger name, and a
 * timestamp held as a primitive long.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ILogRecord {

    String getLevel();

    String getMessage();

    String getStacktrace();

    String getSourceClassName();

    String getSourceMethodName();

    String getLoggerName();

    long getTimestamp();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
