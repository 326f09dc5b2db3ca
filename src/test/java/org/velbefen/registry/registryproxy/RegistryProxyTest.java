/*
 * Exercises every operation of the proxies made by RegistryProxyBuilder against a PortalStub
 * server that is started fresh before each test and stopped after it, so stored objects never
 * carry over between tests. Tests build batches with create and submit, send them through mProxy,
 * then feed the returned TransactionResult or its records back into polling, search, metadata and
 * RimLiteDB calls. Portal failures are read through getError rather than thrown; only malformed
 * SQL raises an exception. One test swaps in a raw HttpServer to inspect the request bodies the
 * proxy posts.
 */
package org.velbefen.registry.registryproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.velbefen.registry.portalstub.PortalStub;

import com.sun.net.httpserver.HttpServer;

/** Every operation of the proxies that RegistryProxyBuilder builds, against the Portal stand-in. */
public class RegistryProxyTest {

	private static final String REGISTRY = "10.5555/registry";
	private static final String CAK = "10.5555/cak";
	private static final String USER = "alice";
	private static final String PASSWORD = "secret";
	private static final String DELETE_UNKNOWN = "<record><operation>delete</operation><objectIdentifier>10.5555/co-none</objectIdentifier></record>";

	/**
	 * Both are replaced in startPortal before every test.
	 */
	private PortalStub mPortal;
	private RegistryProxy mProxy;

	@Before
	public void startPortal() throws Exception {
		mPortal = new PortalStub(0, REGISTRY, CAK, USER, PASSWORD, 2);
		mProxy = proxy(CAK, PASSWORD);
	}

	@After
	public void stopPortal() throws Exception {
		mPortal.stop();
	}

	/**
	 * Builds a full proxy against the running Portal with the given key and password, so tests can
	 * send wrong credentials; the registry and user stay fixed.
	 */
	private RegistryProxy proxy(String cak, String password) throws RegistryProxyException {
		return RegistryProxyBuilder.createRegistryProxy(new Handle(cak), mPortal.getURL(), new Handle(REGISTRY), USER, password);
	}

	private static String create(String title, String keyword) {
		return "<record><operation>create</operation><title>" + title + "</title><description>About " + title + "</description><keyword>" + keyword
				+ "</keyword><format>text/html</format><version>1.0</version><objecturl>http://content.example.org/" + keyword.split(" ")[0]
				+ "</objecturl><instanceurl>http://content.example.org/" + keyword.split(" ")[0] + "/1.0</instanceurl>"
				+ "<metadataSchema>dublin-core</metadataSchema><metadata><dc><title>" + title + "</title></dc></metadata></record>";
	}

