package com.org.dexterlabs.helpmarry.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.service.UploadLogService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import standin.BackgroundApi;
import standin.State;

/** Issue 11: update check and download, pushes, push registration, the boot receiver. */
public class BackgroundTest extends AppTest {

	@Test
	public void bootStartsTheLogUpload() throws Exception {
		State.Account me = signIn("13800000011", "abc123");
		File log = new File(Environment.getExternalStorageDirectory(), "HelpMarry/log/error.txt");
		log.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(log)) {
			w.write("java.lang.NullPointerException");
		}
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UploadLogService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UploadLogService.class, started).create().startCommand(0, 1);
		settle();
		assertEquals(Collections.singletonList("java.lang.NullPointerException"), BackgroundApi.logs.get(me.id));
		assertFalse(log.exists());
	}
}
