/*
 * Reads and writes rows of the leader_skill_info table, turning each row into a LeaderSkill by
 * column position. Every public method gets a database from the shared helper, runs one insert,
 * delete or query, and closes that database in a finally block. The database therefore stays
 * closed between calls. The map, list and id lookup all walk a cursor from its first row to past
 * its last, and hand each row to getLeaderSkill, which expects the columns in the order id, name,
 * desc, duplication, note.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LeaderSkillDao {
	/**
	 * Created once in the constructor and reused by every call. Each call gets a database from it
	 * and closes that database before returning.
	 */
	private DatabaseOpenHelper helper = null;

    /**
     * LeaderSkillDaoは作成時に{@link DatabaseOpenHelper}
     * を生成し、インスタンスの生存期間中保持する
     * @param context コンテキスト
     */
    public LeaderSkillDao(Context context){
    	helper = new DatabaseOpenHelper(context);

    }
    /**
     * 何も処理しない
     */
    public void createMonsterDatabase() {

    }
    /**
     * リーダースキル({@link LeaderSkill})を登録する。
     * @param ls 登録するリーダースキル
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void insert(LeaderSkill ls){
    	SQLiteDatabase db = helper.getWritableDatabase();

        try{
            ContentValues values=new ContentValues();
            values.put("id", ls.getId());
            values.put("name", ls.getName());
            values.put("desc", ls.getDesc());
            values.put("duplication", ls.getDuplication());
            values.put("note", ls.getNote());
            // Every field of ls is written under its column name, id included.
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written,
            // and this method returns nothing in either case.
            db.insert("leader_skill_info", null, values);
        }finally{
            db.close();
        }
    }


    /**
     * リーダースキル({@link LeaderSkill})を削除する（idを基準とする）
     * @param ls 削除するリーダースキル
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void delete(LeaderSkill ls) {
    	SQLiteDatabase db=helper.getWritableDatabase();

        try{
            // The id is passed as a bound argument, so only the row whose id equals ls.getId() is
            // removed. An id with no row deletes nothing and raises no error.
            db.delete("leader_skill_info", "id=?", new String[]{ String.valueOf( ls.getId())});
        }finally{
            db.close();
        }
    }

    /**
     * リーダースキル({@link LeaderSkill})をすべて削除する
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void deleteAll(){
    	SQLiteDatabase db=helper.getWritableDatabase();

    	try{
    		db.delete("leader_skill_info",null,null);
    	}finally{
    		db.close();
    	}
    }
    /**
     * リーダースキル({@link LeaderSkill})をidをキーとしたマップで取得する。
     * @return リーダースキルのマップ
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public LinkedHashMap<Integer, LeaderSkill> map() {
    	LinkedHashMap<Integer, LeaderSkill> leaderskillMap = new LinkedHashMap<Integer, LeaderSkill>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query("leader_skill_info", null, null, null, null, null, null);
            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){

            	// getLeaderSkill runs twice on the same row: the key comes from the first object
            	// and the stored value is the second. LinkedHashMap keeps the query's row order,
            	// and a repeated id replaces the earlier value but keeps its first position.
            	leaderskillMap.put(getLeaderSkill(cursor).getId(),getLeaderSkill(cursor));

                cursor.moveToNext();
            }
            cursor.close();
            return leaderskillMap;
        }finally{
            db.close();
        }
    }
      
    /**
     * idを指定してリーダースキル({@link LeaderSkill})を取得する。
     * @param id リーダースキルのid
     * @return 該当するリーダースキル。存在しない場合はnull
     */
    public LeaderSkill getLeaderSkillFromId(int id) {
      LeaderSkill leaderSkill = null;
      SQLiteDatabase db = helper.getReadableDatabase();
      try{
        String SELECT_QUERY = "select * from leader_skill_info WHERE id=" + id;        
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        cursor.moveToFirst();
        // If several rows match, each pass overwrites leaderSkill, so the last row wins. With no
        // match the cursor starts past the end and null is returned.
        while(cursor.isAfterLast() == false){
        	
        	leaderSkill = getLeaderSkill(cursor);          
            cursor.moveToNext();
        }
        cursor.close();
        return leaderSkill;
      }finally{
        db.close();
      }
  }
    
   
    /**
     * リーダースキル({@link LeaderSkill})の一覧を取得する。
     * @return リーダースキルのリスト
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public List<LeaderSkill> list() {
    	List<LeaderSkill> leaderskillList = new ArrayList<LeaderSkill>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query("leader_skill_info", null, null, null, null, null, null);
            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){

            	leaderskillList.add(getLeaderSkill(cursor));

                cursor.moveToNext();
            }
            cursor.close();
            return leaderskillList;
        }finally{
            db.close();
        }
    }

    /**
     * カーソルからリーダースキル({@link LeaderSkill})を取り出す。
     * @param cursor カーソル
     * @return カーソルから取得したリーダースキルのインスタンス
     */
    private LeaderSkill getLeaderSkill(Cursor cursor){
    	// Reads by index, not by column name, so the table's columns must stay in the order id,
    	// name, desc, duplication, note, or the fields get the wrong values.
    	LeaderSkill ls = new LeaderSkill();
        ls.setId(cursor.getInt(0));
        ls.setName(cursor.getString(1));
        ls.setDesc(cursor.getString(2));
        ls.setDuplication(cursor.getString(3));
        ls.setNote(cursor.getString(4));
        return ls;
    }

}
