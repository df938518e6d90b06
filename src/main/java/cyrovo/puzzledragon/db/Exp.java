/*
 * Holds one row of the exp_info table, plus the table and column names from which
 * DatabaseOpenHelper and ExpDao build their SQL. Each field has plain accessors, and getExp picks
 * one of the seven experience columns by its numeric suffix.
 */
package cyrovo.puzzledragon.db;

/**
 * 経験値テーブルを扱うPOJO
 *
 */
public class Exp {
	/** テーブル名 */
	public static final String TABLE_NAME = "exp_info";

	///////カラム名///////
	public static final String COLUMN_ID = "id";
	/**
	 * Table creation, CSV loading and the DAO's inserts and deletes all use these constants, so a
	 * rename here changes every one of them at once.
	 */
	public static final String COLUMN_LV = "lv";
	public static final String COLUMN_EXP100 = "exp100";
	public static final String COLUMN_EXP150 = "exp150";
	public static final String COLUMN_EXP200 = "exp200";
	public static final String COLUMN_EXP250 = "exp250";
	public static final String COLUMN_EXP300 = "exp300";
	public static final String COLUMN_EXP400 = "exp400";
	public static final String COLUMN_EXP500 = "exp500";

	private int id;
	private int lv;
	private int exp100;
	private int exp150;
	private int exp200;
	private int exp250;
	private int exp300;
	private int exp400;
	private int exp500;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getExp100() {
		return exp100;
	}
	public void setExp100(int exp100) {
		this.exp100 = exp100;
	}
	public int getExp150() {
		return exp150;
	}
	public void setExp150(int exp150) {
		this.exp150 = exp150;
	}
	public int getExp200() {
		return exp200;
	}
	public void setExp200(int exp200) {
		this.exp200 = exp200;
	}
	public int getExp250() {
		return exp250;
	}
	public void setExp250(int exp250) {
		this.exp250 = exp250;
	}
	public int getExp300() {
		return exp300;
	}
	public void setExp300(int exp300) {
		this.exp300 = exp300;
	}
	public int getExp400() {
		return exp400;
	}
	public void setExp400(int exp400) {
		this.exp400 = exp400;
	}
	public int getExp500() {
		return exp500;
	}
	public void setExp500(int exp500) {
		this.exp500 = exp500;
	}

	/**
	 * Maps a table number to its field by exact match: getExp(250) returns exp250, and any value
	 * without a matching field, such as 350 or 0, returns 0 instead of throwing.
	 */
	public int getExp(int exp_table) {
		return exp_table == 100? exp100 :
			   exp_table == 150? exp150 :
			   exp_table == 200? exp200 :
			   exp_table == 250? exp250 :
			   exp_table == 300? exp300 :
			   exp_table == 400? exp400 :
			   exp_table == 500? exp500 : 0;
	}
}
