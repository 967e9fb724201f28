/*
 * Constant holding the app's C2D_MESSAGE permission name.
 */
package com.zalneno.viewinmalayalam;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalneno.viewinmalayalam.permission.C2D_MESSAGE";
    }
}
