package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.Set;

/**
 * Letter template service that, on top of the generic template handling, also gathers the IDs of
 * users listed in the template's access entries.
 */
public abstract class LetterTemplateServiceBase extends TemplateServiceBase<FXLetterTemplate>
        implements LetterTemplateService {

    public LetterTemplateServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXLetterTemplate> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    protected Set<Long> collectUserIDs(final FXLetterTemplate entity, final Set<Long> userIDs) {
        // The superclass adds its own user IDs to the same set first; this override then adds
        // every non-null user ID from the access entries, and because it is a Set, repeated IDs
        // are kept only once. The caller's set is changed in place and also returned.
        super.collectUserIDs(entity, userIDs);
        for (FXLetterTemplateAccessTo accessTo : entity.getLetterTemplateAccessTos()) {
            Long userID = accessTo.getUserID();
            if (userID != null) {
                userIDs.add(userID);
            }
        }
        return userIDs;
    }
}
