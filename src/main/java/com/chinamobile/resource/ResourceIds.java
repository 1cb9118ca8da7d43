/*
 * Groups integer resource identifiers by kind in nested holder classes. ReservedIds declares none,
 * and each other group declares one resourceId constant.
 */
package com.chinamobile.resource;

public final class ResourceIds {

    public static final class ReservedIds {

    }

    public static final class LayoutIds {

        public static final int resourceId = 0x7f030000;
    }

    public static final class DrawableIds {

        public static final int resourceId = 0x7f020000;
    }

    public static final class StringIds {

        public static final int resourceId = 0x7f040000;
    }
}
