/*
 * Holds one picture's url, the id it links to and that id's type, each filled through its own
 * setter.
 */
package com.renvidor.youkahui.DataInfo;

/**
 * One front page picture: its url, the id it links to and that id's type.
 */
public class ImageInfo {
	private String mImageUrl;
	private int mId;
	private String mType;
	
	public void setImageUrl(String imageUrl)
	{
		mImageUrl = imageUrl;
	}
	
	public void setId(int id)
	{
		mId = id;
	}
	
	public void setType(String type)
	{
		mType = type;
	}
}
