/*
 * Screen that registers the device's ANDROID_ID with a server group, removes that registration,
 * and fetches today's event schedule. Each button hands ServerConnectManager a Callback built from
 * a success Runnable and a toast Runnable used on failure; the success handlers update the
 * "PUZZLEDRAGONS" preferences and then redraw the summary through showTodayGuerrilla. The fetched
 * schedule is flattened into per-group keys ("today<g>", "guerrillaType<g>_<n>",
 * "guerrillaTime<g>_<n>"), which getTodayGuerrillaText, the home-screen widgets and the overlay
 * read. The stored group is 1-based, equal to the spinner position plus one.
 */
package cyrovo.puzzledragon;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyrovo.puzzledragon.gcm.Callback;
import cyrovo.puzzledragon.gcm.ServerConnectManager;
import cyrovo.puzzledragon.overlay.OverlayActivity;
import cyrovo.puzzledragon.widget.GuerrillaWidget;

/**
 * 時間割の画面。サーバーへのグループの登録・解除と、今日の時間割の取得を行う
 *
 */
public class GcmSettingActivity extends Activity {

	private Spinner groupSpinner;
	/**
	 * One manager instance serves all three server buttons.
	 */
	private ServerConnectManager serverConnectManager = new ServerConnectManager();

	/**
	 * 今日の時間割の取得後に呼ばれるCallback(成功時にJSONを読む)
	 */
	private Callback todayCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcm);

		groupSpinner = (Spinner) findViewById(R.id.groupSpinner);
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		// The stored group is 1-based and 0 means unregistered, so the spinner position is group -
		// 1; with no registration the spinner keeps its default item.
		int group = sp.getInt("group", 0);
		if (group > 0) {
			groupSpinner.setSelection(group - 1);
		}

		// 登録ボタン
		((Button) findViewById(R.id.registerButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerButtonClick();
			}
		});
		// 登録解除ボタン
		((Button) findViewById(R.id.removeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeButtonClick();
			}
		});
		// 今日の時間割ボタン
		((Button) findViewById(R.id.todayButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				todayButtonClick();
			}
		});
		// オーバーレイ設定を開く
		((Button) findViewById(R.id.overlayOpenButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GcmSettingActivity.this, OverlayActivity.class);
				intent.putExtra("skip", false);
				startActivity(intent);
			}
		});

		// Draws the stored schedule at once, hiding the section when no group is registered.
		showTodayGuerrilla();
	}

	/**
	 * 端末のID(サーバーに登録するID)
	 */
	private String getRegisterId() {
		// ANDROID_ID is the id the server registrations are keyed on; the tests set it explicitly
		// before starting this screen.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void registerButtonClick() {
		// Declared final so the success Runnable can capture it; for example, spinner position 1
		// becomes group 2.
		final int group = groupSpinner.getSelectedItemPosition() + 1;
		serverConnectManager.registUserData(getRegisterId(), group, new Callback(new Runnable() {
			@Override
			public void run() {
				// The group is saved only after the server accepts, so a failed request leaves any
				// earlier registration in the preferences.
				SharedPreferences.Editor editor = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE).edit();
				editor.putInt("group", group);
				editor.commit();
				showTodayGuerrilla();
				toast(R.string.successGom1).run();
			}
		}, toast(R.string.errorGom1)));
	}

	private void removeButtonClick() {
		serverConnectManager.removeUserData(getRegisterId(), new Callback(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor editor = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE).edit();
				// Removing the key makes later reads fall back to 0, which this screen and
				// getTodayGuerrillaText treat as unregistered.
				editor.remove("group");
				editor.commit();
				showTodayGuerrilla();
				toast(R.string.successGom2).run();
			}
		}, toast(R.string.errorGom2)));
	}

	private void todayButtonClick() {
		todayCallback = new Callback(new Runnable() {
			@Override
			public void run() {
				try {
					// By this point the field refers to this same Callback. Malformed JSON, or a
					// response without "events", shows the error toast and skips the widget
					// refresh.
					saveTodayInfo(new JSONObject(todayCallback.getJson()));
				} catch (JSONException e) {
					toast(R.string.errorGom3).run();
					return;
				}
				// 置かれている全てのウィジェットを更新
				AppWidgetManager manager = AppWidgetManager.getInstance(GcmSettingActivity.this);
				// Every placed GuerrillaWidget instance is rebuilt from the keys just saved.
				int[] widgetIds = manager.getAppWidgetIds(new ComponentName(GcmSettingActivity.this, GuerrillaWidget.class));
				for (int widgetId : widgetIds) {
					manager.updateAppWidget(widgetId, GuerrillaWidget.setParameterRemoteViews(GcmSettingActivity.this, widgetId));
				}
				showTodayGuerrilla();
				toast(R.string.successGom3).run();
			}
		}, toast(R.string.errorGom3));
		serverConnectManager.todayInfo(getRegisterId(), todayCallback);
	}

	/**
	 * トーストを出すだけのRunnable(サーバーに断られた時や繋がらない時)
	 */
	private Runnable toast(final int message) {
		// Returns a Runnable instead of showing the toast at once, so it can be passed as a
		// Callback's failure action or run at the end of a success handler.
		return new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GcmSettingActivity.this, getString(message), Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * サーバーの答え({"events":[{"group":1,"type":2,"time":13},...]})を
	 * ウィジェットとオーバーレイが読むキーに保存する。各グループ3件まで、種類0は空き
	 */
	private void saveTodayInfo(JSONObject json) throws JSONException {
		JSONArray events = json.getJSONArray("events");
		SharedPreferences.Editor editor = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE).edit();
		String today = Consts.getCurrentSqlDate();
		// Groups 1 to 5 are all written, including groups without events. This overwrites entries
		// left from an earlier day, and "today<g>" stamps all five groups as fetched today.
		for (int group = 1; group <= 5; group++) {
			editor.putString("today" + group, today);
			int n = 0;
			// Keeps the first three events of this group in array order and ignores any more. For
			// example, group 3 events at hours 1, 2, 3 and 4 store only the first three, so
			// guerrillaTime3_3 is 3.
			for (int i = 0; i < events.length() && n < 3; i++) {
				JSONObject event = events.getJSONObject(i);
				if (event.getInt("group") == group) {
					n++;
					editor.putInt("guerrillaType" + group + "_" + n, event.getInt("type"));
					editor.putInt("guerrillaTime" + group + "_" + n, event.getInt("time"));
				}
			}
			// The pre-increment steps past the last filled slot; with n=1 after the loop, slots 2
			// and 3 get type 0 and time 0, which marks them empty.
			for (n++; n <= 3; n++) {
				editor.putInt("guerrillaType" + group + "_" + n, 0);
				editor.putInt("guerrillaTime" + group + "_" + n, 0);
			}
		}
		editor.commit();
	}

	/**
	 * 登録しているグループの今日の時間割を画面の上に出す。登録していなければ隠す
	 */
	private void showTodayGuerrilla() {
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		int group = sp.getInt("group", 0);
		// The layout and its divider share one visibility, and both are hidden while unregistered.
		int visibility = (group > 0) ? View.VISIBLE : View.GONE;
		findViewById(R.id.todayGuerrillaLayout).setVisibility(visibility);
		findViewById(R.id.todayGuerrillaDivider).setVisibility(visibility);
		if (group > 0) {
			// group is 1-based, so index group - 1 picks its label, which is shown above the event
			// lines.
			String[] groups = getResources().getStringArray(R.array.groupelist);
			((TextView) findViewById(R.id.todayGuerrillaText)).setText(groups[group - 1] + "\n" + getTodayGuerrillaText(this));
		}
	}

	/**
	 * 登録しているグループの今日のゲリラを "名前 時刻" の行にする(オーバーレイでも使う)
	 * @param context コンテキスト
	 * @return 今日のゲリラ。ないとき、まだ取得していないときはその旨の文
	 */
	public static String getTodayGuerrillaText(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		int group = sp.getInt("group", 0);
		String text = "";
		if (group > 0) {
			// A stored date that is not today's Tokyo date means the data come from an earlier
			// fetch, so the waiting message is returned instead of stale events.
			if (!sp.getString("today" + group, "").equals(Consts.getCurrentSqlDate())) {
				// 今日の時間割をまだ取得していない(ウィジェットと同じ文)
				return context.getString(R.string.widgetWaitNextGuerrilla);
			}
			for (int n = 1; n <= 3; n++) {
				int type = sp.getInt("guerrillaType" + group + "_" + n, 0);
				// Type 0 marks an empty slot. Filled slots become "name hour時" lines joined by
				// newlines; for example, type 1 at 12 and type 3 at 18 give two lines.
				if (type > 0) {
					text += (text.length() > 0 ? "\n" : "") + Consts.getMetadoraName(type) + " "
							+ sp.getInt("guerrillaTime" + group + "_" + n, 0) + "時";
				}
			}
		}
		// An unregistered device and a fetched day without events both end here with the no-event
		// message.
		return (text.length() > 0) ? text : context.getString(R.string.widgetNoGuerrilla);
	}
}
