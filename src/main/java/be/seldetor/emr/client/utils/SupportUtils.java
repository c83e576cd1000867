/*
 * Switches the embedded H2 database's file trace on and off through native SQL, each in its own
 * transaction. When stopping, it converts the resulting trace file into an SQL script and a Java
 * class next to it. startClientDatabaseTrace has to run before stop for there to be a trace file
 * to convert.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;

import java.io.File;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.h2.tools.ConvertTraceFile;

/**
 * This class provides support actions like the client database trace.
 */
@Singleton
public class SupportUtils{
    /** The Constant LOG. */
    private static final Logger LOG = Logger.getLogger(SupportUtils.class.getName());
    /**
     * The injector supplies a fresh EntityManager lookup for each call, and the context supplies
     * the practice and user that make up the trace file path.
     */
    protected final Injector injector;
    protected final LocalContext context;

    @Inject
    public SupportUtils(final Injector injector, final LocalContext context) {
        this.injector = injector;
        this.context = context;
    }

    /**
     * Stop the client database trace and convert it to SQL and Java files
     */
    public void stopClientDatabaseTrace() {
        // Trace level 0 turns H2's file tracing off; this is committed before the conversion so
        // the trace file is no longer being written.
        String sql = "SET `TRACE_LEVEL_FILE` 0";

        // First, stop the database tracing
        EntityManager entityManager = injector.getInstance(EntityManager.class);
        entityManager.getTransaction().begin();
        entityManager.createNativeQuery(sql).executeUpdate();
        entityManager.getTransaction().commit();

        // build file name
        FXUser user = context.getUser();
        // The base path is database.directory/practice/username, with practice and username
        // lowercased. The trace, script and Java class names are all derived from it with
        // different suffixes.
        String baseFile = Configuration.getProperty("database.directory") + File.separatorChar + context.getPractice().toLowerCase() + File.separatorChar
            + user.getUsername().toLowerCase();

        // then, convert the trace to java and sql files
        String[] args = {"-traceFile", baseFile + ".trace.db", "-script", baseFile + ".trace.sql", "-javaClass", baseFile + ".trace"};
        // A conversion failure is only logged at WARNING; tracing stays switched off either way.
        try {
            new ConvertTraceFile().runTool(args);
        } catch (SQLException e) {
            LOG.log(Level.WARNING, "Exception during stopClientDatabaseTrace", e);
        }
    }

    /**
     * Start the client database trace
     */
    public void startClientDatabaseTrace() {
        // Trace level 2 makes H2 write informational trace entries to its trace file.
        String sql = "SET `TRACE_LEVEL_FILE` 2";
        EntityManager entityManager = injector.getInstance(EntityManager.class);
        entityManager.getTransaction().begin();
        entityManager.createNativeQuery(sql).executeUpdate();
        entityManager.getTransaction().commit();
    }
}
