/*
 * Drives the search screen and the result list through Robolectric, covering the first start that
 * fills the monster table, each search condition, the refusals, the form reset, the remembered
 * settings, header sorting and opening a row's detail. Helpers build a SearchActivity, click its
 * search button and feed the Intent it started into a newly built ListActivity, so each list sees
 * exactly the extras the search screen sent. ids joins the adapter's monster ids with commas, so
 * one string compares both which monsters are listed and their order. Every expected id list
 * assumes the eleven monsters written on first start.
 */
package cyrovo.puzzledragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cyrovo.puzzledragon.db.Monster;

/** 検索画面と一覧画面(初回起動・検索・断り・リセット・記憶・並べ替え) */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

	static SearchActivity startSearch() {
		// setup() runs create, start and resume, so the first-start fill and its toasts have
		// already happened when the activity is returned.
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/** 検索ボタンを押し、開かれた一覧画面を返す */
	static ListActivity search(SearchActivity a) {
		a.findViewById(R.id.searchButton).performClick();
		// getNextStartedActivity takes the recorded Intent out of the queue, so each click must be
		// followed by exactly one read.
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Building the list from the captured Intent passes every extra the search screen set,
		// including sort and display choices.
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	/** 一覧に並んだモンスターのID */
	static String ids(ListActivity l) {
		ListView lv = (ListView) l.findViewById(R.id.monsterList);
		// An empty adapter skips the loop and leaves "", which the empty-result test expects; an
		// adapter holding ids 4, 5 and 11 gives "4,5,11".
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			s += (i > 0 ? "," : "") + ((Monster) lv.getAdapter().getItem(i)).getId();
		}
		return s;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void only(SearchActivity a, int removeAllButton, int... checks) {
		// The group's clear-all button runs first, so afterwards only the listed boxes are
		// checked; with no ids the group is left empty.
		a.findViewById(removeAllButton).performClick();
		for (int id : checks) {
			((CheckBox) a.findViewById(id)).setChecked(true);
		}
	}

	@Test
	public void firstStartFillsDatabaseAndOpensSearch() {
		SearchActivity a = startSearch();
		assertTrue(ShadowToast.showedToast(a.getString(R.string.initMonster)));
		// Both the start and the success toast of the fill must have been shown during setup.
		assertTrue(ShadowToast.showedToast(a.getString(R.string.initMonsterSuccess)));
		// The fill records its count under monster_num in PUZZLEDRAGONS; 11 matches ids 1 to 11
		// listed next.
		assertEquals(11, a.getSharedPreferences("PUZZLEDRAGONS", 0).getInt("monster_num", 0));
		ListActivity l = search(a);
		assertEquals("1,2,3,4,5,6,7,8,9,10,11", ids(l));
		assertEquals("検索結果 11件", text(l, R.id.result));
	}

	@Test
	public void eachConditionListsExactlyTheMatchingMonsters() {
		SearchActivity a = startSearch();
		((EditText) a.findViewById(R.id.nameEdit)).setText("ドラ");
		assertEquals("1,2,3", ids(search(a)));
		// Resetting after each condition keeps the next search limited to a single condition;
		// without it the conditions would narrow each other.
		a.findViewById(R.id.resetButton).performClick();

		only(a, R.id.removeTypeCheckButton, R.id.dragonCheck, R.id.godCheck);
		ListActivity l = search(a);
		assertEquals("1,2,3,10", ids(l));
		// The summary line lists the chosen types after their label and starts the subtype part
		// right after.
		assertTrue(text(l, R.id.search).startsWith("タイプ:ドラゴン 神 サブタイプ:"));
		a.findViewById(R.id.resetButton).performClick();

		only(a, R.id.removeSubTypeCheckButton, R.id.subAttackCheck);
		assertEquals("2,3", ids(search(a)));
		a.findViewById(R.id.resetButton).performClick();

		only(a, R.id.removeElementCheckButton, R.id.waterCheck);
		assertEquals("4,5,11", ids(search(a)));
		a.findViewById(R.id.resetButton).performClick();

		only(a, R.id.removeSubElementCheckButton, R.id.subDarkCheck);
		assertEquals("10", ids(search(a)));
		a.findViewById(R.id.resetButton).performClick();

		((Spinner) a.findViewById(R.id.rare1)).setSelection(3);
		((Spinner) a.findViewById(R.id.rare2)).setSelection(5);
		l = search(a);
		assertEquals("2,3,9,11", ids(l));
		// Spinner positions 3 and 5 appear in the summary as ★4 and ★6, and both ends are included
		// in the range.
		assertTrue(text(l, R.id.search).contains("レア度:★4以上★6以下"));
		a.findViewById(R.id.resetButton).performClick();

		((EditText) a.findViewById(R.id.cost1)).setText("5");
		((EditText) a.findViewById(R.id.cost2)).setText("10");
		// Costs are typed as text; the 5 to 10 range gives five monsters.
		assertEquals("2,5,7,8,9", ids(search(a)));
		a.findViewById(R.id.resetButton).performClick();

		((Spinner) a.findViewById(R.id.seriesSpinner)).setSelection(2);
		l = search(a);
		// Series position 2 is shown last in the summary as 精霊シリーズ.
		assertEquals("5,6", ids(l));
		assertTrue(text(l, R.id.search).endsWith("シリーズ:精霊シリーズ"));
		a.findViewById(R.id.resetButton).performClick();

		// 名前(かな)の昇順、合計ステータス(HP+回復)の降順
		((Spinner) a.findViewById(R.id.sort1)).setSelection(1);
		assertEquals("4,10,6,3,9,11,7,1,2,5,8", ids(search(a)));
		((Spinner) a.findViewById(R.id.sort1)).setSelection(4);
		((Spinner) a.findViewById(R.id.sort2)).setSelection(1);
		((CheckBox) a.findViewById(R.id.sumStatusAttackCheckBox)).setChecked(false);
		l = search(a);
		// With the attack box unchecked the sum column heading switches to the sum2 string.
		assertEquals("10,3,2,5,6,7,8,1,4,9,11", ids(l));
		assertEquals(a.getString(R.string.sum2), text(l, R.id.sum));
		// 合計ステータスがHPだけ、または何もない一覧も開く
		a.findViewById(R.id.searchButton).performClick();
		// Overwriting an extra on the captured Intent builds lists the search screen would refuse,
		// such as a sum with neither HP nor heal.
		Intent hpOnly = shadowOf(a).getNextStartedActivity().putExtra("sumStatusHealCheck", false);
		// Without heal the sum is HP alone, and its prefix matches the HP-descending order from
		// the header test.
		assertTrue(ids(Robolectric.buildActivity(ListActivity.class, hpOnly).setup().get()).startsWith("10,3,2,5,6,1,4,"));
		// putExtra changes the same Intent, so heal stays off and HP is now off too.
		hpOnly.putExtra("sumStatusHpCheck", false);
		// With no sum items the list still opens with all 11 rows; only the count is checked.
		assertEquals(11, ids(Robolectric.buildActivity(ListActivity.class, hpOnly).setup().get()).split(",").length);

		// 表示項目: 基本情報を外すと見出しから消え、スキルを付けると出る
		((CheckBox) a.findViewById(R.id.displayInfoCheck)).setChecked(false);
		((CheckBox) a.findViewById(R.id.displaySkillCheck)).setChecked(true);
		l = search(a);
		// The hidden block is looked up inside listHeader, so the heading is checked rather than a
		// row.
		assertEquals(View.GONE, l.findViewById(R.id.listHeader).findViewById(R.id.infoLayout).getVisibility());
		assertEquals(a.getString(R.string.leaderSkill), text(l, R.id.leaderSkill));
	}

	@Test
	public void emptyResultShowsNothingMessage() {
		SearchActivity a = startSearch();
		((EditText) a.findViewById(R.id.nameEdit)).setText("いない");
		ListActivity l = search(a);
		assertEquals("", ids(l));
		// An empty result leaves ids "" and shows the nothing message.
		assertEquals(View.VISIBLE, l.findViewById(R.id.nothingTextview).getVisibility());
	}

	@Test
	public void eachRefusalShowsItsToastAndOpensNothing() {
		SearchActivity a = startSearch();
		// Each row holds the clear-all button, the add-all button, the refusal message and one box
		// of that group.
		int[][] groups = {
			{ R.id.removeTypeCheckButton, R.id.addTypeCheckButton, R.string.typeZero, R.id.devilCheck },
			{ R.id.removeSubTypeCheckButton, R.id.addSubTypeCheckButton, R.string.subTypeZero, R.id.subTypeNothingCheck },
			{ R.id.removeElementCheckButton, R.id.addElementCheckButton, R.string.elementZero, R.id.darkCheck },
			{ R.id.removeSubElementCheckButton, R.id.addSubElementCheckButton, R.string.subElementZero, R.id.nothingCheck },
		};
		for (int[] g : groups) {
			a.findViewById(g[0]).performClick();
			assertFalse(((CheckBox) a.findViewById(g[3])).isChecked());
			assertRefused(a, g[2]);
			// Add-all restores the group, so the next group is tested with the earlier ones filled
			// again.
			a.findViewById(g[1]).performClick();
			assertTrue(((CheckBox) a.findViewById(g[3])).isChecked());
		}
		((Spinner) a.findViewById(R.id.rare1)).setSelection(4);
		((Spinner) a.findViewById(R.id.rare2)).setSelection(3);
		// A lower bound above the upper bound is refused; setting rare2 equal afterwards passes,
		// since the cost checks below see only costSelectError.
		assertRefused(a, R.string.rareSelectError);
		((Spinner) a.findViewById(R.id.rare2)).setSelection(4);

		((EditText) a.findViewById(R.id.cost1)).setText("10");
		((EditText) a.findViewById(R.id.cost2)).setText("5");
		assertRefused(a, R.string.costSelectError);
		((EditText) a.findViewById(R.id.cost2)).setText("1.5");
		// A non-integer bound gets the same message as a reversed range.
		assertRefused(a, R.string.costSelectError);
		((EditText) a.findViewById(R.id.cost2)).setText("10");

		((CheckBox) a.findViewById(R.id.sumStatusHpCheckBox)).setChecked(false);
		((CheckBox) a.findViewById(R.id.sumStatusHealCheckBox)).setChecked(false);
		assertRefused(a, R.string.sumStatusError);
	}

	private void assertRefused(SearchActivity a, int message) {
		a.findViewById(R.id.searchButton).performClick();
		// Only the latest toast is compared, so the refusal must be the last toast shown, and no
		// list may have been started.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void resetRestoresTheForm() {
		SearchActivity a = startSearch();
		((EditText) a.findViewById(R.id.nameEdit)).setText("ドラ");
		a.findViewById(R.id.removeTypeCheckButton).performClick();
		((Spinner) a.findViewById(R.id.rare2)).setSelection(2);
		((EditText) a.findViewById(R.id.cost1)).setText("3");
		((Spinner) a.findViewById(R.id.seriesSpinner)).setSelection(1);
		a.findViewById(R.id.favoriteRadioCheck).performClick();
		// Reset must undo name, types, rarity, cost, series and the favorite choice, since the
		// next search lists all 11 again.
		a.findViewById(R.id.resetButton).performClick();
		assertEquals("1,2,3,4,5,6,7,8,9,10,11", ids(search(a)));
		assertEquals("", ((EditText) a.findViewById(R.id.nameEdit)).getText().toString());
		// rare2 returns to position 6, its default upper bound.
		assertEquals(6, ((Spinner) a.findViewById(R.id.rare2)).getSelectedItemPosition());
	}

	@Test
	public void linkPanelAndDisplayBoxesAreRemembered() {
		SearchActivity a = startSearch();
		// The link panel starts hidden and is shown once the link box is checked.
		assertEquals(View.GONE, a.findViewById(R.id.linkLinear).getVisibility());
		((CheckBox) a.findViewById(R.id.linkCheck)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linkLinear).getVisibility());
		((CheckBox) a.findViewById(R.id.displayStatusCheck)).setChecked(false);
		((CheckBox) a.findViewById(R.id.displaySkillCheck)).setChecked(true);

		// The second screen is built while the first is still resumed, so the boxes must be stored
		// as soon as they change.
		SearchActivity b = startSearch();
		assertTrue(((CheckBox) b.findViewById(R.id.linkCheck)).isChecked());
		assertEquals(View.VISIBLE, b.findViewById(R.id.linkLinear).getVisibility());
		assertFalse(((CheckBox) b.findViewById(R.id.displayStatusCheck)).isChecked());
		assertTrue(((CheckBox) b.findViewById(R.id.displaySkillCheck)).isChecked());

		b.findViewById(R.id.gcmLinkButton).performClick();
		assertEquals(GcmSettingActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		b.findViewById(R.id.overlayLinkButton).performClick();
		// The overlay screen is matched by class-name suffix because it lives in the overlay
		// package.
		assertTrue(shadowOf(b).getNextStartedActivity().getComponent().getClassName().endsWith("OverlayActivity"));
	}

	@Test
	public void headerTapsSortAndSecondTapReverses() {
		ListActivity l = search(startSearch());
		View header = l.findViewById(R.id.listHeader);
		header.findViewById(R.id.hp).performClick();
		// A first tap on the HP column sorts it descending and announces this in a toast.
		assertEquals("ＨＰ降順", ShadowToast.getTextOfLatestToast());
		assertTrue(ids(l).startsWith("10,3,2,5,6,1,4,"));
		// A second tap on the same column reverses to ascending, so the tail is the earlier head
		// reversed.
		header.findViewById(R.id.hp).performClick();
		assertEquals("ＨＰ昇順", ShadowToast.getTextOfLatestToast());
		assertTrue(ids(l).endsWith(",4,1,6,5,2,3,10"));
		header.findViewById(R.id.number).performClick();
		// Unlike HP, the number column's first tap sorts ascending; the next tap reverses it.
		assertEquals("1,2,3,4,5,6,7,8,9,10,11", ids(l));
		header.findViewById(R.id.number).performClick();
		assertEquals("11,10,9,8,7,6,5,4,3,2,1", ids(l));
		header.findViewById(R.id.cost).performClick();
		assertTrue(ids(l).startsWith("10,3,2,5,"));
	}

	@Test
	public void rowOpensItsDetail() {
		ListActivity l = search(startSearch());
		ListView lv = (ListView) l.findViewById(R.id.monsterList);
		// Position 4 is the fifth row, which in the default number order is monster 5, sent as the
		// monster extra.
		lv.performItemClick(null, 4, 4);
		Intent intent = shadowOf(l).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, ((Monster) intent.getSerializableExtra("monster")).getId());
	}
}
