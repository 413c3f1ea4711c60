/*
 * Edits one note. onCreate opens the notes database, loads the body of selectedNoteContract when
 * it is set, and keeps a copy of the starting text in firstNoteContract. onResume restyles the
 * editor from shared preferences each time the screen returns, so changes made on the options
 * screen show at once. Save writes the trimmed text as a new row, or as an update to the selected
 * note's Id. Back compares the text to the starting copy and asks before leaving. A banner ad is
 * added only when the network check reports a connection, and it follows pause, resume and
 * destroy.
 */
package com.telvimex.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvimex.notepad.view.LinedEditText;

import java.util.concurrent.ExecutionException;

public class ActivityNoteEdit extends SherlockActivity {

	private NotesDbAdapter mDbHelper;
	private LinedEditText mBodyText;
	/**
	 * Shared static input: when it is non-null as onCreate runs, the screen edits this note and
	 * saveNote updates its Id. saveNote sets it back to null after an update.
	 */
	public static NoteContract selectedNoteContract=null;
	/**
	 * Snapshot of the body at open time, used by onBackPressed to decide whether anything changed;
	 * it is an empty string for a new note.
	 */
	public static NoteContract firstNoteContract;
	private AdView adView_notepad_note_edit_banner;
	private final static String AD_UNIT_ID_notepad_note_edit_banner="ca-app-pub-0000000000000000/0000000000";
	LinearLayout linearLayoutAll;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_note_edit);
		setTitle(R.string.new_note);

	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_actionbar)); 

		preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mDbHelper = new NotesDbAdapter(this);
		// Opened here and closed in onDestroy, so the adapter stays open for the activity's whole
		// life.
		mDbHelper.open();

        mBodyText = (LinedEditText) findViewById(R.id.body);
		linearLayoutAll = (LinearLayout) findViewById(R.id.linearLayoutAll);
		
		
		firstNoteContract=new NoteContract();
		
		// An existing note opens with the keyboard hidden so the text can be read first; a new
		// note leaves the keyboard state alone.
		if(selectedNoteContract!=null){
			hideSoftKeyboard();
			firstNoteContract.Body=selectedNoteContract.Body;
			if(firstNoteContract.Body!=null){
				mBodyText.setText(firstNoteContract.Body);
			}
		}
		else{
			firstNoteContract.Body="";
		}
		
		// Check Network is available
		InternetCheckTask internetCheckTask=new InternetCheckTask();
		Boolean checkInternet;
		try {
			// get() waits for the task's result, so the ad decision is made before onCreate
			// returns; on interruption or failure neither the ad nor the placeholder background is
			// set.
			checkInternet = internetCheckTask.execute(ActivityNoteEdit.this).get();
			if(checkInternet){
				setBannerAd();
			}
			else{
				LinearLayout linearLayout_secret_note_note_edit_banner=(LinearLayout) findViewById(R.id.linearLayout_secret_note_note_edit_banner);
				// Offline, the banner area shows a static drawable in place of the ad.
				linearLayout_secret_note_note_edit_banner.setBackgroundResource(R.drawable.reklam);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
		
	
	public void hideSoftKeyboard() {
	    if(getCurrentFocus()!=null) {
	    	InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
	    // Keeps the keyboard hidden when the window gains focus later, not only for the view
	    // focused now.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public void setBannerAd(){
		// The ad view is created in code rather than in the layout, so it stays null unless this
		// method runs; the null checks in onPause, onResume and onDestroy rely on that.
		adView_notepad_note_edit_banner = new AdView(this);
		adView_notepad_note_edit_banner.setAdSize(AdSize.SMART_BANNER);
		adView_notepad_note_edit_banner.setAdUnitId(AD_UNIT_ID_notepad_note_edit_banner);
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout_secret_note_note_edit_banner);
		layout.addView(adView_notepad_note_edit_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_notepad_note_edit_banner.loadAd(adRequest);
	}
	
		
	@Override
	public void onPause() {
		if (adView_notepad_note_edit_banner != null) {
			adView_notepad_note_edit_banner.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView_notepad_note_edit_banner != null) {
			adView_notepad_note_edit_banner.destroy();
		}
		mDbHelper.close();

		super.onDestroy();
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Items added by title alone carry no ID, so each gets an alphabetic shortcut ('0' clear,
		 // '1' save) that onOptionsItemSelected switches on.
		 menu.add("Clean").setIcon(R.drawable.ic_action_clear_cancel).setAlphabeticShortcut('0').setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Save").setIcon(R.drawable.ic_action_save).setAlphabeticShortcut('1').setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	 return true;
	 }
	
	private long getTimeStamp(){
        return System.currentTimeMillis();
    }
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
	    switch(keycode) {
	        // The hardware menu key opens the options screen instead of the menu; other keys fall
	        // through to default handling.
	        case KeyEvent.KEYCODE_MENU:
	        	Intent i=new Intent(getApplicationContext(),PreferenceActivityOptions.class);
				startActivity(i);
				return true;
	        default:
	        		return super.onKeyDown(keycode, e);
	    }
	}
	
	
	public void onResume() {
		super.onResume();
		
		// Calling overridePendingTransition here applies the from_middle/to_middle animation each
		// time the screen comes to the front.
		interstitialEffect();
		
		// Get Color and Font Options and Set In EditText
		int prefBackgroundColorPicker= preferences.getInt("prefBackgroundColorPicker", getResources().getColor(R.color.default_background_addnote));
		// Preferences store the choice as a string. For example, "3" parses to 3 and selects
		// SERIF, while a number outside 0 to 4 keeps DEFAULT. Only 0 loads a font file from
		// assets.
		int prefTypeface_Value=Integer.parseInt(preferences.getString("prefTypeface", getString(R.string.prefTypeface_defaultValue)).toString());
		Typeface typeface=Typeface.DEFAULT;
		if(prefTypeface_Value==0){
			typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		}
		else if(prefTypeface_Value==1){
			typeface = Typeface.DEFAULT;
		}
		else if(prefTypeface_Value==2){
			typeface = Typeface.SANS_SERIF;
		}
		else if(prefTypeface_Value==3){
			typeface = Typeface.SERIF;
		}
		else if(prefTypeface_Value==4){
			typeface = Typeface.MONOSPACE;
		}
		linearLayoutAll.setBackgroundColor(prefBackgroundColorPicker);
		mBodyText.setBackgroundColor(prefBackgroundColorPicker);
		mBodyText.setTextColor(preferences.getInt("prefTextColorPicker", getResources().getColor(R.color.default_textcolor_addnote)));
		// Text size is read as a string and applied in scaled pixels, so "18" gives 18sp.
		mBodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(preferences.getString("prefTextSize", getString(R.string.prefTextSize_defaultValue)).toString()));
		// The style preference is passed as the typeface style flag, combined with the font chosen
		// above.
		mBodyText.setTypeface(typeface,Integer.parseInt(preferences.getString("prefTextStyle", getString(R.string.prefTextStyle_defaultValue)).toString()));
		
		if (adView_notepad_note_edit_banner != null) {
			adView_notepad_note_edit_banner.resume();
		}
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue=true;
		// The action-bar home button goes through the same unsaved-changes check as the back key.
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
			returnValue=true;
		}
		else{
			switch (item.getAlphabeticShortcut()){
			case '0':
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(getString(R.string.warning));
				alertDialog.setMessage(getString(R.string.all_data_will_be_cleared_are_you_sure));
				alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing only empties the editor; nothing is written until Save.
						mBodyText.setText("");
					}

				}).setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		
							}

						});
				alertDialog.show();
				break;
			case '1':
				saveNote();
				break;
			default:
				returnValue=super.onOptionsItemSelected(item);
				break;
			
			}
		}		
		
		return returnValue;	
 }
	 
	 public void saveNote(){
		 NoteContract newNoteContract=new NoteContract();
			// Text is trimmed before both the empty check and storage, so a body of only spaces
			// counts as empty.
			newNoteContract.Body=mBodyText.getText().toString().trim();
			newNoteContract.mDateMillis=getTimeStamp();
			if(newNoteContract.Body.equals("")){
				// Empty text shows a hint and keeps the screen open; nothing is created or
				// updated.
				Toast.makeText(ActivityNoteEdit.this, getString(R.string.please_write_notes), Toast.LENGTH_SHORT).show();
			}
			else{
				if(selectedNoteContract==null){
					mDbHelper.createNote(newNoteContract);
				}
				else{
					newNoteContract.Id=selectedNoteContract.Id;
					// Reset before updating, so the next opening of this screen starts a new note
					// unless a note is selected again.
					selectedNoteContract=null;
					mDbHelper.updateNote(newNoteContract);
				}
				finish();
			}
	 }
	 
	 public void onBackPressed() {
		 NoteContract newNoteContract=new NoteContract();
		 newNoteContract.Body=mBodyText.getText().toString().trim();
		 // Leaves without asking when the trimmed text equals the text at open. For example, a new
		 // note left empty or holding only spaces finishes at once.
		 if(firstNoteContract.Body.equals(newNoteContract.Body)){
			 finish();
		 }
		 else{
		AlertDialog.Builder alertDialog_BackPressed = new AlertDialog.Builder(this);
		alertDialog_BackPressed.setTitle(getString(R.string.warning));
		alertDialog_BackPressed.setMessage(getString(R.string.do_you_want_to_save_the_changes_made));
		alertDialog_BackPressed.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Choosing yes runs saveNote, which for empty text shows the hint and stays on
				// screen instead of finishing.
				saveNote();
			}

		}).setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Choosing no discards the edits and leaves without writing anything.
				finish();
					}
				});
			
					alertDialog_BackPressed.show();
					}
	 }
	
		
	 public void interstitialEffect(){
	        overridePendingTransition(R.animator.from_middle, R.animator.to_middle);
	   } 
		

}
