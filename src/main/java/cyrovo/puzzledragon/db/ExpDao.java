/*
 * Reads and writes rows of the exp_info table using the names defined in Exp. Every public method
 * opens the database through the DAO's own helper and closes it in a finally block, so calls share
 * no connection, and the first open can trigger the helper's full CSV load. Queries turn rows into
 * objects with getExp, which reads columns by position, and getExpFromLv looks up the row for one
 * level.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpDao {

	private DatabaseOpenHelper helper = null;

	public ExpDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	public void createMonsterDatabase() {
	}

	/**
	 * Expテーブルにレコードを追加する
	 * @param exp 追加する情報
	 */
	public void insert(Exp exp){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Every experience column is not null in the table, and the primitive ints always
			// supply a value, so a default-constructed Exp inserts zeros. An existing id makes
			// insert return -1 without throwing.
			values.put(Exp.COLUMN_ID ,exp.getId());
			values.put(Exp.COLUMN_LV ,exp.getLv());
			values.put(Exp.COLUMN_EXP100 ,exp.getExp100());
			values.put(Exp.COLUMN_EXP150 ,exp.getExp150());
			values.put(Exp.COLUMN_EXP200 ,exp.getExp200());
			values.put(Exp.COLUMN_EXP250 ,exp.getExp250());
			values.put(Exp.COLUMN_EXP300 ,exp.getExp300());
			values.put(Exp.COLUMN_EXP400 ,exp.getExp400());
			values.put(Exp.COLUMN_EXP500 ,exp.getExp500());
			// insert文を実行
			db.insert(Exp.TABLE_NAME, null, values);
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Expテーブルのレコードを削除する
	 * @param exp 削除するExp情報
	 */
	public void delete(Exp exp){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try{
			// Only the argument's id is used.
			db.delete(Exp.TABLE_NAME,Exp.COLUMN_ID+"=?",new String[] { String.valueOf(exp.getId()) });
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Expテーブルのレコードを全て削除する
	 */
	public void deleteAll(){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try{
			// Clears every row while keeping the table.
			db.delete(Exp.TABLE_NAME,null,null);
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Expテーブルの全情報をMapに格納して返す
	 * @return Expテーブルの全情報のMap(id -> Exp情報)
	 */
	public LinkedHashMap<Integer, Exp> map() {
		// Expテーブルの全情報を格納するMap
		LinkedHashMap<Integer, Exp> expMap = new LinkedHashMap<Integer, Exp>();
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// 全件取得
			Cursor cursor = db.query(
					Exp.TABLE_NAME,   //テーブル名
					null, //取得対象カラム
					null, //条件式
					null, //条件式に?を使った場合に?へ当てはめる値
					null, //グループ化
					null, //グループ化した後の条件
					null);//ソート順

			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			// An empty table gives an empty map. Because id is the primary key, each row adds a
			// distinct entry, in query order.
			while(cursor.isAfterLast() == false){
				// マップに情報を格納
				expMap.put(getExp(cursor).getId(),getExp(cursor));
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// 取得した情報を全て格納したMapを返す
		return expMap;
	}

	public Exp getExpFromLv(final int lv) {
		Exp exp = null;
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// SQL文を直接実行
			String sql = "select * from "+Exp.TABLE_NAME+" "
					+ "WHERE lv=" + lv;

			// For example, lv 30 runs "select * from exp_info WHERE lv=30".
			Cursor cursor = db.rawQuery(sql,null);
			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			// If several rows share a level, the last one read wins. If none match, exp stays null
			// and null is returned, so callers must check for it.
			while(cursor.isAfterLast() == false){
				exp = getExp(cursor);
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// 経験値情報
		return exp;
	}

	public List<Exp> list() {
		// Expテーブルの全情報を格納するリスト
		List<Exp> expList = new ArrayList<Exp>();
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// 全件取得
			Cursor cursor = db.query(
					Exp.TABLE_NAME,   //テーブル名
					null, //取得対象カラム
					null, //条件式
					null, //条件式に?を使った場合に?へ当てはめる値
					null, //グループ化
					null, //グループ化した後の条件
					null);//ソート順
			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				// リストに情報を格納
				expList.add(getExp(cursor));
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// Expリスト
		return expList;
	}

	/**
	 * Positions 0 to 8 follow getExpCreateSql's order: id, lv, then exp100 through exp500.
	 */
	private Exp getExp(Cursor cursor){
		Exp exp = new Exp();
		exp.setId(cursor.getInt(0));
		exp.setLv(cursor.getInt(1));
		exp.setExp100(cursor.getInt(2));
		exp.setExp150(cursor.getInt(3));
		exp.setExp200(cursor.getInt(4));
		exp.setExp250(cursor.getInt(5));
		exp.setExp300(cursor.getInt(6));
		exp.setExp400(cursor.getInt(7));
		exp.setExp500(cursor.getInt(8));
		return exp;
	}
}
