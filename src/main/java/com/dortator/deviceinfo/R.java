package com.dortator.deviceinfo;

/**
 * Wrapper class for resources data.
 */
public final class R {

    //---------------------------------
    // Nested Classes
    //---------------------------------

    /**
     * Resource IDs for styles.
     */
    public static final class style {
        public static int AppBaseTheme = 0x7f040000;
        public static int AppTheme = 0x7f040001;
    }
    
    /**
     * Resource IDs for strings.
     */
    public static final class string {
        public static int app_name = 0x7f030000;
    }
    
    /**
     * Resource IDs for drawable files.
     */
    public static final class drawable {
        public static int ic_launcher = 0x7f020000;
    }

    /**
     * Resource IDs for attributes.
     */
    public static final class attr {}

}
