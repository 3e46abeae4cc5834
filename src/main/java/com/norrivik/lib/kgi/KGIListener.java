package com.norrivik.lib.kgi;

/**
 * KGIListener 
 * 
 */
public interface KGIListener {
    
    /**
     * When onKeyGuardLocked event invoked.
     */
    void onKeyGuardLocked();
    
    /**
     * When onKeyGuardUnlocked event invoked.
     */
    void onKeyGuardUnlocked();
    
    /**
     * When onKeyGuardShown event invoked.
     */
    void onKeyGuardShown();
}
