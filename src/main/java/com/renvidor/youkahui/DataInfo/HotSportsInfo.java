package com.renvidor.youkahui.DataInfo;

//运动类型信息
public class HotSportsInfo {
	public String sportType;//运动类型
	public String desc;//说明
}
