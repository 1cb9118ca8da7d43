package com.fenvetix.platform.watch.bean;

import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LKLFileResult {
    private final LKLFileOperateType fileOperateType;
    private final LKLFileType fileType;
    private final byte[] data;
    private List<LKLFileDataEntry> fileDataEntryList;

    public LKLFileResult(LKLFileOperateType fileOperateType, LKLFileType fileType, byte[] data) {
        this.fileOperateType = fileOperateType;
        this.fileType = fileType;
        this.data = data;
    }

    public LKLFileOperateType getFileOperateType() {
        return fileOperateType;
    }

    public LKLFileType getFileType() {
        return fileType;
    }

    public byte[] getData() {
        return data;
    }

    public List<LKLFileDataEntry> getFileDataEntryList() {
        return fileDataEntryList;
    }

    public void setFileDataEntryList(List<LKLFileDataEntry> fileDataEntryList) {
        this.fileDataEntryList = fileDataEntryList;
    }
}
