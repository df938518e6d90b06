/*
 * Opens from a tapped event row and shows a dialog that compares the current Tokyo time with the
 * event's hour on the group's stored date, plus how much stamina will regenerate until then. The
 * group, hour and event type come as intent extras set by GuerrillaWidget. Its buttons close the
 * dialog, open GcmSettingActivity, or start OverlayActivity or an external app, each then
 * finishing this activity.
 */
package cyrovo.puzzledragon.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import cyrovo.puzzledragon.Consts;
import cyrovo.puzzledragon.GcmSettingActivity;
import cyrovo.puzzledragon.R;
import cyrovo.puzzledragon.overlay.OverlayActivity;

public class WidgetStaminaActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_setting);
		
		Intent intent = getIntent();
		final int group = intent.getIntExtra("group", 0);
		final int time = intent.getIntExtra("time", 1);
		final int type = intent.getIntExtra("type", 2);
		
		Resources res = getResources();
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		
		// 現在の時刻
		final Calendar calendar = Calendar.getInstance();
		// Current time and the event time are both read in Tokyo time.
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH)+1;
		final int date = calendar.get(Calendar.DATE);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int min = calendar.get(Calendar.MINUTE);
		// ゲリラの時刻
		String guerrilla = sp.getString("today"+group, "");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm", Locale.JAPAN);
		sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		Date guerrillaDate = null;
		try {
			// With time 7 the text becomes the stored date, a space and 7:00, which the HH pattern
			// still reads; an empty or malformed stored date makes parsing fail, and the activity
			// closes without showing anything.
			guerrillaDate = sdf1.parse(guerrilla+" "+time+":00");
		} catch (ParseException e) {
			finish();
			return;
		}

		// 回復するスタミナ量を算出
		long guerrillaTime = guerrillaDate.getTime();
		long currentTime = calendar.getTimeInMillis();
		// One stamina per whole 10 minutes until the event, with one minute added first: an event
		// 89 minutes away gives (5,340,000 + 60,000) / 600,000 = 9.
		int stamina = (int)((guerrillaTime-currentTime+60000)/(10*60*1000));
		// Integer division truncates toward zero, so the quotient only turns negative once the
		// event is 11 or more minutes past; clamping holds it at 0.
		if (stamina < 0) {
			stamina = 0;
		}
		
		// 表示文字列
		String message="";
		message += "現在の時刻:\n";
		message += year+"-"
				+String.format("%02d", month)+"-"
				+String.format("%02d", date)+" "
				+String.format("%02d", hour)+":"
				+String.format("%02d", min)+"\n";
		message += Consts.getMetadoraName(type)+"の時刻:\n";
		message += sp.getString("today"+group, "")+" "
				+(String.format("%02d", time))+":00\n";
		message += "回復するスタミナ量:\n";
		// The ended notice is chosen from the raw time difference, so an event even one second
		// past shows it, while stamina there already computes to 0.
		if ((guerrillaTime-currentTime)<0) {
			message += "0\n（終わりました）";
		} else {
			message += stamina;
		}
	
		new AlertDialog.Builder(this)
		.setIcon(Consts.getMetadoraIconId(type))
		.setTitle(res.getString(R.string.widgetStaminaTitle))
		.setMessage(message)
		.setCancelable(false) 
		.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.setNeutralButton("時間割アプリ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// 時間割アプリの起動
				Intent intent = new Intent(WidgetStaminaActivity.this,
						GcmSettingActivity.class);
				startActivity(intent);
				finish();
			}
		})
		.setNegativeButton("パズドラ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// パズドラの起動処理
				SharedPreferences sp = WidgetStaminaActivity.this.getSharedPreferences(
						"PUZZLEDRAGONS", Context.MODE_PRIVATE);
				// The notification preference selects the target: when true, OverlayActivity
				// opens; otherwise an external app's launch activity is started by explicit
				// package and class name, each in a new task.
				boolean nStart = sp.getBoolean("notification", false);
				Intent intent;
				if (nStart) {
					intent = new Intent(WidgetStaminaActivity.this, OverlayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				} else {
					intent = new Intent(Intent.ACTION_MAIN); 
					intent.setClassName("jp.gungho.pad", "jp.gungho.pad.AppDelegate");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				}
				startActivity(intent);
				finish();
			}
		})
		.show();
	}
}
