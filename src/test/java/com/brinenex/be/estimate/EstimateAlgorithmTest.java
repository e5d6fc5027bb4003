/*
 * Checks the estimate arithmetic. runtime(45.5, 600) gives 273, and a count of minutes splits into
 * zero-padded hours and minutes, so 125 gives 02 and 05.
 */
package com.brinenex.be.estimate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EstimateAlgorithmTest {

	@Test
	public void runtimeTruncatesAndDurationsPadToTwoDigits() {
		assertEquals(273, EstimateAlgorithm.runtime(45.5, 600));
		assertEquals("02", EstimateAlgorithm.durationHours(125));
		assertEquals("05", EstimateAlgorithm.durationMinutes(125));
		assertEquals("10", EstimateAlgorithm.durationHours(600));
		assertEquals("59", EstimateAlgorithm.durationMinutes(59));
	}
}
