/*
 * Holds two Strings and a long _time with plain getters and setters. The fields are
 * package-private, so code in this package can read or write them without the accessors.
 */
package com.elrofen.redpage.entity;

public class EntityTips {
    String share_bg;
    String tips_bonus_end;
    long _time;

    public String getShare_bg() {
        return share_bg;
    }

    public void setShare_bg(String share_bg) {
        this.share_bg = share_bg;
    }

    public String getTips_bonus_end() {
        return tips_bonus_end;
    }

    public void setTips_bonus_end(String tips_bonus_end) {
        this.tips_bonus_end = tips_bonus_end;
    }

    public long get_time() {
        return _time;
    }

    public void set_time(long _time) {
        this._time = _time;
    }
}
