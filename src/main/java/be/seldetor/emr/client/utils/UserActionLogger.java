/*
 * Writes INFO user-action records to java.util.logging and attributes each one to the first stack
 * frame outside this class, so the log names the calling class and method rather than the logger.
 * Every public method goes through buildLogRecord. It puts "SimpleClass::method" of the caller
 * into a %s placeholder, or uses it as the whole text when no message is given. The entity
 * variants add a description built by the nested visitor.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.util.Visitor;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class UserActionLogger {
    private static final Logger LOG = Logger.getLogger(UserActionLogger.class.getName());
    private static final EntityStringVisitor ENTITY_STRING_VISITOR = new EntityStringVisitor();

    /**
     * With no message, the record text is only the caller, e.g. "Caller::method".
     */
    public static void logAction() {
        LOG.log(buildLogRecord(null, Level.INFO));
    }

    public static void logActionOn(final IAbstractEntity entity) {
        logActionMessageOn(null, entity);
    }

    /**
     * msg is used as a format string, and its %s receives the caller's "Class::method". A null msg
     * defaults to "%s", so the caller leads the text, e.g. "Caller::save for [...]". Because of
     * formatted, a literal percent sign in msg is read as a format specifier.
     */
    public static void logActionMessageOn(final String msg, final IAbstractEntity entity) {
        StringBuilder logMsg;
        if (msg != null) {
            logMsg = new StringBuilder(msg);
        } else {
            logMsg = new StringBuilder("%s");
        }

        logMsg.append(" for [");
        // A null entity is logged as "[null]" and is never visited.
        if (entity == null) {
            logMsg
                    .append("null");
        } else {
            logMsg
                    .append(entity.accept(ENTITY_STRING_VISITOR));
        }
        logMsg.append("]");

        LOG.log(buildLogRecord(logMsg.toString(), Level.INFO));
    }

    /**
     * The stack walk starts at 1 because index 0 is normally the getStackTrace frame. Every frame
     * of this class is skipped, so the first remaining frame is the external caller. If no such
     * frame exists, the record keeps msg unchanged, which may be null or hold an unfilled %s.
     */
    private static LogRecord buildLogRecord(final String msg, final Level level) {
        String loggerClassName = UserActionLogger.class.getName();
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
        LogRecord logRecord = new LogRecord(level, msg);

        for (int i = 1; i < callStack.length; i++) {
            StackTraceElement call = callStack[i];
            if (loggerClassName.equals(call.getClassName())) {
                continue;
            }
            logRecord.setSourceClassName(call.getClassName());
            logRecord.setSourceMethodName(call.getMethodName());

            StringBuilder logMsg = new StringBuilder();
            logMsg.append(StringUtils.substringAfterLast(call.getClassName(), "."));
            logMsg.append("::");
            logMsg.append(call.getMethodName());

            if (msg == null) {
                logRecord.setMessage(logMsg.toString());
            } else {
                logRecord.setMessage(msg.formatted(logMsg));
            }
            break;
        }
        return logRecord;
    }

    /**
     * Describes an entity as its simple class name plus identifying fields; the Visitor base
     * decides which visit method runs.
     */
    private static class EntityStringVisitor extends Visitor<String> {
        @Override
        public String visitAbstractEntity(final IAbstractEntity entity) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(entity.getClass().getSimpleName());
            stringBuilder.append(", id = ").append(entity.getId());
            stringBuilder.append(", localId = ").append(entity.getLocalId());
            stringBuilder.append(", lastModif = ").append(entity.getLastModificationDate());
            return stringBuilder.toString();
        }

        @Override
        public String visitPatient(final IPatient entity) {
            // Extends the base visitor's patient text with a flag, added only for an FXPatient; it
            // logs whether getOpenedFromBeIDCard is set, never its value.
            StringBuilder stringBuilder = new StringBuilder(super.visitPatient(entity));
            if (entity instanceof FXPatient patient) {
                stringBuilder.append(", openedFromBeIDCard = ").append(patient.getOpenedFromBeIDCard() != null);
            }
            return stringBuilder.toString();
        }

        @Override
        public String visitRevisionableEntity(final IRevisionableEntity entity) {
            // Revisionable entities also report origId and revision, which the plain entity form
            // leaves out.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(entity.getClass().getSimpleName());
            stringBuilder.append(", id = ").append(entity.getId());
            stringBuilder.append(", origId = ").append(entity.getOrigId());
            stringBuilder.append(", localId = ").append(entity.getLocalId());
            stringBuilder.append(", rev = ").append(entity.getRevision());
            stringBuilder.append(", lastModif = ").append(entity.getLastModificationDate());
            return stringBuilder.toString();
        }
    }
}