	/**
	 * Wraps the records in one batch element and submits them as UTF-8 bytes; the argument order
	 * fixes each record's index in the result.
	 */
	private static TransactionResult submit(RegistryProxy proxy, String... records) throws IOException {
		return proxy.submit(new ByteArrayInputStream(("<batch>" + String.join("", records) + "</batch>").getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void submitReadsRecordsAndTheFailedOnes() throws Exception {
		// Two creates surround a delete of an unknown object, and the batch ends with an unknown
		// operation, so indexes 1 and 3 are expected to fail.
		TransactionResult result = submit(mProxy, create("Ocean Currents", "ocean currents"), DELETE_UNKNOWN, create("Tides", "tides moon"),
				"<record><operation>rename</operation></record>");

		assertNotNull(result.getTransactionID());
		assertNull(result.getValidationID());
		// The transaction still counts as processed with code 0 although two records fail;
		// per-record outcomes appear only in the records.
		assertEquals("processed", result.getProcessingStatus());
		assertEquals(0, result.getError().getError());
		assertEquals("SUCCESS_CODE", result.getError().getErrorName());

		List<TransactionDataRecord> records = result.getTransactionDataRecords();
		assertEquals(4, records.size());
		TransactionDataRecord created = records.get(2);
		assertEquals("create", created.getRequestedAction());
		assertEquals("succeeded", created.getRequestedActionStatus());
		assertTrue(created.getContentObjectID().toString().startsWith("10.5555/"));
		assertTrue(created.getMetadataInstanceID().toString().startsWith("10.5555/"));
		assertEquals(0, created.getError().getError());

		// Failed records keep their zero-based position in the batch, 1 and 3, not their place in
		// the failed list; the delete carries code 6504 and the unknown operation 8010.
		assertEquals(2, result.getTransactionDataRecordsErrorCount());
		List<TransactionDataRecord> failed = result.getFailedTransactionDataRecords();
		assertEquals(Arrays.asList(1, 3), Arrays.asList(failed.get(0).getIndex(), failed.get(1).getIndex()));
		assertEquals("10.5555/co-none", failed.get(0).getObjectID().toString());
		assertEquals(6504, failed.get(0).getError().getError());
		assertEquals(ErrorTypes.getErrorMessageByID(6504), failed.get(0).getError().getErrorMessage());
		assertEquals(8010, failed.get(1).getError().getError());
	}

	@Test
	public void pollsATransaction() throws Exception {
		TransactionResult result = submit(mProxy, create("Ocean Currents", "ocean currents"));

		// getStatus polls by the transaction ID held in result, and getTransactionStatus with that
		// ID answers the same bytes as the submit did.
		TransactionResult polled = mProxy.getStatus(result);
		assertEquals(result.getTransactionID(), polled.getTransactionID());
		assertEquals(result.getTransactionDataRecords().get(0).getObjectID().toString(), polled.getTransactionDataRecords().get(0).getObjectID().toString());
		assertArrayEquals(result.getResponse(), mProxy.getTransactionStatus(result.getTransactionID()).getResponse());
	}

	@Test
	public void pollsABatchThatFailedValidation() throws Exception {
		// The second record lacks a title, so validation rejects the whole batch: no transaction
		// ID or records come back, only a validation ID.
		TransactionResult result = submit(mProxy, create("Ocean Currents", "ocean currents"), "<record><operation>create</operation><objecturl>x</objecturl></record>");

		assertNull(result.getTransactionID());
		assertNotNull(result.getValidationID());
		assertEquals(24006, result.getError().getError());
		assertEquals(ErrorTypes.getErrorMessageByID(24006), result.getError().getErrorMessage());
		// The error name carries the validator's detail and numbers records from 1, unlike the
		// zero-based record indexes.
		assertEquals("record 2 has no title", result.getError().getErrorName());
		assertTrue(result.getTransactionDataRecords().isEmpty());

		// For a result without a transaction ID, getStatus polls by validation ID instead, and
		// getValidationStatus answers the same bytes.
		TransactionResult polled = mProxy.getStatus(result);
		assertEquals(result.getValidationID(), polled.getValidationID());
		assertEquals(24006, polled.getError().getError());
		assertArrayEquals(result.getResponse(), mProxy.getValidationStatus(result.getValidationID()).getResponse());
	}

	@Test
	public void searchesAndPagesThroughBothProxies() throws Exception {
		// Three of the four titles contain Ocean; Mountains matches nothing.
		TransactionResult stored = submit(mProxy, create("Ocean Currents", "ocean currents"), create("Deep Ocean", "ocean deep"),
				create("Mountains", "rock"), create("Ocean Tides", "tides moon"));

		// Matching ignores case, while getSearchString keeps the text exactly as sent.
		SearchResults first = mProxy.search("OCEAN");
		assertEquals("OCEAN", first.getSearchString());
		assertTrue(first.hasSearchID());
		assertEquals(0, first.getError().getError());
		// The assertions expect two results per page: three hits give page 0 with two results and
		// page 1 with one.
		assertEquals(3, first.getHitCount());
		assertEquals(2, first.getPageCount());
		assertEquals(0, first.getCurrentPage());
		assertEquals(2, first.getSearchResults().size());

		// title, description and keyword match before title and description alone
		SearchResult hit = first.getSearchResults().get(0);
		TransactionDataRecord record = stored.getTransactionDataRecords().get(0);
		assertEquals(record.getObjectID().toString(), hit.getObjectIdentifier().toString());
		assertEquals(record.getMetadataInstanceID().toString(), hit.getMetadataInstanceIdentifier().toString());
		assertEquals(REGISTRY, hit.getRepositoryIdentifier().toString());
		assertEquals("Ocean Currents", hit.getTitle());
		assertEquals("About Ocean Currents", hit.getDescription());
		// The keyword field is split on spaces into a list.
		assertEquals(Arrays.asList("ocean", "currents"), hit.getKeywords());
		assertEquals("http://content.example.org/ocean/1.0", hit.getInstanceURL());
		// Ocean Currents and Deep Ocean both match in title, description and keyword, giving score
		// 3, but Ocean Tides matches only in title and description, so it drops to page 1; the
		// score comes back as text.
		assertEquals("3", hit.getRankingScore());
		assertEquals("Ocean Tides", first.nextPage().getSearchResults().get(0).getTitle());

		RegistrySearchProxy searchOnly = RegistryProxyBuilder.createRegistrySearchProxy(new Handle(CAK), mPortal.getURL(), new Handle(REGISTRY));
		// A page number jumps straight to page 1, which holds only Ocean Tides; prevPage and
		// gotoPage then move from there.
		SearchResults last = searchOnly.search("ocean", 1);
		assertEquals(1, last.getSearchResults().size());
		SearchResults back = last.prevPage();
		assertEquals(0, back.getCurrentPage());
		assertEquals("Deep Ocean", back.getSearchResults().get(1).getTitle());
		assertEquals(1, back.gotoPage(1).getCurrentPage());

		// An empty keyword gives an empty list rather than one empty string.
		submit(mProxy, create("Coral Reefs", ""));
		assertTrue(mProxy.search("coral").getSearchResults().get(0).getKeywords().isEmpty());
	}

	@Test
	public void postsRepeatTheResponseTypeAndSendTheBatchAsAnOctetStream() throws Exception {
		// Collects each posted request body in arrival order.
		List<String> requests = new ArrayList<>();
		HttpServer listener = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		listener.createContext("/", exchange -> {
			requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Every request gets the same minimal answer reporting page 0, which is enough for
			// nextPage to ask for page 1.
			byte[] page = "<queryResult><results><queryString>ocean</queryString><page>0</page></results></queryResult>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		listener.start();
		try {
			String url = "http://localhost:" + listener.getAddress().getPort() + "/";
			RegistryProxy proxy = RegistryProxyBuilder.createRegistryProxy(new Handle(CAK), url, new Handle(REGISTRY), USER, PASSWORD);
			// This line and the submit below make three posts: the search, the page-1 request from
			// nextPage, and the batch.
			proxy.search("ocean", new Handle("xml")).nextPage();
			proxy.submit(new ByteArrayInputStream("<batch/>".getBytes(StandardCharsets.UTF_8)));
		} finally {
			listener.stop(0);
		}
		assertEquals(3, requests.size());
		// The batch travels as a multipart part named batchfile.xml with type
		// application/octet-stream, holding the submitted bytes unchanged.
		assertTrue(requests.get(2).contains("filename=\"batchfile.xml\"\r\ncontent-type: application/octet-stream\r\n\r\n<batch/>\r\n"));
		assertTrue(requests.get(1).contains("name=\"page\"\r\n\r\n1\r\n"));
		// nextPage repeats the responsetype given to the first search, here xml.
		assertTrue(requests.get(1).contains("name=\"responsetype\"\r\n\r\nxml\r\n"));
	}

	@Test
	public void retrievesMetadataAndInstanceInformation() throws Exception {
		TransactionDataRecord record = submit(mProxy, create("Ocean Currents", "ocean currents")).getTransactionDataRecords().get(0);

		byte[] metadata = mProxy.getMetadata(record.getObjectID(), record.getMetadataInstanceID());
		// getMetadata returns only the content of the record's metadata element.
		assertEquals("<dc><title>Ocean Currents</title></dc>", new String(metadata, StandardCharsets.UTF_8));

		String info = new String(mProxy.getRegistryObjectInstanceInfo(record.getObjectID(), record.getMetadataInstanceID()), StandardCharsets.UTF_8);
		assertTrue(info.contains("<instanceurl>http://content.example.org/ocean/1.0</instanceurl>"));
		assertTrue(info.contains("<objectIdentifier>" + record.getObjectID() + "</objectIdentifier>"));
		// For this object, the content-instance and object-instance calls answer identical bytes.
		assertArrayEquals(info.getBytes(StandardCharsets.UTF_8), mProxy.getRegistryContentInstanceInfo(record.getObjectID(), record.getMetadataInstanceID()));
	}

	@Test
	public void errorsAreReadThroughGetError() throws Exception {
		// A wrong password still returns a TransactionResult; the failure shows only as code 502
		// in getError.
		ErrorInformation wrongPassword = submit(proxy(CAK, "wrong"), create("Ocean Currents", "ocean currents")).getError();
		assertEquals(502, wrongPassword.getError());
		assertEquals(ErrorTypes.getErrorMessageByID(502), wrongPassword.getErrorMessage());

		ErrorInformation wrongCAK = RegistryProxyBuilder.createRegistrySearchProxy(new Handle("10.5555/other"), mPortal.getURL(), new Handle(REGISTRY))
				.search("ocean").getError();
		assertEquals(1001, wrongCAK.getError());
		assertEquals(ErrorTypes.getErrorMessageByID(1001), wrongCAK.getErrorMessage());

		ErrorInformation unknownTransaction = mProxy.getTransactionStatus("T999").getError();
		assertEquals(26001, unknownTransaction.getError());
		assertEquals(ErrorTypes.getErrorMessageByID(26001), unknownTransaction.getErrorMessage());

		// A log holding nothing but a statusCode still yields that code, while getErrorMessage
		// stays null.
		ErrorInformation bare = new TransactionResult(
				"<submissionLog><submissionOperation><statusCode>24001</statusCode></submissionOperation></submissionLog>".getBytes()).getError();
		assertEquals(24001, bare.getError());
		assertNull(bare.getErrorMessage());
	}

	@Test
	public void runsRimLiteDBQueriesAndUpdates() throws Exception {
		submit(mProxy, create("Ocean Currents", "ocean currents"), create("Tides", "tides moon"));

		RimLiteDBQueryResults query = mProxy.sqlQuery("SELECT title, description FROM objects ORDER BY seq");
		// Headers come back upper-cased even though the SELECT names them in lower case.
		assertArrayEquals(new String[] {"TITLE", "DESCRIPTION"}, query.getHeaders());
		assertEquals(2, query.getRows().length);
		// getValue without a row index reads row 0.
		assertEquals("Ocean Currents", query.getValue("TITLE"));
		assertEquals("About Tides", query.getValue("DESCRIPTION", 1));

		// An update answers the bare text OK, which has no headers or rows.
		RimLiteDBQueryResults update = mProxy.sqlUpdate("UPDATE objects SET description = NULL WHERE title = 'Tides'");
		assertEquals("OK", new String(update.getResponseInByteArray()));
		// A SQL NULL reads back as Java null, not as an empty string.
		assertNull(mProxy.sqlQuery("SELECT title, description FROM objects ORDER BY seq").getValue("DESCRIPTION", 1));

		RimLiteDBException badSQL = assertThrows(RimLiteDBException.class, () -> mProxy.sqlQuery("SELEC title FROM objects"));
		// The exception message joins the error message and its detail with a dash.
		assertTrue(badSQL.getMessage(), badSQL.getMessage().startsWith("SQL statement failed - Syntax error"));
	}
}
