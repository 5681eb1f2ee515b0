/*
 * Holds permission names as string constants in a nested class so code can refer to them by field;
 * the last is named under this package's own prefix.
 */
package com.zenvevan.xiaoming;

public final class Manifest {
    public static final class permission {
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String READ_LOGS = "android.permission.READ_LOGS";
        public static final String CHANGE_CONFIGURATION = "android.permission.CHANGE_CONFIGURATION";
        public static final String C2D_MESSAGE= "com.zenvevan.xiaoming.permission.C2D_MESSAGE";
    }
}
