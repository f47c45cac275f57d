/*
 * Runs the app's main menu screen and holds the state that other screens share. onCreate acquires
 * a wake lock, stores system services and screen size in GlobalPreferences, sizes the menu by
 * screen, opens the preference database, and shows a blocking progress dialog. ReadFilesTask then
 * loads the stored preferences and parses the proverb XML into static lists. When it finishes, it
 * applies the theme colour and shows a welcome alert. The static favorites, quote arrays, scroll
 * position and preference methods are read and written from elsewhere, and depend on onCreate
 * having created the favorites set and the data source. Each button handler calls mediaCenter,
 * then opens a screen, store page, email or share chooser, or shows a no-network toast.
 */
package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import caffeine.utils.DisplayUtil;

import com.lanvilor.db.PreferenceRecord;
import com.lanvilor.db.PrefsDataSource;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParserException;

public class MainPageActivity extends Activity {
	
	/**
	 * Shows the app version name and also acts as a vertical spacer whose height
	 * addButtonsAndLayouts sets per screen size.
	 */
	private TextView bufferSpace;
	private RelativeLayout layout;
	/**
	 * Shown at the end of onCreate and dismissed by ReadFilesTask.onPostExecute.
	 */
	private ProgressDialog mProgress;
	
	private Button startButton;
	private Button prefsButton;
	private Button aboutButton;
	private Button ratingsButton;
	private Button shareAppButton;
	private Button feedbackButton;
	private Button moreAppsButton;
	private Button websiteButton;
	private Button quitButton;
	private Button proButton;

	/**
	 * Set in onCreate to the most recently created instance of this screen.
	 */
	public static Activity cntx;

	/**
	 * Indexes of favourite quotes. Being a TreeSet, it keeps them sorted ascending and drops
	 * duplicates, so the stored list comes out ordered. A new empty set is made on each onCreate
	 * and refilled from the database in the background.
	 */
	public static TreeSet<Integer> favorites;
	/**
	 * Rebuilt by readTeluguQuotes; the quote at position i was created with index i.
	 */
	public static ArrayList<TeluguQuote> quotes;
	/**
	 * The tenglish text of each quote, in the same order as quotes.
	 */
	public static String[] quoteArray;
	/**
	 * The same entries as quoteArray, cut by shortenQuote, at matching positions.
	 */
	public static String[] shortQuotesArray;
	/**
	 * Restored from the database in setPreferencesFromDb and saved again by writeAllPreferences.
	 */
	public static int lastScrollPosition;
	
	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		// Analytics start call, paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the theme colour so a theme chosen on another screen shows on return;
		// colorValues is indexed by currentTheme.
		layout.setBackgroundColor(CustomThemeActivity.colorValues[CustomThemeActivity.currentTheme]);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    	setContentView(R.layout.mainpage);
    	GlobalPreferences.addAdd(this, GlobalPreferences.AD_MAINPAGE);
    	// The wake lock taken here is released in onDestroy.
    	setUpWakeLock();
    	cntx = MainPageActivity.this;
    	try {
    		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		// bufferSpace is looked up here; addButtonsAndLayouts later sets its height.
    		bufferSpace = (TextView) findViewById(R.id.bufferSpace);
    		bufferSpace.setText(pInfo.versionName);
    	} catch (Exception e) { Log.e("", "Package Name & version could not be found : " + e); }
    	// Must exist before ReadFilesTask runs, because setPreferencesFromDb and readFavorites
    	// call favorites.clear().
    	favorites = new TreeSet<Integer>();
    	// System services are kept in static GlobalPreferences fields so other code can reach
    	// them; the vibrator is cancelled and cleared in onDestroy.
    	GlobalPreferences.connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	GlobalPreferences.v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        GlobalPreferences.dm = getResources().getDisplayMetrics();
        GlobalPreferences.baseContext = getBaseContext();
        Display display = getWindowManager().getDefaultDisplay();
        // Screen width is stored before addButtonsAndLayouts, which derives every button width
        // from it.
        GlobalPreferences.width = display.getWidth();
        GlobalPreferences.height = display.getHeight();
        layout = (RelativeLayout) findViewById(R.id.full_layout);
    	addButtonsAndLayouts();
    	// The data source has to be open before ReadFilesTask reads preferences from it.
    	initDataSource();
    	
