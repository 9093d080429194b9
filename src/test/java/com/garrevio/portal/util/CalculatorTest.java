/*
 * Checks that Calculator.round keeps the given places: 1.236 becomes 1.24, 2.5 at zero places goes
 * up to 3.0, and -1.24 becomes -1.2.
 */
package com.garrevio.portal.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorTest {

	@Test
	public void roundsHalfUpToThePlaces() {
		assertEquals(1.24, Calculator.round(1.236, 2), 0);
		assertEquals(3.0, Calculator.round(2.5, 0), 0);
		assertEquals(-1.2, Calculator.round(-1.24, 1), 0);
	}
}
