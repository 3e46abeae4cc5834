package com.norrivik.lib.constants;

/**
 * The generic result states of the norrivik library.
 * 
 * 
 */
public enum ResultState {

    INITITATED, FAILED, SUCCESS;

}
