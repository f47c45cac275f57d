/*
 * Shows a list of Telugu proverbs and, on tap, a dialog with the Telugu text, its transliteration
 * and its English meaning, plus zoom, favorite and share controls. The list data, favorites, saved
 * scroll position and theme colour live in static members of MainPageActivity and
 * CustomThemeActivity, which this screen reads and writes. A tap stores the chosen quote in the
 * static currQuote before the dialog is built, and the dialog's button handlers and shareProverb
 * read it from there. When the tap counter reaches GlobalPreferences.maxAnnoyCount, an upgrade
 * prompt replaces the proverb and the counter starts again.
 */
package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import caffeine.utils.DisplayUtil;

import com.google.analytics.tracking.android.EasyTracker;

public class TeluguSaamethaluActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView lv1;
	private RelativeLayout layout;
	private Typeface pothana;
	private View customDialogLayout;
	private TextView tetext, etext, ttext;
	private ImageView zoomIn, zoomOut;
	private LayoutInflater inflater;
	private static Context ctxt;
	/**
	 * Counts taps on non-beacon rows since onCreate, and is reset to zero each time it reaches
	 * maxAnnoyCount.
	 */
	private int annoyCount;
	/**
	 * Static so the dialog listeners and shareProverb, which run after onItemClick returns, can
	 * reach the quote chosen last.
	 */
	private static TeluguQuote currQuote;
	/**
	 * Font sizes of the open dialog; the zoom listeners change them in steps of one, and
	 * tenglishSize is always kept four below englishSize.
	 */
	private float teluguSize, tenglishSize, englishSize;
	private BejuHouseAdsView houseAds;
 
	/**
	 * The three dialog button slots that showTeluguProverb styles once the dialog is shown.
	 */
	int[] alertButtons = {
		DialogInterface.BUTTON_NEUTRAL,
		DialogInterface.BUTTON_NEGATIVE,
		DialogInterface.BUTTON_POSITIVE,
	};
	
	AlertDialog alertDialog = null;
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.main);
        // Font loaded from the app assets and applied only to the Telugu text in the dialog.
        pothana = Typeface.createFromAsset(getAssets(), "Pothana2000.ttf");
        ctxt = this;
        annoyCount = 0;
        GlobalPreferences.addAdd(this, GlobalPreferences.AD_TELUGU);
        
        
        lv1 = (ListView) findViewById(R.id.proverbList);
        lv1.setOnItemClickListener(this);
        
        layout = (RelativeLayout) findViewById(R.id.full_layout);
        layout.setBackgroundColor(CustomThemeActivity.colorValues[CustomThemeActivity.currentTheme]);
        
        // Fills the list at creation; it is filled again after each favorite change.
        refreshListView();
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		
		EasyTracker.getInstance(this).activityStart(this);	// Analytics
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);	// Analytics
		super.onStop();
	}
	
	
	@Override
	public void onResume() {
		// re-apply the theme colour, it may have changed in another activity
		super.onResume();
		layout.setBackgroundColor(CustomThemeActivity.colorValues[CustomThemeActivity.currentTheme]);
	}
	
	private void refreshListView() {
		// If the shared quote array has not been loaded, the list is left as it is and only an
		// exception is logged.
		if (MainPageActivity.shortQuotesArray == null) {
			GlobalPreferences.logException("ShortQuotesArrayIsNull refreshListView() - Please check...", this);
		} else {
			lv1.setAdapter(new MyArrayAdapter(this, MainPageActivity.shortQuotesArray));
			// Scrolls back so the row saved as lastScrollPosition sits at the top; for example, 12
			// puts row 12 flush with the list's top edge.
			lv1.setSelectionFromTop(MainPageActivity.lastScrollPosition, 0);
		}
	}
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     // Items are matched later by their title text, so renaming one here needs the same change
	     // in onOptionsItemSelected.
	     super.onCreateOptionsMenu(menu);
	     menu.add("Home").setIcon(R.drawable.homeicon);
	     menu.add("Clear Favorites").setIcon(R.drawable.clear32);
	     menu.add("My Proverb").setIcon(R.drawable.addquote1);
	     return true;
	}
	   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GlobalPreferences.vibrate(50);
	    if (item.getTitle().equals("Home")) {
	    	// Saves the first visible row both in memory and as a preference before leaving, so
	    	// refreshListView can return to it.
	    	MainPageActivity.lastScrollPosition = lv1.getFirstVisiblePosition();
	    	MainPageActivity.writePreference("lastScrollPosition", MainPageActivity.lastScrollPosition);
	    	GlobalPreferences.finishActivity(this);
	    } else if (item.getTitle().equals("My Proverb")) {
	    	if (GlobalPreferences.isConnectedToNetwork()) {
				// The message/rfc822 type limits the choice to mail handlers; if none is
				// installed, startActivity throws ActivityNotFoundException, which is caught
				// below.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("message/rfc822");
				shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "proverbs@mail.example" });
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My telugu proverb to add...");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "");
				try {
					startActivity(shareIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, "Unable to send email from this device. Please check your device configuration and try this action again...", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
			}
	    } else if (item.getTitle().equals("Clear Favorites")) {
		  // Only a non-empty favorites set is cleared and written back; an empty one gets an error
		  // message, and the list is rebuilt in both cases.
		  if (MainPageActivity.favorites.size() >= 1) {
			  MainPageActivity.favorites.clear();
			  MainPageActivity.writeFavorites();
		  } else {
			  GlobalPreferences.showError(this, "You have no favorites that you have selected at this time. There is nothing to clear.");
		  }
		  refreshListView();
		}

		return true;
	}

	
    private void showTeluguProverb(TeluguQuote tq) {
    	// Inflates a fresh dialog layout on every call, so the views, ads and zoom listeners are
    	// rebuilt for each quote.
    	inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    	// layout for the pop up dialog...
    	customDialogLayout = inflater.inflate(R.layout.customdialog,
                                          (ViewGroup) findViewById(R.id.layoutroot));
    	ttext = (TextView) customDialogLayout.findViewById(R.id.hindi);
    	ttext.setText(tq.getTelugu()); // set telugu proverb
    	ttext.setTypeface(pothana);
    	
    	etext = (TextView) customDialogLayout.findViewById(R.id.english);
    	etext.setText(tq.getEnglish()); // english translation
    	
    	tetext = (TextView) customDialogLayout.findViewById(R.id.tenglish);
    	tetext.setText(tq.getTenglish()); // transliteration only
    	
    	zoomIn = (ImageView) customDialogLayout.findViewById(R.id.zoomIn);
    	zoomOut = (ImageView) customDialogLayout.findViewById(R.id.zoomOut);
    	
    	// Ad supports
    	RelativeLayout adlayout = (RelativeLayout) customDialogLayout.findViewById(R.id.adview);
    	// The house ad view's flipper is stretched to fill the ad slot inside the dialog.
    	houseAds = new BejuHouseAdsView(this);
    	ViewFlipper vf = houseAds.getViewFlipper();
    	vf.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	adlayout.addView(vf);
    	
    	// Starting sizes depend on text length, with longer text getting smaller type. On a phone,
    	// an English text of 150 characters gets 18 and a Telugu text of 60 characters gets 22;
    	// tablets use a fixed 35 for Telugu and 24, 28 or 32 for English.
    	if (DisplayUtil.isTablet(this)) {
    		teluguSize = 35; // zoom levels...
    		if (tq.getEnglish().length() >= 200) {
    			englishSize = 24;
    		} else if (tq.getEnglish().length() >= 100) {
    			englishSize = 28;
    		} else {
    			englishSize = 32;
    		}
    	} else {
    		if (tq.getEnglish().length() >= 200) {
    			englishSize = 14;
    		} else if (tq.getEnglish().length() >= 100) {
    			englishSize = 18;
    		} else {
    			englishSize = 22;
    		}
    		
    		if (tq.getTelugu().length() >= 100) {
    			teluguSize = 17;
    		} else if (tq.getTelugu().length() >= 75) {
    			teluguSize = 19;
    		} else if (tq.getTelugu().length() >= 50) {
    			teluguSize = 22;
    		} else {
    			teluguSize = 24; 
    		}
    	}
    	
    	
    	// The transliteration always runs four below the English size; for example, 18 gives 14.
    	tenglishSize = englishSize - 4;
    	etext.setTextSize(englishSize);
    	tetext.setTextSize(tenglishSize);
    	ttext.setTextSize(teluguSize);
    	// The scrolling movement method lets long text scroll inside its TextView instead of being
    	// cut off.
    	etext.setMovementMethod(new ScrollingMovementMethod());
    	ttext.setMovementMethod(new ScrollingMovementMethod());
    	tetext.setMovementMethod(new ScrollingMovementMethod());
    	ttext.setTextSize(teluguSize);
		// Each zoom-in tap raises Telugu and English by one and recomputes the transliteration, so
		// 22/18/14 becomes 23/19/15; zoom out mirrors this downward.
		zoomIn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						teluguSize = teluguSize + 1;
						englishSize = englishSize + 1;
						tenglishSize = englishSize - 4;
						etext.setTextSize(englishSize);
						ttext.setTextSize(teluguSize);
						tetext.setTextSize(tenglishSize);
					}
				});
    	zoomOut.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
				teluguSize = teluguSize - 1;
				englishSize = englishSize - 1;
				tenglishSize = englishSize - 4;
				etext.setTextSize(englishSize);
				ttext.setTextSize(teluguSize);
				tetext.setTextSize(tenglishSize);
			}
		});	

    	// start dialog stuff
    	alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("English Translation");
    	alertDialog.setView(customDialogLayout);
    	// Favorites are keyed by the quote's index. A quote not yet saved gets "++ Fav" in the
    	// positive slot, a saved one gets "-- Fav" in the negative slot, and "Done" takes the
    	// other slot.
    	if (!MainPageActivity.favorites.contains(tq.getIndex())) {
	    	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "++ Fav", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GlobalPreferences.vibrate(50);
					// Reads the static currQuote, which onItemClick set to this same quote before
					// building the dialog.
					MainPageActivity.addToFavorites(currQuote.getIndex());
					// Rebuilds the list so the favorite marks reflect the change.
					refreshListView();
				}
			});
	    	alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Done", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GlobalPreferences.vibrate(50);
					dialog.dismiss();
				}
			});
    	} else {
    		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "-- Fav", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GlobalPreferences.vibrate(50);
					MainPageActivity.removeFromFavorites(currQuote.getIndex());
					refreshListView();
				}
			});
	    	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Done", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GlobalPreferences.vibrate(50);
					dialog.dismiss();
				}
			});
    	}
    	// common button
    	alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Share", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GlobalPreferences.vibrate(50);
				shareProverb();
			}
		});
    	
    	// AlertDialog creates its buttons only when shown, so styling must follow show(); before
    	// it, getButton returns null.
    	alertDialog.show();
    	// set the buttons
    	for (int i = 0; i < alertButtons.length; i++) {
    		setButtonStyle(alertDialog.getButton(alertButtons[i]));
    	}
    }
  
    private void shareProverb(){
    	// Without a connection, only a toast appears and no chooser opens.
    	if (GlobalPreferences.isConnectedToNetwork()) {
	    	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "A nice telugu proverb...");
			// The body joins the Telugu text, the transliteration (labelled English) and the
			// meaning, followed by app links.
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Telugu : \"" + currQuote.getTelugu() + "\"" + "\n\n" +
					"English : " + currQuote.getTenglish() + "\n\n" +
					"Meaning : " + currQuote.getEnglish() + "\n\n\n" +
					"Telugu Proverbs : [https://play.google.com/store/apps/details?id=com.lanvilor.telugu.saamethalu]\n" +
					"\n" +
					"Acme Studio : [http://apps.example]\n" + "\n" +
					"Have fun" + "\n" +
					"Yours...");
			try {
				startActivity(Intent.createChooser(shareIntent, "Choose A Way to Share"));
			} catch (Exception e) {
				Toast.makeText(this,
				"Failure trying to send a nice proverb... \n" +
				"Please check your internet connection for this device and try again...",
				Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
		}
	}
    
    private void setButtonStyle(Button button) {
		// A null button is skipped, so a slot with no button set causes no error.
		if (button != null) {
			button.setBackgroundResource(R.drawable.bottom_button);
			// The base size of 18 is replaced by 28 on tablets.
			button.setTextSize(18);
			if (DisplayUtil.isTablet(this)) {
				button.setTextSize(28);
			}
			button.setTypeface(null, Typeface.BOLD);
			button.setTextColor(0xffffd0d4);
		}
	}     
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GlobalPreferences.vibrate(50);
		// Remembers the scroll position in memory only; it is written to preferences when Home is
		// chosen.
		MainPageActivity.lastScrollPosition = lv1.getFirstVisiblePosition();
		TeluguQuote tq = MainPageActivity.quotes.get(position);
		currQuote = tq;
		// Beacon rows do nothing and are not counted toward the upgrade prompt.
		if (!tq.isBeaconFlag()) {
			annoyCount++;
			// With a limit of 5, taps 1 to 4 open proverbs, tap 5 shows the prompt and resets the
			// count, and tap 6 opens a proverb again.
			if (annoyCount == GlobalPreferences.maxAnnoyCount) {
				annoyCount = 0;
				showProMessage();
			} else {
				showTeluguProverb(tq);	
			}
		}
	}
	
	private void showProMessage() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Upgrade -- \"Telugu Proverbs Pro\"");
		alertDialog.setMessage("If you love this application, please consider upgrading to a professional version for just a few cents more. No more annoying ads and reminder messages.\n\n" +
				"It would help us bring more apps and fun features to you faster. Please drop us a line or tell your family and friends about this app. We appreciate your help.\n\n" +
				"Thanks for your help\nAcme Studio");
		alertDialog.setIcon(R.drawable.tp);
		// setButton and setButton2 without a slot argument fill the positive and negative buttons.
		alertDialog.setButton("No Thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GlobalPreferences.vibrate(50);
			}
		});
		
		alertDialog.setButton2("Yes Please", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (GlobalPreferences.isConnectedToNetwork()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					try {
						// Tries the store app's market URI first; if no app handles it, the same
						// intent is retried with a web address.
						intent.setData(Uri.parse("market://details?id=com.lanvilor.tspro"));
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.tspro"));
						startActivity(intent);
					}
				} else {
					Toast.makeText(TeluguSaamethaluActivity.this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDialog.show();
	}
}
