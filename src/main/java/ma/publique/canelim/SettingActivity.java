/*
 * Lets the user pick the display language and a time zone, and saves both to the default shared
 * preferences that MainActivity reads. onCreate fills both spinners, restores earlier choices from
 * their stored positions, and shows a banner ad that the lifecycle methods pause, resume and
 * destroy. Confirming writes the language code and the zone label, position and hour offset, then
 * applies the locale. It then returns to MainActivity, first starting the full data import when
 * none has succeeded and the device is online, or warning once about the missing connection.
 * Cancelling returns without saving, and it is offered only when the screen was opened with the
 * Params extra.
 */
package ma.publique.canelim;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import ma.publique.canelim.db.DBAdapter;

public class SettingActivity extends Activity {
	
	protected Button button;
	protected Button cancel ;
	protected Spinner langue;
	protected Spinner fuseaux;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(this);
		
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.setting);
		 this.adView = new AdView(this);
		 adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 adView.setAdSize(AdSize.BANNER);
		 
		 // The banner is built in code and appended to the banner container of the setting layout.
		 LinearLayout layout = (LinearLayout)findViewById(R.id.banner);
		 layout.addView(adView);
		 
		 AdRequest.Builder request = new AdRequest.Builder();
		 
		 AdRequest adRequest = request.build();
		 
		 // Initiate a generic request to load it with an ad
		 adView.loadAd(adRequest);
		 
		 SharedPreferences.Editor editor = this.settingsKeyValues.edit();
		 // PUB_SHOW is set to true each time this screen opens; this class never reads it.
		 editor.putBoolean("PUB_SHOW", true);
         editor.commit();
		 
		 
		 button = (Button) findViewById(R.id.valider);
		 cancel = (Button) findViewById(R.id.cancel);
		 // Made visible here, then hidden again at the end of onCreate when the Params extra is
		 // absent.
		 cancel.setVisibility(View.VISIBLE);
		 
		 langue = (Spinner) findViewById(R.id.langueList);
		 
		 int languages = 0;
			
		  // The spinner labels follow the language already stored, using MainActivity's substring
		  // tests; an unset key reads as "ng" and gives the English labels.
		  if(this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("ng")){
		  	   languages = R.array.languagesEN;
		  }else if(this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("Fr")){
		  	languages = R.array.languagesFR;
		  }else{
		  	languages = R.array.languagesAR;
		  } 
		 
		 ArrayAdapter<CharSequence> adapter =ArrayAdapter.createFromResource(this,
		                languages, android.R.layout.simple_spinner_item);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 langue.setAdapter(adapter);
		 
		 // With no stored position, the language spinner starts at index 1, which the confirm
		 // handler maps to English.
		 langue.setSelection( (this.settingsKeyValues.contains("KEY_LANGUAGES_POS"))? this.settingsKeyValues.getInt("KEY_LANGUAGES_POS",1):1); 
		 
		 
		 fuseaux = (Spinner) findViewById(R.id.fuseauxList);
		 
		 ArrayAdapter<CharSequence> adapterFus =ArrayAdapter.createFromResource(this,
				 R.array.fuseaux, android.R.layout.simple_spinner_item);
		 adapterFus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 fuseaux.setAdapter(adapterFus);

		 // The zone position is stored as a String, so it is parsed back with Integer.valueOf; the
		 // default index is 12.
		 fuseaux.setSelection( (this.settingsKeyValues.contains("KEY_FUSEAUX_POS"))? Integer.valueOf(this.settingsKeyValues.getString("KEY_FUSEAUX_POS","12")):12); 
		    
		 ActionBar bar = getActionBar();
		 bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.vert)));

		// Register the listener with the Button Object 
		 button.setOnClickListener(new View.OnClickListener(){ 
		    //React to button click code goes here
			@Override
			public void onClick(View v) {
				
			    //SharedPreferences   
				    
				    SharedPreferences.Editor editor = 	SettingActivity.this.settingsKeyValues.edit();
				    
				// Output Method Selected Item Position        

				    if( SettingActivity.this.langue.getSelectedItemPosition()==0 ){
				      // These codes pass MainActivity's substring tests: "Engli" contains "ng" and
				      // "Fran" contains "Fr", while "Arab" matches neither and falls through to
				      // Arabic.
				      editor.putString("KEY_LANGUAGES", "Arab"); 
				     }else if (SettingActivity.this.langue.getSelectedItemPosition()==1){
				      editor.putString("KEY_LANGUAGES", "Engli");
				     }else{
				      editor.putString("KEY_LANGUAGES", "Fran");
				     }
				    editor.putInt("KEY_LANGUAGES_POS",SettingActivity.this.langue.getSelectedItemPosition() );
				    
				    editor.putString("KEY_FUSEAUX", String.valueOf(SettingActivity.this.fuseaux.getSelectedItem()) );
				    // The position is saved as a String, matching the Integer.valueOf read in
				    // onCreate.
				    editor.putString("KEY_FUSEAUX_POS", String.valueOf(fuseaux.getSelectedItemPosition())  );
				    
				    
				    // Reduces the label to a signed hour count. "GMT" becomes "0"; otherwise a
				    // label such as "GMT +2" loses "GMT " and then "+", giving "2", and "GMT -5"
				    // gives "-5".
				    String heureToAdd ="+1";
				  
				    if( "GMT".equals(SettingActivity.this.fuseaux.getSelectedItem().toString()) )
				    	heureToAdd = "0";
				    else
				    	heureToAdd = SettingActivity.this.fuseaux.getSelectedItem().toString();
				    	      // Without braces, these two replacements run for every selection; on
				    	      // "0" they change nothing.
				    	      heureToAdd = heureToAdd.replace("GMT ","");
					                   heureToAdd = heureToAdd.replace("+","");
					
					editor.putString("KEY_FUSEAUX_DIFF",	heureToAdd);
				    
					editor.commit();
				    
				    final Configuration config = getBaseContext().getResources().getConfiguration();
				    String language ="";
	                // The same position order as the stored codes above: 0 is Arabic, 1 is English
	                // and the rest French.
	                if( SettingActivity.this.langue.getSelectedItemPosition()==0 ){
	                    language = "ar";
	                   }else if (SettingActivity.this.langue.getSelectedItemPosition()==1){
	                    language = "en";
	                   }else{
	                    language = "fr";
	                   }
	                   
	                if (! config.locale.getLanguage().equals(language)){      
	                        Locale locale = new Locale(language); 
	                        Locale.setDefault(locale);
	                        Configuration newConfig = new Configuration(); 
	                        newConfig.locale = locale;
	                        getApplicationContext().getResources().updateConfiguration(newConfig, null); 
	                      
	                }
					
				    
				    // While no full import has succeeded, the next step depends on connectivity
				    // and on whether KEY_INIT was ever written; once it is true, this screen just
				    // opens MainActivity.
				    if(!SettingActivity.this.settingsKeyValues.getBoolean("KEY_INIT", false)){
				            
				    	
				    	 if(Utils.isConnected(v.getContext())){
								// Import updates from server
							    DBAdapter db = new DBAdapter(v.getContext());
							    Toast.makeText(v.getContext(), "Initialisation...", Toast.LENGTH_SHORT).show();
							    // The import is started from this screen's context, and
							    // MainActivity is opened right after execute returns, without
							    // waiting for the task.
							    new ImportAsync(v.getContext(), db).execute(getResources().getString(R.string.importData),getResources().getString(R.string.authServer));
							    Intent myIntent = new Intent(v.getContext(), MainActivity.class);
					            startActivity(myIntent);
					            
					        }else if( ! SettingActivity.this.settingsKeyValues.contains("KEY_INIT") ){
					        	
					        	// Offline on the very first run: KEY_INIT is written as false, so
					        	// this alert appears only once. Its OK button opens MainActivity,
					        	// whose drawer selections start the import while KEY_INIT stays
					        	// false.
					        	try{
					               editor.putBoolean("KEY_INIT", false );
						           editor.commit();
					        		AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();

					                alertDialog.setTitle( (SettingActivity.this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("ng"))?  "Info": (SettingActivity.this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("Fr"))? "Info" : "إنذار");
					        		alertDialog.setMessage((SettingActivity.this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("ng"))? "Internet not available, Please check your internet connectivity and try again": ((SettingActivity.this.settingsKeyValues.getString("KEY_LANGUAGES", "ng").contains("Fr"))? "Internet indisponible, Merci de vérifier votre connexion internet et réessayer à nouveau." : "الإنترنت غير متوفرة، الرجاء التحقق من اتصال الانترنت الخاص بك وحاول مرة أخرى"));
					        		alertDialog.setIcon(R.drawable.alerticone);
					        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					        				   @Override
					        				   public void onClick(DialogInterface dialog, int which) {
					        				      Intent myIntent = new Intent(SettingActivity.this, MainActivity.class);
					        				       startActivity(myIntent);
					        				   }
					        				});
					        		alertDialog.show();
					        	}catch(Exception e)
					        	{
					        		e.printStackTrace();
					        	}   
						       
					        }else{
					        	 // Offline after that first warning: MainActivity opens with no
					        	 // alert.
					        	 Intent myIntent = new Intent(SettingActivity.this, MainActivity.class);
						            startActivity(myIntent);
					        }	    
					    
				    }else{
				    	
				    	 Intent myIntent = new Intent(SettingActivity.this, MainActivity.class);
				            startActivity(myIntent);
				    }
				    
				
			}
			});
		 
			
			//Register the listener with the Button Object 
			cancel.setOnClickListener(new View.OnClickListener(){ 
			    //React to button click code goes here
				@Override
				public void onClick(View v) {
					
					 // Returns to MainActivity without writing any preference.
					 Intent myIntent = new Intent(v.getContext(), MainActivity.class);
					   startActivity(myIntent);
					
				}});
			   
			// Only MainActivity's settings menu adds Params; the first-run launch from
			// MainActivity.onCreate has none, so there only the confirm button is offered.
			if (!getIntent().hasExtra("Params")) {
				cancel.setVisibility(View.GONE);
    			   
			} 
	
	}
	
	/**
	 * Default shared preferences, assigned first in onCreate and also used by the confirm
	 * listener.
	 */
	protected SharedPreferences settingsKeyValues;

	/**
	 * Banner created in onCreate; the three lifecycle methods below call it unconditionally.
	 */
	private AdView adView;

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The banner pauses before the activity does; onResume resumes it after the activity, and
		// onDestroy destroys it first.
		adView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
    
}
