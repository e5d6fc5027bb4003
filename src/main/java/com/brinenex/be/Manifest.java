/*
 * Holds the app's C2D_MESSAGE permission name, prefixed with this package's name.
 */
package com.brinenex.be;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brinenex.be.permission.C2D_MESSAGE";
    }
}
