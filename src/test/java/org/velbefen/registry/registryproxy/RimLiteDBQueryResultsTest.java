/*
 * Parses RimLiteDBQueryResults directly from answer bytes, with no server: a CSV table, the bare
 * OK of an update, and an error document that must throw.
 */
package org.velbefen.registry.registryproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RimLiteDBQueryResultsTest {

	@Test
	public void readsRowsEmptyFieldsAndNulls() throws Exception {
		// Empty fields read as empty strings, while the literal null becomes Java null.
		RimLiteDBQueryResults results = new RimLiteDBQueryResults("A,B,C\nx,,\nnull,2,z\n".getBytes());

		assertArrayEquals(new String[] {"A", "B", "C"}, results.getHeaders());
		assertArrayEquals(new String[] {"x", "", ""}, results.getRow(0));
		assertArrayEquals(new String[] {null, "2", "z"}, results.getRow(1));
		assertEquals("2", results.getValue("B", 1));
		// An unknown column name gives an empty string rather than null or an exception.
		assertEquals("", results.getValue("D"));
	}

	@Test
	public void readsOKAndErrorAnswers() throws Exception {
		RimLiteDBQueryResults ok = new RimLiteDBQueryResults("OK".getBytes());
		assertNull(ok.getHeaders());
		assertNull(ok.getRows());

		RimLiteDBException e = assertThrows(RimLiteDBException.class, () -> new RimLiteDBQueryResults(
				"<error><message>Bad query</message><detailedMessage>near x</detailedMessage></error>".getBytes()));
		// The message and detailedMessage are joined by a dash.
		assertEquals("Bad query - near x", e.getMessage());
	}
}
