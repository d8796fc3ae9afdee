package com.zaltevel.model;

/**
 * Base of every entity that HTProxyListener.onCallBack hands to the game.
 */
public class HTBaseEntity {
}
