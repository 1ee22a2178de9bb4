package com.renvidor.youkahui.DataInfo;

public class LikeInfo {
    /**
     * A stored 0 cannot be told apart from a field that was never set.
     */
    public int prefer; // favorite id only for IsFavorite and can be 0
}
