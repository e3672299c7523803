package com.belvovik.mobileads;

/** Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): told the playback position in whole seconds. */
public abstract class ProgressListener {
	public abstract void onProgress(int position);
}
