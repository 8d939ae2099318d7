/*
 * Hosts the main screen: a navigation drawer whose choices stack content fragments in one
 * container, and the back key pops them again. On creation it loads an interstitial ad and applies
 * the stored language to the app locale, or opens the settings screen when the language or time
 * zone is unset. It also starts the data import task: one update per activity lifetime once a full
 * import has succeeded, or a full import on drawer selections until then. The static fragmentStack
 * is shared with the match fragments and mirrors the screen order: the top entry is shown and the
 * rest are hidden, and the stack is saved to and rebuilt from the instance state. The options menu
 * opens settings or runs a refresh, turning the refresh item into a progress view.
 */
package ma.publique.canelim;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Stack;

import ma.publique.canelim.butteur.ButteurFragment;
import ma.publique.canelim.db.DBAdapter;
import ma.publique.canelim.group.GroupsFragment;
import ma.publique.canelim.match.MatchFragment;
import ma.publique.canelim.palmares.PalmaresFragment;
import ma.publique.canelim.team.TeamFragment;

public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	
	/**
	 * Default shared preferences, read in onCreate and again by the drawer and menu handlers for
	 * the language and the import state.
	 */
	private SharedPreferences sp;
	/**
	 * Public and static; set to true on every onCreate and not read in this class.
	 */
	public static Boolean showAd;
	// Held for the process only, so a process ended before onDestroy leaves the next start free.
	static boolean updateInit;
	/**
	 * One interstitial, loaded at creation and handed to every content fragment the drawer
	 * creates.
	 */
	private InterstitialAd interstitial;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		showAd=true;
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); 
		
		AdRequest adRequestInt = new AdRequest.Builder().build();

		interstitial.loadAd(adRequestInt);
	
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The locale is applied only when both the language and the time zone were saved.
		// Otherwise the settings screen is started, but the rest of onCreate still builds this
		// screen beneath it.
		if( (sp.contains("KEY_LANGUAGES")) && (sp.contains("KEY_FUSEAUX"))){
			
			 if(	sp.contains("KEY_LANGUAGES")){
				 
					final Configuration config = getBaseContext().getResources().getConfiguration();
					String language="";
					// Stored values are matched by substring. SettingActivity writes "Engli",
					// "Fran" or "Arab", so "Engli" (which contains "ng") gives en, "Fran" gives
					// fr, and anything else gives ar.
					if (sp.getString("KEY_LANGUAGES", "ng").contains("ng")){
						language="en";
						
					}else if (sp.getString("KEY_LANGUAGES", "ng").contains("Fr"))
						language="fr";
					else
						language="ar";
					
					              
		                // The configuration is replaced only when the language differs, and then
		                // with a fresh Configuration that carries just the new locale.
		                if (! config.locale.getLanguage().equals(language)){      
		                        Locale locale = new Locale(language); 
		                        Locale.setDefault(locale);
		                        Configuration newConfig = new Configuration(); 
		                        newConfig.locale = locale;
		                        getApplicationContext().getResources().updateConfiguration(newConfig, null); 
		                      
		                }
		  
			 }
			
		}else{
			
 			   Intent intent = new Intent(this, SettingActivity.class );
 			   
 			   startActivity(intent);
			
		    }
	
			// Runs the incremental update at most once per activity lifetime, and only after the
			// first full import (KEY_INIT) has succeeded. onDestroy clears updateInit again.
			if (!updateInit) {
				if (sp.getBoolean("KEY_INIT", false)){
		
				// The flag is set before the connectivity check, so an offline start also
				// skips the update until onDestroy resets it.
				updateInit = true;
				
					if(Utils.isConnected(this)){
						
						DBAdapter db = new DBAdapter(this);
					
						// Requests the update resource with the stored KEY_MAJ value appended, or
						// a fixed default stamp when none is stored; the second argument is the
						// authServer string resource.
						new ImportAsync(this, db).execute(getResources().getString(R.string.updateData)+sp.getString("KEY_MAJ", "10-10-2013 10:00"),getResources().getString(R.string.authServer));
						
						}
					
				}
				
			}
		
		// The stack is static and replaced on each creation, so entries from an earlier instance
		// are dropped; the screens the framework restores are put back in their order.
		fragmentStack = new Stack<Fragment>();

		// Restored fragments are read back only after super.onCreate, because that call is what
		// recreates them in the fragment manager.
		super.onCreate(savedInstanceState);
		for (int n = 0; savedInstanceState != null && savedInstanceState.containsKey("KEY_STACK" + n); n++) {
			fragmentStack.push(getSupportFragmentManager().getFragment(savedInstanceState, "KEY_STACK" + n));
		}
		setContentView(R.layout.activity_main);
		mNavigationDrawerFragment = (NavigationDrawerFragment) 
		getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		  
		mTitle = getTitle();

		// Set up the drawer.
		int titles = 0;
		
		// The same substring tests pick the drawer titles array, so the titles follow the stored
		// language and not the device locale.
		if(sp.getString("KEY_LANGUAGES", "ng").contains("ng")){
		   titles = R.array.navigation_drawer_items_array_EN;
		}else if(sp.getString("KEY_LANGUAGES", "ng").contains("Fr")){
			titles = R.array.navigation_drawer_items_array_FR;
		}else{
			titles = R.array.navigation_drawer_items_array_AR;
		} 
		
		mNavigationDrawerItemTitles = getResources().getStringArray(titles);
		
		mNavigationDrawerFragment.setUp(R.id. navigation_drawer,  (DrawerLayout) findViewById(R.id.drawer_layout));
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.bleu)));

	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		
		Fragment fragment = null;
		    
		// Positions of 100 and above are not drawer rows. They open a match list and also pass
		// position - 100, so 103 passes both 103 and 3.
		if (position >= 100) {
			fragment = MatchFragment.newInstance(position,
					getApplicationContext(), fragmentStack,  interstitial,position-100);

		}else {
			
			// Rows 0 and 1 both open a match list; every case passes position + 1, the 1-based
			// number that onSectionAttached takes.
			switch (position) {
			case 0:
				fragment = MatchFragment.newInstance(position + 1,
						getApplicationContext(), fragmentStack,  interstitial); 
				break;
			case 1:
				// matchs
				fragment = MatchFragment.newInstance(position + 1,
						getApplicationContext(), fragmentStack,  interstitial);
				break;
			case 2:
				// groups
				fragment = GroupsFragment.newInstance(position + 1,
						getApplicationContext(),  interstitial);
				break;
			case 3:
				// teams
				fragment = TeamFragment.newInstance(position + 1,
						getApplicationContext(),  interstitial);
				break;
			case 4:
				// buteurs
				fragment = ButteurFragment.newInstance(position + 1,
						getApplicationContext(),  interstitial);
				break;
			case 5:
				// palmarés
				fragment = PalmaresFragment.newInstance(position + 1,
						getApplicationContext(), interstitial);
				break;
			// An unknown position leaves fragment null, and that is only logged below.
			default:
				break;
			}
		}
		
		 // Until a full import has set KEY_INIT, each drawer selection made while online starts a
		 // full import, whichever screen was chosen.
		 if(!sp.getBoolean("KEY_INIT", false) ){
		       if(Utils.isConnected(this)){
					
					DBAdapter db = new DBAdapter(this);
				
					new ImportAsync(this, db).execute(getResources().getString(R.string.importData),getResources().getString(R.string.authServer));
					
				}
		 }
			
		if (fragment != null) {
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			
			// New screens are added on top instead of replacing the old one, so the previous
			// fragment keeps its state and onBackPressed can show it again.
			ft.add(R.id.container,fragment);
			if (fragmentStack != null && fragmentStack.size() > 0) {
			
				// hide does not run lifecycle callbacks, so the outgoing top fragment's onPause is
				// called directly.
				fragmentStack.lastElement().onPause();
				ft.hide(fragmentStack.lastElement());
				
			}

			// Pushed before commit, so the stack already shows the new top while the transaction
			// is still pending.
			fragmentStack.push(fragment);
			
			
			ft.commit();
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
			
			
		}
	}
