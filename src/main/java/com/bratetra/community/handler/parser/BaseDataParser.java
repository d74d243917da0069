/*
 * Holds what every parser subclass reports through: a listener for caught exceptions and an
 * Android Handler for error messages sent by the server.
 */
package com.bratetra.community.handler.parser;

import android.os.Handler;

import com.bratetra.community.exception.ExceptionListener;

public class BaseDataParser {
	protected ExceptionListener mExceptionListener;
	protected Handler mHandler;
	
	public void setExceptionListener(ExceptionListener exceptionListener) {
		mExceptionListener = exceptionListener;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}
}
