package com.altelio.laser.controller.common.bean;

/** 文件（导出上传用） */
public class FmFileDomainBean extends com.altelio.laser.controller.facade.fm.domain.FmFileDomainBean {
}
