/*
 * Tests the guerrilla widget and its two dialogs through Robolectric's AppWidgetManager shadow.
 * Tapping a widget opens WidgetSettingActivity, whose group dialog stores the choice under
 * "widget" plus the widget id and refuses a group another widget holds. Seeding a group's date and
 * event slots and calling setParameterRemoteViews fills the rows, and a row tap opens
 * WidgetStaminaActivity with its time and type. That dialog shows times and stamina in Tokyo time
 * and opens the timetable, the game or the overlay.
 */
package cyrovo.puzzledragon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import cyrovo.puzzledragon.Consts;
import cyrovo.puzzledragon.GcmSettingActivity;
import cyrovo.puzzledragon.R;

/** ウィジェット、グループのダイアログ、スタミナのダイアログ */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
	/**
	 * The shadow turns each widget's RemoteViews into real views that can be read and clicked.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private String text(int widgetId, int id) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(id)).getText().toString();
	}

	private int visibility(int widgetId, int id) {
		return widgets.getViewFor(widgetId).findViewById(id).getVisibility();
	}

	/** ウィジェットのタップで開くダイアログでグループ(0から)を選んでOKを押す */
	private void chooseGroup(int widgetId, int which) {
		// The top layout's tap starts the setting activity, which is recorded on the application.
		widgets.getViewFor(widgetId).findViewById(R.id.topLayout).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetSettingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(widgetId, intent.getIntExtra("widgetId", -1));
		Robolectric.buildActivity(WidgetSettingActivity.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// which is the 0-based item position; the group stored is one higher, so position 1 saves
		// group 2.
		shadowOf(dialog).clickOnItem(which);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper applies the widget update posted after OK.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placedChosenRefusedFilledAndRemoved() {
		int first = widgets.createWidget(GuerrillaWidget.class, R.layout.widget);
		// A new widget has no group, shows the no-setting message and hides its rows.
		assertEquals(app.getString(R.string.widgetNoSettinMessage), text(first, R.id.widgetSystemMessage));
		assertEquals(View.INVISIBLE, visibility(first, R.id.guerrillaLayout1));

		chooseGroup(first, 1);
		assertEquals(2, sp.getInt("widget" + first, 0));
		// Group 2 is labeled "B" on the widget.
		assertEquals("B", text(first, R.id.topText));
		assertEquals(app.getString(R.string.widgetWaitNextGuerrilla), text(first, R.id.widgetSystemMessage));

		// 別のウィジェットが使っているグループは断られる
		int second = widgets.createWidget(GuerrillaWidget.class, R.layout.widget);
		chooseGroup(second, 1);
		assertEquals(app.getString(R.string.widgetError1), ShadowToast.getTextOfLatestToast());
		// After the refusal the second widget keeps 0, meaning no group.
		assertEquals(0, sp.getInt("widget" + second, 0));
		chooseGroup(second, 2);
		assertEquals(3, sp.getInt("widget" + second, 0));

		// 今日の時間割があれば3件まで、なければその旨
		String today = Consts.getCurrentSqlDate();
		// Group 2 fills slots 1 and 3 and leaves slot 2 empty; group 3 has today's date but no
		// slots.
		sp.edit().putString("today2", today).putInt("guerrillaType2_1", 2).putInt("guerrillaTime2_1", 20)
				.putInt("guerrillaType2_3", 1).putInt("guerrillaTime2_3", 23)
				.putString("today3", today).commit();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Each widget gets its views from setParameterRemoteViews, which reads the seeded
		// preferences.
		manager.updateAppWidget(first, GuerrillaWidget.setParameterRemoteViews(app, first));
		manager.updateAppWidget(second, GuerrillaWidget.setParameterRemoteViews(app, second));
		assertEquals(View.VISIBLE, visibility(first, R.id.guerrillaLayout1));
		assertEquals("20時", text(first, R.id.guerrillaText1));
		android.widget.ImageView icon = (android.widget.ImageView) widgets.getViewFor(first).findViewById(R.id.guerrillaIcon1);
		// Type 2 shows the icon11 drawable.
		assertEquals(R.drawable.icon11, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The empty slot is INVISIBLE rather than GONE, so the third row keeps its place.
		assertEquals(View.INVISIBLE, visibility(first, R.id.guerrillaLayout2));
		assertEquals("23時", text(first, R.id.guerrillaText3));
		// The message is hidden once rows are shown; group 3 gets the no-guerrilla message
		// instead.
		assertEquals(View.GONE, visibility(first, R.id.widgetSystemMessage));
		assertEquals(app.getString(R.string.widgetNoGuerrilla), text(second, R.id.widgetSystemMessage));

		// 行のタップでスタミナのダイアログ
		widgets.getViewFor(first).findViewById(R.id.guerrillaLayout3).performClick();
		Intent stamina = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetStaminaActivity.class.getName(), stamina.getComponent().getClassName());
		// The row's hour and type (23 and 1 from slot 3) travel as extras.
		assertEquals(23, stamina.getIntExtra("time", 0));
		// 知らない種類は名前なし・noicon
		assertEquals("", Consts.getMetadoraName(4));
		assertEquals(R.drawable.noicon, Consts.getMetadoraIconId(0));
		assertEquals(1, stamina.getIntExtra("type", 0));

		// 外したウィジェットのグループは空く
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(app, GuerrillaWidget.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, sp.getInt("guerrillaWidgetId2", 0));
		chooseGroup(second, 1);
		// The second widget can now take group 2.
		assertEquals(2, sp.getInt("widget" + second, 0));
	}

	private String staminaMessage(WidgetStaminaActivity a) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void staminaDialogShowsTimesAndOpensTimetableGameOrOverlay() {
		// Tomorrow's date in Tokyo, stored for group 1.
		LocalDate tomorrow = LocalDate.now(ZoneId.of("Asia/Tokyo")).plusDays(1);
		sp.edit().putString("today1", tomorrow.toString())
				.putString("today2", Consts.getCurrentSqlDate()).commit();
		// Group 1's event is at hour 0 of its stored day.
		Intent intent = new Intent().putExtra("group", 1).putExtra("time", 0).putExtra("type", 1);
		// 時刻はどちらも東京の時刻で、端末の時間帯によらない
		TimeZone zone = TimeZone.getDefault();
		// Running under UTC shows the times do not follow the device zone; finally restores the
		// zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		WidgetStaminaActivity a;
		try {
			a = Robolectric.buildActivity(WidgetStaminaActivity.class, intent).setup().get();
		} finally {
			TimeZone.setDefault(zone);
		}
		// Milliseconds left until tomorrow's Tokyo midnight.
		long left = tomorrow.atStartOfDay(ZoneId.of("Asia/Tokyo")).toInstant().toEpochMilli() - System.currentTimeMillis();
		String message = staminaMessage(a);
		assertTrue(message.startsWith("現在の時刻:\n"));
		assertTrue(message.contains("ゴールデンプチの時刻:\n" + sp.getString("today1", "") + " 00:00\n"));
		int stamina = Integer.parseInt(message.substring(message.lastIndexOf('\n') + 1));
		// The expected stamina is one per 600,000 ms after adding 60,000; for example 3,000,000 ms
		// left gives 3,060,000 / 600,000 = 5. The tolerance of 1 absorbs time passing between the
		// two clock reads.
		assertTrue(Math.abs(stamina - (left + 60000) / 600000) <= 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button opens GcmSettingActivity and closes the dialog's activity.
		assertEquals(GcmSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// 今日の0時は終わっている。ゲームのボタンはゲームを開く
		a = Robolectric.buildActivity(WidgetStaminaActivity.class, intent.putExtra("group", 2)).setup().get();
		// Group 2's hour 0 today has passed, so the stamina is 0 with the ended note.
		assertTrue(staminaMessage(a).endsWith("0\n（終わりました）"));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button starts the game, which is in another package.
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, game.getAction());
		assertFalse(game.getComponent().getPackageName().equals(app.getPackageName()));

		// 「通知」がオンならオーバーレイの画面
		sp.edit().putBoolean("notification", true).commit();
		// intent still carries group 2, since putExtra above changed the same Intent.
		a = Robolectric.buildActivity(WidgetStaminaActivity.class, intent).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the notification setting on, the same button opens the overlay screen instead.
		assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("OverlayActivity"));

		a = Robolectric.buildActivity(WidgetStaminaActivity.class, intent).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// The positive button only closes, starting nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// 日付がなければ何も出さずに閉じる
		a = Robolectric.buildActivity(WidgetStaminaActivity.class, intent.putExtra("group", 4)).setup().get();
		// Group 4 has no stored date, so the activity closes without a dialog.
		assertTrue(a.isFinishing());
	}
}
