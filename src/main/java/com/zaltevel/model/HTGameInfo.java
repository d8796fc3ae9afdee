/*
 * Game description kept in HTDataCenter by HTGameProxy.init: name, short name and screen
 * direction, landscape or portrait.
 */
package com.zaltevel.model;

public class HTGameInfo extends HTBaseEntity {
    public enum HTDirection {
        Landscape, Portrait
    }

    public String name;
    public String shortName;
    public HTDirection direction;

    public HTGameInfo(String name, String shortName, HTDirection direction) {
        this.name = name;
        this.shortName = shortName;
        this.direction = direction;
    }
}
