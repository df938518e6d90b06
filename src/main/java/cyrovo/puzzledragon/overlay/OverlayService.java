/*
 * Service that adds a window in the top-left corner, above other apps, showing the clock, battery
 * percentage, today's event text and the two material texts; the window takes neither focus nor
 * touches. On creation it first rebuilds the material texts through Consts, then inflates the
 * layout, fills it from preferences, adds it to the WindowManager and registers one receiver for
 * minute ticks and battery changes. onDestroy undoes both steps. The event and material texts are
 * set only at creation, so while it runs only the clock and battery change.
 */
package cyrovo.puzzledragon.overlay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cyrovo.puzzledragon.Consts;
import cyrovo.puzzledragon.GcmSettingActivity;
import cyrovo.puzzledragon.R;

/**
 * ゲームの上に時刻・電池残量・今日のゲリラ・進化素材を重ねて表示するサービス
 *
 */
public class OverlayService extends Service {

	private WindowManager windowManager;
	private View view;

	/**
	 * 時刻(毎分)と電池残量の変化を受けて表示を更新する
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Battery intents carry level and scale; every other delivery is the minute tick.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// The percentage is level*100/scale with integer division, so level 45 of scale 50
				// gives 90; scale defaults to 100, so a missing extra leaves level as is.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				((TextView) view.findViewById(R.id.battery_text)).setText("電池 " + (level * 100 / scale) + "%");
			} else {
				setTime();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is used only by starting it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 進化素材の文字列を最新にする
		Consts.setEvolutionMaterialText(this);
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);

		view = LayoutInflater.from(this).inflate(R.layout.overlay, null);
		setTime();
		((TextView) view.findViewById(R.id.guerrilla_text)).setText(GcmSettingActivity.getTodayGuerrillaText(this));

		TextView text1 = (TextView) view.findViewById(R.id.evolutionMaterilaText1);
		text1.setText(sp.getString("evolutionMaterialText1", ""));
		// Each material line has its own switch in preferences, and a line is visible when its
		// switch was never saved.
		text1.setVisibility(sp.getBoolean("evolutionMaterialOverlay", true) ? View.VISIBLE : View.GONE);
		TextView text2 = (TextView) view.findViewById(R.id.evolutionMaterilaText2);
		text2.setText(sp.getString("evolutionMaterialText2", ""));
		text2.setVisibility(sp.getBoolean("evolutionMaterialAllOverlay", true) ? View.VISIBLE : View.GONE);

		// フォーカスもタッチも受けない重ね表示
		@SuppressWarnings("deprecation")
		int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(view, params);

		// 電池残量はstickyなので登録した時点で一度届く
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// Both actions go to the same receiver, which tells them apart by action.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
	}

	private void setTime() {
		// No time zone is set, so the clock follows the device zone, unlike
		// Consts.getCurrentSqlDate, which uses Tokyo.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.JAPAN);
		((TextView) view.findViewById(R.id.time_text)).setText(sdf.format(new Date()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the tick and battery updates that touch the view, then detaches the view added in
		// onCreate.
		unregisterReceiver(receiver);
		windowManager.removeView(view);
	}
}
