/*
 * One advertiser's configuration entry with its weight, priority and placements; instances order
 * by priority.
 */
package com.yd.common.pojo;

import java.io.Serializable;
import java.util.List;

public class Ration implements Serializable, Comparable<Ration> {

    public int type = 0;
    public String name = "";
    public double weight = 0.0;
    public int priority = 0;
    public int advertiserId;
    public int isNative = 0;
    public String suffixKey = "";
    public String typeKey = "";
    public int isChina;
    public List<AdPlace> adplaces;

    /**
     * Ascending by priority: with priorities 3 and 1, sorting puts the 1 first; equal priorities
     * compare as 0.
     */
    @Override
    public int compareTo(Ration o) {
        int n = o.priority;
        return this.priority < n ? -1 : (this.priority > n ? 1 : 0);
    }
}
