/*
 * Receives a single true or false outcome through onResult.
 */
package com.echo.smartlights;

public interface BooleanCallback {
	public void onResult(boolean result);
}
