/*
 * Shared helpers used by several screens: a date string in Tokyo time that tags fetched schedules,
 * and lookups that turn the server's 1-based event type into a display name and a drawable. It
 * also builds two overlay texts from the "PUZZLEDRAGONS" preferences and the monster and evolution
 * tables. setEvolutionMaterialText reads those preferences and both DAOs, then writes its two
 * strings back into the same preferences, where the overlay service reads them.
 */
package cyrovo.puzzledragon;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cyrovo.puzzledragon.db.Evolution;
import cyrovo.puzzledragon.db.EvolutionDao;
import cyrovo.puzzledragon.db.Monster;
import cyrovo.puzzledragon.db.MonsterDao;

/**
 * アプリ全体で使う定数と共通処理
 *
 */
public class Consts {

	/**
	 * ゲリラの種類(1から)ごとの名前。種類はサーバーから届く番号
	 */
	private static final String[] METADORA_NAMES = {
		"ゴールデンプチ", "シルバープチ", "ヒカリノタマ"
	};

	/**
	 * ゲリラの種類ごとのアイコン(サンプルデータのそのモンスターのアイコン)
	 */
	private static final int[] METADORA_ICON_IDS = {
		R.drawable.icon9, R.drawable.icon11, R.drawable.icon7
	};

	/**
	 * 今日の日付を "yyyy-MM-dd" で取得する(日本時間)
	 * @return 今日の日付
	 */
	public static String getCurrentSqlDate() {
		// Pinning the time zone makes the date follow Japan whatever the device setting is, so a
		// date saved when a schedule is fetched compares equal to a later call on the same Tokyo
		// day; for example, 23:30 UTC already yields the next day's date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return sdf.format(new Date());
	}

	/**
	 * ゲリラの種類の名前を取得する
	 * @param type ゲリラの種類(1から)
	 * @return 名前。知らない種類は空文字
	 */
	public static String getMetadoraName(int type) {
		// Types are 1-based, so type 1 maps to index 0. Zero, negatives and anything past the
		// array length return an empty string instead of throwing.
		if (type < 1 || type > METADORA_NAMES.length) {
			return "";
		}
		return METADORA_NAMES[type - 1];
	}

	/**
	 * ゲリラの種類のアイコンを取得する
	 * @param type ゲリラの種類(1から)
	 * @return drawableのID。知らない種類はnoicon
	 */
	public static int getMetadoraIconId(int type) {
		// Uses the same 1-based bounds as the name lookup; a type out of range gets the noicon
		// drawable.
		if (type < 1 || type > METADORA_ICON_IDS.length) {
			return R.drawable.noicon;
		}
		return METADORA_ICON_IDS[type - 1];
	}

	/**
	 * オーバーレイに出す進化素材の文字列を作ってSharedPreferencesに保存する
	 * evolutionMaterialText1: 進化予定にまだ必要な素材("名前×数")
	 * evolutionMaterialText2: 進化表のどこかで素材になっている全てのモンスター
	 * @param context コンテキスト
	 */
	public static void setEvolutionMaterialText(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		LinkedHashMap<Integer, Monster> monsters = new MonsterDao(context).map();

		// 進化予定の素材
		StringBuilder text1 = new StringBuilder();
		int monster_num = sp.getInt("monster_num", 0);
		// Walks ids 1 to monster_num and looks each id up in the monster map. The key
		// "evolution<id>" holds a needed count, and an id whose count is 0 or that is not in the
		// map is skipped; for example, evolution7=3 adds "name×3".
		for (int i = 1; i <= monster_num; i++) {
			int num = sp.getInt("evolution" + i, 0);
			Monster monster = monsters.get(i);
			if (num > 0 && monster != null) {
				// A separator goes in only between entries, so the text never starts with a space.
				if (text1.length() > 0) {
					text1.append(" ");
				}
				text1.append(monster.getName1()).append("×").append(num);
			}
		}

		// 全ての進化素材(モンスターの順)
		List<Evolution> evolutions = new EvolutionDao(context).list();
		StringBuilder text2 = new StringBuilder();
		// Iterates in the map's order. Each monster is added at most once, because the inner loop
		// breaks on the first evolution that uses it in any of the five material slots.
		for (Monster monster : monsters.values()) {
			int id = monster.getId();
			for (Evolution evolution : evolutions) {
				if (evolution.getMonster1() == id || evolution.getMonster2() == id || evolution.getMonster3() == id
						|| evolution.getMonster4() == id || evolution.getMonster5() == id) {
					if (text2.length() > 0) {
						text2.append(" ");
					}
					text2.append(monster.getName1());
					break;
				}
			}
		}

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("evolutionMaterialText1", text1.toString());
		editor.putString("evolutionMaterialText2", text2.toString());
		// commit writes before returning, and OverlayService reads these two keys right after
		// calling this method.
		editor.commit();
	}
}
