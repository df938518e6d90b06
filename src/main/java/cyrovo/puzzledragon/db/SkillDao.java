/*
 * Reads and writes the skill_info table, mapping each row to a Skill by column position. Each
 * public method gets a database from the shared helper, runs one statement and closes it in a
 * finally block. The map, list and id lookup walk a cursor from the first row to past the last and
 * pass each row to getSkill.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SkillDao {
  /**
   * Built once in the constructor. Every call gets its own database from it and closes that
   * database before returning.
   */
  private DatabaseOpenHelper helper = null;
    /**
     * SkillDaoは作成時に{@link DatabaseOpenHelper}
     * を生成し、インスタンスの生存期間中保持する
     * @param context コンテキスト
     */
    public SkillDao(Context context){
      helper = new DatabaseOpenHelper(context);

    }
    /**
     * 何も処理しない
     */
    public void createMonsterDatabase() {

    }
    /**
     * スキル({@link Skill})を登録する。
     * @param skill 登録するスキル
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void insert(Skill skill){
      SQLiteDatabase db = helper.getWritableDatabase();

        try{
            ContentValues values=new ContentValues();
            values.put("id", skill.getId());
            values.put("name", skill.getName());
            values.put("turn", skill.getTurn());
            values.put("max_turn", skill.getMax_turn());
            values.put("max_lv", skill.getMax_lv());
            values.put("desc", skill.getDesc());
            values.put("sub_desc", skill.getSubDesc());
            // All seven Skill fields are written, id included. SQLiteDatabase.insert returns -1
            // rather than throwing when the row cannot be written, and this method returns nothing
            // either way.
            db.insert("skill_info", null, values);
        }finally{
            db.close();
        }
    }


    /**
     * スキル({@link Skill})を削除する（idを基準とする）
     * @param skill 削除するスキル
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void delete(Skill skill) {
      SQLiteDatabase db=helper.getWritableDatabase();

        try{
            db.delete("skill_info", "id=?", new String[]{ String.valueOf( skill.getId())});
        }finally{
            db.close();
        }
    }

    /**
     * スキル({@link Skill})をすべて削除する
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void deleteAll(){
      SQLiteDatabase db=helper.getWritableDatabase();

      try{
        // A null where clause removes every row of the table.
        db.delete("skill_info",null,null);
      }finally{
        db.close();
      }
    }
   
    /**
     * スキル({@link Skill})をidをキーとしたマップで取得する。
     * @return スキルのマップ
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public LinkedHashMap<Integer, Skill> map() {
    	LinkedHashMap<Integer, Skill> skillMap = new LinkedHashMap<Integer, Skill>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query("skill_info", null, null, null, null, null, null);
            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){

            	// Two Skill objects come from the same row, one for the key and one for the value.
            	// The LinkedHashMap keeps query order, and a repeated id replaces the value while
            	// keeping its first place.
            	skillMap.put(getSkill(cursor).getId(),getSkill(cursor));

                cursor.moveToNext();
            }
            cursor.close();
            return skillMap;
        }finally{
            db.close();
        }
    }
    
    /**
     * idを指定してスキル({@link Skill})を取得する。
     * @param id スキルのid
     * @return 該当するスキル。存在しない場合はnull
     */
    public Skill getSkillFromId(int id) {
    	Skill skill = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
        	// The int id is joined into the text, so id 3 gives "select * from skill_info WHERE
        	// id=3".
        	String SELECT_QUERY = "select * from skill_info WHERE id=" + id;
        	Cursor cursor = db.rawQuery(SELECT_QUERY, null);
            cursor.moveToFirst();
            // Each matching row overwrites skill, so the last one wins. With no match the cursor
            // starts past the end and null is returned.
            while(cursor.isAfterLast() == false){
              skill = getSkill(cursor);          
              cursor.moveToNext();
            }
            cursor.close();
            return skill;
        }finally{
            db.close();
        }
    }
   
    /**
     * スキル({@link Skill})の一覧を取得する。
     * @return スキルのリスト
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public List<Skill> list() {
    	List<Skill> skillList = new ArrayList<Skill>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query("skill_info", null, null, null, null, null, null);
            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){

            	skillList.add(getSkill(cursor));

                cursor.moveToNext();
            }
            cursor.close();
            return skillList;
        }finally{
            db.close();
        }
    }

    /**
     * カーソルからスキル({@link Skill})を取り出す。
     * @param cursor カーソル
     * @return カーソルから取得したスキルのインスタンス
     */
    private Skill getSkill(Cursor cursor){
    	// Reads by index, so skill_info's columns must stay in the order id, name, turn, max_turn,
    	// max_lv, desc, sub_desc. turn and the two max values are read as ints.
    	Skill skill = new Skill();
        skill.setId(cursor.getInt(0));
        skill.setName(cursor.getString(1));
        skill.setTurn(cursor.getInt(2));
        skill.setMax_turn(cursor.getInt(3));
        skill.setMax_lv(cursor.getInt(4));
        skill.setDesc(cursor.getString(5));
        skill.setSubDesc(cursor.getString(6));
        return skill;
    }

}
