/*
 * Wraps two Runnables and picks one after a server reply: run parses the stored JSON and calls the
 * success Runnable only when its "success" field equals 1, otherwise the failure one.
 */
package cyrovo.puzzledragon.gcm;

import org.json.JSONObject;

/**
 * Callback確認実行クラス
 */
public class Callback implements Runnable {
	
	/**
	 * cllbackメソッド成功時に呼び出すRunnable
	 */
	private Runnable sRunnable;
	
	/**
	 * cllbackメソッド失敗時に呼び出すRunnable
	 */
	private Runnable fRunnable;
	
	/**
	 * 動作時に使用するJSON文字列
	 */
	private String json;
	
	public Callback(Runnable sRunnable,Runnable fRunnable){
		this.sRunnable = sRunnable;
		this.fRunnable = fRunnable;
	}
	
	public void setJson(String json){
		this.json = json;
	}

	public String getJson(){
		return json;
	}

	@Override
	public void run() {
		// A null or malformed json, or a missing or non-integer "success" field, throws into the
		// empty catch and falls through to fRunnable.
		try{
			JSONObject jsonObject = new JSONObject(json);
			
			//成功時
			if(jsonObject.getInt("success")==1){
				sRunnable.run();
				return;
			}
			
		}catch(Exception e){
		}
		//失敗時
		fRunnable.run();
	}

}
