package com.garrevio.portal.util;

public class Calculator {
	private Calculator(){
		// Just making sure we don't instantiate this class
	}
	
	/**
	 * Round a double value to a specific number of decimal places.
	 */
	public static double round(double value, int places) {
	    // Example: 1.236 at 2 places becomes 123.6, rounds to 124, giving 1.24.
	    double scale = Math.pow(10, places);
	    return Math.round(value * scale) / scale;
	}
}
