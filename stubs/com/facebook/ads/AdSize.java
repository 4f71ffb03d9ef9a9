// Stand-in for the Audience Network SDK: a banner's height.
package com.facebook.ads;

public enum AdSize { BANNER_HEIGHT_50 }
