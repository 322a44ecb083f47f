/*
 * Describes the result of an update check: a version, a needUpdate code, a note, an installer
 * address, resource files as source and destination pairs, and name-value pairs of data. Both
 * lists start empty and are filled by addUpdateFile and addUpdateData. The getters return those
 * same lists, so callers see and can change the stored entries.
 */
package com.m1905.mobilefree.init;

import com.m1905.mobilefree.util.Version;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateInfo {
    /**
     * UPDATE_DATA and UPDATE_PACKAGE sit in separate bits, 1 and 2, so OR-ing them gives 3, and
     * each can be tested with a bitwise AND. setNeedUpdate stores any int without checking it
     * against these codes.
     */
    public static final int UPDATE_NONE = 0x00;			// 不需要更新
    public static final int UPDATE_DATA = 0x01;			// 需要更新数据
    public static final int UPDATE_PACKAGE = 0x02;		// 有新版本可以更新程序

    private Version version;							// 版本信息
    private int needUpdate; 							// 是否需要更新
    private String info;								// 更新说明
    private String packageUrl; 							// 最新安装包的下载地址
    private ArrayList<UpdateFile> updateFiles; 			// 需要更新的资源类
    private ArrayList<BasicNameValuePair> updateData; 	// 需要更新的数据

    public UpdateInfo() {
        // A fresh object means nothing to update: UPDATE_NONE, no installer address and empty
        // lists, while version and info stay null until set.
        this.needUpdate = UPDATE_NONE;
        this.packageUrl = null;
        this.updateFiles = new ArrayList<UpdateFile>();
        this.updateData = new ArrayList<BasicNameValuePair>();
    }

    public void addUpdateFile(String src, String dst) {
        updateFiles.add(new UpdateFile(src, dst));
    }

    public void addUpdateData(String name, String value) {
        updateData.add(new BasicNameValuePair(name, value));
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public ArrayList<UpdateFile> getUpdateFiles() {
        return updateFiles;
    }

    public void setUpdateFiles(ArrayList<UpdateFile> updateFiles) {
        this.updateFiles = updateFiles;
    }

    public ArrayList<BasicNameValuePair> getUpdateData() {
        return updateData;
    }

    public void setUpdateData(ArrayList<BasicNameValuePair> updateData) {
        this.updateData = updateData;
    }
    
    public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
