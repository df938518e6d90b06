/*
 * Builds and reloads the app's SQLite reference data. Whenever the platform creates the database
 * or sees a higher version number, the five tables this helper owns are dropped and refilled from
 * bundled CSV resources. createDatabase loads the monster, evolution, experience, leader-skill and
 * skill tables in that order, all inside one transaction. Each step pairs a create-SQL builder
 * with a line-by-line CSV parse that sends numeric fields through readSt. The highest monster id
 * seen is saved in shared preferences only after the whole load succeeds, and Toast messages
 * report the start, success or failure.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import cyrovo.puzzledragon.R;

public class DatabaseOpenHelper extends SQLiteOpenHelper{
	/**
	 * Kept so that createDatabase, which the platform calls later than the constructor, can reach
	 * resources, Toast messages and shared preferences.
	 */
	private Context context;
	private static final String DB_NAME = "puzzledragon.db";
	/**
	 * Raising this number makes the platform call onUpgrade on an existing database, and that
	 * discards and reloads all table contents; for example, a device holding version 54 reloads
	 * everything the first time it opens with 55.
	 */
	private static final int DATABASE_VERSION = 55;

	public DatabaseOpenHelper(Context context){
		// 親クラスのコンストラクタを実行
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Runs the first time getWritableDatabase or getReadableDatabase finds no database file, and
	 * it does the same full load as an upgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// データベースの作成
		createDatabase(db);
	}

	/**
	 * このメソッドは未インストールの端末にアプリをインストールする時は呼び出されない。
	 * コンストラクタで指定されたデータベースバージョンが上がっている時に呼ばれる。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// データベースの作成
		createDatabase(db);
	}

	/**
	 * データベースを作成する
	 * @param db
	 */
	private void createDatabase(SQLiteDatabase db) {
		// 通知メッセージ
		Toast.makeText(context, context.getString(R.string.initMonster), Toast.LENGTH_SHORT).show();

		// トランザクション開始
		db.beginTransaction();
		// Every table step runs inside the transaction. An exception anywhere skips
		// setTransactionSuccessful, and endTransaction then rolls back the drops and inserts made
		// here; causes include an unreadable resource, a non-numeric field in readSt, or a short
		// CSV line that throws ArrayIndexOutOfBoundsException. The exception is caught, so code
		// opening the database does not see it.
		try{
			// MONSTERテーブル削除
			db.execSQL("drop table if exists monster_info");
			// テーブル作成
			db.execSQL(getMonsterCreateSql());

			// 読み込んだ中で最大のIDを覚えておく
			int currentId = 0;

			////////// モンスターテーブル初期化 ///////////////////////////////////////////////////////////////////////////

			// CSVファイルを読み込む準備
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.monster), "UTF-8"));

			// keyとvalueを全部読み込んで、そのままカラムに突っ込む~~~
			// 1行ずつ読み込む
			String csvLine = "";

			// Lines are read until end of stream; an empty resource leaves monster_info empty and
			// currentId at 0.
			while ((csvLine = br.readLine()) != null) {
				// CSVファイルを "," が来るまでの文字列で配列に取得
				String[] st = csvLine.split(",", -1);
				// A first field that contains "#" anywhere, such as a header or a commented-out
				// row, causes the whole line to be skipped.
				String id = st[0];
				// "#"を含む行は読み飛ばす
				if(id.indexOf("#") < 0){
					// 挿入するデータを用意
					ContentValues values = new ContentValues();
					// Unlike the other numeric fields, the id goes straight to Integer.parseInt,
					// so an empty id throws and aborts the whole load instead of becoming 0.
					values.put("id", Integer.parseInt(id));
					values.put("name1", st[1]);
					values.put("name2", st[2]);
					values.put("rare", readSt(st[3]));
					values.put("cost", readSt(st[4]));
					values.put("type1", readSt(st[5]));
					values.put("type2", readSt(st[6]));
					values.put("element1", readSt(st[7]));
					values.put("element2", readSt(st[8]));
					values.put("hp", readSt(st[9]));
					values.put("attack", readSt(st[10]));
					values.put("heal", readSt(st[11]));
					values.put("leader_skill", readSt(st[12]));
					values.put("skill", readSt(st[13]));
					values.put("series", readSt(st[14]));
					values.put("lv", readSt(st[15]));
					values.put("exp_table", readSt(st[16]));
					// Fields 1, 2 and 17 are stored as text just as read, and fields 3 to 16 go
					// through readSt, so every line needs at least 18 fields.
					values.put("appearance", st[17]);
					// 登録
					db.insert("monster_info", null, values);

					// currentId ends as the largest id, not the row count: ids 1, 5 and 3 leave 5.
					// A row whose insert is rejected, for example for a duplicate id, still counts
					// here, because SQLiteDatabase.insert returns -1 for such a row instead of
					// throwing.
					if(currentId < Integer.parseInt(id)){
						// IDをセット
						currentId = Integer.parseInt(id);
					}
				}
			}
			br.close();

			////////// 進化系統テーブル初期化 ///////////////////////////////////////////////////////////////////////////

			// SharedPreferenceに登録
			SharedPreferences sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
			// モンスターの数を覚えておく
			SharedPreferences.Editor editor = sp.edit();
			// SharedPreferences are not part of the database transaction, so the value is only
			// committed once every table has loaded.
			editor.putInt("monster_num", currentId);

			// EVOLUTIONテーブル削除
			db.execSQL("drop table if exists evolution_info");
			// テーブル作成
			db.execSQL(getEvolutionCreateSql());

			// CSVファイルを読み込む準備
			BufferedReader br2 = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.evolution), "UTF-8"));

			// keyとvalueを全部読み込んで、そのままカラムに突っ込む~~~
			// 1行ずつ読み込む
			while ((csvLine = br2.readLine()) != null) {
				// CSVファイルを "," が来るまでの文字列で配列に取得
				String[] st = csvLine.split(",", -1);
				// Evolution ids go through readSt, so an empty id becomes 0 instead of throwing. A
				// second such row would collide with the first on the primary key and be dropped
				// by insert.
				String id = st[0];
				// "#"を含む行は読み飛ばす
				if(id.indexOf("#") < 0){
					// 挿入するデータを用意
					ContentValues values = new ContentValues();
					values.put("id", readSt(id));
					values.put("type", readSt(st[1]));
					// Field 3 is not stored. The five material ids come from fields 4 to 8 and the
					// after-evolution id from field 9, so each line needs at least 10 fields.
					values.put("before_evolutions", readSt(st[2]));
					// 素材を突っ込む
					values.put("monster1", readSt(st[4]));
					values.put("monster2", readSt(st[5]));
					values.put("monster3", readSt(st[6]));
					values.put("monster4", readSt(st[7]));
					values.put("monster5", readSt(st[8]));
					values.put("after_evolutions", readSt(st[9]));
					// 登録
					db.insert("evolution_info", null, values);
				}
			}
			br2.close();

			////////// 経験値テーブル初期化 ///////////////////////////////////////////////////////////////////////////

			// EXPテーブル削除
			db.execSQL("drop table if exists " + Exp.TABLE_NAME);
			// テーブル作成
			db.execSQL(getExpCreateSql());

			// CSVファイルを読み込む準備
			BufferedReader br3 = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.exp), "UTF-8"));

			// 1行ずつ読み込む
			while ((csvLine = br3.readLine()) != null) {
				// CSVファイルを "," が来るまでの文字列で配列に取得
				String[] st = csvLine.split(",", -1);
				String id = st[0];
				// "#"を含む行は読み飛ばす
				if(id.indexOf("#") < 0){
					// 挿入するデータを用意
					ContentValues values = new ContentValues();
					// Column names come from the Exp constants, the same ones used by
					// getExpCreateSql and ExpDao, so renaming a column there keeps all three in
					// step.
					values.put(Exp.COLUMN_ID, readSt(id));
					values.put(Exp.COLUMN_LV, readSt(st[1]));
					values.put(Exp.COLUMN_EXP100, readSt(st[2]));
					values.put(Exp.COLUMN_EXP150, readSt(st[3]));
					values.put(Exp.COLUMN_EXP200, readSt(st[4]));
					values.put(Exp.COLUMN_EXP250, readSt(st[5]));
					values.put(Exp.COLUMN_EXP300, readSt(st[6]));
					values.put(Exp.COLUMN_EXP400, readSt(st[7]));
					// Each line needs at least nine fields: id, level and the seven experience
					// columns. The table declares all of them not null, and readSt supplies 0 for
					// blanks.
					values.put(Exp.COLUMN_EXP500, readSt(st[8]));
					// 登録
					db.insert(Exp.TABLE_NAME, null, values);
				}
			}
			br3.close();

			////////// リーダースキルテーブル初期化 ///////////////////////////////////////////////////////////////////////////

			// リーダースキルテーブル削除
			db.execSQL("drop table if exists leader_skill_info");
			// リーダースキルテーブル作成
			db.execSQL(getLeaderSkillCreateSql());

			// CSVファイルを読み込む準備
			BufferedReader br4 = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.leader_skill), "UTF-8"));

			// 1行ずつ読み込む
			while ((csvLine = br4.readLine()) != null) {
				// CSVファイルを "," が来るまでの文字列で配列に取得
				String[] st = csvLine.split(",", -1);
				String id = st[0];
				// "#"を含む行は読み飛ばす
				if(id.indexOf("#") < 0){
					// 挿入するデータを用意
					ContentValues values = new ContentValues();
					// Only the id is numeric here. name, desc, duplication and note are stored as
					// read, so an empty name is stored as an empty string and still satisfies not
					// null.
					values.put("id", readSt(id));
					values.put("name", st[1]);
					values.put("desc", st[2]);
					values.put("duplication", st[3]);
					values.put("note", st[4]);
					// 登録
					db.insert("leader_skill_info", null, values);
				}
			}
			br4.close();

			////////// スキルテーブル初期化 ///////////////////////////////////////////////////////////////////////////

			// スキルテーブル削除
			db.execSQL("drop table if exists skill_info");
			// スキルテーブル作成
			db.execSQL(getSkillCreateSql());

			// CSVファイルを読み込む準備
			BufferedReader br5 = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.skill), "UTF-8"));

			// 1行ずつ読み込む
			while ((csvLine = br5.readLine()) != null) {
				// CSVファイルを "," が来るまでの文字列で配列に取得
				String[] st = csvLine.split(",", -1);
				String id = st[0];
				// "#"を含む行は読み飛ばす
				if(id.indexOf("#") < 0){
					// 挿入するデータを用意
					ContentValues values = new ContentValues();
					// turn, max_turn and max_lv pass through readSt while name and both
					// descriptions stay text, so each line needs seven fields.
					values.put("id", readSt(id));
					values.put("name", st[1]);
					values.put("turn", readSt(st[2]));
					values.put("max_turn", readSt(st[3]));
					values.put("max_lv", readSt(st[4]));
					values.put("desc", st[5]);
					values.put("sub_desc", st[6]);
					// 登録
					db.insert("skill_info", null, values);
				}
			}
			br5.close();

			// Reached only when all five loads have finished. Marking success here is what lets
			// endTransaction commit instead of roll back.
			db.setTransactionSuccessful();
			// A failed load never reaches this line, so the previously stored monster_num survives
			// alongside the rolled-back tables.
			editor.commit();

			// 通知メッセージ
			Toast.makeText(context, context.getString(R.string.initMonsterSuccess), Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			// Errors end here: the stack trace is printed, a failure Toast is shown, and after
			// endTransaction the method returns normally.
			e.printStackTrace();

			// モンスターデータを取得できなかった場合

			// 通知メッセージ
			Toast.makeText(context, context.getString(R.string.initMonsterFailed), Toast.LENGTH_SHORT).show();
		}finally{
			// 終了
			db.endTransaction();
		}
	}

	/**
	 * 空文字のカラムは0としてintに変換する
	 * @param st
	 * @return
	 */
	public int readSt(String st){
		// Returns 0 for an empty field; anything else must be a plain integer. "" gives 0 and "12"
		// gives 12, while "1.5" or " 3" throws NumberFormatException, which aborts
		// createDatabase's whole load.
		int res = 0;
		if(st.length() > 0){
			res = Integer.parseInt(st);
		}
		return res;
	}

	/**
	 * モンスターテーブル作成SQLを取得
	 */
	private String getMonsterCreateSql() {
		StringBuilder sb = new StringBuilder();
		// The if not exists guard has no effect on the normal path, because createDatabase drops
		// monster_info just before running this statement.
		sb.append("create table if not exists monster_info (");
		sb.append("id integer primary key not null,");
		sb.append("name1 text not null,");
		sb.append("name2 text,");
		sb.append("rare integer,");
		sb.append("cost integer,");
		sb.append("type1 integer,");
		sb.append("type2 integer,");
		sb.append("element1 integer,");
		sb.append("element2 integer,");
		sb.append("hp integer,");
		sb.append("attack integer,");
		sb.append("heal integer,");
		sb.append("leader_skill integer,");
		sb.append("skill integer,");
		sb.append("series integer,");
		sb.append("lv integer,");
		sb.append("exp_table integer,");
		sb.append("appearance text");
		sb.append(")");
		// 生成したSQL
		return sb.toString();
	}

	/**
	 * 進化系統テーブル作成SQLを取得
	 */
	private String getEvolutionCreateSql() {
		StringBuilder sb = new StringBuilder();
		// This statement has no if not exists, so the drop before it is required; without that
		// drop an upgrade would throw on the existing table and roll back the load.
		// EvolutionDao.getEvolution reads these columns by index 0 to 8, so it depends on this
		// order.
		sb.append("create table evolution_info (");
		sb.append("id integer primary key not null,");
		sb.append("type integer not null,");
		sb.append("before_evolutions integer not null,");
		sb.append("monster1 integer,");
		sb.append("monster2 integer,");
		sb.append("monster3 integer,");
		sb.append("monster4 integer,");
		sb.append("monster5 integer,");
		sb.append("after_evolutions integer not null");
		sb.append(")");
		// 生成したSQL
		return sb.toString();
	}

	/**
	 * 経験値テーブル作成SQLを取得
	 */
	private String getExpCreateSql() {
		StringBuilder sb = new StringBuilder();
		// ExpDao.getExp reads these columns by position, so this order (id, lv, then exp100 to
		// exp500) must match its indexes 0 to 8.
		sb.append("create table " + Exp.TABLE_NAME + " (");
		sb.append(Exp.COLUMN_ID + " integer primary key not null,");
		sb.append(Exp.COLUMN_LV + " integer not null,");
		sb.append(Exp.COLUMN_EXP100 + " integer not null,");
		sb.append(Exp.COLUMN_EXP150 + " integer not null,");
		sb.append(Exp.COLUMN_EXP200 + " integer not null,");
		sb.append(Exp.COLUMN_EXP250 + " integer not null,");
		sb.append(Exp.COLUMN_EXP300 + " integer not null,");
		sb.append(Exp.COLUMN_EXP400 + " integer not null,");
		sb.append(Exp.COLUMN_EXP500 + " integer not null");
		sb.append(")");
		// 生成したSQL
		return sb.toString();
	}

	/**
	 * Defines leader_skill_info as an integer id plus four text columns, of which name and desc
	 * are not null.
	 */
	private String getLeaderSkillCreateSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table leader_skill_info (");
		sb.append("id integer primary key not null,");
		sb.append("name text not null,");
		sb.append("desc text not null,");
		sb.append("duplication text,");
		sb.append("note text");
		sb.append(")");
		// 生成したSQL
		return sb.toString();
	}

	/**
	 * Defines skill_info as an integer id, a required name, three integer columns and two optional
	 * text columns. Like the others, it needs the drop before it.
	 */
	private String getSkillCreateSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table skill_info (");
		sb.append("id integer primary key not null,");
		sb.append("name text not null,");
		sb.append("turn integer,");
		sb.append("max_turn integer,");
		sb.append("max_lv integer,");
		sb.append("desc text,");
		sb.append("sub_desc text");
		sb.append(")");
		// 生成したSQL
		return sb.toString();
	}
}
