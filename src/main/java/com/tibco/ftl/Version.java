package com.tibco.ftl;

/**
 * This class defines version information for the TIBCO FTL software.
 */
public class Version {

    /**
     * The major version number for the TIBCO FTL software.
     */
    public static final int TIB_VERSION_MAJOR_NUM = 5;

    /**
     * The minor version number for the TIBCO FTL software.
     */
    public static final int TIB_VERSION_MINOR_NUM = 2;

    /**
     * The update part of the version number for the TIBCO FTL software.
     */
    public static final int TIB_VERSION_UPDATE_NUM = 1;

    /**
     * The major number portion of the version number for the TIBCO FTL
     * software in string form.
     */
    public static final String TIB_VERSION_MAJOR_STRING = "5";

    /**
     * The minor number portion of the version number for the TIBCO FTL
     * software in string form.
     */
    public static final String TIB_VERSION_MINOR_STRING = "2";

    /**
     * The update part of the TIBCO FTL software in string form.
     */
    public static final String TIB_VERSION_UPDATE_STRING = "1";


    /**
     * When comparing shortened version numbers using strcmp, use this string.
     * <p/>
     * TIB_VERSION_STRING_COMPARE can be used with string compare functions such as strcmp or
     * case-insensitive compare functions such as stricmp or strcasecmp to compare against shortened
     * version numbers; the character value of a space is less than the character value of any
     * printable character or digit.
     */
    public static final String TIB_VERSION_STRING_COMPARE = "5.2.1  ";

    /**
     * This string is the short form of the TIBCO FTL software version number as
     * a string.
     * <p/>
     * This string may be used to compare TIBCO FTL software versions using the
     * strcmp, stricmp or strcasecmp functions.
     * <p/>
     * older TIB_VERSION_STRING_SHORT < newer TIB_VERSION_STRING_SHORT,
     * TIB_VERSION_STRING_SHORT == TIB_VERSION_STRING_SHORT and newer
     * TIB_VERSION_STRING_SHORT > older TIB_VERSION_STRING_SHORT
     */
    public static final String TIB_VERSION_STRING_SHORT = "5.2.1   V4";

    /**
     * This string is the long form of the TIBCO FTL software version number as
     * a string.
     * <p/>
     * This string includes the product name and the short version string.
     * <p/>
     * To display to the user and for informative purposes only, use this string
     */
    public static final String TIB_VERSION_STRING_LONG = "TIBCO FTL Version " + TIB_VERSION_STRING_SHORT;

    /**
     * Built from TIB_VERSION_STRING_LONG, so it carries the short version string. As a constant
     * expression it is inlined into calling classes at compile time, so dependents must be
     * recompiled to see a new banner. The numeric and string version fields are separate literals
     * and must be changed together. Every banner line, the last included, ends in a newline.
     */
    public static final String TIB_VERSION_BANNER =
            TIB_VERSION_STRING_LONG + "\n" +
                    "Copyright 2009-2017 TIBCO Software Inc.\n" +
                    "All Rights Reserved. Confidential & Proprietary.\n";
}
