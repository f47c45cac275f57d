package com.lanvilor.telugu.saamethalu;

/**
 * One proverb of sorted_quotes.xml. The index is its position in MainPageActivity.quotes; a beacon
 * quote is the header row of a starting letter.
 */
public class TeluguQuote {

	private final int index;
	private final String telugu;
	private final String english;
	private final String tenglish;
	private final int newFlag;
	private final boolean beaconFlag;

	public TeluguQuote(int index, String telugu, String english, String tenglish, int newFlag, boolean beaconFlag) {
		this.index = index;
		this.telugu = telugu;
		this.english = english;
		this.tenglish = tenglish;
		this.newFlag = newFlag;
		this.beaconFlag = beaconFlag;
	}

	public int getIndex() {
		return index;
	}

	public String getTelugu() {
		return telugu;
	}

	public String getEnglish() {
		return english;
	}

	public String getTenglish() {
		return tenglish;
	}

	public boolean isBeaconFlag() {
		return beaconFlag;
	}
}
