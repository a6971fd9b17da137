/*
 * Every field is a public String, including weight, version, showtime and the activate/expire
 * times, so any numeric or date use needs parsing by the caller. bannerid and bannerId are
 * separate fields because Java names are case-sensitive.
 */
package com.velrara.weiaixing.model;

public class AdModel {
    public String tag;
    public String group;
    public String zone_id;
    public String showtime;
    public String adlink;
    public String url;
    public String activate_time;
    public String expire_time;
    public String filename;
    public String sfilename;
    public String resolution;
    public String showtype;
    public String gomethod;
    public String weight;
    public String isbutton;
    public String pictitle;
    public String bannerid;
    public String warehouse;
    public String version;
    public String target;
    public String is_preload;
    public String bannerId;
    public String imgFullPath;
    public String ass_bannerid;
    public String pic_subfileId;
    public String sex;
    public String areaid;
    public String comments;
    public String service_provider;
}
