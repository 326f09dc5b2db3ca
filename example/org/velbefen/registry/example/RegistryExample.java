/*
 * Example of the registryproxy library: submits a batch file to a registry Portal, polls it,
 * searches, reads metadata and runs a RimLiteDB query, printing what each call answers.
 * Arguments: portal-url client-access-key registry-handle user-id password batch-file
 */
package org.velbefen.registry.example;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.velbefen.registry.registryproxy.Handle;
import org.velbefen.registry.registryproxy.RegistryProxy;
import org.velbefen.registry.registryproxy.RegistryProxyBuilder;
import org.velbefen.registry.registryproxy.SearchResult;
import org.velbefen.registry.registryproxy.SearchResults;
import org.velbefen.registry.registryproxy.TransactionDataRecord;
import org.velbefen.registry.registryproxy.TransactionResult;

/**
 * Runs each proxy call once in a fixed order and prints what it answers; the metadata step reuses
 * the first search hit, so the search has to return at least one object.
 */
public class RegistryExample {

	/** A word of example/sample-batch.xml. */
	private static final String SEARCH_WORD = "ocean";

	/**
	 * Expects the six arguments in the order given in the header comment; with fewer, args[1]
	 * throws ArrayIndexOutOfBoundsException before any request is sent.
	 */
	public static void main(String[] args) throws Exception {
		// The builder takes the client access key first and the Portal URL second, so args[1] and
		// args[0] are passed swapped relative to the command line, with the user id and password
		// last.
		RegistryProxy proxy = RegistryProxyBuilder.createRegistryProxy(new Handle(args[1]), args[0], new Handle(args[2]), args[3], args[4]);

		TransactionResult result = proxy.submit(new FileInputStream(args[5]));
		System.out.println("transaction " + result.getTransactionID() + ": " + result.getProcessingStatus());
		for (TransactionDataRecord record : result.getTransactionDataRecords()) {
			System.out.println("  " + record.getRequestedAction() + " " + record.getObjectID() + " " + record.getMetadataInstanceID()
					+ ": " + record.getRequestedActionStatus() + " (code " + record.getError().getError() + ")");
		}
		// getStatus asks the Portal again about the same submission, so this status can differ
		// from the one submit printed.
		System.out.println("polled: " + proxy.getStatus(result).getProcessingStatus());

		SearchResults page = proxy.search(SEARCH_WORD);
		System.out.println("search '" + SEARCH_WORD + "': " + page.getHitCount() + " hits on " + page.getPageCount() + " pages");
		printTitles(page);
		// nextPage sends a new request for the page after the current one.
		printTitles(page.nextPage());

		// Takes the top-ranked hit of the first page; with no hits, get(0) throws
		// IndexOutOfBoundsException.
		SearchResult first = page.getSearchResults().get(0);
		byte[] metadata = proxy.getMetadata(first.getObjectIdentifier(), first.getMetadataInstanceIdentifier());
		System.out.println("metadata of " + first.getObjectIdentifier() + ": " + new String(metadata, StandardCharsets.UTF_8));

		System.out.println("RimLiteDB query:");
		// getRows holds only data rows, and the column names are in getHeaders; a SQL NULL arrives
		// as a null element, which String.join prints as null.
		for (String[] row : proxy.sqlQuery("SELECT objectIdentifier, title, format FROM objects").getRows()) {
			System.out.println("  " + String.join(", ", row));
		}
	}

	private static void printTitles(SearchResults page) {
		System.out.println("page " + page.getCurrentPage() + ":");
		for (SearchResult hit : page.getSearchResults()) {
			System.out.println("  " + hit.getTitle() + " (score " + hit.getRankingScore() + ")");
		}
	}
}
