/*
 * Holds the app's two custom permission names as string constants inside a nested permission
 * class.
 */
package com.selnenia.aub;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selnenia.aub.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.selnenia.aub.permission.MAPS_RECEIVE";
    }
}
