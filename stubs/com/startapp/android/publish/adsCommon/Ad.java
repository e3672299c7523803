/* Stand-in for the StartApp ad SDK (ad services are not rebuilt here): an ad that a listener is told about. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
