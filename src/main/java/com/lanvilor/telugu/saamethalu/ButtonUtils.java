/*
 * Keeps one shared radial gradient drawable for buttons, set up once in the static block. Both
 * getters return that same instance, so the corner radii set by getButtonGradient(int) apply to
 * every holder of the drawable.
 */
package com.lanvilor.telugu.saamethalu;

import android.graphics.drawable.GradientDrawable;

public class ButtonUtils {

	
	private static int[] fcolors = new int[] { 0xff262626, 0xff993149, 0xFFe1f5b0};

	private static GradientDrawable buttonGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, fcolors);
	
	static{
		 buttonGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		 buttonGradient.setShape(GradientDrawable.RECTANGLE);
		 // 70 times the square root of 2 is about 98.99, the radius used for the radial gradient.
		 float r = (float)(70 * Math.sqrt(2));
		 buttonGradient.setGradientRadius(r);
		 setCornerRadii(buttonGradient, 30f, 30f, 30f, 30f);
	}
	
	static void setCornerRadii(GradientDrawable drawable, float r1, float r2, float r3, float r4) {
        // The array holds an x and y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each value is given twice.
        drawable.setCornerRadii(new float[] { r1, r1, r2, r2, r3, r3, r4, r4 });
    }
	
	public static GradientDrawable getButtonGradient(int rights){
		setCornerRadii(buttonGradient, rights, rights,
				rights, rights);
		return buttonGradient;
	}
	
	public static GradientDrawable getButtonGradient(){
		return buttonGradient;
	}
}
