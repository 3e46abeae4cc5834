/*
 * Log output targets passed as the first argument to Logger calls.
 */
package com.norrivik.lib.log;

public enum DUMP_TO {
    NONE, 
    CONSOLE, 
    FILE, 
    CONSOLE_AND_FILE, 
    ALL;
}
