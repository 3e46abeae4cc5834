/*
 * Names the two preference keys under which the keyguard state and the app visibility flag are
 * stored.
 */
package com.norrivik.lib.kgi;

/**
 * Keys for PPref
 * 
 * 
 */
final class KGI_PSKey {
    
    public static final String KEY_CURRENT_KG_STATE = "current_keyguard_state";
    
    public static final String KEY_IS_APP_VISIBLE = "is_app_visible";
}
