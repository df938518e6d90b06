/*
 * Draws a home-screen widget that shows up to three guerrilla events for one chosen group, using
 * the PUZZLEDRAGONS shared preferences. Key "widget"+id holds a widget's group (0 when unset), and
 * "guerrillaWidgetId"+group holds the widget that owns a group (-1 when free); the lifecycle
 * callbacks reset or release these pairs. setParameterRemoteViews builds one widget's views and is
 * also called by the settings screen, so both paths render the same way.
 */
package cyrovo.puzzledragon.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import cyrovo.puzzledragon.Consts;
import cyrovo.puzzledragon.R;

public class GuerrillaWidget extends AppWidgetProvider {
	
	/**
	 * The three arrays are parallel: index j names the row, icon and text of event slot j+1, so
	 * they must keep the same length as the three-slot loops below.
	 */
	private static int[] layoutArray = {
		R.id.guerrillaLayout1, R.id.guerrillaLayout2, R.id.guerrillaLayout3
	};
	private static int[] iconArray = {
		R.id.guerrillaIcon1, R.id.guerrillaIcon2, R.id.guerrillaIcon3
	};
	private static int[] textArray = {
		R.id.guerrillaText1, R.id.guerrillaText2, R.id.guerrillaText3
	};
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// すべてのゲリラウィジェットの所属を初期化する処理
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Marks groups 1 to 5 as unowned so any of them can be picked once the first widget is
		// placed.
		for (int i=1; i<=5; i++) {
			editor.putInt("guerrillaWidgetId"+i, -1);
		}
		editor.commit();
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// ウィジェット数を取得する
		final int N = appWidgetIds.length;
		// ウィジェット数で回す
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			// ビューを設定して更新する
			RemoteViews views = setParameterRemoteViews(context, appWidgetId);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// ウィジェット数を取得する
		final int N = appWidgetIds.length;
		
		// xmlの設定値を取得
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// ウィジェット数で回す
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			// The group is read before its mapping is cleared so that the group's owner entry can
			// be released; an unassigned widget reads 0.
			int group = sp.getInt("widget"+appWidgetId, 0);
			// xmlの対応を解除
			editor.putInt("widget"+appWidgetId, 0);
			editor.putInt("guerrillaWidgetId"+group, -1);
		}
		editor.commit();
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Once the last widget is removed, no group keeps an owner, which matches the state
		// onEnabled sets up.
		for (int i=1; i<=5; i++) {
			editor.putInt("guerrillaWidgetId"+i, -1);
		}
		editor.commit();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
	/*
	 * パラメータ設定用のRemoteViewsを取得する
	 * 
	 * @param context
	 * @param appWidgetId Widget ID
	 * @return パラメータ設定用のRemoteViews
	 */
	public static RemoteViews setParameterRemoteViews(Context context, int appWidgetId) {
		// The stored group decides the screen: 0 gives a prompt to pick a group, otherwise either
		// a notice or the event rows.
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		int group = sp.getInt("widget"+appWidgetId, 0); // 所属するグループ番号(0なら未設定)
		
		// イメージのクリックリスナー
		Intent intent = new Intent(context, WidgetSettingActivity.class);
		intent.putExtra("widgetId", appWidgetId);
		// The widget id serves as the request code so each widget keeps its own pending intent and
		// widgetId extra; FLAG_UPDATE_CURRENT would otherwise overwrite the extras of an equal
		// intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// ビューのセット
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setOnClickPendingIntent(R.id.topLayout, pendingIntent);
		
		Resources res = context.getResources();
		
		if (group>0) {
			// 設定されている場合は
			
			String[] groups = res.getStringArray(R.array.smallgroupelist);
			views.setTextViewText(R.id.topText, groups[group-1]);
			
			// 最終更新日が今日の日付かチェック
			String sqldate = Consts.getCurrentSqlDate();
			String today = sp.getString("today"+group, "");
			// When the stored date is not today's, all three rows are hidden and the method
			// returns before reading any event keys.
			if (!today.equals(sqldate)) {
				// 前回の更新が今日と異なっていれば、データは古いということ
				// xmlからデータを取得しない
				for (int j=0; j<=2; j++) {
					views.setViewVisibility(layoutArray[j], View.INVISIBLE);
				}
				views.setViewVisibility(R.id.widgetSystemMessage, View.VISIBLE);
				views.setTextViewText(R.id.widgetSystemMessage, res.getString(R.string.widgetWaitNextGuerrilla));
				return views;
			}
			
			// ゲリラ数のカウントをとる
			int count = 0;
			// 3つのゲリラの設定をとる
			for (int j=0; j<=2; j++) {
				// Slot keys combine the group with a 1-based slot, so group 2, slot 1 reads
				// guerrillaType2_1 and guerrillaTime2_1; a type of 0 means the slot has no event.
				int type = sp.getInt("guerrillaType"+group+"_"+(j+1), 0);
				int time = sp.getInt("guerrillaTime"+group+"_"+(j+1), 0);
				int iconId = Consts.getMetadoraIconId(type);
				if (type>0) {
					// イベントがあるなら
					views.setViewVisibility(layoutArray[j], View.VISIBLE);
					views.setImageViewResource(iconArray[j], iconId);
					views.setTextViewText(textArray[j], time+"時");
					// タップで開くイベント
					Intent intent2 = new Intent(context, WidgetStaminaActivity.class);
					intent2.putExtra("group", group);
					intent2.putExtra("time", time);
					intent2.putExtra("type", type);
					// All three slot intents share the widget id as request code, so the distinct
					// data URI keeps them from collapsing into one pending intent, and each row
					// opens with its own time and type.
					intent2.setData(Uri.parse("uri"+j));
					PendingIntent pendingIntent2 = PendingIntent.getActivity(
							context, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(layoutArray[j], pendingIntent2);
					count++;
					
				} else {
					// なければinvisibleにする
					views.setViewVisibility(layoutArray[j], View.INVISIBLE);
				}
			}
			if (count==0) {
				//もし今日のゲリラが一つもなかったら
				views.setViewVisibility(R.id.widgetSystemMessage, View.VISIBLE);
				views.setTextViewText(R.id.widgetSystemMessage, res.getString(R.string.widgetNoGuerrilla));
				return views;
			} else {
				// GONE rather than INVISIBLE, so the message takes no space beside the event rows.
				views.setViewVisibility(R.id.widgetSystemMessage, View.GONE);
			}
			
		} else {
			//まだ設定されていない場合は
			views.setViewVisibility(R.id.widgetSystemMessage, View.VISIBLE);
			views.setTextViewText(R.id.widgetSystemMessage, res.getString(R.string.widgetNoSettinMessage));
		}
		return views;
	}
}
