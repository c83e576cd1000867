/*
 * Prepares comment modules for sync. Deleted comments are dropped, and each antibiotic child
 * comment's numeric parent id is turned into a direct reference to its parent object. Two inner
 * visitors run in order over each module's nested content. The first collects every antibiotic
 * comment without a parent id into a map keyed by its own id. The second uses that map to set each
 * child's parent and clear its id. The map passes from the first visitor to the second, so
 * collection must finish before linking starts.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.dto.IAntibiotCommentContent;
import be.seldetor.emr.dto.ICommentModule;
import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommentModuleServiceBase extends AbstractEntityServiceBase<FXCommentModule> implements CommentModuleService {
    protected final LocalStorageStrategy localStorageStrategy;

    public CommentModuleServiceBase(final Injector injector,
                                    final SyncAndDetachStrategy<FXCommentModule> syncAndDetachStrategy,
                                    final LocalStorageStrategy localStorageStrategy) {
        super(injector, syncAndDetachStrategy);
        this.localStorageStrategy = localStorageStrategy;
    }

    @Override
    public List<FXCommentModule> processBeforeSync(final List<FXCommentModule> entities) {
        // Each module is changed in place, and the same list instance is returned.
        for (FXCommentModule commentModule : entities) {
            processBeforeSync(commentModule);
        }

        return entities;
    }

    @Override
    public FXCommentModule processBeforeSync(final FXCommentModule entity) {
        // This runs before both visitor passes, so they see only the comments it leaves in the
        // module.
        localStorageStrategy.removeDeletedComments(entity);

        // link child antibiotic comments to their parent objects instead of parent ids
        CollectParentIDVisitor collectParentIDVisitor = new CollectParentIDVisitor();
        entity.acceptNested(collectParentIDVisitor);

        // Only comments with no parent id become keys, so a child can link only to a top-level
        // antibiotic comment. Example: a root with id 7 and a child with parentID 7 end with
        // child.parent set to that root and child.parentID set to null.
        Map<Long, FXAntibiotCommentContent> parentIds = collectParentIDVisitor.getParentIDMap();
        ReplaceParentIDLinkWithRealObjectVisitor realObjectVisitor = new ReplaceParentIDLinkWithRealObjectVisitor(parentIds);
        entity.acceptNested(realObjectVisitor);

        return entity;
    }

    /**
     * visitCommentModule records the module so that each content visit can return it as the
     * visitor's result.
     */
    class CollectParentIDVisitor extends Visitor<FXCommentModule> {
        private final Map<Long, FXAntibiotCommentContent> parentIDMap = new HashMap<>();
        private FXCommentModule commentModule;

        @Override
        public FXCommentModule visitCommentModule(final ICommentModule commentModule) {
            this.commentModule = (FXCommentModule) commentModule;
            return this.commentModule;
        }

        @Override
        public FXCommentModule visitAntibiotCommentContent(final IAntibiotCommentContent iAntibiotCommentContent) {
            FXAntibiotCommentContent antibiotCommentContent = (FXAntibiotCommentContent) iAntibiotCommentContent;
            // Entries are keyed by the comment's own id. If two roots share an id, the HashMap
            // keeps the one visited last.
            if (antibiotCommentContent.getParentID() == null) {
                parentIDMap.put(antibiotCommentContent.getId(), antibiotCommentContent);
            }

            return commentModule;
        }

        public final Map<Long, FXAntibiotCommentContent> getParentIDMap() {
            return parentIDMap;
        }
    }

    /**
     * Needs the finished map from CollectParentIDVisitor and changes the children it visits.
     */
    class ReplaceParentIDLinkWithRealObjectVisitor extends Visitor<FXCommentModule> {
        private final Map<Long, FXAntibiotCommentContent> parentIDMap;
        private FXCommentModule commentModule;

        public ReplaceParentIDLinkWithRealObjectVisitor(final Map<Long, FXAntibiotCommentContent> parentIDMap) {
            this.parentIDMap = parentIDMap;
        }

        @Override
        public FXCommentModule visitCommentModule(final ICommentModule commentModule) {
            this.commentModule = (FXCommentModule) commentModule;
            return this.commentModule;
        }

        @Override
        public FXCommentModule visitAntibiotCommentContent(final IAntibiotCommentContent iAntibiotCommentContent) {
            FXAntibiotCommentContent antibiotCommentContent = (FXAntibiotCommentContent) iAntibiotCommentContent;
            // parentID is cleared after linking, so running this pass again skips the child
            // instead of looking it up a second time.
            if (antibiotCommentContent.getParentID() != null) {
                FXAntibiotCommentContent parent = parentIDMap.get(antibiotCommentContent.getParentID());
                if (parent == null) {
                    // A parent id with no matching root aborts processBeforeSync with an unchecked
                    // exception. Links already set on earlier children stay in place.
                    throw new RuntimeException("AntibiotComment child found with a non existing parent");
                } else {
                    antibiotCommentContent.setParent(parent);
                    antibiotCommentContent.setParentID(null);
                }
            }
            return commentModule;
        }
    }
}
