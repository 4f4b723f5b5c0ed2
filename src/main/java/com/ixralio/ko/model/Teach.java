/*
 * Maps one record holding English text, Myanmar text and an email, declared as an ORMLite table
 * named by TABLE_NAME and serialized by Gson. Only the three COLUMN_NAME_ENGLISH,
 * COLUMN_NAME_MYANMAR and COLUMN_NAME_EMAIL constants appear in annotations; the fields otherwise
 * have plain getters and setters.
 */
package com.ixralio.ko.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Teach.TABLE_NAME)
public class Teach {

	public static final String TABLE_NAME = "myanmar";
	public static final String COLUMN_NAME_ID = "english";
	public static final String COLUMN_NAME_EN = "email";

	/**
	 * These values, not the Java field names, are the JSON keys Gson uses for the three fields
	 * below.
	 */
	public static final String COLUMN_NAME_ENGLISH = "COLUMN_NAME_ENGLISH";
	public static final String COLUMN_NAME_MYANMAR = "COLUMN_NAME_MYANMAR";
	public static final String COLUMN_NAME_EMAIL = "COLUMN_NAME_EMAIL";

	@Expose
	@SerializedName(COLUMN_NAME_ENGLISH)
	private String english;

	@Expose
	@SerializedName(COLUMN_NAME_MYANMAR)
	private String myanmar;

	@Expose
	@SerializedName(COLUMN_NAME_EMAIL)
	private String email;

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getMyanmar() {
		return myanmar;
	}

	public void setMyanmar(String myanmar) {
		this.myanmar = myanmar;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
