package com.newland.mtype.module.common.manage;

import java.util.List;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class ProFileResult {

    public FileOperateType getFileOperateType() {
        return null;
    }

    public FileType getFileType() {
        return null;
    }

    public byte[] getData() {
        return null;
    }

    public void setFileDataEntryList(List<FileDataEntry> arg0) {
    }

    public List<FileDataEntry> getFileDataEntryList() {
        return null;
    }

    public List<FileDataEntry> unpackFileData(byte[] arg0) {
        return null;
    }
}
