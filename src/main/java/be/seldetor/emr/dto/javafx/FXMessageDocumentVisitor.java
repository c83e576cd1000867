/*
 * A visitor that copies the content of a letter document into the message document it was built
 * with. When an ILetterDocument accepts it, its binary and text content, title, media type and
 * functional type are copied, and its letter type is turned into a message document type. The
 * visitor changes its target and returns the visited letter document.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetterDocument;
import be.seldetor.emr.dto.util.Visitor;

public class FXMessageDocumentVisitor extends Visitor<IAbstractEntity>
{
    /**
     * The target that each visit writes into; several visits overwrite each other's values.
     */
    private final FXMessageDocument messageDocument;

    public FXMessageDocumentVisitor(FXMessageDocument messageDocument)
    {
        this.messageDocument = messageDocument;
    }

    @Override
    public IAbstractEntity visitLetterDocument(ILetterDocument letterDocument)
    {
        // Only these six fields are copied; the target's charset, error message and external id
        // keep their earlier values.
        messageDocument.setBinaryContent(letterDocument.getBinaryContent());
        messageDocument.setTextContent(letterDocument.getTextContent());
        messageDocument.setTitle(letterDocument.getTitle());
        messageDocument.setType(mapLetterDocumentType(letterDocument.getType()));
        messageDocument.setMediaType(letterDocument.getMediaType());
        messageDocument.setFunctionalType(letterDocument.getFunctionalType());

        // Returning a non-null result lets acceptNested go on into the letter document's children.
        return letterDocument;
    }
    
    /**
     * BODY maps to BODY and ATTACHMENT maps to ATTACHMENT; any other letter type leaves the result
     * null.
     */
    private MessageDocumentType mapLetterDocumentType(LetterDocumentType letterReceiverType)
    {
        MessageDocumentType messageReceiverType = null;
        switch (letterReceiverType)
        {
            case BODY:
                messageReceiverType = MessageDocumentType.BODY;
                break;
            case ATTACHMENT:
                messageReceiverType = MessageDocumentType.ATTACHMENT;
                break;
            default:
                break;
        }

        return messageReceiverType;
    }
}
