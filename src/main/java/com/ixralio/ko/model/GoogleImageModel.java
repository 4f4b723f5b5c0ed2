/*
 * Gson target for one image result, with the thumbnail link nested inside an image object.
 */
package com.ixralio.ko.model;

public class GoogleImageModel {

	Image image;

	public Image getImage() {
		return image;
	}

	public static class Image {

		String thumbnailLink;

		public String getThumbnailLink() {
			return thumbnailLink;
		}
	}
}
