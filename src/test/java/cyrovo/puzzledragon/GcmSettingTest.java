package cyrovo.puzzledragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cyrovo.puzzledragon.widget.GuerrillaWidget;

/** 時間割の画面とサーバー(stubs/GcmServer.java を 127.0.0.1:80 で動かす) */
@RunWith(RobolectricTestRunner.class)
public class GcmSettingTest {

	private Process server;

	@Before
	public void startServer() throws Exception {
		// The Tokyo date matches Consts.getCurrentSqlDate, so the app treats the stored schedule
		// as today's.
		String today = LocalDate.now(ZoneId.of("Asia/Tokyo")).toString();
		File schedule = new File("target/schedule.txt");
		// Group 3 gets four events so the limit of three slots is exercised, and groups 4 and 5
		// get none.
		Files.write(schedule.toPath(), (today + ",1,1,12\n" + today + ",1,3,18\n" + today + ",2,2,20\n"
				+ "2000-01-01,1,2,9\n" + today + ",3,1,1\n" + today + ",3,1,2\n" + today + ",3,1,3\n" + today + ",3,2,4\n")
				.getBytes(StandardCharsets.UTF_8));
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GcmServer.java",
				schedule.getPath(), "80").inheritIO().start();
		// Polls up to 200 times, 100 ms apart (about 20 seconds), until the port accepts a
		// connection; if it never does, the loop simply ends and the test goes on.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", 80)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		// This fixed ANDROID_ID becomes the registration id sent to the server.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		// waitFor blocks until the process has exited.
		server.waitFor();
	}

	/** ボタンを押し、サーバーの答えで出たトーストの文字を返す */
	private static String press(GcmSettingActivity a, int button) throws Exception {
		// The baseline count lets the loop detect the toast caused by this click rather than an
		// earlier one.
		int count = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		// Up to 200 rounds of 50 ms, each idling the main looper so posted callbacks run; if no
		// new toast appears, the text of the latest earlier toast is returned.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerRemoveRegisterAgainAndFetchToday() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		// 置いてあるウィジェット(グループA)も更新される
		int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(GuerrillaWidget.class, R.layout.widget);
		// Stores group 1 for this widget id under "widget<id>", giving the refresh a group to
		// render.
		sp.edit().putInt("widget" + widgetId, 1).commit();

		GcmSettingActivity a = Robolectric.buildActivity(GcmSettingActivity.class).setup().get();
		// No group is registered yet, so the section is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.todayGuerrillaLayout).getVisibility());
		// 登録前の端末には答えない
		assertEquals(a.getString(R.string.errorGom3), press(a, R.id.todayButton));

		((Spinner) a.findViewById(R.id.groupSpinner)).setSelection(1);
		assertEquals(a.getString(R.string.successGom1), press(a, R.id.registerButton));
		// Spinner position 1 is saved as group 2.
		assertEquals(2, sp.getInt("group", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.todayGuerrillaLayout).getVisibility());

		assertEquals(a.getString(R.string.successGom2), press(a, R.id.removeButton));
		assertEquals(0, sp.getInt("group", 0));
		assertEquals(View.GONE, a.findViewById(R.id.todayGuerrillaLayout).getVisibility());
		// A second removal of an already removed device shows the error toast.
		assertEquals(a.getString(R.string.errorGom2), press(a, R.id.removeButton));

		((Spinner) a.findViewById(R.id.groupSpinner)).setSelection(0);
		assertEquals(a.getString(R.string.successGom1), press(a, R.id.registerButton));
		// Group A gets hours 12 and 18 from today's rows, and the old-dated row at hour 9 is
		// absent from the text checked next.
		assertEquals(a.getString(R.string.successGom3), press(a, R.id.todayButton));
		assertEquals("グループA\nゴールデンプチ 12時\nヒカリノタマ 18時",
				((TextView) a.findViewById(R.id.todayGuerrillaText)).getText().toString());
		// All five groups are stamped with today's date, even those without events.
		assertEquals(Consts.getCurrentSqlDate(), sp.getString("today5", ""));
		assertEquals(2, sp.getInt("guerrillaType2_1", 0));
		// Group 2's second slot is written as 0 rather than left absent, which is why the default
		// here is -1.
		assertEquals(0, sp.getInt("guerrillaType2_2", -1));
		// Group 3's four events are cut to three, and the third is at hour 3.
		assertEquals(3, sp.getInt("guerrillaTime3_3", 0));
		// Group 4 had no events, so its first slot is explicitly 0.
		assertEquals(0, sp.getInt("guerrillaType4_1", -1));

		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.guerrillaLayout2).getVisibility());
		// The widget's second slot shows group A's 18 o'clock event.
		assertEquals("18時", ((TextView) widget.findViewById(R.id.guerrillaText2)).getText().toString());

		a.findViewById(R.id.overlayOpenButton).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("OverlayActivity"));
	}

	@Test
	public void serverDownShowsError() throws Exception {
		// Stops the server before the screen exists, so registration cannot connect; @After then
		// destroys the already stopped process again.
		stopServer();
		GcmSettingActivity a = Robolectric.buildActivity(GcmSettingActivity.class).setup().get();
		assertEquals(a.getString(R.string.errorGom1), press(a, R.id.registerButton));
		// A failed registration saves no group.
		assertEquals(0, a.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE).getInt("group", 0));
	}
}
