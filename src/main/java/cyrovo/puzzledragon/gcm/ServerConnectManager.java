/*
 * Sends form-encoded POST requests to the registration server and hands the response body to a
 * Callback. Each public method builds a parameter map for its mode and starts an HttpPostRequest.
 * That AsyncTask posts the form in doInBackground and, on HTTP 200, stores the body in the
 * Callback through setJson. onPostExecute then runs the Callback on the main thread, and the
 * Callback picks its success or failure Runnable from that JSON. The Callback is the state shared
 * between the worker thread and the main thread; AsyncTask runs onPostExecute only after
 * doInBackground, so setJson always happens before run.
 */
package cyrovo.puzzledragon.gcm;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * サーバーへの接続の動作を行うクラス
 *
 */
public class ServerConnectManager {
	
	/**
	 *ユーザーの情報をサーバーに登録する
	 *
	 *@param register_id 端末のID
	 *@param type 登録する種別
	 *@param callback サーバーへの接続後に呼び出すCallback
	 */
	public void registUserData(String register_id,int type,Callback callback){
		// The form carries mode=regist, the device id and the type number as a decimal string; for
		// example, type 2 is sent as "2".
		Map<String,String> params = new HashMap<String,String>();
		params.put("mode","regist");
		params.put("register_id",register_id);
		params.put("type",Integer.toString(type));
		
		HttpPostRequest httpPostRequest
			= new HttpPostRequest("http://puzzle-server.example/gcmregister",params,"utf-8",callback);
		httpPostRequest.execute();
	}
	
	/**
	 * ユーザーの情報をサーバーの情報から削除する
	 * 
	 * @param register_id 端末のID
	 * @param callback サーバーへの接続後に呼び出すCallback
	 */
	public void removeUserData(String register_id,Callback callback){
		// Uses the same endpoint as registration; only mode=remove tells the two apart, and no
		// type field is sent.
		Map<String,String> params = new HashMap<String,String>();
		params.put("mode","remove");
		params.put("register_id", register_id);
		
		HttpPostRequest httpPostRequest
			= new HttpPostRequest("http://puzzle-server.example/gcmregister",params,"utf-8",callback);
		httpPostRequest.execute();
	}
	
	/**
	 * その日のダンジョン等の情報を取得する
	 * 
	 * @param register_id 端末のID
	 * @param callback サーバーへの接続後に呼び出すCallback
	 */
	public void todayInfo(String register_id,Callback callback){
		// mode=today_info selects the daily information request, and the reply body is what later
		// reaches callback.getJson().
		Map<String,String> params = new HashMap<String,String>();
		params.put("mode", "today_info");
		params.put("register_id", register_id);
		
		HttpPostRequest httpPostRequest
			= new HttpPostRequest("http://puzzle-server.example/gcmregister",params,"utf-8",callback);
		httpPostRequest.execute();
	}
	
	/**
	 * サーバーへの接続と動作を行うクラス
	 */
	public class HttpPostRequest extends AsyncTask<String, Integer, Integer> {

	    /**
	     * request to
	     */
	    private String url;
	    
	    /**
	     * request parameter
	     */
	    private Map<String, String> requestParams;

	    /**
	     * encode
	     */
	    private String encode;
	    
	    private Callback callback;

	    /**
	     * コンストラクタ
	     * @param url request to
	     * @param requestParams request params
	     * @param encode encoding
	     */
	    public HttpPostRequest(String url, Map<String,String> requestParams, String encode,Callback callback) {
	        this.url = url;
	        this.requestParams = requestParams;
	        this.encode = encode;
	        this.callback = callback;
	    }

	    /**
	     * バックグランドで動く処理（urlからデータを取ってくる）
	     */
	    @Override
	    protected Integer doInBackground(String... params) {
	        // Starts at 400, so a failure before any response arrives still returns a non-200
	        // status rather than 0.
	        int status=HttpStatus.SC_BAD_REQUEST;
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        
	        try {
	            HttpPost httpPost = new HttpPost(url);

	            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
	            for (Map.Entry<String, String> entry : requestParams.entrySet()){
	                postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
	            }
	            httpPost.setEntity(new UrlEncodedFormEntity(postParams, encode));

	            HttpResponse response = httpClient.execute(httpPost);
	            status = response.getStatusLine().getStatusCode();
	            // Any status other than 200 jumps to the catch, so setJson is skipped. The
	            // Callback keeps its earlier json, which is null on a new Callback and sends run
	            // down the failure path.
	            if (status != HttpStatus.SC_OK){
	                throw new Exception("");
	            }
	            callback.setJson(EntityUtils.toString(response.getEntity()));
	            
	        } catch (Exception e){
	            e.getStackTrace();
	        } finally {
	            // Shutting down the connection manager here releases the client's connections both
	            // on success and on every exception path.
	            httpClient.getConnectionManager().shutdown();
	        }
	        
	        // onPostExecute ignores this value; the outcome reaches the caller only through the
	        // Callback's json.
	        return status;
	    }

	    /**
	     * バックグランド動作が終わったらこっち（取得したデータ送る）
	     */
	    @Override
	    protected void onPostExecute(Integer status) {
	        super.onPostExecute(status);
	        // Runs on the main thread, so the Runnables chosen by the Callback may touch views.
	        callback.run();
	    }    
	    
	}
}
