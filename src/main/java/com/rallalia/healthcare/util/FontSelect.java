package com.rallalia.healthcare.util;

/**
 * Asset paths of the fonts handed to Utility.setTypeFace.
 */
public class FontSelect {
    public static final String openSans_Bold = "fonts/OpenSans-Bold.ttf";
    public static final String openSans_Light = "fonts/OpenSans-Light.ttf";
    public static final String openSans_BoldItalic = "fonts/OpenSans-BoldItalic.ttf";
}
