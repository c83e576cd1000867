/*
 * Decides whether the current user may perform a requested set of CRUD operations on a module and
 * domain pair, using the access matrix entries, roles and configuration held by the injected
 * Context. Two pairs are handled before the matrix is read: ADMINISTRATOR with EXAMINATION is
 * answered from the tenant type alone, and ADMINISTRATIVE with TARIFICATION is refused on the
 * development environment. For all other pairs, every matching matrix entry is evaluated, its
 * rights are combined with OR or AND depending on isAllCrudRequired, and the result is then
 * narrowed by an optional role check.
 */
package be.seldetor.emr.client.security.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ModuleEnum;
import be.seldetor.emr.common.enums.TenantType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class AccessManagerImpl implements AccessManager {

	private static final Logger LOG = LogManager.getLogger(AccessManagerImpl.class);

	protected final Context context;

	@Inject
	public AccessManagerImpl(final Context context) {
		this.context = context;
	}

	@Override
	public boolean hasAccess(final AccessAttributes attributes) {

		// Starts false, so a pair with no matching matrix entry is denied.
		boolean hasAccess = false;
		final var module = attributes.getModuleDomain().getModule();
		final var domain = attributes.getModuleDomain().getDomain();

		// The examination pair returns before the matrix loop, so matrix rights never affect it.
		if (module == ModuleEnum.ADMINISTRATOR && domain == DomainEnum.EXAMINATION) {
			return checkExaminationAccess();
		}

		if (module == ModuleEnum.ADMINISTRATIVE && domain == DomainEnum.TARIFICATION) {
			// On any other environment the tarification pair falls through to the normal matrix
			// check.
			if (getCurrentEnvironment() == Environment.DEVELOPMENT) {
				LOG.debug("Tarification module is not available on {} environment", Environment.DEVELOPMENT);
				return false;
			}
		}

		// Entries are compared against both module and domain; entries for any other pair are
		// skipped without changing the result.
		for (final FXAccessMatrixEntry accessEntry : context.getUserAccessMatrixEntries()) {
			final ModuleDomainEnum moduleDomainEnum = accessEntry.getModuleDomainEnum();
			if ((moduleDomainEnum.getModule() == module) && (moduleDomainEnum.getDomain() == domain)) {
				// Any-of mode: for requested {READ, UPDATE} and an entry with read true and update
				// false, READ sets hasAccess true and the loop stops before UPDATE. An empty CRUD
				// list leaves the result false.
				if (!attributes.isAllCrudRequired()) {

					for (final CRUDType crudType : attributes.getCRUDTypes()) {
						switch (crudType) {
							case CREATE:
								hasAccess = hasAccess | accessEntry.getCreateRight();
								break;
							case DELETE:
								hasAccess = hasAccess | accessEntry.getDeleteRight();
								break;
							case READ:
								hasAccess = hasAccess | accessEntry.getReadRight();
								break;
							case UPDATE:
								hasAccess = hasAccess | accessEntry.getUpdateRight();
								break;
							case MERGE:
								hasAccess = hasAccess | accessEntry.getMergeRight();
								break;
						}
						if (hasAccess) {
							break;
						}
					}

				} else {
					// All-of mode starts from true, so an empty CRUD list grants access. For
					// {READ, UPDATE} with read true and update false, the steps are true & true =
					// true, then true & false = false.
					hasAccess = true;
					for (final CRUDType crudType : attributes.getCRUDTypes()) {
						switch (crudType) {
							case CREATE:
								hasAccess = hasAccess & accessEntry.getCreateRight();
								break;
							case DELETE:
								hasAccess = hasAccess & accessEntry.getDeleteRight();
								break;
							case READ:
								hasAccess = hasAccess & accessEntry.getReadRight();
								break;
							case UPDATE:
								hasAccess = hasAccess & accessEntry.getUpdateRight();
								break;
							case MERGE:
								hasAccess = hasAccess & accessEntry.getMergeRight();
								break;
						}
					}
				}
				// The role check runs only when access is already granted and a role type is
				// requested; the user then needs at least one role of exactly that type.
				if (hasAccess && attributes.getRoleType() != null) {
					hasAccess = hasAccess & context.getUserRoles().stream().anyMatch(userRole -> attributes.getRoleType() == userRole.getRoleType());
				}
			}
		}

		return hasAccess;
	}

	/**
	 * Protected, so a subclass can supply the environment instead of the static lookup.
	 */
	protected Environment getCurrentEnvironment() {
		return Environment.getCurrentEnvironment();
	}

	private boolean checkExaminationAccess() {
		final FXUserConfiguration userConfig = context.getUserConfiguration();
		// A missing user configuration counts as denial; only STUDENT_MASTER tenants are granted
		// examination access.
		return userConfig != null && userConfig.getTenantType() == TenantType.STUDENT_MASTER;
	}
}
