/*
 * Manages user-defined library documents. It covers full listing, a lighter overview projection in
 * a given language, title and ICPC-2 searches, and create, update and delete. Callers can work
 * from either a full document or its overview display data.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;

import java.util.List;

/**
 * find and the second delete overload both go from an overview row back to the document through
 * their shared unique identification. A list built with findAllOverviewDisplayData can therefore
 * open or delete entries without loading full documents first. Every write method returns a
 * document, so callers should keep the returned instance rather than the argument.
 */
public interface CustomLibraryDocumentService {

	/**
	 * Returns all existing library documents
	 *
	 * @return
	 */
	List<FXCustomLibraryDocument> findAll();

	/**
	 * Returns all existing library documents as a list of overview display data
	 *
	 * @param language
	 * @return
	 */
	List<FXLibraryDocumentOverviewDisplayData> findAllOverviewDisplayData(Language language);

	/**
	 * Returns a custom library document with the same unique identification as the given overview display data
	 *
	 * @param data
	 * @return
	 */
	FXCustomLibraryDocument find(FXLibraryDocumentOverviewDisplayData data);

	/**
	 * Returns all existing documents that match the given title
	 *
	 * @param title
	 * @return
	 */
	List<FXCustomLibraryDocument> findByTitle(String title);

	/**
	 * Creates the given library document
	 *
	 * @param document
	 * @return
	 */
	FXCustomLibraryDocument create(FXCustomLibraryDocument document);

	/**
	 * Updates the given library document
	 *
	 * @param document
	 * @return
	 */
	FXCustomLibraryDocument update(FXCustomLibraryDocument document);

	/**
	 * Deletes the given library document
	 *
	 * @param document
	 * @return
	 */
	FXCustomLibraryDocument delete(FXCustomLibraryDocument document);

	/**
	 * Deletes the library document with the same unique identification as the given overview display data
	 *
	 * @param data
	 * @return
	 */
	FXCustomLibraryDocument delete(FXLibraryDocumentOverviewDisplayData data);

	/**
	 * Returns all existing documents that match the provided ICPC-2 code
	 *
	 * @param icpc2Code
	 * @return
	 */
	List<FXCustomLibraryDocument> findByICPC2Code(String icpc2Code);

}
