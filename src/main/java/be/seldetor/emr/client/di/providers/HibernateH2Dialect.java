/*
 * The Hibernate dialect of the client's H2 databases (the local user database and the lookup
 * database).
 */
package be.seldetor.emr.client.di.providers;

import org.hibernate.dialect.H2Dialect;

public class HibernateH2Dialect extends H2Dialect {
}
