package com.zaltevel.model;

/**
 * Result of the WeChat binding query (code 60).
 */
public class HTWXBindInfo extends HTBaseEntity {
}
