/*
 * Opens, migrates and recovers a per-user encrypted H2 database and hands out JPA entity managers
 * for it. setCredentials must run first, because getConnectionProperties builds the JDBC URL and
 * password from the stored username, practice and pass key. prepare delegates to prepareWithSql,
 * which creates the schema on an empty database, runs Flyway migrations and builds indexes. When a
 * migration fails, the offline queue tables are dumped as SQL, the database is dropped, and
 * preparation runs once more, replaying the dump and reapplying the configured offline queue
 * migrations. Resets mail devops or support when the client is online.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.dao.DomainUtils;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.listener.FXUserEntityListener;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.online.ReportLogsServiceOnline;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.utils.DatabaseUtils;
import be.seldetor.emr.common.dto.request.MailMessageAttachment;
import be.seldetor.emr.common.dto.request.MailMessageRecipient;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.FlushModeType;
import jakarta.persistence.Persistence;
import jakarta.persistence.Table;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.ClosedByInterruptException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.resolver.MigrationResolver;
import org.flywaydb.core.api.resolver.ResolvedMigration;
import org.flywaydb.core.internal.dbsupport.DbSupport;
import org.flywaydb.core.internal.dbsupport.DbSupportFactory;
import org.flywaydb.core.internal.resolver.CompositeMigrationResolver;
import org.flywaydb.core.internal.util.Locations;
import org.flywaydb.core.internal.util.PlaceholderReplacer;
import org.flywaydb.core.internal.util.jdbc.DriverDataSource;
import org.flywaydb.core.internal.util.scanner.Scanner;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;

@Singleton
public class EntityManagerProviderImpl extends EntityManagerProviderBase implements EntityManagerProvider {
    private static final Logger LOG = Logger.getLogger(EntityManagerProviderImpl.class.getName());
    /**
     * Database file size in bytes (150 × 1024 × 1024 = 157,286,400) at or above which a slow
     * migration aborts with SlowFlywayException instead of being attempted.
     */
    private static final int SLOW_FLYWAY_THRESHOLD = 150 * 1024 * 1024;  // 150 MB
    /**
     * Read once per instance from configuration; used only in the subjects of the reset mails.
     */
    private final String version = Configuration.getProperty("version");
    private final LocalContext context;
    private final Injector injector;
    /**
     * These three fields are set through setCredentials and stay null until then, which makes
     * getConnectionProperties throw IllegalStateException. Username and practice also select the
     * database path and identify the user in reset mails.
     */
    private String username;
    private String practice;
    private String passKey;

    @Inject
    public EntityManagerProviderImpl(final LocalContext context, final Injector injector) {
        super();
        this.context = context;
        this.injector = injector;
    }

    /**
     * Returns null for a null cause. Closing the PrintWriter at the end of the try block flushes
     * it, so the stack trace is in the buffer before toByteArray. PrintWriter over a stream
     * encodes with the platform default charset.
     */
    private static MailMessageAttachment createStackTraceAsAttachment( final Throwable cause ) {
        if( cause==null ) return null;
        MailMessageAttachment attachment = new MailMessageAttachment();
        attachment.setFilename("error.log");
        ByteArrayOutputStream stackTraceBytes = new ByteArrayOutputStream();
        try( PrintWriter stackTraceWriter = new PrintWriter(stackTraceBytes) ) {
            stackTraceWriter.write( ExceptionUtils.getStackTrace( cause ) );
        }
        attachment.setAttachment( stackTraceBytes.toByteArray() );
        return attachment;
    }

    /**
     * True when the current thread's interrupt flag is set (isInterrupted does not clear it) or
     * when any link in the cause chain is an InterruptedException or ClosedByInterruptException.
     * Example: a FlywayException caused by an SQLException caused by ClosedByInterruptException
     * returns true on the third pass of the loop.
     */
    static boolean isCausedByInterrupt( final Throwable throwable ) {
        if( Thread.currentThread().isInterrupted() ) return true;
        for( Throwable cause = throwable; cause != null; cause = cause.getCause() ) {
            if( cause instanceof InterruptedException
                    || cause instanceof ClosedByInterruptException )
                return true;
        }
        return false;
    }

    /**
     * Runs the bundled create-database.sql, sent as one prepared statement, only when metadata
     * reports no tables. An existing database is left untouched for Flyway to migrate.
     */
    private static void createSchema(final DataSource dataSource) throws SQLException, IOException {
        try (Connection connection = dataSource.getConnection()) {
            ResultSet tables = connection.getMetaData().getTables(null, "", null, null);
            if (!tables.first()) { //Database empty --> create all tables
                LOG.info("Creating database schema");
                try(InputStream is = EntityManagerProviderImpl.class.getResourceAsStream("/db/migration/create-database.sql");
                    StringWriter sw = new StringWriter();
                    InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                    IOUtils.copyLarge(isr, sw);
                    try (PreparedStatement statement = connection.prepareStatement(sw.toString())) {
                        statement.execute();
                    }
                }
            }
            else LOG.info("Existing database found");
        }
    }

    private void openLocalDatabase(final DataSource dataSource) throws SQLException, IOException {
        // The context flag is raised only while the schema check runs; finally clears it even when
        // creation throws.
        context.setLocalDatabaseOpening( true );
        try {
            createSchema( dataSource );
        }
        finally {
            context.setLocalDatabaseOpening( false );
        }
    }

    private static void createIndexes(final DataSource dataSource) throws SQLException {
        try (Connection connection = dataSource.getConnection()) {
            //Create indexes
            for (Class<?> entityClass : DomainUtils.getAllFXClassesAndSuperclasses()) {
                if (hasNoSuperEntity(entityClass)) {
                    //Not a mapped super class or an entity with a parent entity
                    Table tableAnn = entityClass.getAnnotation(Table.class);
                    if (tableAnn != null) {
                        String table = tableAnn.name();
                        // Always create index on id
                        createIndex(connection, table);
                        if( FXRevisionableEntity.class.isAssignableFrom(entityClass) ) {
                            createOrigIdIndex(connection, table);
                            //Also do index on local orig id
                            createLocalOrigIdIndex(connection, table);
                            //Index on ID, REVISION
                            createIdRevIndex(connection, table);
                        }
                    }
                }
            }
        }
    }

    private static List<String> dumpTableData( final Connection connection, final Class<?>... entityTypes ) throws SQLException {
        List<String> lines = new ArrayList<>();

        String tableNames = Arrays.stream(entityTypes)
                .map( t -> t.getAnnotation(Table.class).name() )
                .reduce("", (names, name) -> names.isEmpty()? name : names + ", " + name);

        try( ResultSet resultSet = connection.prepareStatement( "SCRIPT DROP TABLE "+tableNames+";" ).executeQuery() ) {
            while( resultSet.next() ) {
                final String line = resultSet.getString(1);
                lines.add( line );
            }
        }

        return lines;
    }

    /**
     * Runs the statements in order inside one transaction and commits only after all of them
     * succeed. The first failing statement throws SQLException before commit is reached.
     */
    private static void executeSql(final List<String> sql, final DataSource dataSource) throws SQLException {
        try (Connection connection = dataSource.getConnection() ) {
            connection.setAutoCommit(false);
            for (String line : sql) {
                try (PreparedStatement stmt = connection.prepareStatement(line)) {
                    stmt.execute();
                }
            }
            connection.commit();
        }
    }

    /**
     * Resolves every migration from the default locations of a fresh Flyway. It then executes,
     * directly on the connection and in resolver order, those whose version string appears in
     * database.offlineQueueMigrations. Running through the executor bypasses Flyway's history
     * table, so these versions run again after migrate already recorded them, now against the
     * tables recreated from the dump. Configured versions must equal getVersion().toString()
     * exactly.
     */
    private static void reapplyOfflineQueueMigrations(final DataSource dataSource) throws SQLException, IOException {
        //Re-apply the configured offline queue migrations
        Set<String> flywayVersions = new HashSet<>(Arrays.asList( Configuration.getProperties("database.offlineQueueMigrations") ));
        try (Connection connection = dataSource.getConnection()) {
            final DbSupport dbSupport = DbSupportFactory.createDbSupport(connection, false);
            final Flyway flyway = new Flyway();
            final Scanner scanner = new Scanner(Thread.currentThread().getContextClassLoader());
            final Locations locations = new Locations(flyway.getLocations());
            final PlaceholderReplacer placeholderReplacer = PlaceholderReplacer.NO_PLACEHOLDERS;      //No placeholders are replaced in migrations
            final MigrationResolver migrationResolver = new CompositeMigrationResolver(dbSupport, scanner, flyway, locations, placeholderReplacer);
            for (ResolvedMigration migration : migrationResolver.resolveMigrations()) {
                if (flywayVersions.contains(migration.getVersion().toString())) {
                    LOG.info("Re-applying flyway offline queue migration " + migration.getVersion());
                    migration.getExecutor().execute(connection);
                }
            }
        }
    }

    private static boolean hasNoSuperEntity( final Class<?> entityClass ) {
        Class<?> superClass = entityClass.getSuperclass();
        return superClass == null || ( superClass.getAnnotation(Entity.class) == null && hasNoSuperEntity(superClass));
    }

    /**
     * Table names are concatenated into DDL, so only word characters are accepted; anything else
     * throws the unchecked SecurityException. IF NOT EXISTS makes repeated runs on every start a
     * no-op, and a failing statement is only logged so the other indexes are still attempted.
     * Example: table PATIENT yields CREATE INDEX IF NOT EXISTS PATIENT_INDEX_ID ON PATIENT(ID).
     */
    private static void createIndex( final Connection connection, final String table ) {
        if( !table.matches("^\\w*$") ) {
            throw new SecurityException("Invalid table name %s; must match \"^\\w*$\"".formatted(table));
        }
        try {
            //Create index on id
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE INDEX IF NOT EXISTS ");
            sql.append(table);
            sql.append("_INDEX_ID");
            sql.append(" ON ").append(table);
            sql.append("(ID)");
            try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
                statement.execute();
            }
        }
        catch (SQLException e) {
            LOG.warning( e.getMessage() );
        }
    }

    /**
     * Same name check and logging as createIndex, on the ORIGID column; called only for
     * revisionable tables.
     */
    private static void createOrigIdIndex( final Connection connection, final String table ) {
        if( !table.matches("^\\w*$") ) {
            throw new SecurityException("Invalid table name %s; must match \"^\\w*$\"".formatted(table));
        }
        try {
            //Create index on orig id
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE INDEX IF NOT EXISTS ");
            sql.append(table);
            sql.append("_INDEX_ORIGID");
            sql.append(" ON ").append(table);
            sql.append("(ORIGID)");
            try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
                statement.execute();
            }
        }
        catch (SQLException e) {
            LOG.warning( e.getMessage() );
        }
    }

    /**
     * Same name check and logging as createIndex, on LOCALORIGID; called only for revisionable
     * tables.
     */
    private static void createLocalOrigIdIndex( final Connection connection, final String table ) {
        if( !table.matches("^\\w*$") ) {
            throw new SecurityException("Invalid table name %s; must match \"^\\w*$\"".formatted(table));
        }
        try {
            //Create index on local orig id
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE INDEX IF NOT EXISTS ");
            sql.append(table);
            sql.append("_INDEX_LOCALORIGID");
            sql.append(" ON ").append(table);
            sql.append("(LOCALORIGID)");
            try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
                statement.execute();
            }
        }
        catch (SQLException e) {
            LOG.warning( e.getMessage() );
        }
    }

    /**
     * Composite index with ID first, so lookups by ID alone or by ID and REVISION can both use it.
     */
    private static void createIdRevIndex( final Connection connection, final String table ) {
        if( !table.matches("^\\w*$") ) {
            throw new SecurityException("Invalid table name %s; must match \"^\\w*$\"".formatted(table));
        }
        try {
            //Create index on id and revision
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE INDEX IF NOT EXISTS ");
            sql.append(table);
            sql.append("_INDEX_ID_REV");
            sql.append(" ON ").append(table);
            sql.append("(ID, REVISION)");
            try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
                statement.execute();
            }
        }
        catch (SQLException e) {
            LOG.warning( e.getMessage() );
        }
    }

    /**
     * Prepending places the injected FXUserEntityListener ahead of listeners already registered
     * for POST_LOAD and PRE_UPDATE, so it handles loaded entities and pending updates before them.
     */
    @Override
    protected void setListeners( final EntityManagerFactory entityMgrFactory ) {
        //Inject jpa listener
        FXUserEntityListener userEntityListener = injector.getInstance( FXUserEntityListener.class );
        SessionFactoryImplementor sessionFactory = entityMgrFactory.unwrap(SessionFactoryImplementor.class);
        sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class).prependListeners(EventType.POST_LOAD, userEntityListener);
        sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class).prependListeners(EventType.PRE_UPDATE, userEntityListener);
    }

    /**
     * Configure this instance to use specific database credentials. Until this
     * method is called, it will be impossible to obtain the {@link EntityManager}.
     * Note that multiple users may share this instance without risking clashing
     * databases by providing a different username for each.
     * @param   username    The username that should be used in opening a
     *                      database file.
     * @param   passKey     The database key that was generated previously, or
     *                      <code>null</code>.
     */
    @Override
    public void setCredentials( final String username, final String practice, final String passKey ) {
        setUsername( username );
        setPractice( practice );
        setPassKey( passKey );
    }

    /**
     * @return  an entity manager if {@link #setCredentials} was called
     *          successfully. If not, an {@link IllegalStateException} is
     *          thrown.
     */
    @Override
    public synchronized EntityManager get() {
        EntityManager entityMgr;
        try {
            entityMgr = super.get();
        }
        catch( FlywayException e ) {
            //Corrupt or incompatible flyway DB -> drop to force clean new creation
            LOG.log(Level.WARNING, "Flyway migration error. Dropping local database.", e);
            // Only one retry is made: resetSilently closes the provider and drops the database,
            // and a second FlywayException from super.get propagates to the caller.
            resetSilently(e);
            //Try again
            entityMgr = super.get();
        }
        // Applied on every call; with COMMIT mode, pending changes are flushed at commit rather
        // than before each query.
        entityMgr.setFlushMode( FlushModeType.COMMIT );
        return entityMgr;
    }

    @Override
    public synchronized void reset(Throwable cause) {
        context.setDatabaseBeingDropped( true );
        try {
            resetSilently( cause );
            sendMailAboutDBDropped();
        }
        finally {
            context.setDatabaseBeingDropped( false );
        }
    }

    @Override
    public String getPassKey() {
        return passKey;
    }

    protected void setPassKey(String passKey) {
        this.passKey = passKey;
    }

    /**
     * Closes the provider, mails devops (online only, with send failures only logged), then drops
     * the database. An IOException from the drop is rethrown as an unchecked exception.
     */
    protected synchronized void resetSilently(Throwable cause) {
        close();
        try {
            sendMailToDevopsAboutDBDropped( cause );
            dropDatabase();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Used during preparation, where only a raw DataSource exists. The database is shut down
     * through it unless the cause marks it as unopenable; the mail and drop then follow as in the
     * other overload.
     */
    protected synchronized void resetSilently( final Throwable cause, final DataSource dataSource ) {
        shutdownIfOpenable( dataSource, cause );
        try {
            sendMailToDevopsAboutDBDropped( cause );
            dropDatabase();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    protected void dropDatabase() throws IOException {
        DatabaseUtils.dropDatabase(getUsername(), getPractice());
    }

    /**
     * Prepares all properties necessary for creating the entity manager
     * factory. Since the JDBC connection URL contains the username and
     * practice, the returned properties might be different from the static
     * ones available at compile time.
     */
    @Override
    protected Properties getConnectionProperties() {
        // Each credential is checked before the URL is built, so a missing one throws
        // IllegalStateException instead of producing a malformed URL.
        final String username = getUsername();
        if( username==null ) throw new IllegalStateException("username cannot be null");
        final String practice = getPractice();
        if( practice==null ) throw new IllegalStateException("practice cannot be null");
        final String password = getPassKey();
        if (password == null) throw new IllegalStateException("password cannot be null");

        Properties options = new Properties();
        // -- Set dynamic properties that should be generated from context each time.
        final StringBuilder hibernateConnectionUrl = new StringBuilder("jdbc:h2:").append(getDatabasePath(username, practice))
                .append(";CIPHER=AES")
                .append(";LOCK_TIMEOUT=10000")
                .append(";DB_CLOSE_DELAY=-1")       //Keep the DB open after the last connection is closed.
                .append(";CACHE_SIZE=131072")       //Max DB cache in KB (128MB).
                .append(";NON_KEYWORDS=USER,VALUE");
        // Example: with database.directory /data, practice P1 and user U1, the URL starts
        // jdbc:h2:/data/p1/u1;CIPHER=AES. The path is lower-cased, so case variants of a name open
        // the same file.
        options.setProperty( "hibernate.connection.url", hibernateConnectionUrl.toString() );
        options.setProperty( "hibernate.connection.password", getPassKey() + " " ); // File password, a space, then an empty user password
        options.setProperty( "hibernate.dialect", HibernateH2Dialect.class.getCanonicalName() );
        options.setProperty( "hibernate.show_sql", System.getProperty("show_sql", "false" ) );

        return options;
    }

    /**
     * {@inheritDoc}
     * Also creates required indices.
     * <p>
     *     If no Flyway compatible database could be found, it is dropped, a new
     *     incarnation is created and any queued up work is replayed from the
     *     newly created database.
     * </p>
     *
     * @return The bare database properties, without any user-supplied sql.
     */
    @Override
    protected Properties prepare() {
        // Starts with no dump to replay and afterReset false, so the first Flyway failure may
        // trigger one drop and retry.
        return prepareWithSql( null, false );
    }

    @Override
    protected EntityManagerFactory createFactory( final Properties options ) {
        return Persistence.createEntityManagerFactory("be.seldetor.emr.dto.javafx", options);
    }

    /**
     * Test query that triggers all the required setup. Only after this query is
     * performed, we are certain that the database is working.
     */
    @Override
    protected void validateFactory( final EntityManagerFactory factory ) {
        // Looking up FXUser id 0 forces the factory to connect and finish its setup. On failure
        // the factory is closed rather than left open, and the exception is rethrown unchanged.
        try {
            EntityManager entityMgr = factory.createEntityManager();
            try {
                entityMgr.find(FXUser.class, 0L);
            }
            finally {
                entityMgr.close();
            }
        }
        catch( RuntimeException e ) {
            factory.close();
            throw e;
        }
    }

    /**
     * Out-of-order mode also applies pending versions lower than the latest applied one, and
     * skipping validation lets migrate run despite differences in already applied scripts. The
     * slow-migration check runs before migrate. The monitor is published in the context only while
     * migrate runs, and finally clears it even when migrate throws.
     */
    protected void migrateSchema( final DataSource dataSource ) {
        Flyway flyway = new Flyway();
        flyway.setOutOfOrder(true);         //Also executes "missing" earlier migrations
        flyway.setValidateOnMigrate(false); //Do not validate on migrate
        flyway.setDataSource(dataSource);
        final MonitorableFlyway monitorableFlyway = new MonitorableFlyway(flyway);
        flyway.setCallbacks(monitorableFlyway);
        checkSlowMigration(monitorableFlyway);
        context.setRunningDatabaseMigration(monitorableFlyway);
        try {
            int result = flyway.migrate();
            LOG.info( "Applied %d DB migrations".formatted(result) );
        }
        finally {
            context.setRunningDatabaseMigration(null);
        }
    }

    /**
     * Create a dump in SQL compatible with Flyway / H2 of the offline queue
     * tables if the database exists.
     * @return the dump statements, or <code>null</code> if no database exists
     */
    protected List<String> dumpOfflineQueue( final DataSource dataSource ) throws SQLException {
        // Uses the same empty-metadata test as createSchema. The four tables are dumped together
        // so that queued work and its path, link and server-property records are restored as one
        // set.
        try( Connection connection = dataSource.getConnection() ) {
            ResultSet tables = connection.getMetaData().getTables(null, "", null, null);
            if (tables.first()) {
                //Database not empty
                LOG.info("Dumping offline queue");
                return dumpTableData(connection,
                        OfflineQueueEntity.class,
                        PathReplacementTuple.class,
                        LinkReplacementTuple.class,
                        ServerGeneratedProperties.class    //add all offline queue related tables for full OQ restore
                );
            } else {
                LOG.info("No existing database found");
                return null;
            }
        }
    }

    protected String getUsername() {
        return username;
    }

    protected void setUsername( final String username ) {
        this.username = username;
    }

    protected String getPractice() {
        return practice;
    }

    protected void setPractice( final String practice ) {
        this.practice = practice;
    }

    /**
     * Does nothing offline. Builds a devops mail with environment, version, practice and username,
     * attaches the stack trace when cause is non-null, and sends it as the current user. Any send
     * failure is logged and swallowed so the reset itself goes on.
     */
    private void sendMailToDevopsAboutDBDropped( final Throwable cause ) {
        if( !context.isOnline() ) return;       // Only report in online mode.
        final Environment environment = Environment.getCurrentEnvironment();
        LOG.info("Preparing email to devops about dropped client database during flyway migration");
        //Use context login info for sending
        MailMessageRequest mailMessageRequest = new MailMessageRequest();
        mailMessageRequest.setRecipient(MailMessageRecipient.DEVOPS);
        StringBuilder mailSubject = new StringBuilder();
        mailSubject.append("[").append(environment.getName()).append("] Local database reset due to failed database upgrade. ");
        mailSubject.append(version).append(" ").append(getPractice()).append(":").append(getUsername());
        mailMessageRequest.setTitle( mailSubject.toString() );

        StringBuilder mailBody = new StringBuilder();
        mailBody.append("Dear support,\r\n\r\nThe following user's client database was reset due to a failed client database upgrade (error log in attachment). \r\n\r\n");
        mailBody.append("Time: ").append(DateTimeUtils.toEuropeanDateShortTime(new Date())).append("\r\n");
        mailBody.append("Tenant: ").append(getPractice()).append("\r\n");
        mailBody.append("Username: ").append(getUsername()).append("\r\n");
        mailBody.append("\r\nKind regards,\r\nQuaroMex");
        mailMessageRequest.setBody( mailBody.toString() );

        if( cause!=null ) {
            mailMessageRequest.setAttachments( Collections.singletonList(createStackTraceAsAttachment(cause)) );
        }

        //Send email
        try {
            injector.getInstance( MailService.class ).sendMailFromCurrentUser( mailMessageRequest );
        }
        catch( Exception exception ) {
            LOG.log(Level.WARNING, "Error sending email about dropped client database during flyway migration.", exception);
        }
    }

    /**
     * Covers resets outside migration. The mail goes through ReportLogsServiceOnline with the
     * current credentials, including the pass key, and carries no attachment; send failures are
     * only logged.
     */
    private void sendMailAboutDBDropped() {
        if( !context.isOnline() ) return;       // Only report in online mode.
        Environment environment = Environment.getCurrentEnvironment();
        LOG.info("Preparing email to support about dropped client database during synchronisation.");

        StringBuilder mailSubject = new StringBuilder();
        mailSubject.append("[").append( environment.getName() )
                    .append("] Local database was dropped during synchronisation of ")
                    .append( version )
                    .append(" ")
                    .append( getPractice() )
                    .append(":")
                    .append( getUsername() );

        StringBuilder mailBody = new StringBuilder();
        mailBody.append("Dear support,\r\n\r\n");
        mailBody.append("The following user's client database was dropped during synchronisation. ");
        mailBody.append("Error logs should be investigated to determine root cause. \r\n\r\n");
        mailBody.append("Time: ").append(DateTimeUtils.toEuropeanDateShortTime(new Date())).append("\r\n");
        mailBody.append("Tenant: ").append(getPractice()).append("\r\n");
        mailBody.append("Username: ").append(getUsername()).append("\r\n");
        mailBody.append("\r\n");
        mailBody.append("Kind regards,\r\n");
        mailBody.append("CareConnect\r\n\r\n");

        //Send email
        try {
            injector.getInstance( ReportLogsServiceOnline.class ).sendLogsToSupport(
                    mailSubject.toString(),
                    mailBody.toString(),
                    getPractice(),
                    getUsername(),
                    getPassKey()
            );
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Error sending email about dropped client database during synchronisation.", e);
        }
    }

    /**
     * Joins database.directory, the lower-cased practice and the lower-cased username with the
     * platform separator; a null practice or username would throw NullPointerException here.
     */
    private String getDatabasePath( final String username, final String practice ) {
        return Configuration.getProperty( "database.directory" )
                + File.separatorChar
                + practice.toLowerCase()
                + File.separatorChar
                + username.toLowerCase();
    }

    /**
     * Prepares the database through a DataSource that uses the URL and password from the returned
     * options, as user sa. The order matters: the schema must exist before Flyway migrates it,
     * indexes need the migrated tables, and replayed dump SQL replaces the offline queue tables
     * before their migrations are reapplied.
     */
    private Properties prepareWithSql( final List<String> sql, final boolean afterReset ) {
        Properties options = super.prepare();
        DataSource dataSource = new DriverDataSource( Thread.currentThread().getContextClassLoader(),
                null,
                options.getProperty("hibernate.connection.url"),
                "sa",
                options.getProperty("hibernate.connection.password"));
        try {
            openLocalDatabase( dataSource );
            migrateSchema( dataSource );
            createIndexes( dataSource );
            if( sql!=null ) {
                executeSql( sql, dataSource );
                reapplyOfflineQueueMigrations( dataSource );
            }
            return options;
        }
        // --- Abort operation when an FlywayException occurs due to a real InterruptedException.
        catch (FlywayException e) {
            // An interrupt aborts without dropping anything, so a cancelled start does not destroy
            // the database.
            if (isCausedByInterrupt(e)) {
                throw new IllegalStateException("Database preparation aborted: thread was interrupted", e);
            }
            // afterReset limits recovery to one drop and retry per prepare call; a failure on the
            // retry ends the cycle.
            if( afterReset ) {
                shutdownIfOpenable( dataSource, e );
                // Migration failed again after a reset -> do not try to reset again.
                throw new IllegalStateException( "Flyway migration failure cycle detected", e );
            }
        // An unopenable database cannot be dumped, so it is dropped without its offline queue and
        // prepared again empty.
        if( isUnopenableDatabase( e ) ) {
            LOG.log(Level.WARNING, "Local database cannot be opened. Dropping local database without offline queue.", e);
            resetSilently( e, dataSource );
            return prepareWithSql( null, true );
        }
        LOG.log(Level.WARNING, "Flyway migration failure detected. Dropping local database.", e);
        // If the database is empty or the dump fails, offlineQueueData stays null and the retry
        // only recreates and migrates the schema.
        List<String> offlineQueueData = null;
        try { offlineQueueData = dumpOfflineQueue( dataSource ); }
        catch( SQLException se ) {
            LOG.log(Level.WARNING, "Offline queue dump failed. Resetting database without queue.", se);
        }
        resetSilently( e, dataSource );
        //Try prepare again with offline queue migrations and saved DB content
        return prepareWithSql( offlineQueueData, true );
        }
        catch( RuntimeException e ) {
            // Any other failure, including one from executeSql or the reapplied migrations, shuts
            // the database down unless it is unopenable and then propagates. Exceptions thrown
            // inside the Flyway handler above bypass these handlers.
            shutdownIfOpenable( dataSource, e );
            throw e;
        } catch( SQLException|IOException e) {
            shutdownIfOpenable( dataSource, e );
            throw new RuntimeException( e );
        }
    }

    /**
     * Shutdown is skipped when isUnopenableDatabase reports the cause as unopenable.
     */
    private void shutdownIfOpenable( final DataSource dataSource, final Throwable cause ) {
        if( !isUnopenableDatabase( cause ) ) shutdown( dataSource );
    }

    /**
     * Throws SlowFlywayException only when the monitor lists slow migrations and the database file
     * is at least SLOW_FLYWAY_THRESHOLD bytes. Example: a 200 MB file (209,715,200 bytes) aborts,
     * while a 100 MB file only logs a warning. Without credentials no file can be located, so it
     * only warns.
     */
    private void checkSlowMigration( final MonitorableFlyway monitorableFlyway ) {
        final List<String> slowMigrations = monitorableFlyway.getSlowMigrations();
        if( !slowMigrations.isEmpty() ) {
            final String username = getUsername();
            final String practice = getPractice();
            if( username!=null && practice!=null ) {
                final File dbFile = DatabaseUtils.getDatabaseFile(username, practice);
                long dbSize = dbFile.length();
                if( dbSize >= SLOW_FLYWAY_THRESHOLD ) {
                    throw new SlowFlywayException( String.join(", ", slowMigrations) );
                }
                else {
                    LOG.log(Level.WARNING, "Slow flyway migration detected (" + String.join(", ", slowMigrations) + "), but DB size was " + dbSize + ", so trying anyway.");
                }
            }
            else {
                LOG.log(Level.WARNING, "Slow flyway migration detected (" + String.join(", ", slowMigrations) + "), but no local database file exists.");
            }
        }
    }
}
