/*
 * Reads and writes rows of the evolution_info table that DatabaseOpenHelper fills from CSV. Each
 * public method opens the database through the DAO's own helper, runs one insert, delete or query,
 * and closes the database in a finally block, so no connection is held between calls. The first
 * open on a device can trigger the helper's full CSV load. Query methods walk the cursor from the
 * first row to the last and turn each row into an Evolution with getEvolution, which depends on
 * the column order of the table definition.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EvolutionDao {

	/**
	 * Each DAO instance owns its own helper, and opening the database through it is what runs
	 * onCreate or onUpgrade when needed.
	 */
	private DatabaseOpenHelper helper = null;

	public EvolutionDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	public void createMonsterDatabase() {
	}

	/**
	 * Evolutionテーブルにレコードを追加する
	 * @param evolution 追加する情報
	 */
	public void insert(Evolution evolution){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("id" ,evolution.getId());
			values.put("type" ,evolution.getType());
			values.put("before_evolutions" ,evolution.getBefore_evolution());
			// These column names must match getEvolutionCreateSql, where before_evolutions and
			// after_evolutions are not null. SQLiteDatabase.insert returns -1 instead of throwing
			// when it rejects a row, for example one with an existing id, and this method returns
			// nothing either way.
			values.put("after_evolutions" ,evolution.getAfter_evolution());
			values.put("monster1" ,evolution.getMonster1());
			values.put("monster2" ,evolution.getMonster2());
			values.put("monster3" ,evolution.getMonster3());
			values.put("monster4" ,evolution.getMonster4());
			values.put("monster5" ,evolution.getMonster5());
			// insert文を実行
			db.insert("evolution_info", null, values);
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Evolutionテーブルのレコードを削除する
	 * @param evolution 削除するEvolution情報
	 */
	public void delete(Evolution evolution){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try{
			// Matches on id alone, so the argument's other fields play no part, and an id with no
			// row deletes nothing.
			db.delete("evolution_info","id=?",new String[] { String.valueOf(evolution.getId()) });
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Evolutionテーブルのレコードを全て削除する
	 */
	public void deleteAll(){
		final SQLiteDatabase db = helper.getWritableDatabase();
		try{
			// A null where-clause removes every row but keeps the table.
			db.delete("evolution_info",null,null);
		}finally{
			// close忘れないように
			db.close();
		}
	}

	/**
	 * Evolutionテーブルの全情報をMapに格納して返す
	 * @return Evolutionテーブルの全情報のMap(id -> Evolution情報)
	 */
	public LinkedHashMap<Integer, Evolution> map() {
		// Evolutionテーブルの全情報を格納するMap
		LinkedHashMap<Integer, Evolution> evolutionMap = new LinkedHashMap<Integer, Evolution>();
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// 全件取得
			Cursor cursor = db.query(
					"evolution_info",   //テーブル名
					null, //取得対象カラム
					null, //条件式
					null, //条件式に?を使った場合に?へ当てはめる値
					null, //グループ化
					null, //グループ化した後の条件
					null);//ソート順
			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			// On an empty table, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty map is returned. The LinkedHashMap keeps rows in query
			// order, and because id is the primary key no entry is overwritten.
			while(cursor.isAfterLast() == false){
				// マップに情報を格納
				evolutionMap.put(getEvolution(cursor).getId(),getEvolution(cursor));
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// 取得した情報を全て格納したMapを返す
		return evolutionMap;
	}

	public List<Evolution> getEvolutionFromId(final int id) {
		// Evolutionテーブルから任意のidのリストを取得して返す
		List<Evolution> evolutionList = new ArrayList<Evolution>();
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// SQL文を直接実行
			String sql = "select * from evolution_info "
					+ "WHERE ( before_evolutions=" + id + " OR after_evolutions=" + id + ")";

			// For example, id 10 selects every row in which 10 appears as either before_evolutions
			// or after_evolutions.
			Cursor cursor = db.rawQuery(sql,null);
			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				// No match gives an empty list, never null.
				evolutionList.add(getEvolution(cursor));
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// Evolutionリスト
		return evolutionList;
	}

	public List<Evolution> list() {
		// Evolutionテーブルの全情報を格納するリスト
		List<Evolution> evolutionList = new ArrayList<Evolution>();
		// データベースから取得
		final SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// 全件取得
			Cursor cursor = db.query(
					"evolution_info",   //テーブル名
					null, //取得対象カラム
					null, //条件式
					null, //条件式に?を使った場合に?へ当てはめる値
					null, //グループ化
					null, //グループ化した後の条件
					null);//ソート順
			// 一番目にカーソルを合わせる
			cursor.moveToFirst();
			// Same traversal as map(), but rows go into a list, so nothing is keyed by id.
			while(cursor.isAfterLast() == false){
				// リストに情報を格納
				evolutionList.add(getEvolution(cursor));
				// 次の行にカーソルを移動する
				cursor.moveToNext();
			}
			// カーソルをクローズ
			cursor.close();
		} finally {
			db.close();
		}
		// Evolutionリスト
		return evolutionList;
	}

	/**
	 * Reads by position, assuming select * returns columns in the order getEvolutionCreateSql
	 * declares: id, type, before_evolutions, monster1 to monster5, after_evolutions. That is why
	 * the after-evolution id is index 8 even though insert lists it before the materials.
	 */
	private Evolution getEvolution(Cursor cursor){
		Evolution evolution = new Evolution();
		evolution.setId(cursor.getInt(0));
		evolution.setType(cursor.getInt(1));
		evolution.setBefore_evolution(cursor.getInt(2));
		evolution.setMonster1(cursor.getInt(3));
		evolution.setMonster2(cursor.getInt(4));
		evolution.setMonster3(cursor.getInt(5));
		evolution.setMonster4(cursor.getInt(6));
		evolution.setMonster5(cursor.getInt(7));
		evolution.setAfter_evolution(cursor.getInt(8));
		return evolution;
	}
}
