/*
 * Severity levels passed to Logger.processLog, from INFO through ERROR.
 */
package com.norrivik.lib.log;

public enum LOG_TYPE {
    INFO, DEBUG, WARNING, ERROR;
}
