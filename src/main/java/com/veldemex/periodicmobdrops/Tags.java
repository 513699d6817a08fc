/*
 * Holds the mod's id, display name and version constants that the mod annotation uses.
 */
package com.veldemex.periodicmobdrops;

public class Tags {
    public static final String MOD_ID = "periodicmobdrops";
    public static final String MOD_NAME = "Periodic Mob Drops";
    public static final String VERSION = "1.1.0";

    private Tags() {
    }
}
