package jp.co.renrero.sumioni_thd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SumiAlarmReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the alarm broadcast and runs the main looper so the receiver gets it. Returns the next
	 * service start Robolectric recorded, or null when there was none.
	 */
	private Intent alarm() {
		app.sendBroadcast(new Intent(app, SumiAlarmReceiver.class));
		Host.answer();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void alarmStartsDownloadRefusedByLicensing() {
		Intent started = alarm();
		assertEquals(SumiDownloaderService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1, the id the service then hands to
		// stopSelf.
		ServiceController<SumiDownloaderService> service = Robolectric.buildService(SumiDownloaderService.class, started).create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Index 0 relies on this being the first DownloaderService log of the test.
		assertEquals("download failed: unlicensed", ShadowLog.getLogsForTag("DownloaderService").get(0).msg);
	}

	@Test
	public void alarmStartsNothingWithExpansionFileInPlace() throws Exception {
		// One-byte banks are enough, because the check only looks at whether the file exists at
		// the main version's path, not at its entries.
		Host.expansion(new byte[1], new byte[1]);
		assertNull(alarm());
	}
}
