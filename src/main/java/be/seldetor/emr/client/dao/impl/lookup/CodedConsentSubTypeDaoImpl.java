/*
 * Singleton DAO for coded consent subtypes that adds nothing of its own. It passes its entity
 * class to the description lookup base, so all of its queries come from there.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CodedConsentSubTypeDao;
import be.seldetor.emr.common.lookup.CodedConsentSubType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class CodedConsentSubTypeDaoImpl extends DescriptionLookupEntityDaoImpl<CodedConsentSubType> implements CodedConsentSubTypeDao {
    
    @Inject
    public CodedConsentSubTypeDaoImpl(final Injector injector) {
        super(injector, CodedConsentSubType.class);
    }
    
}
