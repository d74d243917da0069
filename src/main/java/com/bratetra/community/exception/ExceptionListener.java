/*
 * Callback through which the parsers hand a caught exception to their owner instead of rethrowing
 * it.
 */
package com.bratetra.community.exception;

public interface ExceptionListener
{
	void onError(Exception e);
}
