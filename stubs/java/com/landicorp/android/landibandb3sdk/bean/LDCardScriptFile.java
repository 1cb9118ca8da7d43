package com.landicorp.android.landibandb3sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDCardScriptFile {
    private String mainName = "";
    private byte[] mainStartContent = new byte[0];
    private final List<LDCardScriptFileEntry> fileEntrys = new ArrayList<>();

    /**
     * 从文件内容读出卡脚本：第一行是主名称，第二行是主内容，以后每行一个 AID 的内容（GBK）
     */
    public void generateFromLandiBytes(byte[] data) {
        fileEntrys.clear();
        String[] lines;
        try {
            lines = new String(data, "GBK").split("\\r?\\n");
        } catch (java.io.UnsupportedEncodingException e) {
            lines = new String(data).split("\\r?\\n");
        }
        mainName = lines.length > 0 ? lines[0].trim() : "";
        mainStartContent = lines.length > 1 ? lines[1].getBytes() : new byte[0];
        for (int i = 2; i < lines.length; i++) {
            fileEntrys.add(new LDCardScriptFileEntry(lines[i].getBytes()));
        }
    }

    public String getMainName() {
        return mainName;
    }

    public byte[] getMainStartContent() {
        return mainStartContent;
    }

    public List<LDCardScriptFileEntry> getFileEntrys() {
        return fileEntrys;
    }
}
