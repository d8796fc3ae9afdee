/*
 * Logged-in user filled from the login answer; absent fields are empty strings.
 */
package com.zaltevel.model;

public class HTUser extends HTBaseEntity {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String token;
    public String custom;
}
