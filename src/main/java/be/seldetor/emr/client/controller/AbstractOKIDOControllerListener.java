/*
 * Events from an OKIDO controller: subcontact items changed or deleted, and letters edited,
 * removed or printed. Documents can be added or scanned for an OKIDO type, a rule opened, or a
 * field of a type changed. A popup can also be opened to send a new document.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface AbstractOKIDOControllerListener {

    void onSubContactItemDelete(final FXSubContactItem fxSubContactItem);

    void onLetterRemoved(final FXLetter letter, final FXSubContact fxSubContact);

    void onSubContactItemChanged(final FXSubContactItem fxSubContactItem);

    void onAddDocument(final OKIDOType okidoType);

    void onOpenScanner(final OKIDOType okidoType);

    void onLetterEdit(final FXLetter letter);

    void onDocumentPrint(final FXLetter letter);

    void onOpenOkidoRule(final FXOKIDORule okidoRule);

    void onOKIDOFieldChanged(final OKIDOType okidoType);

    void onOpenSendToHelenaPopup(final FXNewDocument map, final String type);
}
