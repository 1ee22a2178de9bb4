/*
 * Generic pair of an integer id and a display name.
 */
package com.renvidor.youkahui.DataInfo;

public class IdName {
    public int id;
    public String name;
}