/**
 * Static stack of the content fragments in the order they were opened; only the last one is
 * visible.
 */
public static Stack<Fragment> fragmentStack;

@Override
public void onBackPressed() {

    // Replace fragment
    // if there is more than a fragment in the stack

    if (fragmentStack.size() >= 2) {
    	FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
        // stop the curent fragment
    	
    	fragmentStack.lastElement().onPause();
        // remove it
    	ft.remove(fragmentStack.pop());
        // start the underneath one
    	fragmentStack.lastElement().onResume();
        // populate the FrameLayout with it
    	ft.show(fragmentStack.lastElement());
    
        // Removal, hiding and showing all take effect together when this single transaction runs.
        ft.commit();
    } else {
        // else back pressed function will work as usual
        super.onBackPressed();
}
}

	/**
	 * number is 1-based, matching position + 1 from the drawer: 1 selects
	 * mNavigationDrawerItemTitles[0]. Values outside 1..length throw. Fragments restored by
	 * super.onCreate attach before the titles are loaded, and leave the title as it is.
	 */
	public void onSectionAttached(int number) {
		Log.i("MainActivity", "onSectionAttached");
		if (mNavigationDrawerItemTitles != null)
			mTitle = mNavigationDrawerItemTitles[number - 1];
	}

	public void restoreActionBar() {
		// Uses the support action bar, while onCreate colours the framework one returned by
		// getActionBar.
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
       
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Kept so setRefreshActionButtonState can swap the refresh item's view later; it is stored
		// even when the drawer is open and nothing is inflated.
		this.optionsMenu = menu;
		
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
           
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}
	/** Menu Options. */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == R.id.action_settings) {
			
			Intent myIntent = new Intent(this, SettingActivity.class);
			// The Params extra is what keeps SettingActivity's cancel button visible; the launch
			// from onCreate leaves it out.
			myIntent.putExtra("Params", "YEP");
            startActivity(myIntent);
         
		}else{
		
		 if(item.getItemId() == R.id.action_refresh ) {
			 
			 if ( Utils.isConnected(this) ){
				 // Records KEY_LOADING and shows the progress view before the task is started.
				 setRefreshActionButtonState(true);
				 DBAdapter db = new DBAdapter(this);
			       // Same KEY_INIT split as elsewhere: a full import until one has succeeded, then
			       // the update request stamped with KEY_MAJ.
			       if(!sp.getBoolean("KEY_INIT", false) ) {
			    	   
			    	   new ImportAsync(optionsMenu,this, db).execute(getResources().getString(R.string.importData),getResources().getString(R.string.authServer));
				 }else {
                     	new ImportAsync(optionsMenu, this, db).execute(getResources().getString(R.string.updateData)+sp.getString("KEY_MAJ", "10-10-2013 10:00"),getResources().getString(R.string.authServer));
				 }
			       // The toast appears as soon as execute returns, not when the task ends. This
			       // test defaults to "Fr", so an unset language shows the French message.
			       if( sp.getString("KEY_LANGUAGES", "Fr").contains("Fr") )
			    	   Toast.makeText(this, "Mise "+Character.toChars(224)[0]+" jour effectuée.", Toast.LENGTH_SHORT).show();
			       else
			    	   Toast.makeText(this, "Refresh done.", Toast.LENGTH_SHORT).show();
			 }
			 
			 else
			 {
				 
			    	try{
			    		// Offline case: an alert in the stored language whose OK listener is
			    		// empty, so pressing OK only dismisses it.
			    		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

			            // The title is "Info" for English and French, and an Arabic word
			            // otherwise, chosen by the same substring tests.
			            alertDialog.setTitle( (sp.getString("KEY_LANGUAGES", "ng").contains("ng"))?  "Info": (sp.getString("KEY_LANGUAGES", "ng").contains("Fr"))? "Info" : "إنذار");
			    		alertDialog.setMessage((sp.getString("KEY_LANGUAGES", "ng").contains("ng"))? "Internet not available, Please check your internet connectivity and try again": ((sp.getString("KEY_LANGUAGES", "ng").contains("Fr"))? "Internet indisponible, Merci de vérifier votre connexion internet et réessayer à nouveau." : "الإنترنت غير متوفرة، الرجاء التحقق من اتصال الانترنت الخاص بك وحاول مرة أخرى"));
			    		alertDialog.setIcon(R.drawable.alerticone);
			    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    				   @Override
			    				   public void onClick(DialogInterface dialog, int which) { 
			    				   }
			    				});
			    		alertDialog.show();
			    	}catch(Exception e)
			    	{
			    		e.printStackTrace();
			    	}   

				 
			 }
			 
             
           
		 }else
			return super.onOptionsItemSelected(item);
			 
	}
		// Reached for the settings and refresh items only; every other item returns the superclass
		// result above.
		return true;
	}

	private Menu optionsMenu;
	
	/**
	 * Writes KEY_LOADING on every call, even before a menu exists. The refresh item changes look
	 * only once onCreateOptionsMenu has stored the menu and the item is found.
	 */
	public void setRefreshActionButtonState(final boolean refreshing) {
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("KEY_LOADING", refreshing );
		editor.commit();
		
	    if (optionsMenu != null) {
	        final MenuItem refreshItem = optionsMenu
	            .findItem(R.id.action_refresh);
	        if (refreshItem != null) {
	            if (refreshing) {
	                refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	            } else {
	                refreshItem.setActionView(null);
	            }
	        }
	    }
	}
	
    private NavigationDrawerFragment mNavigationDrawerFragment;

	private DrawerLayout mDrawerLayout;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	/**
	 * Drawer titles in the stored language; null until onCreate loads them, which
	 * onSectionAttached checks for.
	 */
	private String[] mNavigationDrawerItemTitles;


	
	/**
	 * Reads the bundled importData.json asset into a String: a buffer is sized from available(),
	 * filled by a single read and decoded as UTF-8. Any IOException is printed and gives null.
	 */
	public String loadJSONFromAsset() {
	    String json = null;
	    try {
	
	        InputStream is = getAssets().open("importData.json");
	            int size = is.available();

	            byte[] buffer = new byte[size];
	            is.read(buffer);
	            is.close();

	        json = new String(buffer, "UTF-8"); 


	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;

	}
	
	@Override
	public void onDestroy() {
		
		updateInit = false;
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The stack is static, so it may hold the screens of a later MainActivity: they are left out.
		int n = 0;
		for (Fragment fragment : fragmentStack) {
			if (fragment.getActivity() == this) {
				// n grows only for fragments that are saved, so the keys run KEY_STACK0,
				// KEY_STACK1 and so on without gaps, which the restore loop in onCreate needs
				// because it stops at the first missing key.
				getSupportFragmentManager().putFragment(outState, "KEY_STACK" + n++, fragment);
			}
		}
	}

}
