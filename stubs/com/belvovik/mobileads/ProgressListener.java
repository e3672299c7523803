/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): told the playback position in whole seconds. */
package com.belvovik.mobileads;

public abstract class ProgressListener {
	public abstract void onProgress(int position);
}
