/*
 * Robolectric tests of the monster detail screen against the sample data. They cover the fields it
 * shows, its two evolution lists, the taps that open filtered lists, another monster or the search
 * screen, and the favourite and evolution-plan toggles with their saved preferences and their
 * effect on search. Helpers imported from SearchListTest start the search screen, run a search and
 * read ids and texts. detail(id) opens a DetailActivity the way the tests expect the app to, with
 * a serialized Monster extra. Preferences persist within a test method, so later assertions depend
 * on the earlier clicks and their order.
 */
package cyrovo.puzzledragon;

import static cyrovo.puzzledragon.SearchListTest.ids;
import static cyrovo.puzzledragon.SearchListTest.search;
import static cyrovo.puzzledragon.SearchListTest.startSearch;
import static cyrovo.puzzledragon.SearchListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cyrovo.puzzledragon.db.Evolution;
import cyrovo.puzzledragon.db.EvolutionDao;
import cyrovo.puzzledragon.db.MonsterDao;

/** 詳細画面、お気に入りと進化予定 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Calls startSearch before reading MonsterDao, so whatever it sets up comes before the lookup.
	 * The Monster with that id then goes under the "monster" extra.
	 */
	public static DetailActivity detail(int id) {
		startSearch();
		Intent intent = new Intent().putExtra("monster", new MonsterDao(
				org.robolectric.RuntimeEnvironment.getApplication()).map().get(id));
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** 詳細画面から開かれた一覧画面 */
	private static ListActivity openedList(DetailActivity d) {
		// Takes the next intent the detail screen started and builds the list screen from it; each
		// call consumes that intent.
		Intent intent = shadowOf(d).getNextStartedActivity();
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	@Test
	public void showsEveryFieldAndBothEvolutionLists() {
		DetailActivity d = detail(2);
		assertEquals("ホムラドラ", text(d, R.id.name));
		assertEquals("No.2", text(d, R.id.number));
		assertEquals("ドラゴン+攻撃", text(d, R.id.type));
		assertEquals("★4", text(d, R.id.rare));
		assertEquals("コスト10", text(d, R.id.cost));
		assertEquals("火", text(d, R.id.element));
		assertEquals("800", text(d, R.id.hp));
		assertEquals("50", text(d, R.id.maxLv));
		assertEquals("400000", text(d, R.id.needExp));
		assertEquals("炎の心得", text(d, R.id.leaderSkillName));
		assertEquals(View.GONE, d.findViewById(R.id.leaderSkillNote).getVisibility());
		assertEquals("ファイアブレス", text(d, R.id.skillName));
		assertEquals("炎竜シリーズ", text(d, R.id.seriesName));
		// Monster 2 is expected to have its appearance section hidden, while monster 4 below shows
		// its appearance text.
		assertEquals(View.GONE, d.findViewById(R.id.appearanceLayout).getVisibility());
		// 1→2 は上の一覧、2→3 は下の一覧
		LinearLayout list1 = (LinearLayout) d.findViewById(R.id.evolution1Layout);
		LinearLayout list2 = (LinearLayout) d.findViewById(R.id.evolution2Layout);
		// Each list holds one row: one evolution into monster 2 and one out of it.
		assertEquals(1, list1.getChildCount());
		assertEquals(1, list2.getChildCount());
		assertEquals(View.GONE, d.findViewById(R.id.evolution1NothinText).getVisibility());
		assertEquals("ヒノコドラ", viewText(list1.getChildAt(0).findViewById(R.id.before), R.id.text));
		// The 1→2 evolution uses two material slots, so the container of the third slot is hidden.
		assertEquals(View.GONE, ((View) list1.getChildAt(0).findViewById(R.id.material3).getParent()).getVisibility());
		assertEquals(d.getString(R.string.uevolution), viewText(list2.getChildAt(0), R.id.evolutionTitle));
		assertEquals("ゴウエンドラ", viewText(list2.getChildAt(0).findViewById(R.id.after), R.id.text));

		DetailActivity d3 = detail(3);
		assertEquals("ドラゴン+攻撃", text(d3, R.id.type));
		// Two elements are shown joined with no separator.
		assertEquals("火光", text(d3, R.id.element));
		assertEquals("HPが満タンのときのみ", text(d3, R.id.leaderSkillNote));
		assertEquals("敵全体に攻撃力の50倍の火属性攻撃。(防御無視)", text(d3, R.id.skillDesc));
		// With no evolution starting from monster 3, the second list shows its "nothing" text.
		assertEquals(View.VISIBLE, d3.findViewById(R.id.evolution2NothinText).getVisibility());

		DetailActivity d4 = detail(4);
		assertEquals("体力", text(d4, R.id.type));
		// A monster without a leader skill or skill shows the "nothing" string for both, and its
		// turn and series sections are hidden.
		assertEquals(d4.getString(R.string.nothing), text(d4, R.id.leaderSkillName));
		assertEquals(d4.getString(R.string.nothing), text(d4, R.id.skillName));
		assertEquals(View.GONE, d4.findViewById(R.id.turnLayout).getVisibility());
		assertEquals(View.GONE, d4.findViewById(R.id.seriesLinear).getVisibility());
		assertEquals("水の森", text(d4, R.id.appearance));

		// 進化先が図鑑にない進化は、その枠を隠して並ぶ
		Evolution unknownResult = new Evolution();
		unknownResult.setId(4);
		unknownResult.setType(1);
		unknownResult.setBefore_evolution(5);
		unknownResult.setMonster1(7);
		unknownResult.setAfter_evolution(99);
		new EvolutionDao(d4).insert(unknownResult);
		// A newly opened detail screen reads the table again, so it includes the inserted row.
		LinearLayout row = (LinearLayout) ((LinearLayout) detail(5).findViewById(R.id.evolution2Layout)).getChildAt(0);
		assertEquals(View.GONE, ((View) row.findViewById(R.id.after).getParent()).getVisibility());
	}

	private static String viewText(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tapsOpenSkillSeriesListsAnotherMonsterAndSearch() {
		DetailActivity d = detail(2);
		d.findViewById(R.id.leaderSkillButton).performClick();
		ListActivity l = openedList(d);
		// The leader skill tap lists monsters 1 and 2, and the list's search text names the
		// filter.
		assertEquals("1,2", ids(l));
		assertTrue(text(l, R.id.search).contains("リーダースキル:炎の心得"));
		d.findViewById(R.id.skillButton).performClick();
		l = openedList(d);
		assertEquals("1,2", ids(l));
		assertTrue(text(l, R.id.search).contains("スキル:ファイアブレス"));
		d.findViewById(R.id.seriesButton).performClick();
		// The series tap lists monsters 1, 2 and 3.
		assertEquals("1,2,3", ids(openedList(d)));

		LinearLayout list2 = (LinearLayout) d.findViewById(R.id.evolution2Layout);
		// Tapping a material slot starts a detail screen for that material, passed as a Monster
		// extra.
		list2.getChildAt(0).findViewById(R.id.material3).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals("ゴールデンプチ", ((cyrovo.puzzledragon.db.Monster) intent.getSerializableExtra("monster")).getName1());
		// 自分自身の枠は開かない
		list2.getChildAt(0).findViewById(R.id.before).performClick();
		// The before slot of the 2→3 row is monster 2 itself, so nothing starts and the queue of
		// started intents is empty.
		assertEquals(null, shadowOf(d).getNextStartedActivity());

		d.findViewById(R.id.searchTopButton).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favouritesAndEvolutionPlansAreSearchedAndCounted() {
		// Mode 0 is MODE_PRIVATE, the same preferences file the app writes.
		SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("PUZZLEDRAGONS", 0);
		// お気に入りがなければ何も並ばない
		SearchActivity s = startSearch();
		s.findViewById(R.id.favoriteRadioCheck).performClick();
		assertEquals(View.VISIBLE, search(s).findViewById(R.id.nothingTextview).getVisibility());
		// お気に入り: 追加・追加・外す
		DetailActivity d2 = detail(2);
		d2.findViewById(R.id.favoriteButton).performClick();
		assertEquals(d2.getString(R.string.addFavoriteText), ShadowToast.getTextOfLatestToast());
		DetailActivity d10 = detail(10);
		d10.findViewById(R.id.favoriteButton).performClick();
		DetailActivity d5 = detail(5);
		d5.findViewById(R.id.favoriteButton).performClick();
		// Favourites are stored as a comma-separated id string in the order they were added.
		assertEquals("2,10,5", sp.getString("favorite", ""));
		// A fresh detail screen for 10 reads the saved list and opens with its toggle checked.
		assertTrue(((ToggleButton) detail(10).findViewById(R.id.favoriteButton)).isChecked());
		d10.findViewById(R.id.favoriteButton).performClick();
		assertEquals(d10.getString(R.string.removeFavoriteText), ShadowToast.getTextOfLatestToast());
		// Removing 10 from the middle keeps the order of the others.
		assertEquals("2,5", sp.getString("favorite", ""));

		// 進化予定: 1→2 はヒカリノタマ2つ、2→3 はヒカリノタマ・ヤミノタマ・ゴールデンプチ
		d2.findViewById(R.id.evolutionButton).performClick();
		assertEquals(d2.getString(R.string.addEvolutionText), ShadowToast.getTextOfLatestToast());
		DetailActivity d3 = detail(3);
		d3.findViewById(R.id.evolutionButton).performClick();
		assertEquals("2,3", sp.getString("evolution", ""));
		// Planning 1→2 (two of monster 7) and 2→3 (one of monster 7) gives a count of 2+1=3 for
		// monster 7, which the detail screen for 7 also shows.
		assertEquals(3, sp.getInt("evolution7", 0));
		assertEquals("3", text(detail(7), R.id.needEvolutionNum));
		d3.findViewById(R.id.evolutionButton).performClick();
		assertEquals(d3.getString(R.string.removeEvolutionText), ShadowToast.getTextOfLatestToast());
		// Removing the 2→3 plan subtracts its materials: monster 7 drops from 3 to 2 and monster 8
		// from 1 to 0.
		assertEquals(2, sp.getInt("evolution7", 0));
		assertEquals(0, sp.getInt("evolution8", 0));
		// Adds the 2→3 plan again so the search checks below see plans 2 and 3.
		d3.findViewById(R.id.evolutionButton).performClick();

		// ヒノコドラになる進化はないので断られる
		DetailActivity d1 = detail(1);
		d1.findViewById(R.id.evolutionButton).performClick();
		// No evolution leads to monster 1, so the toggle is refused with the error toast, stays
		// unchecked, and the saved plan list is unchanged.
		assertEquals(d1.getString(R.string.addEvolutionTextError), ShadowToast.getTextOfLatestToast());
		assertFalse(((ToggleButton) d1.findViewById(R.id.evolutionButton)).isChecked());
		assertEquals("2,3", sp.getString("evolution", ""));

		// 検索の選択肢はちょうどそのモンスターを並べる
		s = startSearch();
		s.findViewById(R.id.favoriteRadioCheck).performClick();
		// Each search option lists exactly the saved ids, in the stored order.
		assertEquals("2,5", ids(search(s)));
		s.findViewById(R.id.evolutionRadioCheck).performClick();
		assertEquals("2,3", ids(search(s)));
		s.findViewById(R.id.evolutionMaterialRadioCheck).performClick();
		ListActivity l = search(s);
		// The material search lists monsters 7, 8 and 9, the materials of the two planned
		// evolutions.
		assertEquals("7,8,9", ids(l));
		// 一覧の素材数の列
		ListView lv = (ListView) l.findViewById(R.id.monsterList);
		View row = lv.getAdapter().getView(0, null, lv);
		// The first row's count column shows 3 for monster 7.
		assertEquals("3", viewText(row, R.id.evolutionNum));
		l.findViewById(R.id.listHeader).findViewById(R.id.evolutionNum).performClick();
		assertEquals("必要進化素材数降順", ShadowToast.getTextOfLatestToast());
		// Sorting by material count, descending, keeps monster 7 first, with 3 against 1 each for
		// 8 and 9; the tied pair stays in the order 8, 9.
		assertEquals("7,8,9", ids(l));
	}
}
