package com.altelio.laser.controller.common.bean;

/** 文件（导出上传的返回） */
public class FmFileReDomainBean extends FmFileDomainBean {
}
