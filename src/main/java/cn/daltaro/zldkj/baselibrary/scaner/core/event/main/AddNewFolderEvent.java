package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

/**
 * 添加新文件夹
 */
public class AddNewFolderEvent {
}
