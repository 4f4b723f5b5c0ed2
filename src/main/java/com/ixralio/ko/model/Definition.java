/*
 * Mutable holder filled through its setters by DefinitionController, or through its fields by
 * Gson. VOTE_LIKE and VOTE_DISLIKE name the two vote kinds.
 */
package com.ixralio.ko.model;

/**
 * One data_en row: an English word and one Myanmar meaning, with the Korean word and its
 * pronunciation where getKoreanData found them. Gson reads the server's "definition" object into it.
 */
public class Definition {

	public static final String VOTE_LIKE = "like";
	public static final String VOTE_DISLIKE = "dislike";

	int id;
	String en;
	/**
	 * Holds the English word as read from data_en. getKoreanData matches data_ko on this value
	 * even if en is later changed.
	 */
	String enOriginal;
	String mm;
	/**
	 * ko and tone stay null until getKoreanData finds a matching row.
	 */
	String ko;
	String tone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getEnOriginal() {
		return enOriginal;
	}

	public void setEnOriginal(String enOriginal) {
		this.enOriginal = enOriginal;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getKo() {
		return ko;
	}

	public void setKo(String ko) {
		this.ko = ko;
	}

	public String getTone() {
		return tone;
	}

	public void setTone(String tone) {
		this.tone = tone;
	}
}
