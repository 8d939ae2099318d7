/*
 * Runs one background refresh: it fetches JSON from an address template, parses it, saves it
 * through the DBAdapter and records refresh details in shared preferences. Back on the UI thread
 * it then clears the loading state and tells the top fragment to reload.
 */
package ma.publique.canelim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import ma.foot.can.dto.ImportingDataDtoNew;
import ma.publique.canelim.db.DBAdapter;

import org.codehaus.jackson.map.ObjectMapper;

public class ImportAsync extends AsyncTask<String, Void, Void> {

	private String json;
	private Menu optionsMenu;
	private Context context;
	private DBAdapter db;

	public ImportAsync(Menu menu, Context context, String json) {
		optionsMenu = menu;
		this.context = context;
		this.json = json;
	}
	public ImportAsync(Menu menu, Context context, String json, DBAdapter db) {
		optionsMenu = menu;
		this.context = context;
		this.json = json;
		this.db = db;
	}

	/**
	 * doInBackground writes through db, so only constructors that set db give a task that can
	 * store data.
	 */
	public ImportAsync(Menu menu, Context context, DBAdapter db) {
		optionsMenu = menu;
		this.context = context;
		this.db = db;
	}
	public ImportAsync(Context context, DBAdapter db) {
		this.context = context;
		this.db = db;
	}
	
	@Override
	protected Void doInBackground(String... url) {
		try {
			
			// Each run of whitespace becomes %20, so "a  b" turns into "a%20b" before the word
			// serveur is swapped for the host.
			String urls = url[0].replaceAll("\\s+", "%20");
			SharedPreferences settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(context);
			
			// url[1] is the default server, overridden by the last one the server sent back
			String serveur = settingsKeyValues.getString("newLink",url[1]);
			String jsonData = 	HttpRestClient.getData(urls.replaceAll("serveur", serveur),serveur);  
			
			ObjectMapper mapper = new ObjectMapper();
		     // If the fetch failed, jsonData is null and readValue throws, so none of the
		     // preference updates below take place.
		     ImportingDataDtoNew  data = mapper.readValue(jsonData, ImportingDataDtoNew.class);
		     db.insertData(data);
		     SharedPreferences.Editor editor = settingsKeyValues.edit();
				editor.putString("KEY_MAJ", data.getDateRefresh());
				if (data != null && data.getUrl() != null) {
					editor.putString("newLink",data.getUrl());
				}
				// KEY_INIT is set only when the requested address contains "import".
				if (url[0].contains("import")) {
					editor.putBoolean("KEY_INIT", true);
				}
				editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The adapter is closed on every path, whether the import succeeded or failed.
			if (db != null) {
				db.close();
			}
		}
		
		return null;

	}

	protected void onProgressUpdate() {
	}

	@Override
	protected void onPostExecute(Void result) {
		setRefreshActionButtonState(false);
		// Only a fragment on top of the stack that implements Obeserver is notified. An empty
		// stack or any other fragment gets nothing.
		if (!MainActivity.fragmentStack.isEmpty()
				&& MainActivity.fragmentStack.peek() instanceof Obeserver) {
			Obeserver observer = (Obeserver) MainActivity.fragmentStack.peek();
			observer.notifyFrag();
		}

	}

	/**
	 * Stores the flag under KEY_LOADING. When a menu with the refresh item exists, it switches
	 * that item between the progress layout and its normal look.
	 */
	public void setRefreshActionButtonState(final boolean refreshing) {
		SharedPreferences settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settingsKeyValues.edit();
		editor.putBoolean("KEY_LOADING", refreshing);
		editor.commit();
		if (optionsMenu != null) {
			final MenuItem refreshItem = optionsMenu
					.findItem(R.id.action_refresh);
			if (refreshItem != null) {
				if (refreshing) {
					refreshItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
				} else {
					refreshItem.setActionView(null);
				}
			}
		}

	}

}
