/*
 * Holds one lookup result mapped by Gson: a vote, a definition, lists of opposite and related
 * words, a speech URL and a list of image entries. Each field is read and written only through its
 * plain getter and setter, and the public COLUMN_NAME constants supply the JSON key for each
 * field.
 */
package com.ixralio.ko.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultModel {

	public static final String COLUMN_NAME_VOTE = "vote";
	public static final String COLUMN_NAME_OPPOSIT_WORDS = "oppositWords";
	public static final String COLUMN_NAME_IMAGES = "images";
	public static final String COLUMN_NAME_RELATED_WORDS = "relatedWords";
	public static final String COLUMN_NAME_TTS_URL = "ttsUrl";
	public static final String COLUMN_NAME_DEFINITION = "definition";

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_VOTE)
	DefinitionVote vote;

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_OPPOSIT_WORDS)
	ArrayList<String> oppositWords;

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_RELATED_WORDS)
	ArrayList<String> relatedWords;

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_TTS_URL)
	String ttsUrl;

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_DEFINITION)
	Definition definition;

	@Expose
	@SerializedName(ResultModel.COLUMN_NAME_IMAGES)
	ArrayList<GoogleImageModel> images;

	public ArrayList<String> getOppositWords() {
		return oppositWords;
	}

	public void setOppositWords(ArrayList<String> oppositWords) {
		this.oppositWords = oppositWords;
	}

	public DefinitionVote getVote() {
		return vote;
	}

	public void setVote(DefinitionVote vote) {
		this.vote = vote;
	}

	public ArrayList<String> getRelatedWords() {
		return relatedWords;
	}

	public void setRelatedWords(ArrayList<String> relatedWords) {
		this.relatedWords = relatedWords;
	}

	public Definition getDefinition() {
		return definition;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	public ArrayList<GoogleImageModel> getImages() {
		return images;
	}

	public void setImages(ArrayList<GoogleImageModel> images) {
		this.images = images;
	}

	public String getTtsUrl() {
		return ttsUrl;
	}

	public void setTtsUrl(String ttsUrl) {
		this.ttsUrl = ttsUrl;
	}
}
