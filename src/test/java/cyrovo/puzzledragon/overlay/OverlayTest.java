/*
 * Tests the overlay settings screen and the overlay service under Robolectric, through the same
 * PUZZLEDRAGONS preferences the app writes. The settings screen stores its boxes there; its start
 * button stops and restarts OverlayService and launches a game from another package, and the skip
 * setting jumps straight to that game on a launcher start. The service tests seed a group's event
 * slots, add evolution materials through the detail screen and send battery broadcasts, then read
 * the text of the overlay views found in the window manager.
 */
package cyrovo.puzzledragon.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cyrovo.puzzledragon.Consts;
import cyrovo.puzzledragon.DetailTest;
import cyrovo.puzzledragon.R;

/** オーバーレイの設定画面とオーバーレイ */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's own preferences file, so tests can seed settings before building activities and
	 * services.
	 */
	private final SharedPreferences sp = app.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);

	private OverlayActivity openFromLauncher() {
		// ACTION_MAIN marks a launcher start; the skip test relies on it, while the screen built
		// from a plain Intent below stays open.
		return Robolectric.buildActivity(OverlayActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	@Test
	public void eachBoxIsRemembered() {
		OverlayActivity a = openFromLauncher();
		int[] boxes = { R.id.skipCheck, R.id.notificationCheck, R.id.evolutionMaterialCheck, R.id.evolutionMaterialAllCheck };
		// Expected default states of the four boxes, in the order listed above.
		boolean[] defaults = { false, false, true, true };
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) a.findViewById(boxes[i]);
			assertEquals(defaults[i], box.isChecked());
			box.setChecked(!defaults[i]);
		}
		// Each toggle is written at once: skip under "skip", the all-materials box under
		// evolutionMaterialAllOverlay.
		assertTrue(sp.getBoolean("skip", false));
		assertFalse(sp.getBoolean("evolutionMaterialAllOverlay", true));
		// 飛ばす設定でも時間割から開いた画面は残る
		OverlayActivity b = Robolectric.buildActivity(OverlayActivity.class,
				new Intent().putExtra("skip", false)).setup().get();
		// skip is now true, but nothing is started for this Intent.
		assertNull(shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < boxes.length; i++) {
			// The second screen reads back every toggled value.
			assertEquals(!defaults[i], ((CheckBox) b.findViewById(boxes[i])).isChecked());
		}
	}

	@Test
	public void startButtonRestartsOverlayAndStartsTheGame() {
		OverlayActivity a = openFromLauncher();
		// Clearing the list means the service checked below is the one the button starts.
		shadowOf(app).clearStartedServices();
		a.findViewById(R.id.start_button).performClick();
		// The running service is stopped first, then the game is started, then the service is
		// started again.
		assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, game.getAction());
		// The game Intent names a component outside this app's package.
		assertFalse(game.getComponent().getPackageName().equals(app.getPackageName()));
		assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void gameThatCannotStartShowsError() {
		OverlayActivity a = openFromLauncher();
		// checkActivities(true) makes starting an unresolvable activity fail, so the game launch
		// errors and the overlayError toast is shown.
		shadowOf(app).checkActivities(true);
		a.findViewById(R.id.start_button).performClick();
		assertEquals(a.getString(R.string.overlayError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skipGoesStraightToTheGame() {
		// commit writes synchronously, so the screen reads skip while it is being created.
		sp.edit().putBoolean("skip", true).commit();
		OverlayActivity a = openFromLauncher();
		// The game is already started during setup, with no click needed.
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, game.getAction());
		assertFalse(game.getComponent().getPackageName().equals(app.getPackageName()));
	}

	/** WindowManagerに重ねられたオーバーレイのビュー */
	private java.util.List<View> overlays() {
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
				.extract((WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE));
		java.util.List<View> views = new java.util.ArrayList<View>();
		for (View v : wm.getViews()) {
			// Only views added with TYPE_APPLICATION_OVERLAY count, so other windows are ignored.
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				views.add(v);
			}
		}
		return views;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void overlayShowsTimeBatteryEventsAndMaterials() {
		// 時間割で登録したグループの今日のゲリラと、詳細画面で足した進化予定
		sp.edit().putInt("group", 2).putString("today2", Consts.getCurrentSqlDate())
				.putInt("guerrillaType2_1", 1).putInt("guerrillaTime2_1", 12)
				.putInt("guerrillaType2_2", 3).putInt("guerrillaTime2_2", 19).commit();
		// The evolution button on monster 3's detail adds the materials the overlay reads.
		DetailTest.detail(3).findViewById(R.id.evolutionButton).performClick();
		// With all-materials off only the first materials line stays visible, but the full list is
		// still stored, as checked below.
		sp.edit().putBoolean("evolutionMaterialAllOverlay", false).commit();
		// A sticky broadcast reaches a receiver at registration; level 42 of scale 100 shows as
		// 42%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));

		ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
		// create alone adds exactly one overlay view.
		assertEquals(1, overlays().size());
		View v = overlays().get(0);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
		// The overlay takes no touches, so they go to the window beneath it.
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		assertTrue(text(v, R.id.time_text).matches("\\d\\d:\\d\\d"));
		assertEquals("電池 42%", text(v, R.id.battery_text));
		// Slot 1 (type 1, 12) and slot 2 (type 3, 19) each print one per line as name and hour.
		assertEquals("ゴールデンプチ 12時\nヒカリノタマ 19時", text(v, R.id.guerrilla_text));
		assertEquals("ヒカリノタマ×1 ヤミノタマ×1 ゴールデンプチ×1", text(v, R.id.evolutionMaterilaText1));
		assertEquals(View.VISIBLE, v.findViewById(R.id.evolutionMaterilaText1).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.evolutionMaterilaText2).getVisibility());
		assertEquals("ヒカリノタマ ヤミノタマ ゴールデンプチ シルバープチ", sp.getString("evolutionMaterialText2", ""));

		// 電池残量は変わるたびに表示が変わる
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 41).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// The new broadcast is delivered on the main looper, which must run before the text is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("電池 41%", text(v, R.id.battery_text));

		service.destroy();
		// destroy removes the view; the loop then checks by class-name prefix, which covers inner
		// classes, that no service receiver stays registered.
		assertEquals(0, overlays().size());
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(OverlayService.class.getName()));
		}
	}

	@Test
	public void overlaySaysWhenThereAreNoEventsToday() {
		// A stored date that is not today makes the overlay wait for today's schedule.
		sp.edit().putInt("group", 1).putString("today1", "2000-01-01").putInt("guerrillaType1_1", 1).commit();
		ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
		View v = overlays().get(0);
		// 古い日付は今日の時間割を待っている
		assertEquals(app.getString(R.string.widgetWaitNextGuerrilla), text(v, R.id.guerrilla_text));
		// Without a planned evolution the materials line is empty.
		assertEquals("", text(v, R.id.evolutionMaterilaText1));
		service.destroy();
		// 今日取得してゲリラがない
		sp.edit().putString("today1", Consts.getCurrentSqlDate()).putInt("guerrillaType1_1", 0).commit();
		Robolectric.buildService(OverlayService.class).create();
		assertEquals(app.getString(R.string.widgetNoGuerrilla), text(overlays().get(0), R.id.guerrilla_text));
	}
}
