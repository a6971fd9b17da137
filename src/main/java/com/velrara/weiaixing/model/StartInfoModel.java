/*
 * Holds version info, an H5rsc with an html5 and a patch package descriptor, and a long
 * server_time. HtmlInfo and PatchInfo have identical url, md5 and version String fields but stay
 * separate types. All nested classes are non-static, so they need an enclosing StartInfoModel
 * instance to be created.
 */
package com.velrara.weiaixing.model;

public class StartInfoModel {
    public VersionInfo version_info;
    public H5rsc h5rsc;
    public long server_time;

    public class VersionInfo {
        public String version_code;
        public String download_address;
        public int update_type;
        public String update_info;
        public String pic_address;
        public String official_address;
    }

    public class H5rsc {
        public HtmlInfo html5;
        public PatchInfo patch;
    }

    public class HtmlInfo {
        public String pkg_url;
        public String pkg_md5;
        public String pkg_version;
    }

    public class PatchInfo {
        public String pkg_url;
        public String pkg_md5;
        public String pkg_version;
    }

}
