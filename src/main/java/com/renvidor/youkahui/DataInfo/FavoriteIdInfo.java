package com.renvidor.youkahui.DataInfo;

/**
 * A plain pair; the long id can exceed the int range.
 */
public class FavoriteIdInfo {
    public String type;  // vender, item, comment
    public long id;
}
