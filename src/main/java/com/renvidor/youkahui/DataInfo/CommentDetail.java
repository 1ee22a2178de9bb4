/*
 * One comment's id, author name, time string, image link and text; CommentInfo sorts comments by
 * the time string.
 */
package com.renvidor.youkahui.DataInfo;

public class CommentDetail {
	public int id;
	public String name;
	public String time;
	public String imageUrl;
	public String comment;
	
	public CommentDetail(){
	}
}
