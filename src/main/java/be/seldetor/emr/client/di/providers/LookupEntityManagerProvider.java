/*
 * Builds EntityManagers for a read-only H2 lookup database by filling in the hooks of
 * EntityManagerProviderBase. The connection points under the working directory, the factory comes
 * from the lookup persistence unit, and a probe query makes a broken database fail at once.
 * Singleton keeps one shared instance.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Provider;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

import java.util.Properties;

@Singleton
public class LookupEntityManagerProvider extends EntityManagerProviderBase implements Provider<EntityManager> {

    @Inject
    public LookupEntityManagerProvider() {
        super();
    }

    @Override
    protected void setListeners(final EntityManagerFactory entityMgrFactory) {
        // Currently unused
    }

    @Override
    protected Properties getConnectionProperties() {
        final Properties options = new Properties();
        // For example, with user.dir "/opt/emr" and directory "lookup/db", the URL is
        // jdbc:h2:/opt/emr/lookup/db followed by the options. ACCESS_MODE_DATA=r opens the data
        // read-only, DB_CLOSE_DELAY=-1 keeps it open until the JVM exits, and NON_KEYWORDS lets
        // USER and VALUE serve as identifiers.
        final String connectionUrl = "jdbc:h2:" + System.getProperty("user.dir") + "/" + Configuration.getProperty("database.lookup.directory") + ";ACCESS_MODE_DATA=r;DB_CLOSE_DELAY=-1;NON_KEYWORDS=USER,VALUE";
        options.setProperty("hibernate.connection.url", connectionUrl);
        options.setProperty("hibernate.connection.password", "");
        options.setProperty("hibernate.dialect", HibernateH2Dialect.class.getCanonicalName());
        // SQL logging stays off unless the JVM is started with -Dshow_lookup_sql=true.
        options.setProperty("hibernate.show_sql", System.getProperty("show_lookup_sql", "false"));
        return options;
    }

    @Override
    protected EntityManagerFactory createFactory(final Properties options) {
        return Persistence.createEntityManagerFactory("be.seldetor.emr.common.lookup", options);
    }

    @Override
    protected void validateFactory(final EntityManagerFactory factory) {
        try {
            // The find forces a real connection and query. A missing row only returns null, so
            // only an exception counts as failure.
            final EntityManager probe = factory.createEntityManager();
            try {
                probe.find(CivilStatus.class, Long.valueOf(1));
            } finally {
                probe.close();
            }
        } catch (RuntimeException e) {
            // we don't wanna leave connections open beyond this point
            factory.close();
            throw e;
        }
    }
}
