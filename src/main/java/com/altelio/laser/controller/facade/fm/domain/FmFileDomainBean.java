/*
 * Lombok data holder for a stored file and its metadata; fileContext keeps the full content in
 * memory as a byte array.
 */
package com.altelio.laser.controller.facade.fm.domain;

import lombok.Data;

/** 文件 */
@Data
public class FmFileDomainBean {
    private String fileCode;
    private String fileName;
    /** 文件所有人 */
    private String fileOwner;
    private String fileType;
    private String fileSort;
    private String fileUrl;
    private String rootPath;
    private String tenantCode;
    /** 文件内容 */
    private byte[] fileContext;
}
