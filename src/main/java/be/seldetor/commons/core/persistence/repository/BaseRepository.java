/*
 * Base for the Spring Data JPA repositories, adding explicit persist and merge next to save;
 * @NoRepositoryBean stops Spring Data from creating a repository for this generic interface
 * itself.
 */
package be.seldetor.commons.core.persistence.repository;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T, I extends Serializable> extends JpaRepository<T, I> {

	/**
	 * Persist an unmanaged entity.
	 *
	 * @param entity The entity to persist. Must not be {@literal null}.
	 */
	void persist(final T entity);

	/**
	 * Merge the state of the given detached entity into the current persistence context.
	 *
	 * @param entity The entity to merge. Must not be {@literal null}.
	 * @return The merged entity.
	 */
	<E extends T> E merge(final E entity);

}
