/*
 * Holds one timer choice: the Title shown by TimerAdapter and a Count, which default to empty and
 * zero.
 */
package com.zennorex.sleep;

public class TimerObject {
    public String Title;
    public int Count;

    public TimerObject() {
        this.Title = "";
        this.Count = 0;
    }

    public TimerObject(String title, int count) {
        this.Title = title;
        this.Count = count;
    }
}
