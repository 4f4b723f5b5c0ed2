/*
 * Like and dislike counts with no setters, so their values come in through the fields.
 */
package com.ixralio.ko.model;

public class DefinitionVote {

	int like;
	int dislike;

	public int getLike() {
		return like;
	}

	public int getDislike() {
		return dislike;
	}
}
