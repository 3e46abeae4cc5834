/*
 * Holds the shared debug switch, set off here, and the three screen states the keyguard code
 * records.
 */
package com.norrivik.lib.kgi;

/**
 * Constants Class
 *
 */
final class KGIConstants {
	
    
    public static final Boolean DEBUG_KGI = false;
    
    enum KG_STATE {
        SCREEN_OFF,
        SCREEN_ON,
        SCREEN_UNLOCKED,
    }
}
