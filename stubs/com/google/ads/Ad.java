/* Stand-in for the Google AdMob ads SDK: the common type of an ad. */
package com.google.ads;

public interface Ad {
}
