/*
 * Base Activity that carries flags for its subclass. isSoundLoadEnd is volatile so that a thread
 * polling it, as Host.launch does, sees a write made on another thread.
 */
package jp.co.renrero.sumioni_thd;

import android.app.Activity;

/**
 * The Activity that the native game runs in. Only the flags that Sumi sets are kept here; the
 * native event loop that reads them is not part of this code.
 */
public class NvEventQueueActivity extends Activity {
	protected boolean wantsMultitouch = false;
	protected boolean supportPauseResume = false;
	// Set by Sumi's copy thread once the sound banks are in place.
	protected volatile boolean isSoundLoadEnd = false;
}
