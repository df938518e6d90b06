/*
 * Shows a single-choice dialog that binds one widget to a group, stores the pairing in shared
 * preferences and redraws that widget through GuerrillaWidget.setParameterRemoteViews. The widget
 * id arrives as the widgetId extra, and result carries the chosen group from the list listener to
 * the OK handler.
 */
package cyrovo.puzzledragon.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import cyrovo.puzzledragon.GcmSettingActivity;
import cyrovo.puzzledragon.R;

public class WidgetSettingActivity extends Activity {

	/**
	 * Chosen group number, 1-based; it starts as the widget's current group, or -1 when none is
	 * stored, so pressing OK without a new choice uses that value.
	 */
	private int result = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_setting);
		
		// リソース
		Resources res = getResources();
		final String[] groups = res.getStringArray(R.array.smallgroupelist);
		
		// ウィジェットIDを取得
		Intent intent = getIntent();
		final int widgetId = intent.getIntExtra("widgetId", 0);

		// 現在の設定を取得
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		final int default_id = sp.getInt("widget"+widgetId, -1);
		result = default_id;
		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher2)
		.setTitle(res.getString(R.string.widgetSettingDialogTitle))
		.setCancelable(false) 
		.setSingleChoiceItems(groups, default_id-1, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	result = which+1;
	        }
		})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
				// A group counts as taken only when its owner entry is 0 or more; -1, which is
				// also the default for a missing key, means it is free.
				int wid = sp.getInt("guerrillaWidgetId"+result, -1);
				// 選択されたグループが別のウィジェットに使用されているか
				if (wid<0) {
					// ウィジェットIDとグループの対応表の更新
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("widget"+widgetId, result);
					editor.putInt("guerrillaWidgetId"+result, widgetId);
					// Releases the group this widget held before so that another widget can pick
					// it.
					editor.putInt("guerrillaWidgetId"+default_id, -1);
					editor.commit();
					
					// ウィジェットを更新
					AppWidgetManager manager = AppWidgetManager.getInstance(
							WidgetSettingActivity.this);
					RemoteViews remoteViews = GuerrillaWidget.setParameterRemoteViews(WidgetSettingActivity.this, widgetId);
					manager.updateAppWidget(widgetId, remoteViews);
					
				} else {
					// 選択されたグループが既に別のウィジェットで使用されていたら
					Toast.makeText(WidgetSettingActivity.this, getString(R.string.widgetError1), Toast.LENGTH_SHORT).show();
				}
				// 設定画面を終了
				finish();
			}
		})
		.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.setNegativeButton("時間割アプリ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 時間割アプリの起動
				Intent intent = new Intent(WidgetSettingActivity.this,
						GcmSettingActivity.class);
				startActivity(intent);
				finish();
			}
		})
		.show();
	}
	
}
