/*
 * Builds a ViewFlipper of promotional banners, one for each entry in adStrings. Each banner is
 * inflated from a template and filled with its text, its picture and a randomly chosen outline
 * background. The flipper changes banner every six seconds and starts on a random one. Tapping a
 * banner opens the market link picked by matching the banner's content description against the
 * name constants, or shows a toast when there is no network. The constructor builds everything;
 * callers take the view from getViewFlipper, jump to another banner with setRandomApp and tear
 * down with clear.
 */
package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Random;

public class BejuHouseAdsView {

	private ViewFlipper flipper;
	/**
	 * adStrings and adImages are parallel: adImages[i] is the picture for adStrings[i]. A new ad
	 * needs an entry at the same position in both arrays and a matching branch in the click
	 * handler.
	 */
	private final String[] adStrings;
	private final int[] adImages;
	private LayoutInflater inflater;
	/**
	 * Each name is both the banner text and the key the click handler compares against, so
	 * changing it changes which branch matches.
	 */
	private static String SILU = "Say I Love You";
	private static String HD = "Health Detox";
	private static String AF = "Amazing Facts";
	private static String HP = "Hindi Proverbs";
	private static String TP = "Telugu Proverbs";
	private static String GOI = "Great Optical Illusions";
	private static String SF = "So Funny";
	private static String CB = "Custom Banners";
	private static String TCU = "Taxi Cabs USA";
	private static String CB1 = "Color Blast";
	private static String NL = "Numbers Lovers";
	private static String FQ = "Famous Quotes";
	private static String ART = "A1 Relationship Tips";
	private static String RI = "Romantic Ideas";
	private static String PAR = "Puzzles and Riddles";

	public BejuHouseAdsView(Activity context) {

		adStrings = new String[] { SILU, HD, AF, HP, TP, GOI, SF, CB, TCU, CB1, NL, FQ, ART, RI, PAR };
		adImages = new int[]{ R.drawable.silu, R.drawable.hd, R.drawable.af, R.drawable.hp, R.drawable.tp, R.drawable.goi, R.drawable.sf, R.drawable.cb, R.drawable.tcu, R.drawable.cb1, R.drawable.nl, R.drawable.fq, R.drawable.art, R.drawable.ri, R.drawable.par };

		fillAdsToFlipper(context);
	}

	private ViewFlipper fillAdsToFlipper(final Activity context) {
		flipper = new ViewFlipper(context);
		// The height of 45 is in pixels, because LayoutParams takes raw pixel values.
		flipper.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 45));
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int index = 0;
		for (String adString : adStrings) {
			View ad = inflater.inflate(R.layout.adview_template,
					(ViewGroup) context.findViewById(R.id.adviewContainer));
			// The ad name is stored in the content description so that one listener design can
			// tell, from the clicked view alone, which banner was tapped.
			ad.setContentDescription(adString);
			ad.setBackgroundResource(getRandomBackground());
			//fill up the required values in the adTemplate
			TextView txt = (TextView) ad.findViewById(R.id.txtView);
			txt.setText(adString);
			ImageView img = (ImageView) ad.findViewById(R.id.imgView);
			img.setBackgroundResource(adImages[index]);
			ad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The network check comes first, so the market intent is only started when a
					// connection is reported.
					if(GlobalPreferences.isConnectedToNetwork()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Comparison uses equals on the description, so it must match a constant
						// exactly, including case and spacing.
						if(v.getContentDescription().equals(SILU)){
							intent.setData(Uri.parse("market://details?id=com.example.silu"));
						}else if(v.getContentDescription().equals(HD)){
							intent.setData(Uri.parse("market://details?id=com.example.healthtips"));
						}else if(v.getContentDescription().equals(AF)){
							intent.setData(Uri.parse("market://details?id=com.example.amazingfacts"));
						}else if(v.getContentDescription().equals(HP)){
							intent.setData(Uri.parse("market://details?id=com.example.hindi.proverbs"));
						}else if(v.getContentDescription().equals(TP)){
							intent.setData(Uri.parse("market://details?id=com.example.telugu.saamethalu"));
						}else if(v.getContentDescription().equals(GOI)){
							intent.setData(Uri.parse("market://details?id=com.example.illusions"));
						}else if(v.getContentDescription().equals(SF)){
							intent.setData(Uri.parse("market://details?id=com.example.sofunny"));
						}else if(v.getContentDescription().equals(CB)){
							intent.setData(Uri.parse("market://details?id=com.example.banner"));
						}else if(v.getContentDescription().equals(TCU)){
							intent.setData(Uri.parse("market://details?id=com.example.stp"));
						}else if(v.getContentDescription().equals(CB1)){
							intent.setData(Uri.parse("market://details?id=com.example.colorblast"));
						}else if(v.getContentDescription().equals(NL)){
							intent.setData(Uri.parse("market://details?id=com.example.numberlovers"));
						}else if(v.getContentDescription().equals(FQ)){
							intent.setData(Uri.parse("market://details?id=com.example.famousquotes"));
						}else if(v.getContentDescription().equals(ART)){
							intent.setData(Uri.parse("market://details?id=com.example.reltips"));
						}else if(v.getContentDescription().equals(RI)){
							intent.setData(Uri.parse("market://details?id=com.example.romanticideas"));
						}else if(v.getContentDescription().equals(PAR)){
							intent.setData(Uri.parse("market://details?id=com.example.puzzles"));
						}
						context.startActivity(intent);
					}else{
						Toast.makeText(context, "Your device is not connected to the network, please connect to either a WiFi or a Mobile network and try this again...", Toast.LENGTH_LONG).show();
					}
				}
			});
			// index++ both places the banners in array order and keeps the next adImages lookup in
			// step with adStrings.
			flipper.addView(ad, index++);
		}
		flipper.setClickable(true);
		// Do a setFlipInterval before startFlipping
		flipper.setFlipInterval(6000); // 6 seconds
		// flip!
		flipper.startFlipping();

		Random rand = new Random();
		// nextInt(adStrings.length) yields 0 to 14, which is always a valid child index because
		// one child was added per string.
		flipper.setDisplayedChild(rand.nextInt(adStrings.length));
		return flipper;
	}
	
	private int getRandomBackground(){
		Random rand = new Random();
		// choice is 0 to 6, and each value maps to one of seven outlines. For example, 3 gives
		// ad_outline3 and 6 falls through to ad_outline6.
		int choice = rand.nextInt(7);
		return (choice == 0 ? R.drawable.ad_outline : choice == 1 ? R.drawable.ad_outline1 : choice == 2 ? 
				R.drawable.ad_outline2 :choice == 3 ?
						R.drawable.ad_outline3 : choice == 4 ?
								R.drawable.ad_outline4 : choice == 5 ?
										R.drawable.ad_outline5 : R.drawable.ad_outline6);
	}

	/**
	 * Returns the flipper built in the constructor, already filled and flipping.
	 */
	public ViewFlipper getViewFlipper(){
		return flipper;
	}
	
	public void setRandomApp(){
		if(flipper != null){
			Random rand = new Random();
			flipper.setDisplayedChild(rand.nextInt(adStrings.length));
		}
	}
	
	public void clear(){
		if(flipper != null){
			// The views are removed and flipping stops, but the flipper field is kept, so
			// getViewFlipper still returns the now empty flipper.
			flipper.removeAllViews();
			flipper.destroyDrawingCache();
			flipper.stopFlipping();
		}
	}
}
