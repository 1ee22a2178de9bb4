/*
 * Holds a prompt string and a list of comments that starts empty and can be reordered so that the
 * latest time comes first.
 */
package com.renvidor.youkahui.DataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentInfo {
	public String prompting;
	public ArrayList<CommentDetail>commentArray;
	
	public CommentInfo(){
		commentArray = new ArrayList<CommentDetail>();
	}
	
	public void sortByTimeDesc(){
		if(commentArray.size() > 0){ //按日期降序排序
			Comparator<CommentDetail> com = new Comparator<CommentDetail>(){
				public int compare(CommentDetail s1, CommentDetail s2){
					// This is plain string order, so it matches time order only when every time
					// string has the same fixed-width format; for example, "10:05" sorts before
					// "09:30". A null time makes the sort throw.
					return s2.time.compareTo(s1.time);
				}
			};
			
			Collections.sort(commentArray,com) ;
		}
	}
}
