package com.altelio.laser.controller.facade.fm.domain;

/** 文件（返回） */
public class FmFileReDomainBean extends FmFileDomainBean {
}
