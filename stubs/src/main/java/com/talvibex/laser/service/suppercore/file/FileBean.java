/** Stand-in for the platform framework library's FileBean: one file handed to the file store (content, type, name, size). */
package com.talvibex.laser.service.suppercore.file;

import lombok.Data;

/** 上传文件 */
@Data
public class FileBean {

    /** 文件内容 */
    private byte[] bytes;

    /** 文件类型 */
    private String fileType;

    /** 原文件名 */
    private String originalFilename;

    /** 文件大小 */
    private long size;
}