    	String title = "Loading Proverbs...";
    	String msg = "\n\n\nPlease wait while your application loads...\n\n\n\tProverbs Info\n\tFavorites Info\n\tPreferences Info\n\n.....";
    	// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
    	mProgress = ProgressDialog.show(this, title, msg, true, false, null);
    	
    	// The string argument is ignored by doInBackground.
    	new ReadFilesTask(this).execute("");    	
	}
	
	/**
	 * Finds the ten menu buttons and eight row layouts, then sizes them by screen width and by
	 * exact pixel dimensions.
	 */
	private void addButtonsAndLayouts() {
		startButton = (Button) findViewById(R.id.startButton);
    	prefsButton = (Button) findViewById(R.id.prefsButton);
    	aboutButton = (Button) findViewById(R.id.aboutButton);
    	ratingsButton = (Button) findViewById(R.id.ratingsButton);
    	shareAppButton = (Button) findViewById(R.id.shareappButton);
    	feedbackButton = (Button) findViewById(R.id.feedbackButton);
    	moreAppsButton = (Button) findViewById(R.id.moreappsButton);
    	websiteButton = (Button) findViewById(R.id.websiteButton);
    	quitButton = (Button) findViewById(R.id.quitButton);
    	proButton = (Button) findViewById(R.id.proButton);
    	
    	// Two thirds of the screen width; for example, a width of 480 gives 320.
    	int bw = GlobalPreferences.width * 2 / 3;
    	
    	// Sets let the loops below give each button and row the same treatment; iteration order
    	// does not matter.
    	Set<Button> buttonSet = new HashSet<Button>();
    	buttonSet.add(startButton);
    	buttonSet.add(prefsButton);
    	buttonSet.add(aboutButton);
    	buttonSet.add(ratingsButton);
    	buttonSet.add(shareAppButton);
    	buttonSet.add(feedbackButton);
    	buttonSet.add(moreAppsButton);
    	buttonSet.add(websiteButton);
    	buttonSet.add(quitButton);
    	buttonSet.add(proButton);
    	
    	Set<RelativeLayout> layoutSet = new HashSet<RelativeLayout>();
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl1));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl2));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl3));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl4));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl5));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl6));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl7));
    	layoutSet.add((RelativeLayout) findViewById(R.id.rl8));
    	
    	// Every button gets the two-thirds width first; the start and pro buttons are then given
    	// their own layout params.
    	for (Button b : buttonSet) { b.setWidth(bw); }
    	
    	ViewGroup.LayoutParams params = startButton.getLayoutParams();
    	if (DisplayUtil.isTablet(this)) { params.height = 75; }
    	// Half the width minus 10; for example, 480 gives 230. On tablets the height is also fixed
    	// at 75 pixels.
    	params.width = GlobalPreferences.width/2 - 10;
    	startButton.setLayoutParams(params);
    	
    	params = proButton.getLayoutParams();
    	if (DisplayUtil.isTablet(this)) { params.height = 75; }
    	params.width = GlobalPreferences.width/2 - 10;
    	proButton.setLayoutParams(params);
    	
    	// Small screens hide two button rows; 240x432 and 240x400 keep the layout's defaults
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Exact pixel matches only: 320x480 hides rows rl2 and rl5 and shrinks the spacer to 5.
    	if ( dm.widthPixels == 320 && dm.heightPixels == 480 ) {
    		findViewById(R.id.rl2).setVisibility(View.GONE);
    		findViewById(R.id.rl5).setVisibility(View.GONE);
    		bufferSpace.setHeight(5);
    	} else if ( dm.heightPixels == 320 && dm.widthPixels == 240 ) {
    		findViewById(R.id.rl2).setVisibility(View.GONE);
    		findViewById(R.id.rl5).setVisibility(View.GONE);
    		bufferSpace.setHeight(5);
    	} else if ( (dm.heightPixels == 432 && dm.widthPixels == 240) || (dm.heightPixels == 400 && dm.widthPixels == 240) ) { 
    		
    	} else {
    		// Any other size: tablets get 32-size text, 75-pixel rows two thirds of the screen
    		// wide and a 40-pixel spacer; other devices only get a 25-pixel spacer.
    		if (DisplayUtil.isTablet(this)) {
        		bufferSpace.setHeight(40);
        		for (Button button : buttonSet) {
        			button.setTextSize(32);
        		}
        		for (RelativeLayout rl : layoutSet) {
        			params = rl.getLayoutParams();
        			params.height = 75;
        			params.width = bw;
        			rl.setLayoutParams(params);
        		}
        	} else {
        		bufferSpace.setHeight(25);
        	}
    	}
	}
	
	/**
	 * Public with a single View argument, the form Android needs for a click handler named in a
	 * layout's onClick attribute.
	 */
	public void handleStart(View view) {
    	GlobalPreferences.mediaCenter();
    	Intent intent = new Intent(this, TeluguSaamethaluActivity.class);
    	// Request code 1235; this class does not override onActivityResult.
    	startActivityForResult(intent, 1235);
    }
    
    public void handlePrefs(View view) {
    	GlobalPreferences.mediaCenter();
    	Intent intent = new Intent(this, PreferencesActivity.class);
    	startActivityForResult(intent, 1232);
    }
	
    public void handleWebsite(View view) {
    	GlobalPreferences.mediaCenter();
    	// The web page screen opens only when GlobalPreferences reports a network connection;
    	// otherwise a toast explains why.
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		Intent intent = new Intent(this, LoadWebPage.class);
        	// LoadWebPage reads the address from the "WebPageToLoad" extra.
        	intent.putExtra("WebPageToLoad", "http://samplesoft.example");
    		startActivityForResult(intent, 1231);
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void handleAbout(View view) {
    	GlobalPreferences.mediaCenter();
    	// setButton and setButton2 fill the dialog's first and second button slots: OK only closes
    	// the dialog, and Ratings opens the app's store page.
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("About " + getResources().getString(R.string.app_name));
        alertDialog.setMessage("A comprehensive list of telugu proverbs for your sake. This app has a comprehensive collection of the most well known telugu proverbs written in english. Its even categorized by starting letters to make searching and finding easier. \n\nYou could use them when you need in conversations to make things clear. You could even use them to convey your intent to others without trying to hurt their feelings.\n\nPlease send us your comments by email or by phone on this apps location in android marketplace.");
        alertDialog.setIcon(R.drawable.tp);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GlobalPreferences.vibrate(50);
				dialog.dismiss();
			}
		});
        alertDialog.setButton2("Ratings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if ( GlobalPreferences.isConnectedToNetwork() ) {
    				Intent intent = new Intent(Intent.ACTION_VIEW);
        	     	// The store-app URI is tried first; if no activity handles it,
        	     	// ActivityNotFoundException switches the same intent to the web store page.
        	     	try {
        	    		 intent.setData(Uri.parse("market://details?id=com.lanvilor.telugu.saamethalu"));
        	    		 startActivity(intent);
        	    	} catch (ActivityNotFoundException anfe) {
        	    		 intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.telugu.saamethalu"));
        	    		 startActivity(intent);
        	    	}
    			} else {
    				Toast.makeText(MainPageActivity.this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    			}
			}
		});
        alertDialog.show();
    } 
    
    public void handleQuit(View view) {
    	GlobalPreferences.mediaCenter();
    	// Leaves the app through UIHelper.killApp.
    	UIHelper.killApp(true);
    }
    
    public void handleFeedback(View view) {
    	GlobalPreferences.mediaCenter();
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		try {
    			Intent shareIntent = new Intent(Intent.ACTION_SEND);
        		// The message/rfc822 type narrows the choice to email apps; any launch failure
        		// ends in a toast instead of a crash.
        		shareIntent.setType("message/rfc822");
        		shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@samplesoft.example" });
        		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My feedback for : " + getResources().getString(R.string.app_name));
        		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        		startActivity(shareIntent);
    		} catch (Exception e) {
    			Toast.makeText(this, "Failure trying to send your feedback for this application... \nPlease check your internet connection for this device and try again...", Toast.LENGTH_LONG).show();
    		}
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void handleMoreApps(View view) {
    	GlobalPreferences.mediaCenter();
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
        	try {
        		// Opens a publisher search in the store app, or the web search if no store app is
        		// installed.
        		intent.setData(Uri.parse("market://search?q=pub:LanviLor"));
        		startActivity(intent);
        	} catch (ActivityNotFoundException anfe) {
        		intent.setData(Uri.parse("https://play.google.com/store/search?q=LanviLor&c=apps"));
        		startActivity(intent);
        	}
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void handleRatings(View view) {
    	GlobalPreferences.mediaCenter();
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
        	try {
        		intent.setData(Uri.parse("market://details?id=com.lanvilor.telugu.saamethalu"));
        		startActivity(intent);
        	} catch (ActivityNotFoundException anfe) {
        		intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.telugu.saamethalu"));
        		startActivity(intent);
        	}
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void handlePro(View view) {
    	GlobalPreferences.mediaCenter();
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
        	try {
        		// Points at a different package's store page, with the same fallback to the web
        		// page.
        		intent.setData(Uri.parse("market://details?id=com.lanvilor.tspro"));
        		startActivity(intent);
        	} catch (ActivityNotFoundException anfe) {
        		intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.tspro"));
        		startActivity(intent);
        	}
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void handleShareApp(View view) {
    	GlobalPreferences.mediaCenter();
    	if ( GlobalPreferences.isConnectedToNetwork() ) {
    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("text/plain");
    		shareIntent.putExtra(Intent.EXTRA_SUBJECT, new StringBuilder(getResources().getString(R.string.app_name))
    										.append(" -- Great Android App on Android Market...").toString());
    		shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello,\n\n"
    				+ "    I found this great telugu proverbs app on the android market place. This app has a comprehensive collection of the most well known telugu proverbs written in english. Its even categorized by starting letters to make searching and finding easier. \n\nYou could use them when you need in conversations to make things clear. You could even use them to convey your intent to others without trying to hurt their feelings. Check this app out if you are interested.\n\n"
    				+ "SampleSoft : http://samplesoft.example"
    				+ "\nTelugu Proverbs : http://market.android.com/details?id=com.lanvilor.telugu.saamethalu" + "\n\nRegards..\n");
    		try {
    			// Wrapped in a chooser so the user picks the sharing app; a failure to launch
    			// shows a toast.
    			startActivity(Intent.createChooser(shareIntent, "Choose A Way to Share"));    		
			} catch (Exception e) {
				Toast.makeText(this, "Failure trying to send your feedback for this application... \nPlease check your internet connection for this device and try again...", Toast.LENGTH_LONG).show();
			}
    	} else {
    		Toast.makeText(this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    	}
    }

    @Override
    public void onDestroy() {
    	// Releases the lock acquired in setUpWakeLock; the null check covers the case where it was
    	// never created.
    	if (GlobalPreferences.wl != null) {
    		GlobalPreferences.wl.release();
    		GlobalPreferences.wl = null;
    	}
    	if (GlobalPreferences.pm != null) {
    		GlobalPreferences.pm = null;
    	}
    	if (GlobalPreferences.v != null) {
    		// Stops any vibration still running before the reference is dropped.
    		GlobalPreferences.v.cancel();
    		GlobalPreferences.v = null;
    	}
    	super.onDestroy();
    }
    
    /**
     * Asks the PowerManager for a FULL_WAKE_LOCK with no timeout, which keeps the screen fully on
     * until onDestroy releases it.
     */
    private void setUpWakeLock() {
    	GlobalPreferences.pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	if (GlobalPreferences.pm != null) {
	    	GlobalPreferences.wl = GlobalPreferences.pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
	    	if (GlobalPreferences.wl != null) {
	    		GlobalPreferences.wl.acquire();
	    	}
    	}
    }
    
	/**
	 * Makes one pass over the compiled XML with a pull parser. A quote start tag supplies the
	 * telugu, tenglish, age and beacon attributes, and the following TEXT event supplies the
	 * english text. For example, a quote with telugu, tenglish and age="old" and a text body: the
	 * start tag leaves english null, so nothing is added; the text event fills english, and the
	 * quote is added with index 0 and newFlag 0.
	 */
	private void readTeluguQuotes() {
		// A new list on every start, so a re-created page holds each proverb once.
		quotes = new ArrayList<TeluguQuote>();
		XmlResourceParser myxml = getResources().getXml(R.xml.sorted_quotes);
		try {
			int index=0;
			String telugu = null, tenglish = null, english = null, age = null;
			int newFlag = 0;
			boolean beacon = false;
			// Reads the current event type each pass; next() at the end of the loop moves on one
			// event.
			while( myxml.getEventType()!=XmlResourceParser.END_DOCUMENT ) {
                if( myxml.getEventType()==XmlResourceParser.START_TAG ) {
                	String tagname = myxml.getName();
                	if (tagname.equals("quote")) {
                		// Defaults to false when the attribute is absent.
                		beacon = myxml.getAttributeBooleanValue(null, "beacon", false);
                		telugu = myxml.getAttributeValue(null, "telugu");
                		tenglish = myxml.getAttributeValue(null, "tenglish");
                		age = myxml.getAttributeValue(null, "age");
                		// Only age "new" sets newFlag to 1. Any other value leaves it 0 but still
                		// counts as present; a quote with no age attribute never meets the
                		// completion check.
                		if ( age != null && age.equals("new") ) { newFlag = 1; }
                	}
            	} else if( myxml.getEventType()==XmlResourceParser.END_TAG ) {
                } else if( myxml.getEventType()==XmlResourceParser.TEXT ) {
                	// Any TEXT event overwrites english, whatever tag it belongs to.
                	english = myxml.getText();
                }
				// A quote is complete once its attributes and its text have been read
				if (telugu!=null && english!=null && age!=null) {
					quotes.add(new TeluguQuote(index, telugu, english, tenglish, newFlag, beacon));
					telugu = null; english = null; tenglish=null; age=null;
					newFlag = 0;
					beacon = false;
					// index advances only when a quote is added, so it always equals the quote's
					// position in the list.
					index++;
				}
				myxml.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("", "Exception : " + e);
		} catch (IOException e) {
			Log.e("", "Exception : " + e);
		}
		int size = quotes.size();
		// Both arrays are sized to the parsed list, so an empty list gives empty arrays.
		quoteArray = new String[size];
		shortQuotesArray = new String[size];
		for (int i=0; i<size; i++) {
			TeluguQuote loopQuote = quotes.get(i);
			try {	
				quoteArray[i] = loopQuote.getTenglish();
				shortQuotesArray[i] = shortenQuote(quoteArray[i]);
			} catch (ArrayIndexOutOfBoundsException e) { Log.e("", "Could not handle exception : " + e); break; }
		}
		// The parser is closed after the arrays are filled.
		myxml.close();
	}
	
	/**
	 * Keeps the first shortQuoteLength characters and appends "..." when the text is at least that
	 * long. With a limit of 30, a 45-character quote becomes 33 characters; a quote of exactly 30
	 * also gets the dots.
	 */
	private String shortenQuote(String qt) {
		String shortQuote = qt;
		if (qt.length() >= GlobalPreferences.shortQuoteLength) {
			shortQuote = qt.substring(0, GlobalPreferences.shortQuoteLength) + "...";
		}
		return shortQuote;
	}
	
	/**
	 * Runs from onPostExecute, so the welcome alert appears after each load, that is on every
	 * onCreate.
	 */
	private void showBeginningAlert() {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Welcome -- " + getResources().getString(R.string.app_name));
        alertDialog.setMessage("This application has lots of useful and common telugu proverbs. You could use these proverbs in conversations, casually or if you wanted to impress the folks you are addressing. You could use these proverbs to win arguments, prove your point and at the same time be precise and to the point.\n\nYou could send your own telugu proverbs to add if its missing in this app by selecting \"menu->My Proberb\" options.\n\nPlease do let us know if you have any ideas or suggestions to improve upon or if you have new proverbs which we could add for your benefit.\n\nClick away and have fun.\nSampleSoft");
        alertDialog.setIcon(R.drawable.tp);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GlobalPreferences.vibrate(50);
				dialog.dismiss();
			}
		});
        alertDialog.setButton2("Ratings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if ( GlobalPreferences.isConnectedToNetwork() ) {
    				Intent intent = new Intent(Intent.ACTION_VIEW);
        	     	try {
        	    		 intent.setData(Uri.parse("market://details?id=com.lanvilor.telugu.saamethalu"));
        	    		 startActivity(intent);
        	    	} catch (ActivityNotFoundException anfe) {
        	    		 intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.telugu.saamethalu"));
        	    		 startActivity(intent);
        	    	}
    			} else {
    				Toast.makeText(MainPageActivity.this, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
    			}
        	}
		});
        alertDialog.show();
    }
	
	/**
	 * Adds only a non-negative index not yet present, and only once favorites and quotes exist.
	 * Each change rewrites the whole stored list through writeFavorites.
	 */
	public static void addToFavorites(Integer index) {
		if (favorites!=null && !favorites.contains(index) && index >= 0 && quotes!=null && index <= quotes.size()) {
			favorites.add(index);
			writeFavorites();
		}
	}	
	
	/**
	 * Removes the value, not a position, and rewrites the stored list only if something was
	 * removed.
	 */
	public static void removeFromFavorites(Integer index) {
		if (favorites!=null && favorites.contains(index)) {
			favorites.remove(index);
			writeFavorites();
		}
	}
	
	/**
	 * Shared by every static preference method; it stays null until initDataSource runs.
	 */
	private static PrefsDataSource prefsDataSource;
	private void initDataSource() {	
		// Being static, it outlives a re-created activity, so the previous instance is closed
		// before it is replaced.
		if (prefsDataSource != null) { prefsDataSource.close(); }
		prefsDataSource = new PrefsDataSource(this);
		prefsDataSource.open();
	}
	
	@SuppressWarnings("unused")
	private void deleteDatabase() {
		if (prefsDataSource == null) { initDataSource(); }
		prefsDataSource.dropTable();
		prefsDataSource.close();
		prefsDataSource = null;
		initDataSource();
	}	
	
	/**
	 * Looks up the record by name and returns its stored string.
	 */
	public static String readPreference(String name) {
		return prefsDataSource.getPreferenceRecord(name).getPrefValue();
	}
	
	/**
	 * Updates the record if the name already exists and creates it otherwise. Does nothing while
	 * the data source is null.
	 */
	public static void writePreference(String name, String value) {
		if (prefsDataSource != null && hasPreference(name)) {
			prefsDataSource.updateRecord(name, value);
		} else if (prefsDataSource != null) {
			prefsDataSource.createRecord(name, value); 
		}
	}
	
	/**
	 * Scans every record for an exact name match. Any exception is logged and reported as not
	 * found.
	 */
	public static boolean hasPreference(String name) {
		boolean hasit=false;
		try {
			List<PreferenceRecord> records = prefsDataSource.getAllRecords();
			for (PreferenceRecord rec : records) {
				if (rec.getPrefName().equals(name)) { hasit = true; break; }
			}
		} catch (Exception e) { Log.e("", "hasPreference - Exception : " + e); }
		return hasit;
	}
	
	/**
	 * Runs on the task's worker thread and copies each known record into its static field. Unknown
	 * names are only logged. An empty table is seeded from the current in-memory values by
	 * writeAllPreferences.
	 */
	private static void setPreferencesFromDb() {
		if (prefsDataSource != null) {
			List<PreferenceRecord> records = prefsDataSource.getAllRecords();
			if (records != null && records.size() >= 1 ) {
				for (PreferenceRecord rec : records) {
					if (rec.getPrefName().equals("soundFlag")) {
						GlobalPreferences.soundFlag = Boolean.valueOf(rec.getPrefValue());
						Log.e("", "Setting sound flag : " + GlobalPreferences.soundFlag);
					} else if (rec.getPrefName().equals("vibrateFlag")) {
						GlobalPreferences.vibrateFlag = Boolean.valueOf(rec.getPrefValue());
						Log.e("", "Setting vibrate flag : " + GlobalPreferences.vibrateFlag);
					} else if (rec.getPrefName().equals("themeIndex")) {
						CustomThemeActivity.currentTheme = Integer.valueOf(rec.getPrefValue());
						Log.e("", "Setting current theme : " + CustomThemeActivity.currentTheme);
					} else if (rec.getPrefName().equals("themelistPosition")) {
						CustomThemeActivity.listPosition = Integer.valueOf(rec.getPrefValue());
						Log.e("", "Setting theme list position : " + CustomThemeActivity.listPosition);
					} else if (rec.getPrefName().equals(PREF_FAVORITES)) {
						String favs = rec.getPrefValue();
						favorites.clear();
						Log.e("", "Setting favorites : " + favs);
						// For example, "3,7,12" gives 3, 7 and 12. An empty string splits into one
						// empty piece, which fails the digit check, so the set stays empty.
						String [] favsArray = favs.split(",");
						if (favsArray.length >= 1) {
							for (int i=0; i<favsArray.length; i++) {
								// The whole piece must be digits; signs, spaces or brackets make
								// it skipped.
								if (favsArray[i].matches("\\d+")) {
					    			Integer toAdd = Integer.parseInt(favsArray[i]);
					    			// The TreeSet would drop a duplicate anyway; this check only
					    			// adds a log line for it.
					    			if (!favorites.contains(toAdd)) {
					    				favorites.add(toAdd);
					    			} else {
					    				Log.e("", ".....this is already in favorites : " + toAdd +", list : " + favorites);
					    			}
					    		} else {
					    			Log.e("", ".....Favs array [i] does not match an integer : " + favsArray[i]);
					    		}
							}
						}
					} else if (rec.getPrefName().equals(PREF_LAST_SCROLL_POSITION)) {
						lastScrollPosition = Integer.valueOf(rec.getPrefValue());
						Log.e("", "Setting last scroll position : " + lastScrollPosition);
					} else {
						Log.e("", "Unknown preferences : " + rec.getPrefName() + ", value : " + rec.getPrefValue());
					}
				}
			} else if ( records.size() == 0) {
				Log.e("", "Preferences records size : " + records.size() + " -- Writing default preferences..");
				writeAllPreferences();
			}
		}
	}
	
	/**
	 * Record names also read back by setPreferencesFromDb and readFavorites.
	 */
	private static final String PREF_FAVORITES = "favorites";
	private static final String PREF_LAST_SCROLL_POSITION = "lastScrollPosition";
	
	/**
	 * Writes six keys: sound and vibrate flags, favorites, scroll position, and both theme values.
	 * These are the names setPreferencesFromDb recognises.
	 */
	public static void writeAllPreferences() {
		writePreference("soundFlag", String.valueOf(GlobalPreferences.soundFlag));
		writePreference("vibrateFlag", String.valueOf(GlobalPreferences.vibrateFlag));
		writeFavorites();
		writePreference(PREF_LAST_SCROLL_POSITION, String.valueOf(lastScrollPosition));
		persistTheme();
	}
	
	public static void persistTheme() {
		writePreference("themeIndex", String.valueOf(CustomThemeActivity.currentTheme));
		writePreference("themelistPosition", String.valueOf(CustomThemeActivity.listPosition));
	}
	
	/**
	 * Changes only the in-memory value; it reaches the database through writeAllPreferences.
	 */
	public static void setLastScrollPosition(int position) {
		lastScrollPosition = position;
	}
	
	/**
	 * Stored as "true" or "false", which Boolean.valueOf reads back in setPreferencesFromDb.
	 */
	public static void writePreference(String name, boolean value) {	
		writePreference(name, String.valueOf(value));
	}
	
	/**
	 * For example, the set {3, 7, 12} prints as "[3, 7, 12]" and is stored as "3,7,12". An empty
	 * set is stored as an empty string.
	 */
	public static void writeFavorites() {
		String newFavs="";
		if (favorites != null) {
			// Store as a plain comma-separated list without brackets or spaces
			newFavs = favorites.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
		}
		// The same update-or-create step as writePreference.
		if (prefsDataSource != null && hasPreference(PREF_FAVORITES)) {
			prefsDataSource.updateRecord(PREF_FAVORITES, newFavs);
		} else if (prefsDataSource != null) {
			prefsDataSource.createRecord(PREF_FAVORITES, newFavs); 
		}
	}
	
	/**
	 * Loads favorites from the first record with the favorites name. A value still holding
	 * brackets or spaces is cleaned and written back before it is parsed.
	 */
	public static void readFavorites() {
		if (prefsDataSource != null) {
			List<PreferenceRecord> records = prefsDataSource.getAllRecords();
			if (records != null) {
				for (PreferenceRecord rec : records) {
					if (rec.getPrefName().equals(PREF_FAVORITES)) {
						String newFavs = rec.getPrefValue();
						if (rec.getPrefValue().contains("[") || rec.getPrefValue().contains("]") || rec.getPrefValue().contains(" ")) {
							// For example, "[3, 7]" becomes "3,7", so later reads skip this
							// rewrite.
							newFavs = rec.getPrefValue().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
							writePreference(PREF_FAVORITES, newFavs);
						}
						Log.e("", "Setting favorites : " + newFavs);
						favorites.clear();
						for (String favStr : newFavs.split(",")) {
							if (favStr.matches("\\d+")) { favorites.add(Integer.valueOf(favStr)); }
							else { Log.e("", "Ignoring string for favorite conversion : " + favStr); }
						}
						break;
					}
				}
			}
		}
	}
	
	public static void writePreference(String name, int value) {
		writePreference(name, String.valueOf(value));
	}
	
	/**
	 * doInBackground runs on a worker thread; onPostExecute runs on the UI thread, where views may
	 * be touched.
	 */
	private class ReadFilesTask extends AsyncTask<String, Void, String> {
		private final Activity activity;
		public ReadFilesTask(Activity act) { activity = act; }

		@Override
		protected String doInBackground(String... arg0) {
			// Preferences load before quotes; the theme index read here is the one onPostExecute
			// applies.
			setPreferencesFromDb();
			readTeluguQuotes();
			return null;
		}
		
		@Override
		protected void onPostExecute(String arg) {
			try {
				// Checked first because the dialog may already be gone; any exception while
				// dismissing is ignored.
				if ( (mProgress!=null) && mProgress.isShowing() ) {
					mProgress.dismiss();
				}
			} catch (Exception e) {}
			// Applies the theme index just loaded from the database before showing the welcome
			// alert.
			layout.setBackgroundColor(CustomThemeActivity.colorValues[CustomThemeActivity.currentTheme]);
			showBeginningAlert();
		}
		@Override
		protected void onPreExecute() {}
		@Override
		protected void onProgressUpdate(Void... values) {}
	}
    
}
