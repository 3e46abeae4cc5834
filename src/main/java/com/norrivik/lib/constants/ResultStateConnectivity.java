package com.norrivik.lib.constants;

/**
 * The result states of the connection routine.
 * 
 * 
 */
public enum ResultStateConnectivity {
	
	CONNECTING, //when connection process is initiated
	CONNECTED, // when connection stated completed
	CONNECTION_TIMEOUT, // when connection is TIMEOUT
	RESPONSE_NOT_OK, // when http response is NOT_OK
	RESPONSE_OK, // when http respons is OK
	EXCEPTION // when an exception occures
	
}
